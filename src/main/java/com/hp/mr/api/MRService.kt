/*
 * Declares the Retrofit endpoints for picking-return and return-stock work. Every method is a POST
 * whose only argument is a RequestBody built by the caller, and every result is an RxJava
 * Observable wrapping a BaseResponse. Because Retrofit creates the Observable, no request is sent
 * until it is subscribed. Each method also sends a fixed UrlDomain header, one of /api/mes,
 * /api/share or /api/scm, separate from the request path. Most list lookups come back as a
 * PHArrayListRespBean of MRRecordBean, and single lookups as a bare MRRecordBean.
 */
package com.hp.mr.api

import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The interface does not fix the shape of any request body, so each caller must encode the fields
 * the server expects for that path.
 */
interface MRService {
    /**
     * The payload type is Any, so callers get no typed body and can rely only on the BaseResponse
     * wrapper itself.
     */
    @POST("/pp/pickingReturn/checkBillNoExist")
    @Headers("UrlDomain:/api/mes")
    fun checkBillNoExist(@Body body: RequestBody): Observable<BaseResponse<Any>>


    /**
     * Batch counterpart of saveReturnStockForPda below; both return an untyped payload.
     */
    @POST("/pp/returnStock/batchSaveReturnStockForPda")
    @Headers("UrlDomain:/api/mes")
    fun batchSaveReturnStockForPda(@Body body: RequestBody): Observable<BaseResponse<Any>>

    @POST("/pp/returnStock/saveReturnStockForPda")
    @Headers("UrlDomain:/api/mes")
    fun saveReturnStockForPda(@Body body: RequestBody): Observable<BaseResponse<Any>>


    @POST("/pp/returnStock/getPickingBatchNo")
    @Headers("UrlDomain:/api/mes")
    fun getPickingBatchNo(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    @POST("/pp/returnStock/getDetailForMaterialScan")
    @Headers("UrlDomain:/api/mes")
    fun getDetailForMaterialScan(@Body body: RequestBody): Observable<BaseResponse<MRRecordBean>>


    @POST("/pp/returnStock/getReturnBarCodeForPda")
    @Headers("UrlDomain:/api/mes")
    fun getReturnBarCodeForPda(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    @POST("/pp/returnStock/getPickReturnDetailByBillNo")
    @Headers("UrlDomain:/api/mes")
    fun getPickReturnDetailByBillNo(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    /**
     * Unlike the save calls, this pre-save check and repealPdaReturnStock return a String payload
     * rather than Any.
     */
    @POST("/pp/returnStock/checkBeforeSave")
    @Headers("UrlDomain:/api/mes")
    fun checkBeforeSave(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * Sends UrlDomain /api/share, as fuzzyUnit does, whereas fuzzyMaterial and
     * fuzzyStorageLocation send /api/scm.
     */
    @POST("/primary/share/material/fuzzyMaterialData")
    @Headers("UrlDomain:/api/share")
    fun fuzzyMaterialData(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>


    @POST("/pp/pickingReturn/getPickingReturnPage")
    @Headers("UrlDomain:/api/mes")
    fun getPickingReturnPage(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    /**
     * This is the only endpoint whose list holds plain strings instead of MRRecordBean.
     */
    @POST("/pp/returnStock/fuzzyHistoryBarcode")
    @Headers("UrlDomain:/api/mes")
    fun fuzzyHistoryBarcode(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<String>>>

    @POST("/pp/returnStock/getPickingBarCodeBySourRowId")
    @Headers("UrlDomain:/api/mes")
    fun getPickingBarCodeBySourRowId(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    @POST("/pp/returnStock/repealPdaReturnStock")
    @Headers("UrlDomain:/api/mes")
    fun repealPdaReturnStock(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * Returns a single MRRecordBean, as getDetailForMaterialScan does, not a list.
     */
    @POST("/pp/pickingReturn/checkReturnBarcode")
    @Headers("UrlDomain:/api/mes")
    fun checkReturnBarcode(@Body body: RequestBody): Observable<BaseResponse<MRRecordBean>>

    @POST("/pp/returnStock/originPickingOutHistory")
    @Headers("UrlDomain:/api/mes")
    fun originPickingOutHistory(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    @POST("/pp/workOrder/fuzzyWorkOrder")
    @Headers("UrlDomain:/api/mes")
    fun fuzzyWorkOrder(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    @POST("/primary/share/unit/fuzzyUnit")
    @Headers("UrlDomain:/api/share")
    fun fuzzyUnit(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    @POST("/primary/storageLocation/fuzzyStorageLocation")
    @Headers("UrlDomain:/api/scm")
    fun fuzzyStorageLocation(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    @POST("/primary/material/fuzzyMaterial")
    @Headers("UrlDomain:/api/scm")
    fun fuzzyMaterial(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    /**
     * The Kotlin name differs from the path, which is originFlowCardForPickingOutOrder;
     * fuzzyFlowCard below is the method that posts to fuzzyFlowCard.
     */
    @POST("/pp/flowCard/originFlowCardForPickingOutOrder")
    @Headers("UrlDomain:/api/mes")
    fun flowCardFuzzy(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>


    @POST("/pp/flowCard/fuzzyFlowCard")
    @Headers("UrlDomain:/api/mes")
    fun fuzzyFlowCard(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>


    @POST("/stock/stockAccount/fuzzyStockAccountBarcode")
    @Headers("UrlDomain:/api/scm")
    fun fuzzyStockAccountBarcode(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

    /**
     * The path ends in PDA in capitals while the method name uses Pda; the server sees only the
     * path string.
     */
    @POST("/pp/returnStock/getReturnStockDetailForPDA")
    @Headers("UrlDomain:/api/mes")
    fun getReturnStockDetailForPda(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>


    @POST("/pp/pickingOrder/fuzzyPickingOrder")
    @Headers("UrlDomain:/api/mes")
    fun fuzzyPickingOrder(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MRRecordBean>>>

}
