/*
 * This wraps block so that it runs only after a debounced click that AppConfig allows for the
 * fixed service and operate codes. Debounce state is read and written through the getLastClickTime
 * and setLastClickTime helpers on thisSingleClick. Both block and the refusal toast use
 * thisPermissionSingleClick, and the view handed to onClick is ignored.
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

class PermissionSingleClickListener5(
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
        // Example: with time 600 and a last stamp at 2000, a click at 2500 is skipped because 500
        // is not above 600. A Checkable view ignores the gap.
        if (currentTimeMilles - thisSingleClick.getLastClickTime() > time || thisSingleClick is Checkable) {
            // The timestamp updates whether or not permission is granted, so a refused click still
            // starts a new interval.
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
                // Receives thisPermissionSingleClick, not the view argument.
                block.invoke(thisPermissionSingleClick)
            } else {
                ToastUtils.showDefault(
                    thisPermissionSingleClick.context, "您没有该操作的权限，请重新登录或联系管理员"
                )
            }
            // This log runs for allowed and refused clicks alike, but never for dropped ones.
            LogUtil.log(
                "singleClick 1",
                "singleClick:${thisSingleClick.getLastClickTime()}---${thisSingleClick.getTag(
                    ViewTags.TAG_SINGLE_CLICK_ID
                ).toString()}"
            )
        }
    }
}
