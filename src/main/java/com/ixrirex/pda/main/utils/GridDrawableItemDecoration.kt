/*
 * Reserves a strip of at least one pixel to the right of and below each item, then paints the
 * divider into those strips for every visible child.
 */
package com.ixrirex.pda.main.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider drawable below and right of each grid cell.
 */
class GridDrawableItemDecoration(context: Context, private val divider: Drawable?) : RecyclerView.ItemDecoration() {
    /**
     * Density is truncated to whole pixels with a floor of 1: a density of 2.75 gives 2, and 0.75
     * gives 1.
     */
    private val size = Math.max(1, (context.resources.displayMetrics.density).toInt())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, size, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        // Under any other layout manager, items still get the offsets but nothing is drawn.
        if (parent.layoutManager !is GridLayoutManager) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The bottom strip reaches size pixels past the right edge, so it also fills the
            // corner where the two strips meet.
            d.setBounds(child.left, child.bottom, child.right + size, child.bottom + size)
            d.draw(c)
            d.setBounds(child.right, child.top, child.right + size, child.bottom)
            d.draw(c)
        }
    }
}
