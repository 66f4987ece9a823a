/*
 * Applies the same throttle as the other stock-selection listener. An accepted tap on clickedView
 * records the current time and calls activity.onSelectStock(). Each instance keeps only
 * references, and the timing state lives with clickedView.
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
class PurReturnActivityV2InitListenerSingleClick4(
    private val clickedView: View,
    private val time: Long,
    private val activity: PurReturnActivityV2
) : View.OnClickListener {

    override fun onClick(it: View) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickedView.getLastClickTime()},${clickedView is Checkable}")
        // With time = 300 and the last accepted tap at 2000, a tap at 2250 gives 250 and is
        // dropped, while one at 2301 gives 301 and runs.
        if ((currentTimeMilles - clickedView.getLastClickTime()) > time || clickedView is Checkable) {
            clickedView.setLastClickTime(currentTimeMilles)
            activity.onSelectStock()
            // This second log line appears only for accepted taps, so a pair of log lines marks a
            // tap that reached onSelectStock.
            LogUtil.log("singleClick 1", "singleClick:${clickedView.getLastClickTime()}---${clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
