/*
 * Paged picker adapter for stock rows: rows diff by id, convert shows barcode, material, location,
 * batch and quantity, and a tap passes the row's bean straight to onPick.
 */
package com.hp.displacement.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.hp.displacement.R
import com.hp.displacement.models.DlRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

/** One stock account row to pick from; a tap hands the row to onPick. */
class DlSelectStockDelegate(private val onPick: (DlRecordBean) -> Unit) : BasePagedAdapter<DlRecordBean>() {
    override fun getDiffCallback() = object : DiffUtil.ItemCallback<DlRecordBean>() {
        override fun areItemsTheSame(oldItem: DlRecordBean, newItem: DlRecordBean) = oldItem.id == newItem.id
        // Always false, so matched rows rebind on each update.
        override fun areContentsTheSame(oldItem: DlRecordBean, newItem: DlRecordBean) = false
    }

    override fun convert(viewType: Int, helper: BaseViewHolder, item: DlRecordBean, position: Int) {
        // Null fields show as empty text.
        helper.getView<RecordContentView>(R.id.dl_barcode).setContentMsg(item.barcode ?: "")
        helper.getView<RecordContentView>(R.id.dl_material_code).setContentMsg(item.materialCode ?: "")
        helper.getView<RecordContentView>(R.id.dl_storage_location).setContentMsg(item.storageLocationName ?: "")
        helper.getView<RecordContentView>(R.id.dl_batch_no).setContentMsg(item.batchNo ?: "")
        helper.getView<RecordContentView>(R.id.dl_qty).setContentMsg(item.qty ?: "")
    }

    /**
     * No selection state is kept here; onPick decides what a tap does, and the position is
     * ignored.
     */
    override fun onItemClick(view: View, item: DlRecordBean, position: Int) = onPick(item)
}
