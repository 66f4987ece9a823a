/*
 * Throttled submit listener that checks the user's permission for serviceCode and operateCode
 * through AppConfig before submitting. When the permission is granted, activity.isFifoModule
 * chooses between the FIFO and the normal submit path; when it is denied, a toast is shown using
 * permissionView's context. Throttling follows the shared rule: a click passes when more than time
 * milliseconds separate it from the last accepted click, or always for Checkable views.
 */
package com.hp.salesout.ui.add

import android.view.View
import android.widget.Checkable
import com.hp.salesout.R
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import toast.ToastUtils

class SaleOutPermissionClickListener(
    private val clickView: View,
    private val time: Long,
    private val permissionView: View,
    private val serviceCode: String,
    private val operateCode: String,
    private val activity: SaleOutActivity
    ) : View.OnClickListener {
    
    override fun onClick(it: View) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.logd("singleClick 1","OnClick--currentTimeMilles:${currentTimeMilles},lastClickTime:${clickView.getLastClickTime()},${clickView is Checkable}")
        // Example: with time 1000 and a last click at 2000, a tap at 2500 is dropped and one at
        // 3001 goes through.
        if (currentTimeMilles - clickView.getLastClickTime() > time || clickView is Checkable) {
            clickView.setLastClickTime(currentTimeMilles)
            LogUtil.logd("permissionSingleClick 3","serviceCode:${serviceCode},operateCode:${operateCode}")
            // The permission is checked on each accepted click rather than once at setup, so a
            // change in the user's rights takes effect on the next tap.
            if (AppConfig.hasPermission(serviceCode, operateCode)){
                if (activity.isFifoModule){
                    activity.submitFifo()
                } else{
                    activity.submitNormal()
                }
            }else{
                ToastUtils.showDefault(permissionView.context,"您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.logd("singleClick 1","singleClick:${clickView.getLastClickTime()}---${clickView.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
