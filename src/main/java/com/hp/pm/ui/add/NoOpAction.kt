/*
 * Zero-argument callback that does nothing, used where a no-op is needed.
 */
package com.hp.pm.ui.add

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
