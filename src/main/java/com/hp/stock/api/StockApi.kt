/*
 * Declares the Retrofit endpoints for stock lookups. Each method POSTs a caller-built JSON
 * RequestBody and returns an RxJava Observable wrapping a BaseResponse, and every one carries the
 * header UrlDomain:/api/scm. The fuzzy searches, the account query and the serial lookup return
 * the paged PHArrayListRespBean wrapper. The warehouse and material scans return a plain
 * ArrayList, and the storage-location scan returns a single record.
 */
package com.hp.stock.api

import com.hp.stock.models.SiRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 库存列表仓库相关接口（搜索，获取数据等）
 */
interface StockApi {
    /**
     * StockRepository builds the body. Fuzzy searches send fuzzyName with pageSize fixed at 10.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/warehouse/fuzzyWarehouse")
    fun fuzzyWarehouse(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SiRecordBean>>>

    /**
     * Material scan yields a bare list, not the paged wrapper, so callers pair it with a plain
     * list callback.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/StockAccountScanGetMaterial")
    fun scanGetMaterial(@Body requestBody: RequestBody): Observable<BaseResponse<ArrayList<SiRecordBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/fuzzyStockAccountBatchNo")
    fun fuzzyStockAccountBatchNo(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SiRecordBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/fuzzyStockAccountBarcode")
    fun fuzzyStockAccountBarcode(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SiRecordBean>>>

    /**
     * Body carries the SiEditBean filter fields plus pageSize and pageNum for paging.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/queryStockAccount")
    fun queryStockAccount(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SiRecordBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/StockAccountScanGetWarehouse")
    fun scanGetWarehouse(@Body requestBody: RequestBody): Observable<BaseResponse<ArrayList<SiRecordBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    fun fuzzyMaterial(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SiRecordBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SiRecordBean>>>

    /**
     * Unlike the warehouse and material scans, this returns one record, so the matching callbacks
     * are typed as SiRecordBean.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/StockAccountScanGetStorageLocation")
    fun scanGetStorageLocation(@Body requestBody: RequestBody): Observable<BaseResponse<SiRecordBean>>

    /**
     * Reuses the fuzzy-search body shape (fuzzyName, pageSize) and the paged wrapper.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/serial/serialNo/selectDateCodeBySerialNo")
    fun selectDateCodeBySerialNo(@Body requestBody: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SiRecordBean>>>
}
