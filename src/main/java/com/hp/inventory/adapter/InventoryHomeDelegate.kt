/*
 * Paged adapter for the count order list: convert shows bill number, name and date, taps go to
 * itemClick with their position, and each list swap triggers dataNotifyCallback.
 */
package com.hp.inventory.adapter

import android.view.View
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import com.hp.inventory.R
import com.hp.inventory.models.InventHomeBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.commonlib.widgets.RecordContentView

/** One count order row of the count home list; itemClick receives taps, dataNotifyCallback each list change. */
class InventoryHomeDelegate(
    private val itemClick: ItemClickListener,
    private val dataNotifyCallback: ResultCallback<String>
) : BasePagedAdapter<InventHomeBean>() {
    override fun getDiffCallback() = object : DiffUtil.ItemCallback<InventHomeBean>() {
        override fun areItemsTheSame(oldItem: InventHomeBean, newItem: InventHomeBean) = oldItem.id == newItem.id
        // Always false, so matched rows rebind every update.
        override fun areContentsTheSame(oldItem: InventHomeBean, newItem: InventHomeBean) = false
    }

    override fun convert(viewType: Int, helper: BaseViewHolder, item: InventHomeBean, position: Int) {
        helper.getView<RecordContentView>(R.id.rcv_inventory_code).setContentMsg(item.billNo ?: "")
        helper.getView<RecordContentView>(R.id.rcv_inventory_name).setContentMsg(item.billName ?: "")
        helper.getView<RecordContentView>(R.id.rcv_inventory_date).setContentMsg(item.countingOrderDate ?: "")
    }

    /**
     * Receives the tapped order and its adapter position.
     */
    interface ItemClickListener {
        fun onItemClick(data: InventHomeBean, i: Int)
    }

    override fun onItemClick(view: View, item: InventHomeBean, position: Int) = itemClick.onItemClick(item, position)

    override fun onCurrentListChanged(previousList: PagedList<InventHomeBean>?, currentList: PagedList<InventHomeBean>?) {
        super.onCurrentListChanged(previousList, currentList)
        // The super call runs first so the adapter's own list handling finishes before the
        // callback; the callback is skipped when hasContext is false, and its empty string carries
        // no data, only the signal that a new list was submitted.
        if (hasContext()) dataNotifyCallback.onCall("")
    }
}
