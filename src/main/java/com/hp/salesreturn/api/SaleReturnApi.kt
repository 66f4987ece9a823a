/*
 * Declares the Retrofit endpoints for the sale-return screens: order and delivery-note lookups,
 * fuzzy searches for storage locations, barcodes and materials, saving and repealing a return,
 * detail paging and serial numbers. Every call is a POST that takes a prebuilt RequestBody, so
 * callers serialize the JSON themselves. Each call returns an Observable wrapping a BaseResponse.
 * List results come inside PHArrayListRespBean, except serial numbers, which come as a plain
 * ArrayList.
 */
package com.hp.salesreturn.api

import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SaleRecordBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.models.SerialNumBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.PopAddBaseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Methods return cold Observables, and the RxJava adapter sends the HTTP request on each
 * subscription, so subscribing twice posts twice.
 */
interface SaleReturnApi {
    /**
     * Every endpoint except queryOriginCustomerAndSalesPerson carries the UrlDomain header; that
     * one spells out its own prefix in the path instead.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("sale/saleOrder/fuzzyQuerySaleOrder")
    fun searchSaleOrders(@Body params: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleReturnRecordBean>>>

    /**
     * Save and repeal report only a Boolean, so the caller learns whether the call succeeded but
     * gets no updated record back.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("sale/saleReturn/pdaSave")
    fun saveSaleReturn(@Body body: RequestBody): Observable<BaseResponse<Boolean>>

    @Headers("UrlDomain:/api/scm")
    @POST("sale/saleReturn/pdaRepeal")
    fun repealSaleReturn(@Body body: RequestBody): Observable<BaseResponse<Boolean>>

    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/scanBySaleOrderBillNo")
    fun scanSaleOrderBillNo(@Body body: RequestBody): Observable<BaseResponse<SaleReturnRecordBean>>

    /**
     * Retrofit resolves a path that begins with a slash against the host root, not against the
     * base URL's path as it does for the relative paths above, so keep each form as it is when
     * moving an endpoint.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/sale/deliverGoods/pdaFuzzyDeliverBillNo")
    fun fuzzyDeliverBillNos(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<String>>>

    @Headers("UrlDomain:/api/scm")
    @POST("sale/saleStockOrder/originDetail")
    fun queryStockOrderOriginDetail(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<QueryDeliverOrderNumBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("/sale/deliverGoods/originRowInfo")
    fun queryOriginRowInfo(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<QueryDeliverOrderNumBean>>>

    /**
     * 获取原单据销售订单号
     */
    @Headers("UrlDomain:/api/scm")
    @POST("sale/saleOrder/originSaleOrder")
    fun queryOriginSaleOrders(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<QueryDeliverOrderNumBean>>>

    /**
     * 获取销售仓库
     */
    @Headers("UrlDomain:/api/scm")
    @POST("primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body params: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleReturnRecordBean>>>

    /**
     * 获取销售出库单
     */
    @Headers("UrlDomain:/api/scm")
    @POST("sale/deliverGoods/fuzzyDeliverGoods")
    fun searchDeliverGoods(@Body params: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleRecordBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("pda/saleShip/fuzzyScreenBarcode")
    fun fuzzyStockAccountBarcode(@Body map: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleReturnRecordBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    fun fuzzyMaterial(@Body params: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleReturnRecordBean>>>

    /**
     * This is the same endpoint as fuzzyMaterial; only the response mapping differs, reading each
     * row as PopAddBaseBean for pop-up lists.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    fun queryMaterialPopList(@Body params: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>


    @POST("/api/share/primary/share/customer/originComCustomerAndSalePerson")
    fun queryOriginCustomerAndSalesPerson(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    /**
     * 列出销售退货明细列表
     */
    @Headers("UrlDomain:/api/scm")
    @POST("sale/saleReturn/pdaDetailPageList")
    fun pageSaleReturnDetails(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SaleReturnRecordBean>>>

    /**
     * 获取序列号列表
     */
    @Headers("UrlDomain:/api/scm")
    @POST("sale/saleReturn/snInfoList")
    fun querySerialNumList(@Body body: RequestBody): Observable<BaseResponse<ArrayList<SerialNumBean>>>
}
