/*
 * Declares the Retrofit endpoints behind the stock filter lookups, each posting a JSON RequestBody
 * and returning an RxJava Observable of a BaseResponse. Every method carries a UrlDomain header
 * valued /api/scm (material, account, storage location and scan account) or /api/mes (flow card,
 * return, work order and picking order). All responses wrap a PHArrayListRespBean list of
 * BaseSaleRecordBean, except scanGetAccount, which returns one record.
 */
package com.ph.commonlib.widgets.stock.vm

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.BaseSaleRecordBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * PSBRemoteImpl builds the implementation and every request body. Its flowCardScan and
 * flowCardFuzzy both post to flowCardFuzzy here, differing only in the body fields they send.
 */
interface PSBApi {

    //物料搜索
    @Headers("UrlDomain:/api/scm")
    @POST("primary/material/fuzzyMaterial")
    fun fuzzyMaterial(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<BaseSaleRecordBean>>>

    //账号扫描模糊搜索
    @Headers("UrlDomain:/api/scm")
    @POST("stock/stockAccount/fuzzyStockAccountBarcode")
    fun fuzzyStockAccountBarcode(
        @Body body: RequestBody,
    ): Observable<BaseResponse<PHArrayListRespBean<BaseSaleRecordBean>>>


    //库位搜索
    @Headers("UrlDomain:/api/scm")
    @POST("primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(
        @Body body: RequestBody,
    ): Observable<BaseResponse<PHArrayListRespBean<BaseSaleRecordBean>>>

    //扫描以后返回的账号
    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/scanGetAccount")
    fun scanGetAccount(
        @Body body: RequestBody,
    ): Observable<BaseResponse<BaseSaleRecordBean>>


    /**
     * 流转卡查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("pp/flowCard/originFlowCardForPickingOutOrder")
    fun flowCardFuzzy(
        @Body body: RequestBody
    ): Observable<BaseResponse<PHArrayListRespBean<BaseSaleRecordBean>>>

    /**
     * 退料单查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("pp/pickingReturn/getPickingReturnPage")
    fun fuzzyMRFuzzy(
        @Body body: RequestBody
    ): Observable<BaseResponse<PHArrayListRespBean<BaseSaleRecordBean>>>

    /**
     * 生产工单查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("pp/workOrder/workOrderOrigin")
    fun fuzzyWorkOrder(
        @Body body: RequestBody
    ): Observable<BaseResponse<PHArrayListRespBean<BaseSaleRecordBean>>>

    /**
     * 拣货单查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("pp/pickingOrder/fuzzyPickingOrder")
    fun pickingOrderFuzzy(
        @Body body: RequestBody
    ): Observable<BaseResponse<PHArrayListRespBean<BaseSaleRecordBean>>>
}
