/*
 * Debounced Clear button handler that asks for confirmation before wiping the form. On
 * confirmation it closes the dialog, empties the four order-detail input views and then calls
 * `activity.resetData()`. The other dialog action is DismissDialogAction, which only closes the
 * dialog, so nothing is cleared.
 */
package com.hp.pm.ui.add

import android.content.DialogInterface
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

internal class ClearDataListener(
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

        // A tap is accepted when more than `time` ms have passed since the stored click, or at
        // once for Checkable views. The stored time is then updated.
        if (current - view.getLastClickTime() > time || view is Checkable) {
            view.setLastClickTime(current)
            // `view` must be a Button, or this cast throws and no dialog appears.
            val viewGroup = view as Button
            CommonDialog.show(
                activity,
                "请确定是否清空？",
                "取消",
                "确定",
                { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                    // Each lookup here expects the view to exist in the current layout, because
                    // `clear()` is called without a null check.
                    activity.findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).clear()
                    activity.findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).clear()
                    activity.findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd).clear()
                    activity.findViewById<SaleOutDetailViewTwoLine>(
                        ViewIds.pm_source_order_number_sd
                    ).clear()
                    // Data reset comes after the inputs are cleared, so both the screen and the
                    // activity state end up empty.
                    activity.resetData()
                }, DismissDialogAction
            )

            LogUtil.log(
                "singleClick 1",
                "singleClick:" + view.getLastClickTime() + "---" + view.getTag(
                    ViewTags.TAG_SINGLE_CLICK_ID
                ).toString()
            )
        }
    }

}
