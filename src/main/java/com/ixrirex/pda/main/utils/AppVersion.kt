/*
 * Builds the drawer's version label by prefixing the installed versionName with a fixed label.
 */
package com.ixrirex.pda.main.utils

import android.content.Context

object AppVersion {
    /**
     * The version label of the drawer, e.g. "版本号：2.31.8.0".
     */
    fun getNameDes(context: Context): String {
        return "版本号：" + context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
