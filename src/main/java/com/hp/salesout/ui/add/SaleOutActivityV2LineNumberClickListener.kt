/*
 * Handles clicks on a SaleOutActivityV2 view that opens SoutSelectLineNumberActivity. Each click
 * is first reported to ViewAspect. A click then goes through only if it comes more than
 * minInterval after the last accepted click, or if the view is Checkable. An accepted click checks
 * the activity's materialId, its id and the shipment-bill field text before navigating. The last
 * accepted time is stored on the view itself through getLastClickTime/setLastClickTime, so the
 * debounce state lives with the view, not with this listener.
 */
package com.hp.salesout.ui.add

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.hp.salesout.ViewIds
import com.hp.salesout.ui.linenumber.SoutSelectLineNumberActivity
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.widgets.SaleOutDetailView
import com.gartedor.lib.tracker.point.ViewAspect
import com.ph.arch.lib.base.ViewTags
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class SaleOutActivityV2LineNumberClickListener(
    private val singcleClickView: View,
    private val minInterval: Long,
    private val activity: SaleOutActivityV2
) : View.OnClickListener {
    override fun onClick(v: View) {
        // report the click to the tracker aspect
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, v)
        // This runs before the debounce test, so ViewAspect also sees clicks that are then
        // dropped.
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val time = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:$time" +
                    ",lastClickTime:" + singcleClickView.getLastClickTime() +
                    "," + (singcleClickView is Checkable)
        )
        // With minInterval 500 and the last accepted click at 1000 ms, a click at 1400 ms (gap
        // 400) is dropped and one at 1600 ms (gap 600) passes; a Checkable view skips the test
        // entirely.
        if (time - singcleClickView.getLastClickTime() > minInterval ||
            singcleClickView is Checkable
        ) {
            // Only accepted clicks move the stored time, so dropped clicks do not extend the quiet
            // window.
            singcleClickView.setLastClickTime(time)
            // The view must be a TextView; any other type throws ClassCastException before
            // validation runs.
            singcleClickView as TextView
            val materialId = activity.materialId
            val planID = activity.id
            val materialDesc = activity.findViewById<SaleOutDetailView>(ViewIds.sout_shipment_bill_sd).editText
            // The checks stop at the first failure, each with its own toast: first a missing
            // material id (prompt built from BusinessUtils' barcode label), then a missing id,
            // then empty shipment-bill text.
            if (materialId.isNullOrEmpty()) {
                activity.showToast("请先输入${BusinessUtils.getBarCodeLabelUnMustStringV2()}")
            } else if (planID.isNullOrEmpty()) {
                activity.showToast("请输入正确的发货单号")
            } else if (materialDesc.isNullOrEmpty()) {
                activity.showToast("请输入发货单号")
            } else {
                // The checks above guarantee that all three values are non-empty, so the !! cannot
                // throw here.
                SoutSelectLineNumberActivity.start(activity, planID, materialId, materialDesc!!)
            }
            LogUtil.log(
                "singleClick 1",
                "singleClick:${singcleClickView.getLastClickTime()}---${singcleClickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}"
            )
        }
    }

    companion object {
        /**
         * Built once per class and reused by makeJP on every click, it describes an onClick
         * method-execution join point whose declaring type is the string given below.
         */
        private val onClickStaticPart: JoinPoint.StaticPart = Factory(
            "ViewClick.kt",
            SaleOutActivityV2LineNumberClickListener::class.java
        ).let {
            it.makeSJP(
                "method-execution",
                it.makeMethodSig(
                    "11",
                    "onClick",
                    "com.hp.salesout.ui.add.SaleOutActivityV2\$initListener\$\$inlined\$singleClick\$2",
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
