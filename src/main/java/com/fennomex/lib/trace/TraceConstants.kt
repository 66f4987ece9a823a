/*
 * Holds the category string "trace" as a compile-time constant.
 */
package com.fennomex.lib.trace

object TraceConstants {
    const val CATEGORY = "trace"
}
