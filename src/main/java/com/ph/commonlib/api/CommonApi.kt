/*
 * Retrofit declarations for unit, assistant-unit and storage-location lookups. Each takes a ready
 * RequestBody and returns an RxJava Observable of BaseResponse. Most paths are relative, so
 * Retrofit appends them to the base URL's path.
 */
package com.ph.commonlib.api

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.StorageLocByMaterialIdBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CommonApi {
    /**
     * 模糊查询计价/辅助单位 接口
     */
    @POST("api/share/primary/share/unit/origin")
    fun queryUnitInfo(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PricingUnitInfoBean>>>

    /**
     * Returns a single PricingUnitInfoBean rather than a paged list.
     */
    @POST("api/share/primary/share/material/autoCreatDeleteAssistantUnit")
    fun autoCreateDeleteAssistantUnit(@Body body: RequestBody): Observable<BaseResponse<PricingUnitInfoBean>>

    /**
     * @desc ：辅助单位查询
     */
    @POST("api/share/primary/share/material/queryAssistantUnit")
    fun queryAssistantUnitInfo(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PricingUnitInfoBean>>>

    /**
     * @desc ：计价/辅助单位查询
     */
    @POST("api/share/primary/share/material/originChargeUnit")
    fun queryPricingUnitInfo(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PricingUnitInfoBean>>>
    /**
     * 根据物料ID获取推荐库存地点ID
     * */
    @POST("api/share/bill/share/stockAccount/queryStockLocationByMaterial")
    fun queryRecommendStorage(@Body body: RequestBody):
            Observable<BaseResponse<PHArrayListRespBean<StorageLocByMaterialIdBean>>>

    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root. It also
     * sends a UrlDomain header, and the payload is a plain ArrayList, not PHArrayListRespBean.
     */
    @POST("/sale/saleShip/queryStorageLocByMaterialId")
    @Headers("UrlDomain:/api/scm")
    fun queryStorageLocByMaterialId(@Body body: RequestBody):
            Observable<BaseResponse<ArrayList<StorageLocByMaterialIdBean>>>
}
