package com.hp.pelteza.api

import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.PopAddBaseBean

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Every call posts a caller-built RequestBody and returns a cold Observable, so nothing is sent
 * until it is subscribed. Paths start with "/", which Retrofit resolves from the host root and not
 * under any base-URL path. The UrlDomain header travels with each request and must match the
 * service that owns the path. fuzzyMaterial and fuzzyMaterialForPop post to the same endpoint but
 * parse the reply into different bean types.
 */
interface PwApi {

    /**
     * 物料编码/编号模糊查询
     */
    @Headers("UrlDomain:/api/share")
    @POST("/primary/share/material/fuzzyMaterialData")
    fun fuzzyMaterialForPop(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    /**
     * 生成库存条码
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/createBarcodeForStock")
    fun createBarcodeForStock(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 模糊查询库存预批次号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/fuzzyPrepBatchNoForStock")
    fun fuzzyPrepBatchNoForStock(@Body str: RequestBody): Observable<BaseResponse<ArrayList<String>>>

    /**
     * 模糊查询流转卡
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/mobile/flowCard/fuzzyFlowCardStock")
    fun fuzzyFlowCardStock(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * 扫码获取流转卡编号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/scanGetCardNo")
    fun scanGetCardNo(@Body str: RequestBody): Observable<BaseResponse<PwRecordBean>>

    /**
     * 生成批次号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/createBatchNoForStock")
    fun createBatchNoForStock(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 物料编码/编号模糊查询
     */
    @Headers("UrlDomain:/api/share")
    @POST("/primary/share/material/fuzzyMaterialData")
    fun fuzzyMaterial(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * 模糊查询获取库地点
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * Returns bare strings, unlike fuzzyScreenBatchNo, which wraps PwRecordBean rows in
     * PHArrayListRespBean. Callers must not swap one for the other.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/fuzzyBatchNoForStock")
    fun fuzzyBatchNoForStock(@Body str: RequestBody): Observable<BaseResponse<ArrayList<String>>>

    /**
     * 批次号模糊查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/flowCard/fuzzyScreenBatchNo")
    fun fuzzyScreenBatchNo(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * 模糊查询流转卡
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/flowCard/fuzzyScreenFlowCard")
    fun fuzzyScreenFlowCard(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * 工单号模糊查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/workOrder/fuzzyWorkOrder")
    fun fuzzyWorkOrder(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * Uses its own endpoint but has the same String reply shape as createBarcodeForStock.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/createBarcodeForStockWhite")
    fun createBarcodeForStockWhite(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 撤销入库
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/repealPpStock")
    fun repealPpStock(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 扫码获取料箱编号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockBox/scanGetBoxNo")
    fun scanGetBoxNo(@Body str: RequestBody): Observable<BaseResponse<PwRecordBean>>

    /**
     * 生产入库
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/insertPpStock")
    fun insertPpStock(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 模糊料箱号查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/box/fuzzyScreenBoxNoForStock")
    fun fuzzyScreenBoxNoForStock(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>


    /**
     * 生产入库 - 料箱号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockBox/insertPpStock")
    fun insertBoxPpStock(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 生产入库
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/insertPpStockPda")
    fun insertPpStockPda(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 查询入库记录
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/queryPpStock")
    fun queryPpStock(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * 撤销入库 - 料箱号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockBox/repealPpStock")
    fun repealBoxPpStock(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 模糊搜索Box
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/box/fuzzyScreenBoxNo")
    fun fuzzyScreenBoxNo(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * This is the stockBox counterpart of queryPpStock. Box-based insert, repeal and query each
     * have a separate path from the stockCard ones, while the reply types match.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockBox/queryPpStock")
    fun queryBoxPpStock(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

}
