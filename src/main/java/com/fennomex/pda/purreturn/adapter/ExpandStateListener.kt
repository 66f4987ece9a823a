/*
 * Mirrors an ExpandableLayout's expansion updates onto the batch-number RecordContentView of the
 * same view holder, so that row's expand state follows the layout.
 */
package com.fennomex.pda.purreturn.adapter

import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView
import com.fennomex.pda.purreturn.ViewIds

internal class ExpandStateListener(private val helper: BaseViewHolder) : ExpandableLayout.OnExpansionUpdateListener {
    override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
        // Only state 0 maps to true; every other state value maps to false.
        if(state == 0) {
            helper.getView<RecordContentView>(ViewIds.rcv_batch_no).setExpandState(true)
        } else {
            helper.getView<RecordContentView>(ViewIds.rcv_batch_no).setExpandState(false)
        }
    }
}
