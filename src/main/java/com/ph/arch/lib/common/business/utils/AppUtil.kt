/*
 * Ends the app by releasing AppInitializer first, then exiting the process with status 0.
 */
package com.ph.arch.lib.common.business.utils

import com.ph.arch.lib.base.utils.AppInitializer
import kotlin.system.exitProcess

object AppUtil {
    /** Closes every activity and ends the process. */
    fun exit() {
        AppInitializer.getInstance().release()
        exitProcess(0)
    }
}
