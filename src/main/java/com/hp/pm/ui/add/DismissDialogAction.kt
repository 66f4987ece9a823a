/*
 * Dialog callback that closes the dialog, whichever button was pressed.
 */
package com.hp.pm.ui.add

import android.content.DialogInterface

internal object DismissDialogAction : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
