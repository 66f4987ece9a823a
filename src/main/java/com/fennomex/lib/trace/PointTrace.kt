/*
 * Gives one shared PointTrace through getInstance, whose getIp walks every interface's addresses
 * in order and returns the first IPv4 one that isn't loopback.
 */
package com.fennomex.lib.trace

import java.net.Inet4Address
import java.net.NetworkInterface

class PointTrace private constructor() {
    /**
     * The device's first non-loopback IPv4 address, or "" when it has none.
     */
    fun getIp(): String {
        // Any exception while listing interfaces also yields an empty string.
        return try {
            NetworkInterface.getNetworkInterfaces().toList()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        private val instance = PointTrace()

        @JvmStatic
        fun getInstance(): PointTrace = instance
    }
}
