/*
 * Debounced click handler that shows or hides the auto-submit option row and swaps the expand
 * arrow icon to match. The last accepted click time is stored on `view` and compared on every tap.
 * Each accepted tap reads the row's current visibility through `checkVisible()` and flips it.
 */
package com.hp.pm.ui.add

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import com.hp.pm.DrawableRes
import com.hp.pm.ViewIds
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.commonlib.widgets.SelectableItemView
import com.ph.arch.lib.base.ViewTags

internal class AutoSubmitExpandListener(
    private val view: View,
    private val time: Long,
    private val activity: PmMultiActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        //防止重复点击
        //两种控件
        // 1. 可以重复点击，
        // 2. 不可以重复点击 在这里设置点击时间
        val current = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:" + current + ",lastClickTime:" + view.getLastClickTime() + "," + (view is Checkable)
        )

        // A tap counts only if more than `time` ms have passed since the stored time, or if the
        // view is Checkable, which skips the check. Example: with time=500 and last=1000, a tap at
        // 1400 is dropped (400 is not > 500) and a tap at 1600 is accepted.
        if (current - view.getLastClickTime() > time || view is Checkable) {
            // The time is stamped before the toggle runs, so quick repeat taps during the work
            // fall inside the window.
            view.setLastClickTime(current)
            // `view` must be a FrameLayout, or this cast throws before anything is toggled.
            val viewGroup = view as FrameLayout
            // If the row is not found, the safe call yields null, which is not `true`, so the else
            // branch runs and its `?.` calls do nothing.
            if (activity.findViewById<SelectableItemView>(ViewIds.pm_auto_submit)?.checkVisible() == true) {
                activity.findViewById<SelectableItemView>(ViewIds.pm_auto_submit)?.visibility = View.GONE
                activity.findViewById<ImageView>(ViewIds.iv_expand)
                    ?.setImageResource(DrawableRes.lib_ic_single_open)
            } else {
                activity.findViewById<SelectableItemView>(ViewIds.pm_auto_submit)?.visibility = View.VISIBLE
                activity.findViewById<ImageView>(ViewIds.iv_expand)
                    ?.setImageResource(DrawableRes.lib_ic_single_close)
            }

            LogUtil.log(
                "singleClick 1",
                "singleClick:" + view.getLastClickTime() + "---" + view.getTag(
                    ViewTags.TAG_SINGLE_CLICK_ID
                ).toString()
            )
        }
    }

}
