/*
 * Gates the activity's submit behind a debounce on clickView and a permission check. An accepted
 * click stamps clickView's last click time, and then AppConfig.hasPermission with serviceCode and
 * operateCode decides between activity.submit() and a no-permission toast. permissionView only
 * supplies the toast's context, and the view passed to onClick is not read.
 */
package com.fennomex.pda.purreturn.ui.add

import android.view.View
import android.widget.Checkable
import com.ph.arch.lib.base.ViewTags
import toast.ToastUtils
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig

class PermissionSingleClickListener(
  private val clickView: View,
  private val time: Long, private val permissionView: View,
  private val serviceCode: String, private val operateCode: String,
  private val activity: PurReturnActivityV3
) : View.OnClickListener {
  override fun onClick(view: View) {
    val currentTimeMilles = System.currentTimeMillis()
    LogUtil.log(
      "singleClick 1",
      "OnClick--currentTimeMilles:$currentTimeMilles,lastClickTime:${clickView.getLastClickTime()}," + "${clickView is Checkable}"
    )
    // Ignore repeated clicks within [time] ms; checkable views are always handled
    if ((currentTimeMilles - clickView.getLastClickTime()) > time || clickView is Checkable) {
      // The stamp is set before the permission check, so repeated denied taps within [time] ms
      // show no second toast.
      clickView.setLastClickTime(currentTimeMilles)
      LogUtil.log(
        "permissionSingleClick 3",
        "serviceCode:${serviceCode},operateCode:$operateCode"
      )
      // Both codes are passed as given, with no check for blank values.
      if (AppConfig.hasPermission(serviceCode, operateCode)) {
        activity.submit()
      } else {
        ToastUtils.showDefault(permissionView.context, "您没有该操作的权限，请重新登录或联系管理员")
      }
      LogUtil.log(
        "singleClick 1",
        "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID)
          .toString()
      )
    }
  }

}
