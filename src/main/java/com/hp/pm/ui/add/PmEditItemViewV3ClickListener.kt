/*
 * Same throttled click handling as the PmEditItemView listener, but bound to PmEditItemViewV3.
 * Each accepted click stamps singleClickView with the current time and then passes owner.item to
 * the owner's mOnItemOperationListener, so later clicks are judged against that stamp.
 */
package com.hp.pm.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.base.ViewTags

/** Click listener that ignores repeated clicks on [singleClickView] within [time] milliseconds. */
class PmEditItemViewV3ClickListener(private val singleClickView: View, private val time: Long, private val owner: PmEditItemViewV3) : View.OnClickListener {

    /**
     * The view argument is ignored; the last click time is read from and written to
     * singleClickView only.
     */
    override fun onClick(view: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // A zero time lets any click that is at least one millisecond after the last one through.
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + singleClickView.getLastClickTime() + "," + (singleClickView is Checkable))

        /** Checkable views are never throttled.  */
        if (currentTimeMillis - singleClickView.getLastClickTime() > time || singleClickView is Checkable) {
            /** Update last click time.  */
            singleClickView.setLastClickTime(currentTimeMillis)

            // Nothing is delivered when the owner has no listener, but the stored time has already
            // been updated.
            owner.mOnItemOperationListener?.onItemClick(owner.item)

            // If the view has no TAG_SINGLE_CLICK_ID tag, the log shows the text "null".
            LogUtil.log("singleClick 1", "singleClick:" + singleClickView.getLastClickTime() + "---" + singleClickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }
}
