/*
 * Builds JSON request bodies for the material-return screens and sends each one to a matching
 * MRService endpoint, passing the caller's ResultCallBack along with it. Every public method
 * follows the same path: it fills a JSONObject from its arguments or a bean, turns it into a body
 * with toRequestBody, picks the service call, and hands both to the inherited request. The only
 * shared state is the lazily created service, so the methods can be called in any order.
 * checkBeforeSave and saveRecordList build the same list payload, and several builders choose key
 * names from a numeric sourceType.
 */
package app.business.materialreturn.remote

import net.ixsavo.BaseRequestRemote
import net.http.client.core.api.factory.ApiClientFactory
import com.hp.mr.api.MRService
import com.hp.mr.models.MREditBean
import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each method sends exactly one request per call. With org.json, putting a null value removes the
 * key, so null arguments are left out of the body instead of being sent as JSON null.
 */
class MaterialRecordApi : BaseRequestRemote() {

    /**
     * Kotlin's default lazy is synchronized, so the Retrofit proxy is created once, on the first
     * request from any method, and is then reused for the life of this instance.
     */
    private val apiService by lazy {
        ApiClientFactory.instance.getRetrofit().create(MRService::class.java)
    }

    /**
     * The page size is fixed at 10. A null barcode sends only pageSize, because the null put drops
     * the key.
     */
    fun searchByBarcode(barcode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<String>>) {
        val pagePara = JSONObject()
            .put("barcode", barcode)
            .put("pageSize", 10)
        request(apiService.fuzzyHistoryBarcode(pagePara.toRequestBody()), resultCallBack)
    }

    /**
     * The top-level sourceType comes from the first row only, while each row also carries its own.
     * For example, rows with sourceType 30 and 10 give a top-level 30. An empty list sends just
     * {"list":[]} with no sourceType at all.
     */
    fun checkBeforeSave(dataList: ArrayList<MRRecordBean>, resultCallBack: ResultCallBack<String>) {
        val listJson = JSONObject()
        if (dataList.isNotEmpty()) {
            listJson.put("sourceType", dataList[0].sourceType)
        }
        val array = JSONArray()
        dataList.forEach {
            val pagePara = JSONObject()
            pagePara.put("qty", it.qty)
            pagePara.put("materialId", it.materialId)
            pagePara.put("warehouseId", it.warehouseId)
            pagePara.put("storageLocationId", it.storageLocationId)
            pagePara.put("assistantUnitId", it.assistantUnitId)
            pagePara.put("stockUnitQty", it.stockUnitQty)
            pagePara.put("stockUnitConversionRate", it.stockUnitConversionRate)
            // newStockUnitId is added only when the useSimpleStock flag is on and the value is
            // neither null nor empty. Otherwise the key is absent rather than empty.
            if (NewFunctionConfig.useSimpleStock() && !it.newStockUnitId.isNullOrEmpty()) {
                pagePara.put("newStockUnitId", it.newStockUnitId)
            }
            pagePara.put("unitIdSecond", it.unitIdSecond)
            pagePara.put("secondQty", it.secondQty)
            pagePara.put("batchNo", it.batchNo)
            pagePara.put("prepBatchNo", it.prepBatchNo)
            pagePara.put("barcode", it.barcode)
            pagePara.put("mto", it.mto)
            pagePara.put("sourceType", it.sourceType)
            pagePara.put("remark", it.remark)
            pagePara.put("prepNo", it.prepNo)
            pagePara.put("stockCardNo", it.stockCardNo)
            // The row's own sourceType decides which source ids go out. 10 sends workOrderId and
            // 20 sends flowCardId. 30 sends sourceId and sourceRowId as pickingOrderId and
            // pickingOrderDetailId. 40 sends those two plus pickReturnDetailId under sourceRowId.
            // Any other value sends none of these ids.
            if (it.sourceType == 10) {
                pagePara.put("workOrderId", it.workOrderId)
            } else if (it.sourceType == 20) {
                pagePara.put("flowCardId", it.flowCardId)
            } else if (it.sourceType == 30) {
                pagePara.put("pickingOrderId", it.sourceId)
                pagePara.put("pickingOrderDetailId", it.sourceRowId)
            } else if (it.sourceType == 40) {
                pagePara.put("pickingOrderId", it.sourceId)
                pagePara.put("pickingOrderDetailId", it.sourceRowId)
                pagePara.put("sourceRowId", it.pickReturnDetailId)
            }
            array.put(pagePara)
        }
        listJson.put("list", array)
        request(apiService.checkBeforeSave(listJson.toRequestBody()), resultCallBack)
    }

    /**
     * The argument named barcode is sent under the key billNo, and the call goes to
     * checkBillNoExist with a body that holds nothing else.
     */
    fun cancelByBillNo(barcode: String?, resultCallBack: ResultCallBack<Any>) {
        val pagePara = JSONObject()
            .put("billNo", barcode)
        request(apiService.checkBillNoExist(pagePara.toRequestBody()), resultCallBack)
    }

    /**
     * Builds the same row layout, flags and sourceType branches as checkBeforeSave, but posts to
     * the batch-save endpoint. A change to one row layout needs the same change in the other, or
     * the check and the save will see different data.
     */
    fun saveRecordList(dataList: ArrayList<MRRecordBean>, resultCallBack: ResultCallBack<Any>) {
        val listJson = JSONObject()
        if (dataList.isNotEmpty()) {
            listJson.put("sourceType", dataList[0].sourceType)
        }
        val array = JSONArray()
        dataList.forEach {
            val pagePara = JSONObject()
            pagePara.put("qty", it.qty)
            pagePara.put("materialId", it.materialId)
            pagePara.put("warehouseId", it.warehouseId)
            pagePara.put("storageLocationId", it.storageLocationId)
            pagePara.put("assistantUnitId", it.assistantUnitId)
            pagePara.put("stockUnitQty", it.stockUnitQty)
            pagePara.put("stockUnitConversionRate", it.stockUnitConversionRate)
            if (NewFunctionConfig.useSimpleStock() && !it.newStockUnitId.isNullOrEmpty()) {
                pagePara.put("newStockUnitId", it.newStockUnitId)
            }
            pagePara.put("unitIdSecond", it.unitIdSecond)
            pagePara.put("secondQty", it.secondQty)
            pagePara.put("batchNo", it.batchNo)
            pagePara.put("prepBatchNo", it.prepBatchNo)
            pagePara.put("barcode", it.barcode)
            pagePara.put("mto", it.mto)
            pagePara.put("sourceType", it.sourceType)
            pagePara.put("remark", it.remark)
            pagePara.put("prepNo", it.prepNo)
            pagePara.put("stockCardNo", it.stockCardNo)
            if (it.sourceType == 10) {
                pagePara.put("workOrderId", it.workOrderId)
            } else if (it.sourceType == 20) {
                pagePara.put("flowCardId", it.flowCardId)
            } else if (it.sourceType == 30) {
                pagePara.put("pickingOrderId", it.sourceId)
                pagePara.put("pickingOrderDetailId", it.sourceRowId)
            } else if (it.sourceType == 40) {
                pagePara.put("pickingOrderId", it.sourceId)
                pagePara.put("pickingOrderDetailId", it.sourceRowId)
                pagePara.put("sourceRowId", it.pickReturnDetailId)
            }
            array.put(pagePara)
        }
        listJson.put("list", array)
        request(apiService.batchSaveReturnStockForPda(listJson.toRequestBody()), resultCallBack)
    }

    /**
     * Saves one edited bean with the full field set, including stockStatus, stockAccountId and
     * handwrittenSourceNo. It posts to saveReturnStockForPda, the same endpoint saveEditedRecord
     * uses.
     */
    fun saveRecordWithDetails(bean: MREditBean, resultCallBack: ResultCallBack<Any>) {
        val pagePara = JSONObject()
            .put("barcode", bean.barcode)
            .put("materialId", bean.materialId)
            .put("qty", bean.qty)
            .put("stockStatus", bean.stockStatus)
            .put("storageLocationId", bean.storageLocationId)
            .put("warehouseId", bean.warehouseId)
            .put("unitIdSecond", bean.unitIdSecond)
            .put("secondQty", bean.secondQty)
            .put("mto", bean.mto)
            .put("stockAccountId", bean.stockAccountId)
            .put("assistantUnitId", bean.assistantUnitId)
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)
            .put("stockUnitQty", bean.stockUnitQty)
            .put("batchNo", bean.batchNo)
            .put("bindedCharacter", bean.bindedCharacter)
            .put("prepBatchNo", bean.prepBatchNo)
            .put("sourceType", bean.sourceType)
            .put("handwrittenSourceNo", bean.handwrittenSourceNo)
            .put("remark", bean.remark)
            .put("prepNo", bean.prepNo)
            .put("stockCardNo", bean.stockCardNo)

        // This uses the same rule as the list payloads: the key is sent only when the flag is on
        // and the id is non-empty.
        if (NewFunctionConfig.useSimpleStock() && !bean.newStockUnitId.isNullOrEmpty()) {
            pagePara.put("newStockUnitId", bean.newStockUnitId)
        }
        // Only sourceType 0 adds the characteristic list, materialSpec and, under its flag,
        // materialCode. Other source types never send these keys.
        if (bean.sourceType == 0) {
            val childArray = JSONArray()
            // A null bindedCharacterList still sends an empty array, because childArray is put
            // either way. An entry whose toJson throws is dropped, and the remaining entries are
            // still added.
            bean.bindedCharacterList?.forEach {
                try {
                    val json = it.toJson()
                    childArray.put(json)
                } catch (e: Exception) {
                }
            }
            pagePara.put("bindedCharacterList", childArray)
            pagePara.put("materialSpec", bean.materialSpec)

            // materialCode goes out only when the characterFlowWhiteList flag is on, and only
            // inside the sourceType 0 branch.
            if (NewFunctionConfig.characterFlowWhiteList()) {
                pagePara.put("materialCode", bean.materialCode)
            }
        }
        request(apiService.saveReturnStockForPda(pagePara.toRequestBody()), resultCallBack)
    }

    /**
     * This uses the same endpoint as saveRecordWithDetails but a different field set. It adds
     * sourceId, sourceRowId and stockAttribute, and it never sends sourceType, remark, prepNo,
     * stockCardNo, prepBatchNo or the flag-dependent fields.
     */
    fun saveEditedRecord(bean: MREditBean, resultCallBack: ResultCallBack<Any>) {
        val pagePara = JSONObject()
            .put("barcode", bean.barcode)
            .put("materialId", bean.materialId)
            .put("qty", bean.qty)
            .put("sourceId", bean.sourceId)
            .put("sourceRowId", bean.sourceRowId)
            .put("stockAttribute", bean.stockAttribute)
            .put("stockStatus", bean.stockStatus)
            .put("storageLocationId", bean.storageLocationId)
            .put("warehouseId", bean.warehouseId)
            .put("unitIdSecond", bean.unitIdSecond)
            .put("secondQty", bean.secondQty)
            .put("mto", bean.mto)
            .put("stockAccountId", bean.stockAccountId)
            .put("assistantUnitId", bean.assistantUnitId)
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)
            .put("stockUnitQty", bean.stockUnitQty)
            .put("batchNo", bean.batchNo)
            .put("bindedCharacter", bean.bindedCharacter)
        request(apiService.saveReturnStockForPda(pagePara.toRequestBody()), resultCallBack)
    }

    /**
     * Any of id, barcode or batchNo that is null is left out. The page size is fixed at 10.
     */
    fun searchByIdBarcodeBatch(
        id: String?,
        barcode: String?,
        batchNo: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>
    ) {
        val recordBean = JSONObject()
            .put("id", id)
            .put("barcode", barcode)
            .put("batchNo", batchNo)
            .put("pageSize", 10)
        request(apiService.getPickingBatchNo(recordBean.toRequestBody()), resultCallBack)
    }

    /**
     * isCode picks exactly one key, fuzzyCode or fuzzyName, so the text is never sent under both.
     */
    fun searchByNameOrCode(textString: String?, isCode: Boolean, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val recordBean = JSONObject()
            .put("pageSize", 10)
        if (isCode) {
            recordBean.put("fuzzyCode", textString)
        } else {
            recordBean.put("fuzzyName", textString)
        }
        request(apiService.fuzzyFlowCard(recordBean.toRequestBody()), resultCallBack)
    }

    /**
     * The text always goes under fuzzyName, with a fixed page size of 10, to the picking-order
     * search.
     */
    fun searchByKeyword(textString: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val recordBean = JSONObject()
            .put("fuzzyName", textString)
            .put("pageSize", 10)
        request(apiService.fuzzyPickingOrder(recordBean.toRequestBody()), resultCallBack)
    }

    /**
     * Only the bean's id is sent. None of its other fields are read.
     */
    fun cancelRecord(bean: MRRecordBean, resultCallBack: ResultCallBack<String>) {
        val query = JSONObject()
            .put("id", bean.id)
        request(apiService.repealPdaReturnStock(query.toRequestBody()), resultCallBack)
    }

    /**
     * The sort order is fixed to DESC, and the caller supplies the paging. pageNum is passed
     * through unchanged, so its base is whatever the server expects.
     */
    fun searchPageById(
        id: String?,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>
    ) {
        val query = JSONObject()
            .put("id", id)
            .put("pageSize", pageSize)
            .put("sortOrder", "DESC")
            .put("pageNum", pageNum)
        request(apiService.getPickingBarCodeBySourRowId(query.toRequestBody()), resultCallBack)
    }

    /**
     * This is a single-key lookup by bill number with a fixed page size of 10.
     */
    fun searchByBillNo(billNo: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("billNo", billNo)
            .put("pageSize", 10)
        request(apiService.getPickingReturnPage(query.toRequestBody()), resultCallBack)
    }

    /**
     * billNo, rowId and barcode are each sent only when non-null.
     */
    fun searchByBillRow(
        billNo: String?,
        rowId: String?,
        barcode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>
    ) {
        val query = JSONObject()
            .put("billNo", billNo)
            .put("rowId", rowId)
            .put("barcode", barcode)
            .put("pageSize", 10)
        request(apiService.getReturnBarCodeForPda(query.toRequestBody()), resultCallBack)
    }

    /**
     * barCode, materialId and the paging values are always put, but null strings drop out. The
     * same endpoint also serves searchByBarcodeAndBill.
     */
    fun searchBySourceType(
        barCode: String?,
        sourceId: String?,
        materialId: String?,
        selectType: Int,
        sourceType: Int,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>
    ) {
        val query = JSONObject()
            .put("barCode", barCode)
            .put("pageSize", pageSize)
            .put("materialId", materialId)
            .put("pageNum", pageNum)
        // selectType is sent only while the addFilterNewFun flag is on, so with the flag off the
        // argument has no effect.
        if (NewFunctionConfig.addFilterNewFun()) {
            query.put("selectType", selectType)
        }
        // 99 leaves the source type out of the query
        if (sourceType != 99) {
            query.put("sourceType", sourceType)
        }
        // the key of the source id depends on the source type
        when (sourceType) {
            // For example, sourceType 0 sends sourceType 0 plus handwrittenSourceNoFuzzy. 40 sends
            // returnOrderId. 99 matches no branch, so sourceId is dropped along with the type.
            0 -> {
                query.put("handwrittenSourceNoFuzzy", sourceId)
            }
            10 -> {
                query.put("workOrderId", sourceId)
            }
            20 -> {
                query.put("flowCardId", sourceId)
            }
            30 -> {
                query.put("pickingOrderId", sourceId)
            }
            40 -> {
                query.put("returnOrderId", sourceId)
            }
        }
        request(apiService.getReturnStockDetailForPda(query.toRequestBody()), resultCallBack)
    }

    /**
     * Posts only fuzzyCode, with no pageSize, to fuzzyMaterial. fuzzyMaterial below hits the same
     * endpoint with fuzzyName and a page size of 10.
     */
    fun searchByMaterialCode(fuzzyCode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("fuzzyCode", fuzzyCode)
        request(apiService.fuzzyMaterial(query.toRequestBody()), resultCallBack)
    }

    /**
     * Sends materialCode with a page size of 10 to fuzzyMaterialData. fuzzyMaterialData below uses
     * that endpoint with fuzzyName instead.
     */
    fun searchMaterialByCode(materialCode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("materialCode", materialCode)
            .put("pageSize", 10)
        request(apiService.fuzzyMaterialData(query.toRequestBody()), resultCallBack)
    }

    /**
     * Sends fuzzyCode with no page size. fuzzyStorageLocation below sends fuzzyName with a page
     * size of 10 to the same call.
     */
    fun searchStorageLocationByCode(fuzzyCode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("fuzzyCode", fuzzyCode)
        request(apiService.fuzzyStorageLocation(query.toRequestBody()), resultCallBack)
    }

    /**
     * Sends only fuzzyName, with no page size, to the work-order search.
     */
    fun searchWorkOrderByName(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("fuzzyName", fuzzyName)
        request(apiService.fuzzyWorkOrder(query.toRequestBody()), resultCallBack)
    }

    /**
     * The method and service names match, and the text goes under fuzzyName with a page size of
     * 10.
     */
    fun flowCardFuzzy(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.flowCardFuzzy(query.toRequestBody()), resultCallBack)
    }

    fun fuzzyMaterial(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyMaterial(query.toRequestBody()), resultCallBack)
    }

    fun fuzzyStorageLocation(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyStorageLocation(query.toRequestBody()), resultCallBack)
    }

    fun fuzzyUnit(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyUnit(query.toRequestBody()), resultCallBack)
    }

    fun fuzzyMaterialData(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyMaterialData(query.toRequestBody()), resultCallBack)
    }

    /**
     * Despite the short name, this queries fuzzyStockAccountBarcode.
     */
    fun searchByName(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>) {
        val query = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyStockAccountBarcode(query.toRequestBody()), resultCallBack)
    }

    /**
     * Both arguments are non-null String, so Kotlin checks them at the call and both keys are
     * always present.
     */
    fun getRecordByBarcode(barcode: String, materialId: String, resultCallBack: ResultCallBack<MRRecordBean>) {
        val query = JSONObject()
            .put("barcode", barcode)
            .put("materialId", materialId)
        request(apiService.checkReturnBarcode(query.toRequestBody()), resultCallBack)
    }

    /**
     * Sends billNo and materialCode to the material-scan detail lookup, and the callback receives
     * a single bean, not a page.
     */
    fun getRecordByBillAndMaterial(billNo: String?, materialCode: String?, resultCallBack: ResultCallBack<MRRecordBean>) {
        val query = JSONObject()
            .put("billNo", billNo)
            .put("materialCode", materialCode)
        request(apiService.getDetailForMaterialScan(query.toRequestBody()), resultCallBack)
    }

    /**
     * This mirrors searchBySourceType, including the flag-gated selectType, but it filters by
     * billNo and never sends sourceType or any source-id key.
     */
    fun searchByBarcodeAndBill(
        barCode: String?,
        billNo: String?,
        materialId: String?,
        selectType: Int,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>
    ) {
        val query = JSONObject()
            .put("barCode", barCode)
            .put("billNo", billNo)
            .put("pageSize", pageSize)
            .put("materialId", materialId)
            .put("pageNum", pageNum)
        if (NewFunctionConfig.addFilterNewFun()) {
            query.put("selectType", selectType)
        }
        request(apiService.getReturnStockDetailForPda(query.toRequestBody()), resultCallBack)
    }

    /**
     * The first argument goes out as billNo and the second as materialCode, so callers must pass
     * the bill number first and the material code second.
     */
    fun searchByBillAndMaterial(
        barCode: String?,
        billNo: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>
    ) {
        val query = JSONObject()
            .put("billNo", barCode)
            .put("materialCode", billNo)
            .put("pageSize", 10)
        request(apiService.getPickReturnDetailByBillNo(query.toRequestBody()), resultCallBack)
    }

    /**
     * The page size is fixed at 20 here, and sourceType is always sent. barCode and materialId are
     * skipped when null or empty, whereas other methods here drop only nulls.
     */
    fun searchBySource(
        sourceId: String?,
        barCode: String?,
        materialId: String?,
        sourceType: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<MRRecordBean>>
    ) {
        val query = JSONObject()
            .put("pageSize", 20)
            .put("pageNum", pageNum)
            .put("sourceType", sourceType)
        if (!barCode.isNullOrEmpty()) {
            query.put("barCode", barCode)
        }
        if (!materialId.isNullOrEmpty()) {
            query.put("materialId", materialId)
        }
        // the key of the source id depends on the source type
        when (sourceType) {
            10 -> {
                query.put("workOrderId", sourceId)
            }
            20 -> {
                query.put("flowCardId", sourceId)
            }
            30 -> {
                query.put("pickingOrderId", sourceId)
            }
            40 -> {
                query.put("pickingReturnOrderId", sourceId)
            }
        }
        request(apiService.originPickingOutHistory(query.toRequestBody()), resultCallBack)
    }

}
