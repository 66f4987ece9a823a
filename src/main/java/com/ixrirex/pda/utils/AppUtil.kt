/*
 * Returns the installed package's versionName, or null when none is set.
 */
package com.ixrirex.pda.utils

import android.content.Context

object AppUtil {
    fun getVersionName(context: Context): String? {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
