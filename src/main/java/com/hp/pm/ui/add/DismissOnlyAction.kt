/*
 * Dialog callback that only dismisses, used as the delete-cancel action.
 */
package com.hp.pm.ui.add

import android.content.DialogInterface

internal object DismissOnlyAction : (DialogInterface, Int) -> Unit {
    override fun invoke(d: DialogInterface, i: Int) {
        d.dismiss()
    }
}
