/*
 * Holds one process-wide switch that TraceAgent.record checks before logging any event.
 */
package com.fennomex.lib.trace

/**
 * Whether the trace box (event recording) is switched on.
 */
object BoxManager {
    @JvmStatic
    var isOpen = false
}
