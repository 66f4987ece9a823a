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

class PermissionSingleClickListener(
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
        // A click within time ms of the last accepted one is dropped, except on Checkable views,
        // which are never throttled. For example, with time 500 and the last click at 1000, a
        // click at 1400 is ignored and one at 1600 passes.
        if (currentTimeMillis - clickView.getLastClickTime() > time || clickView is Checkable) {
            // The timestamp is stored before the permission check, so a denied click still starts
            // a new throttle window.
            clickView.setLastClickTime(currentTimeMillis)
            // 添加权限点判断
            LogUtil.log("permissionSingleClick 3", "serviceCode:" + serviceCode + ",operateCode:" + operateCode)
            if (AppConfig.hasPermission(serviceCode, operateCode)) {
                val thisButton = permissionView as Button
                if (activity.isFifoModule) {
                    activity.submitFifo()
                } else {
                    activity.submitNormal()
                }
            } else {
                ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.log("singleClick 1", "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }
}
