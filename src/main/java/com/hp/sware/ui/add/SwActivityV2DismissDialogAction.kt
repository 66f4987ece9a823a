/*
 * Shared dialog-button callback that dismisses the dialog, ignoring which button index was
 * pressed.
 */
package com.hp.sware.ui.add

import android.content.DialogInterface

internal object SwActivityV2DismissDialogAction : (DialogInterface, Int) -> Unit {
    override fun invoke(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
    }
}
