/*
 * Removes share-store keys by pattern: for example, "sourceTypeCode_a_filter" is removed, while
 * "sourceTypeCode_a" stays.
 */
package com.ph.arch.lib.common.business.utils

/** Session caches kept in the share store. */
object SPUtils {
    /** Drops the list filters' source-type choices (session-only) when the app starts over at login. */
    fun clearCacheWhenExitApp() {
        val share = AppShareUtil.getInstance()
        share.keys().filter { it.startsWith("sourceTypeCode_") && it.endsWith("_filter") }.forEach { share.remove(it) }
    }
}
