/*
 * Binds receipt lines for the purchase-return picker and tracks one selected line by id:
 * bindViewHolder shows each field and the selected or normal icon, and onItemClick stores the new
 * id, reports it with the old and new positions, then remembers the new position.
 */
package com.fennomex.pda.purreturn.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.bean.AdapterDelegateCallBackData
import com.ph.commonlib.widgets.RecordContentView
import com.fennomex.pda.purreturn.DrawableRes
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean

/** Receipt-line rows of the purchase-return receipt picker; a click reports the picked row. */
class PurReceiveDataDelegate(private var selectedId: String?,
    private val callBack: ResultCallback<AdapterDelegateCallBackData<QueryPurInfoRespBean>>
) : BasePagedAdapter<QueryPurInfoRespBean>() {
    /**
     * Position of the last clicked row; -1 until the first click, even when a selectedId was
     * passed to the constructor.
     */
    private var lastPosition: Int = -1

    override fun getDiffCallback(): DiffUtil.ItemCallback<QueryPurInfoRespBean> {
        return object : DiffUtil.ItemCallback<QueryPurInfoRespBean>() {
            override fun areItemsTheSame(oldItem: QueryPurInfoRespBean, newItem: QueryPurInfoRespBean) = oldItem.id == newItem.id

            /**
             * Always false, so every item the diff matches by id is rebound, keeping the selected
             * icon current.
             */
            override fun areContentsTheSame(oldItem: QueryPurInfoRespBean, newItem: QueryPurInfoRespBean) = false
        }
    }

    override fun bindViewHolder(position: Int, helper: BaseViewHolder, item: QueryPurInfoRespBean, itemType: Int) {
        // Null fields show as empty text rather than "null".
        helper.getView<RecordContentView>(ViewIds.rcv_receipt_no).contentMsg = item.receiveNo ?: ""
        helper.getView<RecordContentView>(ViewIds.rcv_barcode).contentMsg = item.barcode ?: ""
        helper.getView<RecordContentView>(ViewIds.rcv_material_code).contentMsg = item.materialCode ?: ""
        helper.getView<RecordContentView>(ViewIds.rcv_material_name).contentMsg = item.materialName ?: ""
        helper.getView<RecordContentView>(ViewIds.rcv_material_spec).contentMsg = item.materialSpec ?: ""
        helper.getView<RecordContentView>(ViewIds.rcv_batchNo).contentMsg = item.batchNo ?: ""
        helper.getView<RecordContentView>(ViewIds.rcv_supplier).contentMsg = item.supplierName ?: ""
        helper.getView<RecordContentView>(ViewIds.rcv_qty).contentMsg = item.barcodeStockQty ?: ""
        helper.getView<ImageView>(ViewIds.iv_stock_selected).setImageResource(
            if (item.id == selectedId) DrawableRes.lib_ic_stock_selected else DrawableRes.lib_ic_stock_normal)
    }

    override fun onItemClick(view: View, data: QueryPurInfoRespBean, position: Int) {
        selectedId = data.id
        // The callback gets previous and new positions, for example (-1, 4) on the first pick and
        // (4, 7) on the next; nothing here redraws either row.
        callBack.onCall(AdapterDelegateCallBackData(lastPosition, position, data))
        lastPosition = position
    }
}
