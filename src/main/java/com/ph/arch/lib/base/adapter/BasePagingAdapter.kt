/*
 * Shows a paged list in a RecyclerView. PagedListAdapter loads pages and diffs them with the
 * delegate's DiffUtil callback, while row type, binding and clicks go to the delegate, which also
 * hears each list swap through onCurrentListChanged.
 */
package com.ph.arch.lib.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter

/** A RecyclerView adapter over a paged list; the delegate binds each row of layoutId and compares items. */
open class BasePagingAdapter<T>(private val delegate: BasePagedAdapter<T>, private val layoutId: Int) :
    PagedListAdapter<T, BaseViewHolder>(delegate.getDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        delegate.context = parent.context
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false), this)
    }

    /**
     * getItem is null for a placeholder that isn't loaded yet; such rows get view type 0 and are
     * left unbound by onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = getItem(position)?.let { delegate.getItemViewType(it, position) } ?: 0

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position) ?: return
        delegate.bindViewHolder(holder.itemViewType, holder, item, position)
        holder.itemView.setOnClickListener { delegate.onItemClick(it, item, holder.adapterPosition) }
        holder.itemView.setOnLongClickListener { delegate.onItemLongClick(it, item, holder.adapterPosition) }
    }

    override fun onCurrentListChanged(previousList: PagedList<T>?, currentList: PagedList<T>?) {
        delegate.onCurrentListChanged(previousList, currentList)
    }

    fun getDelegate() = delegate

    /**
     * itemCount also counts placeholders, so it can be larger than the number of loaded items.
     */
    fun getDataCount() = itemCount

    fun dataCount() = itemCount
}
