/*
 * Helpers for tracing list clicks: findParentRecyclerView climbs from a view to its list, and
 * getRVClickStringExtra describes the clicked row, gathering text by recursion through child
 * views.
 */
package com.gartedor.lib.tracker.point.util

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject

object ViewInspectUtils {
    /**
     * The nearest RecyclerView among the view and up to [maxDepth] of its ancestors.
     */
    fun findParentRecyclerView(view: View?, maxDepth: Int): RecyclerView? {
        var current: Any? = view
        var depth = 0
        // maxDepth counts ancestors: 0 checks only the view, 2 checks it, its parent and
        // grandparent; a non-View parent such as the root ends the walk.
        while (current is View && depth <= maxDepth) {
            if (current is RecyclerView) return current
            current = current.parent
            depth++
        }
        return null
    }

    /**
     * The clicked row of a list as JSON: its position, the list's item count and the texts of the
     * clicked view.
     */
    fun getRVClickStringExtra(recyclerView: RecyclerView, view: View, position: Int): String {
        val json = JSONObject()
        json.put("position", position)
        json.put("itemCount", recyclerView.adapter?.itemCount ?: 0)
        json.put("text", collectText(view))
        return json.toString()
    }

    private fun collectText(view: View): String {
        if (view is TextView) return view.text.toString()
        if (view !is android.view.ViewGroup) return ""
        // Children are visited in order and blanks dropped, so texts "A", "" and "B" give "A B".
        return (0 until view.childCount).map { collectText(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
    }
}
