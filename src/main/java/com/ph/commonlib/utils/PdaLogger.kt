/*
 * Holds the shared log tag and the code-level log switch.
 */
package com.ph.commonlib.utils

object PdaLogger {
    const val TAG = "pda.logger"

    var logEnable = false
}
