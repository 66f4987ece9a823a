/*
 * Declares an annotation that is kept only in source and not in compiled classes.
 */
package com.ph.commonlib.query

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class CommonTypeInt
