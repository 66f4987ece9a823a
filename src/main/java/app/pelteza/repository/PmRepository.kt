/*
 * Gives callers one place to reach the picking and stock backend. Each method forwards its
 * arguments unchanged to a lazily built StockPickApi, together with a ResponseCallbacks callback
 * aimed at the caller's MutableLiveData, and wraps that call in the inherited dataConvertResponse
 * along with the same LiveData. Results therefore arrive later on the LiveData the caller
 * supplies, not as return values. Two methods instead give a paging data source factory and the
 * shared page size to another dataConvertResponse overload and return the LiveData of PagedList it
 * builds. The only shared state is the api instance and the page size, so the methods need no call
 * order.
 */
package app.pelteza.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.pick.remote.StockPickApi
import com.hp.pm.models.BomBean
import com.hp.pm.models.BomStockMatchBean
import com.hp.pm.models.BomStockMatchQueryBean
import com.hp.pm.models.MinBatchStockRecordBean
import com.hp.pm.models.PmEditBean
import com.hp.pm.models.PmFifoBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.models.QueryStockBean
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.paging.PMDataSourceFactory
import com.hp.pm.paging.SelectStockDataSourceFactory
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.FunctionPromptBean

/**
 * dataConvertResponse comes from DataRepository, and nothing here checks input, so nullable
 * strings, flags and ids reach the API exactly as the caller passes them.
 */
class PmRepository : DataRepository() {
    /**
     * Built on the first method call rather than at construction; by lazy uses synchronized
     * initialization by default, so concurrent first calls share one instance.
     */
    private val api by lazy { StockPickApi() }
    /**
     * Page size passed to both paged queries; queryStockAccountsPage does not read it.
     */
    private val pageSize = 20

    /**
     * Pattern for the list searches below: the lambda issues the request, and the listCallback
     * built from livedata is what fills it, so the caller must observe the same livedata it passes
     * in.
     */
    fun findByFurryName(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchMaterialByFuzzyCode(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /**
     * useRule is forwarded as is to searchByCodeAndRule; this method does not read it.
     */
    fun findByBillNo(billNo: String?, useRule: Boolean, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchByCodeAndRule(billNo, useRule, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /**
     * Shares its parameter shape with findByFurryName but calls a different endpoint,
     * searchPickRecordsByCode.
     */
    fun findByFurryNameStrict(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchPickRecordsByCode(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    fun findByStorageLocationCode (storageLocationCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchStorageLocationByCode(storageLocationCode, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    fun findByFuzzyCode(fuzzyCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>){
        dataConvertResponse({
            api.searchWorkOrderByName(fuzzyCode, ResponseCallbacks.listCallback(livedata))},livedata)
    }

    /**
     * Calls searchWorkOrderInStateByName instead of the searchWorkOrderByName used by
     * findByFuzzyCode, with the same argument.
     */
    fun findByFuzzyCodeStrict(fuzzyCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchWorkOrderInStateByName(fuzzyCode, ResponseCallbacks.listCallback(livedata))}, livedata)
    }

    /**
     * Sends id to api.deleteRecordById; the reply is a single String, so
     * ResponseCallbacks.callback is used instead of listCallback.
     */
    fun queryById(id: String, livedata: MutableLiveData<NetStateResponse<String>>){
        dataConvertResponse({
            api.deleteRecordById(id, ResponseCallbacks.callback(livedata))},livedata)
    }

    /**
     * Submits the whole bean in one request, and the String reply is posted to livedata.
     */
    fun saveRecord(bean: PmRecordBean, livedata: MutableLiveData<NetStateResponse<String>>){
        dataConvertResponse({
            api.submitPickRecord(bean,ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun findByFuzzyName(fuzzyName: String?, useRule: Boolean, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchByNameAndRule(fuzzyName, useRule, ResponseCallbacks.listCallback(livedata))}, livedata)
    }

    fun searchByContent(content: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchRecordsByName(content, ResponseCallbacks.listCallback(livedata))}, livedata)
        }

    /**
     * filter is passed unchanged as the second argument of searchWorkOrders.
     */
    fun findByFuzzyNameFiltered(fuzzyName: String?, filter: Boolean, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchWorkOrders(fuzzyName, filter, ResponseCallbacks.listCallback(livedata))}, livedata)
    }

    fun fuzzyMaterial(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.fuzzyMaterial(furryName, ResponseCallbacks.listCallback(livedata))}, livedata)
    }

    fun fuzzyStorageLocation(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.fuzzyStorageLocation(furryName, ResponseCallbacks.listCallback(livedata))}, livedata)
    }

    /**
     * forceOut is the last parameter here but goes after the callback in the api call; keep that
     * position if either signature changes.
     */
    fun submitStockEdit(bean: PmEditBean, batchNo: String?, sourceBillNo: String?, materialSpec: String?, sourceRowNo: String?,
                        livedata: MutableLiveData<NetStateResponse<String>>, forceOut: Int) {
        dataConvertResponse({
            api.submitStockOut(bean, batchNo, sourceBillNo, materialSpec, sourceRowNo, ResponseCallbacks.callback(livedata),
                forceOut)}, livedata)
    }

    /**
     * Sends the whole stockList in one call; the Int forceOut and the Boolean fifoForceOut are
     * separate flags, both forwarded before the callback in the order shown.
     */
    fun submitStockOut(stockList: ArrayList<PmEditBean>, sourceId: String?, sourceRowId: String?,
                       billId: String?, sourceType: Int, forceOut: Int, fifoForceOut: Boolean,
                       livedata: MutableLiveData<NetStateResponse<String>>) {
        dataConvertResponse({
            api.submitPickList(stockList, sourceId, sourceRowId, billId, sourceType, forceOut, fifoForceOut,
                ResponseCallbacks.callback(livedata))}, livedata)
    }

    fun findByFuzzyNameAll(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchByOperation(fuzzyName, ResponseCallbacks.listCallback(livedata))}, livedata)
    }

    /**
     * qty is a non-null String forwarded as text; no numeric parsing happens here, so its format
     * is the caller's concern.
     */
    fun queryBom(bomId: String?, qty: String, materialId: String?, livedata: MutableLiveData<NetStateResponse<BomBean>>){
        dataConvertResponse({
            api.queryBom(bomId, qty, materialId, ResponseCallbacks.callback(livedata))}, livedata)
    }

    /**
     * batchNo and accountId must be non-null while the other ids may be null; all are forwarded in
     * the same order to queryMinBatchStock.
     */
    fun queryMinBatchStock(batchNo: String, materialId: String?, storageLocationId: String?, accountId: String, mto: String?, livedata: MutableLiveData<NetStateResponse<MinBatchStockRecordBean>>) {
        dataConvertResponse({
            api.queryMinBatchStock(batchNo, materialId, storageLocationId, accountId, mto,
                ResponseCallbacks.callback(livedata))}, livedata)
    }

    /**
     * Takes no query arguments; the reply fills a single FunctionPromptBean.
     */
    fun queryFunctionPrompt(livedata: MutableLiveData<NetStateResponse<FunctionPromptBean>>) {
        dataConvertResponse({
            api.queryFunctionPrompt(ResponseCallbacks.callback(livedata))}, livedata)
    }

    fun matchBomStock(bean: BomStockMatchQueryBean, livedata: MutableLiveData<NetStateResponse<BomStockMatchBean>>) {
        dataConvertResponse({
            api.queryBomStockMatch(bean, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * Calls queryBomByMaterial, passing materialId before workOrderId.
     */
    fun queryBomByWorkOrder(materialId: String?, workOrderId: String?, livedata: MutableLiveData<NetStateResponse<BomBean>>) {
        dataConvertResponse({
            api.queryBomByMaterial(materialId, workOrderId, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * Builds a new PMDataSourceFactory on every call, so each returned LiveData is tied to the
     * filter values given at that call; to change filters, call again and observe the new
     * LiveData.
     */
    fun pagedPmRecords(
        workDocNumber: String?,
        materialNumber: String?,
        barcode: String?,
        pickStatus: Int,
        assignDays: Int?
    ): MutableLiveData<NetStateResponse<PagedList<PmRecordBean>>> {
        return dataConvertResponse(
            PMDataSourceFactory(workDocNumber, materialNumber, barcode, pickStatus, assignDays),
            pageSize
        )
    }

    /**
     * Although the LiveData holds a list, this uses ResponseCallbacks.callback rather than
     * listCallback, as do submitBillRecordsWithTip and the two FIFO queries below.
     */
    fun submitBillRecords(
        billId: String,
        batchNo: String?,
        qty: String?,
        materialId: String?,
        mto: String?,
        barcode: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>
    ) {
        dataConvertResponse({
            api.queryStockByBill(
                billId,
                batchNo,
                qty,
                materialId,
                mto,
                barcode,
                ResponseCallbacks.callback(livedata)
            )
        }, livedata)
    }

    /**
     * Same arguments as submitBillRecords plus forbiddenMaterialTip, which may be null and is
     * passed just before the callback to submitForbiddenStock.
     */
    fun submitBillRecordsWithTip(
        billId: String,
        batchNo: String?,
        qty: String?,
        materialId: String?,
        mto: String?,
        barcode: String?,
        forbiddenMaterialTip: Boolean?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>
    ) {
        dataConvertResponse({
            api.submitForbiddenStock(
                billId,
                batchNo,
                qty,
                materialId,
                mto,
                barcode,
                forbiddenMaterialTip,
                ResponseCallbacks.callback(livedata)
            )
        }, livedata)
    }

    fun queryFifoBySource(sourceId: String, livedata: MutableLiveData<NetStateResponse<ArrayList<PmFifoBean>>>){
        dataConvertResponse({
            api.queryFifoBySource(sourceId, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * billType is a non-null Int while the other filters may be null; the argument order matches
     * queryFifoByType.
     */
    fun queryFifoByBarcode(
        billId: String?,
        barcode: String?,
        materialId: String?,
        materialQty: String?,
        billType: Int,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PmFifoBean>>>
    ){
        dataConvertResponse({
            api.queryFifoByType(
                billId,
                barcode,
                materialId,
                materialQty,
                billType,
                ResponseCallbacks.callback(livedata)
            )
        }, livedata)
    }

    /**
     * Unpaged: the whole QueryStockBean goes in one request, and listCallback fills livedata with
     * the full result.
     */
    fun queryStockAccounts(data: QueryStockBean, livedata: MutableLiveData<NetStateResponse<ArrayList<StockAccountRecordBean>>>) {
        dataConvertResponse({
            api.queryStockAccount(data, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /**
     * Paged counterpart of queryStockAccounts, built from a new SelectStockDataSourceFactory for
     * data and the 20-item pageSize.
     */
    fun pagedStockAccounts(data: QueryStockBean): MutableLiveData<NetStateResponse<PagedList<StockAccountRecordBean>>> {
        return dataConvertResponse(
            SelectStockDataSourceFactory(data),
            pageSize
        )
    }

    /**
     * Places the fixed values 10 and 1 between data and the callback instead of using pageSize, so
     * this makes one fetch into livedata rather than producing a PagedList.
     */
    fun queryStockAccountsPage(data: QueryStockBean, livedata: MutableLiveData<NetStateResponse<ArrayList<StockAccountRecordBean>>>) {
        dataConvertResponse({
            api.queryStockAccountPage(data,10,1, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /**
     * Both ints are forwarded unchanged to updateFunctionConfig, and the String reply is posted to
     * livedata.
     */
    fun updateFunctionSelection(isSelected: Int, functionDefaultValue: Int, livedata: MutableLiveData<NetStateResponse<String>>) {
        dataConvertResponse({
            api.updateFunctionConfig(isSelected, functionDefaultValue, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun findByFuzzyCodeRecords(fuzzyCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchRecordsByCode(fuzzyCode, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /**
     * Calls the searchByCardKinds endpoint with the same argument shape as findByFuzzyCodeRecords.
     */
    fun findByFuzzyCodeAlt(fuzzyCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>) {
        dataConvertResponse({
            api.searchByCardKinds(fuzzyCode, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }
}
