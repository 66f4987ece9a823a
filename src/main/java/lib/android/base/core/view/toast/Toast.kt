/*
 * A Context extension that passes the message to ToastUtils.showDefault.
 */
package lib.android.base.core.view.toast

import android.content.Context
import toast.ToastUtils

fun Context.showDefault(msg: String?) = ToastUtils.showDefault(this, msg)
