/*
 * Shows a plain in-memory list in a RecyclerView and hands row type, binding and click handling to
 * a BasePagedAdapter delegate, so one delegate can also serve the paged adapter. Every data setter
 * replaces the whole list with a copy and redraws every row. The getters return the adapter's own
 * list, so edits made through them show only after a notify call.
 */
package com.ph.arch.lib.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter over a plain list; the delegate binds each row of layoutId. */
open class BaseListAdapter<T>(private var items: ArrayList<T>, private val delegate: BasePagedAdapter<T>, private val layoutId: Int) :
    RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The delegate gets the parent's context each time a holder is made, so it is set before
        // any bind runs.
        delegate.context = parent.context
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false), this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = delegate.getItemViewType(items[position], position)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        delegate.bindViewHolder(holder.itemViewType, holder, item, position)
        // The position is read from the holder at click time, so a row moved after binding reports
        // where it is now.
        holder.itemView.setOnClickListener { delegate.onItemClick(it, item, holder.adapterPosition) }
        holder.itemView.setOnLongClickListener { delegate.onItemLongClick(it, item, holder.adapterPosition) }
    }

    fun setList(list: List<T>) {
        // Copies the caller's list, so later changes to it don't reach the adapter.
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    fun getList(): ArrayList<T> = items

    fun getDataList() = items

    fun setDataList(list: List<T>) = setList(list)

    fun setData(list: List<T>) = setList(list)

    fun setNewData(list: List<T>) = setList(list)

    fun replaceData(list: List<T>) = setList(list)

    fun refreshData(list: List<T>) = setList(list)

    fun getDataCount() = items.size

    fun dataCount() = items.size
}
