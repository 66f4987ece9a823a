/*
 * Holds in-memory update state: a list of page class names plus the latest version, name and
 * enabled flag. None of it is persisted.
 */
package com.ph.arch.lib.common.business.utils

/**
 * Where an update prompt may show, and the latest version the update host reported (none here: the
 * update SDK is a stand-in, so nothing is offered). [reset] drops it after a check.
 */
object UpdatePageManager {
    private val pages = ArrayList<String>()
    private var latestVersion: String? = null
    private var latestName: String? = null
    private var enabled = false

    fun clearPages() = pages.clear()
    fun addPage(page: String) = pages.add(page)

    /**
     * True only when a latest version is set and className was added with addPage; duplicate pages
     * in the list do no harm.
     */
    fun canShowUpdate(className: String?) = !latestVersion.isNullOrEmpty() && className != null && pages.contains(className)
    fun getLatestVersion() = latestVersion
    fun getLatestName() = latestName
    fun isEnabled() = enabled

    fun reset() {
        latestVersion = null
        latestName = null
        enabled = false
    }
}
