/*
 * Returns Settings.Secure ANDROID_ID for the device, or an empty string when the setting yields
 * null.
 */
package common.device.info.core

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceIdProvider {
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
