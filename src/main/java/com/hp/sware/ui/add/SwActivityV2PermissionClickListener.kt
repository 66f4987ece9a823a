/*
 * Handles a throttled, permission-gated submit click for SwActivityV2. Each click first hands an
 * AspectJ join point, built from the static part set at class load, to ViewAspect. The click is
 * accepted only when more than time ms have passed since the last accepted click stored on
 * singleClickView, or when that view is Checkable. An accepted click then calls submit if
 * AppConfig grants the service and operate codes, and otherwise shows a toast.
 */
package com.hp.sware.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.gartedor.lib.tracker.point.ViewAspect
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** Throttled click that submits only when the user holds the given permission. */
class SwActivityV2PermissionClickListener(private val singleClickView: View,
                                          private val time: Long,
                                          private val permissionView: View,
                                          private val serviceCode: String,
                                          private val operateCode: String,
                                          private val activity: SwActivityV2) : View.OnClickListener {

    override fun onClick(view: View?) {
        // ViewAspect sees every click, including clicks the throttle later drops.
        val joinPoint = Factory.makeJP(`ajc$tjp_0`, this, this, view)
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${singleClickView.getLastClickTime()},${singleClickView is Checkable}")
        // Example: with time 500 and a last click at 1000, a click at 1400 gives 400, which is not
        // above 500, so it is dropped silently; a click at 1600 passes.
        if (currentTimeMillis - singleClickView.getLastClickTime() > time || singleClickView is Checkable) {
            // The time is stamped before the permission check, so a denied click also starts a new
            // throttle window.
            singleClickView.setLastClickTime(currentTimeMillis)
            LogUtil.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
            if (AppConfig.hasPermission(serviceCode, operateCode)) {
                activity.submit()
            } else {
                // When permission is denied, submit is not called; the toast uses permissionView's
                // context and a fixed message.
                ToastUtils.show(permissionView.context, "\u60a8\u6ca1\u6709\u8be5\u64cd\u4f5c\u7684\u6743\u9650\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u6216\u8054\u7cfb\u7ba1\u7406\u5458")
            }
            LogUtil.log("singleClick 1", "singleClick:${singleClickView.getLastClickTime()}---${singleClickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }

    companion object {
        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null

        private fun `ajc$preClinit`() {
            val factory = Factory("ViewClick.kt", SwActivityV2PermissionClickListener::class.java)
            // Built once; the join point reports this method-execution signature and the
            // ViewClick.kt location, not this listener's own class.
            `ajc$tjp_0` = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.hp.sware.ui.add.SwActivityV2\$initListener\$\$inlined\$permissionSingleClick$1", "android.view.View", "it", "", "void"), 25)
        }

        /**
         * Runs during class initialisation, so `ajc$tjp_0` is set before any onClick reads it.
         */
        init {
            `ajc$preClinit`()
        }
    }
}
