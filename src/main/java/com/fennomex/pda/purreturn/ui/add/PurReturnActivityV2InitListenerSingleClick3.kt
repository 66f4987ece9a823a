/*
 * Forwards a tap to activity.onSelectStock() once it clears a time window measured from the last
 * accepted tap on clickedView. Taps inside the window are dropped, and only the first log line is
 * written for them.
 */
package com.fennomex.pda.purreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.base.ViewTags

/**
 * Opens stock selection only when more than [time] ms passed since the last click (checkable views are never throttled).
 */
class PurReturnActivityV2InitListenerSingleClick3(
    private val clickedView: View,
    private val time: Long,
    private val activity: PurReturnActivityV2
) : View.OnClickListener {

    override fun onClick(it: View) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickedView.getLastClickTime()},${clickedView is Checkable}")
        // Even with time = 0, taps within the same millisecond are throttled, because a difference
        // of 0 is not greater than 0.
        if ((currentTimeMilles - clickedView.getLastClickTime()) > time || clickedView is Checkable) {
            clickedView.setLastClickTime(currentTimeMilles)
            // The timestamp is written before onSelectStock runs, so the window counts from the
            // start of this accepted tap.
            activity.onSelectStock()
            LogUtil.log("singleClick 1", "singleClick:${clickedView.getLastClickTime()}---${clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
