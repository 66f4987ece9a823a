/*
 * Sends supplier creation and supplier-type search requests to a Retrofit service that is built on
 * first use. Each method builds a JSON body and hands the call and callback to the inherited
 * request method.
 */
package com.ph.commonlib.remote

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResponseCallback
import com.ph.commonlib.api.SupplierApi
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.toRequestBody
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONObject

class SupplierRemoteImpl : BaseRequestRemote() {
    private val mReto by lazy {
        ApiClientFactory.getRetrofit()
    }

    private val mApi by lazy {
        mReto.create(SupplierApi::class.java)
    }

    /**
     * Sends pdaFlag 1 with the name and type id; no shop or area data is added, unlike customer
     * creation.
     */
    fun autoSave(supplierName: String, supplierTypeId: String, resultCallBack: ResponseCallback<PopAddBaseBean>) {
        val json = JSONObject()
            .put("supplierName", supplierName)
            .put("supplierTypeId", supplierTypeId)
            .put("pdaFlag", 1)
        request(mApi.autoSave(json.toRequestBody()), resultCallBack)
    }


    /**
     * Returns at most 10 matches per page; a null fuzzyName is omitted from the body.
     */
    fun fuzzySupplierType(fuzzyName: String?, resultCallBack: ResponseCallback<PHArrayListRespBean<PopAddBaseBean>>) {
        val json = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(mApi.fuzzySupplierType(json.toRequestBody()), resultCallBack)
    }
}
