/*
 * A singleton that reaches the current activity through AppInitializer's stack. It holds one
 * shared dialog reference, which dismissDialog closes and clears, and does nothing when none is
 * set.
 */
package com.ph.arch.lib.base.utils

import android.app.Activity
import android.app.Dialog

/** The current activity, and the app-wide dialog shown over it (set by whoever shows it). */
class ScreenManager private constructor() {
    var dialog: Dialog? = null

    companion object {
        private val INSTANCE = ScreenManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun currentActivity(): Activity? = AppInitializer.getInstance().currentActivity()

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
