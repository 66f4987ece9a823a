/*
 * Binds offcut stock records from a paged list to rows of labeled content views, adds a reversal
 * button guarded by a click throttle and a permission check, and wires up a collapsible detail
 * section. convert fills the fixed text fields first. It then picks how the unit block is shown
 * from two configuration switches, and finally calls bindExpandListeners. That method ties shared
 * toggle and expansion listeners to the same view holder, so the expand icon, the layout and the
 * time field stay in step. A record leaves this adapter for reversal only through the repeal
 * callback, and only after the permission check passes.
 */
package com.ph.offcut.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageButton
import androidx.recyclerview.widget.DiffUtil
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView
import com.ph.offcut.Strings
import com.ph.offcut.ViewIds.el_expand
import com.ph.offcut.ViewIds.ll_double_unit
import com.ph.offcut.ViewIds.pw_batch_num
import com.ph.offcut.ViewIds.pw_bill_no
import com.ph.offcut.ViewIds.pw_cancel_btn
import com.ph.offcut.ViewIds.pw_expand_ib
import com.ph.offcut.ViewIds.pw_process_code
import com.ph.offcut.ViewIds.pw_process_no
import com.ph.offcut.ViewIds.pw_product
import com.ph.offcut.ViewIds.pw_product_coding
import com.ph.offcut.ViewIds.pw_product_spec
import com.ph.offcut.ViewIds.pw_rbn
import com.ph.offcut.ViewIds.pw_warehousing_name
import com.ph.offcut.ViewIds.pw_warehousing_qt
import com.ph.offcut.ViewIds.pw_warehousing_time
import com.ph.offcut.ViewIds.warehouse_qty
import com.ph.offcut.ViewIds.warehouse_rate
import com.ph.offcut.ViewIds.warehouse_unit
import com.ph.offcut.models.OffcutRecordBean
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

/**
 * The repeal callback receives the bound record when a permitted user taps the reversal button;
 * the adapter never performs the reversal itself.
 */
class OffcutHistoryDelegate(
    val repeal: (OffcutRecordBean) -> Unit
) : BasePagedAdapter<OffcutRecordBean>() {

    /**
     * Runs on every bind or rebind of a row, so every field and listener is set again each time
     * and nothing from a recycled row's previous item survives.
     */
    override fun convert(
        position: Int, helper: BaseViewHolder, item: OffcutRecordBean, itemType: Int
    ) {
        val rcvBillNo = helper.getView<RecordContentView>(pw_bill_no)
        rcvBillNo.setContentMsg(item.cardNo)

        val rcvProductCoding = helper.getView<RecordContentView>(pw_product_coding)
        rcvProductCoding.setContentMsg(item.materialCode)

        val rcvWarehousingQt = helper.getView<RecordContentView>(pw_warehousing_qt)
        rcvWarehousingQt.setContentMsg(item.stockQty)

        val rcvWarehousingName = helper.getView<RecordContentView>(pw_warehousing_name)
        // The location line is built from a format string resource that takes the code and the
        // name as two arguments.
        rcvWarehousingName.setContentMsg(
            context.getString(
                Strings.lib_ll_place, item.storageLocationCode, item.storageLocationName
            )
        )
        val rcvWarehousingTime = helper.getView<RecordContentView>(pw_warehousing_time)
        rcvWarehousingTime.setContentMsg(item.stockDate)

        val rcvProduct = helper.getView<RecordContentView>(pw_product)
        rcvProduct.setContentMsg(item.materialName)

        val rcvProductSpec = helper.getView<RecordContentView>(pw_product_spec)
        rcvProductSpec.setContentMsg(item.materialSpec)

        val rcvProcessNo = helper.getView<RecordContentView>(pw_process_no)
        rcvProcessNo.setContentMsg(item.processNo)

        val rcvProductCode = helper.getView<RecordContentView>(pw_process_code)
        rcvProductCode.setContentMsg(item.processCode)

        val rcvBatchNum = helper.getView<RecordContentView>(pw_batch_num)
        rcvBatchNum.setContentMsg(item.batchNo)


        val rcvRbn = helper.getView<RecordContentView>(pw_rbn)
        rcvRbn.setContentMsg(item.preBatchNo)

        val btnCancel = helper.getView<Button>(pw_cancel_btn)
        if (TextUtils.isEmpty("PpByProductStock") || TextUtils.isEmpty("history_reverse")) {
            ErrorReporter.report(
                "\u6743\u9650\u914d\u7f6e\u5931\u8d25",
                "serviceCode:PpByProductStock",
                "operateCode:history_reverse",
                "permissionSingleClick 3"
            )
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // A new listener replaces the old one on each bind, so the item it captures always matches
        // the row's current record.
        btnCancel.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log(
                "singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${btnCancel.getLastClickTime()},${btnCancel is Checkable}"
            )
            // Repeated clicks within 1000 ms are ignored unless the view is checkable
            if (currentTimeMillis - btnCancel.getLastClickTime() > 1000L || btnCancel is Checkable) {
                // The timestamp is stored before dispatch. For example, after a tap at 5000 ms, a
                // tap at 5600 ms is dropped (600 is not above 1000), while one at 6100 ms goes
                // through.
                btnCancel.setLastClickTime(currentTimeMillis)
                LogUtil.log("permissionSingleClick 3", "serviceCode:PpByProductStock,operateCode:history_reverse")
                // Without the permission pair the callback is skipped and only a toast is shown,
                // so repeal never sees an unauthorized tap.
                if (AppConfig.hasPermission("PpByProductStock", "history_reverse")) {
                    repeal.invoke(item)
                } else {
                    ToastUtils.show(
                        btnCancel.context,
                        "\u60a8\u6ca1\u6709\u8be5\u64cd\u4f5c\u7684\u6743\u9650\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u6216\u8054\u7cfb\u7ba1\u7406\u5458"
                    )
                }
                // Logs the stored click time and the single-click tag read from the view, after
                // the action has run.
                LogUtil.log(
                    "singleClick 1",
                    "singleClick:${btnCancel.getLastClickTime()}---${btnCancel.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}"
                )
            }
        }
        // The simple-stock switch takes priority; the assistant-unit switch is consulted only when
        // it is off.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<View>(ll_double_unit).visibility = View.VISIBLE
            val rcvUnit = helper.getView<RecordContentView>(warehouse_qty)
            // A quantity of exactly "0" shows as blank, so "0" gives an empty field and "2.5" is
            // shown as is. Any other form of zero, such as "0.0", is still displayed.
            rcvUnit.setContentMsg(if (item.stockUnitQty == "0") "" else item.stockUnitQty)
            val rcvConversionRateUnit = helper.getView<RecordContentView>(warehouse_rate)
            rcvConversionRateUnit.setContentMsg(if (item.stockUnitConversionRate != "0") item.stockUnitConversionRate else "")
            val rcvUnitSpec = helper.getView<RecordContentView>(warehouse_unit)
            rcvUnitSpec.setContentMsg(item.stockUnitName)
        } else {
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                helper.getView<View>(ll_double_unit).visibility = View.VISIBLE
                val rcvUnit = helper.getView<RecordContentView>(warehouse_qty)
                // In this branch the raw values are shown unchanged, including "0".
                rcvUnit.setContentMsg(item.stockUnitQty)
                val rcvConversionRateUnit = helper.getView<RecordContentView>(warehouse_rate)
                rcvConversionRateUnit.setContentMsg(item.stockUnitConversionRate)
                val rcvUnitSpec = helper.getView<RecordContentView>(warehouse_unit)
                rcvUnitSpec.setContentMsg(item.stockUnitName)
            } else {
                // Hiding the whole block here also covers recycled rows that had it visible from
                // an earlier bind.
                helper.getView<View>(ll_double_unit).visibility = View.GONE
            }
        }
        // This runs on every bind, so the expand listeners of a reused holder are replaced rather
        // than stacked.
        bindExpandListeners(helper)
    }

    /**
     * The expand arrow inside the time field, the expandable layout and the image button each get
     * their own ClickListener on the same holder, so tapping any of the three toggles the same
     * section.
     */
    private fun bindExpandListeners(holder: BaseViewHolder) {

        val rcvWarehousingTime = holder.getView<RecordContentView>(pw_warehousing_time)
        rcvWarehousingTime.setExpandClickListener(ClickListener(holder))

        val clExpand = holder.getView<ExpandableLayout>(el_expand)
        clExpand.setOnClickListener(ClickListener(holder))

        val ibExpand = holder.getView<ImageButton>(pw_expand_ib)
        ibExpand.setOnClickListener(ClickListener(holder))

        clExpand.setOnExpansionUpdateListener(ExpansionListener(holder))

    }

    /**
     * Reacts to expansion updates from the layout by syncing the expand indicator on the time
     * field.
     */
    class ExpansionListener constructor(private val holder: BaseViewHolder) :
        ExpandableLayout.OnExpansionUpdateListener {
        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            // A state of 0 sets the indicator to true; every other state sets it to false.
            if (state == 0) {
                val rcvWarehousingTime = holder.getView<RecordContentView>(pw_warehousing_time)
                rcvWarehousingTime.setExpandState(true)
            } else {
                val rcvWarehousingTime = holder.getView<RecordContentView>(pw_warehousing_time)
                rcvWarehousingTime.setExpandState(false)
            }
        }

    }

    /**
     * Reads isExpanded at tap time, so repeated taps alternate between collapse and expand
     * whatever view was tapped.
     */
    class ClickListener constructor(val helper: BaseViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (helper.getView<ExpandableLayout>(el_expand).isExpanded) {
                helper.getView<ExpandableLayout>(el_expand).collapse()
            } else {
                helper.getView<ExpandableLayout>(el_expand).expand()
            }
        }

    }

    /**
     * Both checks return false, so DiffUtil treats every new item as different from every old one
     * and rebinds every row on each list update.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<OffcutRecordBean> {
        return object : DiffUtil.ItemCallback<OffcutRecordBean>() {
            override fun areItemsTheSame(
                oldItem: OffcutRecordBean, newItem: OffcutRecordBean
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: OffcutRecordBean, newItem: OffcutRecordBean
            ): Boolean {
                return false
            }
        }
    }

}
