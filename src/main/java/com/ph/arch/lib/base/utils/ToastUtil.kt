/*
 * Three names for one toast call on ToastUtils; success messages and plain messages look the same
 * here.
 */
package com.ph.arch.lib.base.utils

import android.content.Context
import toast.ToastUtils

/** Short messages, shown through the app's toast. */
object ToastUtil {
    @JvmStatic
    fun show(context: Context, msg: String?) = ToastUtils.show(context, msg)

    @JvmStatic
    fun showMessage(context: Context, msg: String?) = show(context, msg)

    @JvmStatic
    fun showSuccess(context: Context, msg: String?) = show(context, msg)
}
