/*
 * Single-code version of the permission gate. Each click logs the codes, validates them and makes
 * one AppConfigHolder.hasPermission check. It then either runs the subclass's onClickView or shows
 * a denial toast. A null view is reported through ErrorLogger only and thrown, without a
 * LogRecorder entry.
 */
package com.ph.arch.lib.common.business.utils

import android.text.TextUtils
import android.view.View
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.log.LogRecorder
import annotation.MethodAnnotation
import lib.android.base.core.view.toast.showDefault

abstract class PermissionClickListener(var serviceCode: String, var operateCode: String) : View.OnClickListener {

    @MethodAnnotation
    override fun onClick(v: View?) {
        if (v == null) {
            ErrorLogger.report("权限配置失败", "serviceCode:$serviceCode", "operateCode:$operateCode", "permissionSingleClick 6")
            throw IllegalArgumentException("PermissionClickListener v is null")
        }

        // This log runs before validation, so clicks with bad configuration are logged too.
        LogUtil.log("PermissionClickListener", "serviceCode:$serviceCode,operateCode:$operateCode")
        // Either code being empty throws instead of being treated as a denial.
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            LogRecorder.record("权限配置失败", "PermissionClickListener:$serviceCode,$operateCode")
            ErrorLogger.report("权限配置失败", "serviceCode:$serviceCode", "operateCode:$operateCode", "permissionSingleClick 5")
            throw IllegalArgumentException("PermissionClickListener serviceCode or operateCode is empty")
        }

        // There is no fallback code: a missing grant for this one pair means denial.
        val hasPermission = AppConfigHolder.hasPermission(serviceCode, operateCode)
        if (hasPermission) {
            onClickView(v)
        } else {
            v.context.showDefault("您没有该操作的权限，请重新登录或联系管理员")
            LogRecorder.record("没有该操作的权限",  "PermissionClickListener:$serviceCode,$operateCode")
        }
    }

    /**
     * Called only when the single permission is granted. The view is never null here.
     */
    abstract fun onClickView(v: View)
}
