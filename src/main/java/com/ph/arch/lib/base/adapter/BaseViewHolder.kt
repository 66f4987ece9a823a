/*
 * Wraps an item view and caches its child views by id, so repeated lookups while rebinding skip
 * findViewById.
 */
package com.ph.arch.lib.base.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View, adapter: RecyclerView.Adapter<BaseViewHolder>) :
    RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View?>()

    fun setText(@IdRes viewId: Int, text: String?): BaseViewHolder {
        val textView = getView<TextView>(viewId)
        textView.text = text
        return this
    }

    /**
     * The first call for an id searches itemView and stores the result; later calls return the
     * stored view, cast to the requested type.
     */
    fun <T : View> getView(id: Int): T {
        var view = views[id]
        if (view == null) {
            view = itemView.findViewById<T>(id)
            views.put(id, view)
        }
        return view as T
    }
}
