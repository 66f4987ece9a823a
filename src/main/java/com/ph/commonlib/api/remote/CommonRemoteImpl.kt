/*
 * Builds JSON request bodies for material unit and storage-location lookups and sends them through
 * a Retrofit API interface. Each public method puts its arguments and any fixed paging values into
 * a JSONObject and converts it with toRequestBody. It then hands the resulting call and the
 * caller's ResponseCallback to the inherited request method. The Retrofit instance and the
 * CommonApi proxy are built lazily on first use and then shared by every method of the same
 * instance.
 */
package com.ph.commonlib.api.remote

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResponseCallback
import com.ph.commonlib.api.CommonApi
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.StorageLocByMaterialIdBean
import com.ph.commonlib.utils.toRequestBody
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit

class CommonRemoteImpl : BaseRequestRemote() {
    /**
     * Created on the first access to mApi, so constructing this class makes no network setup.
     */
    private val mReto: Retrofit by lazy { ApiClientFactory.Companion.retrofit() }
    /**
     * The CommonApi proxy is built once per instance from mReto and reused by every query below.
     */
    private val mApi: CommonApi by lazy { mReto.create(CommonApi::class.java) }

    /**
     * 查询辅助单位...
     *
     * @param materialId String
     * @param resultCallBack ResponseCallback<PHArrayListRespBean<PricingUnitInfoBean>>
     */
    fun queryAssistantUnitInfo(
        materialId: String,
        fuzzyName:String,
        resultCallBack: ResponseCallback<PHArrayListRespBean<PricingUnitInfoBean>>
    ) {
        // The body matches queryPricingUnitInfo's apart from the extra materialUnitType field,
        // fixed at 3. Each call asks for a page of 10 entries.
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("materialId",materialId )
            .put("materialUnitType", 3)
            .put("pageSize", 10)
        // The result is delivered to resultCallBack as a PHArrayListRespBean rather than a plain
        // list.
        request(
            mApi.queryAssistantUnitInfo(jsonObject.toRequestBody()),
            resultCallBack
        )
    }


    /**
     * 查询物料计价单位...
     * @param materialId String
     * @param resultCallBack ResponseCallback<PHArrayListRespBean<PricingUnitInfoBean>>
     */
    fun queryPricingUnitInfo(
        materialId:String,
        fuzzyName:String,
        resultCallBack: ResponseCallback<PHArrayListRespBean<PricingUnitInfoBean>>
    ) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("materialId",materialId)
            .put("pageSize", 10)
        request(
            mApi.queryPricingUnitInfo(jsonObject.toRequestBody()),
            resultCallBack
        )
    }
    fun queryUnitInfo(
        materialId:String,
        fuzzyName:String,
        resultCallBack: ResponseCallback<PHArrayListRespBean<PricingUnitInfoBean>>
    ) {
        // The request body holds only fuzzyName and a page size of 10.
        val jsonObject = JSONObject()
            .put("fuzzyName",fuzzyName )
            .put("pageSize", 10)
        request(
            mApi.queryUnitInfo(jsonObject.toRequestBody()),
            resultCallBack
        )
    }

    /**
     * 查询物料指定仓库
     * @param materialId String
     * @param resultCallBack ResponseCallback<ArrayList<StorageLocByMaterialIdBean>>
     */
    fun queryStorageLocByMaterialId(
        materialId: String,
        resultCallBack: ResponseCallback<ArrayList<StorageLocByMaterialIdBean>>
    ) {
        val jsonObject = JSONObject()
        // The single material id is wrapped in a one-element JSON array under "list", so the
        // endpoint receives a list of ids.
        val jsonArray = JSONArray().apply {
            put(materialId)
        }
        jsonObject.put("list", jsonArray)
        // Unlike the unit queries, this callback is typed with a plain ArrayList, not a
        // PHArrayListRespBean.
        request(
            mApi.queryStorageLocByMaterialId(jsonObject.toRequestBody()),
            resultCallBack
        )
    }


    /**
     * 查询历史仓库...
     * @param materialId String
     * @param resultCallBack ResponseCallback<PHArrayListRespBean<StorageLocByMaterialIdBean>>
     */
    fun queryRecommendStorage(
        materialId: String,
        resultCallBack: ResponseCallback<PHArrayListRespBean<StorageLocByMaterialIdBean>>
    ) {
        // The single id goes into a one-element array under "materialIds", paged at 20 entries.
        val jsonArray = JSONArray().apply {
            put(materialId)
        }
        val jsonObject = JSONObject()
            .put("materialIds", jsonArray)
            .put("pageSize", 20)
        request(
            mApi.queryRecommendStorage(jsonObject.toRequestBody()),
            resultCallBack
        )
    }

    fun autoCreateDeleteAssistantUnit(
        materialId: String,
        bean:PricingUnitInfoBean,
        resultCallBack: ResponseCallback<PricingUnitInfoBean>
        ) {
        // The unit's id is sent as unitId, together with its conversion rate and mode and the
        // material it belongs to.
        val jsonObject = JSONObject()
            .put("unitId", bean.id)
            .put("conversionRate", bean.conversionRate)
            .put("conversionMode", bean.conversionMode)
            .put("materialId", materialId)
        request(
            mApi.autoCreateDeleteAssistantUnit(jsonObject.toRequestBody()),
            resultCallBack
        )
    }
}
