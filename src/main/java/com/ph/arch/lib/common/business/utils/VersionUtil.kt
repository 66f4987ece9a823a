/*
 * Returns the version name by delegating to AppInfoUtil.getVersionName.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context

object VersionUtil {
    fun getVersion(context: Context) = AppInfoUtil.getVersionName(context)
}
