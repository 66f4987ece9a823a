/*
 * Turns stock counting queries and submissions into org.json request bodies and passes each
 * StockCountApi Observable, with the caller's ResultCallBack, to the inherited request method.
 * Each public method builds one JSON object from its arguments plus fixed filter values, converts
 * it with toRequestBody and makes one call; the lazily created API proxy is the only state.
 * org.json removes a key when put gets null, so null arguments are left out of the body.
 */
package com.hp.inventory.stockcount.repository

import com.hp.inventory.models.InventCountBean
import com.hp.inventory.models.InventEditBean
import com.hp.inventory.models.InventHomeBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.stockcount.api.StockCountApi
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.common.business.utils.log.LogUtil
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject

class StockCountRepository : BaseRequestRemote() {

    /**
     * The lambda in StockCountApiFactory runs only on the first read of stockCountApi, so the
     * Retrofit proxy is created once per repository instance, under lazy's default synchronized
     * mode, rather than at construction.
     */
    private val apiLazy = lazy(StockCountApiFactory.instance)
    private val stockCountApi: StockCountApi
        get() = apiLazy.value

    private object StockCountApiFactory {
        val instance = {
            ApiClientFactory.instance.retrofit().create(StockCountApi::class.java)
        }
    }

    fun searchScmPerson(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<InventRecordBean>>) {
        // Sends a fixed pageSize of 10 and no pageNum.
        val request = JSONObject().put("pageSize", 10).apply {
            put("fuzzyName", fuzzyName)
        }
        request(stockCountApi.fuzzyScmPerson(request.toRequestBody()), resultCallBack)
    }

    fun searchMaterial(keyword: String?, searchType: Int?, resultCallBack: ResultCallBack<PHArrayListRespBean<InventRecordBean>>) {
        val request = JSONObject().put("pageSize", 10).put("enableMaterialUnit", 1).put("materialUnitType", 3).put("tacitlyApprove", 1).apply {
            // A null or non-zero searchType sends the keyword as fuzzyCode; only 0 sends it as
            // fuzzyName. For example, searchType 0 and keyword "M01" gives fuzzyName "M01", while
            // searchType 1 or null gives fuzzyCode "M01".
            if (searchType == null || searchType != 0) {
                put("fuzzyCode", keyword)
            } else {
                put("fuzzyName", keyword)
            }
        }
        request(stockCountApi.fuzzyMaterial(request.toRequestBody()), resultCallBack)
    }

    fun searchStockAccountByBarcode(fuzzyName: String?, barcode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<InventRecordBean>>) {
        // Both fuzzyName and barcode are optional; a null one is dropped from the body, so the
        // server sees only the filters that were given.
        val request = JSONObject().put("fuzzyName", fuzzyName).put("barcode", barcode).put("pageSize", 10)
        request(stockCountApi.fuzzyStockAccountBarcode(request.toRequestBody()), resultCallBack)
    }

    fun searchStorageLocation(keyword: String?, barcode: String?, searchType: Int?, resultCallBack: ResultCallBack<PHArrayListRespBean<InventRecordBean>>) {
        val request = JSONObject().put("barcode", barcode).put("pageSize", 10).apply {
            // Same rule as searchMaterial: only searchType 0 searches by name, anything else,
            // including null, by code.
            if (searchType == null || searchType != 0) {
                put("fuzzyCode", keyword)
            } else {
                put("fuzzyName", keyword)
            }
        }
        LogUtil.log("InventoryHomeFragment", "fuzzyStorageLocation：${request}")
        request(stockCountApi.fuzzyStorageLocation(request.toRequestBody()), resultCallBack)
    }

    /**
     * Submits one counted row: the outer object carries the order id from bean.id, and its list
     * holds a single detail whose id comes from bean.subId.
     */
    fun submitCountingOrder(bean: InventEditBean, resultCallBack: ResultCallBack<Any>) {
        val countingOrder = JSONObject().put("id", bean.id)
        val detailList = JSONArray()
        val countingOrderDetails = JSONObject()
        countingOrderDetails.put("barcode", bean.barcode)
                .put("storageLocationId", bean.storageLocationId)
                .put("supplierId", bean.supplierId)
                .put("qty", bean.qty)
                .put("assistantUnitId", bean.assistantUnitId)
                .put("stockUnitQty", bean.stockUnitQty)
                .put("warehouseId", bean.warehouseId)
                .put("batchNo", bean.batchNo)
                .put("boxNo", bean.boxNo)
                .put("cardNo", bean.cardNo)
                .put("id", bean.subId)
                .put("lpn", bean.lpn)
                .put("materialId", bean.materialId)
                .put("mto", bean.mto)
                .put("prepBatchNo", bean.prepBatchNo)
                .put("prepNo", bean.prepNo)
                .put("processNo", bean.processNo)
                .put("sequenceNo", bean.sequenceNo)
                .put("customerId", bean.customerId)
                .put("snInfoId", bean.snInfoId)
                .put("state", bean.state)
                .put("stockAccountQty", bean.stockAccountQty)
                .put("stockStatus", bean.stockStatus)
                .put("stockUnitConversionRate", bean.stockUnitConversionRate)
                .put("stockUnitName", bean.stockUnitName)
                .put("stockAttribute", bean.stockAttribute)
        // Serial number range fields are added only when the simple stock feature is on; the keys
        // are startSerialno and endSerialno, not the bean's property names.
        if (NewFunctionConfig.useSimpleStock()) {
            countingOrderDetails.put("serialNoPre", bean.serialNoPre)
                    .put("startSerialno", bean.startSerialNo)
                    .put("endSerialno", bean.endSerialNo)
        }
        // state 0 always uses row 1, state 2 keeps its own row number
        when (bean.state) {
            0 -> {
                countingOrderDetails.put("rowNo", 1)
            }
            2 -> {
                countingOrderDetails.put("rowNo", bean.rowNo)
            }
        }

        // Any state other than 0 or 2 sends no rowNo, and state 2 with a null rowNo also drops it.
        // The list always holds exactly this one detail.
        detailList.put(countingOrderDetails)
        countingOrder.put("list", detailList)
        request(stockCountApi.submitStkCountingOrder(countingOrder.toRequestBody()), resultCallBack)
    }

    fun loadCountDetailQuantity(id: String?, resultCallBack: ResultCallBack<InventCountBean>) {
        val request = JSONObject().put("id", id)
        request(stockCountApi.getCountDetailQuantity(request.toRequestBody()), resultCallBack)
    }

    fun loadCountingRecords(countingOrderPersonId: String?, materialId: String?, startCountingOrderDate: String?, endCountingOrderDate: String?, pageSize: Int, pageNum: Int, selectType: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<InventRecordBean>>) {
        // Records are always sorted DESC; the date bounds are passed through as the caller's
        // strings without parsing.
        val request = JSONObject().put("countingOrderPersonId", countingOrderPersonId)
                .put("endCountingOrderDate", endCountingOrderDate)
                .put("pageSize", pageSize).put("sortOrder", "DESC")
                .put("materialId", materialId)
                .put("startCountingOrderDate", startCountingOrderDate)
                .put("pageNum", pageNum)
        // selectType is sent only when the filter feature is enabled, so with it off the caller's
        // value is ignored.
        if (NewFunctionConfig.addFilterNewFun()) {
            request.put("selectType", selectType)
        }
        request(stockCountApi.queryCountingMixPage(request.toRequestBody()), resultCallBack)
    }

    fun loadCountingOrders(fuzzyBillNo: String?, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<InventHomeBean>>) {
        val request = JSONObject().put("fuzzyBillNo", fuzzyBillNo).put("pageSize", pageSize).put("pageNum", pageNum)
        request(stockCountApi.queryCountingOrderPage(request.toRequestBody()), resultCallBack)
    }

    fun loadStockAccounts(storageLocationId: String?, barcode: String?, materialId: String?, stockQtyStatus: Int?, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<InventRecordBean>>) {
        // Apart from the caller's filters, always asks for stockAccountStatus 1 and the same fixed
        // material unit flags as searchMaterial; a null stockQtyStatus is omitted.
        val request = JSONObject().put("storageLocationId", storageLocationId)
                .put("barcode", barcode)
                .put("pageNum", pageNum)
                .put("pageSize", pageSize)
                .put("materialId", materialId)
                .put("stockQtyStatus", stockQtyStatus)
                .put("stockAccountStatus", 1)
                .put("enableMaterialUnit", 1)
                .put("materialUnitType", 3)
                .put("tacitlyApprove", 1)
        request(stockCountApi.queryStockAccount(request.toRequestBody()), resultCallBack)
    }

    fun loadCountingDetails(barcode: String?, materialName: String?, materialId: String?, storageLocationId: String?, id: String?, status: Int, pageSize: Int, pageNum: Int, fuzzyName: String, resultCallBack: ResultCallBack<PHArrayListRespBean<InventRecordBean>>) {
        val request = JSONObject()
        request.put("barcode", barcode)
                .put("pageSize", pageSize)
                .put("id", id)
                .put("materialId", materialId)
                .put("storageLocationId", storageLocationId)
                .put("enableMaterialUnit", 1)
                .put("materialUnitType", 3)
                .put("tacitlyApprove", 1)
                .put("pageNum", pageNum)
                .put("fuzzyName", fuzzyName)

        val stateList = JSONArray()
        // status 1 filters on state 1 only, status 2 widens to states 2 and 3, and any other value
        // leaves the list empty. For example, status 2 sends stkCountingDetailsStatusList [2,3].
        when (status) {
            1 -> {
                stateList.put(status)
            }
            2 -> {
                stateList.put(status)
                stateList.put(3)
            }
        }
        // The list is sent even when empty, so an unmatched status still sends an empty array
        // rather than omitting the key.
        request.put("stkCountingDetailsStatusList", stateList)
        request(stockCountApi.queryCountingDetailData(request.toRequestBody()), resultCallBack)
    }

}
