/*
 * Builds JSON request bodies for stock queries, fuzzy searches over records, cards, materials and
 * storage locations, and stock submissions, then passes each to the inherited request method with
 * the caller's ResultCallBack. Every public method takes the same path: fill a fresh JSONObject,
 * convert it with toRequestBody, and hand the matching ApiService call to request. The only shared
 * state is the lazily built Retrofit instance and the ApiService proxy made from it. Methods need
 * no call order, but some bodies gain keys only when NewFunctionConfig flags are on, so the same
 * call can send different payloads under different configurations.
 */
package app.pick.remote

import com.hp.pelteza.api.ApiService
import com.hp.pelteza.models.PwEditBean
import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no per-call state. Each method builds its own JSONObject, so concurrent calls do not share
 * request data.
 */
class PwRecordRepository : BaseRequestRemote() {
    /**
     * Built on first access through ApiClientFactory and then reused. Kotlin's default lazy mode
     * is synchronized, so only one instance is created even if threads race.
     */
    private val retrofit by lazy { ApiClientFactory.instance.createRetrofit() }
    /**
     * The first request made through this proxy also triggers creation of retrofit, because this
     * initializer reads it.
     */
    private val apiService by lazy { retrofit.create(ApiService::class.java) }

    /**
     * Takes no input. The body is always {"state":1}.
     */
    fun fetchStockState(resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject()
            .put("state", 1)
        request(apiService.queryByState(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * stockType is fixed at 2. With org.json, putting a null value removes the key, so a null
     * materialId sends {"stockType":2} alone.
     */
    fun fetchMaterialStock(materialId: String?, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject()
            .put("stockType", 2)
            .put("materialId", materialId)
        request(apiService.queryMaterialStock(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * A null id leaves an empty JSON object as the body, because org.json drops keys whose value
     * is null.
     */
    fun fetchCardStatus(id: String?, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject()
            .put("id", id)
        request(apiService.queryCardStatus(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * cardKind 1 and a page size of 10 are fixed. For example, sourceType 0 is sent as
     * "sourceType":0, and only -1 skips it.
     */
    fun searchSourceCards(id: String?, fuzzyName: String?, sourceType: Int, resultCallBack: ResultCallBack<ArrayList<String>>) {
        val jsonObject = JSONObject()
            .put("id", id)
            .put("fuzzyName", fuzzyName)
            .put("cardKind", 1)
            .put("pageSize", 10)
        // -1 leaves sourceType out of the query
        if (sourceType != -1) {
            jsonObject.put("sourceType", sourceType)
        }
        // The response is delivered as a plain list of strings rather than a paged bean.
        request(apiService.fuzzySourceCards(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Requests the first server page of at most 10 matches. No pageNum is sent, so paging is left
     * to the server default.
     */
    fun searchRecordsByName(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyRecordsByName(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Same body shape as the name search above, sent to the material endpoint.
     */
    fun fuzzyMaterial(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyMaterial(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Same fuzzyName-plus-page-size body, sent to the storage-location endpoint.
     */
    fun fuzzyStorageLocation(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Only one search key is sent. For example, keyword "A12" with isCode true gives
     * {"pageSize":10,"fuzzyCode":"A12"}, and with isCode false it gives fuzzyName instead.
     */
    fun searchRecordsByCodeOrName(keyword: String?, isCode: Boolean, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("pageSize", 10)
        if (isCode) {
            jsonObject.put("fuzzyCode", keyword)
        } else {
            jsonObject.put("fuzzyName", keyword)
        }
        request(apiService.fuzzyRecordsByCodeOrName(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Results come back as PopAddBaseBean items instead of PwRecordBean.
     */
    fun searchPopAddItems(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PopAddBaseBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.searchPopAddList(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Sends id, fuzzyName and batchNo together with fixed cardKind 1 and page size 10. Any of the
     * three that is null is left out of the body.
     */
    fun searchCardsByBatchAndName(id: String?, fuzzyName: String?, batchNo: String?, resultCallBack: ResultCallBack<ArrayList<String>>) {
        val jsonObject = JSONObject()
            .put("id", id)
            .put("fuzzyName", fuzzyName)
            .put("batchNo", batchNo)
            .put("cardKind", 1)
            .put("pageSize", 10)
        request(apiService.fuzzyCardsByBatch(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Builds the same body as searchCardsByBatchAndName and calls the same fuzzyCardsByBatch
     * endpoint.
     */
    fun searchCardsByBatch(id: String?, fuzzyName: String?, batchNo: String?, resultCallBack: ResultCallBack<ArrayList<String>>) {
        val jsonObject = JSONObject()
            .put("id", id)
            .put("fuzzyName", fuzzyName)
            .put("batchNo", batchNo)
            .put("cardKind", 1)
            .put("pageSize", 10)
        request(apiService.fuzzyCardsByBatch(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * These name searches share one body shape. They differ only in the ApiService endpoint they
     * call.
     */
    fun searchRecordsByNameAndPage(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyRecords(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Uses the fuzzyRecordsOnly endpoint, which fetchRecordsByCodeAlt also calls with a code key.
     */
    fun fetchRecordsByNameOnly(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyRecordsOnly(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Uses the fuzzyRecordsDefault endpoint with the standard name-and-page-size body.
     */
    fun searchRecordsByNameDefault(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(apiService.fuzzyRecordsDefault(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Unlike the name searches, no pageSize is sent, so the result size is whatever the server
     * returns by default.
     */
    fun fetchRecordsByCode(fuzzyCode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyCode", fuzzyCode)
        request(apiService.fuzzyRecords(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Same code-only body as fetchRecordsByCode, sent to fuzzyRecordsOnly instead of fuzzyRecords.
     */
    fun fetchRecordsByCodeAlt(fuzzyCode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyCode", fuzzyCode)
        request(apiService.fuzzyRecordsOnly(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * The checkState flag works in reverse: false adds the filter currentState 2, and true sends
     * no state filter at all.
     */
    fun fetchRecordsByNameAndState(fuzzyName: String?, checkState: Boolean, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        // For example, with checkState false the body is
        // {"fuzzyName":…,"pageSize":10,"currentState":2}.
        if (!checkState) {
            jsonObject.put("currentState", 2)
        }
        request(apiService.fuzzyRecordsByState(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Builds the same body as fetchRecordsByNameAndState and calls the same fuzzyRecordsByState
     * endpoint.
     */
    fun fetchRecordsByNameAndStateAlt(fuzzyName: String?, checkState: Boolean, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        if (!checkState) {
            jsonObject.put("currentState", 2)
        }
        request(apiService.fuzzyRecordsByState(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * bean may be null. In that case every bean?. value is null and gets dropped, leaving only
     * barcodeKind 2 and warehouseId. stockQty is taken from the bean's boxQty, not from a stockQty
     * field.
     */
    fun submitStockIn(bean: PwEditBean?, warehouseId: String?, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject()
            .put("barcodeKind", 2)
            .put("cardKind", bean?.cardKind)
            .put("batchNo", bean?.batchNo)
            .put("flowCardId", bean?.flowCardId)
            .put("boxId", bean?.boxId)
            .put("stockQty", bean?.boxQty)
            .put("storageLocationId", bean?.storageLocationId)
            .put("warehouseId", warehouseId)
            .put("materialId", bean?.materialId)
            .put("assistantUnitId", bean?.assistantUnitId)
            .put("stockUnitConversionRate", bean?.stockUnitConversionRate)
            .put("stockUnitQty", bean?.stockUnitQty)
        // newStockUnitId is sent only when both conditions hold: the simple-stock flag is on and
        // the value is neither null nor empty.
        if (NewFunctionConfig.useSimpleStock()) {
            if (!bean?.newStockUnitId.isNullOrEmpty()) {
                jsonObject.put("newStockUnitId", bean?.newStockUnitId)
            }
        }
        request(apiService.submitStockIn(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * barcodeKind 1 marks this as a flow-card submission. The serial-number prefix and the
     * start/end range are forwarded unchanged, and null ones are omitted.
     */
    fun submitStockOut(bean: PwEditBean, warehouseId: String?, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject()
            .put("barcodeKind", 1)
            .put("cardKind", bean.cardKind)
            .put("batchNo", bean.batchNo)
            .put("flowCardId", bean.flowCardId)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
            .put("warehouseId", warehouseId)
            .put("snInfoId", bean.snInfoId)
            .put("serialNoPre", bean.serialNoPre)
            .put("startSerialno", bean.startSerialno)
            .put("endSerialno", bean.endSerialno)
            .put("materialId", bean.materialId)
            .put("assistantUnitId", bean.assistantUnitId)
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)
            .put("stockUnitQty", bean.stockUnitQty)
        request(apiService.submitStockOut(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Starts from the same base body as submitStockOut, then adds source-specific keys chosen by
     * bean.stockType. A stockType other than 0, 10 or 20 gets only sourceType, remark and mto on
     * top of the base.
     */
    fun submitStockDetail(bean: PwEditBean, warehouseId: String?, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject()
            .put("barcodeKind", 1)
            .put("cardKind", bean.cardKind)
            .put("batchNo", bean.batchNo)
            .put("flowCardId", bean.flowCardId)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
            .put("warehouseId", warehouseId)
            .put("snInfoId", bean.snInfoId)
            .put("serialNoPre", bean.serialNoPre)
            .put("startSerialno", bean.startSerialno)
            .put("endSerialno", bean.endSerialno)
            .put("materialId", bean.materialId)
            .put("assistantUnitId", bean.assistantUnitId)
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)
            .put("stockUnitQty", bean.stockUnitQty)
        // Same rule as in submitStockIn: the key is added only under the simple-stock flag and
        // only when the value is non-empty.
        if (NewFunctionConfig.useSimpleStock()) {
            if (!bean.newStockUnitId.isNullOrEmpty()) {
                jsonObject.put("newStockUnitId", bean.newStockUnitId)
            }
        }
        // The bean's stockType is sent to the server under the key sourceType.
        jsonObject.put("sourceType", bean.stockType)
        jsonObject.put("remark", bean.remark)
        jsonObject.put("mto", bean.mto)
        // 0 selects the handwritten-source branch. Any non-zero value goes through the when, where
        // only 10 and 20 add keys.
        if (bean.stockType != 0) {
            when (bean.stockType) {
                10 -> {
                    jsonObject.put("workOrderId", bean.workOrderId)
                    jsonObject.put("prepNo", bean.prepNo)
                    jsonObject.put("prepBatchNo", bean.prepBatchNo)
                    // batchNo was already set in the base body. put replaces the earlier entry, so
                    // the same value is just written again.
                    jsonObject.put("batchNo", bean.batchNo)
                }
                20 -> {
                    jsonObject.put("prepNo", bean.prepNo)
                }
            }
        } else {
            // In the handwritten-source case, both barCode and the prep numbers travel with the
            // handwritten source number.
            jsonObject.put("handwrittenSourceNo", bean.handwrittenSourceNo)
            jsonObject.put("barCode", bean.barCode)
            jsonObject.put("prepNo", bean.prepNo)
            jsonObject.put("prepBatchNo", bean.prepBatchNo)
            // mto was already written before the branch. This put overwrites it with the same
            // value.
            jsonObject.put("mto", bean.mto)
            jsonObject.put("batchNo", bean.batchNo)
            // The array is always attached in this branch, even when the bean's list is null, in
            // which case the server receives [] instead of a missing key.
            val bindedCharacterListRevertStr = JSONArray()
            if (bean.bindedCharacterList != null) {
                for (bindStrs in bean.bindedCharacterList!!) {
                    // An element whose toJson throws is skipped silently. The array can therefore
                    // be shorter than the bean's list, and no error reaches the callback.
                    try {
                        bindStrs.toJson().let {
                            bindedCharacterListRevertStr.put(it)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
            jsonObject.put("bindedCharacterList", bindedCharacterListRevertStr)
            jsonObject.put("materialSpec", bean.materialSpec)
            // materialCode is sent only when the characterFlowWhiteList flag is enabled.
            if (NewFunctionConfig.characterFlowWhiteList()) {
                jsonObject.put("materialCode", bean.materialCode)
            }
        }
        request(apiService.submitStockDetail(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Builds the same body as submitStockDetail and calls the same submitStockDetail endpoint. The
     * difference is that barCode is also sent for stockType 10 and 20.
     */
    fun submitStockDetailAlt(bean: PwEditBean, warehouseId: String?, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject()
            .put("barcodeKind", 1)
            .put("cardKind", bean.cardKind)
            .put("batchNo", bean.batchNo)
            .put("flowCardId", bean.flowCardId)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
            .put("warehouseId", warehouseId)
            .put("snInfoId", bean.snInfoId)
            .put("serialNoPre", bean.serialNoPre)
            .put("startSerialno", bean.startSerialno)
            .put("endSerialno", bean.endSerialno)
            .put("materialId", bean.materialId)
            .put("assistantUnitId", bean.assistantUnitId)
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)
            .put("stockUnitQty", bean.stockUnitQty)
        if (NewFunctionConfig.useSimpleStock()) {
            if (!bean.newStockUnitId.isNullOrEmpty()) {
                jsonObject.put("newStockUnitId", bean.newStockUnitId)
            }
        }
        jsonObject.put("sourceType", bean.stockType)
        jsonObject.put("remark", bean.remark)
        jsonObject.put("mto", bean.mto)
        if (bean.stockType != 0) {
            when (bean.stockType) {
                10 -> {
                    jsonObject.put("workOrderId", bean.workOrderId)
                    // barCode is added here for work-order sources, which submitStockDetail does
                    // not send.
                    jsonObject.put("barCode", bean.barCode)
                    jsonObject.put("prepNo", bean.prepNo)
                    jsonObject.put("prepBatchNo", bean.prepBatchNo)
                    jsonObject.put("batchNo", bean.batchNo)
                }
                20 -> {
                    jsonObject.put("prepNo", bean.prepNo)
                    // barCode is also sent for stockType 20 here.
                    jsonObject.put("barCode", bean.barCode)
                }
            }
        } else {
            jsonObject.put("handwrittenSourceNo", bean.handwrittenSourceNo)
            jsonObject.put("barCode", bean.barCode)
            jsonObject.put("prepNo", bean.prepNo)
            jsonObject.put("prepBatchNo", bean.prepBatchNo)
            jsonObject.put("mto", bean.mto)
            jsonObject.put("batchNo", bean.batchNo)
            // As above, failing elements are dropped and an empty array is sent when the list is
            // null.
            val bindedCharacterListRevertStr = JSONArray()
            if (bean.bindedCharacterList != null) {
                for (bindStrs in bean.bindedCharacterList!!) {
                    try {
                        bindStrs.toJson().let {
                            bindedCharacterListRevertStr.put(it)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
            jsonObject.put("bindedCharacterList", bindedCharacterListRevertStr)
            jsonObject.put("materialSpec", bean.materialSpec)
            if (NewFunctionConfig.characterFlowWhiteList()) {
                jsonObject.put("materialCode", bean.materialCode)
            }
        }
        request(apiService.submitStockDetail(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * barcodeKind decides both the id key and the endpoint. For example, barcodeKind 1 with code
     * "F9" sends flowCardId "F9" to queryFlowCardRecords, while 2 sends boxId "F9" to
     * queryBoxRecords. Results are sorted DESC and paged with the caller's pageSize and pageNum.
     */
    fun queryRecordsByFlowCard(barcodeKind: Int, code: String?, batchNo: String?, materialId: String?, selectType: Int, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
        if (barcodeKind == 1) {
            jsonObject.put("flowCardId", code)
        } else {
            jsonObject.put("boxId", code)
        }
        // put returns the same JSONObject, so these chained calls add to the body built in the
        // branch above.
        jsonObject.put("isByproductType", 0)
            .put("batchNo", batchNo)
            .put("cardKind", 1)
            .put("barcodeKind", barcodeKind)
            .put("pageSize", pageSize)
            .put("sortOrder", "DESC")
            .put("materialId", materialId)
            .put("pageNum", pageNum)
        // selectType is ignored unless the addFilterNewFun flag is on.
        if (NewFunctionConfig.addFilterNewFun()) {
            jsonObject.put("selectType", selectType)
        }
        if (barcodeKind == 1) {
            request(apiService.queryFlowCardRecords(jsonObject.toRequestBody()), resultCallBack)
        } else {
            request(apiService.queryBoxRecords(jsonObject.toRequestBody()), resultCallBack)
        }
    }

    /**
     * Always calls queryFlowCardRecords. code is sent as flowCardId only when barcodeKind is 1,
     * and barcodeKind itself is sent only for sourceType 0, 10 or 20.
     */
    fun queryRecordsByFilter(barcodeKind: Int, code: String?, batchNo: String?, materialId: String?, selectType: Int, sourceType: Int?,handwrittenSourceNo: String?,workOrderId: String?, pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
        if (barcodeKind == 1) {
            jsonObject.put("flowCardId", code)
        }
        jsonObject.put("isByproductType", 0)
            .put("batchNo", batchNo)
            .put("cardKind", 1)
            .put("pageSize", pageSize)
            .put("sortOrder", "DESC")
            .put("materialId", materialId)
            .put("pageNum", pageNum)
        if (NewFunctionConfig.addFilterNewFun()) {
            jsonObject.put("selectType", selectType)
        }
        // A null sourceType passes this check, but org.json drops a null value, so no key is
        // added. -1 is the only value left out on purpose. For example, 20 is sent as
        // "sourceType":20.
        if (sourceType == null || sourceType != -1) {
            jsonObject.put("sourceType", sourceType)
        }
        // For example, sourceType 10 gives sourceType, workOrderId and barcodeKind. A null
        // workOrderId is omitted.
        if (sourceType != null && sourceType == 10){
            jsonObject.put("workOrderId",workOrderId)
            jsonObject.put("barcodeKind", barcodeKind)
        }
        // Handwritten sources (0) carry handwrittenSourceNo and barcodeKind.
        if (sourceType != null && sourceType == 0){
            jsonObject.put("handwrittenSourceNo",handwrittenSourceNo)
            jsonObject.put("barcodeKind", barcodeKind)
        }
        // sourceType 20 adds only barcodeKind on top of the common keys.
        if (sourceType != null && sourceType == 20) {
            jsonObject.put("barcodeKind", barcodeKind)
        }
        request(apiService.queryFlowCardRecords(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * cardKind is fixed at 1. Both endpoints receive the same body, so barcodeKind only decides
     * whether the flow or the box endpoint is called.
     */
    fun submitRecordAction(barcodeKind: Int, bean: PwRecordBean, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject()
            .put("id", bean.id)
            .put("cardKind", 1)
            .put("barcodeKind", barcodeKind)
            .put("flowCardId", bean.flowCardId)
            .put("boxId", bean.boxId)
            .put("stockDate", bean.stockDate)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
        if (barcodeKind == 1) {
            request(apiService.submitFlowRecord(jsonObject.toRequestBody()), resultCallBack)
        } else {
            request(apiService.submitBoxRecord(jsonObject.toRequestBody()), resultCallBack)
        }
    }

    /**
     * Sends the same body as submitRecordAction, but always to submitFlowRecord, whatever
     * barcodeKind is. barcodeKind is still written into the body.
     */
    fun submitRecordActionAlt(barcodeKind: Int, bean: PwRecordBean, resultCallBack: ResultCallBack<String>) {
        val jsonObject = JSONObject()
            .put("id", bean.id)
            .put("cardKind", 1)
            .put("barcodeKind", barcodeKind)
            .put("flowCardId", bean.flowCardId)
            .put("boxId", bean.boxId)
            .put("stockDate", bean.stockDate)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
        request(apiService.submitFlowRecord(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Builds the same body as searchSourceCards and calls the same fuzzySourceCards endpoint.
     */
    fun searchSourceCardsAlt(id: String?, fuzzyName: String?, sourceType: Int, resultCallBack: ResultCallBack<ArrayList<String>>) {
        val jsonObject = JSONObject()
            .put("id", id)
            .put("fuzzyName", fuzzyName)
            .put("cardKind", 1)
            .put("pageSize", 10)
        // -1 leaves sourceType out of the query
        if (sourceType != -1) {
            jsonObject.put("sourceType", sourceType)
        }
        request(apiService.fuzzySourceCards(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Returns a single PwRecordBean rather than a list. enableMaterialUnit, materialUnitType and
     * tacitlyApprove are always sent with the fixed values 1, 3 and 1.
     */
    fun fetchRecordByBoxNo(boxNo: String?, resultCallBack: ResultCallBack<PwRecordBean>) {
        val jsonObject = JSONObject()
            .put("boxNo", boxNo)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        request(apiService.getRecordByBoxNo(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Same fixed flags as the box lookup, but keyed by cardNo and sent to getRecordByCardNo.
     */
    fun fetchRecordByCardNo(cardNo: String?, resultCallBack: ResultCallBack<PwRecordBean>) {
        val jsonObject = JSONObject()
            .put("cardNo", cardNo)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        request(apiService.getRecordByCardNo(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Calls the storage-location endpoint used by fuzzyStorageLocation, but filters by fuzzyCode
     * and sends no pageSize.
     */
    fun searchStorageLocationByCode(fuzzyCode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("fuzzyCode", fuzzyCode)
        request(apiService.fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Calls the material endpoint used by fuzzyMaterial, but keyed by materialCode instead of
     * fuzzyName. Results are still limited to 10.
     */
    fun searchMaterialByCode(materialCode: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PwRecordBean>>) {
        val jsonObject = JSONObject()
            .put("materialCode", materialCode)
            .put("pageSize", 10)
        request(apiService.fuzzyMaterial(jsonObject.toRequestBody()), resultCallBack)
    }
}
