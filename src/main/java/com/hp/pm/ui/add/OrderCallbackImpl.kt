/*
 * Implements OrderCallback by forwarding each event to PmMultiActivityV3 and reading and writing
 * its counters and maps directly. Delete requests first show a confirmation dialog built from
 * DeleteConfirmAction and DeleteCancelAction.
 */
package com.hp.pm.ui.add

import com.ph.commonlib.utils.CommonDialog
import java.math.BigDecimal

class OrderCallbackImpl internal constructor(internal val activity: PmMultiActivityV3) : OrderCallback {

    override fun initOrderQty(s: String?, decimal: BigDecimal?) {
        s?.let {
            val qty = activity.mOrderQtyMap[s]
            // Only the first quantity seen for a sales number is kept, and later calls leave it
            // unchanged. A null total is stored as zero, and a null s does nothing.
            qty ?: run {
                decimal?.let {
                    activity.mOrderQtyMap[s] = decimal
                } ?: let {
                    activity.mOrderQtyMap[s] = BigDecimal.ZERO
                }
            }
        }
    }

    override fun onDetailFinished() {
        activity.mDetailFinishCount++
        val message = "完成数量：" + activity.mDetailFinishCount + ",需要请求的数量：" + activity.mNeedFinishCount
        // With mNeedFinishCount 3, the third call updates quantities, and so does every later
        // call.
        if (activity.mDetailFinishCount >= activity.mNeedFinishCount) {
            activity.updateItemQty()
        }
        // This check runs on every finish, whether or not the count test above passed.
        if (activity.autoSubmit()) {
            activity.autoOutStock()
        }
    }

    override fun onMarkScan() {
        activity.markScan()
    }

    override fun onUnmarkScan() {
        activity.unMarkScan()
    }

    override fun confirmDelete(itemId: Int) {
        CommonDialog.show(
            activity,
            "请确定是否删除？",
            "取消",
            "确定",
            DeleteConfirmAction(this, itemId),
            DeleteCancelAction
        )
    }

    override fun onCheckChanged(position: Int) {
        activity.updateCheckStatus(position)
    }
}
