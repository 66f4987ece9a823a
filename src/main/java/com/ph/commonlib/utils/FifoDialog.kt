/*
 * Shows modal alert dialogs for control messages: one with a single confirm button, and one whose
 * confirm button runs a caller action and whose cancel button runs an optional one. Each function
 * builds the dialog and shows it. In debug mode it then passes the shown dialog to WaterMarkHelper
 * with the application context.
 */
package com.ph.commonlib.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ph.arch.lib.base.application.BaseApplication
import watermark.WaterMarkHelper

fun showFifoForceControlDialog(context: Context, msg: String) {
    val dialog = AlertDialog.Builder(context)
        .setMessage(msg)
        .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, _ ->
            dialog.cancel()
        })
        ?.create()
    dialog?.show()
    if (BaseApplication.debugMode) {
        WaterMarkHelper.showOnDialog(dialog, BaseApplication.appContext)
    }
}

fun showFifoWeakControlDialog(
    context: Context,
    msg: String,
    forceOut: () -> Unit,
    cancel: (() -> Unit)? = null
) {
    val dialog = AlertDialog.Builder(context)
        .setMessage(msg)
        .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, _ ->
            forceOut()
            // The caller's action runs before the dialog is cancelled, so it still runs while the
            // dialog is showing.
            dialog.cancel()
        })
        .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
            cancel?.invoke()
            dialog.cancel()
        })
        ?.create()
    dialog?.show()
    if (BaseApplication.debugMode) {
        WaterMarkHelper.showOnDialog(dialog, BaseApplication.appContext)
    }
}
