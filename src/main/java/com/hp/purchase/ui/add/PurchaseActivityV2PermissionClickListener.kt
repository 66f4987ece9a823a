/*
 * Guards the PurchaseActivityV2 submit button in two steps. A click must first pass a per-view
 * time throttle, whose last accepted time is stored on singleClickView. AppConfig.hasPermission
 * then checks serviceCode and operateCode. Only clicks that pass both reach activity.submit(); a
 * click that fails the permission check shows a toast on permissionView instead.
 */
package com.hp.purchase.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

class PurchaseActivityV2PermissionClickListener(
    private val singleClickView: View,
    private val clickInterval: Long,
    private val permissionView: View,
    private val serviceCode : String,
    private val operateCode : String,
    private val activity: PurchaseActivityV2


) : View.OnClickListener {
    /**
     * The throttle always uses singleClickView, and the argument passed in is ignored.
     */
    override fun onClick(it: View?) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${singleClickView.getLastClickTime()},${singleClickView is Checkable}")
        //expected delay (current time - last click time > clickInterval)
        if (currentTimeMilles - singleClickView.getLastClickTime() > clickInterval || singleClickView is Checkable) {
            // Accepted only when more than clickInterval ms have passed, for example 600 ms after
            // the last accepted click with a 500 ms interval, or whenever the view is Checkable.
            // The time is recorded before the permission check, so a denied click also blocks
            // retries during the interval.
            singleClickView.setLastClickTime(currentTimeMilles)
            LogUtil.d("permissionSingleClick 3", "serviceCode:${serviceCode},operateCode:${operateCode}")
            // Permission is checked again on every accepted click, not cached when the listener is
            // built.
            if (AppConfig.hasPermission(serviceCode, operateCode)){
                (permissionView as Button).run {
                    activity.submit()
                }
            }
            else{
                // On a denied click, a toast tells the user they lack permission and should log in
                // again or contact an administrator; nothing is submitted.
                ToastUtils.showDefault(permissionView.context,"您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.d("singleClick 1", "singleClick:${singleClickView.getLastClickTime()}---${singleClickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
