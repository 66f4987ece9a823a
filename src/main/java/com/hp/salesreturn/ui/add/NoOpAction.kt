/*
 * Shared do-nothing zero-argument function, reached only through its single instance.
 */
package com.hp.salesreturn.ui.add

import kotlin.jvm.internal.Lambda

internal class NoOpAction private constructor() : () -> Unit, Lambda<Unit>(0) {

    override fun invoke() { }

    companion object {
        val instance = NoOpAction()
    }
}
