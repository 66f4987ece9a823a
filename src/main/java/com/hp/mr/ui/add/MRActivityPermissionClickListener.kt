/*
 * Click listener that calls MRActivity.submit only when the click passes a time throttle on
 * clickedView and the user holds the serviceCode/operateCode permission. Each click first reports
 * a join point to ViewAspect, then compares the current time with the last accepted click time
 * stored on clickedView. The join-point description is built once in the companion object and
 * shared by every instance.
 */
package com.hp.mr.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.gartedor.lib.tracker.point.ViewAspect
import org.aspectj.lang.JoinPoint
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils

/**
 * 带权限检测的防重复点击
 */
class MRActivityPermissionClickListener(private val clickedView: View, private val minInterval: Long, private val permissionView: View, private val serviceCode: String, private val operateCode: String, private val activity: MRActivity) : View.OnClickListener {

    override fun onClick(it: View?) {
        ViewAspect.aspectOf().beforeOnClickMethodCall(org.aspectj.runtime.reflect.Factory.makeJP(MRActivityPermissionClickListener.onClickStaticPart, this, this, it))
        val currentTimeMilles: Long = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMilles + ",lastClickTime:" + clickedView.getLastClickTime() + "," + (clickedView is Checkable))
        // A click passes when more than minInterval ms have passed, or always when clickedView is
        // Checkable. For example, with minInterval 500 and a last click at 1000, a click at 1400
        // (gap 400) is dropped and one at 1600 (gap 600) passes.
        if (currentTimeMilles - clickedView.getLastClickTime() > minInterval || clickedView is Checkable) {
            // The time is stored before the permission check, so a denied click still starts a new
            // interval.
            clickedView.setLastClickTime(currentTimeMilles)
            LogUtil.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
            run {
                // permissionView must be a Button, because it is cast before submit runs.
                if (AppConfig.hasPermission(serviceCode, operateCode)) {
                    (permissionView as Button).run {
                        activity.submit()
                    }
                } else {
                    // Users without the permission only get a toast, and submit is not called.
                    ToastUtils.showDefault(permissionView.getContext(), "您没有该操作的权限，请重新登录或联系管理员")
                }
            }
            LogUtil.log("singleClick 1", "singleClick:" + clickedView.getLastClickTime() + "---" + clickedView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }

    companion object {

        private var onClickStaticPart: JoinPoint.StaticPart? = null

        init {
            initStaticParts()
        }

        /**
         * Runs once, when the companion object is initialized, so all instances hand ViewAspect
         * the same static part.
         */
        private fun initStaticParts() {
            val factory = org.aspectj.runtime.reflect.Factory("ViewClick.kt", MRActivityPermissionClickListener::class.java)
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.hp.mr.ui.add.MRActivity\$initListener\$\$inlined\$permissionSingleClick\$1", "android.view.View", "it", "", "void"), 25)
        }
    }
}
