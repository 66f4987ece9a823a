/*
 * Declares a Retrofit endpoint that posts a JSON request body and emits the stock attribute
 * configuration list wrapped in BaseResponse.
 */
package com.ph.commonlib.customremark

import com.ph.arch.lib.http.response.BaseResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface CustomRemarkApi {

    @POST("/api/share/primary/share/stockAttribute/getByParamNoPage")
    fun customRemarkConfig(
        @Body body: RequestBody
    ): Observable<BaseResponse<List<StockAttributeItemBean>>>
}
