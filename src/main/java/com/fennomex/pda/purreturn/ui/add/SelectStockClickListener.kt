/*
 * Opens stock selection by calling onSelectStock on PurReturnActivityV3, debounced on clickView
 * rather than on the view handed to onClick. The last accepted time is kept through clickView's
 * getLastClickTime and setLastClickTime.
 */
package com.fennomex.pda.purreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.ViewTags
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime

class SelectStockClickListener(private val clickView: View, private val
time: Long, private val activity: PurReturnActivityV3) : View.OnClickListener {
  override fun onClick(it: View) {
    val currentTimeMilles = System.currentTimeMillis()
    LogUtil.log(
      "singleClick 1",
      "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickView.getLastClickTime()}," + "${clickView is Checkable}"
    )
    // Ignore repeated clicks within [time] ms; checkable views are always handled
    if ((currentTimeMilles - clickView.getLastClickTime()) > time || clickView is Checkable) {
      // The stamp comes before onSelectStock. With time 800 and a stamp of 2000, a tap at 2700 is
      // ignored and a tap at 2801 runs.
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
