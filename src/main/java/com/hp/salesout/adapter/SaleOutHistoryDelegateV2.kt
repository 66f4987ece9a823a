/*
 * Fills each row of a paged sale-out history list from a SaleRecordBean and decides which fields
 * show, based on stock mode, app settings, the adapter's mode and the record's outbound source
 * type. convert runs on every bind. It first writes field values, then applies visibility rules in
 * sequence, so a later rule can override an earlier one. The cancel button calls repeal only after
 * a 1000 ms debounce and a permission check. The expand listeners open or close the
 * ExpandableLayout and copy its state onto the outgoing-time row.
 */
package com.hp.salesout.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import com.hp.salesout.SaleOutStrings
import com.hp.salesout.ViewIds
import com.hp.salesout.models.SaleRecordBean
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
import com.ph.commonlib.widgets.RecordContentView
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

/**
 * repeal receives the bound record when an allowed cancel tap happens. A mode of 1 fills the
 * shipment and sale-line fields from qty and saleOrderNo; any other mode uses deliveryQty and
 * billNo-rowNo.
 */
class SaleOutHistoryDelegateV2 (val repeal: (SaleRecordBean) -> Unit,private val mode:Int) : BasePagedAdapter<SaleRecordBean>() {


    /**
     * Row taps do nothing; all interaction goes through the cancel button and the expand controls
     * bound in convert.
     */
    override fun onItemClick(view: View, data: SaleRecordBean, position: Int) {

    }

    /**
     * Both checks return false, so DiffUtil never matches an old record to a new one and treats
     * every update as removing and inserting rows.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<SaleRecordBean> {
        return object : DiffUtil.ItemCallback<SaleRecordBean>() {
            override fun areItemsTheSame(
                oldItem: SaleRecordBean,
                newItem: SaleRecordBean
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: SaleRecordBean,
                newItem: SaleRecordBean
            ): Boolean {
                return false
            }

        }
    }


    override fun convert(itemViewType: Int, helper: BaseViewHolder, item: SaleRecordBean, position: Int) {
        // Simple-stock mode is checked before the warehouse assistant unit. In simple-stock mode a
        // quantity or rate of exactly "0" shows as blank; in assistant-unit mode "0" is shown as
        // it is.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty)
                .setContentMsg(if (item.stockUnitQty == "0") "" else item.stockUnitQty)
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate)
                .setContentMsg(if (item.stockUnitConversionRate == "0") "" else item.stockUnitConversionRate)
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit).setContentMsg(item.stockUnitName)
        } else if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.VISIBLE

            helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty).setContentMsg(item.stockUnitQty)
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate)
                .setContentMsg(item.stockUnitConversionRate)

            helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit).setContentMsg(item.stockUnitName)
        } else {
            helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.GONE
        }
        // Combines bill and row, e.g. billNo "B1" with rowNo "3" shows "B1-3".
        helper.getView<RecordContentView>(ViewIds.sout_line_num).setContentMsg("${item.billNo}-${item.rowNo}")
        helper.getView<RecordContentView>(ViewIds.sout_product_num).setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(ViewIds.sout_bar_code).setContentMsg(item.barcode)
        // A null issueQty stays null here rather than becoming text.
        helper.getView<RecordContentView>(ViewIds.sout_outgoing_qt).setContentMsg(item.issueQty?.toString())
        helper.getView<RecordContentView>(ViewIds.sout_outgoing_location_qt)
            .setContentMsg(context.getString(SaleOutStrings.lib_ll_place,item.storageLocationCode, item.storageLocationName))
        helper.getView<RecordContentView>(ViewIds.sout_outgoing_time).setContentMsg(item.issueDate)
        helper.getView<RecordContentView>(ViewIds.sout_product).setContentMsg(item.materialName)

        helper.getView<RecordContentView>(ViewIds.sout_prep_batch_no).setContentMsg(item.prepBatchNo)
        helper.getView<RecordContentView>(ViewIds.sout_pre_label).setContentMsg(item.prepNo)
        helper.getView<RecordContentView>(ViewIds.sout_remark).setContentMsg(item.remark)

        // Only the values depend on mode; whether these two fields are visible is decided later
        // from outboundSourceType.
        if(mode == 1){
            helper.getView<RecordContentView>(ViewIds.sout_shipment_num).setContentMsg(item.qty?.toString())
            helper.getView<RecordContentView>(ViewIds.sout_sale_line_num).setContentMsg(item.saleOrderNo)
        }else{
            helper.getView<RecordContentView>(ViewIds.sout_sale_line_num).setContentMsg("${item.billNo}-${item.rowNo}")
            helper.getView<RecordContentView>(ViewIds.sout_shipment_num).setContentMsg(item.deliveryQty?.toString())
        }
        helper.getView<RecordContentView>(ViewIds.sout_batch_num).setContentMsg(item.batchNo)

        // Shows the serial range as prefix(start~end), e.g. "SN(001~010)". An empty prefix writes
        // "" explicitly so a reused row does not keep the previous record's range.
        if (!TextUtils.isEmpty(item.serialNoPre)) {
            helper.getView<RecordContentView>(ViewIds.sout_serial_number)
                .setContentMsg("${item.serialNoPre}(${item.startSerialno}~${item.endSerialno})")
        } else {
            helper.getView<RecordContentView>(ViewIds.sout_serial_number).setContentMsg("")
        }
        // This setting-based visibility is forced back to VISIBLE further down when simple-stock
        // mode is on.
        if (AppConfig.getSettings().enableSerialNumberManagement == 0) {//0关闭 1打开
            helper.getView<RecordContentView>(ViewIds.sout_serial_number).visibility = View.GONE
        } else {
            helper.getView<RecordContentView>(ViewIds.sout_serial_number).visibility = View.VISIBLE
        }

        val cancelBtn = helper.getView<View>(ViewIds.sout_cancel_btn)
        // These two codes select the permission that AppConfig.hasPermission checks before repeal
        // runs.
        val serviceCode = "SaleShip"
        val operateCode = "history_reverse"
        // If either code is empty, the failure is reported and an IllegalArgumentException is
        // thrown during binding.
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            ErrorReporter.report("权限配置失败", "serviceCode:$serviceCode", "operateCode:$operateCode",
                "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // permission-checked click, ignored within 1000 ms of the last one unless the view is Checkable
        cancelBtn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.d("singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${cancelBtn.getLastClickTime()},${cancelBtn is Checkable}")
            // The last-click time is stored on the button view. For example, with the last click
            // at 5000 ms, a tap at 5800 (difference 800) is ignored and a tap at 6001 is accepted.
            // Views that are Checkable skip the debounce.
            if (currentTimeMillis - cancelBtn.getLastClickTime() > 1000L || cancelBtn is Checkable) {
                // The time is recorded before the permission check, so a denied tap also starts
                // the 1000 ms window.
                cancelBtn.setLastClickTime(currentTimeMillis)
                LogUtil.d("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
                if (AppConfig.hasPermission(serviceCode, operateCode)) {
                    // The lambda captures the item from this bind. The listener is replaced on
                    // every convert, so a reused row cancels its current record.
                    repeal(item)
                } else {
                    ToastUtils.show(cancelBtn.context, "您没有该操作的权限，请重新登录或联系管理员")
                }
                LogUtil.d("singleClick 1",
                    "singleClick:${cancelBtn.getLastClickTime()}---${cancelBtn.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
            }
        }

        // The three source-type checks are independent ifs, not else-if. Each one only controls
        // its own fields, and sout_source_from text is set only for types 0, 10 and 20.
        if (item.outboundSourceType == 0) {//0：无来源
            helper.getView<RecordContentView>(ViewIds.sout_source_from).setContentMsg("无来源")
            helper.getView<RecordContentView>(ViewIds.sout_self_input_num).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sout_self_input_num)
                .setContentMsg(item.writeSourceBillNo)
        } else {
            helper.getView<RecordContentView>(ViewIds.sout_self_input_num).visibility = View.GONE
        }
        // The sale-line field is filled for every record above, but it is shown only for type 10.
        if (item.outboundSourceType == 10) {//10: 销售订单
            helper.getView<RecordContentView>(ViewIds.sout_source_from).setContentMsg("销售订单")
            helper.getView<RecordContentView>(ViewIds.sout_sale_line_num).visibility = View.VISIBLE

        } else {
            helper.getView<RecordContentView>(ViewIds.sout_sale_line_num).visibility = View.GONE
        }
        // Type 20 shows the shipment quantity and the bill-row line; every other type hides both.
        if (item.outboundSourceType == 20) {//20: 销售发货单
            helper.getView<RecordContentView>(ViewIds.sout_source_from).setContentMsg("销售发货单")
            helper.getView<RecordContentView>(ViewIds.sout_shipment_num).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sout_line_num).visibility = View.VISIBLE

        } else {
            helper.getView<RecordContentView>(ViewIds.sout_shipment_num).visibility = View.GONE
            helper.getView<RecordContentView>(ViewIds.sout_line_num).visibility = View.GONE

        }
        // Simple-stock mode always shows the barcode under the fixed "条码" header and forces the
        // serial field visible, whatever enableSerialNumberManagement says.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(ViewIds.sout_bar_code).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.sout_bar_code).setHeadContent("条码")
            helper.getView<RecordContentView>(ViewIds.sout_serial_number).visibility = View.VISIBLE
        } else {
            // A barcardUseType of 1 hides the barcode; any other value shows it with the header
            // from BusinessUtils.
            if (AppConfig.getSettings().barcardUseType == 1) {
                helper.getView<RecordContentView>(ViewIds.sout_bar_code).visibility = View.GONE
            } else {
                helper.getView<RecordContentView>(ViewIds.sout_bar_code).visibility = View.VISIBLE
            }
            helper.getView<RecordContentView>(ViewIds.sout_bar_code).setHeadContent(BusinessUtils.barCodeLabelUnMustString)
        }
        // Called on every bind, so each reused row gets listeners tied to its current holder.
        bindExpandListeners(helper)
    }

    /**
     * Passes the layout's expansion state to the outgoing-time row: setExpandState(true) when
     * state is 0, false for any other state.
     */
    private class ExpansionListener(private val holder: BaseViewHolder) : ExpandableLayout.OnExpansionUpdateListener {
        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            if (state == 0) {
                holder.getView<RecordContentView>(ViewIds.sout_outgoing_time).setExpandState(true)
            } else {
                holder.getView<RecordContentView>(ViewIds.sout_outgoing_time).setExpandState(false)

            }
        }
    }

    /**
     * A single toggle shared by the outgoing-time row, the expandable layout and the expand
     * button: it collapses the layout if it is open and expands it otherwise.
     */
    private class ClickListener(private val holder: BaseViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            val el = holder.getView<ExpandableLayout>(ViewIds.el_expand)
            if (el.isExpanded) el.collapse() else el.expand()
        }
    }

    private fun bindExpandListeners(holder: BaseViewHolder) {
        holder.getView<RecordContentView>(ViewIds.sout_outgoing_time).setExpandClickListener(ClickListener(holder))
        // Setting these listeners again replaces the previous ones instead of adding to them.
        holder.getView<ExpandableLayout>(ViewIds.el_expand).setOnClickListener(ClickListener(holder))
        holder.getView<ImageButton>(ViewIds.sout_expand_ib).setOnClickListener(ClickListener(holder))
        holder.getView<ExpandableLayout>(ViewIds.el_expand).setOnExpansionUpdateListener(ExpansionListener(holder))
    }

}
