/*
 * Binds one stock record to six labelled fields of a paged list row, showing an empty string
 * wherever a value is null. For diffing, rows are matched by id.
 */
package com.hp.stock.adapter

import androidx.recyclerview.widget.DiffUtil
import com.hp.stock.R
import com.hp.stock.models.SiRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

/** One stock account row of the stock query list. */
class SiRecordDelegate : BasePagedAdapter<SiRecordBean>() {
    override fun getDiffCallback() = object : DiffUtil.ItemCallback<SiRecordBean>() {
        override fun areItemsTheSame(oldItem: SiRecordBean, newItem: SiRecordBean) = oldItem.id == newItem.id
        // This always returns false, so a record whose id is unchanged is still rebound on every
        // list update and picks up a changed quantity or name.
        override fun areContentsTheSame(oldItem: SiRecordBean, newItem: SiRecordBean) = false
    }

    override fun convert(viewType: Int, helper: BaseViewHolder, item: SiRecordBean, position: Int) {
        helper.getView<RecordContentView>(R.id.si_barcode).setContentMsg(item.barcode ?: "")
        // Code and name share one field, separated by a space, for example "M001 Bolt". If both
        // are null, the field shows a single space.
        helper.getView<RecordContentView>(R.id.si_material_code).setContentMsg("${item.materialCode ?: ""} ${item.materialName ?: ""}")
        helper.getView<RecordContentView>(R.id.si_warehouse).setContentMsg(item.warehouseName ?: "")
        helper.getView<RecordContentView>(R.id.si_location).setContentMsg(item.storageLocationName ?: "")
        helper.getView<RecordContentView>(R.id.si_batch_no).setContentMsg(item.batchNo ?: "")
        // Quantity comes before the unit: qty 12 with unit "pcs" shows "12 pcs", and a null qty
        // shows " pcs".
        helper.getView<RecordContentView>(R.id.si_num).setContentMsg("${item.qty ?: ""} ${item.unitName ?: ""}")
    }
}
