/*
 * Retrofit endpoints of the replay-log service: a GET returning the replay configuration and a
 * POST uploading a log body, both emitting through RxJava Observables wrapped in BaseResponse.
 */
package com.gartedor.lib.tracker.point.log.api

import com.gartedor.lib.tracker.point.log.bean.ReplayConfigBean
import com.ph.arch.lib.http.response.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface LogParseApiService {
    @GET("/api/replay/config")
    fun queryReplayConfig(): Observable<BaseResponse<ReplayConfigBean>>

    @POST("/api/replay/logParse")
    fun uploadLogParse(@Body body: RequestBody): Observable<BaseResponse<Any>>
}
