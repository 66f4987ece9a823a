/*
 * Binds pages of RecordRespBean return records into list rows, writing each field into its
 * RecordContentView and showing null as empty text. The warehouse-unit block is shown only when
 * the assistant unit is enabled. A cancel button is wired to a debounced, permission-checked
 * PermissionClickListener that hands the row's bean to callBack. Expansion of the batch-number
 * section follows the bean's isExpand flag, together with per-row ClickListener and
 * ExpandStateListener instances. Whenever the paged list changes, a hosting
 * BasePDARefreshListActivity is asked to verifyDatas.
 */
package com.fennomex.pda.purreturn.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.activity.pda.BasePDARefreshListActivity
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.models.RecordRespBean

class RecordDelegate(internal val callBack: ResultCallback<RecordRespBean>): BasePagedAdapter<RecordRespBean>() {
    /**
     * Both callbacks return false, so DiffUtil treats every item in a new list as different from
     * every old one.
     */
    override fun getDiffCallback() = object : DiffUtil.ItemCallback<RecordRespBean>(){
        override fun areItemsTheSame(oldItem: RecordRespBean, newItem: RecordRespBean) = false

        override fun areContentsTheSame(oldItem: RecordRespBean, newItem: RecordRespBean) = false

    }

    /**
     * Runs on each bind of a reused holder, so every listener below is created afresh for this
     * item, and each visibility choice sets a value in both branches.
     */
    override fun convert(type: Int, helper: BaseViewHolder, item: RecordRespBean, position: Int) {
        helper.getView<RecordContentView>(ViewIds.rcv_barcode).setContentMsg(item.barcode?:"")
        helper.getView<RecordContentView>(ViewIds.rcv_barcode).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        helper.getView<RecordContentView>(ViewIds.rcv_storage_location).setContentMsg(item.storageLocationName?:"")
        helper.getView<RecordContentView>(ViewIds.rcv_material_code).setContentMsg(item.materialCode?:"")
        helper.getView<RecordContentView>(ViewIds.rcv_qty).setContentMsg(item.returnQty?:"")
        helper.getView<RecordContentView>(ViewIds.rcv_batch_no).setContentMsg(item.batchNo?:"")
        helper.getView<RecordContentView>(ViewIds.rcv_order_no).setContentMsg(item.sourceRowNo?:"")
        helper.getView<RecordContentView>(ViewIds.rcv_receipt_no).setContentMsg(item.receiveNo?:"")
        helper.getView<RecordContentView>(ViewIds.rcv_material_name).setContentMsg(item.materialName?:"")
        helper.getView<RecordContentView>(ViewIds.rcv_material_spec).setContentMsg(item.materialSpec?:"")
        helper.getView<RecordContentView>(ViewIds.rcv_supplier).setContentMsg(item.supplierName?:"")


        // When the assistant unit is off, the block is hidden and its three fields are not
        // rewritten.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()){
            helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_qty).setContentMsg(item.stockUnitQty?:"")
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_rate).setContentMsg(item.stockUnitConversionRate ?:"")
            helper.getView<RecordContentView>(ViewIds.lib_warehouse_unit).setContentMsg(item.stockUnitName?:"")
        }else{
            helper.getView<LinearLayout>(ViewIds.lib_ll_double_unit).visibility = View.GONE
        }

        // Cancel button: single click guarded by the "history_reverse" permission
        val cancelButton = helper.getView<Button>(ViewIds.purchase_cancel_btn)
        val serviceCode = "PdaPurReturn"
        val operateCode = "history_reverse"
        // With the literals above this branch is not taken; emptying either code would make every
        // bind report through ErrorReporter and then throw IllegalArgumentException.
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            ErrorReporter.report("权限配置失败", "serviceCode:${serviceCode}", "operateCode:${operateCode}", "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // The button serves as both the debounced view and the toast's context source; with 1000
        // ms, a second tap within one second of an accepted tap does nothing.
        cancelButton.setOnClickListener(PermissionClickListener(cancelButton, 1000L, cancelButton, serviceCode, operateCode, this, item))
        bindClickListeners(helper,item)

        //处理条码的展开收起问题
        if(item.isExpand){
            helper.getView<RecordContentView>(ViewIds.rcv_batch_no).setExpandState(false)
            helper.getView<ExpandableLayout>(ViewIds.el_expand).visibility = View.VISIBLE
        }else{
            helper.getView<RecordContentView>(ViewIds.rcv_batch_no).setExpandState(true)
            helper.getView<ExpandableLayout>(ViewIds.el_expand).visibility = View.GONE
        }
    }
    //点击监听
    private fun bindClickListeners(helper: BaseViewHolder, item: RecordRespBean) {
        // Three separate ClickListener instances are bound to the batch row, the expandable layout
        // and the expand button, each holding this holder and item.
        helper.getView<RecordContentView>(ViewIds.rcv_batch_no).setExpandClickListener(ClickListener(helper,item))
        helper.getView<ExpandableLayout>(ViewIds.el_expand).setOnClickListener(ClickListener(helper,item))
        helper.getView<ImageButton>(ViewIds.purchase_expand_ib).setOnClickListener(ClickListener(helper,item))
        // convert sets the initial expand state after this call; later layout updates reach the
        // batch row through ExpandStateListener.
        helper.getView<ExpandableLayout>(ViewIds.el_expand).setOnExpansionUpdateListener(ExpandStateListener(helper))
    }

    override fun onCurrentListChanged(previousList: PagedList<RecordRespBean>?, currentList: PagedList<RecordRespBean>?) {
        super.onCurrentListChanged(previousList, currentList)
        // The type check guards the cast; with no context or any other context, a list change does
        // nothing beyond the base behaviour.
        if (hasContext() && this.context is BasePDARefreshListActivity){
            (this.context as BasePDARefreshListActivity).verifyDatas()
        }
    }
}
