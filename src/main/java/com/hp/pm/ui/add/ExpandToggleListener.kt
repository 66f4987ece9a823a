/*
 * Debounced click handler that toggles the auto-submit option on PmMultiActivityV3. It swaps the
 * expand icon to match. Each accepted click reads the current state of pm_auto_submit and flips
 * it, so the icon follows the view rather than a stored flag.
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

class ExpandToggleListener(
    private val clickView: View,
    private val time: Long,
    private val activity: PmMultiActivityV3,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + clickView.getLastClickTime() + "," + (clickView is Checkable))
        // Same throttle as the clear button: with time 500, a click 300 ms after the last accepted
        // one is ignored. Checkable views are never throttled.
        if (currentTimeMillis - clickView.getLastClickTime() > time || clickView is Checkable) {
            clickView.setLastClickTime(currentTimeMillis)
            val thisButton = clickView as FrameLayout
            // If pm_auto_submit is missing, the ?. chain yields null, the test is false and the
            // else branch runs, which still sets the close icon if iv_expand exists.
            if (activity.findViewById<SelectableItemView>(ViewIds.pm_auto_submit)?.checkVisible() == true) {
                activity.findViewById<SelectableItemView>(ViewIds.pm_auto_submit)?.visibility = View.GONE
                activity.findViewById<ImageView>(ViewIds.iv_expand)?.setImageResource(DrawableRes.lib_ic_single_open)
            } else {
                activity.findViewById<SelectableItemView>(ViewIds.pm_auto_submit)?.visibility = View.VISIBLE
                activity.findViewById<ImageView>(ViewIds.iv_expand)?.setImageResource(DrawableRes.lib_ic_single_close)
            }
            LogUtil.log("singleClick 1", "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }
}
