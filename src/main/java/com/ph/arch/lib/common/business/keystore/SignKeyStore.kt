/*
 * Holds a process-wide nullable sign key; the change notifier takes no action.
 */
package com.ph.arch.lib.common.business.keystore

object SignKeyStore {
    var signKey: String? = null

    // Intentionally does nothing
    fun notifySignKeyChanged(key: String?){

    }
}
