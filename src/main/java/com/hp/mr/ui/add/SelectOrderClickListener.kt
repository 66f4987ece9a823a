/*
 * Throttles taps on a single view so that a tap opens SelectMRHistoryActivity only when more than
 * time milliseconds have passed since the view's last recorded click. Checkable views pass on
 * every tap.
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
class SelectOrderClickListener(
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
        // With time 1000, a tap 1200 ms after the last one passes. Its time is recorded, then the
        // history screen opens with the activity's current mSourceType.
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
