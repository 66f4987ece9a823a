/*
 * Throttles clicks on a view and, for each accepted click, asks PurchaseActivityV2 to run
 * empty(true). The time of the last accepted click is stored on the view itself through
 * getLastClickTime and setLastClickTime, so throttling follows the view rather than this listener
 * instance.
 */
package com.hp.purchase.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.base.ViewTags

class PurchaseActivityV2ClickListener(
    private val singleClickView: View,
    private val clickInterval: Long,
    private val activity: PurchaseActivityV2


) : View.OnClickListener {
    /**
     * The clicked view argument is not used; the throttle and the log both read singleClickView.
     */
    override fun onClick(it: View?) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${singleClickView.getLastClickTime()},${singleClickView is Checkable}")
        //expected delay (current time - last click time > clickInterval)
        if (currentTimeMilles - singleClickView.getLastClickTime() > clickInterval || singleClickView is Checkable) {
            // Reached only after a gap longer than clickInterval ms. For example, with an interval
            // of 500 and a last click at 1000, a click at 1500 is dropped because 500 is not
            // greater than 500, and a click at 1501 passes. Checkable views skip the check.
            singleClickView.setLastClickTime(currentTimeMilles)

            (singleClickView as Button).run {
                activity.empty(true)
            }
            // Logs the stored click time and the view's single-click tag after handling.
            LogUtil.d("singleClick 1", "singleClick:${singleClickView.getLastClickTime()}---${singleClickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
