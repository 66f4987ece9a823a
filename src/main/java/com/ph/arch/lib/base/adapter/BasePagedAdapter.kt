/*
 * Describes per-item behaviour for a paged list: a subclass supplies the diff callback and may add
 * a view type, binding and click handling, with bindViewHolder forwarding to convert by default.
 * List-change notifications are relayed to a held listener when one is set.
 */
package com.ph.arch.lib.base.adapter

import android.content.Context
import android.view.View
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil

abstract class BasePagedAdapter<T> : PagedListListener<T> {

    lateinit var context: Context

    private var listChangeListener: PagedListListener<T>? = null

    /**
     * Lets callers check before reading context, since a lateinit property throws if read while
     * unset.
     */
    fun hasContext() = ::context.isInitialized

    abstract fun getDiffCallback(): DiffUtil.ItemCallback<T>

    /**
     * 多布局item的type
     */
    open fun getItemViewType(item: T, position: Int) = 0

    open fun bindViewHolder(viewType: Int, holder: BaseViewHolder, item: T, position: Int) = convert(viewType, holder, item, position)

    open fun convert(viewType: Int, helper: BaseViewHolder, item: T, position: Int) {}

    open fun onItemClick(view: View, item: T, position: Int) {}

    open fun onItemLongClick(view: View, item: T, position: Int): Boolean = false

    override fun onCurrentListChanged(previousList: PagedList<T>?, currentList: PagedList<T>?) {
        listChangeListener?.onCurrentListChanged(previousList, currentList)
    }
}
