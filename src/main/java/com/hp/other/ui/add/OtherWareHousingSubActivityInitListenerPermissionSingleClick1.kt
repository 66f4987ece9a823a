/*
 * Debounces clicks on singleClickView by a timestamp stored on that view, then checks AppConfig
 * for serviceCode and operateCode. If the permission is granted, it sets the activity's quitFlag
 * to true and then calls add(). If not, it shows a toast.
 */
package com.hp.other.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

// Debounced click that checks the operate permission before adding and quitting
class OtherWareHousingSubActivityInitListenerPermissionSingleClick1
    (
    private val singleClickView: View,
    private val time: Long,
    private val permissionView: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val activity: OtherWareHousingSubActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${singleClickView.getLastClickTime()},${singleClickView is Checkable}"
        )
        // The gap must be strictly greater than time. Example: with time 500 and the last click at
        // 1000, a click at 1400 gives 400 and is dropped, while a click at 1600 passes. Checkable
        // views always pass.
        if (currentTimeMillis - singleClickView.getLastClickTime() > time||singleClickView is Checkable) {
            // The timestamp is set before the permission check, so a denied click also restarts
            // the debounce window.
            singleClickView.setLastClickTime(currentTimeMillis)

            val vPermission = permissionView
            LogUtil.log("permissionSingleClick 3", "serviceCode:${serviceCode},operateCode:${operateCode}")
            if (AppConfig.hasPermission(serviceCode, operateCode)) {
                val button = permissionView as Button
                // The flag is written before add() runs, so the flag is already set during that
                // call.
                activity.quitFlag = true
                activity.add()
            } else {
                // The toast uses permissionView's context and a fixed message.
                ToastUtils.showDefault(vPermission.getContext(), "您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.log("singleClick 1", "singleClick:${singleClickView.getLastClickTime()}---${singleClickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
