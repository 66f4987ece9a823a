/*
 * Reads the platform's status_bar_height dimension by name; getIdentifier returns 0 when the
 * resource is missing, hence the fallback.
 */
package com.ph.commonlib.utils

import android.content.Context

object StatusBarUtil {
    /** The system status bar height in pixels, 0 when the platform gives none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
