/*
 * Extension that clears a SaleOutDetailView and then calls requestEditFocus on it.
 */
package com.hp.displacement.ui.add

import com.ph.commonlib.widgets.SaleOutDetailView

fun SaleOutDetailView.clearAndRequestFocus() {
    clear()
    requestEditFocus()
}
