/*
 * Turns an Intent's extras bundle into one JSON string, wrapping each value with JSONObject.wrap.
 */
package com.gartedor.lib.tracker.point.transform

import android.content.Intent
import org.json.JSONObject

object TransferManager {
    /**
     * The intent's extras as a JSON object string ("" when it has none), for the trace records of
     * the page it opened.
     */
    fun transferToString(intent: Intent?): String {
        val extras = intent?.extras ?: return ""
        val json = JSONObject()
        for (key in extras.keySet()) {
            // Values wrap can't convert come back null and are then left out.
            json.put(key, JSONObject.wrap(extras.get(key)))
        }
        return json.toString()
    }
}
