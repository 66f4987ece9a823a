/*
 * Contract for widgets that can drop edit focus and clear their content.
 */
package com.ph.commonlib.widgets.inter

interface IClearContent {
    /***
     * 清空焦点
     */
    fun clearEditFocus()

    /**
     * 清空内容
     */
    fun clearContent(clear:Boolean = true)
}
