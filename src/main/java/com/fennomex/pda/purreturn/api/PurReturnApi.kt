/*
 * Declares the Retrofit endpoints behind purchase returns. They cover scanning delivery notes and
 * storage locations, fuzzy lookups of warehouses, suppliers, materials, barcodes and storage
 * locations, stock queries, purchase-order and receipt-barcode queries, and saving or repealing
 * return details. Every method POSTs a caller-built RequestBody and returns an RxJava Observable
 * of BaseResponse, which sends the request only when subscribed. Seventeen methods carry the
 * header UrlDomain:/api/scm with a path relative to it. The three supplier and shared-stock
 * methods omit that header and put an /api/share prefix in the path itself.
 */
package com.fennomex.pda.purreturn.api

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.PopAddBaseBean
import com.fennomex.pda.purreturn.models.BarcodeRespBean
import com.fennomex.pda.purreturn.models.MaterialRespBean
import com.fennomex.pda.purreturn.models.PurInfoRespBean
import com.fennomex.pda.purreturn.models.PurchaseOrderRespBean
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean
import com.fennomex.pda.purreturn.models.RecordRespBean
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StorageLocationRespBean
import com.fennomex.pda.purreturn.models.WarehourseRespBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit builds the implementation at runtime, and the JSON shape of each request is left to the
 * caller because every endpoint accepts a raw RequestBody.
 */
interface PurReturnApi {


    /**
     * Takes the same body and returns the same PurInfoRespBean as scanPurDelivery, but is served
     * by a separate path.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/scanGetPurDeliverylForUnUseType")
    fun scanPurDeliveryForUnUseType(@Body body: RequestBody): Observable<BaseResponse<PurInfoRespBean>>


    /**
     * Returns a list of strings wrapped in PHArrayListRespBean; generateReceiveNo has the same
     * result shape at a neighbouring path.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/sale/purRcvOrder/fuzzyPurRcvBarcodeGenerateBarcode")
    fun generateBarcodes(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<String>>>


    /**
     * Returns a single PurInfoRespBean for the scanned delivery rather than a list.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/scanGetPurDeliveryl")
    fun scanPurDelivery(@Body body: RequestBody): Observable<BaseResponse<PurInfoRespBean>>

    /**
     * The payload is a plain String, as with savePurReturn, so callers get no structured record
     * back.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pur/purReturn/pdaRrepealPurReturnDetail")
    fun repealPurReturnDetail(@Body body: RequestBody): Observable<BaseResponse<String>>


    /**
     * Returns a single StockInfoRespBean, unlike the other stock calls, which return lists.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pur/purReturn/pdaScanStorageLocation")
    fun scanStorageLocation(@Body body: RequestBody): Observable<BaseResponse<StockInfoRespBean>>

    /**
     * Saving returns only a String payload in the BaseResponse.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pur/purReturn/pdaSavePurReturn")
    fun savePurReturn(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * 获取仓库
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/warehouse/fuzzyWarehouse")
    fun searchWarehouse(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<WarehourseRespBean>>>

    /**
     * 获取供应商
     */
    @POST("/api/share/primary/share/supplierFile/fuzzySupplierPage")
    fun searchSupplier(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    /**
     * 获取物料
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    fun fuzzyMaterial(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<MaterialRespBean>>>

    /**
     * 获取条码
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pda/purdelivery/fuzzyScreenBarcode")
    fun searchBarcode(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<BarcodeRespBean>>>

    /**
     * 生成条码
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/sale/purRcvOrder/fuzzyPurRcvBarcodeGenerateReceiveNo")
    fun generateReceiveNo(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<String>>>

    /**
     * 获取存储地点
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StorageLocationRespBean>>>


    /**
     * Shares its path tail and result type with queryShareStock; the two differ only in routing,
     * this one through the UrlDomain header and the other through the /api/share prefix.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/queryStockAccount")
    fun queryStock(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StockInfoRespBean>>>

    /**
     * Sends no UrlDomain header, so the full /api/share prefix must stay in the path.
     */
    @POST("/api/share/bill/share/stockAccount/queryStockAccount")
    fun queryShareStock(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StockInfoRespBean>>>


    /**
     * Fuzzy stock search keyed on barcode; the next method adds storage location to the same kind
     * of lookup.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/fuzzyStockAccountBarcode")
    fun searchStockByBarcode(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StockInfoRespBean>>>

    /**
     * Returns the same StockInfoRespBean list as the barcode-only search.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/fuzzyStockAccountBarcodeAndStorageLocation")
    fun searchStockByBarcodeAndLocation(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StockInfoRespBean>>>

    /**
     * Another header-less call whose /api/share prefix sits in the path; it returns stock rows for
     * purchase returns.
     */
    @POST("/api/share/bill/share/stockAccount/pdaPurReturnQueryStock")
    fun queryPurReturnStock(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StockInfoRespBean>>>


    /**
     * Returns purchase orders as a PurchaseOrderRespBean list.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pur/purOrder/queryPurOrder")
    fun queryPurOrder(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PurchaseOrderRespBean>>>

    /**
     * Returns receipt barcode records for returns as a QueryPurInfoRespBean list.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/sale/purRcvOrder/purReturnQueryPurRcvBarcodeGenerate")
    fun queryPurRcvBarcodeForReturn(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<QueryPurInfoRespBean>>>

    /**
     * Returns purchase-return records as a RecordRespBean list wrapped in PHArrayListRespBean.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/pur/purReturn/pdaGetPurReturnMixPage")
    fun getPurReturnMixPage(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<RecordRespBean>>>
}
