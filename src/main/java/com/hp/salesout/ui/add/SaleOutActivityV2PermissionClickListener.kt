/*
 * Guards the submit click of SaleOutActivityV2. Every click is reported to ViewAspect. Clicks
 * within minInterval of the last accepted one are dropped unless the view is Checkable. An
 * accepted click goes through only if AppConfig.hasPermission grants serviceCode and operateCode.
 * A permitted click submits via submitFifo when the activity's isFifoModule is true and via
 * submitNormal otherwise; a refused click shows a toast. The debounce time is kept on
 * singcleClickView, while the Button cast and the toast context come from permissionView.
 */
package com.hp.salesout.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.gartedor.lib.tracker.point.ViewAspect
import toast.ToastUtils
import com.ph.arch.lib.base.ViewTags
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Click listener based on [SaleOutActivityV2.initListener]
 *
 * @property singcleClickView view which wants SINGLE CLICK feature only
 * @property minInterval min click interval to make the SINGLE CLICK effect
 * @property permissionView view which wants permisiion control only
 * @property activity activity instance to invoke activity method
 * @property serviceCode service code of permission
 * @property operateCode operate code of permission
 */
class SaleOutActivityV2PermissionClickListener(
    private val singcleClickView: View,
    private val minInterval: Long,
    private val permissionView: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val activity: SaleOutActivityV2
) : View.OnClickListener {
    override fun onClick(v: View) {
        // report the click to the tracker aspect
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, v)
        // This is reported before debouncing, so the tracker also records clicks that are later
        // dropped.
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val time = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:$time" +
                    ",lastClickTime:" + singcleClickView.getLastClickTime() +
                    "," + (singcleClickView is Checkable)
        )
        // With minInterval 500, a click 300 ms after the last accepted one fails this test and
        // does nothing; a Checkable view always passes.
        if (time - singcleClickView.getLastClickTime() > minInterval ||
            singcleClickView is Checkable
        ) {
            // The time is stored before the permission check, so a refused click still starts a
            // new debounce window.
            singcleClickView.setLastClickTime(time)
            LogUtil.log(
                "permissionSingleClick 3",
                "serviceCode:$serviceCode,operateCode:$operateCode"
            )
            // Permission is asked on each accepted click, not cached in this listener.
            if (AppConfig.hasPermission(serviceCode, operateCode)) {
                // permissionView must be a Button; otherwise ClassCastException is thrown and no
                // submit happens.
                permissionView as Button
                // Exactly one submit path runs for each accepted, permitted click, chosen by
                // isFifoModule.
                if (activity.isFifoModule) {
                    activity.submitFifo()
                } else {
                    activity.submitNormal()
                }
            } else {
                // The toast says the user lacks permission for this action and should log in again
                // or contact an administrator.
                ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
            }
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
         * Created once and passed to makeJP on every click, it describes this onClick to
         * ViewAspect under the declaring type named in the string.
         */
        private val onClickStaticPart: JoinPoint.StaticPart = Factory(
            "ViewClick.kt",
            SaleOutActivityV2PermissionClickListener::class.java
        ).let {
            it.makeSJP(
                "method-execution",
                it.makeMethodSig(
                    "11",
                    "onClick",
                    "com.hp.salesout.ui.add.SaleOutActivityV2\$initListener\$\$inlined\$permissionSingleClick\$1",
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
