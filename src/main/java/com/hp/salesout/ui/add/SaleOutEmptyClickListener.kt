/*
 * Click listener that throttles clicks on clickView and then calls activity.empty(true). A click
 * passes when more than time milliseconds have gone by since the last accepted click stored on the
 * view, and it always passes when the view is Checkable.
 */
package com.hp.salesout.ui.add

import android.view.View
import android.widget.Checkable
import com.hp.salesout.R
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime

class SaleOutEmptyClickListener(private val clickView: View, private val time: Long, private val activity: SaleOutActivity) : View.OnClickListener {
    override fun onClick(it: View) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.logd("singleClick 1","OnClick--currentTimeMilles:${currentTimeMilles},lastClickTime:${clickView.getLastClickTime()},${clickView is Checkable}")
        // Example: with time 1000 and a last click at 5000, a click at 5800 is ignored (800 is not
        // over 1000), while one at 6100 passes.
        if (currentTimeMilles - clickView.getLastClickTime() > time || clickView is Checkable) {
            // Storing the time before acting starts the next window from this click.
            clickView.setLastClickTime(currentTimeMilles)
            activity.empty(true)
            LogUtil.logd("singleClick 1","singleClick:${clickView.getLastClickTime()}---${clickView.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
