/*
 * Handles a debounced click in SaleOutActivityV3 that calls activity.empty(true). Every click is
 * reported to ViewAspect first. Only clicks more than minInterval after the last accepted one, or
 * clicks on a Checkable view, get through. The accepted time is kept on the view through
 * setLastClickTime, so a later click compares against it.
 */
package com.hp.salesout.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.gartedor.lib.tracker.point.ViewAspect
import com.ph.arch.lib.base.ViewTags
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class SaleOutActivityV3SingleClickListener(
    private val singcleClickView: View,
    private val minInterval: Long,
    private val activity: SaleOutActivityV3
) : View.OnClickListener {
    override fun onClick(v: View) {
        // report the click to the tracker aspect
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, v)
        // Reporting comes before debouncing, so dropped clicks are tracked too.
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val time = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:$time" +
                    ",lastClickTime:" + singcleClickView.getLastClickTime() +
                    "," + (singcleClickView is Checkable)
        )
        // With the last accepted click at 2000 ms and minInterval 1000, a click at 2800 ms is
        // dropped and one at 3100 ms proceeds.
        if (time - singcleClickView.getLastClickTime() > minInterval ||
            singcleClickView is Checkable
        ) {
            singcleClickView.setLastClickTime(time)
            // The view must be a Button; any other type throws ClassCastException before empty is
            // called.
            singcleClickView as Button
            activity.empty(true)
            LogUtil.log(
                "singleClick 1",
                "singleClick:${singcleClickView.getLastClickTime()}---${singcleClickView.getTag(
                    ViewTags.TAG_SINGLE_CLICK_ID
                ).toString()}"
            )
        }
    }

    companion object {
        /**
         * Created once and passed to makeJP on each click to describe this onClick to ViewAspect.
         */
        private val onClickStaticPart: JoinPoint.StaticPart = Factory(
            "ViewClick.kt",
            SaleOutActivityV3SingleClickListener::class.java
        ).let {
            it.makeSJP(
                "method-execution",
                it.makeMethodSig(
                    "11",
                    "onClick",
                    "com.hp.salesout.ui.add.SaleOutActivityV3\$initListener\$\$inlined\$singleClick\$1",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                25
            )
        }
    }
}
