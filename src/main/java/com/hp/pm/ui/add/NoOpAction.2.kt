package com.hp.pm.ui.add

/**
 * Placeholder for places that require a callback but need no effect.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
