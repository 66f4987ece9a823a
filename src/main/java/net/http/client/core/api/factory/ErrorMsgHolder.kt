/*
 * One shared nullable slot, overwritten on every setErrorMsg call.
 */
package net.http.client.core.api.factory

/** Holds the message of the last successful reply. */
object ErrorMsgHolder {
    private var errorMsg: String? = null

    @JvmStatic
    fun setErrorMsg(msg: String?) {
        errorMsg = msg
    }
}
