/*
 * String callback that ignores its argument and does nothing.
 */
package com.hp.pm.ui.add

internal object NoOpStringAction : (String) -> Unit {
    override fun invoke(text: String) {
    }
}
