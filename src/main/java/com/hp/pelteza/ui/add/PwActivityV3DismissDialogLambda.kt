/*
 * Dialog button callback that closes the dialog, whichever button fired it.
 */
package com.hp.pelteza.ui.add

import android.content.DialogInterface

object PwActivityV3DismissDialogLambda : (DialogInterface, Int) -> Unit {
    override operator fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
