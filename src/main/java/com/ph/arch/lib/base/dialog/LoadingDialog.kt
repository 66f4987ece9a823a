/*
 * Builds a loading dialog from an inflated layout that holds an image and a message text. It
 * exposes the image view and a message that hides its text view when empty.
 */
package com.ph.arch.lib.base.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ph.arch.lib.base.Layouts
import com.ph.arch.lib.base.Styles
import com.ph.arch.lib.base.ViewTags

class LoadingDialog(context: Context) : Dialog(context,Styles.DialogTheme){

    private val ivLoading:ImageView
    private val tvMsg:TextView

    init {
        val dialogView:View = LayoutInflater.from(context).inflate(Layouts.base_dialog_loading, null)
        ivLoading = dialogView.findViewById(ViewTags.iv_loading)
        tvMsg = dialogView.findViewById(ViewTags.tv_msg)
        setContentView(dialogView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Neither the back key nor a touch outside dismisses it, so callers must call dismiss
        // themselves.
        setCancelable(false)
    }


    var message: String
        get() = tvMsg.text.toString()
        /**
         * The JVM setter is renamed because the property's default setMessage(String) would clash
         * with the function below; both routes apply the same hide-on-empty rule.
         */
        @JvmName("updateMessage") set(value) = setMessage(value)

    fun getIvLoading():ImageView{
        return ivLoading
    }

    /**
     * 设置提示文字，为空时隐藏
     * @param msg
     */
    fun setMessage(msg:String){
        // An empty message collapses the text view with GONE, so no blank gap remains; any
        // non-empty text makes it visible again.
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE)
        } else {
            tvMsg.setVisibility(View.VISIBLE)
            tvMsg.setText(msg)
        }
    }
}
