/*
 * Debounces clicks on clickView and runs the activity's empty(true) for each accepted click. Each
 * onClick reports the click to ViewAspect first. It then compares the current time with the last
 * accepted time kept for clickView. Only accepted clicks overwrite that time, so a burst of taps
 * doesn't keep pushing the window forward.
 */
package com.hp.salesreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.gartedor.lib.tracker.point.ViewAspect
import com.ph.arch.lib.base.ViewTags
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 防止某个View多次点击ClickListener.
 * @param minInterval 最小点击间隔，小于这个时间内的点击事件都是无效的。
 */
class SaleReturnActivityClickListener(
        private val clickView: View,
        private val minInterval: Long,
        private val activity: SaleReturnActivity) :
        View.OnClickListener {

    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(staticPart, this, this, v)
        // This runs before the debounce check, so the tracker also sees dropped clicks.
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${clickView.getLastClickTime()},${clickView is Checkable}")
        // The test is strictly greater-than: with minInterval 500 and the last accepted click at
        // 1000, a click at 1500 is dropped and one at 1501 passes; Checkable views always pass.
        if (currentTimeMillis - clickView.getLastClickTime() > minInterval || clickView is Checkable) {
            clickView.setLastClickTime(currentTimeMillis)
            activity.empty(true)
            LogUtil.d("singleClick 1", "singleClick:${clickView.getLastClickTime()}---${clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }

    companion object {
        // Join point handed to the click tracking aspect.
        private val staticPart: JoinPoint.StaticPart

        /**
         * Built once when the companion loads, so every click reuses one static part for its join
         * point.
         */
        init {
            val factory = Factory("ViewClick.kt", SaleReturnActivityClickListener::class.java)
            staticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                            "11", "onClick",
                            "com.hp.salesreturn.ui.add.SaleReturnActivity\$initListener\$\$inlined\$singleClick\$1",
                            "android.view.View", "it", "", "void"
                    ),
                    25
            )
        }
    }
}
