package com.hp.pm.ui.add

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.base.ViewTags

class ClearConfirmToggleListener(
    private val clickView: View,
    private val time: Long,
    private val activity: PmMultiActivityV3,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + clickView.getLastClickTime() + "," + (clickView is Checkable))
        // Clicks within time ms are dropped unless clickView is Checkable.
        if (currentTimeMillis - clickView.getLastClickTime() > time || clickView is Checkable) {
            clickView.setLastClickTime(currentTimeMillis)
            val thisButton = clickView as LinearLayout
            // Toggles between 1 and 0; any value other than 1 becomes 1. The clear-location flag
            // is sent along unchanged as 1 or 0.
            activity.mShowClearConfirm = if (activity.mShowClearConfirm == 1) 0 else 1
            // 更新清空弹窗的显示状态
            activity.viewModel.updateClearSetting(
                activity.mShowClearConfirm,
                if (activity.mClearLocation) 1 else 0
            )
            LogUtil.log("singleClick 1", "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }
}
