/*
 * Lifecycle and selection callbacks for a BasePopWindow that lists items of type T.
 */
package com.ph.commonlib.widgets.inter

import com.ph.commonlib.widgets.BasePopWindow

interface PopCallBack<T> {
    fun onShow()

    fun onDismiss()

    fun onBtnClick()

    fun <P:BasePopWindow>  onSelect(popWindow: P, item: T?)
}
