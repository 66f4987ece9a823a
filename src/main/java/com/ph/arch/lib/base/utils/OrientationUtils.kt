/*
 * Pins an activity to portrait and reports whether any orientation was requested.
 * isOrientationLocked is true for every requested value other than UNSPECIFIED, not only for
 * portrait.
 */
package com.ph.arch.lib.base.utils

import android.app.Activity
import android.content.pm.ActivityInfo

/** Keeps every screen in portrait. */
object OrientationUtils {
    @JvmStatic
    fun lockOrientation(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    @JvmStatic
    fun isOrientationLocked(activity: Activity) = activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}
