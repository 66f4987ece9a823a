package com.fennomex.lib.trace

/**
 * Marks a method as a business event with its key and, for page moves, the pages it goes between.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class BusEvent(val eventKey: String, val pageFrom: String = "", val pageTo: String = "")
