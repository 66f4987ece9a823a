/*
 * Declares the Retrofit endpoints behind the stock-mark transfer screens. Each method POSTs a
 * RequestBody that the caller builds and returns an RxJava Observable of the server's
 * BaseResponse; none of them takes path or query parameters. Every endpoint carries the same
 * "UrlDomain" header value and an absolute path, so Retrofit resolves each path against the host
 * of the configured base URL. Results arrive either as one DlRecordBean or as a
 * PHArrayListRespBean list of DlRecordBean, the one model all calls share.
 */
package com.hp.displacement.api

import com.hp.displacement.models.DlRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit's create() implements this interface at runtime, and a call is only sent when the
 * returned Observable is subscribed. The JSON fields each body needs are set by the repository,
 * not here. scanBarcodeInfo and scanGetBarcode post to the same path and differ only in name, so
 * the same body works with either.
 */
interface ScmApi {

    /**
     * Operation: insertStockMarkAdjustMove,备注：插入库存标记转储数据
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/StockMarkAdjustMove/insertStockMarkAdjustMove")
    fun insertStockMarkAdjustMove(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<DlRecordBean>>>

    /**
     * Operation: queryStockMarkAdjustMove,备注：翻页查询库存标记转储数据
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/StockMarkAdjustMove/queryStockMarkAdjustMove")
    fun queryStockMarkAdjustMove(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<DlRecordBean>>>

    /**
     * Operation: scanBarcodeInfo,备注：通过条码获取信息
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/StockMarkAdjustMove/scanGetBarcode")
    fun scanBarcodeInfo(@Body requestBody: RequestBody): Observable<BaseResponse<DlRecordBean>>

    /**
     * Operation: scanGetAccountLocation,备注：查询库存
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/StockMarkAdjustMove/scanGetAccountLocation")
    fun scanGetAccountLocation(@Body requestBody: RequestBody): Observable<BaseResponse<DlRecordBean>>

    /**
     * Operation: scanGetBarcode,备注：通过条码获取信息
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/StockMarkAdjustMove/scanGetBarcode")
    fun scanGetBarcode(@Body requestBody: RequestBody): Observable<BaseResponse<DlRecordBean>>

    /**
     * Operation: fuzzyMaterial,备注：模糊查询物料
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    fun fuzzyMaterial(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<DlRecordBean>>>

    /**
     * Operation: fuzzyStockAccountBarcode,备注：模糊查询条码余额
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/fuzzyStockAccountBarcode")
    fun fuzzyStockAccountBarcode(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<DlRecordBean>>>

    /**
     * Operation: fuzzyStorageLocation,备注：模糊查询库位
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<DlRecordBean>>>

    /**
     * Operation: fuzzyWarehouse,备注：模糊查询仓库
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/warehouse/fuzzyWarehouse")
    fun fuzzyWarehouse(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<DlRecordBean>>>

    /**
     * Operation: queryStockAccountByBatchNo,备注：查询库存
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/queryStockAccountByBatchNo")
    fun queryStockAccountByBatchNo(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<DlRecordBean>>>

}
