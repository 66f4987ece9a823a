/*
 * Uploads a JSON log payload: the JSON becomes a request body, a lazily created Retrofit service
 * builds the call, and the inherited request helper runs it with the caller's callback.
 */
package com.gartedor.lib.tracker.point.log.api

import com.ph.arch.lib.http.response.HttpResponseCallback
import platform.shared.lib.core.network.request.RequestBodyHelper
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONObject

object LogParseRemote : BaseRequestRemote() {

    private val mLogParseApiService: LogParseApiService by lazy {
        ApiClientFactory.retrofit().create(LogParseApiService::class.java)
    }

    fun syncRRLog(jsonObject: JSONObject, callback: HttpResponseCallback) {
        val observable = mLogParseApiService.uploadLogParse(RequestBodyHelper.toRequestBody(jsonObject))
        request(observable, callback, null, null)
    }
}
