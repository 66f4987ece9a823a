/*
 * Reuses OwSelectStockDelegateV3 for diffing and row binding, but routes taps to the hosting
 * OwSelectStockActivity rather than to a callback.
 */
package com.hp.otherout.adapter

import android.view.View
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.ui.stock.OwSelectStockActivity
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.ResultCallback

/**
 * Stock rows of OwSelectStockActivity: bound as in V3; a tap hands the row to the screen.
 */
class OwSelectStockDelegate : BasePagedAdapter<OwRecordBean>() {
    /**
     * The V3 instance gets a callback that does nothing; it is used only for its diff and bind
     * code.
     */
    private val rows = OwSelectStockDelegateV3(object : ResultCallback<OwRecordBean> {
        override fun onCall(t: OwRecordBean) {}
    })

    override fun getDiffCallback() = rows.getDiffCallback()

    override fun bindViewHolder(viewType: Int, holder: BaseViewHolder, item: OwRecordBean, position: Int) =
        rows.bindViewHolder(viewType, holder, item, position)

    /**
     * The adapter's context must be an OwSelectStockActivity, or this cast throws
     * ClassCastException on tap.
     */
    override fun onItemClick(view: View, item: OwRecordBean, position: Int) =
        (context as OwSelectStockActivity).onItemClickListener(item, position)
}
