/*
 * Toggles a row's ExpandableLayout on each tap, finding the layout through the holder when the
 * click happens.
 */
package com.hp.purchase.adapter

import android.view.View
import com.hp.purchase.ViewIds
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.ExpandableLayout

/** Opens or closes the details of a history row. */
class ClickListenerV2(private val helper: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Looked up on every click, so a rebound holder acts on the layout of the row it currently
        // shows.
        val layout = helper.getView<ExpandableLayout>(ViewIds.el_expand)
        if (layout.isExpanded) {
            layout.collapse()
        } else {
            // Made visible before expanding, so a layout left hidden can show its content.
            layout.visibility = View.VISIBLE
            layout.expand()
        }
    }
}

/** The V1 history list shows its rows as V2 does. */
typealias PurchaseHistoryDelegate = PurchaseHistoryDelegateV2
