/*
 * Runs work on the main thread through one lazily created Handler bound to the main Looper. post,
 * postDelayed and runOnMainThread all share that Handler. The ThreadUtil object only forwards to
 * these top-level functions.
 */
package com.ph.arch.lib.common.business.utils

import android.os.Handler
import android.os.Looper

private var mainHandler: Handler? = null
private val LOCK = Any()

// 主线程Handler，首次使用时创建
val mainHandlerInternal: Handler?
    get() {
        // Checked twice, outside and inside the lock, so a thread that waited on the lock does not
        // create a second handler.
        if (mainHandler == null) {
            synchronized(LOCK.javaClass) {
                if (mainHandler == null) {
                    mainHandler = Handler(Looper.getMainLooper())
                }
            }
        }
        return mainHandler
    }

fun post(runnable: Runnable) {
    val mainHandler = mainHandlerInternal
    mainHandler?.post(runnable)
}

fun postDelayed(runnable: Runnable, delayMills: Long) {
    val mainHandler = mainHandlerInternal
    mainHandler?.postDelayed(runnable, delayMills)
}

fun runOnMainThread(runnable: Runnable) {
    // Off the main thread the runnable is queued to run later; on it, the runnable runs at once,
    // before this returns.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        post(runnable)
    } else {
        runnable.run()
    }
}

/** The helpers above under the ThreadUtil name the callers use. */
object ThreadUtil {
    fun postDelayed(runnable: Runnable, delayMills: Long) = com.ph.arch.lib.common.business.utils.postDelayed(runnable, delayMills)

    fun runOnMainThread(runnable: Runnable) = com.ph.arch.lib.common.business.utils.runOnMainThread(runnable)
}
