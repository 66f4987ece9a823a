/*
 * Debounces clicks on clickView, then puts SaleReturnActivityV2.submit() behind a permission
 * check. Each onClick reports the click to ViewAspect. It accepts the click only if more than
 * minInterval ms have passed since the last accepted click, or if the view is Checkable. It then
 * records the new time and asks AppConfig.hasPermission with serviceCode and operateCode. A denial
 * shows a toast from permissionView's context instead of submitting.
 */
package com.hp.salesreturn.ui.add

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

/**
 * 防止某个View多次点击ClickListener.
 * @param minInterval 最小点击间隔，小于这个时间内的点击事件都是无效的。
 * @param permissionView 要权限控制的View.
 * @param serviceCode 权限控制的服务编码.
 * @param operateCode 权限控制的操作编码.
 */
class SaleReturnActivityV2PermissionClickListener(
    private val clickView: View,
    private val minInterval: Long,
    private val permissionView: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val activity: SaleReturnActivityV2
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(staticPart, this, this, v)
        // Tracking happens before the debounce check, so dropped clicks are reported too.
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${clickView.getLastClickTime()},${clickView is Checkable}")
        // With minInterval 500 and the last click at 1000, a click at 1500 is dropped because 500
        // is not greater than 500, and one at 1501 passes.
        if (currentTimeMillis - clickView.getLastClickTime() > minInterval || clickView is Checkable) {
            // The time is recorded even when permission is then denied, so a denied tap still
            // blocks repeats within minInterval.
            clickView.setLastClickTime(currentTimeMillis)
            LogUtil.d("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
            if (AppConfig.hasPermission(serviceCode, operateCode)) {
                activity.submit()
            } else {
                ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
            }

            LogUtil.d("singleClick 1", "singleClick:${clickView.getLastClickTime()}---${clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }

    companion object {
        // Join point handed to the click tracking aspect.
        private val staticPart: JoinPoint.StaticPart

        /**
         * Made once when the companion loads; each click builds its join point from this static
         * part.
         */
        init {
            val factory = Factory("ViewClick.kt", SaleReturnActivityV2PermissionClickListener::class.java)
            staticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "onClick",
                    "com.hp.salesreturn.ui.add.SaleReturnActivityV2\$initListener\$\$inlined\$permissionSingleClick\$1",
                    "android.view.View", "it", "", "void"
                ),
                25
            )
        }
    }
}
