/*
 * There are three outcomes: all permissions granted, some granted with their names, or denied with
 * the names of the refused ones.
 */
package com.ph.arch.lib.base.activity

/** Told the outcome of a runtime permission request. */
interface PermissionCallback {
    fun onGranted()
    fun onSomeGranted(granted: List<String>)
    fun onDenied(denied: List<String>)
}
