/*
 * Gates a click behind permissions. The subclass's onClickView runs only if at least one of
 * operateCodes is granted under serviceCode, as answered by AppConfigHolder.hasPermission. A null
 * view or empty configuration is logged, reported through ErrorLogger and thrown. Denial logs and
 * shows a toast. Both fields are read on every click.
 */
package com.ph.arch.lib.common.business.utils

import android.text.TextUtils
import android.view.View
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.log.LogRecorder
import annotation.MethodAnnotation
import lib.android.base.core.view.toast.showDefault

/**
 * or 的关系
 */
abstract class PermissionByOrClickListener(var serviceCode: String, var operateCodes: ArrayList<String>) : View.OnClickListener {

    @MethodAnnotation
    override fun onClick(v: View?) {
        if (v == null) {
            LogRecorder.record("权限配置失败", "PermissionByOrClickListener 8:$serviceCode,$operateCodes")
            ErrorLogger.report("权限配置失败", "serviceCode:$serviceCode", "operateCodes:$operateCodes", "permissionSingleClick 8")
            throw IllegalArgumentException("PermissionClickListener v is null")
        }

        // Empty configuration counts as a setup error, not a denial, and the exception escapes
        // onClick.
        if (TextUtils.isEmpty(serviceCode) || operateCodes.size <= 0) {
            LogRecorder.record("权限配置失败", "PermissionByOrClickListener 7:$serviceCode,$operateCodes")
            ErrorLogger.report("权限配置失败", "serviceCode:$serviceCode", "operateCodes:$operateCodes", "permissionSingleClick 7")
            throw IllegalArgumentException("PermissionClickListener serviceCode or operateCode is empty")
        }

        var hasPermission = false
        // For example, with codes [a, b, c] and only b granted, a and b are checked and the loop
        // then stops, so c is never queried.
        for (operCode in operateCodes) { //有一个权限则放行
            if (AppConfigHolder.hasPermission(serviceCode, operCode)) {
                hasPermission = true
                break
            }
        }

        if (hasPermission) {
            onClickView(v)
        } else {
            LogRecorder.record("没有该操作的权限",  "PermissionByOrClickListener:$serviceCode,$operateCodes")
            // The toast uses the clicked view's own context.
            v.context.showDefault("您没有该操作的权限，请重新登录或联系管理员")
        }
    }

    /**
     * Runs only after a granted check, and always with a non-null view.
     */
    abstract fun onClickView(v: View)
}
