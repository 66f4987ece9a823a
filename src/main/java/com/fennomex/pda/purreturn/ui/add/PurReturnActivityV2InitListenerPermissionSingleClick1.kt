/*
 * Guards the submit action of PurReturnActivityV2 in two stages: a tap is first throttled against
 * the click time kept for clickedView, then checked against AppConfig permissions. Only a tap that
 * passes both calls activity.submit(). A tap that fails the permission check shows a no-permission
 * toast on permissionView's context instead.
 */
package com.fennomex.pda.purreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

/**
 * Submits only when more than [time] ms passed since the last click (checkable views are never throttled)
 * and the user holds the permission given by [serviceCode] and [operateCode].
 */
class PurReturnActivityV2InitListenerPermissionSingleClick1(
    private val clickedView: View,
    private val time: Long,
    private val permissionView: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val activity: PurReturnActivityV2
) : View.OnClickListener {

    /**
     * The throttle reads and writes clickedView, not the view passed in as it.
     */
    override fun onClick(it: View) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickedView.getLastClickTime()},${clickedView is Checkable}")
        // The comparison is strict: with time = 500 and the last accepted tap at 1000, a tap at
        // 1500 is dropped and one at 1501 passes.
        if ((currentTimeMilles - clickedView.getLastClickTime()) > time || clickedView is Checkable) {
            // The time is stamped before the permission check, so a denied tap also starts a new
            // window.
            clickedView.setLastClickTime(currentTimeMilles)
            LogUtil.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
            if (AppConfig.hasPermission(serviceCode = serviceCode, operateCode = operateCode)) {
                activity.submit()
            } else {
                ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.log("singleClick 1", "singleClick:${clickedView.getLastClickTime()}---${clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
