/*
 * Resets the activity's entry state on a throttled tap by calling activity.empty(true) and then
 * clearing the view found by ViewIds.purchase_remark. The click time for throttling is kept with
 * clickedView, and the listener holds only references.
 */
package com.fennomex.pda.purreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.commonlib.widgets.SaleOutDetailView
import com.fennomex.pda.purreturn.ViewIds
import com.ph.arch.lib.base.ViewTags

/**
 * Clears the form only when more than [time] ms passed since the last click (checkable views are never throttled).
 */
class PurReturnActivityV2InitListenerSingleClick1(
    private val clickedView: View,
    private val time: Long,
    private val activity: PurReturnActivityV2
) : View.OnClickListener {

    override fun onClick(it: View) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickedView.getLastClickTime()},${clickedView is Checkable}")
        // Dropped taps leave the stored time unchanged, so the window runs from the last accepted
        // tap, not the last attempt.
        if ((currentTimeMilles - clickedView.getLastClickTime()) > time || clickedView is Checkable) {
            clickedView.setLastClickTime(currentTimeMilles)
            activity.empty(true)
            // This runs after empty(true), so the remark view is cleared last, and it is looked up
            // again on every accepted tap.
            activity.findViewById<SaleOutDetailView>(ViewIds.purchase_remark).clear()
            LogUtil.log("singleClick 1", "singleClick:${clickedView.getLastClickTime()}---${clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
