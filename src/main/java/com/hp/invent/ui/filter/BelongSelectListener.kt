/*
 * Placeholder result listener for the belong single-select view; selections do nothing.
 */
package com.hp.invent.ui.filter

import com.ph.commonlib.widgets.SingleSelectView

class BelongSelectListener: SingleSelectView.OnResultListener {
	override fun onSelect(position: Int) {
	}
}
