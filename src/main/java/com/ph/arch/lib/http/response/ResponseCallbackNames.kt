/*
 * These are aliases only, so every name is the same interface; HttpResponseCallback fixes the
 * payload type to Any.
 */
package com.ph.arch.lib.http.response

typealias ResultListener<T> = ResponseCallback<T>
typealias ResultCallBack<T> = ResponseCallback<T>
typealias ResultCallback<T> = ResponseCallback<T>
typealias HttpResponseCallback = ResponseCallback<Any>
typealias b<T> = ResponseCallback<T>
