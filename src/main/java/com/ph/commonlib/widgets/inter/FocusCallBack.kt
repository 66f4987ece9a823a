/*
 * Focus-change hook, where position defaults to -1 when the caller passes none.
 */
package com.ph.commonlib.widgets.inter

interface FocusCallBack {
    /**
     * 焦点改变的时候回调
     */
    fun outOfFocus(focused: Boolean, position: Int = -1){

    }
}
