/*
 * Click listener for MRNoSourceEditView that resets the edit form when a click passes a time
 * throttle on clickedView. It reports each click to ViewAspect, compares the current time with the
 * last accepted click time stored on clickedView, and on success clears the form and two text
 * fields. The join-point description is built once in the companion object and shared by every
 * instance.
 */
package com.hp.mr.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.hp.mr.ViewIdRegistry
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.commonlib.widgets.SaleOutDetailView
import com.gartedor.lib.tracker.point.ViewAspect
import org.aspectj.lang.JoinPoint
import com.ph.arch.lib.base.ViewTags

/**
 * 防重复点击-单击
 */
class MRNoSourceEditViewSingleClickListener(private val clickedView: View, private val minInterval: Long, private val editView: MRNoSourceEditView) : View.OnClickListener {
    override fun onClick(it: View?) {
        ViewAspect.aspectOf().beforeOnClickMethodCall(org.aspectj.runtime.reflect.Factory.makeJP(MRNoSourceEditViewSingleClickListener.onClickStaticPart, this, this, it))
        val currentTimeMilles: Long = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMilles + ",lastClickTime:" + clickedView.getLastClickTime() + "," + (clickedView is Checkable))
        // Clicks within minInterval ms of the last accepted one are ignored unless clickedView is
        // Checkable. For example, with minInterval 500, taps at 0 and 300 reset the form only
        // once.
        if (currentTimeMilles - clickedView.getLastClickTime() > minInterval || clickedView is Checkable) {
            // The time is stored before the reset runs, so the next click is measured from this
            // one.
            clickedView.setLastClickTime(currentTimeMilles)
            (clickedView as Button).run {
                // resetForm runs first. The remark and write-bill-no fields are then blanked
                // separately. Both ids must exist in editView, because calling setContentMsg on a
                // missing view throws.
                editView.resetForm()
                editView.findViewById<SaleOutDetailView>(ViewIdRegistry.pm_remark_sv).setContentMsg("")
                editView.findViewById<SaleOutDetailView>(ViewIdRegistry.pm_write_bill_no_sd).setContentMsg("")
            }
            // This log line runs only for accepted clicks, after the reset has finished.
            LogUtil.log("singleClick 1", "singleClick:" + clickedView.getLastClickTime() + "---" + clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }

    companion object {

        private var onClickStaticPart: JoinPoint.StaticPart? = null

        init {
            initStaticParts()
        }

        /**
         * Called once from the companion init block, so every instance reports the same static
         * part to ViewAspect.
         */
        private fun initStaticParts() {
            val factory = org.aspectj.runtime.reflect.Factory("ViewClick.kt", MRNoSourceEditViewSingleClickListener::class.java)
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.hp.mr.ui.add.MRNoSourceEditView\$initListener\$\$inlined\$singleClick\$1", "android.view.View", "it", "", "void"), 25)
        }
    }
}
