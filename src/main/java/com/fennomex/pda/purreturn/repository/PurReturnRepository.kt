/*
 * Builds JSON request bodies for purchase-return work and posts them to PurReturnApi endpoints.
 * Each public method copies fields from its arguments into a new JSONObject, converts it with
 * toRequestBody, and passes the resulting call and the caller's ResultCallBack to the inherited
 * request method. The methods share no state except the lazily created API service, so they are
 * independent and can be called in any order. The two submit methods read material, supplier and
 * stock fields from the PurInfoRespBean and StockInfoRespBean inside a PurReturnReqBean; these are
 * the same bean types that the scan and stock queries return.
 */
package com.fennomex.pda.purreturn.repository

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody
import com.fennomex.pda.purreturn.api.PurReturnApi
import com.fennomex.pda.purreturn.models.BarcodeRespBean
import com.fennomex.pda.purreturn.models.MaterialRespBean
import com.fennomex.pda.purreturn.models.PurInfoReqBean
import com.fennomex.pda.purreturn.models.PurInfoRespBean
import com.fennomex.pda.purreturn.models.PurReturnReqBean
import com.fennomex.pda.purreturn.models.PurchaseOrderRespBean
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean
import com.fennomex.pda.purreturn.models.RecordFilterReqBean
import com.fennomex.pda.purreturn.models.RecordRespBean
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.models.StorageLocationRespBean
import com.fennomex.pda.purreturn.models.WarehourseRespBean
import net.http.client.core.api.factory.ApiClientFactory as RetrofitManager
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each method builds a new JSONObject per call, so concurrent calls do not share a request body;
 * only the service instance is shared.
 */
class PurReturnRepository : BaseRequestRemote() {

    /**
     * The Retrofit proxy is built on the first call to getService, not when the repository is
     * constructed. Kotlin's default lazy mode is synchronized, so concurrent first calls still
     * create it once.
     */
    private val serviceLazy = lazy { RetrofitManager.instance.getRetrofit().create(PurReturnApi::class.java) }

    private fun getService(): PurReturnApi = serviceLazy.value

    /**
     * Looks up receipt data by receipt number and scanned barcode. Any field that is null is left
     * out of the body rather than sent as JSON null, because org.json's put removes a key when
     * given a null value; this applies to every builder below.
     */
    fun fetchPurInfo(reqBean: PurInfoReqBean, resultCallBack: ResultCallBack<PurInfoRespBean>) {
        val jsonObject = JSONObject().apply {
            // purReturnType is sent as the string "1", not a number, here and in
            // fetchPurInfoByMaterial.
            put("purReturnType", "1")
            put("receiveNo", reqBean.receiveNo)
            put("barcode", reqBean.barcode)
            put("enableMaterialUnit", reqBean.enableMaterialUnit)
            put("materialUnitType", reqBean.materialUnitType)
            put("tacitlyApprove", reqBean.tacitlyApprove)
        }
        request(getService().scanPurDelivery(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Same body as fetchPurInfo except that materialId replaces barcode, and it is posted to
     * scanPurDeliveryForUnUseType instead of scanPurDelivery.
     */
    fun fetchPurInfoByMaterial(reqBean: PurInfoReqBean, resultCallBack: ResultCallBack<PurInfoRespBean>) {
        val jsonObject = JSONObject().apply {
            put("purReturnType", "1")
            put("receiveNo", reqBean.receiveNo)
            put("materialId", reqBean.materialId)
            put("enableMaterialUnit", reqBean.enableMaterialUnit)
            put("materialUnitType", reqBean.materialUnitType)
            put("tacitlyApprove", reqBean.tacitlyApprove)
        }
        request(getService().scanPurDeliveryForUnUseType(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Returns a single StockInfoRespBean. Unlike searchStockPage, it sends fuzzyCode, has no
     * storageLocationId and no paging fields, and uses the scanStorageLocation endpoint.
     */
    fun searchStock(reqBean: StockReqBean, resultCallBack: ResultCallBack<StockInfoRespBean>) {
        val jsonObject = JSONObject().apply {
            put("fuzzyCode", reqBean.fuzzyCode)
            put("barcode", reqBean.barcode)
            put("batchNo", reqBean.batchNo)
            put("prepBatchNo", reqBean.prepBatchNo)
            put("prepNo", reqBean.prepNo)
            put("materialId", reqBean.materialId)
            put("enableMaterialUnit", reqBean.enableMaterialUnit)
            put("materialUnitType", reqBean.materialUnitType)
            put("tacitlyApprove", reqBean.tacitlyApprove)
        }
        request(getService().scanStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    fun searchStockByCodeOrName(keyword: String?, byCode: Boolean, resultCallBack: ResultCallBack<PHArrayListRespBean<StockInfoRespBean>>) {
        val jsonObject = JSONObject()
        // Exactly one of fuzzyCode or fuzzyName is sent. For example, keyword "A1" with
        // byCode=true gives {"fuzzyCode":"A1"}.
        if (byCode) jsonObject.put("fuzzyCode", keyword) else jsonObject.put("fuzzyName", keyword)
        request(getService().searchStockByBarcode(jsonObject.toRequestBody()), resultCallBack)
    }

    fun searchNameSuggestions(keyword: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<String>>) {
        val jsonObject = JSONObject().apply {
            put("fuzzyName", keyword)
        }
        // Only fuzzyName is sent, and the result is a plain list of strings.
        request(getService().generateBarcodes(jsonObject.toRequestBody()), resultCallBack)
    }

    fun searchPurchaseOrders(keyword: String?, byCode: Boolean, resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseOrderRespBean>>) {
        val jsonObject = JSONObject().apply {
            // Every purchase-order search is filtered to currentState "2" and flagged with fromPda
            // true, whatever the keyword mode.
            put("currentState", "2")
            if (byCode) {
                // In code mode the keyword goes in exactBillNo, not a fuzzy field, so the bill
                // number is not sent for a partial match the way fuzzyName is.
                put("exactBillNo", keyword)
            } else {
                put("fuzzyName", keyword)
            }
            put("fromPda", true)
        }
        request(getService().queryPurOrder(jsonObject.toRequestBody()), resultCallBack)
    }

    fun fuzzyMaterial(keyword: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MaterialRespBean>>) {
        // Requests a pageSize of 10 and sends no pageNum.
        val jsonObject = JSONObject().put("fuzzyName", keyword).put("pageSize", 10)
        request(getService().fuzzyMaterial(jsonObject.toRequestBody()), resultCallBack)
    }

    fun fuzzyStorageLocation(keyword: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<StorageLocationRespBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", keyword).put("pageSize", 10)
        request(getService().fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Uses the same fuzzyCode/fuzzyName switch as searchStockByCodeOrName but posts to
     * generateReceiveNo and returns strings.
     */
    fun searchNameOrCodeList(keyword: String?, byCode: Boolean, resultCallBack: ResultCallBack<PHArrayListRespBean<String>>) {
        val jsonObject = JSONObject()
        if (byCode) {
            jsonObject.put("fuzzyCode", keyword)
        } else {
            jsonObject.put("fuzzyName", keyword)
        }
        request(getService().generateReceiveNo(jsonObject.toRequestBody()), resultCallBack)
    }

    fun searchBarcodes(keyword: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<BarcodeRespBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", keyword).put("pageSize", 10)
        request(getService().searchBarcode(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Combines a fuzzy name with an exact barcode key. If either is null it is simply omitted.
     */
    fun searchStockByNameAndBarcode(keyword: String?, barcode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<StockInfoRespBean>>) {
        val jsonObject = JSONObject().apply {
            put("fuzzyName", keyword)
            put("barcode", barcode)
        }
        request(getService().searchStockByBarcodeAndLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    fun searchPopAddBase(keyword: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PopAddBaseBean>>) {
        // The keyword is matched against name or code through the single fuzzyNameCode key.
        // Results are limited to enableState "1", with pageSize 10.
        val jsonObject = JSONObject().put("fuzzyNameCode", keyword).put("enableState", "1").put("pageSize", 10)
        request(getService().searchSupplier(jsonObject.toRequestBody()), resultCallBack)
    }

    fun searchWarehouses(keyword: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<WarehourseRespBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", keyword).put("pageSize", 10)
        request(getService().searchWarehouse(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Paged form of the receipt lookup. It sends the same fields as fetchPurInfo without
     * purReturnType, plus pageSize and pageNum taken from the caller.
     */
    fun queryPurInfoPage(reqBean: PurInfoReqBean, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<QueryPurInfoRespBean>>) {
        val jsonObject = JSONObject().apply {
            put("receiveNo", reqBean.receiveNo)
            put("barcode", reqBean.barcode)
            put("enableMaterialUnit", reqBean.enableMaterialUnit)
            put("materialUnitType", reqBean.materialUnitType)
            put("tacitlyApprove", reqBean.tacitlyApprove)
            put("pageSize", pageSize)
            put("pageNum", pageNum)
        }
        request(getService().queryPurRcvBarcodeForReturn(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Pages through return records. The fixed detailsReturnStatus is always 2, and the bill-number
     * filter key depends on sourceType.
     */
    fun searchRecords(reqBean: RecordFilterReqBean, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<RecordRespBean>>) {
        val jsonObject = JSONObject().apply {
            put("barcode", reqBean.barcode)
            put("startReturnDate", reqBean.startReturnDate)
            put("endReturnDate", reqBean.endReturnDate)
            put("warehouseId", reqBean.warehouseId)
            put("storageLocationId", reqBean.storageLocationId)
            put("materialId", reqBean.materialId)
            // selectType is sent only when NewFunctionConfig.addFilterNewFun() returns true;
            // otherwise the key is absent.
            if (NewFunctionConfig.addFilterNewFun()) {
                put("selectType", reqBean.selectType)
            }
            put("detailsReturnStatus", 2)
            put("pageSize", pageSize)
            put("pageNum", pageNum)
            // When sourceType is null, neither inboundSourceTypeList nor any bill-number key is
            // sent, even if billId is set.
            if (reqBean.sourceType != null) {
                val sourceTypeArr = JSONArray()
                // source type 99 is sent as an empty list
                if (reqBean.sourceType != 99) {
                    // The type is sent as a string inside the array. For example, sourceType 10
                    // becomes ["10"].
                    sourceTypeArr.put(reqBean.sourceType.toString())
                }
                put("inboundSourceTypeList", sourceTypeArr)
                // billId maps to fuzzyWriteSourceBillNo for 0, fuzzyPurOrderBillNo for 10 and
                // fuzzyReceiveNo for 20. For any other type, including 99, billId is dropped. For
                // example, sourceType 20 with billId "R5" gives inboundSourceTypeList ["20"] and
                // fuzzyReceiveNo "R5".
                if (!reqBean.billId.isNullOrEmpty()) {
                    if (reqBean.sourceType == 0) {
                        put("fuzzyWriteSourceBillNo", reqBean.billId)
                    } else if (reqBean.sourceType == 10) {
                        put("fuzzyPurOrderBillNo", reqBean.billId)
                    } else if (reqBean.sourceType == 20) {
                        put("fuzzyReceiveNo", reqBean.billId)
                    }
                }
            }
        }
        request(getService().getPurReturnMixPage(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Paged stock query. Its body matches searchStockDetailPage field for field; only the endpoint
     * differs (queryStock here, queryShareStock there).
     */
    fun searchStockPage(reqBean: StockReqBean, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<StockInfoRespBean>>) {
        val jsonObject = JSONObject().apply {
            put("barcode", reqBean.barcode)
            put("storageLocationId", reqBean.storageLocationId)
            put("batchNo", reqBean.batchNo)
            put("prepBatchNo", reqBean.prepBatchNo)
            put("prepNo", reqBean.prepNo)
            put("materialId", reqBean.materialId)
            put("enableMaterialUnit", reqBean.enableMaterialUnit)
            put("materialUnitType", reqBean.materialUnitType)
            put("tacitlyApprove", reqBean.tacitlyApprove)
            put("pageNum", pageNum)
            put("pageSize", pageSize)
        }
        request(getService().queryStock(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Queries stock for returning against a purchase order. queryType is passed through as a
     * boolean and this method sends no unit fields.
     */
    fun searchPurchaseStock(reqBean: StockReqBean, queryType: Boolean, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<StockInfoRespBean>>) {
        val jsonObject = JSONObject().apply {
            // The bean's purchaseId and barcode are renamed on the wire to purOrderId and
            // fuzzyBarcode.
            put("purOrderId", reqBean.purchaseId)
            put("fuzzyBarcode", reqBean.barcode)
            put("storageLocationId", reqBean.storageLocationId)
            put("materialId", reqBean.materialId)
            put("queryType", queryType)
            put("pageNum", pageNum)
            put("pageSize", pageSize)
        }
        request(getService().queryPurReturnStock(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Same body as searchStockPage, posted to queryShareStock.
     */
    fun searchStockDetailPage(reqBean: StockReqBean, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<StockInfoRespBean>>) {
        val jsonObject = JSONObject().apply {
            put("barcode", reqBean.barcode)
            put("storageLocationId", reqBean.storageLocationId)
            put("batchNo", reqBean.batchNo)
            put("prepBatchNo", reqBean.prepBatchNo)
            put("prepNo", reqBean.prepNo)
            put("materialId", reqBean.materialId)
            put("enableMaterialUnit", reqBean.enableMaterialUnit)
            put("materialUnitType", reqBean.materialUnitType)
            put("tacitlyApprove", reqBean.tacitlyApprove)
            put("pageNum", pageNum)
            put("pageSize", pageSize)
        }
        request(getService().queryShareStock(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Only the record's id is sent, so the other fields of the RecordRespBean play no part in the
     * cancellation request.
     */
    fun cancelRecord(data: RecordRespBean, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject().apply {
            put("id", data.id)
        }
        request(getService().repealPurReturnDetail(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Uses the same endpoint as fuzzyMaterial but matches on fuzzyCode and sends no pageSize.
     */
    fun searchMaterialsByCode(keyword: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MaterialRespBean>>) {
        val jsonObject = JSONObject().put("fuzzyCode", keyword)
        request(getService().fuzzyMaterial(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Code-based counterpart of fuzzyStorageLocation on the same endpoint, without a pageSize.
     */
    fun searchStorageLocationsByCode(keyword: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<StorageLocationRespBean>>) {
        val jsonObject = JSONObject().put("fuzzyCode", keyword)
        request(getService().fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Code-based counterpart of searchWarehouses on the same endpoint, without a pageSize.
     */
    fun searchWarehousesByCode(keyword: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<WarehourseRespBean>>) {
        val jsonObject = JSONObject().put("fuzzyCode", keyword)
        request(getService().searchWarehouse(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Saves one return line. The three receipt-source ids are always included when present, and no
     * sourceId, inboundSourceType or remark is sent.
     */
    fun submitReturn(reqBean: PurReturnReqBean, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject().apply {
            // The receipt fields come from purInfoRespBean and the location, batch and identity
            // fields from stockInfoRespBean. If either bean is null, all of its keys are omitted.
            put("sourceRowId", reqBean.purInfoRespBean?.sourceRowId)
            put("sourceRcvBarcodeGenerateId", reqBean.purInfoRespBean?.parentId)
            put("sourceRcvBarcodeDetailsId", reqBean.purInfoRespBean?.id)
            put("returnQty", reqBean.returnQty)
            put("materialId", reqBean.purInfoRespBean?.materialId)
            put("materialSpec", reqBean.purInfoRespBean?.materialSpec)
            put("supplierId", reqBean.purInfoRespBean?.supplierId)
            put("mto", reqBean.stockInfoRespBean?.mto)
            put("warehouseId", reqBean.stockInfoRespBean?.warehouseId)
            put("storageLocationId", reqBean.stockInfoRespBean?.storageLocationId)
            put("batchNo", reqBean.stockInfoRespBean?.batchNo)
            put("prepBatchNo", reqBean.stockInfoRespBean?.prepBatchNo)
            put("prepNo", reqBean.stockInfoRespBean?.prepNo)
            put("sequenceNo", reqBean.stockInfoRespBean?.sequenceNo)
            put("processNo", reqBean.stockInfoRespBean?.processNo)
            put("cardNo", reqBean.stockInfoRespBean?.cardNo)
            put("lpn", reqBean.stockInfoRespBean?.lpn)
            put("boxNo", reqBean.stockInfoRespBean?.boxNo)
            put("barcode", reqBean.stockInfoRespBean?.barcode)
            put("stockStatus", reqBean.stockInfoRespBean?.stockStatus)
            // The conversion rate and stock-unit quantity are read from the request bean itself,
            // not from the stock bean.
            put("stockUnitConversionRate", reqBean.stockUnitConversionRate)
            put("stockUnitQty", reqBean.stockUnitQty)
            put("assistantUnitId", reqBean.stockInfoRespBean?.assistantUnitId)
            put("snInfoId", reqBean.stockInfoRespBean?.snInfoId)

            // If pricingBean is null, chargeQty, conversionRateCharge and unitIdCharge are all
            // left out.
            val pricingBean = reqBean.pricingBean
            put("chargeQty", pricingBean?.chargeQty)
            put("conversionRateCharge", pricingBean?.conversionRateCharge)
            put("unitIdCharge", pricingBean?.unitIdCharge)
        }
        request(getService().savePurReturn(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Posts to the same savePurReturn endpoint as submitReturn, but which source fields are sent
     * depends on inboundSourceType.
     */
    fun submitReturnWithSource(reqBean: PurReturnReqBean, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject().apply {
            // The receipt row and barcode ids are sent only for source type 20. For other types
            // these keys are absent, while sourceId is sent for every type.
            if (reqBean.inboundSourceType == 20) {
                put("sourceRowId", reqBean.purInfoRespBean?.sourceRowId)
                put("sourceRcvBarcodeGenerateId", reqBean.purInfoRespBean?.parentId)
                put("sourceRcvBarcodeDetailsId", reqBean.purInfoRespBean?.id)
            }
            put("sourceId", reqBean.purInfoRespBean?.sourceId)
            put("returnQty", reqBean.returnQty)
            put("materialId", reqBean.purInfoRespBean?.materialId)
            put("materialSpec", reqBean.purInfoRespBean?.materialSpec)
            put("supplierId", reqBean.purInfoRespBean?.supplierId)
            put("mto", reqBean.stockInfoRespBean?.mto)
            put("warehouseId", reqBean.stockInfoRespBean?.warehouseId)
            put("storageLocationId", reqBean.stockInfoRespBean?.storageLocationId)
            put("batchNo", reqBean.stockInfoRespBean?.batchNo)
            put("prepBatchNo", reqBean.stockInfoRespBean?.prepBatchNo)
            put("prepNo", reqBean.stockInfoRespBean?.prepNo)
            put("sequenceNo", reqBean.stockInfoRespBean?.sequenceNo)
            put("processNo", reqBean.stockInfoRespBean?.processNo)
            put("cardNo", reqBean.stockInfoRespBean?.cardNo)
            put("lpn", reqBean.stockInfoRespBean?.lpn)
            put("boxNo", reqBean.stockInfoRespBean?.boxNo)
            put("barcode", reqBean.stockInfoRespBean?.barcode)
            put("stockStatus", reqBean.stockInfoRespBean?.stockStatus)
            put("stockUnitConversionRate", reqBean.stockUnitConversionRate)
            put("stockUnitQty", reqBean.stockUnitQty)
            put("assistantUnitId", reqBean.stockInfoRespBean?.assistantUnitId)
            put("snInfoId", reqBean.stockInfoRespBean?.snInfoId)

            val pricingBean = reqBean.pricingBean
            put("chargeQty", pricingBean?.chargeQty)
            put("conversionRateCharge", pricingBean?.conversionRateCharge)
            put("unitIdCharge", pricingBean?.unitIdCharge)

            // The source type is sent as given, and remark is included as well, unlike
            // submitReturn.
            put("inboundSourceType", reqBean.inboundSourceType)
            put("remark", reqBean.remark)
            // writeSourceBillNo is added only for source type 0. For example, type 10 sends
            // neither writeSourceBillNo nor the receipt ids, leaving sourceId as its only source
            // reference.
            if (reqBean.inboundSourceType == 0) {
                put("writeSourceBillNo", reqBean.writeSourceBillNo)
            }
        }
        request(getService().savePurReturn(jsonObject.toRequestBody()), resultCallBack)
    }
}
