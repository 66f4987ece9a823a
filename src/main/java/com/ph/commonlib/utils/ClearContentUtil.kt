/*
 * Walks the direct children of a ViewGroup and asks each one that implements IClearContent to
 * reset its input or drop its edit focus. Nested groups are not searched, so a field inside a
 * child layout is left alone. A null group means no iterations.
 */
package com.ph.commonlib.utils

import android.view.ViewGroup

import com.ph.commonlib.widgets.inter.IClearContent

const val POP_SIZE = 10
const val POP_DELAY_TIME:Long = 2
fun clearViewContentIml(viewGroup: ViewGroup?, clearData: Boolean = true) {
    for (i in 0 until (viewGroup?.childCount ?: 0)) {
        // 获取父视图下的所有子视图
        val view = viewGroup?.getChildAt(i)
        if (view is IClearContent) {
            //清除输入内容，恢复默认值
            view.clearContent(clearData)
        }
    }
}





fun clearViewFocusIml(viewGroup: ViewGroup?) {
    for (i in 0 until (viewGroup?.childCount ?: 0)) {
        // 获取父视图下的所有子视图
        val view = viewGroup?.getChildAt(i)
        if (view is IClearContent) {
            //清除输入框焦点
            view.clearEditFocus()
        }
    }
}

/** The Kotlin call form ClearContentUtil.clearViewContentIml(..) of the function above. */
object ClearContentUtil {
    @JvmStatic
    fun clearViewContentIml(viewGroup: ViewGroup?, clearData: Boolean = true) =
        com.ph.commonlib.utils.clearViewContentIml(viewGroup, clearData)
}
