/*
 * Click listener for MRNoSourceEditView that throttles clicks on clickedView and then checks the
 * serviceCode/operateCode permission through AppConfig. Only when both checks pass does it call
 * editView.submitEditBean. Each click is first reported to ViewAspect with a join-point
 * description built once in the companion object and shared by every instance. The throttle time
 * lives on clickedView, while the toast context and the Button cast come from permissionView,
 * which can be a different view.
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
class MRNoSourceEditViewPermissionClickListener(private val clickedView: View, private val minInterval: Long, private val permissionView: View, private val serviceCode: String, private val operateCode: String, private val editView: MRNoSourceEditView) : View.OnClickListener {

    /**
     * Throttles clicks on clickedView and runs editView.submitEditBean only when the user holds
     * serviceCode/operateCode permission.
     */
    override fun onClick(it: View?) {
        ViewAspect.aspectOf().beforeOnClickMethodCall(org.aspectj.runtime.reflect.Factory.makeJP(MRNoSourceEditViewPermissionClickListener.onClickStaticPart, this, this, it))
        val currentTimeMilles: Long = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMilles + ",lastClickTime:" + clickedView.getLastClickTime() + "," + (clickedView is Checkable))
        // A click passes when the gap exceeds minInterval ms, or always when clickedView is
        // Checkable. For example, minInterval 800, a last click at 2000 and a new one at 2700
        // gives 700, so nothing happens, not even the permission toast.
        if (currentTimeMilles - clickedView.getLastClickTime() > minInterval || clickedView is Checkable) {
            // The time is stored before the permission check, so a denied click still blocks
            // repeats within minInterval.
            clickedView.setLastClickTime(currentTimeMilles)
            LogUtil.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
            run {
                // permissionView must be a Button for the submit path, because it is cast before
                // submitEditBean runs.
                if (AppConfig.hasPermission(serviceCode, operateCode)) {
                    (permissionView as Button).run {
                        editView.submitEditBean()
                    }
                } else {
                    // A user without the permission gets a toast only, and submitEditBean is not
                    // called.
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
         * Runs once, from the companion init block, before any instance's onClick reads
         * onClickStaticPart.
         */
        private fun initStaticParts() {
            val factory = org.aspectj.runtime.reflect.Factory("ViewClick.kt", MRNoSourceEditViewPermissionClickListener::class.java)
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.hp.mr.ui.add.MRNoSourceEditView\$initListener\$\$inlined\$permissionSingleClick\$1", "android.view.View", "it", "", "void"), 25)
        }
    }
}
