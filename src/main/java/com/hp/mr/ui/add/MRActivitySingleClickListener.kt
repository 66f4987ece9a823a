/*
 * Click listener that calls MRActivity.empty for each click that passes a time throttle on
 * clickedView. Every click is first reported to ViewAspect using a join-point description built
 * once in the companion object. The last accepted click time is stored on clickedView itself, so
 * any listener that reads that same stored time shares the throttle.
 */
package com.hp.mr.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.gartedor.lib.tracker.point.ViewAspect
import org.aspectj.lang.JoinPoint
import com.ph.arch.lib.base.ViewTags

/**
 * 防重复点击-单击
 */
class MRActivitySingleClickListener(private val clickedView: View, private val minInterval: Long, private val activity: MRActivity) : View.OnClickListener {
    override fun onClick(it: View?) {
        ViewAspect.aspectOf().beforeOnClickMethodCall(org.aspectj.runtime.reflect.Factory.makeJP(MRActivitySingleClickListener.onClickStaticPart, this, this, it))
        val currentTimeMilles: Long = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMilles + ",lastClickTime:" + clickedView.getLastClickTime() + "," + (clickedView is Checkable))
        // More than minInterval ms must pass since the stored time, unless clickedView is
        // Checkable. For example, with minInterval 500, clicks at 1000 and 1300 trigger empty only
        // once.
        if (currentTimeMilles - clickedView.getLastClickTime() > minInterval || clickedView is Checkable) {
            // The time is recorded before empty runs, so a click arriving while empty is still
            // running is measured from this click.
            clickedView.setLastClickTime(currentTimeMilles)
            (clickedView as Button).run {
                activity.empty()
            }
            LogUtil.log("singleClick 1", "singleClick:" + clickedView.getLastClickTime() + "---" + clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }

    companion object {

        private var onClickStaticPart: JoinPoint.StaticPart? = null

        init {
            initStaticParts()
        }

        /**
         * Called once from the companion init block, so the static part exists before any onClick
         * reads it.
         */
        private fun initStaticParts() {
            val factory = org.aspectj.runtime.reflect.Factory("ViewClick.kt", MRActivitySingleClickListener::class.java)
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.hp.mr.ui.add.MRActivity\$initListener\$\$inlined\$singleClick\$1", "android.view.View", "it", "", "void"), 25)
        }
    }
}
