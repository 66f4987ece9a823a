/*
 * Joins message parts into one line and sends it both to the local log through LogRecorder and to
 * Sentry as a message. Every other name, including the nested ErrorLogger and the typealias,
 * forwards to report.
 */
package com.ph.arch.lib.common.business.utils

import com.ph.arch.lib.common.business.utils.log.LogRecorder
import io.sentry.Sentry

/** Reports handled errors and events: to the crash service (Sentry) and to the local log. */
object ErrorReporter {
    val instance get() = this

    fun report(vararg msgs: String?) {
        // Null parts are skipped: report("a", null, "b") gives "a b". When every part is null, an
        // empty line is still recorded and sent.
        val text = msgs.filterNotNull().joinToString(" ")
        LogRecorder.record("ErrorReporter", text)
        Sentry.captureMessage(text)
    }

    fun report(event: String, params: Map<String, Any>) = reportEvent(event, params)
    fun reportError(vararg msgs: String?) = report(*msgs)
    fun logError(vararg msgs: String?) = report(*msgs)
    fun reportHandledException(vararg msgs: String?) = report(*msgs)
    /**
     * Events become one message via Map.toString, for example "save {id=3}".
     */
    fun reportEvent(event: String, params: Map<String, Any>) = report(event, params.toString())

    /** The same reporter under the logger names the code calls. */
    object ErrorLogger {
        fun report(vararg msgs: String?) = ErrorReporter.report(*msgs)
        fun log(vararg msgs: String?) = ErrorReporter.report(*msgs)
        fun logError(vararg msgs: String?) = ErrorReporter.report(*msgs)
        fun logEvent(vararg msgs: String?) = ErrorReporter.report(*msgs)
        fun error(vararg msgs: String?) = ErrorReporter.report(*msgs)
    }
}

/** Other spelling of [ErrorReporter.ErrorLogger]. */
typealias ErrorLogger = ErrorReporter.ErrorLogger
