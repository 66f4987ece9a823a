/*
 * Builds and shows modal AlertDialogs: one with the platform's two text buttons and three with
 * inflated custom layouts whose buttons are wired through singleClick. Each dialog is
 * non-cancelable, so it closes only through one of its own buttons, which closes the dialog and
 * then runs the caller's callback (the platform-button dialog runs the callback first). After
 * show(), every dialog gets a watermark when BaseApplication.debugMode is set. The customer prompt
 * reuses the two-button dialog with a fixed message.
 */
package com.ph.commonlib.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.R
import watermark.WaterMarkHelper

object CommonDialog {

    /**
     * The positive callback receives the positive button and the negative callback the negative
     * one; either may be null, in which case the click only closes the dialog.
     */
    fun show(
        context: Context,
        message: String,
        negativeText: String,
        positiveText: String,
        positive: ((dialog: DialogInterface, which: Int) -> Unit)? = null,
        negative: ((dialog: DialogInterface, which: Int) -> Unit)? = null,
    ) {
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(
                negativeText
            ) { dialog, which ->
                negative?.invoke(dialog, which)
                // The callback runs before cancel(), so it still receives the open dialog and its
                // button id.
                dialog.cancel()
            }
            .setPositiveButton(
                positiveText
            ) { dialog, which ->
                positive?.invoke(dialog, which)
                dialog.cancel()
            }
            .setCancelable(false)
            .create()

        dialog.show()
        // The watermark is applied after show(), so it goes on a dialog that is already displayed;
        // release builds skip it.
        if(BaseApplication.debugMode){
            WaterMarkHelper.showOnDialog(dialog, BaseApplication.appContext)
        }
    }

    /**
     * leftClick is bound to btn_confirm and rightClick to btn_cancel; a null barcode sets empty
     * text on its TextView.
     */
    fun showBarcodeUpdateDialog(
        context: Context,
        barcodeBefore: String? = "",
        barcodeAfter: String? = "",
        leftClick: (() -> Unit)? = null,
        rightClick: (() -> Unit)? = null,
    ) {
        val builder = AlertDialog.Builder(context)

        // The context must be an Activity, otherwise this cast throws ClassCastException before
        // anything is shown.
        val inflater = (context as Activity).layoutInflater
        val dialogView: View = inflater.inflate(R.layout.lib_base_barcode_update_dialog, null)
        builder.setView(dialogView)

        // The views are looked up as nullable and used with safe calls, so a layout lacking an id
        // just leaves that part unset or unwired.
        val btnConfirm: TextView? = dialogView.findViewById(R.id.btn_confirm)
        val btnCancel: TextView? = dialogView.findViewById(R.id.btn_cancel)
        val tvBarcodeBefore: TextView? = dialogView.findViewById(R.id.tv_barcode_before)
        val tvBarcodeAfter: TextView? = dialogView.findViewById(R.id.tv_barcode_after)
        tvBarcodeBefore?.text = barcodeBefore
        tvBarcodeAfter?.text = barcodeAfter
        val dialog = builder.setCancelable(false).create()

        // Dismissal happens before the callback, so the callback runs with this dialog already
        // closed.
        btnConfirm?.singleClick {
            dialog.dismiss()
            leftClick?.invoke()
        }

        btnCancel?.singleClick {
            dialog.dismiss()
            rightClick?.invoke()
        }
        dialog.show()
        if(BaseApplication.debugMode){
            WaterMarkHelper.showOnDialog(dialog, BaseApplication.appContext)
        }
    }

    /**
     * 显示带复选按钮的弹窗
     */
    fun showCheckDlg(context: Context, message: String, leftClick: ((isChecked: Boolean) -> Unit)? = null, rightClick: ((isChecked: Boolean) -> Unit)? = null){
        // This local is captured by all three click lambdas below; it starts unchecked, and each
        // tap on ll_check flips it, so two taps return it to false.
        var checked = false
        val builder = AlertDialog.Builder(context)
        val inflater = (context as Activity).layoutInflater
        val dialogView: View = inflater.inflate(R.layout.lib_check_btn_dlg_layout, null)
        builder.setView(dialogView)

        val tvBtn1 = dialogView.findViewById<TextView>(R.id.tv_btn1)
        val tvBtn2 = dialogView.findViewById<TextView>(R.id.tv_btn2)
        val llCheck = dialogView.findViewById<View>(R.id.ll_check)
        val ivChecked = dialogView.findViewById<ImageView>(R.id.iv_checked)

        val dialog = builder.setCancelable(false).create()

        llCheck.singleClick {
            checked = !checked
            // The icon is switched on every toggle, so it always shows the value the buttons will
            // report.
            if (checked) {
                ivChecked.setImageResource(R.drawable.lib_ic_checkbox_checked)
            } else {
                ivChecked.setImageResource(R.drawable.lib_ic_checkbox_normal)
            }
        }

        // Both buttons pass the checkbox state at click time, e.g. after one tap on ll_check
        // either callback gets true.
        tvBtn1.singleClick {
            dialog.dismiss()
            leftClick?.invoke(checked)
        }

        tvBtn2.singleClick {
            dialog.dismiss()
            rightClick?.invoke(checked)
        }

        dialog.show()
        if(BaseApplication.debugMode){
            WaterMarkHelper.showOnDialog(dialog, BaseApplication.appContext)
        }
    }

    /**
     * 选择的客户不存在，是否添加为新客户
     */
    fun showCustomerDialog(
        context: Context,
        customerName: String,
        positiveClick: ((dialog: DialogInterface, which: Int) -> Unit)? = null,
        negativeClick: ((dialog: DialogInterface, which: Int) -> Unit)? = null,
    ) {
        // The positive button adds the customer and the negative one cancels; positiveClick and
        // negativeClick are forwarded in the order show() expects.
        show(
            context,
            "客户${customerName}不存在,是否添加为新客户？",
            "取消",
            "添加为新客户",
            positiveClick, negativeClick
        )
    }

    /**
     * 展示三个按钮的弹窗
     */
    fun showThreeBtnDlg(
        context: Context,
        message: String,
        text1: String = "确定不再提醒",
        text2: String = "确定",
        text3: String = "取消",
        callBack1: (() -> Unit)? = null,
        callBack2: (() -> Unit)? = null,
        callBack3: (() -> Unit)? = null,
    ) {
        val builder = AlertDialog.Builder(context)
        val inflater = (context as Activity).layoutInflater
        val dialogView: View = inflater.inflate(R.layout.lib_three_btn_dlg_layout, null)
        builder.setView(dialogView)

        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvBtn1 = dialogView.findViewById<TextView>(R.id.tv_btn1)
        val tvBtn2 = dialogView.findViewById<TextView>(R.id.tv_btn2)
        val tvBtn3 = dialogView.findViewById<TextView>(R.id.tv_btn3)

        val dialog = builder.setCancelable(false).create()

        // The message goes into tv_title; the three button labels default to the strings in the
        // signature when not given.
        tvTitle.setText(message)

        tvBtn1.setText(text1)
        // Each button calls only its matching callBack, after dismissing, so a null callback just
        // closes the dialog.
        tvBtn1.singleClick {
            dialog.dismiss()
            callBack1?.invoke()
        }

        tvBtn2.setText(text2)
        tvBtn2.singleClick {
            dialog.dismiss()
            callBack2?.invoke()
        }

        tvBtn3.setText(text3)
        tvBtn3.singleClick {
            dialog.dismiss()
            callBack3?.invoke()
        }

        dialog.show()
        if(BaseApplication.debugMode){
            WaterMarkHelper.showOnDialog(dialog, BaseApplication.appContext)
        }
    }
}
