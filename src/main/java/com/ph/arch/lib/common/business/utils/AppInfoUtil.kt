/*
 * Reads the app's version name and code from PackageManager and shows them in a toast with the
 * build channel and the HTTP base URL.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context
import com.ph.arch.lib.common.business.PHBaseApplication
import net.http.client.core.api.factory.ApiClientFactory
import toast.ToastUtils

/** The installed app's version, and the build/environment info shown on the About page. */
object AppInfoUtil {
    /**
     * A null versionName becomes an empty string.
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /**
     * Reads the deprecated int versionCode, not the long version code.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun showAppInfo(context: Context) = ToastUtils.showDefault(context,
        "版本：${getVersionName(context)}(${getVersionCode(context)})\n渠道：${PHBaseApplication.get()?.getAppChannel().orEmpty()}\n服务器：${ApiClientFactory.getBaseUrl()}")
}
