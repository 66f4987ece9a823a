/*
 * Paged adapter for stock account rows to count: rows diff by id, convert shows barcode, material
 * code, location, batch and account quantity, and a tap forwards the bean to callBack.
 */
package com.hp.inventory.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.hp.inventory.R
import com.hp.inventory.models.InventRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.commonlib.widgets.RecordContentView

/** One stock account row to count; a tap hands the row to callBack. */
class InventoryHistoryDelegate(private val callBack: ResultCallback<InventRecordBean>) : BasePagedAdapter<InventRecordBean>() {
    override fun getDiffCallback() = object : DiffUtil.ItemCallback<InventRecordBean>() {
        override fun areItemsTheSame(oldItem: InventRecordBean, newItem: InventRecordBean) = oldItem.id == newItem.id
        // Always false, so matched rows rebind on every update.
        override fun areContentsTheSame(oldItem: InventRecordBean, newItem: InventRecordBean) = false
    }

    override fun convert(viewType: Int, helper: BaseViewHolder, item: InventRecordBean, position: Int) {
        // Null fields are shown as empty text.
        helper.getView<RecordContentView>(R.id.rcv_barcode).setContentMsg(item.barcode ?: "")
        helper.getView<RecordContentView>(R.id.rcv_material_code).setContentMsg(item.materialCode ?: "")
        helper.getView<RecordContentView>(R.id.rcv_storage_location).setContentMsg(item.storageLocationName ?: "")
        helper.getView<RecordContentView>(R.id.rcv_batch_no).setContentMsg(item.batchNo ?: "")
        helper.getView<RecordContentView>(R.id.rcv_qty).setContentMsg(item.stockAccountQty ?: "")
    }

    /**
     * The position is dropped; callBack receives only the bean.
     */
    override fun onItemClick(view: View, item: InventRecordBean, position: Int) = callBack.onCall(item)
}
