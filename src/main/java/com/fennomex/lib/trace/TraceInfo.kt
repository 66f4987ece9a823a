/*
 * Lets an object supply a trace record's type, category, title and message, each nullable.
 */
package com.fennomex.lib.trace

interface TraceInfo {
    fun getTraceType(): String?
    fun getTraceCategory(): String?
    fun getTraceTitle(): String?
    fun getTraceMessage(): String?
}
