/*
 * Wraps an existing OnClickListener so that a click reaches it only when more than time
 * milliseconds have passed since the last accepted click stored on target's tag, or when target is
 * Checkable.
 */
package com.ph.arch.lib.base.utils

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.ViewTags

class SingleClickDelegateListener(
    private val target: View,
    private val time: Long,
    private val listener: View.OnClickListener
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 2",
            "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${target.lastClickTime},${target is Checkable}"
        )
        if (currentTimeMillis - target.lastClickTime > time || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            // Forwards the clicked view unchanged to the wrapped listener.
            listener.onClick(v)
            LogUtil.log(
                "singleClick 2",
                "singleClick:${target.lastClickTime}---${target.getTag(ViewTags.TAG_SINGLE_CLICK_ID)}"
            )
        }
    }
}
