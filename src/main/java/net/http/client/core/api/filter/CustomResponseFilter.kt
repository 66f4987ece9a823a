/*
 * Implementers supply only handle; filter is an alias that forwards both arguments to it.
 */
package net.http.client.core.api.filter

/** The global response filter: returns true when it has handled a failure code itself. */
interface CustomResponseFilter {
    fun handle(errorCode: String?, errorMsg: String?): Boolean

    fun filter(errorCode: String?, errorMsg: String?): Boolean = handle(errorCode, errorMsg)
}
