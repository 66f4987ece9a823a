/*
 * Sends log calls to Logcat. Info and debug go through log and d, which one process-wide switch
 * can silence, while e always writes. The other names are aliases of these.
 */
package com.ph.arch.lib.base.utils

import android.util.Log

/** Logcat output, off when disabled (errors are always written). */
class LogUtil {
    companion object {
        /**
         * instance is the companion itself, so LogUtil.instance.log(...) and LogUtil.log(...) are
         * the same call.
         */
        val instance get() = this
        private var enabled = true

        @JvmStatic
        fun setLogEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        @JvmStatic
        fun log(tag: String?, msg: Any?) {
            // msg.toString() on null gives the text "null".
            if (enabled) Log.i(tag, msg.toString())
        }

        @JvmStatic
        fun d(tag: String?, msg: Any?) {
            if (enabled) Log.d(tag, msg.toString())
        }

        @JvmStatic
        fun debug(tag: String?, msg: Any?) = d(tag, msg)

        @JvmStatic
        fun logd(tag: String?, msg: Any?) = d(tag, msg)

        @JvmStatic
        fun info(tag: String?, msg: Any?) = log(tag, msg)

        @JvmStatic
        fun e(tag: String?, msg: Any?) {
            Log.e(tag, msg.toString())
        }
    }
}

/** LogUtil under the name the tracker uses. */
object LogHelper {
    fun log(tag: String?, msg: Any?) = LogUtil.log(tag, msg)
}
