/*
 * No-op handler for a nullable string; it ignores every value, including null.
 */
package com.hp.pm.ui.add

internal object EmptyStringAction : (String?) -> Unit {
    override fun invoke(text: String?) = Unit
}
