/*
 * Calls empty(true) on PurReturnActivityV3 and then clears the purchase remark view on a click.
 * Clicks are debounced per clickView: the last accepted time is read and written through
 * clickView's getLastClickTime and setLastClickTime, so any listener using that same view shares
 * one window.
 */
package com.fennomex.pda.purreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.ViewTags
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.commonlib.widgets.SaleOutDetailView
import com.fennomex.pda.purreturn.ViewIds

class ClearClickListener(
  private val clickView: View, private val time: Long, private val
  activity: PurReturnActivityV3
) : View.OnClickListener {
  override fun onClick(it: View) {
    val currentTimeMilles = System.currentTimeMillis()
    LogUtil.log(
      "singleClick 1",
      "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickView.getLastClickTime()}," + "${clickView is Checkable}"
    )
    // Ignore repeated clicks within [time] ms; checkable views are always handled
    if ((currentTimeMilles - clickView.getLastClickTime()) > time || clickView is Checkable) {
      // The time is stamped before the work runs. With time 500 and a stamp of 1000, a tap at 1400
      // is dropped and a tap at 1600 runs.
      clickView.setLastClickTime(currentTimeMilles)
      activity.empty(true)
      activity.findViewById<SaleOutDetailView>(ViewIds.purchase_remark).clear()
      LogUtil.log(
        "singleClick 1",
        "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID)
          .toString()
      )
    }
  }

}
