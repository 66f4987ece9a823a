/*
 * Forwards error lines to LoganLogger.error and LoganLog.write lines to LoganLogger.log; the
 * LogUtil alias here names LogUtils.
 */
package com.ph.arch.lib.logan

/** Error lines of the libraries' own code. */
object Logan {
    @JvmStatic
    fun e(tag: String?, msg: String?) = LoganLogger.error(tag, msg)
}

/** Other spelling of [LogUtils]. */
typealias LogUtil = LogUtils

object LoganLog {
    @JvmStatic
    fun write(tag: String?, msg: String?) = LoganLogger.log(tag, msg)
}
