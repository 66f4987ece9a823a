/*
 * Callback that sets mFifoForceOut on the activity before calling submit, so the submission sees
 * the flag.
 */
package com.hp.pm.ui.add

internal class FifoForceOutOnAction(private val handler: NetStateHandlerV3) : () -> Unit {
    override fun invoke() {
        handler.activity.mFifoForceOut = true
        handler.activity.submit()
    }
}
