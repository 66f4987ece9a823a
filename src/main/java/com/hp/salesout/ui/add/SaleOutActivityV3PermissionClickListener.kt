/*
 * Guards the submit click of SaleOutActivityV3. Each click is reported to ViewAspect. Repeats
 * within minInterval of the last accepted click are dropped unless the view is Checkable. An
 * accepted click submits only if AppConfig.hasPermission grants serviceCode and operateCode. It
 * goes through submitFifo when isFifoModule is true and through submitNormal otherwise; without
 * permission it shows a toast. The debounce time lives on singcleClickView, while the Button cast
 * and the toast context use permissionView.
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

class SaleOutActivityV3PermissionClickListener(
        private val singcleClickView: View,
        private val minInterval: Long,
        private val permissionView: View,
        private val serviceCode: String,
        private val operateCode: String,
        private val activity: SaleOutActivityV3
) : View.OnClickListener {
    override fun onClick(v: View) {
        // report the click to the tracker aspect
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, v)
        // This is reported before debouncing, so the tracker also records dropped clicks.
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val time = System.currentTimeMillis()
        LogUtil.log(
                "singleClick 1",
                "OnClick--currentTimeMilles:$time" +
                        ",lastClickTime:" + singcleClickView.getLastClickTime() +
                        "," + (singcleClickView is Checkable)
        )
        // With minInterval 500, a click 300 ms after the last accepted one does nothing; a
        // Checkable view always passes.
        if (time - singcleClickView.getLastClickTime() > minInterval ||
                singcleClickView is Checkable
        ) {
            // The time is stored before the permission check, so a refused click also restarts the
            // debounce window.
            singcleClickView.setLastClickTime(time)
            LogUtil.log(
                    "permissionSingleClick 3",
                    "serviceCode:$serviceCode,operateCode:$operateCode"
            )
            // Permission is asked on each accepted click, not cached in this listener.
            if (AppConfig.hasPermission(serviceCode, operateCode)) {
                // permissionView must be a Button; otherwise ClassCastException is thrown and
                // neither submit runs.
                permissionView as Button
                if (activity.isFifoModule) {//FIFO提交
                    activity.submitFifo()
                } else {//普通提交
                    activity.submitNormal()
                }
            } else {
                // The toast says the user lacks permission and should log in again or contact an
                // administrator.
                ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.log(
                    "singleClick 1",
                    "singleClick:${singcleClickView.getLastClickTime()}---${singcleClickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}"
            )
        }
    }

    companion object {
        /**
         * Created once and passed to makeJP on every click to describe this onClick to ViewAspect.
         */
        private val onClickStaticPart: JoinPoint.StaticPart = Factory(
                "ViewClick.kt",
                SaleOutActivityV3PermissionClickListener::class.java
        ).let {
            it.makeSJP(
                    "method-execution",
                    it.makeMethodSig(
                            "11",
                            "onClick",
                            "com.hp.salesout.ui.add.SaleOutActivityV3\$initListener\$\$inlined\$permissionSingleClick\$1",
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
