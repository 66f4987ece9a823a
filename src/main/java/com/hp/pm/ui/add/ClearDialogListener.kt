/*
 * Debounced click handler that asks the user to confirm. On confirm, it empties four detail fields
 * on PmMultiActivityV3 and then resets the activity's data. The last accepted click time is stored
 * on clickView itself, so the throttle applies per view. The cancel button is handled by
 * DismissDialogAction.
 */
package com.hp.pm.ui.add

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.hp.pm.ViewIds
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.arch.lib.base.ViewTags

class ClearDialogListener(
    private val clickView: View,
    private val time: Long,
    private val activity: PmMultiActivityV3,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        LogUtil.log("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + clickView.getLastClickTime() + "," + (clickView is Checkable))
        // A click is accepted only if more than time ms have passed since the last accepted one.
        // For example, with time 500 and a last click at 1000, a click at 1400 is ignored and one
        // at 1501 passes. Checkable views skip this check entirely.
        if (currentTimeMillis - clickView.getLastClickTime() > time || clickView is Checkable) {
            // The time is recorded before the dialog opens, so quick repeat taps fall inside the
            // window and open no second dialog.
            clickView.setLastClickTime(currentTimeMillis)
            val thisButton = clickView as Button
            // 显示确认弹窗
            CommonDialog.show(
                activity,
                "请确定是否清空？",
                "取消",
                "确定",
                { dialog, _ ->
                    dialog.dismiss()
                    // This runs only for the confirm button: the dialog is dismissed, each field
                    // is cleared, and resetData is called last.
                    activity.findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).clear()
                    activity.findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).clear()
                    activity.findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd).clear()
                    activity.findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd).clear()
                    activity.resetData()
                },
                DismissDialogAction,
            )
            LogUtil.log("singleClick 1", "singleClick:" + clickView.getLastClickTime() + "---" + clickView.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
        }
    }
}
