/*
 * Binds paged other-outbound history records into RecordContentView fields and passes a row's
 * record to the owner's revoke callback when its button is tapped. The paging base class uses
 * getDiffCallback to compare lists and convert to fill each row.
 */
package com.hp.otherout.adapter

import android.widget.Button
import androidx.recyclerview.widget.DiffUtil
import com.hp.otherout.R
import com.hp.otherout.models.OwHistoryRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

/** One other-outbound history row; the button revokes it. */
class OwRecordDelegate(private val revoke: (OwHistoryRecordBean) -> Unit) : BasePagedAdapter<OwHistoryRecordBean>() {
    override fun getDiffCallback() = object : DiffUtil.ItemCallback<OwHistoryRecordBean>() {
        override fun areItemsTheSame(oldItem: OwHistoryRecordBean, newItem: OwHistoryRecordBean) = oldItem.id == newItem.id
        // Always false, so every row whose id matches is treated as changed and rebound on each
        // new list.
        override fun areContentsTheSame(oldItem: OwHistoryRecordBean, newItem: OwHistoryRecordBean) = false
    }

    override fun convert(viewType: Int, helper: BaseViewHolder, item: OwHistoryRecordBean, position: Int) {
        helper.getView<RecordContentView>(R.id.pw_bill_no).setContentMsg(item.billNo ?: "")
        helper.getView<RecordContentView>(R.id.pw_product_coding).setContentMsg("${item.materialCode ?: ""} ${item.materialName ?: ""}")
        helper.getView<RecordContentView>(R.id.pw_warehousing_qt).setContentMsg("${item.qty ?: ""} ${item.unitName ?: ""}")
        helper.getView<RecordContentView>(R.id.pw_warehousing_name).setContentMsg(item.storageLocationName ?: "")
        // The time column shows the record's transactionBillDate; a null date shows as empty text.
        helper.getView<RecordContentView>(R.id.pw_warehousing_time).setContentMsg(item.transactionBillDate ?: "")
        // The listener is set again on every bind, so a recycled row revokes the record it
        // currently shows.
        helper.getView<Button>(R.id.pw_cancel_btn).setOnClickListener { revoke(item) }
    }
}
