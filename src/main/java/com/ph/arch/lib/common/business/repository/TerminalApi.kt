/*
 * Declared public, apart from AppConfigApi, and created by AppConfigRepository.loginTerminal from
 * the same Retrofit factory. Both calls take a prebuilt RequestBody and return TerminalInfo
 * wrapped in BaseResponse.
 */
package com.ph.arch.lib.common.business.repository

import com.ph.arch.lib.common.business.bean.TerminalInfo
import com.ph.arch.lib.http.response.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 终端（设备）校验与激活。Body: the device params plus activationCode, factoryAccount and terminalType;
 * with an account and activation code the device is bound to that factory first.
 */
interface TerminalApi {

    @POST("/api/terminal/activate")
    fun activateTerminal(@Body body: RequestBody): Observable<BaseResponse<TerminalInfo>>

    @POST("/api/terminal/check")
    fun checkTerminal(@Body body: RequestBody): Observable<BaseResponse<TerminalInfo>>
}
