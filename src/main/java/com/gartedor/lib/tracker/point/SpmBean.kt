/*
 * Mutable holder of a tagged view, keyed by spmId for sets and maps.
 */
package com.gartedor.lib.tracker.point

import android.view.View

/**
 * A tagged view of a page: its spm id (equality is by this id), the view and its id path.
 */
class SpmBean {
    var spmId: String = ""
    var view: View? = null
    var ids: String = ""

    /**
     * Two beans sharing an spmId are equal even with different views, so a set keeps just one.
     */
    override fun equals(other: Any?): Boolean = other is SpmBean && other.spmId == spmId

    override fun hashCode(): Int = spmId.hashCode()
}
