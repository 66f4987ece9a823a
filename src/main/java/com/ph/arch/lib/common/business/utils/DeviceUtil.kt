/*
 * Fills a DeviceInfo bean from the same id sources as DeviceHelper plus build and version fields.
 * Unlike the params JSON, it carries no router MAC and no location.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context
import android.os.Build
import com.ph.arch.lib.common.business.bean.DeviceInfo

object DeviceUtil {
    /** The device record uploaded from the home page. */
    fun getDeviceInfo(context: Context) = DeviceInfo().apply {
        deviceId = DeviceHelper.getDeviceId(context)
        uuid = DeviceHelper.getUuid(context)
        brand = Build.BRAND
        model = Build.MODEL
        osVersion = Build.VERSION.RELEASE
        appVersion = AppInfoUtil.getVersionName(context)
    }
}
