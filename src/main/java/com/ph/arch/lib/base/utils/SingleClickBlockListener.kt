/*
 * Throttles clicks like the other listeners, using the shared click time on target's tag and
 * always letting Checkable views through, but block always receives target rather than the view
 * passed in.
 */
package com.ph.arch.lib.base.utils

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.ViewTags

class SingleClickBlockListener(
    private val target: View,
    private val time: Long,
    private val block: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(it: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:${currentTimeMillis},lastClickTime:${target.lastClickTime},${target is Checkable}")
        if (currentTimeMillis - target.lastClickTime > time || target is Checkable) {
            // The time is stored before block runs, so clicks fired from inside block are
            // throttled too.
            target.lastClickTime = currentTimeMillis
            block(target)
            LogUtil.log(
                "singleClick 1",
                "singleClick:${target.lastClickTime}---${target.getTag(ViewTags.TAG_SINGLE_CLICK_ID)}"
            )
        }
    }
}
