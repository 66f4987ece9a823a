/*
 * Confirm handler for the delete prompt: it dismisses the dialog, then has the callback's activity
 * delete the captured itemId.
 */
package com.hp.pm.ui.add

import android.content.DialogInterface

internal class DeleteConfirmAction(
    private val callback: OrderCallbackImpl,
    private val itemId: Int,
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback.activity.deleteItem(itemId)
    }
}
