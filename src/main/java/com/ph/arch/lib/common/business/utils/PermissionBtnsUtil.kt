/*
 * Gates button actions on a permission check. The callback runs only when AppConfigHolder reports
 * that the user holds the service and operation pair. Otherwise the user sees a toast and the
 * callback is skipped.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context
import android.text.TextUtils
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.log.LogUtil
import toast.ToastUtils

object PermissionBtnsUtil {
    /** Other spelling the screens reach this util by (PermissionBtnsUtil.ActivityNavigator.checkPermission). */
    val ActivityNavigator get() = this

    fun checkBtnsPermission(context: Context, serviceCode: String, operateCode: String, callBack: (message: String) -> Unit) {
        // Empty codes are a configuration error: they are logged, reported and thrown, so the
        // click handler fails instead of passing through.
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            LogUtil.info("权限配置失败", "PermissionBtnsUtil:" + serviceCode + "," + operateCode)
            ErrorLogger.report("权限配置失败", "serviceCode:$serviceCode", "operateCode:$operateCode", "permissionSingleClick 9")
            throw IllegalArgumentException("checkBtnsPermission serviceCode or operateCode is empty")
        }
        if (AppConfig.AppConfigHolder.hasPermission(serviceCode, operateCode)) {
            // An empty message means the check passed; the callback is never given any other text.
            callBack("")
        } else {
            LogUtil.info("没有该操作的权限", "PermissionBtnsUtil:" + serviceCode + "," + operateCode)
            ToastUtils.showDefault(context,"您没有该操作的权限，请重新登录或联系管理员")
        }
    }

    /**
     * Same check under the name the screens call.
     */
    fun checkPermission(context: Context, serviceCode: String, operateCode: String, callBack: (message: String) -> Unit) =
        checkBtnsPermission(context, serviceCode, operateCode, callBack)
}
