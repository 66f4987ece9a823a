/*
 * Mirrors the row's ExpandableLayout state onto the stock-count field's expand indicator: an
 * update that reports state 0 sets it to true, and any other state sets it to false, whatever the
 * expansion fraction.
 */
package com.hp.inventory.adapter

import com.hp.inventory.InventoryViewIds
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView

internal class InventoryExpansionListener(
    private val holder: BaseViewHolder
) : ExpandableLayout.OnExpansionUpdateListener{
    override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
        if (state == 0) {
            holder.getView<RecordContentView>(InventoryViewIds.invent_stock_count)
                .setExpandState(true)
        } else {
            holder.getView<RecordContentView>(InventoryViewIds.invent_stock_count)
                .setExpandState(false)
        }
    }
}
