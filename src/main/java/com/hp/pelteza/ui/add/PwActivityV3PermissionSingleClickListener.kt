/*
 * Debounced click handler that gates submit on the activity behind a permission check and shows a
 * no-permission toast when the check fails. Before any check runs, each click is passed to
 * ViewAspect as a join point built from the shared static part created in the companion object.
 * The accept or drop decision compares the current time against the last click time stored on
 * clickView, which may differ from the view passed to onClick.
 */
package com.hp.pelteza.ui.add

import android.view.View
import android.widget.Button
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

class PwActivityV3PermissionSingleClickListener(
    private val clickView: View,
    private val time: Long,
    private val permissionView: View,
    private val serviceCode: String,
    private val operateCode:String,
    private val activity: PwActivityV3
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Click tracking advice for this onClick execution
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, it)
        ViewAspect.aspectOf().beforeOnClickMethodCall(joinPoint)
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.instance.log("singleClick 1","OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickView.getLastClickTime()},${clickView is Checkable}")
        // Example with time = 800 and a last click at 5000: a click at 5700 gives 700 and is
        // dropped, while one at 5900 gives 900 and passes. Any Checkable clickView is always
        // accepted.
        if (currentTimeMilles - clickView.getLastClickTime() > time || clickView is Checkable) {
            // The time is stamped before the permission check, so a refused click still starts a
            // new window.
            clickView.setLastClickTime(currentTimeMilles)
            LogUtil.instance.log("permissionSingleClick 3","serviceCode:$serviceCode,operateCode:$operateCode")
            if(AppConfig.instance.hasPermission(serviceCode, operateCode)){
                // permissionView must be a Button; if it is not, this cast throws and submit does
                // not run.
                permissionView as Button
                activity.submit()
            } else {
                ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
            }
            LogUtil.instance.log("singleClick 1","singleClick:${clickView.getLastClickTime()}---${clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString()}")
        }
    }

    companion object {
        private val onClickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("ViewClick.kt", PwActivityV3PermissionSingleClickListener::class.java)
            onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("11", "onClick", "com.hp.pelteza.ui.add.PwActivityV3\$initListener\$\$inlined\$permissionSingleClick\$1", "android.view.View", "it", "", "void"),
                25
            )
        }
    }
}
