/*
 * Builds JSON bodies for stock searches, scans and the paged stock account query, then hands each
 * StockApi Observable to the inherited request() with the caller's ResultCallBack. The Retrofit
 * instance and the StockApi proxy are created lazily on first call and reused by every method of
 * the same repository. Fuzzy searches send fuzzyName with pageSize 10, scans send a single code
 * field, and queryStockAccount maps an SiEditBean filter plus paging numbers.
 */
package com.hp.stock.repository

import net.ixsavo.BaseRequestRemote
import net.http.client.core.api.factory.ApiClientFactory
import com.hp.stock.api.StockApi
import com.hp.stock.models.SiEditBean
import com.hp.stock.models.SiRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.utils.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * 库存列表仓库实现
 */
class StockRepository : BaseRequestRemote() {
    /**
     * Fetched from the factory on first use, so constructing a repository does no network setup.
     */
    private val retrofit: Retrofit by lazy {
        ApiClientFactory.instance.retrofit()
    }

    /**
     * Proxy built once from the lazy retrofit; every method below goes through it.
     */
    private val stockApi: StockApi by lazy {
        retrofit.create(StockApi::class.java)
    }

    fun fuzzyBarcode(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SiRecordBean>>) {
        // A null name leaves fuzzyName out, since JSONObject.put with a null value removes the
        // key; at most 10 results are asked for.
        val jsonObject = JSONObject().put("fuzzyName", name).put("pageSize", 10)
        request(stockApi.fuzzyStockAccountBarcode(jsonObject.toRequestBody()), resultCallBack)
    }

    fun fuzzyBatchNo(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SiRecordBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", name).put("pageSize", 10)
        request(stockApi.fuzzyStockAccountBatchNo(jsonObject.toRequestBody()), resultCallBack)
    }

    fun fuzzyWarehouse(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SiRecordBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", name).put("pageSize", 10)
        request(stockApi.fuzzyWarehouse(jsonObject.toRequestBody()), resultCallBack)
    }

    fun queryStockAccount(bean: SiEditBean?, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<SiRecordBean>>) {
        // Null bean or null fields drop those keys, because put with null removes them, so only
        // the set fields filter the query; pageSize and pageNum are always sent. Example: a bean
        // with only warehouseId set yields warehouseId, pageSize and pageNum.
        val putOpt = JSONObject().put("batchNo", bean?.batchNo)
                .put("warehouseId", bean?.warehouseId)
                .put("pageSize", pageSize)
                .put("id", bean?.id)
                .put("storageLocationId", bean?.storageLocationId)
                .put("materialId", bean?.materialId)
                .put("barcode", bean?.barcode)
                .put("pageNum", pageNum)
                .put("serialNoPre", bean?.serialNoPre)
                .put("startSerialno", bean?.startSerialno)
                .put("endSerialno", bean?.endSerialno)
        // snInfoIds is copied element by element; a null bean or null or empty list leaves the
        // array at length 0.
        val jsonArray = JSONArray()
        bean?.snInfoIds?.forEach { jsonArray.put(it) }
        // An empty array is omitted rather than sent as [].
        if (jsonArray.length() > 0) {
            putOpt.put("snInfoIds", jsonArray)
        }
        // Sent only when the value equals 1; any other value, or a null bean, leaves the key out.
        if (bean?.stockQtyStatus == 1) {
            putOpt.put("stockQtyStatus", 1)
        }
        request(stockApi.queryStockAccount(putOpt.toRequestBody()), resultCallBack)
    }


    /**************扫描相关*****************/
    fun scanMaterialByCode(code: String?, resultCallBack: ResultCallBack<ArrayList<SiRecordBean>>) {
        // Scans send just the scanned code, under the field name the endpoint expects.
        val jsonObject = JSONObject().put("materialCode", code)
        request(stockApi.scanGetMaterial(jsonObject.toRequestBody()), resultCallBack)
    }

    fun scanStorageLocationByCode(code: String?, resultCallBack: ResultCallBack<SiRecordBean>) {
        // The callback takes one SiRecordBean, matching this endpoint's single-record response.
        val jsonObject = JSONObject().put("storageLocationCode", code)
        request(stockApi.scanGetStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    fun scanWarehouseByCode(code: String?, resultCallBack: ResultCallBack<ArrayList<SiRecordBean>>) {
        val jsonObject = JSONObject().put("warehouseCode", code)
        request(stockApi.scanGetWarehouse(jsonObject.toRequestBody()), resultCallBack)
    }

    /**************序列号相关*****************/
    fun findDateCodeBySerialNo(code: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SiRecordBean>>) {
        // The serial number goes out as fuzzyName, the same body shape as the fuzzy searches.
        val jsonObject = JSONObject().put("fuzzyName", code).put("pageSize", 10)
        request(stockApi.selectDateCodeBySerialNo(jsonObject.toRequestBody()), resultCallBack)
    }

    /**查询物料相关信息*/
    fun fuzzyMaterial(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SiRecordBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", name).put("pageSize", 10)
        request(stockApi.fuzzyMaterial(jsonObject.toRequestBody()), resultCallBack)
    }

    fun fuzzyStorageLocation(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SiRecordBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", name).put("pageSize", 10)
        request(stockApi.fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }



}
