/*
 * Maps BasePagedAdapter's convert and onItemClick hooks onto bindItem and onItemViewClick, which
 * have empty default bodies so subclasses override only what they need. The type aliases at the
 * end let three other names refer to this class.
 */
package com.ph.arch.lib.base.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.DiffUtil

/** Binds the items of a plain list (BaseListAdapter); items compare by equals. */
abstract class BaseItemDelegate<T> : BasePagedAdapter<T>() {

    override fun getDiffCallback(): DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
        // Both identity and content use equals, so an item whose equals-relevant fields change is
        // treated as removed and reinserted, not as changed.
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }

    /**
     * Reorders the arguments so that position comes first and the view type last.
     */
    override fun convert(viewType: Int, helper: BaseViewHolder, item: T, position: Int) = bindItem(position, helper, item, viewType)

    open fun bindItem(position: Int, holder: BaseViewHolder, data: T, viewType: Int) {}

    override fun onItemClick(view: View, item: T, position: Int) = onItemViewClick(view, item, position)

    open fun onItemViewClick(view: View, data: T, position: Int) {}

    open fun onItemChildClick(view: View, data: T, position: Int) {}
}

typealias BaseRecyclerAdapter<T> = BaseItemDelegate<T>
typealias BaseAdapterDelegate<T> = BaseItemDelegate<T>
typealias BaseAdapter<T> = BaseItemDelegate<T>
