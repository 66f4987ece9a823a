/*
 * Tags outgoing OkHttp requests with trace headers and reports call timing to the tracker. If a
 * user-action event id is set, tracing is switched on and the URL is not filtered, the request
 * gets a fresh UUID header and a start record. Filtered or untracked calls get an empty trace id
 * and a source label instead. For traced calls, the response body is buffered and parsed as JSON
 * for a backend traceId, and a second record pairs both ids with the status code and both
 * timestamps.
 */
package com.gartedor.lib.tracker.point.net

import android.annotation.SuppressLint
import android.text.TextUtils
import com.gartedor.lib.tracker.point.TrackerPointManager
import com.gartedor.lib.tracker.point.ViewAspect
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class TraceIdInterceptor : Interceptor {
    private val tag: String = "phID"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request? = chain.request()

        /**
         * 1。获取: eventId
         * 2。获取接口uri
         * 3。获取phID
         * 4。获取发出时间，并传入traceid到apitracker中
         */

        val httpUrl: HttpUrl? = originalRequest?.url
        val url = httpUrl?.encodedPath ?: ""
        val phID: String?
        val eventLog = "eventID-raw:" + ViewAspect.eventId + url
        val request: Request?
        val startTimeStamp: Long
        // Three cases set the headers. With tracing on, an event id and an unfiltered URL, the
        // source is "userAction". A URL that deNoise filters gets "blackList". No event id or the
        // switch off gives "noAction". Only the first case sets phID.
        if (!TextUtils.isEmpty(ViewAspect.eventId) && ReplayLogSvc.EVENT_SWITCH) {
            if (!TraceIdFilter.getInstance().deNoise(url)) {
                phID = UUID.randomUUID().toString()
                request = originalRequest?.newBuilder()?.addHeader("Gartedor-TraceId", phID)
                    ?.addHeader("Gartedor-TraceFrom", "userAction")
                    ?.build()
                // The start time is taken before proceed, so the later response record can measure
                // the round trip.
                startTimeStamp = System.currentTimeMillis()
                TrackerPointManager.apiTracker(url, ViewAspect.eventId, phID, startTimeStamp)
            } else {
                request = originalRequest?.newBuilder()?.addHeader("Gartedor-TraceId", "")
                    ?.addHeader("Gartedor-TraceFrom", "blackList")?.build()
                phID = null
                startTimeStamp = 0
            }

        } else {
            request = originalRequest?.newBuilder()?.addHeader("Gartedor-TraceId", "")
                ?.addHeader("Gartedor-TraceFrom", "noAction")?.build()
            phID = null
            startTimeStamp = 0
        }
        val response: Response = chain.proceed(request!!)

        if (phID != null && ReplayLogSvc.EVENT_SWITCH_RESPONSE) {
            // backendTraceId is a single shared field written by parseBody, so parsing and reading
            // stay under one lock and concurrent calls do not read each other's value.
            val traceId = synchronized(this) { parseBody(response); backendTraceId }
            TrackerPointManager.apiResTracker(
                url,
                phID,
                response.code,
                "",
                traceId,
                System.currentTimeMillis(),
                startTimeStamp
            )
        }
        return response
    }

    /**
     * 临时变量，用来标记后台返回的traceid，全局只能用一处，不然可能会有并发问题
     */
    private var backendTraceId: String = ""

    @SuppressLint("CheckResult")
    private fun parseBody(
        response: Response?
    ): String {
        var value = ""
        try {

            val source = response?.body?.source()
            // Buffers the whole body and then reads a clone of the buffer, so the body stays
            // unread for whoever receives this response.
            source?.request(Long.MAX_VALUE)
            val contentType = response?.body?.contentType()
            // UTF-8 is the fallback; a charset named in the Content-Type header takes precedence.
            var charset: Charset? = Charset.forName("UTF-8")

            if (contentType != null) {
                charset = contentType.charset(charset)
            }

            if (charset != null) {
                value =
                    source?.buffer()?.clone()?.readString(charset).toString()
                try {
                    val jsonObject = JSONObject(value)
                    value = jsonObject.toString()
                    val optString = jsonObject.optString("traceId", "")

                    backendTraceId = optString

                } catch (e: Exception) {
                    //ignore exception
                    backendTraceId = ""
                }
            }

        } catch (e: Exception) {
            value = "PARSE_WRONG:$e"
        }

        return value

    }
}
