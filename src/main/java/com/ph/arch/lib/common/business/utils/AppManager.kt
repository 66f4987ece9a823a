/*
 * Returns the device params JSON by delegating to DeviceHelper.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context

object AppManager {
    fun getDeviceInfo(context: Context) = DeviceHelper.getDeviceInfo(context)
}
