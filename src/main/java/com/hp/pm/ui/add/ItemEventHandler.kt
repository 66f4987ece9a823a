/*
 * Forwards order-item callbacks to PmMultiActivity and keeps its counters and quantity map up to
 * date. Scan marking, deletion (after a confirmation dialog) and check changes go straight to the
 * activity.
 */
package com.hp.pm.ui.add

import com.ph.commonlib.utils.CommonDialog
import java.math.BigDecimal

class ItemEventHandler internal constructor(
    private val activity: PmMultiActivity
) : OrderCallback {

    override fun onMarkScan() {
        activity.markScan()
    }

    override fun onUnmarkScan() {
        activity.unMarkScan()
    }

    override fun onDetailFinished() {
        // The counter goes up by one on every call. Once it reaches `mNeedFinishCount`, every
        // later call also runs updateItemQty. Example: with need=3, calls 1 and 2 skip it, and
        // calls 3 and 4 both update.
        activity.mDetailFinishCount++
        val msg = "完成数量：${activity.mDetailFinishCount},需要请求的数量：${activity.mNeedFinishCount}"

        if (activity.mDetailFinishCount >= activity.mNeedFinishCount) {
            activity.updateItemQty()
        }
        // The auto-submit check runs on every finished detail, whatever the count.
        if (activity.autoSubmit()) {
            activity.autoOutStock()
        }
    }

    override fun confirmDelete(itemId: Int) {
        CommonDialog.show(
            activity,
            "请确定是否删除？",
            "取消",
            "确定",
            { d, _ ->
                d.dismiss()
                activity.deleteItem(itemId)
            },
            DismissOnlyAction
        )
    }

    override fun initOrderQty(key: String?, qty: BigDecimal?) {
        // Only the first quantity seen for a key is kept. A null key is ignored, a null qty is
        // stored as zero, and later calls for the same key change nothing.
        if (key == null) {
            return
        }
        if (activity.mOrderQtyMap[key] != null) {
            return
        }
        if (qty == null) {
            activity.mOrderQtyMap[key] = BigDecimal.ZERO
        } else {
            activity.mOrderQtyMap[key] = qty
        }
    }

    override fun onCheckChanged(position: Int) {
        activity.updateCheckStatus(position)
    }
}
