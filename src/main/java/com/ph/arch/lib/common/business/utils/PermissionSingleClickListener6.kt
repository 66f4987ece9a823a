/*
 * This debounces clicks on thisSingleClick, checks the fixed service and operate codes with
 * AppConfig, and then forwards to the wrapped listener or shows a toast. The debounce stamp is
 * stored on thisSingleClick through extension helpers, so any other listener that uses the same
 * helpers on that view shares its timing. Checkable views are never debounced.
 */
package com.ph.arch.lib.common.business.utils

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

/**
 * Debounced, permission-gated wrapper around onClickListener, with codes fixed at
 * construction.
 */
class PermissionSingleClickListener6(
    private val thisSingleClick: View,
    private val time: Long,
    private val thisPermissionSingleClick: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val onClickListener: View.OnClickListener
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${thisSingleClick.getLastClickTime()},${thisSingleClick is Checkable}"
        )
        // The elapsed time must exceed time. For example, with time 400 and a last stamp at 7000,
        // a click at 7400 is dropped and one at 7401 goes through.
        if (currentTimeMilles - thisSingleClick.getLastClickTime() > time || thisSingleClick is Checkable) {
            // The stamp is set before the permission check, so the interval restarts even when the
            // click is refused.
            thisSingleClick.setLastClickTime(currentTimeMilles)
            // 权限校验
            LogUtil.log(
                "permissionSingleClick 4",
                "serviceCode:$serviceCode,operateCode:$operateCode"
            )
            if (AppConfig.hasPermission(
                    serviceCode, operateCode
                )
            ) {
                // The wrapped listener gets thisPermissionSingleClick, not the view
                // argument.
                onClickListener.onClick(thisPermissionSingleClick)
            } else {
                // The wrapped listener is not called on refusal, so only the toast shows.
                ToastUtils.showDefault(
                    thisPermissionSingleClick.context, "您没有该操作的权限，请重新登录或联系管理员"
                )
            }
            // This log is reached only for clicks that got past the debounce.
            LogUtil.log(
                "singleClick 1",
                "singleClick:${thisSingleClick.getLastClickTime()}---${thisSingleClick.getTag(
                    ViewTags.TAG_SINGLE_CLICK_ID
                ).toString()}"
            )
        }
    }
}
