/*
 * onResponse is an alias that forwards to onVersionChange, so implementers override only that
 * method.
 */
package net.http.client.core.api.filter

/** Told of each reply's code, so the app can check for a new version. */
interface VersionResponseFilter {
    fun onVersionChange(errorCode: String?, errorMsg: String?)

    fun onResponse(errorCode: String?, errorMsg: String?) = onVersionChange(errorCode, errorMsg)
}
