/*
 * Triggers the activity's receive-data query from a tap, throttled by the last click time stored
 * for clickedView. Only accepted taps update that time, and the query is the only effect besides
 * logging.
 */
package com.fennomex.pda.purreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.base.ViewTags

/**
 * Queries receive data only when more than [time] ms passed since the last click (checkable views are never throttled).
 */
class PurReturnActivityV2InitListenerSingleClick2(
    private val clickedView: View,
    private val time: Long,
    private val activity: PurReturnActivityV2
) : View.OnClickListener {

    override fun onClick(it: View) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickedView.getLastClickTime()},${clickedView is Checkable}")
        // With time = 800 and taps at 1000 (accepted), 1300 and 1900, the tap at 1300 gives 300
        // and is dropped, while the tap at 1900 gives 900 and runs.
        if ((currentTimeMilles - clickedView.getLastClickTime()) > time || clickedView is Checkable) {
            clickedView.setLastClickTime(currentTimeMilles)
            activity.queryReceiveData()
            // Logs the stored time and clickedView's TAG_SINGLE_CLICK_ID tag after the query call.
            LogUtil.log("singleClick 1", "singleClick:${clickedView.getLastClickTime()}---${clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
