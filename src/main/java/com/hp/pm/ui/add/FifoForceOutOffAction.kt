/*
 * Callback that clears the activity's mFifoForceOut flag and submits nothing.
 */
package com.hp.pm.ui.add

internal class FifoForceOutOffAction(private val handler: NetStateHandlerV3) : () -> Unit {
    override fun invoke() {
        handler.activity.mFifoForceOut = false
    }
}
