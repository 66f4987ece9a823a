/*
 * Small entry points for feedback UI: a LoadingDialog, toasts through ToastUtils, and AlertDialogs
 * that are built and shown at once. The given context must be able to host a dialog, so it should
 * be an activity.
 */
package com.ph.arch.lib.base.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ph.arch.lib.base.dialog.LoadingDialog
import toast.ToastUtils

/** The loading dialog, and the plain messages and dialogs the screens show. */
object LoadingDialogFactory {
    @JvmStatic
    fun createLoadingDialog(context: Context) = LoadingDialog(context)

    @JvmStatic
    fun showToast(context: Context, msg: String?) = ToastUtils.show(context, msg)

    @JvmStatic
    fun showMessage(context: Context, msg: String?) = ToastUtils.show(context, msg)

    @JvmStatic
    fun showMessageDialog(context: Context, msg: String?) {
        AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show()
    }

    /** A dialog whose two buttons both report to listener (BUTTON_POSITIVE / BUTTON_NEGATIVE). */
    @JvmStatic
    fun showDialog(context: Context, msg: String?, listener: DialogInterface.OnClickListener, positive: String, negative: String) {
        // The dialog can't be cancelled, so it closes only through a button, and the listener is
        // called every time.
        AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
            .setPositiveButton(positive, listener).setNegativeButton(negative, listener).show()
    }
}
