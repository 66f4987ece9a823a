/*
 * Builds and shows modal alert dialogs with two buttons. showRemindDialog is the shared builder:
 * each button runs its optional callback and then cancels the dialog, and the back key or an
 * outside tap cannot dismiss it. showCancelConfirmDialog and showBackConfirmDialog fix the texts
 * and attach the caller's confirm callback to the negative button only.
 */
package com.hp.otherout.ui.remind

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ph.arch.lib.base.application.BaseApplication
import watermark.WaterMarkHelper

/**
 * 提醒框工具类
 */
object RemindDialog {

    /**
     *基础展示的弹出框
     *@param context 上下文
     *@param message 提示展示具体的数据
     *@param positive 积极按钮点击事件
     *@param negative 消极按钮点击事件
     *@param negativeText 消极按钮的文字
     *@param positiveText 积极按钮的文字
     */

    fun showRemindDialog(context: Context,
                         message:String,
                         negativeText:String,
                         positiveText:String,
                         positive: ((DialogInterface, Int) -> Unit)? = null,
                         negative: ((DialogInterface, Int) -> Unit)? = null) {
        val mDialog = AlertDialog.Builder(context).setMessage(message)
            .setNegativeButton(negativeText,object:DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // The callback runs before cancel, so it still sees the open dialog. Cancel
                    // still runs when no callback was given.
                    negative?.invoke(dialog!!,which)
                    dialog!!.cancel()
                }
            }).setPositiveButton(positiveText,object:DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    positive?.invoke(dialog!!,which)
                    dialog!!.cancel()
                }
            }).setCancelable(false)
            .create()
        mDialog.show()
        // In debug mode a watermark is placed on the dialog after it is shown.
        if (BaseApplication.debugMode) {
            WaterMarkHelper.showOnDialog(mDialog,BaseApplication.appContext)
        }
    }

    /**
     *显示取消确认框
     *@param context 上下文
     *@param confirm 确认事件
     */
    fun showCancelConfirmDialog(context: Context,
                                confirm: ((DialogInterface, Int) -> Unit) ){
        val message = "取消后不会保存当前页面信息，是否继续取消？"
        val negativeText = "继续取消"
        val positiveText = "留在当前页"
        // Confirm is passed as the negative callback: tapping 继续取消 runs it and closes the dialog,
        // while 留在当前页 only closes the dialog.
        showRemindDialog(context,message,negativeText,positiveText,null,confirm)
    }

    /**
     *返回确认框
     *@param context 上下文
     *@param confirm 确认事件
     */
    fun showBackConfirmDialog(context: Context,
                              confirm: ((DialogInterface, Int) -> Unit) ){
        val message = "返回后不会保存当前页面信息，是否确认返回？"
        val negativeText = "确定"
        val positiveText = "取消"
        // The same layout applies here: 确定 (negative) runs confirm, and 取消 (positive) only closes
        // the dialog.
        showRemindDialog(context,message,negativeText,positiveText,null,confirm)
    }

}
