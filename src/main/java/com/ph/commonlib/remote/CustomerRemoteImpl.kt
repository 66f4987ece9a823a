/*
 * Sends customer-type searches and customer creation requests to a Retrofit service that is built
 * on first use. Each method builds a JSON body and converts it with toRequestBody. It then passes
 * the call and the caller's callback to the inherited request method.
 */
package com.ph.commonlib.remote

import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResponseCallback
import com.ph.commonlib.api.CustomerApi
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.toRequestBody
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject

/**
 * 客户
 */
class CustomerRemoteImpl : BaseRequestRemote() {
    /**
     * Fetched once on first access and then reused; mApi is created from it.
     */
    private val mReto by lazy {
        ApiClientFactory.getRetrofit()
    }

    private val mApi by lazy {
        mReto.create(CustomerApi::class.java)
    }


    /**
     * Asks for at most 10 matches per page; when fuzzyName is null, JSONObject.put removes the
     * key, so the body carries only pageSize.
     */
    fun fuzzyCustomerType(fuzzyName: String?, resultCallBack: ResponseCallback<PHArrayListRespBean<PopAddBaseBean>>) {
        val json = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(mApi.fuzzyCustomerType(json.toRequestBody()), resultCallBack)
    }


    fun insertComCustomer(customerName: String, customerTypeId: String, resultCallBack: ResponseCallback<PopAddBaseBean>) {
        // This one empty array is sent as both area and attachmentList.
        val area = JSONArray()


        val customerCompanys = JSONArray()
        val customerCompanysJson = JSONObject()
        // getShopInfo is read twice; if it or a field is null, put drops that key, leaving only
        // state in this entry.
        customerCompanysJson.put("targetShopId", AppConfig.getShopInfo()?.shopId)
        customerCompanysJson.put("targetShopName", AppConfig.getShopInfo()?.shopName)
        customerCompanysJson.put("state", 0)
        customerCompanys.put(customerCompanysJson)


        val json = JSONObject()
            .put("customerName", customerName)
            .put("pdaFlag", 1)
            .put("customerTypeId", customerTypeId)
            .put("enableStatus", 1)
            .put("area", area)
            .put("attachmentList", area)
            .put("customerCompanys", customerCompanys)
        request(mApi.insertComCustomer(json.toRequestBody()), resultCallBack)
    }
}
