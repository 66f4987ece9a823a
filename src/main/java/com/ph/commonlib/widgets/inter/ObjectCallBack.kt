/*
 * Generic callback that delivers a typed result or signals that the value was cleared.
 */
package com.ph.commonlib.widgets.inter

interface ObjectCallBack<T> {

    fun onResult(result: T)

    fun clear()
}
