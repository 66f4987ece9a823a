/*
 * Reads the current Wi-Fi connection info through the deprecated WifiManager.connectionInfo. Both
 * getters return null when the service or its connection info is unavailable.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context
import android.net.wifi.WifiManager

/** Wi-Fi addresses: the device's own MAC and the access point's (router) BSSID. */
object NetworkUtil {
    @Suppress("DEPRECATION")
    private fun wifiInfo(context: Context) =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo

    fun getMacAddress(context: Context): String? = wifiInfo(context)?.macAddress

    fun getRouteMac(context: Context): String? = wifiInfo(context)?.bssid
}
