/*
 * Adds a fixed gap on one side of every item in a RecyclerView, before or after it along the
 * chosen orientation.
 */
package com.ph.commonlib.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import common.helper.base.app.ext.display.dp2px

class LinearItemDecoration constructor(
    value: Int,
    private val mOrientation: Int = RecyclerView.VERTICAL,
    private val fromStart: Boolean = true
) : RecyclerView.ItemDecoration(){
    /**
     * The dp value is converted to pixels once at construction, not on each layout pass.
     */
    private val space: Int =  dp2px(value.toFloat())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Any orientation other than VERTICAL is treated as horizontal. The first item also gets
        // the gap, so with fromStart it is inset from the list start.
        if (mOrientation == RecyclerView.VERTICAL){
            if (fromStart){
                outRect.top = space
            }else{
                outRect.bottom = space
            }
        }else{
            if (fromStart){
                outRect.left = space
            }else{
                outRect.right = space
            }
        }
    }
}
