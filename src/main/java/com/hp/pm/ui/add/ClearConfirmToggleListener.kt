/*
 * Two debounced listeners, one for PmMultiActivity and one for PmMultiActivityV3, that flip the
 * activity's `mShowClearConfirm` flag between 1 and 0. They then push the new flag and
 * `mClearLocation` (as 1 or 0) to `viewModel.adjustStock`. Both keep the last accepted click time
 * on the clicked view and let Checkable views through with no delay.
 */
package com.hp.pm.ui.add

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.base.ViewTags

internal class ClearConfirmToggleListener(
    private val view: View,
    private val time: Long,
    private val activity: PmMultiActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        //防止重复点击
        //两种控件
        // 1. 可以重复点击，
        // 2. 不可以重复点击 在这里设置点击时间
        val current = System.currentTimeMillis()
        LogUtil.log(
            "singleClick 1",
            "OnClick--currentTimeMilles:" + current + ",lastClickTime:" + view.getLastClickTime() + "," + (view is Checkable)
        )

        if (current - view.getLastClickTime() > time || view is Checkable) {
            view.setLastClickTime(current)
            // The clicked view must be a LinearLayout, or this cast throws and the flag is left
            // unchanged.
            val viewGroup = view as LinearLayout
            activity.let { it ->
                if (it.mShowClearConfirm == 1) {
                    it.mShowClearConfirm = 0
                } else {
                    it.mShowClearConfirm = 1
                }
                // This runs after the flip, so adjustStock receives the new flag. Example: a
                // stored 0 with mClearLocation true sends (1, 1).
                it.viewModel.adjustStock(it.mShowClearConfirm, if (it.mClearLocation) 1 else 0)
            }

            LogUtil.log(
                "singleClick 1",
                "singleClick:" + view.getLastClickTime() + "---" + view.getTag(
                    ViewTags.TAG_SINGLE_CLICK_ID
                ).toString()
            )
        }
    }

}

/**
 * Same toggle and debounce as ClearConfirmToggleListener, aimed at PmMultiActivityV3 and reading
 * the time from `clickView` instead of the click argument.
 */
internal class ClearConfirmToggleListenerV3(
    private val clickView: View,
    private val time: Long,
    private val activity: PmMultiActivityV3,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + clickView.getLastClickTime() + "," + (clickView is Checkable))
        if (currentTimeMillis - clickView.getLastClickTime() > time || clickView is Checkable) {
            clickView.setLastClickTime(currentTimeMillis)
            val thisButton = clickView as LinearLayout
            // This computes the new flag in one expression: 1 becomes 0, and anything else becomes
            // 1.
            activity.mShowClearConfirm = if (activity.mShowClearConfirm == 1) 0 else 1
            // 更新清空弹窗的显示状态
            activity.viewModel.adjustStock(
                activity.mShowClearConfirm,
                if (activity.mClearLocation) 1 else 0
            )
            LogUtil.log("singleClick 1", "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }
}
