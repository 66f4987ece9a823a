/*
 * Paged adapter for transfer records: the diff matches rows by id, and convert fills seven
 * labelled fields from the bean.
 */
package com.hp.displacement.adapter

import androidx.recyclerview.widget.DiffUtil
import com.hp.displacement.R
import com.hp.displacement.models.DlRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

/** One transfer record row: barcode, material, source and target location, qty and time. */
class DlRecordDelegate : BasePagedAdapter<DlRecordBean>() {
    override fun getDiffCallback() = object : DiffUtil.ItemCallback<DlRecordBean>() {
        override fun areItemsTheSame(oldItem: DlRecordBean, newItem: DlRecordBean) = oldItem.id == newItem.id
        // Always false, so any row whose id matches is still rebound on every list update.
        override fun areContentsTheSame(oldItem: DlRecordBean, newItem: DlRecordBean) = false
    }

    override fun convert(viewType: Int, helper: BaseViewHolder, item: DlRecordBean, position: Int) {
        // Null bean fields are shown as empty text.
        helper.getView<RecordContentView>(R.id.dl_barcode).setContentMsg(item.barcode ?: "")
        helper.getView<RecordContentView>(R.id.dl_material_code).setContentMsg(item.materialCode ?: "")
        helper.getView<RecordContentView>(R.id.dl_material_name).setContentMsg(item.materialName ?: "")
        // Source and destination are shown by location name, not code.
        helper.getView<RecordContentView>(R.id.dl_source_location_qt).setContentMsg(item.storageLocationName ?: "")
        helper.getView<RecordContentView>(R.id.dl_des_location_qt).setContentMsg(item.destinationLocationName ?: "")
        helper.getView<RecordContentView>(R.id.dl_qty).setContentMsg(item.qty ?: "")
        // gmtCreate is shown as received, without formatting.
        helper.getView<RecordContentView>(R.id.dl_displace_time).setContentMsg(item.gmtCreate ?: "")
    }
}
