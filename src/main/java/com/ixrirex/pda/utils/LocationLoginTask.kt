/*
 * Picks the most recent last-known location among the enabled providers. It either stores that
 * location and posts a retry signal, or posts a failure signal.
 */
package com.ixrirex.pda.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.bus.LiveDataBus

/**
 * Reads the last known position once location permission is granted, keeps it for the login
 * requests (DeviceHelper sends it) and asks the login page to retry ("limit_location"); without a
 * position it posts "get_location_info_error".
 */
class LocationLoginTask {
    /**
     * The caller must hold location permission before calling start; the lint check is suppressed
     * here.
     */
    @SuppressLint("MissingPermission")
    fun start(context: Context) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Providers without a cached fix are skipped, and among the rest the fix with the latest
        // time wins.
        val location = manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
        if (location == null) {
            LiveDataBus.get().with("get_location_info_error", String::class.java).postValue("")
        } else {
            AppShareUtil.getInstance().putString("latitude", location.latitude.toString())
            AppShareUtil.getInstance().putString("longitude", location.longitude.toString())
            // Longitude comes first in the payload, for example "120.1,30.2", while the stored
            // values are saved under separate keys.
            LiveDataBus.get().with("limit_location", String::class.java).postValue("${location.longitude},${location.latitude}")
        }
    }
}
