/*
 * Clears the MRNoSourceEditViewV3 form on a throttled click. Each tap is first reported to the
 * view click tracker. Taps within time milliseconds of the last accepted one are then dropped,
 * unless clickedView is Checkable. An accepted tap calls resetForm and then empties the remark and
 * write-bill-no fields.
 */
package com.hp.mr.ui.add

import android.view.View
import android.widget.Checkable
import com.hp.mr.R
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.commonlib.widgets.SaleOutDetailView
import com.gartedor.lib.tracker.point.ViewAspect
import com.ph.arch.lib.base.ViewTags
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class SingleClickListener(
    private val clickedView: View,
    private val time: Long,
    private val editView: MRNoSourceEditViewV3
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, v)
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1","OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${clickedView.getLastClickTime()},${clickedView is Checkable}")
        // With time 500 and the last accepted tap at 2000, a tap at 2400 gives 400 and is ignored,
        // while a tap at 2600 gives 600 and runs.
        if (currentTimeMillis - (clickedView.getLastClickTime()) > time || clickedView is Checkable) {
            // The time is recorded before the reset, and only for accepted taps, so dropped taps
            // never extend the window.
            clickedView.setLastClickTime(currentTimeMillis)
            // Both cached lookups after the reset must resolve to a SaleOutDetailView, or the cast
            // throws.
            editView.resetForm()
            (editView.findViewCached(R.id.pm_remark_sv) as SaleOutDetailView).setContentMsg("")
            (editView.findViewCached(R.id.pm_write_bill_no_sd) as SaleOutDetailView).setContentMsg("")
            LogUtil.log("singleClick 1","singleClick:${clickedView.getLastClickTime()}---${clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }

    companion object {
        // Static part of the join point handed to the click tracker
        private val onClickStaticPart: JoinPoint.StaticPart

        /**
         * Built once, when the class loads, so each click only wraps its own arguments through
         * makeJP.
         */
        init {
            val factory = Factory("ViewClick.kt", SingleClickListener::class.java)
            onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "onClick",
                    "com.hp.mr.ui.add.MRNoSourceEditViewV3\$initListener\$\$inlined\$singleClick\$1",
                    "android.view.View", "it", "", "void"
                ),
                25
            )
        }
    }
}
