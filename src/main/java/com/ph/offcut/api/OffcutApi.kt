/*
 * Declares the Retrofit endpoints for by-product stock work: searching flow cards, by-product
 * materials, processes, batch numbers and storage locations, then inserting, querying and
 * repealing stock records. Every method is a POST that takes an already built JSON RequestBody and
 * returns an RxJava Observable of BaseResponse, so the caller builds the body and subscribes. Each
 * method carries a UrlDomain header, which is /api/mes for every endpoint except the
 * storage-location search, which uses /api/scm. Flow-card, batch, storage-location and
 * stock-record results come wrapped in PHArrayListRespBean, while material and process results
 * come as a bare ArrayList.
 */
package com.ph.offcut.api

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.offcut.models.BatchData
import com.ph.offcut.models.FlowCardData
import com.ph.offcut.models.MaterialData
import com.ph.offcut.models.OffcutRecordBean
import com.ph.offcut.models.ProcessData
import com.ph.offcut.models.StorageLocationData

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Stops Kotlin from putting wildcard types such as ? extends into the Java signatures of these
 * generic return types, so Retrofit's reflection sees the exact declared types when it picks
 * converters.
 */
@JvmSuppressWildcards
interface OffcutApi {
    /**
     * 添加副产品
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/insertPpByproductStock")
    fun insertByproductStock(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * 模糊查询流转卡
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/flowCard/fuzzyForByproduct")
    fun fuzzyFlowCard(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<FlowCardData>>>

    /**
     *  模糊搜索副产品
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/byproduct/getByproductDetailByFlowCard")
    fun fuzzyMaterial(@Body body: RequestBody): Observable<BaseResponse<java.util.ArrayList<MaterialData>>>


    /**
     * 获取工序
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/byproduct/getProcesses")
    fun getProcesses(@Body body: RequestBody): Observable<BaseResponse<java.util.ArrayList<ProcessData>>>

    /**
     * 获取批次列表
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/flowCard/fuzzyScreenBatchNo")
    fun fuzzyBatchNo(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<BatchData>>>

    /**
     *  模糊搜索库区
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<StorageLocationData>>>


    /**
     *  综合查询入库信息
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/queryPpStock")
    fun queryStockCards(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OffcutRecordBean>>>

    /**
     *  撤销入库信息
     */
    @Headers("UrlDomain:/api/mes")
    @POST("/pp/stockCard/repealPpStock")
    fun repealStock(@Body body: RequestBody): Observable<BaseResponse<String>>
}
