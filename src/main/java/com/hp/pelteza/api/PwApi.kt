/*
 * Declares the Retrofit endpoints behind production stock-in: fuzzy lookups of materials, batch
 * numbers, flow cards, boxes, work orders and storage locations; scan lookups by card or box
 * number; barcode and batch-number creation; and stock-in, reversal and record queries. Each
 * method maps one fixed POST path to one reply shape inside BaseResponse. Of the 23 methods, 20
 * carry the mes domain header, the two material lookups carry share and the storage-location
 * lookup carries scm. Stock-in, reversal and record queries come in pairs under /pp/stockCard and
 * /pp/stockBox, so a card flow and a box flow must each call their own member.
 */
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
 * service that owns the path. fuzzyMaterial and searchPopAddList post to the same endpoint but
 * parse the reply into different bean types.
 */
typealias ApiService = PwApi

/**
 * Retrofit builds the implementation of this interface at runtime from the annotations alone.
 * Path, method and header are fixed per member, so the only input a call can vary is the
 * RequestBody, which goes out exactly as the caller built it, including its media type. The method
 * names do not always follow the paths, so pick a member by its path.
 */
interface PwApi {

    /**
     * 物料编码/编号模糊查询
     */
    @Headers("UrlDomain:/api/share")
    @POST("/primary/share/material/fuzzyMaterialData")
    fun searchPopAddList(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    /**
     * 生成库存条码
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/createBarcodeForStock")
    fun queryMaterialStock(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 模糊查询库存预批次号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/fuzzyPrepBatchNoForStock")
    fun fuzzyCardsByBatch(@Body str: RequestBody): Observable<BaseResponse<ArrayList<String>>>

    /**
     * 模糊查询流转卡
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/mobile/flowCard/fuzzyFlowCardStock")
    fun fuzzyRecords(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * 扫码获取流转卡编号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/scanGetCardNo")
    fun getRecordByCardNo(@Body str: RequestBody): Observable<BaseResponse<PwRecordBean>>

    /**
     * 生成批次号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/createBatchNoForStock")
    fun queryCardStatus(@Body str: RequestBody): Observable<BaseResponse<String>>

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
     * Fuzzy batch-number lookup for stock. Like fuzzyCardsByBatch, the reply data is a bare list
     * of strings rather than PwRecordBean rows, so the caller gets no ids or other fields with
     * each match.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/fuzzyBatchNoForStock")
    fun fuzzySourceCards(@Body str: RequestBody): Observable<BaseResponse<ArrayList<String>>>

    /**
     * 批次号模糊查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/flowCard/fuzzyScreenBatchNo")
    fun fuzzyRecordsDefault(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * 模糊查询流转卡
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/flowCard/fuzzyScreenFlowCard")
    fun fuzzyRecordsByCodeOrName(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * 工单号模糊查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/workOrder/fuzzyWorkOrder")
    fun fuzzyRecordsByState(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * Posts to the White variant of the barcode endpoint that queryMaterialStock uses. The reply
     * data is a single String, the same shape as the other create and submit calls here.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/createBarcodeForStockWhite")
    fun queryByState(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 撤销入库
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/repealPpStock")
    fun submitFlowRecord(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 扫码获取料箱编号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockBox/scanGetBoxNo")
    fun getRecordByBoxNo(@Body str: RequestBody): Observable<BaseResponse<PwRecordBean>>

    /**
     * 生产入库
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/insertPpStock")
    fun submitStockOut(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 模糊料箱号查询
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/box/fuzzyScreenBoxNoForStock")
    fun fuzzyRecordsOnly(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>


    /**
     * 生产入库 - 料箱号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockBox/insertPpStock")
    fun submitStockIn(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 生产入库
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/insertPpStockPda")
    fun submitStockDetail(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 查询入库记录
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/queryPpStock")
    fun queryFlowCardRecords(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * 撤销入库 - 料箱号
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockBox/repealPpStock")
    fun submitBoxRecord(@Body str: RequestBody): Observable<BaseResponse<String>>

    /**
     * 模糊搜索Box
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/box/fuzzyScreenBoxNo")
    fun fuzzyRecordsByName(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

    /**
     * Box counterpart of queryFlowCardRecords: the same queryPpStock action under /pp/stockBox,
     * with the same PwRecordBean list reply, so code that parses one record list can parse the
     * other.
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockBox/queryPpStock")
    fun queryBoxRecords(@Body str: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PwRecordBean>>>

}
