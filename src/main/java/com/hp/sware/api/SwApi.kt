/*
 * Declares Retrofit POST endpoints for scrap records, flow cards, batch numbers, barcodes,
 * materials, storage locations and work orders. Every method takes a RequestBody the caller has
 * already built and returns an RxJava Observable of BaseResponse. Paged searches wrap their list
 * in PHArrayListRespBean. The scan lookup yields one SwRecordBean, scrap actions and create calls
 * yield a String, and the stock-card batch searches yield a bare ArrayList of String.
 */
package com.hp.sware.api

import com.hp.sware.models.SwRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.PopAddBaseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Each call's UrlDomain header names its service prefix (/api/mes, /api/share or /api/scm) and
 * must stay matched to that path. searchPopItems and fuzzyMaterial post to the same endpoint
 * and differ only in the bean the list is parsed into.
 */
interface SwApi {

    /**
     * 模糊搜索 流程卡
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/flowCard/fuzzyScreenFlowCard")
    fun searchFlowRecords(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SwRecordBean>>>

    /**
     * 模糊搜索 批次号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/flowCard/fuzzyScreenBatchNo")
    fun searchRecords(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SwRecordBean>>>

    /**
     * 获取物料信息
     */
    @Headers("UrlDomain:/api/share")
    @POST("/primary/share/material/fuzzyMaterialData")
    fun searchPopItems(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    /**
     * 查询货位
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SwRecordBean>>>

    /**
     * Posts to the mobile scrap-stock flow-card fuzzy search, not a material endpoint, and parses
     * the list into SwRecordBean.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/mobile/flowCard/fuzzyFlowCardScrapStock")
    fun searchMaterialRecords(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SwRecordBean>>>

    /**
     * 报废 扫描获取流程卡
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockScrap/scanGetCardNo")
    fun queryByCardNo(@Body body: RequestBody): Observable<BaseResponse<SwRecordBean>>

    /**
     * 报废 查询报废清单
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockScrap/queryPpStockScrap")
    fun searchFilteredRecords(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SwRecordBean>>>

    /**
     * 报废 取消报废
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockScrap/repealPpStockScrap")
    fun updateStockRecord(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * PDA counterpart of updateStockRecord: same repeal action, but on the path ending in Pda.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockScrap/repealPpStockScrapPda")
    fun deleteStockRecord(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * PDA 报废 报废提交
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockScrap/insertPpStockScrapPda")
    fun submitStockRecord(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * Non-PDA counterpart of submitStockRecord, posting to insertPpStockScrap without the Pda
     * suffix.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockScrap/insertPpStockScrap")
    fun saveStockEdit(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * 查询物料
     */
    @Headers("UrlDomain:/api/share")
    @POST("/primary/share/material/fuzzyMaterialData")
    fun fuzzyMaterial(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SwRecordBean>>>

    /**
     * 模糊搜索 工单
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/workOrder/fuzzyWorkOrder")
    fun searchCurrentRecords(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<SwRecordBean>>>

    /**
     * Posts to the stock-card batch-number creation endpoint and receives a single String in the
     * response data rather than a record.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/createBatchNoForStock")
    fun fetchById(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * The data is a plain string list with no PHArrayListRespBean wrapper, so callers get no
     * paging fields.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/fuzzyBatchNoForStock")
    fun searchFlowCards(@Body body: RequestBody): Observable<BaseResponse<ArrayList<String>>>

    /**
     * Posts to the stock-card barcode creation endpoint. Like the other create calls, the response
     * data is one String.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/createBarcodeForStock")
    fun queryByMaterial(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * Like searchFlowCards, this yields an unwrapped string list.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/fuzzyPrepBatchNoForStock")
    fun searchBatchNumbers(@Body body: RequestBody): Observable<BaseResponse<ArrayList<String>>>

    /**
     * Same return shape as queryByMaterial, but it targets the White variant of the barcode
     * creation path.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/createBarcodeForStockWhite")
    fun queryState(@Body body: RequestBody): Observable<BaseResponse<String>>
}
