package com.hp.other.ui.remind

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ph.arch.lib.base.application.BaseApplication
import watermark.WaterMarkHelper

object RemindDialog {
    /**
     * @param context Context 上下文
     * @param message String 提示信息
     * @param negativeText String 取消按钮标签
     * @param positiveText String 确认按钮标签
     * @param positive Function2<[@kotlin.ParameterName] DialogInterface, [@kotlin.ParameterName] Int, Unit>? 确认按钮回调事件
     * @param negative Function2<[@kotlin.ParameterName] DialogInterface, [@kotlin.ParameterName] Int, Unit>? 取消按钮回调事件
     */
    fun showRemindDialog(
        context: Context,
        message: String,
        negativeText: String,
        positiveText: String,
        positive: ((DialogInterface, Int) -> Unit)? = null,
        negative: ((DialogInterface, Int) -> Unit)? = null,
    ) {
        val dialog = androidx.appcompat.app.AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(negativeText) { dialog, which ->
                negative?.invoke(dialog, which)
                // The callback runs first, then the dialog is closed whatever the callback does.
                dialog.cancel()
            }
            .setPositiveButton(positiveText) { dialog, which ->
                positive?.invoke(dialog, which)
                dialog.cancel()
            }
            //点击其他 不关闭弹框
            .setCancelable(false)
            .create()
        dialog.show()
        if (BaseApplication.debugMode) {
            // The debug watermark is applied only after show(), when the dialog's window is
            // displayed.
            WaterMarkHelper.showOnDialog(dialog, BaseApplication.appContext)
        }
    }
    /**
     * @param context Context 上下文
     * @param confirm (DialogInterface, Int) -> Unit 确认回调
     */
    fun showBackConfirmDialog(context: Context, confirm: (DialogInterface, Int) -> Unit) {
        // The confirm callback is attached to the negative button, which is labelled "确定". The
        // positive button, labelled "取消", only closes the dialog.
        showRemindDialog(
            context,
            "返回后不会保存当前页面信息，是否确认返回？",
            "确定",
            "取消",
            null,
            negative = confirm
        )
    }

    /**
     * @param context Context 上下文
     * @param confirm (DialogInterface, Int) -> Unit 确认回调
     */
    fun showCancelConfirmDialog(context: Context, confirm: (DialogInterface, Int) -> Unit) {
        // The confirm callback runs from the negative "继续取消" button. "留在当前页" only closes the
        // dialog.
        showRemindDialog(
            context,
            "取消后不会保存当前页面信息，是否继续取消？",
            "继续取消",
            "留在当前页",
            positive = null,
            negative = confirm
        )
    }
}
