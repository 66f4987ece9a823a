/*
 * Turns the arguments for each by-product endpoint into a JSON body and sends it through the
 * inherited request helper, which reports the result to the caller's ResultCallBack. Every method
 * builds a JSONObject, converts it with toRequestBody and passes on the matching OffcutApi
 * Observable. The OffcutApi instance comes from ApiClientFactory's Retrofit on first use and is
 * reused after that. JSONObject.put removes the key when the value is null, so null arguments and
 * unset bean fields are left out of the body instead of being sent as null.
 */
package com.ph.offcut.request

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.utils.toRequestBody
import com.ph.offcut.api.OffcutApi
import com.ph.offcut.models.BatchData
import com.ph.offcut.models.FlowCardData
import com.ph.offcut.models.MaterialData
import com.ph.offcut.models.OffcutEditBean
import com.ph.offcut.models.OffcutRecordBean
import com.ph.offcut.models.ProcessData
import com.ph.offcut.models.StorageLocationData

import net.http.client.core.api.factory.ApiClientFactory

import java.util.ArrayList

import net.ixsavo.BaseRequestRemote

import org.json.JSONObject

class OffcutRequest : BaseRequestRemote() {
    /**
     * Lazy, so the Retrofit proxy is created only when the first request runs; the rest of the
     * class reads it through the api getter at the end.
     */
    private val apiLazy = lazy { ApiClientFactory.retrofit().create(OffcutApi::class.java) }

    fun fetchFlowCards(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<FlowCardData>>) {
        // Fuzzy searches ask for 10 results and send no pageNum; a null fuzzyName removes the key
        // entirely.
        val requestParams = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(api.fuzzyFlowCard(requestParams.toRequestBody()), resultCallBack = resultCallBack)
    }

    fun fetchMaterials(
        fuzzyName: String?,
        workOrderId: String,
        resultCallBack: ResultCallBack<java.util.ArrayList<MaterialData>>
    ) {
        // The value passed as workOrderId is sent as flowCardId; the three unit flags have the
        // same constant values on every material search.
        val requestParams = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("flowCardId", workOrderId)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        request(api.fuzzyMaterial(requestParams.toRequestBody()), resultCallBack = resultCallBack)
    }

    fun insertByproduct(bean : OffcutEditBean, resultCallBack: ResultCallBack<String>) {
        // repealStock sends the same cardKind 1 and string "1" for isByproductType, and
        // fetchStockRecords sends the same isByproductType, so all three calls target the same
        // kind of record. The selected material supplies byproductDetailId, the process supplies
        // both processId and flowCardProgressId, and the storage location supplies both the
        // location and warehouse ids. If any of these objects is null, all of its keys are left
        // out.
        val requestParams = JSONObject()
            .put("cardKind", 1)
            .put("isByproductType", "1")
            .put("batchNo", bean.flowcard?.batchNo)
            .put("flowCardId", bean.flowcard?.id)
            .put("byproductDetailId", bean.material?.materialId)
            .put("processId", bean.process?.id)
            .put("storageLocationId", bean.storageLocation?.id)
            .put("warehouseId", bean.storageLocation?.warehouseId)
            .put("stockQty", bean.qty)
            .put("flowCardProgressId", bean.process?.flowCardProgressId)
            .put("assistantUnitId", bean.assistantUnitId)//辅助单位id
            .put("stockUnitQty", bean.stockUnitQty) // 辅助单位数量
            .put("stockUnitConversionRate", bean.stockUnitConversionRate) //辅助单位转换率
        request(api.insertByproductStock(requestParams.toRequestBody()), resultCallBack = resultCallBack)
    }

    fun fetchProcesses(workOrderId: String, materialId: String, flowcardId: String,
                       resultCallBack: ResultCallBack<java.util.ArrayList<ProcessData>>) {
        val requestParams = JSONObject()
            .put("workOrderId", workOrderId)
            .put("byproductId", materialId)
            .put("flowCardId", flowcardId)

        request(api.getProcesses(requestParams.toRequestBody()), resultCallBack = resultCallBack)
    }

    fun fetchBatches(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<BatchData>>) {
        val requestParams = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(api.fuzzyBatchNo(requestParams.toRequestBody()), resultCallBack = resultCallBack)
    }

    fun fuzzyStorageLocation(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<StorageLocationData>>) {
        val requestParams = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(api.fuzzyStorageLocation(requestParams.toRequestBody()), resultCallBack = resultCallBack)
    }

    /**
     * The caller supplies pageNum and pageSize. sortOrder is always DESC, and null filters are
     * left out, so they do not narrow the query.
     */
    fun fetchStockRecords(flowCardId: String?, materialId: String?, batchNo: String?,
                          pageSize : Int, pageNum: Int,
                    resultCallBack: ResultCallBack<PHArrayListRespBean<OffcutRecordBean>>) {
        val requestParams = JSONObject()
            .put("flowCardId", flowCardId)
            .put("batchNo", batchNo)
            .put("materialId", materialId)
            .put("isByproductType", "1")
            .put("sortOrder", "DESC")
            .put("pageNum", pageNum)
            .put("pageSize", pageSize)
        request(api.queryStockCards(requestParams.toRequestBody()), resultCallBack = resultCallBack)
    }

    fun repealStock(bean: OffcutRecordBean, resultCallBack: ResultCallBack<String>){
        // Every value comes from the given record, and the cardKind and isByproductType constants
        // match the ones used when inserting.
        val requestParams = JSONObject()
            .put("id", bean.id)
            .put("cardKind", 1)
            .put("isByproductType", "1")
            .put("flowCardId", bean.flowCardId) // 流转卡id
            .put("stockDate", bean.stockDate)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
            .put("byproductDetailId", bean.byproductDetailId) // 副产品明細ID
        request(api.repealStock(requestParams.toRequestBody()), resultCallBack = resultCallBack)
    }

    private val api: OffcutApi
        get() = apiLazy.value

}
