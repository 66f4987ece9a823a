package com.hp.pm.ui.add

import android.content.DialogInterface

/**
 * Shared button handler that only dismisses the dialog and ignores which button was pressed.
 */
internal object DismissDialogAction : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
