/*
 * Throttles taps on the text-style select-order view, and acts the same as
 * SelectOrderClickListener. A tap opens SelectMRHistoryActivity only when more than time
 * milliseconds have passed since the view's last recorded click, or on every tap for Checkable
 * views.
 */
package com.hp.mr.ui.add

import android.view.View
import android.widget.Checkable
import com.hp.mr.R
import com.hp.mr.ui.stock.SelectMRHistoryActivity
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime

/**
 * 防止多次点击
 */
class SelectOrderTextClickListener(
    private val thisSingleClick: View,
    private val time: Long,
    private val activity: MREditListActivity
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:${currentTimeMillis},lastClickTime:${getLastClickTime(
                thisSingleClick
            )},${thisSingleClick is Checkable}"
        )
        // Each listener is built with its own view, so taps on this text view are throttled apart
        // from those on the select-order button. Taps at 0 and 999 with time 1000 run only once.
        if (currentTimeMillis - getLastClickTime(thisSingleClick) > time
            || thisSingleClick is Checkable
        ) {
            setLastClickTime(thisSingleClick, currentTimeMillis)
            SelectMRHistoryActivity.launch(activity, activity.mSourceType)

            LogUtil.log(
                "singleClick 1",
                "singleClick:${getLastClickTime(thisSingleClick)}---${thisSingleClick.getTag(
                    R.id.TAG_SINGLE_CLICK_ID
                ).toString()}"
            )
        }
    }
}
