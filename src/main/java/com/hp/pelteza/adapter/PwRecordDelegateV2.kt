/*
 * Fills the rows of a paged list with stock record beans and wires each row's cancel button to the
 * repeal callback passed in by the caller. convert sets text on the row's RecordContentViews. It
 * uses sourceType to pick which source-specific row to show, and global stock config to decide the
 * unit rows. It then attaches a debounced, permission-checked click handler to the cancel button.
 * Last, it binds the expand listeners: three views toggle one ExpandableLayout, and every
 * expansion update drives the expand state on the time row.
 */
package com.hp.pelteza.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import com.hp.pelteza.R
import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentExpandView
import com.ph.commonlib.widgets.RecordContentView
import toast.ToastUtils

/**
 * repeal is called with the bean bound to the row, and only after the click passes both the time
 * window and AppConfig.hasPermission.
 */
class PwRecordDelegateV2(val repeal: (PwRecordBean) -> Unit) : BasePagedAdapter<PwRecordBean>() {
    /**
     * Holds no expansion flag of its own; each click reads isExpanded from the layout and flips
     * it, so the three listener instances stay in step.
     */
    private class ClickListenerV2(private val helper: BaseViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            val layout = helper.getView<View>(R.id.el_expand) as ExpandableLayout
            if (layout.isExpanded) layout.collapse() else layout.expand()
        }
    }

    /**
     * Ignores expansionFraction: state 0 sets the time row's expand state to true, and any other
     * state sets it to false.
     */
    private class ExpansionUpdateListener(private val holder: BaseViewHolder) : ExpandableLayout.OnExpansionUpdateListener {
        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            if (state == 0) {
                (holder.getView<View>(R.id.pw_warehousing_time) as RecordContentView).setExpandState(true)
            } else {
                (holder.getView<View>(R.id.pw_warehousing_time) as RecordContentView).setExpandState(false)
            }
        }
    }

    /**
     * Runs at the end of every convert, so a recycled holder gets fresh listeners bound to its
     * current views.
     */
    private fun bindClickListeners(helper: BaseViewHolder) {
        (helper.getView<View>(R.id.pw_warehousing_time) as RecordContentView).setExpandClickListener(ClickListenerV2(helper))
        (helper.getView<View>(R.id.el_expand) as ExpandableLayout).setOnClickListener(ClickListenerV2(helper))
        (helper.getView<View>(R.id.pw_expand_ib) as ImageButton).setOnClickListener(ClickListenerV2(helper))
        (helper.getView<View>(R.id.el_expand) as ExpandableLayout).setOnExpansionUpdateListener(ExpansionUpdateListener(helper))
    }

    /**
     * Because both checks below always return false, DiffUtil treats every old and new pair as
     * different items, so an update replaces rows instead of matching them.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<PwRecordBean> {
        return object : DiffUtil.ItemCallback<PwRecordBean>() {
            override fun areItemsTheSame(oldItem: PwRecordBean, newItem: PwRecordBean): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: PwRecordBean, newItem: PwRecordBean): Boolean {
                return false
            }
        }
    }

    /**
     * Steps run in order: source rows, unit rows, plain fields, spec icon, serial range, cancel
     * button, then expand listeners.
     */
    override fun convert(viewType: Int, helper: BaseViewHolder, item: PwRecordBean, position: Int) {
        // At most one of the three source-specific rows is visible. For example, sourceType 20
        // hides the handwritten and work-order rows, shows the card number and labels the source
        // "流转卡".
        if (item.sourceType == 0) {
            (helper.getView<View>(R.id.pw_outbound_source_type) as RecordContentView).setContentMsg("无来源")
            (helper.getView<View>(R.id.pw_handwritten_order_no) as LinearLayout).visibility = View.VISIBLE
            (helper.getView<View>(R.id.pw_handwritten_order_no) as RecordContentView).setContentMsg(item.handwrittenSourceNo ?: "")
        } else {
            (helper.getView<View>(R.id.pw_handwritten_order_no) as LinearLayout).visibility = View.GONE
        }
        if (item.sourceType == 20) {
            (helper.getView<View>(R.id.pw_outbound_source_type) as RecordContentView).setContentMsg("流转卡")
            (helper.getView<View>(R.id.pw_bill_no) as LinearLayout).visibility = View.VISIBLE
            (helper.getView<View>(R.id.pw_bill_no) as RecordContentView).setContentMsg(item.cardNo ?: "")
        } else {
            (helper.getView<View>(R.id.pw_bill_no) as LinearLayout).visibility = View.GONE
        }
        if (item.sourceType == 10) {
            (helper.getView<View>(R.id.pw_outbound_source_type) as RecordContentView).setContentMsg("生产订单")
            (helper.getView<View>(R.id.pw_work_order_no) as LinearLayout).visibility = View.VISIBLE
            (helper.getView<View>(R.id.pw_work_order_no) as RecordContentView).setContentMsg(item.workOrderBillNo ?: "")
        } else {
            (helper.getView<View>(R.id.pw_work_order_no) as LinearLayout).visibility = View.GONE
        }
        // Simple-stock mode is checked first and wins over the assistant-unit setting. Only in
        // that mode is a value of exactly "0" shown blank: qty "0" becomes "", while "0.0" is
        // shown as is.
        if (NewFunctionConfig.useSimpleStock()) {
            (helper.getView<View>(R.id.lib_ll_double_unit) as LinearLayout).visibility = View.VISIBLE
            (helper.getView<View>(R.id.lib_warehouse_qty) as RecordContentView).setContentMsg(if (item.stockUnitQty == "0") "" else item.stockUnitQty)
            (helper.getView<View>(R.id.lib_warehouse_rate) as RecordContentView).setContentMsg(if (item.stockUnitConversionRate == "0") "" else item.stockUnitConversionRate)
            (helper.getView<View>(R.id.lib_warehouse_unit) as RecordContentView).setContentMsg(item.stockUnitName)
        } else if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            (helper.getView<View>(R.id.lib_ll_double_unit) as LinearLayout).visibility = View.VISIBLE
            (helper.getView<View>(R.id.lib_warehouse_qty) as RecordContentView).setContentMsg(item.stockUnitQty)
            (helper.getView<View>(R.id.lib_warehouse_rate) as RecordContentView).setContentMsg(item.stockUnitConversionRate)
            (helper.getView<View>(R.id.lib_warehouse_unit) as RecordContentView).setContentMsg(item.stockUnitName)
        } else {
            (helper.getView<View>(R.id.lib_ll_double_unit) as LinearLayout).visibility = View.GONE
        }
        (helper.getView<View>(R.id.pw_product_coding) as RecordContentView).setContentMsg(item.materialCode)
        (helper.getView<View>(R.id.pw_warehousing_qt) as RecordContentView).setContentMsg(item.stockQty?.toString())
        (helper.getView<View>(R.id.pw_warehousing_name) as RecordContentView).setContentMsg(context.getString(
                R.string.lib_ll_place,
                item.storageLocationCode,
                item.storageLocationName))
        (helper.getView<View>(R.id.pw_warehousing_time) as RecordContentView).setContentMsg(item.stockDate)
        (helper.getView<View>(R.id.pw_product) as RecordContentView).setContentMsg(item.materialName)
        // The nullable cast lets a layout without this view skip the spec and icon calls through
        // ?.
        val specView = helper.getView<View>(R.id.pw_product_spec) as RecordContentExpandView?
        specView?.setContentMsg(item.materialSpec)
        // The icon flag is true only when a factory config exists, enableCharacter is 1 and the
        // bean's material enables characters; bindedCharacter is passed in both branches.
        val config = AppConfig.getFactoryConfig()
        if (config != null && config.enableCharacter == 1 && item.materialEnableCharacter()) {
            specView?.iconVisible(item.bindedCharacter, true)
        } else {
            specView?.iconVisible(item.bindedCharacter, false)
        }
        (helper.getView<View>(R.id.pw_batch_num) as RecordContentView).setContentMsg(item.batchNo)
        (helper.getView<View>(R.id.pw_rbn) as RecordContentView).setContentMsg(item.prepBatchNo)
        (helper.getView<View>(R.id.pw_barcode_rcv) as RecordContentView).setContentMsg(item.barcode)
        // Only the header label changes here; the barcode value was already set above.
        if (NewFunctionConfig.useSimpleStock()) {
            (helper.getView<View>(R.id.pw_barcode_rcv) as RecordContentView).setHeadContent("条码")
        } else {
            (helper.getView<View>(R.id.pw_barcode_rcv) as RecordContentView).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }
        (helper.getView<View>(R.id.pw_mto_no_rcv) as RecordContentView).setContentMsg(item.mto ?: "")
        (helper.getView<View>(R.id.pw_reserved_id_no_rcv) as RecordContentView).setContentMsg(item.prepNo ?: "")
        (helper.getView<View>(R.id.pw_remark_rcv) as RecordContentView).setContentMsg(item.remark ?: "")
        (helper.getView<View>(R.id.pw_serial_number) as RecordContentView).setContentMsg(item.serialNoPre ?: "")
                .setAttachContentMsg(
                        if (item.startSerialno.isNullOrEmpty() && item.endSerialno.isNullOrEmpty()) {
                            ""
                        } else if (item.startSerialno.isNullOrEmpty() && !item.endSerialno.isNullOrEmpty()) {
                            // Serial suffix rules: both ends empty gives "", only the end gives
                            // the end, and only the start gives the start. Both give "start~end",
                            // e.g. start "001" and end "010" give "001~010".
                            item.endSerialno
                        } else if (!item.startSerialno.isNullOrEmpty() && item.endSerialno.isNullOrEmpty()) {
                            item.startSerialno
                        } else {
                            "${item.startSerialno}~${item.endSerialno}"
                        }
                )
        // Captured by the click lambda below together with the two codes, so the handler checks
        // permission for this fixed service and operation.
        val rollback = helper.getView<View>(R.id.pw_cancel_btn)
        val serviceCode = "PpFlowCardStock"
        val operateCode = "history_reverse"
        // This check runs on every bind before the listener is attached; if either code is empty,
        // the error is reported and convert throws, so the row is never bound.
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            ErrorReporter.reportError("权限配置失败", "serviceCode:$serviceCode", "operateCode:$operateCode",
                    "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // Ignores repeated clicks within 1000 ms and checks the repeal permission before invoking the callback
        rollback.setOnClickListener {
            // Worked case: a last click at 10,000 ms and a new one at 10,800 ms gives a gap of
            // 800, which is not above 1000, so nothing happens. At 11,001 ms the gap is 1001 and
            // the click is handled.
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log("singleClick 1",
                    "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${rollback.getLastClickTime()},${rollback is Checkable}")
            // Checkable views skip the time window entirely. The stored time is updated only when
            // a click is handled, so ignored taps do not extend the window.
            if (currentTimeMillis - rollback.getLastClickTime() > 1000L || rollback is Checkable) {
                rollback.setLastClickTime(currentTimeMillis)
                LogUtil.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
                // The permission check happens on each click, not at bind time, so a permission
                // change takes effect without rebinding.
                if (AppConfig.hasPermission(serviceCode, operateCode)) {
                    // If the view is not a Button, this cast throws before repeal is called.
                    rollback as Button
                    repeal.invoke(item)
                } else {
                    // Shown when permission is missing; repeal is not called, but the click time
                    // was already stored, so another tap within 1000 ms is still ignored.
                    ToastUtils.show(rollback.context, "您没有该操作的权限，请重新登录或联系管理员")
                }
                LogUtil.log("singleClick 1",
                        "singleClick:${rollback.getLastClickTime()}---${rollback.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
            }
        }
        // Called after all content is set, so the expand listeners see the row as already bound.
        bindClickListeners(helper)
    }

    /**
     * Row clicks have no action; the expand listeners and the cancel button handle all
     * interaction.
     */
    override fun onItemClick(view: View, data: PwRecordBean, position: Int) {

    }
}
