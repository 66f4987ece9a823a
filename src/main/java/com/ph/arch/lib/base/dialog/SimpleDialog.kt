/*
 * Builds an AlertDialog from fields that the setters fill before it is shown. Both button handlers
 * are installed once the dialog shows, so a click runs the caller's listener in place of the
 * default auto-dismiss.
 */
package com.ph.arch.lib.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A message with a confirm and an optional cancel button. */
class SimpleDialog : DialogFragment() {
    private var message: String? = null
    private var confirmText = "确定"
    private var cancelText = "取消"
    private var showCancel = false
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

    fun setMessage(msg: String?) { message = msg }
    fun setConfirmText(text: String) { confirmText = text }
    fun setCancelText(text: String) { cancelText = text }
    fun setShowCancel(show: Boolean) { showCancel = show }
    fun setConfirmListener(l: View.OnClickListener) { confirmListener = l }
    fun setCancelListener(l: View.OnClickListener) { cancelListener = l }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The buttons get a null listener here and real handlers in the show listener, because
        // AlertDialog dismisses itself after its own button listeners run.
        val dialog = AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(confirmText, null)
        if (showCancel) dialog.setNegativeButton(cancelText, null)
        return dialog.create().apply {
            setOnShowListener {
                // With a listener set, the dialog stays open unless the listener dismisses it;
                // with none, the click dismisses it. The negative button is null when showCancel
                // was false, hence the safe call on it.
                getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v -> confirmListener?.onClick(v) ?: dismiss() }
                getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener { v -> cancelListener?.onClick(v) ?: dismiss() }
            }
        }
    }
}
