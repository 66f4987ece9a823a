/*
 * Abstract adapter of PopCallBack with empty bodies for all four methods, so subclasses override
 * only the events they handle.
 */
package com.ph.commonlib.widgets.inter

import com.ph.commonlib.widgets.BasePopWindow

abstract class PopCallBackIml<T> : PopCallBack<T> {

    override fun onShow() {

    }

    override fun onDismiss() {

    }

    override fun onBtnClick() {

    }

    override fun <P:BasePopWindow> onSelect(popupWindow: P, item: T?) {

    }
}
