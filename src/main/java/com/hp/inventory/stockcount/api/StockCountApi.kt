/*
 * Declares the Retrofit endpoints for stock counting on a handheld: looking up counting orders,
 * their detail rows, counted quantities and records, searching materials, batches, storage
 * locations, people and stock accounts, and submitting a counted order. Every method sends a
 * prebuilt RequestBody by POST and returns an RxJava Observable wrapping a BaseResponse, so
 * callers build the JSON themselves and subscribe to get the result. Each endpoint also sends a
 * UrlDomain header naming a service path.
 */
package com.hp.inventory.stockcount.api

import com.hp.inventory.models.InventCountBean
import com.hp.inventory.models.InventHomeBean
import com.hp.inventory.models.InventRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Every endpoint sets UrlDomain to /api/scm except fuzzyScmPerson, which uses /api/shop. Retrofit
 * resolves a path with a leading slash from the host root and one without from the base URL's own
 * path, and two endpoints here, getCountDetailQuantity and fuzzyScmPerson, have no leading slash.
 */
interface StockCountApi {
    /**
     * 查询盘点数量
     */
    @Headers("UrlDomain:/api/scm")
    @POST("stock/stkCounting/getPdaStkCountingDetailQuantity")
    fun getCountDetailQuantity(@Body body: RequestBody): Observable<BaseResponse<InventCountBean>>

    /**
     * 查询盘点记录
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stkCounting/getPdaStkCountingMixPage")
    fun queryCountingMixPage(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<InventRecordBean>>>

    /**
     * 搜索物料
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    fun fuzzyMaterial(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<InventRecordBean>>>

    /**
     * 搜索批次
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/fuzzyStockAccountBarcode")
    fun fuzzyStockAccountBarcode(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<InventRecordBean>>>

    /**
     * 搜索库位
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<InventRecordBean>>>

    /**
     * 查询盘点单
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stkCounting/getPdaStkCountingOrderPage")
    fun queryCountingOrderPage(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<InventHomeBean>>>

    /**
     * 提交盘点单
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stkCounting/pdaSubmitStkCountingOrder")
    fun submitStkCountingOrder(@Body body: RequestBody): Observable<BaseResponse<Any>>

    /**
     * 查询盘点单详情
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stkCounting/getPdaStkCountingDetailData")
    fun queryCountingDetailData(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<InventRecordBean>>>

    /**
     * 搜索用户
     */
    @Headers("UrlDomain:/api/shop")
    @POST("com/scmPerson/fuzzyScmPerson")
    fun fuzzyScmPerson(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<InventRecordBean>>>

    /**
     * 库存账查询
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/queryStockAccount")
    fun queryStockAccount(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<InventRecordBean>>>
}
