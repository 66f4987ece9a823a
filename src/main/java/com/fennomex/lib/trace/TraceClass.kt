package com.fennomex.lib.trace

/**
 * Names the trace path of a page class.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TraceClass(val path: String)
