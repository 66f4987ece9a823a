/*
 * Two single-method callback interfaces of the same shape, each taking one result of type T.
 */
package com.ph.arch.lib.base.utils

/** Hands back one result. */
interface ResultCallback<T> {
    fun onCall(t: T)
}

/** Hands back one result. */
interface Callback<T> {
    fun onCall(t: T)
}
