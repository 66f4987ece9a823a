/*
 * Builds JSON request bodies for picking and stock-out operations and sends each one through the
 * inherited request helper to a PickingApi Retrofit service, passing the caller's ResultCallBack
 * through unchanged. Each public method works on its own: it copies its arguments into a fresh
 * JSONObject, converts it with JsonExtension.toRequestBody and calls exactly one PickingApi
 * endpoint, so no request state is shared between calls beyond the cached service. Several
 * endpoints are used by two or three methods that differ only in the search key or extra filters
 * they send, such as fuzzyName with a page size of 10 versus fuzzyCode with no page size. Numeric
 * sourceType values decide which source-document field carries an identifier. NewFunctionConfig
 * flags, read at call time, add optional fields. org.json drops a key when its value is null, so
 * nullable arguments are left out of the body rather than sent as JSON null.
 */
package app.pick.remote

import com.hp.pm.api.PickingApi
import com.hp.pm.models.BomBean
import com.hp.pm.models.BomStockMatchBean
import com.hp.pm.models.BomStockMatchQueryBean
import com.hp.pm.models.MinBatchStockRecordBean
import com.hp.pm.models.PmEditBean
import com.hp.pm.models.PmFifoBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.models.QueryStockBean
import com.hp.pm.models.StockAccountRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.models.FunctionPromptBean
import com.ph.commonlib.utils.JsonExtension
import com.ph.commonlib.utils.NewFunctionConfig
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject

/**
 * 领料出库接口层 api 操作
 */
class StockPickApi : BaseRequestRemote() {

    /**
     * The Retrofit service is created on the first getApi() call and then reused by every later
     * request from this instance; Kotlin's default lazy also guards that first creation against
     * concurrent callers.
     */
    private val apiHolder by lazy {
        ApiClientFactory.instance.retrofit().create(PickingApi::class.java)
    }

    private fun getApi(): PickingApi {
        return apiHolder
    }

    /**
     * 获取领料单列表数据
     */
    fun searchByCodeAndRule(name: String?, useRule: Boolean, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // Searches by code only, with no pageSize, so paging is left to the server; a null name
        // removes the fuzzyCode key entirely.
        val json = JSONObject()
            .put("fuzzyCode", name)
            .put("useRule", useRule)
        request(
            getApi().fuzzyPickingOrder(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 获取领料单列表数据
     */
    fun searchByNameAndRule(
        id: String?,
        isBarcode: Boolean,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>
    ) {
        // The id argument fills fuzzyName and isBarcode fills useRule, and a fixed page size of 10
        // is added; this is the only difference from searchByCodeAndRule, which calls the same
        // endpoint.
        val json = JSONObject()
            .put("fuzzyName", id)
            .put("pageSize", 10)
            .put("useRule", isBarcode)
        request(
            getApi().fuzzyPickingOrder(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 删除领料单的物料
     */
    fun deleteRecordById(id: String, resultCallBack: ResultCallBack<String>) {
        // Sends only the id to checkPickingOrderComplete, and the String callback receives
        // whatever that endpoint returns.
        val json = JSONObject()
            .put("id", id)
        request(
            getApi().checkPickingOrderComplete(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 提交领料单
     */
    fun submitPickList(
        stockList: ArrayList<PmEditBean>,
        registerEmpNumber: String?,
        deptNumber: String?,
        receiveDeptId: String?,
        sourceType: Int,
        forceOut: Int,
        fifoForceOut: Boolean,
        resultCallBack: ResultCallBack<String>
    ) {
        // Top-level fields apply to the whole submission, and the list built below carries one
        // object per row.
        val json = JSONObject()
        json.put("sourceType", sourceType)
        json.put("forceOut", forceOut)
        if (fifoForceOut) {
            // fifoForceOut is sent as 1 only when true; false leaves the key out instead of
            // sending 0.
            json.put("fifoForceOut", 1)
        }
        // 按来源类型设置来源单据参数
        if (sourceType == 0) {
            // For sourceType 0, receiveDeptId is sent as a hand-written source number rather than
            // as a sourceId.
            json.put("handwrittenSourceNo", receiveDeptId)
        } else if (sourceType == 10) {
            // Types 10 and 20 both send receiveDeptId as sourceId. Any type other than 0, 10, 20
            // or 30 adds no source field at all.
            json.put("sourceId", receiveDeptId)
        } else if (sourceType == 20) {
            json.put("sourceId", receiveDeptId)
        } else if (sourceType == 30) {
            // For type 30 the ids come from registerEmpNumber and deptNumber instead; for example,
            // sourceType 30 sends sourceId = registerEmpNumber and sourceRowId = deptNumber.
            json.put("sourceId", registerEmpNumber)
            json.put("sourceRowId", deptNumber)
        }
        val jsonArray = JSONArray()
        // Rows keep the order of stockList. Every row also repeats the method's forceOut value, so
        // the server sees it both at the top level and on each row.
        stockList.forEach {
            // 如果启用SN序列号管理 提交时 增加 snInfoId
            val tmp = JSONObject()
                .put("rowNo", it.rowNo)
                .put("barcode", it.barcode)
                .put("materialId", it.materialId)
                .put("pickQty", it.pickQty)
                .put("sourceId", it.sourceId)
                .put("sourceRowId", it.sourceRowId)
                .put("stockAttribute", it.stockAttribute)
                .put("stockStatus", it.stockStatus)
                .put("storageLocationId", it.storageLocationId)
                .put("warehouseId", it.warehouseId)
                .put("batchNo", it.batchNo)
                .put("sourceBillNo", it.sourceBillNo)
                .put("materialSpec", it.materialSpec)
                .put("sourceRowNo", it.sourceRowNo)
                .put("forceOut", forceOut)
                .put("mto", it.mto)
                .put("stockAccountId", it.stockAccountId)
                .put("assistantUnitId", it.assistantUnitId)
                .put("stockUnitConversionRate", it.stockUnitConversionRate)
                .put("stockUnitQty", it.stockUnitQty)
                .put("remark", it.remark)
            if (sourceType == 0) {
                // Putting null removes the key that was set above, so rows submitted for
                // sourceType 0 carry no sourceId and rely on the top-level handwrittenSourceNo.
                tmp.put("sourceId", null)
            }
            if (NewFunctionConfig.usePmSequenceNo()) {
                // The flag is checked once per row, so every row in a single submission follows
                // the same setting.
                tmp.put("snInfoId", it.snInfoId)
            }
            jsonArray.put(tmp)
        }
        // An empty stockList still produces a "list" key holding an empty array.
        json.put("list", jsonArray)
        request(
            getApi().insertPickingFromBom(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 提交领料单
     */
    fun submitPickRecord(bean: PmRecordBean, resultCallBack: ResultCallBack<String>) {
        // Sends the record's id, barcode, material, date and quantity to the deletePicking
        // endpoint.
        val json = JSONObject()
            .put("id", bean.id)
            .put("barcode", bean.barcode)
            .put("materialId", bean.materialId)
            .put("pickDate", bean.pickDate)
            .put("pickQty", bean.pickQty)
        request(
            getApi().deletePicking(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询仓库
     */
    fun fuzzyStorageLocation(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // Uses the same endpoint as searchStorageLocationByCode below, but searches by name with a
        // page size of 10.
        val json = JSONObject()
            .put("fuzzyName", name)
            .put("pageSize", 10)
        request(
            getApi().fuzzyStorageLocation(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询仓库
     */
    fun searchStorageLocationByCode(code: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // Searches by code, and no pageSize is sent.
        val json = JSONObject()
            .put("fuzzyCode", code)
        request(
            getApi().fuzzyStorageLocation(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 按名称模糊查询工单
     */
    fun searchWorkOrderByName(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // No currentState filter is sent, so the search is not narrowed to one state.
        val json = JSONObject()
            .put("fuzzyName", name)
            .put("pageSize", 10)
        request(
            getApi().fuzzyWorkOrder(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 按名称模糊查询 currentState 为 2 的工单
     */
    fun searchWorkOrderInStateByName(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // Same as searchWorkOrderByName plus the fixed currentState 2 filter.
        val json = JSONObject()
            .put("fuzzyName", name)
            .put("pageSize", 10)
            .put("currentState", 2)
        request(
            getApi().fuzzyWorkOrder(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 按名称模糊查询工单，不包含全部状态时只查 currentState 为 2 的工单
     */
    fun searchWorkOrders(
        name: String?,
        includeAllStates: Boolean,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>
    ) {
        // Covers both previous methods: includeAllStates = true gives the same body as
        // searchWorkOrderByName, and false gives the same body as searchWorkOrderInStateByName.
        val json = JSONObject()
            .put("fuzzyName", name)
            .put("pageSize", 10)
        if (!includeAllStates) {
            json.put("currentState", 2)
        }
        request(
            getApi().fuzzyWorkOrder(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询物料
     */
    fun fuzzyMaterial(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // Searches by name with a page size of 10 on the same endpoint as
        // searchMaterialByFuzzyCode.
        val json = JSONObject()
            .put("fuzzyName", name)
            .put("pageSize", 10)
        request(
            getApi().fuzzyMaterial(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询物料
     */
    fun searchMaterialByFuzzyCode(code: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // Searches by code, and no pageSize is sent.
        val json = JSONObject()
            .put("fuzzyCode", code)
        request(
            getApi().fuzzyMaterial(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 提交领料
     */
    fun submitStockOut(
        bean: PmEditBean,
        billId: String?,
        u8Code: String?,
        barcodeCode: String?,
        rowNo: String?,
        resultCallBack: ResultCallBack<String>,
        forceOut: Int
    ) {
        // batchNo, sourceBillNo, materialSpec and sourceRowNo are taken from the billId, u8Code,
        // barcodeCode and rowNo parameters, not from the bean's fields of the same names; forceOut
        // also comes from the parameter.
        val json = JSONObject()
            .put("barcode", bean.barcode)
            .put("materialId", bean.materialId)
            .put("pickQty", bean.pickQty)
            .put("sourceId", bean.sourceId)
            .put("sourceRowId", bean.sourceRowId)
            .put("stockAttribute", bean.stockAttribute)
            .put("stockStatus", bean.stockStatus)
            .put("storageLocationId", bean.storageLocationId)
            .put("warehouseId", bean.warehouseId)
            .put("batchNo", billId)
            .put("sourceBillNo", u8Code)
            .put("materialSpec", barcodeCode)
            .put("sourceRowNo", rowNo)
            .put("forceOut", forceOut)
            .put("mto", bean.mto)
            .put("stockAccountId", bean.stockAccountId)
            .put("assistantUnitId", bean.assistantUnitId)
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)
            .put("stockUnitQty", bean.stockUnitQty)
        if (!bean.remark.isNullOrEmpty()) {
            // remark is added only when it is non-empty, so an empty string is not sent.
            json.put("remark", bean.remark)
        }

        if (bean.sourceType != -1) {
            // A sourceType of -1 means the field is unset, and the key is left out.
            json.put("sourceType", bean.sourceType)
        }
        if (!bean.handwrittenSourceNo.isNullOrEmpty()) {
            // The hand-written source number is sent only when present, independent of sourceType.
            json.put("handwrittenSourceNo", bean.handwrittenSourceNo)
        }
        request(
            getApi().insertPicking(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 通过条码查询领料明细
     */
    fun searchPickRecordsByCode(code: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // Searches by code, with no pageSize.
        val json = JSONObject()
            .put("fuzzyCode", code)
        request(
            getApi().fuzzyStockAccountBarcode(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 获取领料单
     */
    fun searchRecordsByName(id: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // The id argument is sent as fuzzyName with a page size of 10, on the same endpoint as
        // searchPickRecordsByCode.
        val json = JSONObject()
            .put("fuzzyName", id)
            .put("pageSize", 10)
        request(
            getApi().fuzzyStockAccountBarcode(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询领料记录
     */
    fun getRecord(key: String?, registerEmpNumber: String?, targetStoreId: String?, selectType: Int, sourceType: Int?,
                  pageSize: Int, pageNum: Int, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // key is sent as barcode and targetStoreId as materialId. Results are always requested
        // newest-first through the fixed DESC sort order.
        val json = JSONObject()
            .put("barcode", key)
            .put("pageSize", pageSize)
            .put("sortOrder", "DESC")
            .put("materialId", targetStoreId)
            .put("pageNum", pageNum)
        if (NewFunctionConfig.addFilterNewFun()) {
            // selectType is included only while the addFilterNewFun switch is on; otherwise it is
            // ignored.
            json.put("selectType", selectType)
        }

        if (sourceType != null && sourceType != 99) {
            // The value 99 is never forwarded as a sourceType.
            json.put("sourceType", sourceType)
        }
        if (sourceType == null) {
            // With no sourceType, registerEmpNumber is sent as a generic sourceId and no
            // sourceType is sent. For example, null sends only sourceId, 10 sends sourceType 10
            // plus workOrderId, and 99 sends neither a sourceType nor any id, because no branch
            // below matches it.
            json.put("sourceId", registerEmpNumber)
        } else {
            when (sourceType) {
                10 -> {
                    // In every branch registerEmpNumber is the identifier; only the key name
                    // changes with the source type.
                    json.put("workOrderId", registerEmpNumber)
                }
                20 -> {
                    json.put("flowCardId", registerEmpNumber)
                }
                0 -> {
                    json.put("handwrittenSourceNo", registerEmpNumber)
                }
                30 -> {
                    json.put("sourceId", registerEmpNumber)
                }
            }
        }

        request(
            getApi().queryPicking(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询领料记录详情
     */
    fun queryStockByBill(
        billId: String,
        value: String?,
        num: String?,
        item: String?,
        mto: String?,
        code: String?,
        resultCallBack: ResultCallBack<ArrayList<PmRecordBean>>
    ) {
        // num, value and item are sent as qty, batchNo and materialId. The three fixed unit flags
        // are always sent with value 1, 3 and 1.
        val json = JSONObject()
            .put("qty", num)
            .put("batchNo", value)
            .put("materialId", item)
            .put("mto", mto)
            .put("barcode", code)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        // billId goes to the endpoint as a separate argument, not in the body.
        request(
            getApi().queryPickingDetail(billId, JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询领料记录详情
     */
    fun submitForbiddenStock(
        billId: String,
        value: String?,
        num: String?,
        item: String?,
        mto: String?,
        code: String?,
        forbiddenMaterialTip: Boolean?,
        resultCallBack: ResultCallBack<ArrayList<PmRecordBean>>
    ) {
        val json = JSONObject()
        // The item fields match queryStockByBill, but they are nested under stockAccountResponse,
        // and billId moves into the body as orderId.
        val itemJson = JSONObject()
            .put("qty", num)
            .put("batchNo", value)
            .put("materialId", item)
            .put("mto", mto)
            .put("barcode", code)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        // put returns the same object, so these chained calls add to json. A null
        // forbiddenMaterialTip leaves that key out.
        json.put("orderId", billId)
            .put("forbiddenMaterialTip", forbiddenMaterialTip)
            .put("stockAccountResponse", itemJson)
        request(
            getApi().queryPickingDetailForPicking(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 获取领料单FIFO批次数据
     */
    fun queryFifoBySource(sourceId: String, resultCallBack: ResultCallBack<ArrayList<PmFifoBean>>) {
        // Looks up FIFO batches by the source id alone.
        val json = JSONObject()
            .put("sourceId", sourceId)
        request(
            getApi().queryPickingOrderFifoList(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 获取FIFO批次数据
     */
    fun queryFifoByType(
        registerEmpNumber: String?,
        value: String?,
        item: String?,
        num: String?,
        sourceType: Int,
        resultCallBack: ResultCallBack<ArrayList<PmFifoBean>>
    ) {
        val json = JSONObject()
            .put("sourceType", sourceType)
        // Type 10 uses workOrderId, 20 uses flowCardId and 0 uses handwrittenSourceNo, all filled
        // from registerEmpNumber. Any other type, such as 30, sends only sourceType with no source
        // identifier.
        when (sourceType) {
            10 -> {
                json.put("workOrderId", registerEmpNumber)
            }
            20 -> {
                json.put("flowCardId", registerEmpNumber)
            }
            0 -> {
                json.put("handwrittenSourceNo", registerEmpNumber)
            }
        }
        if (!value.isNullOrEmpty()) {
            // barcode and materialId are each sent only when non-empty, so either one can narrow
            // the FIFO lookup on its own.
            json.put("barcode", value)
        }
        if (!item.isNullOrEmpty()) {
            json.put("materialId", item)
        }
        // materialQty is always put, but a null num removes the key.
        json.put("materialQty", num)
        request(
            getApi().queryMaterialFifoList(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询可用量
     */
    fun queryStockAccount(data: QueryStockBean, resultCallBack: ResultCallBack<PHArrayListRespBean<StockAccountRecordBean>>) {
        // The billId field is sent under the key id.
        val json = JSONObject()
            .put("barcode", data.barcode)
            .put("id", data.billId)
            .put("storageLocationId", data.storageLocationId)
        val fullStockOut = data.filterFullStockOut
        if (fullStockOut != null) {
            // filterFullStockOut is sent only when the caller set it, so the server default
            // applies when it is null.
            json.put("filterFullStockOut", fullStockOut)
        }
        request(
            getApi().queryStockAccounts(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询可用量（带分页）
     */
    fun queryStockAccountPage(
        data: QueryStockBean,
        pageSize: Int,
        pageIndex: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<StockAccountRecordBean>>
    ) {
        // pageIndex is sent as pageNum, and the same fixed unit flags as queryStockByBill are
        // added.
        val json = JSONObject()
            .put("barcode", data.barcode)
            .put("pageSize", pageSize)
            .put("pageNum", pageIndex)
            .put("storageLocationId", data.storageLocationId)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        // sourceType 为 0 时不传来源单据 id
        if (data.sourceType != 0) {
            json.put("id", data.billId)
        }
        val fullStockOut = data.filterFullStockOut
        if (fullStockOut != null) {
            json.put("filterFullStockOut", fullStockOut)
        }
        if (!data.materialId.isNullOrEmpty()) {
            // materialId narrows the results only when non-empty.
            json.put("materialId", data.materialId)
        }
        // These four fields are always put; nullable values among them are still dropped by
        // org.json.
        json.put("onlyShowPickingOrderMaterial", data.filterOnlyOrder)
        json.put("forbiddenMaterialTip", data.forbiddenMaterialTip)
        json.put("sourceType", data.sourceType)
        json.put("needTips", data.needTips)
        request(
            getApi().queryStockAccountsForPicking(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询配置
     */
    fun queryFunctionPrompt(resultCallBack: ResultCallBack<FunctionPromptBean>) {
        // Reads the setting stored under the same fixed functionKey that updateFunctionConfig
        // writes.
        val json = JSONObject()
            .put("functionKey", "PdaPpPickingLocation")
        request(
            getApi().queryFunctionPrompt(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询最小批次号
     */
    fun queryMinBatchStock(
        batchNo: String,
        materialId: String?,
        accountCode: String?,
        accountId: String,
        value: String?,
        resultCallBack: ResultCallBack<MinBatchStockRecordBean>
    ) {
        // accountCode is sent as storageLocationId and value as mto. accountId goes to the
        // endpoint as a separate argument.
        val json = JSONObject()
            .put("materialId", materialId)
            .put("storageLocationId", accountCode)
            .put("mto", value)
        request(
            getApi().queryFifoMinBatchNo(accountId, JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询生产领料单子件
     */
    fun queryBom(bId: String?, qty: String, materialId: String?, resultCallBack: ResultCallBack<BomBean>) {
        // qty is passed as a string exactly as given; a null bId removes the bomId key.
        val json = JSONObject()
            .put("bomId", bId)
            .put("materialId", materialId)
            .put("qty", qty)
        request(
            getApi().expandBomByBomId(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 通过物料id直接查询
     */
    fun queryBomByMaterial(bomId: String?, workOrderId: String?, resultCallBack: ResultCallBack<BomBean>) {
        val json = JSONObject()
        if (!bomId.isNullOrEmpty()) {
            // The bomId argument is sent as materialId. If both arguments are empty, an empty JSON
            // object is sent.
            json.put("materialId", bomId)
        }
        if (!workOrderId.isNullOrEmpty()) {
            json.put("workOrderId", workOrderId)
        }
        request(
            getApi().matchBomByMaterialAndWorkOrder(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 按名称模糊查询（operation 为 6）
     */
    fun searchByOperation(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // operation is sent as the string "6", not a number, together with the name search and a
        // page size of 10.
        val json = JSONObject()
            .put("fuzzyName", name)
            .put("pageSize", 10)
            .put("operation", "6")
        request(
            getApi().originFlowCardForPickingOutOrder(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 通过条码查询领料明细
     */
    fun searchRecordsByCode(code: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // Searches by code on the same endpoint as searchByOperation, without operation or
        // pageSize.
        val json = JSONObject()
            .put("fuzzyCode", code)
        request(
            getApi().originFlowCardForPickingOutOrder(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 查询生产领料单子件
     */
    fun queryBomStockMatch(bean: BomStockMatchQueryBean, resultCallBack: ResultCallBack<BomStockMatchBean>) {
        val json = JSONObject()
        val itemJson = JSONObject()
            .put("materialId", bean.materialId)
            .put("barcode", bean.barcode)
            .put("batchNo", bean.batchNo)
            .put("warehouseId", bean.warehouseId)
            .put("storageLocationId", bean.storageLocationId)
            .put("mto", bean.mto)
            .put("prepBatchNo", bean.prepBatchNo)
            .put("prepNo", bean.prepNo)
            .put("cardNo", bean.cardNo)
        // The endpoint takes a list, so the single query is wrapped in a one-element array.
        val array = JSONArray().apply { put(itemJson) }
        json.put("list", array)
        request(
            getApi().matchAccountByMaterialInfo(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 通过物料编码编码查询领料单明细
     */
    fun searchByCardKinds(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PmRecordBean>>) {
        // The same fixed card kinds, 1, 3 and 4, are sent with every call alongside the code
        // search.
        val jsonArray = JSONArray()
        jsonArray.put(1)
        jsonArray.put(3)
        jsonArray.put(4)
        val json = JSONObject()
            .put("fuzzyCode", name)
            .put("cardKindList", jsonArray)
        request(
            getApi().scanFlowCardNo(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

    /**
     * 更新配置
     */
    fun updateFunctionConfig(status: Int, default: Int, resultCallBack: ResultCallBack<String>) {
        // Writes to the same functionKey that queryFunctionPrompt reads: status fills isSelected
        // and default fills functionDefaultValue.
        val json = JSONObject()
            .put("functionKey", "PdaPpPickingLocation")
            .put("isSelected", status)
            .put("functionDefaultValue", default)
        request(
            getApi().createModifyFunctionPrompt(JsonExtension.toRequestBody(json)),
            resultCallBack
        )
    }

}
