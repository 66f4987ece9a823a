/*
 * Binds each sale return history record into a row of a paged list and lets the user cancel a
 * record. convert fills the row's label views from the record. It picks which source-specific rows
 * are visible from outboundSourceType, and which stock, barcode, unit and serial rows are visible
 * from app configuration flags. The cancel button passes the bound record to the repeal callback
 * given at construction, after a repeat-click window and a permission check. bindExpandListeners
 * runs at the end of every bind: it wires three click targets to toggle one expandable area and
 * mirrors that area's state onto the MTO row.
 */
package com.hp.salesreturn.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.models.SaleReturnRecordBean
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
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

/**
 * repeal receives the record whose cancel button was pressed; this adapter does not change its
 * list itself, so any refresh after cancelling is left to the caller.
 */
class SaleReturnHistoryDelegateV2(val repeal: (SaleReturnRecordBean) -> Unit) : BasePagedAdapter<SaleReturnRecordBean>() {
    /**
     * Checks that decide visibility set the view in both branches, because rows are recycled and
     * would otherwise keep a previous record's layout.
     */
    override fun convert(position: Int, helper: BaseViewHolder, item: SaleReturnRecordBean, viewType: Int) {
        // The three source-type checks are independent. For type 10, this else shows the total
        // row, the next block shows the sale order rows and writes saleOrderReturnQty into the
        // total, and the third check hides the delivery rows. For type 0, the writeSourceBillNo
        // row is shown, the total is hidden, and both later else branches run.
        if (item.outboundSourceType == 0) {
            helper.getView<RecordContentView>(ViewIds.sale_return_source_from_rv).setContentMsg("无来源")
            helper.getView<RecordContentView>(ViewIds.sale_return_write_no_rv).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sale_return_write_no_rv).setContentMsg(item.writeSourceBillNo ?: "")
            helper.getView<RecordContentView>(ViewIds.sale_return_account_total).visibility = View.GONE
        } else {
            helper.getView<RecordContentView>(ViewIds.sale_return_write_no_rv).visibility = View.GONE
            helper.getView<RecordContentView>(ViewIds.sale_return_account_total).visibility = View.VISIBLE
        }
        if (item.outboundSourceType == 10) {
            helper.getView<RecordContentView>(ViewIds.sale_return_source_from_rv).setContentMsg("销售订单")
            helper.getView<RecordContentView>(ViewIds.sale_return_sale_order_rv).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sale_return_sale_order_rv).setContentMsg(item.saleOrderBillNo ?: "")

            helper.getView<RecordContentView>(ViewIds.sale_return_sale_single_order_rv).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sale_return_sale_single_order_rv).setContentMsg("${item.saleOrderRowNo}")

            helper.getView<RecordContentView>(ViewIds.sale_return_out_of_stock_rv).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sale_return_out_of_stock_rv).setContentMsg(item.saleOrderIssueQty ?: "")

            helper.getView<RecordContentView>(ViewIds.sale_return_account_total).setContentMsg(item.saleOrderReturnQty
                    ?: "")
        } else {
            helper.getView<RecordContentView>(ViewIds.sale_return_sale_order_rv).visibility = View.GONE
            helper.getView<RecordContentView>(ViewIds.sale_return_sale_single_order_rv).visibility = View.GONE
            helper.getView<RecordContentView>(ViewIds.sale_return_out_of_stock_rv).visibility = View.GONE
        }
        if (item.outboundSourceType == 20) {
            helper.getView<RecordContentView>(ViewIds.sale_return_source_from_rv).setContentMsg("销售发货单")
            helper.getView<RecordContentView>(ViewIds.sale_deliver_order).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sale_deliver_sigle_order).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sale_return_deliver_account).visibility = View.VISIBLE
            // Type 20 puts returnQty in the same total row that type 10 fills with
            // saleOrderReturnQty; the first check's else branch already made that row visible.
            helper.getView<RecordContentView>(ViewIds.sale_return_account_total).setContentMsg(item.returnQty
                    ?: "") //预期退货数
        } else {
            helper.getView<RecordContentView>(ViewIds.sale_deliver_order).visibility = View.GONE
            helper.getView<RecordContentView>(ViewIds.sale_deliver_sigle_order).visibility = View.GONE
            helper.getView<RecordContentView>(ViewIds.sale_return_deliver_account).visibility = View.GONE
        }
        helper.getView<RecordContentView>(ViewIds.sale_return_remark_rv).setContentMsg(item.remark ?: "")

        //无条码相关逻辑
        if (NewFunctionConfig.useSimpleStock()) {
            // Simple-stock mode always shows the barcode row; otherwise the row is hidden only
            // when BusinessUtils.noBarcode() is true.
            helper.getView<RecordContentView>(ViewIds.sreturn_bar_code).visibility = View.VISIBLE
        } else {
            if (BusinessUtils.noBarcode()) {
                helper.getView<RecordContentView>(ViewIds.sreturn_bar_code).visibility = View.GONE
            } else {
                helper.getView<RecordContentView>(ViewIds.sreturn_bar_code).visibility = View.VISIBLE
            }
        }


        //辅助单位
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.VISIBLE
            // Only a value that is exactly the string "0" is blanked: stockUnitQty "0" displays
            // empty, while "0.0" or "5" display as given. The same rule applies to the rate below.
            val qty = if (item.stockUnitQty == "0") "" else item.stockUnitQty
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty).setContentMsg(qty)

            val rate = if (item.stockUnitConversionRate == "0") "" else item.stockUnitConversionRate
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate).setContentMsg(rate)

            helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit).setContentMsg(item.stockUnitName)
        } else if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            // Without simple stock, the unit row depends on the warehouse assistant unit switch
            // and shows the values unchanged, including "0".
            helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty).setContentMsg(item.stockUnitQty)
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate).setContentMsg(item.stockUnitConversionRate)
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit).setContentMsg(item.stockUnitName)
        } else {
            helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.GONE
        }

        // The delivery order texts are written for every record, but those rows are visible only
        // for source type 20, as set above.
        helper.getView<RecordContentView>(ViewIds.sale_deliver_order).setContentMsg(item.sourceBillNo ?: "")
        helper.getView<RecordContentView>(ViewIds.sale_deliver_sigle_order).setContentMsg("" + item.sourceRowNo) //源单行号


        helper.getView<RecordContentView>(ViewIds.sreturn_bar_code).setContentMsg(item.barCode ?: "")
        // The barcode header is a fixed label in simple-stock mode; otherwise it is the label
        // returned by BusinessUtils.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(ViewIds.sreturn_bar_code).setHeadContent("条码")
        } else {
            helper.getView<RecordContentView>(ViewIds.sreturn_bar_code).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }
        helper.getView<RecordContentView>(ViewIds.return_location).setContentMsg(item.storageLocationName ?: "")
        helper.getView<RecordContentView>(ViewIds.sale_return_account).setContentMsg(item.qty ?: "")
        helper.getView<RecordContentView>(ViewIds.sale_return_mto).setContentMsg(item.stockMto ?: "")
        helper.getView<RecordContentView>(ViewIds.return_batch_num).setContentMsg(item.batchNo ?: "")
        helper.getView<RecordContentView>(ViewIds.return_reserve_batch_num).setContentMsg(item.prepBatchNo ?: "")
        helper.getView<RecordContentView>(ViewIds.return_reserve_identify_num).setContentMsg(item.prepNo ?: "")

        // Only statuses 1 and 2 map to a label; any other stockStatus leaves the row's text as it
        // was.
        if (item.stockStatus == 2) {
            helper.getView<RecordContentView>(ViewIds.invertory_status).setContentMsg("报废")
        } else if (item.stockStatus == 1) {
            helper.getView<RecordContentView>(ViewIds.invertory_status).setContentMsg("可用")
        }

        //退货时的发货量
        helper.getView<RecordContentView>(ViewIds.sale_return_deliver_account).setContentMsg(item.deliveryQty ?: "")
        helper.getView<RecordContentView>(ViewIds.sreturn_product_coding_sv).setContentMsg(item.materialCode ?: "")
        helper.getView<RecordContentView>(ViewIds.sreturn_product_sv).setContentMsg(item.materialName ?: "")

        val standardsView = helper.getView<RecordContentExpandView>(ViewIds.sreturn_product_standards_sv)
        standardsView?.setContentMsg(item.materialSpec ?: "")
        //特征
        if (AppConfig.config()?.enableCharacter == 1 && item.enableCharacter == 1) {
            // The feature icon is enabled only when both the app config and the record have
            // enableCharacter equal to 1; a null config counts as disabled through the safe call.
            // bindedCharacter is passed in both cases.
            standardsView?.iconVisible(item.bindedCharacter, true)
        } else {
            standardsView?.iconVisible(item.bindedCharacter, false)
        }

        helper.getView<RecordContentView>(ViewIds.sale_return_customer).setContentMsg(item.customerName ?: "")
        // The serial row is always shown in simple-stock mode; otherwise it is hidden when serial
        // number management is 0.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(ViewIds.select_serail_num).visibility = View.VISIBLE
        } else {
            if (AppConfig.config().enableSerialNumberManagement == 0) {
                helper.getView<RecordContentView>(ViewIds.select_serail_num).visibility = View.GONE
            } else {
                helper.getView<RecordContentView>(ViewIds.select_serail_num).visibility = View.VISIBLE
            }
        }
        // The serial text is the prefix plus the range, e.g. prefix SN with 1 and 20 gives
        // SN(1~20). A null or empty prefix clears the text, so a recycled row drops the previous
        // range.
        if (null != item.serialNoPre && item.serialNoPre!!.isNotEmpty()) {
            helper.getView<RecordContentView>(ViewIds.select_serail_num).setContentMsg(item.serialNoPre + "(" + item.startSerialNo + "~" + item.endSerialNo + ")")
        } else {
            helper.getView<RecordContentView>(ViewIds.select_serail_num).setContentMsg("")
        }

        // Looked up once per bind and captured by the listener below, which reads and writes its
        // last-click time.
        val saout_cancel_btn= helper.getView<View>(ViewIds.sout_cancel_btn)

        // Guards the service and operate codes used by the permission check below: an empty code
        // is reported and then thrown as IllegalArgumentException while binding.
        if (TextUtils.isEmpty("PdaSaleReturn") || TextUtils.isEmpty("history_reverse")) {
            ErrorReporter.report("权限配置失败", "serviceCode:" + "PdaSaleReturn", "operateCode:" + "history_reverse", "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // 防重复点击，并在撤销前校验操作权限
        saout_cancel_btn.setOnClickListener {
            // Setting the listener on each bind replaces the previous one, so the lambda always
            // captures the record currently bound to this row.
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + saout_cancel_btn.getLastClickTime() + "," + (saout_cancel_btn is Checkable))
            // A click passes if more than 1000 ms have gone by since the last recorded click, and
            // always passes for a Checkable view. Clicks at 5000 and 5600 ms give a gap of 600, so
            // the second is ignored; a third at 6200 gives 1200 and passes. The time is stored
            // before the permission check, so a refused click also starts a new window.
            if (currentTimeMillis - saout_cancel_btn.getLastClickTime() > 1000L || saout_cancel_btn is Checkable) {
                saout_cancel_btn.setLastClickTime(currentTimeMillis)
                LogUtil.log("permissionSingleClick 3", "serviceCode:" + "PdaSaleReturn" + ",operateCode:" + "history_reverse")
                // repeal is reached only when the PdaSaleReturn/history_reverse permission is
                // granted; otherwise a toast is shown and the callback is not called.
                if (AppConfig.hasPermission("PdaSaleReturn", "history_reverse")) {
                    repeal.invoke(item)
                } else {
                    ToastUtils.show(saout_cancel_btn.context, "您没有该操作的权限，请重新登录或联系管理员")
                }
                LogUtil.log("singleClick 1", "singleClick:" + saout_cancel_btn.getLastClickTime() + "---" + saout_cancel_btn.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
            }
        }

        // Runs after all content is set; the listeners are created again on every bind, so each
        // one refers to this holder.
        bindExpandListeners(helper)
    }

    /**
     * Both callbacks return false, so DiffUtil treats every item in a newly submitted list as new
     * and rebinds every row.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<SaleReturnRecordBean> {
        return object : DiffUtil.ItemCallback<SaleReturnRecordBean>() {
            override fun areItemsTheSame(oldItem: SaleReturnRecordBean, newItem: SaleReturnRecordBean): Boolean {
                return false
            }
            override fun areContentsTheSame(oldItem: SaleReturnRecordBean, newItem: SaleReturnRecordBean): Boolean {
                return false
            }
        }
    }

    override fun onItemClick(view: View, data: SaleReturnRecordBean, position: Int) {
    }

    /**
     * 收缩切换点击监听
     */
    private fun bindExpandListeners(helper: BaseViewHolder) {
        // All three targets share the same toggle through separate ClickListenerV2 instances; the
        // MTO row uses its own expand-click hook rather than a plain click listener.
        helper.getView<RecordContentView>(ViewIds.sale_return_mto)
                .setExpandClickListener(ClickListenerV2(helper)) //按钮点击监听
        helper.getView<ExpandableLayout>(ViewIds.el_expand)
                .setOnClickListener(ClickListenerV2(helper)) //区域点击监听
        helper.getView<ImageButton>(ViewIds.sout_expand_ib)
                .setOnClickListener(ClickListenerV2(helper)) //按钮点击监听
        // The update listener keeps the MTO row's expand state in step with the layout, whichever
        // target triggered the toggle.
        helper.getView<ExpandableLayout>(ViewIds.el_expand)
                .setOnExpansionUpdateListener(ExpansionUpdateListener(helper)) //列表收缩更新监听
    }

    /**
     * Mirrors ExpandableLayout state changes onto the MTO row of the holder it was created with.
     */
    private class ExpansionUpdateListener constructor(private val holder: BaseViewHolder) : ExpandableLayout.OnExpansionUpdateListener {
        /**
         * 收缩更新监听
         */
        override
        fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            // State 0 sets the MTO row's expand state to true, and every other state sets it to
            // false; expansionFraction is not used.
            if (state == 0) {
                holder.getView<RecordContentView>(ViewIds.sale_return_mto).setExpandState(true)
            } else {
                holder.getView<RecordContentView>(ViewIds.sale_return_mto).setExpandState(false)
            }
        }
    }


    /**
     * Looks up the expandable layout at click time instead of holding it, then flips it: collapse
     * when expanded, expand otherwise.
     */
    private class ClickListenerV2(private val helper: BaseViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            val layout = helper.getView<ExpandableLayout>(ViewIds.el_expand)
            if (layout.isExpanded) layout.collapse() else layout.expand()
        }
    }
}
