/*
 * A top-level function that forwards a context and a message to ToastUtils.show.
 */
package lib.helper.base.android.app.toast

import android.content.Context
import toast.ToastUtils

fun showToast(context: Context, msg: String?) = ToastUtils.show(context, msg)
