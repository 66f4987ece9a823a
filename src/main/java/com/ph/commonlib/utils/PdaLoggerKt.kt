/*
 * The logging extension functions can be called on any object. The one-argument forms pass
 * PdaLogger.TAG to the two-argument forms. JvmName sets the Java class name to PdaLoggerKt.
 */
@file:JvmName("PdaLoggerKt")

package com.ph.commonlib.utils

import com.ph.arch.lib.common.business.utils.AppShareUtil

/**
 * The receiver is never read; it only makes the call available inside any class.
 */
fun Any.logv(msg: String?) {
    logv(PdaLogger.TAG, msg)
}

fun Any.logi(msg: String?) {
    logi(PdaLogger.TAG, msg)
}

fun Any.loge(msg: String?) {
    loge(PdaLogger.TAG, msg)
}

fun Any.logd(msg: String?) {
    logd(PdaLogger.TAG, msg)
}

fun Any.logw(msg: String?) {
    logw(PdaLogger.TAG, msg)
}

// When logging is not enabled in code, only the stored "log.switch" setting is read
fun Any.logv(tag: String, msg: String?) {
    // The shared-preference lookup happens on every call while logEnable is false; setting
    // logEnable true skips it.
    if (!PdaLogger.logEnable) {
        AppShareUtil.getInstance().getBoolean("log.switch")
    }
}

fun Any.logi(tag: String, msg: String?) {

    if (!PdaLogger.logEnable) {
        AppShareUtil.getInstance().getBoolean("log.switch")
    }
}

fun Any.loge(tag: String, msg: String?) {

    if (!PdaLogger.logEnable) {
        AppShareUtil.getInstance().getBoolean("log.switch")
    }

}

fun Any.logd(tag: String, msg: String?) {
    if (!PdaLogger.logEnable) {
        AppShareUtil.getInstance().getBoolean("log.switch")
    }
}

fun Any.logw(tag: String, msg: String?) {
    if (!PdaLogger.logEnable) {
        AppShareUtil.getInstance().getBoolean("log.switch")
    }
}
