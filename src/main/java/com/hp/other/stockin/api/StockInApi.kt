package com.hp.other.stockin.api

import com.hp.other.models.OwHistoryRecordBean
import com.hp.other.models.OwRecordBean
import com.hp.other.models.SerialNumBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import io.reactivex.Observable
import java.util.ArrayList
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 其它入库
 */
interface StockInApi {
    /**
     * 添加入库单
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockOtherIn/pdaInsertStockOtherIn")
    fun insertStockOtherIn(@Body body: RequestBody): Observable<BaseResponse<OwRecordBean>>

    /**
     * 根据销售单号查询商品和序列号
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/serial/serialNo/preSnInfoSaleOrder")
    fun preSnInfoSaleOrder(@Body body: RequestBody): Observable<BaseResponse<ArrayList<SerialNumBean>>>

    /**
     * 模糊查找员工
     */
    @Headers("UrlDomain:/api/shop")
    @POST("/com/scmPerson/fuzzyScmPerson")
    fun fuzzyScmPerson(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     * 模糊查找部门
     */
    @Headers("UrlDomain:/api/shop")
    @POST("/com/scmDept/fuzzyScmDept")
    fun fuzzyScmDept(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     * 模糊查找仓库
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/warehouse/fuzzyWarehouse")
    fun fuzzyWarehouse(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     * 模糊查找库位
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/storageLocation/fuzzyStorageLocation")
    fun fuzzyStorageLocation(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     * 模糊查找其它入库类型
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/stockOtherInType/fuzzyStockOtherInType")
    fun fuzzyStockOtherInType(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     * 模糊查找商品
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/primary/material/fuzzyMaterial")
    fun fuzzyMaterial(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwRecordBean>>>

    /**
     * 获取业务单号
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockOtherIn/queryOrderNumber")
    fun queryOrderNumber(@Body body: RequestBody): Observable<BaseResponse<String>>

    /**
     * 查找历史
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockOtherIn/pdaStockOtherInHistory")
    fun stockOtherInHistory(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<OwHistoryRecordBean>>>

    /**
     * 删除其它入库单
     */
    @Headers("UrlDomain:/api/scm")
    @POST("/stock/stockOtherIn/pdaRepealStockOtherInDetail")
    fun repealStockOtherInDetail(@Body body: RequestBody): Observable<BaseResponse<String>>
}
