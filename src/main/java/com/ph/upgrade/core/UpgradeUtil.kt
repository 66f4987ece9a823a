/*
 * Either shows UpdateManager's update prompt or runs noUpdate, never both; noUpdate runs
 * synchronously on the caller's thread.
 */
package com.ph.upgrade.core

import sdk.core.update.UpdateManager

object UpgradeUtil {
    /**
     * Offers the update when the server has a newer version; otherwise runs [noUpdate].
     */
    fun checkUpdate(noUpdate: () -> Unit) {
        if (UpdateManager.hasUpdate()) {
            UpdateManager.showUpdate()
        } else {
            noUpdate()
        }
    }
}
