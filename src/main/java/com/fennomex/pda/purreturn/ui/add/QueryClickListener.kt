/*
 * Starts queryReceiveData on PurReturnActivityV3 when the view is clicked, debounced on clickView.
 * The last accepted time is kept through clickView's getLastClickTime and setLastClickTime, and a
 * tap no more than [time] ms after it is dropped unless clickView is Checkable.
 */
package com.fennomex.pda.purreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.ViewTags
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime

class QueryClickListener(private val clickView: View,
                         private val time: Long, private val activity: PurReturnActivityV3) :
  View.OnClickListener {
  override fun onClick(it: View) {
    val currentTimeMilles = System.currentTimeMillis()
    LogUtil.log(
      "singleClick 1",
      "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickView.getLastClickTime()},${clickView is Checkable}"
    )
    // Ignore repeated clicks within [time] ms; checkable views are always handled
    if (currentTimeMilles - clickView.getLastClickTime() > time || clickView is Checkable) {
      // The time is stamped before the query starts. With time 500 and a stamp of 1000, a tap at
      // 1500 gives a difference of 500, which is not greater than 500, so it is dropped.
      clickView.setLastClickTime(currentTimeMilles)
      activity.queryReceiveData()
      LogUtil.log(
        "singleClick 1",
        "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(
          ViewTags.TAG_SINGLE_CLICK_ID
        ).toString()
      )
    }
  }

}
