/*
 * Toggles one history row: onClick flips the bean's isExpand, then expands or collapses that row's
 * ExpandableLayout to match; RecordClickListener is another name for it.
 */
package com.fennomex.pda.purreturn.adapter

import android.view.View
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.ExpandableLayout
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.models.RecordRespBean

/** Opens or closes a history row's details and remembers the state on the row's bean. */
class ClickListener(private val helper: BaseViewHolder, private val item: RecordRespBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The bean holds the state, so a second tap on the same row reverses the first.
        item.isExpand = !item.isExpand
        val layout = helper.getView<ExpandableLayout>(ViewIds.el_expand)
        if (item.isExpand) {
            layout.visibility = View.VISIBLE
            layout.expand()
        } else {
            layout.collapse()
        }
    }
}

typealias RecordClickListener = ClickListener
