/*
 * Turns each lookup into an org.json body, sends the matching PSBApi Observable and the caller's
 * ResultCallBack to the inherited request method. List queries set pageSize to 10 and put the
 * query text under a key chosen per endpoint: fuzzyName, fuzzyCode, billNo or storageLocationCode.
 * Fixed filters are sent as strings, for example currentState "2". A null query adds no key,
 * because JSONObject.put with a null value stores nothing.
 */
package com.ph.commonlib.widgets.stock.vm

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.utils.toRequestBody

import net.ixsavo.BaseRequestRemote

import net.http.client.core.api.factory.ApiClientFactory

import org.json.JSONObject

class PSBRemoteImpl : BaseRequestRemote() {

    /**
     * The Retrofit proxy is created from ApiClientFactory's Retrofit on the first request.
     */
    private val mApi by lazy { ApiClientFactory.instance.retrofit().create(PSBApi::class.java) }

    fun fuzzyStockAccountBarcode(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<BaseSaleRecordBean>>
    ) {
        // For "ab" the body is {"fuzzyName":"ab","pageSize":10}; for null it is just
        // {"pageSize":10}.
        val json = JSONObject().put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(
            mApi.fuzzyStockAccountBarcode(json.toRequestBody()), resultCallBack
        )
    }


    fun fuzzyStorageLocation(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<BaseSaleRecordBean>>
    ) {
        val json = JSONObject().put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(
            mApi.fuzzyStorageLocation(json.toRequestBody()), resultCallBack
        )
    }

    /**
     * 物料模糊搜索
     */
    fun fuzzyMaterial(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<BaseSaleRecordBean>>
    ) {
        val json = JSONObject().put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(
            mApi.fuzzyMaterial(json.toRequestBody()), resultCallBack
        )
    }

    /**
     * Uses the same endpoint as flowCardFuzzy, but sends the text as fuzzyCode and adds no
     * operation field.
     */
    fun flowCardScan(
        referCode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<BaseSaleRecordBean>>
    ) {
        val json = JSONObject()
            .put("fuzzyCode", referCode)
            .put("pageSize", 10)
        request(
            mApi.flowCardFuzzy(json.toRequestBody()), resultCallBack
        )
    }

    /**
     * 流转卡模糊搜索
     */
    fun flowCardFuzzy(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<BaseSaleRecordBean>>
    ) {
        // The operation value "6" is sent as a string, not a number.
        val json = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
            .put("operation", "6")
        request(
            mApi.flowCardFuzzy(json.toRequestBody()), resultCallBack
        )
    }

    /**
     * 生产工单模糊搜索
     */
    fun fuzzyWorkOrder(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<BaseSaleRecordBean>>) {
        // The query text goes under billNo, and currentState "2" is always added.
        val json = JSONObject().put("billNo", fuzzyName)
            .put("pageSize", 10)
            .put("currentState", "2")
        request(
            mApi.fuzzyWorkOrder(json.toRequestBody()), resultCallBack
        )
    }

    fun fuzzyMROrder(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<BaseSaleRecordBean>>) {
        // This body is identical to fuzzyWorkOrder's; only the endpoint differs.
        val json = JSONObject().put("billNo", fuzzyName)
            .put("pageSize", 10)
            .put("currentState", "2")
        request(
            mApi.fuzzyMRFuzzy(json.toRequestBody()), resultCallBack
        )
    }

    /**
     * 模糊搜索拣货单
     */
    fun pickingOrderFuzzy(fuzzyName: String?, isScanCode:Boolean?=false, resultCallBack: ResultCallBack<PHArrayListRespBean<BaseSaleRecordBean>>) {
        // isReturned "0" and pageSize go into every picking order query, whichever key holds the
        // text.
        val json = JSONObject()
            .put("isReturned", "0")
            .put("pageSize", 10)
        // Only an explicit true selects fuzzyCode; null or false falls through to fuzzyName. For
        // example, ("PK1", true) sends {"isReturned":"0","pageSize":10,"fuzzyCode":"PK1"}.
        if(isScanCode == true){
            json.put("fuzzyCode", fuzzyName)
        }else{
            json.put("fuzzyName", fuzzyName)
        }
        request(
            mApi.pickingOrderFuzzy(json.toRequestBody()), resultCallBack
        )
    }

    /**
     * The callback is typed for one record, matching the non-list response of scanGetAccount.
     */
    fun scanGetAccount(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<BaseSaleRecordBean>
    ) {
        // The fuzzyName argument is sent as storageLocationCode, with no pageSize.
        val json = JSONObject()
            .put("storageLocationCode", fuzzyName)
        request(
            mApi.scanGetAccount(json.toRequestBody()), resultCallBack
        )
    }
}
