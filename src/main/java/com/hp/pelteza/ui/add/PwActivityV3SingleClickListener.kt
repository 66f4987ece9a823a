/*
 * Debounced click handler that sends each click to ViewAspect first. It then calls empty(true) on
 * the activity only when the gap since the last accepted click on clickView exceeds time, or
 * immediately when clickView is Checkable.
 */
package com.hp.pelteza.ui.add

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

class PwActivityV3SingleClickListener(
    private val clickView: View,
    private val time: Long,
    private val activity: PwActivityV3
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Click tracking advice for this onClick execution
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, it)
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.instance.log("singleClick 1","OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickView.getLastClickTime()},${clickView is Checkable}")
        // With time = 1000 and a last click at 3000, a click at 3600 (gap 600) is ignored and one
        // at 4200 (gap 1200) is accepted.
        if (currentTimeMilles - clickView.getLastClickTime() > time || clickView is Checkable) {
            clickView.setLastClickTime(currentTimeMilles)

            // clickView must be a Button; otherwise this cast throws after the new time is stored,
            // and empty is not called.
            clickView as Button
            activity.empty(true)

            LogUtil.instance.log("singleClick 1","singleClick:${clickView.getLastClickTime()}---${clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")

        }
    }

    companion object {
        private val onClickStaticPart: JoinPoint.StaticPart

        /**
         * The static part is created once for the class and shared by every join point made in
         * onClick.
         */
        init {
            val factory = Factory("ViewClick.kt", PwActivityV3SingleClickListener::class.java)
            onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("11", "onClick", "com.hp.pelteza.ui.add.PwActivityV3\$initListener\$\$inlined\$singleClick\$1", "android.view.View", "it", "", "void"),
                25
            )
        }
    }
}
