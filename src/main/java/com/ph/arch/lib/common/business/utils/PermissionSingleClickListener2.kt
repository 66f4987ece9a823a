/*
 * Runs block behind a debounce and a permission check, with the service and operate codes held in
 * Ref.ObjectRef wrappers. Each accepted click stamps thisSingleClick, asks
 * AppConfig.hasPermission, and then either calls block or shows a toast on
 * thisPermissionSingleClick's context. Clicks that come within time of the last accepted one are
 * dropped silently, unless the view is Checkable.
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

class PermissionSingleClickListener2(
    private val thisSingleClick: View,
    private val time: Long,
    private val thisPermissionSingleClick: View,
    private val serviceCode: Ref.ObjectRef<String>,
    private val operateCode: Ref.ObjectRef<String>,
    private val block: (View) -> Unit
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${thisSingleClick.getLastClickTime()},${thisSingleClick is Checkable}"
        )
        // This uses a strict comparison. If time is 300, a click exactly 300 ms after the last
        // accepted one is ignored. Checkable views always pass this test, so every toggle is
        // handled.
        if (currentTimeMilles - thisSingleClick.getLastClickTime() > time || thisSingleClick is Checkable) {
            // The click is recorded even when permission is later denied, so repeated denied taps
            // are also throttled.
            thisSingleClick.setLastClickTime(currentTimeMilles)
            // 权限校验
            LogUtil.log(
                "permissionSingleClick 1",
                "serviceCode:${serviceCode.element},operateCode:${operateCode.element}"
            )
            if (AppConfig.hasPermission(
                    serviceCode.element, operateCode.element
                )
            ) {
                // The block receives thisPermissionSingleClick rather than the view
                // argument. The codes come from the holders' current element values.
                block.invoke(thisPermissionSingleClick)
            } else {
                ToastUtils.show(thisPermissionSingleClick.context, "没有该操作的权限，请重新登录或联系管理员")
            }
            // After handling, this logs the new stamp and the TAG_SINGLE_CLICK_ID tag. The tag may
            // be null, in which case it prints as "null".
            LogUtil.log(
                "singleClick 1",
                "singleClick:${thisSingleClick.getLastClickTime()}---${thisSingleClick.getTag(
                    ViewTags.TAG_SINGLE_CLICK_ID
                ).toString()}"
            )
        }
    }
}
