/*
 * Throttles taps on a single view so that a tap runs the activity's clear flow only when more than
 * time milliseconds have passed since the view's last recorded click. Checkable views pass on
 * every tap.
 */
package com.hp.mr.ui.add

import android.view.View
import android.widget.Checkable
import com.hp.mr.R
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime

/**
 * 防止多次点击
 */
class ClearClickListener(
    private val thisSingleClick: View,
    private val time: Long,
    private val activity: MREditListActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:${currentTimeMillis},lastClickTime:${getLastClickTime(
                thisSingleClick
            )},${thisSingleClick is Checkable}"
        )
        // With time 1000, a tap at 5400 after one at 4500 has a gap of 900 and is dropped.
        // setLastClickTime runs before onClearClick, so the next tap is measured from this one.
        // onClearClick only shows a confirmation dialog.
        if (currentTimeMillis - getLastClickTime(thisSingleClick) > time
            || thisSingleClick is Checkable
        ) {
            setLastClickTime(thisSingleClick, currentTimeMillis)
            activity.onClearClick()
            LogUtil.log(
                "singleClick 1",
                "singleClick:${getLastClickTime(thisSingleClick)}---${thisSingleClick.getTag(
                    R.id.TAG_SINGLE_CLICK_ID
                ).toString()}"
            )
        }
    }
}
