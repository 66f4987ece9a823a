/*
 * Funnels both onEvent forms into record, which builds a JSON object and drops it unless
 * setPrivacyAgreed(true) was called and BoxManager.isOpen is true, then adds a time field and
 * writes it through LoganLogger. The time comes from getServiceDate, which shifts the device clock
 * by serviceTimeOffset; syncServiceTime resets that shift to zero.
 */
package com.fennomex.lib.trace

import com.ph.arch.lib.logan.LoganLogger
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Records business events (once the privacy agreement is accepted and the trace box is open) to
 * the log, and stamps them with the service time.
 */
class TraceAgent private constructor() {
    private var privacyAgreed = false
    /**
     * Milliseconds added to device time in getServiceDate; for example 1500 would stamp
     * 12:00:00.000 as 12:00:01.500.
     */
    private var serviceTimeOffset = 0L

    fun setPrivacyAgreed(agreed: Boolean) {
        privacyAgreed = agreed
    }

    /**
     * Takes the device clock as the service clock until a server time is known.
     */
    fun syncServiceTime() {
        serviceTimeOffset = 0L
    }

    fun getServiceDate(timestamp: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(Date(timestamp + serviceTimeOffset))
    }

    fun onEvent(type: String, name: String, data: String) {
        record(JSONObject().put("type", type).put("name", name).put("data", data))
    }

    fun onEvent(module: String, type: String, name: String, extra: String) {
        record(JSONObject().put("module", module).put("type", type).put("name", name).put("extra", extra))
    }

    private fun record(event: JSONObject) {
        // Both checks run on every call, so events sent before agreement or while the box is
        // closed are dropped, not queued.
        if (!privacyAgreed || !BoxManager.isOpen) return
        val now = System.currentTimeMillis()
        LoganLogger.log("TraceAgent", event.put("time", getServiceDate(now)).toString())
    }

    companion object {
        private val instance = TraceAgent()

        @JvmStatic
        fun getInstance(): TraceAgent = instance
    }
}
