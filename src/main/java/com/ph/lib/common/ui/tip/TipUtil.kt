/*
 * Short toasts from text or from a string resource, plus a non-cancelable dialog with one button.
 */
package com.ph.lib.common.ui.tip

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

object TipUtil {
    fun showToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToastRes(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * A tip with one button; the button closes it and runs [listener].
     */
    fun showTipDialog(activity: Activity, msg: String?, buttonText: String, listener: View.OnClickListener) {
        val dialog = AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
            .setPositiveButton(buttonText, null).show()
        // getButton returns null until the dialog is shown, so the click listener is attached
        // after show().
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button.setOnClickListener {
            // Replacing the button's listener drops AlertDialog's automatic dismiss, so the dialog
            // is closed here before listener runs.
            dialog.dismiss()
            listener.onClick(button)
        }
    }
}
