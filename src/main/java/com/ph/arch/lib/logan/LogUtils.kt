/*
 * Forwards to the base library's LogUtil.log with the same tag and message.
 */
package com.ph.arch.lib.logan

import com.ph.arch.lib.base.utils.LogUtil

/** Request and library log lines. */
object LogUtils {
    @JvmStatic
    fun log(tag: String?, msg: String?) = LogUtil.log(tag, msg)
}
