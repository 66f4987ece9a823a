/*
 * Binds purchase-return history records into a paged list, filling each row from one
 * RecordRespBean and choosing which fields show from the record's inbound source type and from
 * global settings (simple-stock mode, barcode use, warehouse assistant unit). Each row's cancel
 * button ignores repeated clicks, checks the "PdaPurReturn"/"history_reverse" permission, and then
 * passes the record to the constructor callback. The detail area opens or closes from the record's
 * isExpand flag when the row is bound. After that, RecordExpansionListener keeps the batch-number
 * row's arrow in step with the layout. Whenever a new paged list is shown, a host activity of type
 * BasePDARefreshListActivity is told to run verifyDatas().
 */
package com.fennomex.pda.purreturn.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.activity.pda.BasePDARefreshListActivity
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.models.RecordRespBean
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

/**
 * callBack receives the bound record only when its cancel button passes both the repeat-click
 * check and the permission check.
 */
class RecordDelegateV2(private val callBack: ResultCallback<RecordRespBean>) :
BasePagedAdapter<RecordRespBean>() {

    override fun getDiffCallback(): DiffUtil.ItemCallback<RecordRespBean> {
        return object : DiffUtil.ItemCallback<RecordRespBean>() {
            override fun areItemsTheSame(oldItem: RecordRespBean, newItem: RecordRespBean): Boolean {

                // Returning false here makes DiffUtil treat no old item as matching a new one, so
                // every submitted list rebinds all of its rows.
                return false
            }

            override fun areContentsTheSame(oldItem: RecordRespBean, newItem: RecordRespBean): Boolean {

                return false
            }

        }
    }

    override fun bindViewHolder(
        position: Int,
        helper: BaseViewHolder,
        item: RecordRespBean,
        itemType: Int
    ) {

        // Only types 0, 10 and 20 set the source label and row visibility. Any other value, or
        // null, leaves these views as an earlier bind left them on a recycled holder. For example,
        // type 20 shows both the order number and the receipt number and hides the hand-written
        // number.
        if (item.inboundSourceType != null && item.inboundSourceType == 0) {
            (helper.getView<RecordContentView>(ViewIds.rcv_source_type)).setContentMsg("无来源")
            (helper.getView<RecordContentView>(ViewIds.rcv_order_no)).visibility =
                View.GONE
            (helper.getView<RecordContentView>(ViewIds.rcv_receipt_no)).visibility =
                View.GONE
            (helper.getView<RecordContentView>(ViewIds.rcv_hand_write_no)).visibility =
                View.VISIBLE
            (helper.getView<RecordContentView>(ViewIds.rcv_hand_write_no)).setContentMsg(item.writeSourceBillNo ?: "")
        } else if (item.inboundSourceType != null && item.inboundSourceType == 10) {
            (helper.getView<RecordContentView>(ViewIds.rcv_source_type)).setContentMsg("采购订单")
            (helper.getView<RecordContentView>(ViewIds.rcv_order_no)).visibility =
                View.VISIBLE
            (helper.getView<RecordContentView>(ViewIds.rcv_receipt_no)).visibility =
                View.GONE
            (helper.getView<RecordContentView>(ViewIds.rcv_hand_write_no)).visibility =
                View.GONE
        } else if (item.inboundSourceType != null && item.inboundSourceType == 20) {
            (helper.getView<RecordContentView>(ViewIds.rcv_source_type)).setContentMsg("采购收货")
            (helper.getView<RecordContentView>(ViewIds.rcv_order_no)).visibility =
                View.VISIBLE
            (helper.getView<RecordContentView>(ViewIds.rcv_receipt_no)).visibility =
                View.VISIBLE
            (helper.getView<RecordContentView>(ViewIds.rcv_hand_write_no)).visibility =
                View.GONE
        }

        // In simple-stock mode the barcode row is always shown. Otherwise
        // BusinessUtils.noBarcode() decides whether it is hidden.
        if (NewFunctionConfig.useSimpleStock()) {
            (helper.getView<RecordContentView>(ViewIds.rcv_barcode)).visibility =
                View.VISIBLE
        } else {
            if (BusinessUtils.noBarcode()) {
                (helper.getView<RecordContentView>(ViewIds.rcv_barcode)).visibility =
                    View.GONE
            } else {
                (helper.getView<RecordContentView>(ViewIds.rcv_barcode)).visibility =
                    View.VISIBLE
            }
        }
        (helper.getView<RecordContentView>(ViewIds.rcv_order_no)).contentMsg = "${item.sourceBillNo ?: ""}-${item.sourceRowNo ?: ""}"
        (helper.getView<RecordContentView>(ViewIds.rcv_receipt_no)).contentMsg = item.receiveNo ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_barcode)).contentMsg = item.barcode ?: ""
        // Simple-stock mode uses a fixed barcode label. Other modes take the label from
        // BusinessUtils.
        if (NewFunctionConfig.useSimpleStock()) {
            (helper.getView<RecordContentView>(ViewIds.rcv_barcode)).setHeadContent("条码")
        } else {
            (helper.getView<RecordContentView>(ViewIds.rcv_barcode)).setHeadContent(
                    BusinessUtils.getBarCodeLabelUnMustString()
            )
        }
        (helper.getView<RecordContentView>(ViewIds.rcv_storage_location)).contentMsg = item.storageLocationName ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_material_code)).contentMsg = item.materialCode ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_qty)).contentMsg = item.returnQty ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_batch_no)).contentMsg = item.batchNo ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_material_name)).contentMsg = item.materialName ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_material_spec)).contentMsg = item.materialSpec ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_supplier)).contentMsg = item.supplierName ?: ""
        // In simple-stock mode the unit block is always visible, and a quantity or rate of exactly
        // "0" is shown blank. For example, "0" shows as "" and "2.5" shows as "2.5". In the other
        // mode the block depends on the assistant-unit switch, and values are shown as they are,
        // with null turned into "".
        if (NewFunctionConfig.useSimpleStock()) {
            (helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit)).visibility = View.VISIBLE
            (helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty)).contentMsg = if (item.stockUnitQty == "0") "" else {
                item.stockUnitQty
            }
            (helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate)).contentMsg =
                if (item.stockUnitConversionRate == "0") "" else {
                    item.stockUnitConversionRate
                }
            (helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit)).contentMsg = item.stockUnitName ?: ""
        } else {
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                (helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit)).visibility = View.VISIBLE
                (helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty)).contentMsg = item.stockUnitQty ?: ""
                (helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate)).contentMsg = item.stockUnitConversionRate ?: ""
                (helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit)).contentMsg = item.stockUnitName ?: ""
            } else {
                (helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit)).visibility =
                    View.GONE
            }
        }

        // The listener is attached again on every bind, so a recycled row's button always acts on
        // the item bound last.
        val cancelBtn = helper.getView<View>(ViewIds.purchase_cancel_btn)
        val serviceCode = "PdaPurReturn"
        val operateCode = "history_reverse"
        // If either permission code is empty, the error is reported and binding stops with an
        // exception before any listener is attached.
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            ErrorReporter.ErrorLogger.report(
                "权限配置失败",
                "serviceCode:$serviceCode",
                "operateCode:$operateCode",
                "permissionSingleClick 3"
            )
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        cancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.d(
                    "singleClick 1",
                    "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${cancelBtn.getLastClickTime()},${cancelBtn is Checkable}"
                )
                // Ignore repeated clicks within 1000 ms, checkable views always pass
                if (currentTimeMillis - cancelBtn.getLastClickTime() > 1000L || cancelBtn is Checkable) {
                    // The click time is stored before the permission check, so a click that is
                    // refused still starts the 1000 ms window.
                    cancelBtn.setLastClickTime(currentTimeMillis)
                    LogUtil.d("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
                    // The callback runs only when AppConfig grants the operation. Without it, the
                    // user gets a toast and nothing else happens.
                    if (AppConfig.hasPermission(serviceCode, operateCode)) {
                        cancelBtn as Button
                        callBack.onCall(item)
                    } else {
                        ToastUtils.show(cancelBtn.context, "您没有该操作的权限，请重新登录或联系管理员")
                    }
                    LogUtil.d(
                        "singleClick 1",
                        "singleClick:${cancelBtn.getLastClickTime()}---${cancelBtn.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}"
                    )
                }
            }
        })

        // Click listeners are attached before the expansion state is applied. That state is only
        // set through visibility, so attaching the listeners first does not matter for the
        // starting view.
        bindClickEvent(helper, item)
        // The batch row's flag is the opposite of isExpand: an expanded record gets
        // setExpandState(false) and a visible layout, and a collapsed one gets true and GONE.
        if (item.isExpand) {
            (helper.getView<RecordContentView>(ViewIds.rcv_batch_no)).setExpandState(false)
            (helper.getView<ExpandableLayout>(ViewIds.el_expand)).visibility = View.VISIBLE
        } else {
            (helper.getView<RecordContentView>(ViewIds.rcv_batch_no)).setExpandState(true)
            (helper.getView<ExpandableLayout>(ViewIds.el_expand)).visibility = View.GONE
        }
    }

    /**
     * Three views each get their own RecordClickListener holding the same holder and bean. The
     * plain View setOnClickListener calls replace the listener from the previous bind, so the
     * ExpandableLayout and ImageButton listeners always use the current bean.
     */
    private fun bindClickEvent(viewHolder: BaseViewHolder, bean: RecordRespBean) {
        (viewHolder.getView<RecordContentView>(ViewIds.rcv_batch_no)).setExpandClickListener(RecordClickListener(viewHolder, bean))
        (viewHolder.getView<ExpandableLayout>(ViewIds.el_expand)).setOnClickListener(RecordClickListener(viewHolder, bean))
        (viewHolder.getView<ImageButton>(ViewIds.purchase_expand_ib)).setOnClickListener(RecordClickListener(viewHolder, bean))
        (viewHolder.getView<ExpandableLayout>(ViewIds.el_expand)).setOnExpansionUpdateListener(RecordExpansionListener(viewHolder))
    }

    /**
     * Keeps only the holder and updates the batch row from the layout's reported state, not from
     * the record's isExpand.
     */
    private class RecordExpansionListener(private val holder: BaseViewHolder) : ExpandableLayout.OnExpansionUpdateListener {
        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            // State 0 gives the batch row the same flag (true) that bindViewHolder uses for a
            // collapsed record. Every other state gives false, as for an expanded one.
            if (state == 0) {
                (holder.getView<RecordContentView>(ViewIds.rcv_batch_no)).setExpandState(true)
            } else {
                (holder.getView<RecordContentView>(ViewIds.rcv_batch_no)).setExpandState(false)
            }
        }
    }

    /**
     * Runs after each new PagedList is applied. The hasContext() check comes before the context is
     * read, and verifyDatas() is called only for that activity type.
     */
    override fun onCurrentListChanged(previousList: PagedList<RecordRespBean>?, currentList: PagedList<RecordRespBean>?) {
        super.onCurrentListChanged(previousList, currentList)
        if (hasContext() && context is BasePDARefreshListActivity) {
            (context as BasePDARefreshListActivity).verifyDatas()
        }
    }
}
