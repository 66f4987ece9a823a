/*
 * Shows a non-cancelable AlertDialog with a positive button and an optional feedback button,
 * replacing any dialog ScreenManager currently holds.
 */
package com.ph.arch.lib.common.business.utils

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ph.arch.lib.base.utils.ScreenManager

/** The app-wide one-button message dialog (kept in ScreenManager so its button can dismiss it). */
object DialogUtil {
    fun showDialog(activity: Activity, title: String?, msg: String?, btnText: String?, onClick: View.OnClickListener?,
                   showFeedback: Boolean = false, feedbackOnClick: View.OnClickListener? = null) {
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
            .setPositiveButton(btnText, null)
        if (showFeedback) builder.setNeutralButton("反馈", null)
        val dialog = builder.create()
        // The button views get their own click listeners after show, which replaces AlertDialog's
        // handler, so a click no longer dismisses by itself. When onClick is given, the caller
        // must close the dialog; only a null onClick dismisses it here.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v -> onClick?.onClick(v) ?: dialog.dismiss() }
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setOnClickListener { v -> feedbackOnClick?.onClick(v) }
        }
        // The previous dialog is closed first, so at most one dialog from here is tracked and
        // visible.
        ScreenManager.getInstance().dismissDialog()
        ScreenManager.getInstance().dialog = dialog
        dialog.show()
    }

    fun show(activity: Activity, title: String?, msg: String?, btnText: String?, onClick: View.OnClickListener?, cancelable: Boolean, tag: String?) =
        showDialog(activity, title, msg, btnText, onClick)
}
