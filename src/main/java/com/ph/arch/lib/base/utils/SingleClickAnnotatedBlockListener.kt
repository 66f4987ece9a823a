/*
 * Click listener that runs block at most once per time milliseconds. It keeps the last accepted
 * click time on the target view's tag, so every throttled listener on that view shares it.
 */
package com.ph.arch.lib.base.utils

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.ViewTags
import annotation.MethodAnnotation

class SingleClickAnnotatedBlockListener(
    private val target: View,
    private val time: Long,
    private val block: (View) -> Unit
) : View.OnClickListener {
    @MethodAnnotation
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${target.lastClickTime},${target is Checkable}"
        )
        // Checkable views always pass so toggles are never dropped; with time 1000 and a last
        // click at 4500, a click at 5000 is dropped and one at 5600 runs.
        if (currentTimeMillis - target.lastClickTime > time || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            block(v as View)
            LogUtil.log(
                "singleClick 1",
                "singleClick:${target.lastClickTime}---${target.getTag(ViewTags.TAG_SINGLE_CLICK_ID)}"
            )
        }
    }
}
