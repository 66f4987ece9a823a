/*
 * Declares the Retrofit endpoints used by the picking screens. They cover fuzzy lookups of orders,
 * work orders, materials, storage locations, barcodes and flow cards; FIFO and stock-account
 * queries; BOM expansion and matching; and the calls that insert, check or delete picking records.
 * Every method is a POST that takes a prebuilt RequestBody and returns an RxJava Observable of
 * BaseResponse, so no request is sent until the Observable is subscribed. Most methods carry a
 * UrlDomain header of /api/mes or /api/scm, while the two function-prompt calls put an /api/share
 * prefix into the path itself.
 */
package com.hp.pm.api

import com.hp.pm.models.BomBean
import com.hp.pm.models.BomStockMatchBean
import com.hp.pm.models.MinBatchStockRecordBean
import com.hp.pm.models.PmFifoBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.models.StockAccountRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.FunctionPromptBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PickingApi {
    /**
     * Each path starts with a slash, which Retrofit resolves from the host root and so drops any
     * path of the base URL; the service prefix travels in the UrlDomain header instead of the
     * path.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/pickingOrder/fuzzyPickingOrder")
    fun fuzzyPickingOrder(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PmRecordBean>>>

    /**
     * Returns a bare ArrayList inside BaseResponse, while the fuzzy searches wrap their rows in
     * PHArrayListRespBean, so callers must unwrap the two shapes differently.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/queryPickingOrderFIFOList")
    fun queryPickingOrderFifoList(@Body body: RequestBody): Observable<BaseResponse<ArrayList<PmFifoBean>>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/queryStockAccounts")
    fun queryStockAccounts(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StockAccountRecordBean>>>

    /**
     * Served under /api/scm, and its rows come back as PmRecordBean, not StockAccountRecordBean.
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockAccount/fuzzyStockAccountBarcode")
    fun fuzzyStockAccountBarcode(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PmRecordBean>>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/workOrder/fuzzyWorkOrder")
    fun fuzzyWorkOrder(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PmRecordBean>>>

    /**
     * The payload is a plain String in BaseResponse, the same shape as the insert, delete and
     * prompt-update calls.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/checkPickingOrderComplete")
    fun checkPickingOrderComplete(@Body body: RequestBody): Observable<BaseResponse<String>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/queryMaterialFIFOList")
    fun queryMaterialFifoList(@Body body: RequestBody): Observable<BaseResponse<ArrayList<PmFifoBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    fun fuzzyMaterial(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PmRecordBean>>>

    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PmRecordBean>>>

    /**
     * No UrlDomain header here; the /api/share segment is part of the path, and the leading slash
     * resolves it from the host root.
     */
    @POST("/api/share/primary/share/functionPrompt/queryFunctionPrompt")
    fun queryFunctionPrompt(@Body request: RequestBody): Observable<BaseResponse<FunctionPromptBean>>

    @POST("/api/share/primary/share/functionPrompt/createModifyFunctionPrompt")
    fun createModifyFunctionPrompt(@Body request: RequestBody): Observable<BaseResponse<String>>

    /**
     * orderId is sent in the query string along with the request body.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/queryPickingDetail")
    fun queryPickingDetail(@Query("orderId") orderId: String, @Body body: RequestBody): Observable<BaseResponse<ArrayList<PmRecordBean>>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/insertPickingFromBom")
    fun insertPickingFromBom(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * Returns a single BomBean rather than a list, as matchBomByMaterialAndWorkOrder also does.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/bom/expandBomByBomId")
    fun expandBomByBomId(@Body body: RequestBody): Observable<BaseResponse<BomBean>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/queryStockAccountsForPicking")
    fun queryStockAccountsForPicking(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StockAccountRecordBean>>>

    /**
     * accountId is sent in the query string along with the body, and the result is a single
     * MinBatchStockRecordBean.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/queryFIFOMinBatchNo")
    fun queryFifoMinBatchNo(@Query("accountId") accountId: String, @Body body: RequestBody): Observable<BaseResponse<MinBatchStockRecordBean>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/insertPicking")
    fun insertPicking(@Body body: RequestBody): Observable<BaseResponse<String>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/flowCard/originFlowCardForPickingOutOrder")
    fun originFlowCardForPickingOutOrder(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PmRecordBean>>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/queryPicking")
    fun queryPicking(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PmRecordBean>>>

    /**
     * Returns one BomStockMatchBean, not a list of rows.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/pickingOutOrder/matchAccountByMaterialInfo")
    fun matchAccountByMaterialInfo(@Body body: RequestBody): Observable<BaseResponse<BomStockMatchBean>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/scanFlowCardNo")
    fun scanFlowCardNo(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PmRecordBean>>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/bom/matchBomByMaterialAndWorkOrder")
    fun matchBomByMaterialAndWorkOrder(@Body body: RequestBody): Observable<BaseResponse<BomBean>>

    /**
     * Returns a bare ArrayList like queryPickingDetail, but takes no orderId query parameter, so
     * every filter has to go in the body.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/queryPickingDetailForPicking")
    fun queryPickingDetailForPicking(@Body body: RequestBody): Observable<BaseResponse<ArrayList<PmRecordBean>>>

    @Headers("UrlDomain:/api/mes")
    @POST("/pp/picking/deletePicking")
    fun deletePicking(@Body body: RequestBody): Observable<BaseResponse<String>>
}
