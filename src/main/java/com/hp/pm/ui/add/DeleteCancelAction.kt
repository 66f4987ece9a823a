/*
 * Cancel handler for the delete prompt; it only dismisses the dialog.
 */
package com.hp.pm.ui.add

import android.content.DialogInterface

internal object DeleteCancelAction : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
