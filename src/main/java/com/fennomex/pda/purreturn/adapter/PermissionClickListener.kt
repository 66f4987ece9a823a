/*
 * Handles a tap on a record row's button. It first debounces the tap, then checks the service and
 * operate code pair through AppConfig. If the pair is allowed, it passes the bound RecordRespBean
 * to the delegate's callBack; otherwise it shows a toast saying the user lacks permission. The
 * last click time is stored on clickView itself, so every listener attached to that view shares
 * one debounce window.
 */
package com.fennomex.pda.purreturn.adapter

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.fennomex.pda.purreturn.models.RecordRespBean
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

class PermissionClickListener(
    private val clickView:View, private val time:Long,
    private val permissionView:View,
    private val serviceCode:String,
    private val operateCode:String,
    private val delegate: RecordDelegate,
    private val bean: RecordRespBean) :View.OnClickListener  {

    override fun onClick(v: View?) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickView.getLastClickTime()},${clickView is Checkable}")
        // A tap within time milliseconds of the last accepted one is dropped. For example, with
        // time 1000, a tap at 1500 after one at 1000 is ignored. Checkable views skip the window
        // entirely.
        if(currentTimeMilles - clickView.getLastClickTime() > time || clickView is Checkable) {
            // The timestamp is recorded before the permission check, so a denied tap still starts
            // a new window.
            clickView.setLastClickTime(currentTimeMilles)
            LogUtil.d("permissionSingleClick 3", "serviceCode:${serviceCode},operateCode:${operateCode}")
            if(AppConfig.hasPer(serviceCode,operateCode)){
                this.delegate.callBack.onCall(this.bean)
            } else{
                ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.d("singleClick 1", "singleClick:${clickView.getLastClickTime()}---${clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }
}
