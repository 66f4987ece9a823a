/*
 * This gates block behind a click debounce and a permission check whose codes are plain Strings
 * fixed when the listener is built. A click passes if more than time milliseconds have elapsed
 * since the stamp on thisSingleClick, or if that view is Checkable. It then restamps, and either
 * calls block or shows a toast using thisPermissionSingleClick's context.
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

class PermissionSingleClickListener4(
    private val thisSingleClick: View,
    private val time: Long,
    private val thisPermissionSingleClick: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val block: (View) -> Unit
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${thisSingleClick.getLastClickTime()},${thisSingleClick is Checkable}"
        )
        // The comparison is strict. With time 200 and the last stamp at 10000, a click at 10200 is
        // dropped and one at 10201 runs. A Checkable view passes every time.
        if (currentTimeMilles - thisSingleClick.getLastClickTime() > time || thisSingleClick is Checkable) {
            // The stamp is set before the permission check, so denied clicks also push back the
            // next allowed click.
            thisSingleClick.setLastClickTime(currentTimeMilles)
            // 权限校验
            LogUtil.log(
                "permissionSingleClick 3",
                "serviceCode:$serviceCode,operateCode:$operateCode"
            )
            if (AppConfig.hasPermission(
                    serviceCode, operateCode
                )
            ) {
                // The block is given thisPermissionSingleClick, not the view argument.
                block.invoke(thisPermissionSingleClick)
            } else {
                // On denial block is not called, and only the toast shows.
                ToastUtils.showDefault(
                    thisPermissionSingleClick.context, "您没有该操作的权限，请重新登录或联系管理员"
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
