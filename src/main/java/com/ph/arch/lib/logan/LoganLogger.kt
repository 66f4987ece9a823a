/*
 * The explicit import takes precedence over this package's LogUtil alias, so both calls reach the
 * base library's LogUtil.
 */
package com.ph.arch.lib.logan

import com.ph.arch.lib.base.utils.LogUtil

/** Log lines the libraries keep (errors always written). */
object LoganLogger {
    @JvmStatic
    fun log(tag: String?, msg: String?) = LogUtil.log(tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?) = LogUtil.e(tag, msg)
}
