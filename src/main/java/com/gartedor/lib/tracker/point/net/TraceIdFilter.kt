/*
 * Shared singleton: refresh replaces the black list, and deNoise matches a path against it.
 */
package com.gartedor.lib.tracker.point.net

/**
 * The request paths (black list from the replay config) that are not traced.
 */
class TraceIdFilter private constructor() {
    @Volatile
    private var blackList: List<String> = emptyList()

    fun refresh(list: List<String>?) {
        blackList = list?.toList() ?: emptyList()
    }

    /**
     * True when the path contains a black-listed entry.
     */
    fun deNoise(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        // Empty entries are skipped because every path contains the empty string; with ["/login",
        // ""], "/api/login" matches and "/api/home" doesn't.
        return blackList.any { it.isNotEmpty() && path.contains(it) }
    }

    companion object {
        private val instance = TraceIdFilter()

        @JvmStatic
        fun getInstance(): TraceIdFilter = instance
    }
}
