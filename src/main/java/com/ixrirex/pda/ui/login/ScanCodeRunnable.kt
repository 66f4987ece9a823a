/*
 * Reposts itself on the activity's handler every loopTime ms, then queries the scan result for the
 * activity's current uuid, so polling continues until the callback is removed from mHandler.
 */
package com.ixrirex.pda.ui.login

internal class ScanCodeRunnable(private val activity: VerificationAccountActivity) : Runnable {
    override fun run() {
        activity.mHandler.postDelayed(this, activity.loopTime)
        activity.viewModel.queryScanResult(activity.uuid)
    }
}
