/*
 * Sends log lines to logcat only, and info lines to logcat and, through LogRecorder, to the local
 * file. Null messages become empty strings for logcat.
 */
package com.ph.arch.lib.common.business.utils.log

import android.util.Log

/** Business log: logcat, and [info] lines also go to the local log file (Logan). */
object LogUtil {
    @JvmStatic
    fun log(tag: String?, msg: String?) {
        Log.d(tag, msg.orEmpty())
    }

    @JvmStatic
    fun printLog(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun info(tag: String?, value: String?) {
        Log.i(tag, value.orEmpty())
        LogRecorder.record(tag, value)
    }
}
