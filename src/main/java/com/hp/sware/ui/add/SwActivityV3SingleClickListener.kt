/*
 * Handles a throttled click that calls empty(true) on SwActivityV3. Every click first passes a
 * join point to ViewAspect. A click is accepted only after more than time ms since the last
 * accepted click recorded on singleClickView, or at once when that view is Checkable.
 */
package com.hp.sware.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.gartedor.lib.tracker.point.ViewAspect
import com.ph.arch.lib.base.ViewTags
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** Throttled click that clears the form. */
class SwActivityV3SingleClickListener(private val singleClickView: View,
                                      private val time: Long,
                                      private val activity: SwActivityV3) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The tracker call runs even for clicks the throttle drops.
        val joinPoint = Factory.makeJP(`ajc$tjp_0`, this, this, view)
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${singleClickView.getLastClickTime()},${singleClickView is Checkable}")
        // Example: with time 300, a last click at 2000 and a click at 2250, the gap of 250 is not
        // above 300, so nothing happens.
        if (currentTimeMillis - singleClickView.getLastClickTime() > time || singleClickView is Checkable) {
            // The new time is stored before empty runs, so a repeat click during empty is
            // throttled.
            singleClickView.setLastClickTime(currentTimeMillis)
            activity.empty(true)
            LogUtil.log("singleClick 1", "singleClick:${singleClickView.getLastClickTime()}---${singleClickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }

    companion object {
        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null

        private fun `ajc$preClinit`() {
            // Created once per class load; `ajc$tjp_0` holds it for every makeJP call.
            val factory = Factory("ViewClick.kt", SwActivityV3SingleClickListener::class.java)
            `ajc$tjp_0` = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.hp.sware.ui.add.SwActivityV3\$initListener\$\$inlined\$singleClick$1", "android.view.View", "it", "", "void"), 25)
        }

        init {
            `ajc$preClinit`()
        }
    }
}
