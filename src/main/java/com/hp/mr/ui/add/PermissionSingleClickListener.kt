/*
 * Reports each click to the view click tracker, then drops it if it comes within time milliseconds
 * of the last accepted click. An accepted click submits the record through editView, but only when
 * AppConfig grants the serviceCode and operateCode permission.
 */
package com.hp.mr.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.gartedor.lib.tracker.point.ViewAspect
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class PermissionSingleClickListener(
    private val clickedView: View,
    private val time: Long,
    private val permissionView: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val editView: MRNoSourceEditViewV3
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, v)
        // The tracker sees every tap, including the ones the throttle below then drops.
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1","OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${clickedView.getLastClickTime()},${clickedView is Checkable}")
        // With time 500 and the last accepted click at 1000, a tap at 1300 gives 300, which is not
        // above 500, so it is ignored; a tap at 1600 gives 600 and passes. Checkable views always
        // pass.
        if (currentTimeMillis - (clickedView.getLastClickTime()) > time || clickedView is Checkable) {
            // Only accepted clicks are stored, so ignored taps do not push the window forward.
            clickedView.setLastClickTime(currentTimeMillis)
            LogUtil.log("permissionSingleClick 3","serviceCode:$serviceCode,operateCode:$operateCode")
            if (AppConfig.hasPermission(serviceCode, operateCode)) {
                editView.submitRecord()
            } else {
                // Without permission nothing is submitted, and a toast is shown on
                // permissionView's context instead.
                ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.log("singleClick 1","singleClick:${clickedView.getLastClickTime()}---${clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }

    companion object {
        // Static part of the join point handed to the click tracker
        private val onClickStaticPart: JoinPoint.StaticPart

        /**
         * Builds the static join point once, when the class loads, so each click only passes its
         * own arguments to makeJP.
         */
        init {
            val factory = Factory("ViewClick.kt", PermissionSingleClickListener::class.java)
            onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "onClick",
                    "com.hp.mr.ui.add.MRNoSourceEditViewV3\$initListener\$\$inlined\$permissionSingleClick\$1",
                    "android.view.View", "it", "", "void"
                ),
                25
            )
        }
    }
}
