/*
 * Debounced submit button handlers for PmMultiActivity and PmMultiActivityV3. They submit only
 * when the user holds the given service and operation permission. An accepted tap first stamps its
 * time on the clicked view and then checks `AppConfig.hasPermission(serviceCode, operateCode)`. If
 * the check passes, it calls `submitFifo` or `submitNormal` depending on `isFifoModule`. If not,
 * it shows a toast and nothing is submitted.
 */
package com.hp.pm.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

internal class PermissionSingleClickListener(
    private val view: View,
    private val time: Long,
    private val permissionView: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val activity: PmMultiActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        //防止重复点击
        //两种控件
        // 1. 可以重复点击，
        // 2. 不可以重复点击 在这里设置点击时间
        val current = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:" + current + ",lastClickTime:" + view.getLastClickTime() + "," + (view is Checkable)
        )

        // More than `time` ms must pass since the stored click, and Checkable views skip this
        // wait. Example: with time=1000, taps at 0 and 800 submit once.
        if (current - view.getLastClickTime() > time || view is Checkable) {
            // The time is stamped before the permission check, so a denied tap also starts a new
            // wait window.
            view.setLastClickTime(current)
            LogUtil.log("permissionSingleClick 3",
                "serviceCode:$serviceCode,operateCode:$operateCode"
            )
            if (AppConfig.hasPermission(
                    serviceCode,
                    operateCode
                )
            ) {
                // `permissionView` must be a Button, or this cast throws before any submit is
                // sent.
                val button = permissionView as Button
                // The module flag picks the submit path, and exactly one of the two is called for
                // each accepted tap.
                if (activity.isFifoModule) activity.submitFifo() else activity.submitNormal()
            } else {

                // The toast uses `permissionView`'s context, so that view must still be attached
                // to a live context when this runs.
                ToastUtils.showDefault(
                    permissionView.context,
                    "您没有该操作的权限，请重新登录或联系管理员"
                )

            }

            LogUtil.log(
                "singleClick 1",
                "singleClick:" + view.getLastClickTime() + "---" + view.getTag(
                    ViewTags.TAG_SINGLE_CLICK_ID
                ).toString()
            )
        }
    }
}

/**
 * V3 version with the same debounce, permission check and submit choice, calling
 * PmMultiActivityV3.
 */
internal class PermissionSingleClickListenerV3(
    private val clickView: View,
    private val time: Long,
    private val permissionView: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val activity: PmMultiActivityV3,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + clickView.getLastClickTime() + "," + (clickView is Checkable))
        // Checkable views pass at once. Other views need more than `time` ms since the last
        // accepted tap stored on `clickView`.
        if (currentTimeMillis - clickView.getLastClickTime() > time || clickView is Checkable) {
            clickView.setLastClickTime(currentTimeMillis)
            // 添加权限点判断
            LogUtil.log("permissionSingleClick 3", "serviceCode:" + serviceCode + ",operateCode:" + operateCode)
            if (AppConfig.hasPermission(serviceCode, operateCode)) {
                // `permissionView` must be a Button here as well, or the cast throws and neither
                // submit runs.
                val thisButton = permissionView as Button
                if (activity.isFifoModule) {
                    activity.submitFifo()
                } else {
                    activity.submitNormal()
                }
            } else {
                // The permission is checked on every accepted tap, so a permission granted later
                // takes effect on the next tap without rebuilding this listener.
                ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.log("singleClick 1", "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }
}
