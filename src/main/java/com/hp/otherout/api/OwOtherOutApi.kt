/*
 * Declares the Retrofit endpoints for other-outbound stock work. Each one POSTs a RequestBody and
 * returns an RxJava Observable of BaseResponse. Each carries a UrlDomain header of /api/scm,
 * except the person and department lookups, which use /api/shop. Fuzzy lookups and the
 * stock-account query return lists of OwRecordBean, and history returns OwHistoryRecordBean lists.
 * Scans and inserts return a single bean, while the order-number query and the repeal return a
 * String.
 */
package com.hp.otherout.api

import com.hp.otherout.models.OwHistoryRecordBean
import com.hp.otherout.models.OwRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * All requests take a prebuilt RequestBody, so the caller chooses the JSON shape and content type;
 * nothing here checks it.
 */
interface OwOtherOutApi {

    /**
     *  模糊查询仓库
     */
    @POST("/primary/warehouse/fuzzyWarehouse")
    @Headers("UrlDomain:/api/scm")
    fun fuzzyWarehouse(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     *  模糊查询库位
     */
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    @Headers("UrlDomain:/api/scm")
    fun fuzzyStorageLocation(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     *  模糊查询物资
     */
    @POST("/primary/material/fuzzyMaterial")
    @Headers("UrlDomain:/api/scm")
    fun fuzzyMaterial(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     *  模糊查询条码
     */
    @POST("/stock/stockAccount/fuzzyStockAccountBarcodeForOut")
    @Headers("UrlDomain:/api/scm")
    fun fuzzyStockAccountBarcodeForOut(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     *  查询库存台账
     */
    @POST("/stock/stockAccount/queryStockAccount")
    @Headers("UrlDomain:/api/scm")
    fun queryStockAccount(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     *  模糊查询单据类型
     */
    @POST("/primary/stockOtherOutType/fuzzyStockOtherOutType")
    @Headers("UrlDomain:/api/scm")
    fun fuzzyStockOtherOutType(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     *  模糊查询责任人
     */
    @POST("/com/scmPerson/fuzzyScmPerson")
    @Headers("UrlDomain:/api/shop")
    fun fuzzyScmPerson(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     *  模糊查询责任部门
     */
    @POST("/com/scmDept/fuzzyScmDept")
    @Headers("UrlDomain:/api/shop")
    fun fuzzyScmDept(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     *  扫描物资查询条码
     */
    @POST("/stock/stockOtherOut/scanGetBarcode")
    @Headers("UrlDomain:/api/scm")
    fun scanBarcodeRecord(@Body body: RequestBody): Observable<BaseResponse<OwRecordBean>>

    /**
     * Unlike the lookups, the data is a bare String rather than a list wrapper.
     */
    @POST("/stock/stockOtherOut/queryOrderNumber")
    @Headers("UrlDomain:/api/scm")
    fun queryOrderNumber(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * Other Out History Record
     */
    @POST("/stock/stockOtherOut/pdaStockOtherOutHistory")
    @Headers("UrlDomain:/api/scm")
    fun pdaStockOtherOutHistory(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwHistoryRecordBean>>>

    /**
     * Uses the same path, request type and response type as scanBarcodeRecord.
     */
    @POST("/stock/stockOtherOut/scanGetBarcode")
    @Headers("UrlDomain:/api/scm")
    fun scanGetBarcode(@Body body: RequestBody): Observable<BaseResponse<OwRecordBean>>

    /**
     * Returns the single OwRecordBean carried in the response.
     */
    @POST("/stock/stockOtherOut/pdaInsertStockOtherOut")
    @Headers("UrlDomain:/api/scm")
    fun pdaInsertStockOtherOut(@Body body: RequestBody): Observable<BaseResponse<OwRecordBean>>

    /**
     * The response data is a plain String, not a record.
     */
    @POST("/stock/stockOtherOut/pdaRepealStockOtherOutDetail")
    @Headers("UrlDomain:/api/scm")
    fun repealStockOtherOutDetail(@Body body: RequestBody): Observable<BaseResponse<String>>

}
