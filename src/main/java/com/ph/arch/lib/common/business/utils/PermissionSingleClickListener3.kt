/*
 * This is a debounce and permission gate that hands accepted clicks to a wrapped
 * View.OnClickListener instead of a lambda. The codes sit in Ref.ObjectRef holders and are read
 * each time, so later changes by the caller take effect. The debounce stamp lives on
 * thisSingleClick, and it may be a different view from thisPermissionSingleClick, the one the
 * delegate and the toast use.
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
import kotlin.jvm.internal.Ref

class PermissionSingleClickListener3(
    private val thisSingleClick: View,
    private val time: Long,
    private val thisPermissionSingleClick: View,
    private val serviceCode: Ref.ObjectRef<String>,
    private val operateCode: Ref.ObjectRef<String>,
    private val onClickListener: View.OnClickListener
) :
    View.OnClickListener {

    /**
     * Debounce, then permission check, then delegate to onClickListener. Nothing runs for a
     * dropped click.
     */
    override fun onClick(view: View?) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${thisSingleClick.getLastClickTime()},${thisSingleClick is Checkable}"
        )
        // Example: with time 1000 and the last click at 5000, a click at 5800 gives a gap of 800,
        // which is not above 1000, so nothing runs. A click at 6001 proceeds. Checkable views
        // bypass this check.
        if (currentTimeMilles - thisSingleClick.getLastClickTime() > time || thisSingleClick is Checkable) {
            // Stamping happens first, so even a click that is refused permission counts toward the
            // next interval.
            thisSingleClick.setLastClickTime(currentTimeMilles)
            // 权限校验
            LogUtil.log(
                "permissionSingleClick 2",
                "serviceCode:${serviceCode.element},operateCode:${operateCode.element}"
            )
            if (AppConfig.hasPermission(
                    serviceCode.element, operateCode.element
                )
            ) {
                // The delegate receives thisPermissionSingleClick, not the view that was actually
                // clicked.
                onClickListener.onClick(thisPermissionSingleClick)
            } else {
                ToastUtils.showDefault(
                    thisPermissionSingleClick.context, "没有该操作的权限，请重新登录或联系管理员"
                )
            }
            LogUtil.log(
                "singleClick 1",
                "singleClick:${thisSingleClick.getLastClickTime()}---${thisSingleClick.getTag(
                    ViewTags.TAG_SINGLE_CLICK_ID
                ).toString()}"
            )
        }
    }
}
