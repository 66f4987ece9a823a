/*
 * Initializes Sentry with the application context, so the lifetime of the context passed in does
 * not matter.
 */
package com.ixrirex.pda.utils

import android.content.Context
import io.sentry.android.core.SentryAndroid

/**
 * Starts the SDKs that may only run once the user has accepted the privacy agreement.
 */
object ConsentInitUtil {
    fun init(context: Context) {
        SentryAndroid.init(context.applicationContext) { options -> options.dsn = "" }
    }
}
