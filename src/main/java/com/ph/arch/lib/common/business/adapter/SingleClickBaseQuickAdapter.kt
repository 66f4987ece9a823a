/*
 * Item clicks reach BaseQuickAdapter's own handling only when more than 1000 ms have passed since
 * the last accepted click on the same view. That time is kept per view through getLastClickTime
 * and setLastClickTime.
 */
package com.ph.arch.lib.common.business.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime

abstract class SingleClickBaseQuickAdapter<T, K : BaseViewHolder> protected constructor() :
    BaseQuickAdapter<T, K>(0) {

    override fun setOnItemClick(v: View, position: Int) {
        val currentTimeMilles = System.currentTimeMillis()
        LogUtil.log(
            "singleClick",
            "OnItemClick currentTimeMilles:$currentTimeMilles,lastClickTime:${getLastClickTime(v)}"
        )
        // Math.abs measures the gap in either direction. If the last click was at 5000, a click at
        // 5800 gives 800 and is dropped, while one at 6200 gives 1200 and passes.
        if (Math.abs(currentTimeMilles - getLastClickTime(v)) > 1000) {
            setLastClickTime(v, currentTimeMilles)
            super.setOnItemClick(v, position)
            LogUtil.log("singleClick", "singleClick:${getLastClickTime(v)}")
        }
    }
}
