/*
 * Builds JSON request bodies for stock-record queries, searches, saves and submissions, and sends
 * each one through the SwApi service. Every public method takes the same path: it fills a fresh
 * JSONObject from its arguments and fixed constants, passes it through toRequestBody into the
 * matching SwApi method, and hands the resulting call and the caller's ResultCallBack to the
 * inherited request. The only shared state is the pair of lazies, which obtain Retrofit and create
 * SwApi on first use and then reuse them. Some bodies depend on NewFunctionConfig flags, which are
 * read each time a body is built.
 */
package app.pick.remote

import net.http.client.core.api.factory.ApiClientFactory
import com.hp.sware.api.SwApi
import com.hp.sware.models.SwEditBean
import com.hp.sware.models.SwRecordBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * Apart from the two lazies, no state is kept between calls, and each method builds its own
 * JSONObject, so calls don't share request bodies.
 */
class StockRemoteRepository : BaseRequestRemote() {

    /**
     * The provider's function is the lazy initializer, so ApiClientFactory is asked for Retrofit
     * only when mReto is first read, not when the repository is constructed. Kotlin's default lazy
     * is synchronized, so concurrent first reads run the initializer once.
     */
    private val retrofitLazy = lazy(RetrofitProvider.instance)
    /**
     * The initializer reads mReto even though mReto is declared below it. This works because the
     * body runs only on the first getStockApi call, after construction, and that first run also
     * triggers retrofitLazy.
     */
    private val apiLazy: Lazy<SwApi> = lazy { mReto.create(SwApi::class.java) }

    private val mReto: Retrofit
        get() = retrofitLazy.value

    /**
     * Every request method reaches the service through this accessor rather than reading apiLazy
     * directly.
     */
    private fun getStockApi(): SwApi {
        return apiLazy.value
    }

    fun queryState(resultCallBack: ResultCallBack<String>) {
        val json = JSONObject()
        // The state filter is fixed at 2, and callers can't change it.
        json.put("state", 2)
        request(getStockApi().queryState(json.toRequestBody()), resultCallBack)
    }

    fun queryByMaterial(filter: String?, resultCallBack: ResultCallBack<String>) {
        val json = JSONObject()
        // stockType is fixed at 2 and the filter is sent as materialId. In org.json, put with a
        // null value removes the key, so a null filter leaves materialId out instead of sending
        // JSON null.
        json.put("stockType", 2)
        json.put("materialId", filter)
        request(getStockApi().queryByMaterial(json.toRequestBody()), resultCallBack)
    }

    fun fetchById(id: String?, resultCallBack: ResultCallBack<String>) {
        val json = JSONObject()
        // Only the id is sent, so a null id produces an empty JSON body.
        json.put("id", id)
        request(getStockApi().fetchById(json.toRequestBody()), resultCallBack)
    }

    fun searchFlowCards(
        id: String?,
        qrValue: String?,
        filterSource: Int,
        resultCallBack: ResultCallBack<ArrayList<String>>
    ) {
        val json = JSONObject()
        json.put("id", id)
        json.put("fuzzyName", qrValue)
        // cardKind 2 and pageSize 10 are constants. A filterSource of -1 means no source filter
        // and leaves sourceType out; any other value, such as 10, is sent as sourceType=10.
        json.put("cardKind", 2)
        json.put("pageSize", 10)
        if (filterSource != -1) {
            json.put("sourceType", filterSource)
        }
        request(getStockApi().searchFlowCards(json.toRequestBody()), resultCallBack)
    }

    fun searchRecords(qrValue: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>) {
        val json = JSONObject()
        // This is the fuzzyName plus pageSize 10 body shared by the fuzzy searches below; only the
        // endpoint differs.
        json.put("fuzzyName", qrValue)
        json.put("pageSize", 10)
        request(getStockApi().searchRecords(json.toRequestBody()), resultCallBack)
    }

    fun fuzzyMaterial(qrValue: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>) {
        val json = JSONObject()
        json.put("fuzzyName", qrValue)
        json.put("pageSize", 10)
        request(getStockApi().fuzzyMaterial(json.toRequestBody()), resultCallBack)
    }

    fun fuzzyStorageLocation(query: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>) {
        val json = JSONObject()
        json.put("fuzzyName", query)
        json.put("pageSize", 10)
        request(getStockApi().fuzzyStorageLocation(json.toRequestBody()), resultCallBack)
    }

    /**
     * The body matches the other fuzzy searches, but results arrive as PopAddBaseBean items.
     */
    fun searchPopItems(query: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PopAddBaseBean>>) {
        val json = JSONObject()
        json.put("fuzzyName", query)
        json.put("pageSize", 10)
        request(getStockApi().searchPopItems(json.toRequestBody()), resultCallBack)
    }

    fun searchBatchNumbers(
        flowCardId: String?,
        input: String?,
        orderId: String?,
        resultCallBack: ResultCallBack<ArrayList<String>>
    ) {
        val json = JSONObject()
        // flowCardId is sent as id and orderId as batchNo. Together with the fixed cardKind 2 and
        // pageSize 10, this body matches searchBatchNumbersFiltered, which calls the same
        // endpoint.
        json.put("id", flowCardId)
        json.put("fuzzyName", input)
        json.put("batchNo", orderId)
        json.put("cardKind", 2)
        json.put("pageSize", 10)
        request(getStockApi().searchBatchNumbers(json.toRequestBody()), resultCallBack)
    }

    fun searchFlowRecords(qrValue: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>) {
        val json = JSONObject()
        json.put("fuzzyName", qrValue)
        json.put("pageSize", 10)
        request(getStockApi().searchFlowRecords(json.toRequestBody()), resultCallBack)
    }

    fun searchMaterialRecords(
        qrValue: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>
    ) {
        val json = JSONObject()
        json.put("fuzzyName", qrValue)
        json.put("pageSize", 10)
        request(getStockApi().searchMaterialRecords(json.toRequestBody()), resultCallBack)
    }

    /**
     * Sends only the common edit fields, with authId as warehouseId, to saveStockEdit. Unlike the
     * submit methods, it adds no sourceType, remark, mto, checkQty or source-specific fields.
     */
    fun saveStockEdit(bean: SwEditBean, authId: String?, resultCallBack: ResultCallBack<String>) {
        val json = JSONObject()
        json.put("cardKind", bean.cardKind)
        json.put("flowCardId", bean.flowCardId)
        json.put("stockQty", bean.stockQty)
        json.put("storageLocationId", bean.storageLocationId)
        json.put("techrouteDetailId", bean.techrouteDetailId)
        json.put("flowCardProgressId", bean.flowCardProgressId)
        json.put("warehouseId", authId)
        json.put("weight", bean.weight)
        json.put("materialId", bean.materialId)
        json.put("assistantUnitId", bean.assistantUnitId)
        json.put("stockUnitConversionRate", bean.stockUnitConversionRate)
        json.put("stockUnitQty", bean.stockUnitQty)
        request(getStockApi().saveStockEdit(json.toRequestBody()), resultCallBack)
    }

    /**
     * Submits the common edit fields plus sourceType (taken from bean.stockType), remark, mto and
     * the checkQty flag. Further fields are then chosen by stockType.
     */
    fun submitStockRecord(
        bean: SwEditBean,
        authId: String?,
        checkStockQty: Boolean,
        resultCallBack: ResultCallBack<String>
    ) {
        val json = JSONObject()
        json.put("cardKind", bean.cardKind)
        json.put("flowCardId", bean.flowCardId)
        json.put("stockQty", bean.stockQty)
        json.put("storageLocationId", bean.storageLocationId)
        json.put("techrouteDetailId", bean.techrouteDetailId)
        json.put("flowCardProgressId", bean.flowCardProgressId)
        json.put("warehouseId", authId)
        json.put("weight", bean.weight)
        json.put("materialId", bean.materialId)
        json.put("assistantUnitId", bean.assistantUnitId)
        json.put("stockUnitConversionRate", bean.stockUnitConversionRate)
        json.put("stockUnitQty", bean.stockUnitQty)
        json.put("sourceType", bean.stockType)
        json.put("remark", bean.remark)
        json.put("mto", bean.mto)
        json.put("checkQty", checkStockQty)

        // newStockUnitId is added only when the simple-stock flag is on and the id is non-null and
        // non-empty; in every other case the key is absent.
        if (NewFunctionConfig.useSimpleStock()) {
            if (!bean.newStockUnitId.isNullOrEmpty()) {
                json.put("newStockUnitId", bean.newStockUnitId)
            }
        }

        // stockType 0 adds handwritten source number, barcode, prep and batch numbers, the
        // character list, spec and possibly the material code. stockType 10 adds work order, prep
        // and batch numbers. stockType 20 adds only prepNo. Any other value sends the common
        // fields alone.
        when (bean.stockType) {
            0 -> {
                json.put("handwrittenSourceNo", bean.handwrittenSourceNo)
                json.put("barCode", bean.barCode)
                json.put("prepNo", bean.prepNo)
                json.put("prepBatchNo", bean.prepBatchNo)
                json.put("mto", bean.mto)
                json.put("batchNo", bean.batchNo)
                // A null bindedCharacterList still yields an empty array under
                // bindedCharacterList. If an element's toJson throws, that element is left out and
                // the rest are still added, so the array can be shorter than the list.
                val jsonArray = JSONArray()
                bean.bindedCharacterList?.forEach {
                    try {
                        jsonArray.put(it.toJson())
                    } catch (e: Exception) {
                    }
                }
                json.put("bindedCharacterList", jsonArray)
                json.put("materialSpec", bean.materialSpec)
                // materialCode is sent only when the characterFlowWhiteList flag is on.
                if (NewFunctionConfig.characterFlowWhiteList()) {
                    json.put("materialCode", bean.materialCode)
                }
            }
            10 -> {
                json.put("workOrderId", bean.workOrderId)
                json.put("prepNo", bean.prepNo)
                json.put("prepBatchNo", bean.prepBatchNo)
                json.put("batchNo", bean.batchNo)
            }
            20 -> {
                json.put("prepNo", bean.prepNo)
            }
        }
        request(getStockApi().submitStockRecord(json.toRequestBody()), resultCallBack)
    }

    /**
     * Builds the same body as submitStockRecord and posts it to the same submitStockRecord
     * endpoint. The only difference is that barCode is also sent for stockType 10 and 20, not just
     * for 0.
     */
    fun submitStockRecordWithBarCode(
        bean: SwEditBean,
        authId: String?,
        checkStockQty: Boolean,
        resultCallBack: ResultCallBack<String>
    ) {
        val json = JSONObject()
        json.put("cardKind", bean.cardKind)
        json.put("flowCardId", bean.flowCardId)
        json.put("stockQty", bean.stockQty)
        json.put("storageLocationId", bean.storageLocationId)
        json.put("techrouteDetailId", bean.techrouteDetailId)
        json.put("flowCardProgressId", bean.flowCardProgressId)
        json.put("warehouseId", authId)
        json.put("weight", bean.weight)
        json.put("materialId", bean.materialId)
        json.put("assistantUnitId", bean.assistantUnitId)
        json.put("stockUnitConversionRate", bean.stockUnitConversionRate)
        json.put("stockUnitQty", bean.stockUnitQty)
        json.put("sourceType", bean.stockType)
        json.put("remark", bean.remark)
        json.put("mto", bean.mto)
        json.put("checkQty", checkStockQty)

        if (NewFunctionConfig.useSimpleStock()) {
            if (!bean.newStockUnitId.isNullOrEmpty()) {
                json.put("newStockUnitId", bean.newStockUnitId)
            }
        }

        when (bean.stockType) {
            0 -> {
                json.put("handwrittenSourceNo", bean.handwrittenSourceNo)
                json.put("barCode", bean.barCode)
                json.put("prepNo", bean.prepNo)
                json.put("prepBatchNo", bean.prepBatchNo)
                json.put("mto", bean.mto)
                json.put("batchNo", bean.batchNo)
                val jsonArray = JSONArray()
                bean.bindedCharacterList?.forEach {
                    try {
                        jsonArray.put(it.toJson())
                    } catch (e: Exception) {
                    }
                }
                json.put("bindedCharacterList", jsonArray)
                json.put("materialSpec", bean.materialSpec)
                if (NewFunctionConfig.characterFlowWhiteList()) {
                    json.put("materialCode", bean.materialCode)
                }
            }
            10 -> {
                json.put("workOrderId", bean.workOrderId)
                json.put("prepNo", bean.prepNo)
                // Sending barCode here and under stockType 20 is what sets this method apart from
                // submitStockRecord.
                json.put("barCode", bean.barCode)
                json.put("prepBatchNo", bean.prepBatchNo)
                json.put("batchNo", bean.batchNo)
            }
            20 -> {
                json.put("prepNo", bean.prepNo)
                json.put("barCode", bean.barCode)
            }
        }
        request(getStockApi().submitStockRecord(json.toRequestBody()), resultCallBack)
    }

    /**
     * Argument names differ from the keys they fill: orderId becomes batchNo, filterInput becomes
     * materialId, queryCode becomes workOrderId and authId becomes handwrittenSourceNo. Results
     * are paged by pageNum and pageSize with sortOrder DESC.
     */
    fun searchFilteredRecords(
        orderId: String?,
        flowCardId: String?,
        filterInput: String?,
        selectType: Int,
        filterSource: Int?,
        authId: String?,
        queryCode: String?,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>
    ) {
        val json = JSONObject()
        json.put("batchNo", orderId)
        json.put("cardKind", 2)
        json.put("flowCardId", flowCardId)
        json.put("pageSize", pageSize)
        json.put("sortOrder", "DESC")
        json.put("materialId", filterInput)
        json.put("pageNum", pageNum)

        // selectType is sent only when the addFilterNewFun flag is on; otherwise the argument is
        // ignored.
        if (NewFunctionConfig.addFilterNewFun()) {
            json.put("selectType", selectType)
        }

        // Traced by value: a null filterSource passes this test, but put with null removes the
        // key, so no sourceType is sent. -1 skips the put, and 0, 10 or 20 are sent as given. Only
        // 10 adds workOrderId=queryCode and only 0 adds handwrittenSourceNo=authId, so 20 sends
        // sourceType 20 and neither extra key.
        if (filterSource == null || filterSource != -1) {
            json.put("sourceType", filterSource)
        }
        if (filterSource != null && filterSource == 10) {
            json.put("workOrderId", queryCode)
        }
        if (filterSource != null && filterSource == 0) {
            json.put("handwrittenSourceNo", authId)
        }

        request(getStockApi().searchFilteredRecords(json.toRequestBody()), resultCallBack)
    }

    /**
     * Sends the record's id with its flow card, stock date, quantity and storage location.
     * deleteStockRecord sends the same five fields to its own endpoint.
     */
    fun updateStockRecord(itemData: SwRecordBean, resultCallBack: ResultCallBack<String>) {
        val json = JSONObject()
        json.put("id", itemData.id)
        json.put("flowCardId", itemData.flowCardId)
        json.put("stockDate", itemData.stockDate)
        json.put("stockQty", itemData.stockQty)
        json.put("storageLocationId", itemData.storageLocationId)
        request(getStockApi().updateStockRecord(json.toRequestBody()), resultCallBack)
    }

    fun deleteStockRecord(itemData: SwRecordBean, resultCallBack: ResultCallBack<String>) {
        val json = JSONObject()
        json.put("id", itemData.id)
        json.put("flowCardId", itemData.flowCardId)
        json.put("stockDate", itemData.stockDate)
        json.put("stockQty", itemData.stockQty)
        json.put("storageLocationId", itemData.storageLocationId)
        request(getStockApi().deleteStockRecord(json.toRequestBody()), resultCallBack)
    }

    /**
     * Builds the same body as searchFlowCards and calls the same endpoint. Here too, -1 leaves
     * sourceType out.
     */
    fun searchFlowCardIds(
        fcCondition: String?,
        input: String?,
        filterSource: Int,
        resultCallBack: ResultCallBack<ArrayList<String>>
    ) {
        val json = JSONObject()
        json.put("id", fcCondition)
        json.put("fuzzyName", input)
        json.put("cardKind", 2)
        json.put("pageSize", 10)
        if (filterSource != -1) {
            json.put("sourceType", filterSource)
        }
        request(getStockApi().searchFlowCards(json.toRequestBody()), resultCallBack)
    }

    fun queryByCardNo(filter: String?, resultCallBack: ResultCallBack<SwRecordBean>) {
        // Along with the card number, sends the fixed flags enableMaterialUnit 1, materialUnitType
        // 3 and tacitlyApprove 1. The callback receives a single SwRecordBean rather than a list.
        val json = JSONObject()
        json.put("cardNo", filter)
        json.put("enableMaterialUnit", 1)
        json.put("materialUnitType", 3)
        json.put("tacitlyApprove", 1)
        request(getStockApi().queryByCardNo(json.toRequestBody()), resultCallBack)
    }

    /**
     * Reuses the fuzzyStorageLocation endpoint but matches on fuzzyCode, and unlike
     * fuzzyStorageLocation it sends no pageSize.
     */
    fun searchLocationByCode(query: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>) {
        val json = JSONObject()
        json.put("fuzzyCode", query)
        request(getStockApi().fuzzyStorageLocation(json.toRequestBody()), resultCallBack)
    }

    /**
     * Reuses the fuzzyMaterial endpoint, but sends the query as materialCode instead of fuzzyName.
     */
    fun searchMaterialByCode(query: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>) {
        val json = JSONObject()
        json.put("materialCode", query)
        json.put("pageSize", 10)
        request(getStockApi().fuzzyMaterial(json.toRequestBody()), resultCallBack)
    }

    /**
     * Same body shape and endpoint as searchBatchNumbers, with fcCondition as id and filterInput
     * as batchNo.
     */
    fun searchBatchNumbersFiltered(
        fcCondition: String?,
        input: String?,
        filterInput: String?,
        resultCallBack: ResultCallBack<ArrayList<String>>
    ) {
        val json = JSONObject()
        json.put("id", fcCondition)
        json.put("fuzzyName", input)
        json.put("batchNo", filterInput)
        json.put("cardKind", 2)
        json.put("pageSize", 10)
        request(getStockApi().searchBatchNumbers(json.toRequestBody()), resultCallBack)
    }

    fun searchRecordsByCode(query: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>) {
        // Calls searchFlowRecords with fuzzyCode instead of fuzzyName and sends no pageSize.
        val json = JSONObject()
        json.put("fuzzyCode", query)
        request(getStockApi().searchFlowRecords(json.toRequestBody()), resultCallBack)
    }

    fun searchMaterialsByCode(query: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>) {
        // Calls searchMaterialRecords with fuzzyCode instead of fuzzyName and sends no pageSize.
        val json = JSONObject()
        json.put("fuzzyCode", query)
        request(getStockApi().searchMaterialRecords(json.toRequestBody()), resultCallBack)
    }

    /**
     * @param query 搜索关键字
     * @param currentState 为 false 时附加 currentState=2
     */
    fun searchCurrentRecords(
        query: String?,
        currentState: Boolean,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>
    ) {
        val json = JSONObject()
        json.put("fuzzyName", query)
        json.put("pageSize", 10)
        // When currentState is true, the key is left out entirely rather than carrying some other
        // value.
        if (!currentState) {
            json.put("currentState", 2)
        }
        request(getStockApi().searchCurrentRecords(json.toRequestBody()), resultCallBack)
    }

    /**
     * Builds the same body as searchCurrentRecords and calls the same endpoint, so both methods
     * produce an identical request for the same arguments.
     */
    fun searchCurrentRecordsAlt(
        query: String?,
        currentState: Boolean,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SwRecordBean>>
    ) {
        val json = JSONObject()
        json.put("fuzzyName", query)
        json.put("pageSize", 10)
        if (!currentState) {
            json.put("currentState", 2)
        }
        request(getStockApi().searchCurrentRecords(json.toRequestBody()), resultCallBack)
    }

    companion object {
        /**
         * Retrofit 延迟初始化。
         */
        private object RetrofitProvider {
            /**
             * instance is a function, not a Retrofit, so nothing is fetched from ApiClientFactory
             * until a repository's retrofitLazy invokes it. Each repository holds its own lazy, so
             * each one invokes this function once.
             */
            val instance: () -> Retrofit = { ApiClientFactory.instance.getRetrofit() }
        }
    }

}
