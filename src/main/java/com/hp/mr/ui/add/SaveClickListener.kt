/*
 * Throttles taps on a single view so that a tap starts saving only when more than time
 * milliseconds have passed since the view's last recorded click. Checkable views pass on every
 * tap.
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
class SaveClickListener(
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
        // With time 1000, taps at 2000 and 2600 give a gap of 600, so the second tap is dropped. A
        // passing tap records its time, then calls onSaveData(false), which starts the
        // importRecords stage.
        if (currentTimeMillis - getLastClickTime(thisSingleClick) > time
            || thisSingleClick is Checkable
        ) {
            setLastClickTime(thisSingleClick, currentTimeMillis)
            activity.onSaveData(false)
            LogUtil.log(
                "singleClick 1",
                "singleClick:${getLastClickTime(thisSingleClick)}---${thisSingleClick.getTag(
                    R.id.TAG_SINGLE_CLICK_ID
                ).toString()}"
            )
        }
    }
}
