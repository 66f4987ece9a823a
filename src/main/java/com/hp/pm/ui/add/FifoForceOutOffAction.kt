package com.hp.pm.ui.add

internal class FifoForceOutOffAction(private val handler: NetStateHandler) : () -> Unit {
    override fun invoke() {
        // Declining only clears the flag; nothing is resubmitted.
        handler.activity.mFifoForceOut = false
    }
}
