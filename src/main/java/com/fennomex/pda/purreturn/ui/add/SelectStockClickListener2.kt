/*
 * Calls onSelectStock on PurReturnActivityV3 for a click, at most once per [time] ms for
 * clickView. The window is tracked through clickView's getLastClickTime and setLastClickTime, and
 * the view passed to onClick is not read.
 */
package com.fennomex.pda.purreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.ViewTags
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime

class SelectStockClickListener2(private val clickView: View, private val
time: Long, private val activity: PurReturnActivityV3) : View.OnClickListener {
  override fun onClick(it: View) {
    val currentTimeMilles = System.currentTimeMillis()
    LogUtil.log(
      "singleClick 1",
      "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickView.getLastClickTime()}," + "${clickView is Checkable}"
    )
    // Ignore repeated clicks within [time] ms; checkable views are always handled
    if ((currentTimeMilles - clickView.getLastClickTime()) > time || clickView is Checkable) {
      // The stamp is recorded before onSelectStock runs. With time 300 and a stamp of 5000, a tap
      // at 5300 is skipped and a tap at 5301 runs.
      clickView.setLastClickTime(currentTimeMilles)
      activity.onSelectStock()
      LogUtil.log(
        "singleClick 1",
        "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID)
          .toString()
      )
    }
  }

}
