/*
 * Keeps one MutableLiveData per kind of PM request and forwards each call to a lazily built
 * PmRepository, passing along the field that should receive the NetStateResponse. A screen
 * observes a state field and calls the method that feeds it; SelectStockActivity, for example,
 * observes stockState and calls loadStockList. Some fields are fed by more than one method, so an
 * observer cannot tell which call produced a value. The two paged methods are different: they
 * replace their var field with the LiveData the repository returns, so observers must subscribe
 * after making the call.
 */
package com.hp.pm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.pelteza.repository.PmRepository
import com.hp.pm.models.BomBean
import com.hp.pm.models.BomStockMatchBean
import com.hp.pm.models.BomStockMatchQueryBean
import com.hp.pm.models.MinBatchStockRecordBean
import com.hp.pm.models.PmEditBean
import com.hp.pm.models.PmFifoBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.models.QueryStockBean
import com.hp.pm.models.StockAccountRecordBean
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.FunctionPromptBean

class PMViewModel : ViewModel() {

    /**
     * The repository is created on the first request and then shared by every method of this view
     * model.
     */
    private val service: PmRepository by lazy { PmRepository() }

    /**
     * No method in this class sets a value on a state field itself; each field is only handed to a
     * repository call.
     */
    val editState = MutableLiveData<NetStateResponse<String>>()
    val batchState = MutableLiveData<NetStateResponse<String>>()

    /**
     * fetchPagedRecords replaces this instance, so an observer on the earlier instance gets
     * nothing from later calls.
     */
    var pagedRecordState = MutableLiveData<NetStateResponse<PagedList<PmRecordBean>>>()

    val saveState = MutableLiveData<NetStateResponse<String>>()
    val stockState = MutableLiveData<NetStateResponse<ArrayList<StockAccountRecordBean>>>()

    /**
     * This field is kept apart from stockState, so results from fetchStockFilter never reach
     * observers of the select screen.
     */
    val stockFilterState = MutableLiveData<NetStateResponse<ArrayList<StockAccountRecordBean>>>()
    /**
     * loadStockPaged replaces this field, so observers must be attached again after each call.
     */
    var stockPagedState = MutableLiveData<NetStateResponse<PagedList<StockAccountRecordBean>>>()

    val lookupState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val pickingState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val fuzzyStorageLocationState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val storageLookupState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val fuzzyMaterialState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val materialLookupState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val detailState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val fuzzyPickingOrderState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val fuzzyWorkOrderState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val scanWorkOrderState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val splitState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()

    val recordState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val filterState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val orderState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val postState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val pickState = MutableLiveData<NetStateResponse<String>>()
    /**
     * loadFifo and loadSplit both write to this field.
     */
    val fifoState = MutableLiveData<NetStateResponse<ArrayList<PmFifoBean>>>()
    val minBatchState = MutableLiveData<NetStateResponse<MinBatchStockRecordBean>>()
    /**
     * submitRecord and submitRecordWithFlag both write to this field, while loadAccountRecords
     * writes to filterState instead.
     */
    val accountRecordState = MutableLiveData<NetStateResponse<ArrayList<PmRecordBean>>>()
    val bomState = MutableLiveData<NetStateResponse<BomBean>>()
    val bomDetailState = MutableLiveData<NetStateResponse<BomBean>>()
    val bomMatchState = MutableLiveData<NetStateResponse<BomStockMatchBean>>()
    val promptState = MutableLiveData<NetStateResponse<FunctionPromptBean>>()
    val adjustState = MutableLiveData<NetStateResponse<String>>()

    val scanBatch = MutableLiveData<Any?>()


    fun editStock(
        bean: PmEditBean,
        recordId: String?,
        position: String?,
        warehouse: String?,
        keyword: String?,
        qty: Int
    ) {
        // editState is passed before qty, which is the reverse of this method's own argument
        // order.
        service.submitStockEdit(bean, recordId, position, warehouse, keyword, editState, qty)
    }

    fun batchEdit(
        stockList: java.util.ArrayList<PmEditBean>,
        recordId: String?,
        position: String?,
        warehouse: String?,
        offset: Int,
        per: Int,
        asc: Boolean
    ) {
        // offset, per and asc are passed through unchanged, and the outcome arrives on batchState
        // as a String response.
        service.submitStockOut(
            stockList,
            recordId,
            position,
            warehouse,
            offset,
            per,
            asc,
            batchState
        )
    }

    fun loadRecord(keyword: String?) {
        service.findByFuzzyNameAll(keyword, recordState)
    }

    fun updateQty(recordId: String?, qty: String, code: String?) {
        // The new quantity goes to queryBom as a string, and the result lands in bomDetailState,
        // not in the bomState that loadBom fills.
        service.queryBom(recordId, qty, code, bomDetailState)
    }

    fun loadBatch(
        batchNo: String,
        billId: String?,
        batchCode: String?,
        accountId: String,
        warehouseCode: String?
    ){
        // This result is a single MinBatchStockRecordBean rather than a list; loadMinBatch writes
        // to splitState, not here.
        service.queryMinBatchStock(
            batchNo, billId, batchCode, accountId, warehouseCode, minBatchState
        )
    }

    fun fetchPrompt() {
        service.queryFunctionPrompt(promptState)
    }

    fun queryBomMatch(bean: BomStockMatchQueryBean) {
        service.matchBomStock(bean, bomMatchState)
    }

    fun loadBom(recordId: String?, position: String?) {
        service.queryBomByWorkOrder(recordId, position, bomState)
    }

    fun fetchPagedRecords(
        workOrderCode: String?,
        departmentId: String?,
        keyword: String?,
        pageIndex: Int,
        pageSize: Int? = null
    ) {
        // The field now points to a new LiveData, so a screen must observe pagedRecordState again
        // after this call; pageSize defaults to null.
        pagedRecordState = service.pagedPmRecords(workOrderCode, departmentId, keyword, pageIndex, pageSize)
    }

    fun submitRecord(
        billId: String,
        position: String?,
        warehouse: String?,
        batchCode: String?,
        materialCode: String?,
        positionCode: String?
    ) {
        service.submitBillRecords(
            billId,
            position,
            warehouse,
            batchCode,
            materialCode,
            positionCode,
            accountRecordState
        )
    }

    fun submitRecordWithFlag(
        billId: String,
        sourceId: String?,
        keyword: String?,
        warehouse: String?,
        batchCode: String?,
        materialCode: String?,
        showDetail: Boolean?
    ) {
        // This differs from submitRecord in passing sourceId, keyword and a nullable showDetail,
        // but it feeds the same accountRecordState.
        service.submitBillRecordsWithTip(
            billId,
            sourceId,
            keyword,
            warehouse,
            batchCode,
            materialCode,
            showDetail,
            accountRecordState
        )
    }

    fun loadFifo(sourceId: String){
        service.queryFifoBySource(sourceId, fifoState)
    }

    fun loadSplit(recordId: String?, position: String?, warehouse: String?, keyword: String?, qty: Int) {
        // The barcode-based FIFO lookup also writes to fifoState, and it replaces whatever
        // loadFifo left there.
        service.queryFifoByBarcode(recordId, position, warehouse, keyword, qty, fifoState)
    }

    fun loadStockList(keyword: String?, materialCode: String?, batchCode: String?, isVip: Boolean?) {
        // materialCode comes first and keyword second in this six-argument form, with locationCode
        // set to null. For example, SelectStockActivity's call loadStockList(barcode, billId,
        // storageLocationId, selectAll) builds QueryStockBean(billId, barcode, storageLocationId,
        // selectAll, null, false).
        val query = QueryStockBean(materialCode, keyword, batchCode, isVip, null, false)
        service.queryStockAccounts(query, stockState)
    }

    fun loadStockPaged(
        keyword: String?,
        materialCode: String?,
        batchCode: String?,
        isVip: Boolean?,
        locationCode: String?,
        isRegister: Boolean,
        isElectric: Boolean,
        limit: Int,
        checkAllDocments: Boolean
    ) {
        // This uses the full nine-argument query, and stockPagedState is then swapped for the
        // repository's paged LiveData.
        val query = QueryStockBean(materialCode, keyword, batchCode, isVip, locationCode, isRegister, isElectric, limit, checkAllDocments)
        stockPagedState = service.pagedStockAccounts(query)
    }

    fun fetchStockFilter(
        keyword: String?,
        materialCode: String?,
        batchCode: String?,
        isVip: Boolean?,
        locationCode: String?,
        isRegister: Boolean,
        isElectric: Boolean,
        limit: Int,
        checkAllDocments: Boolean = true
    ) {
        val query = QueryStockBean(materialCode, keyword, batchCode, isVip, locationCode, isRegister, isElectric, limit, checkAllDocments)
        // checkAllDocments defaults to true here, while loadStockPaged requires it; the list
        // arrives on stockFilterState.
        service.queryStockAccountsPage(query, stockFilterState)
    }

    fun loadRecordDetail(id: String) {
        // The detail comes back as a String on pickState.
        service.queryById(id, pickState)
    }

    fun adjustStock(position: Int, prodid: Int) {
        // Both integers are sent to updateFunctionSelection, and the result is a String on
        // adjustState.
        service.updateFunctionSelection(position, prodid, adjustState)
    }

    fun saveRecord(bean: PmRecordBean) {
        service.saveRecord(bean, saveState)
    }

    fun loadAccountRecords(keyword: String?) {
        service.findByFuzzyCodeRecords(keyword, filterState)
    }

    fun searchMaterial(keyword: String?) {
        // This uses the same repository call as fuzzyMaterial below but writes to
        // materialLookupState, so the two lookups do not overwrite each other.
        service.fuzzyMaterial(keyword, materialLookupState)
    }

    fun loadScanWorkOrder(billId: String?) {
        // findByFuzzyCodeAlt fills orderState, while scanWorkOrder uses findByFuzzyCode and fills
        // scanWorkOrderState.
        service.findByFuzzyCodeAlt(billId, orderState)
    }

    fun fetchPickingOrder(lineCode: String?, statusParam: Boolean) {
        service.findByFuzzyName(lineCode, statusParam, fuzzyPickingOrderState)
    }

    fun loadStorageRecords(lineCode: String?) {
        service.findByFurryName(lineCode, detailState)
    }

    fun searchItems(keyword: String?) {
        service.searchByContent(keyword, lookupState)
    }

    fun postRecord(recordId: String?, show: Boolean) {
        // show is passed with the bill number, and the records arrive on postState.
        service.findByBillNo(recordId, show, postState)
    }

    fun fetchWorkOrder(recordId: String?, asc: Boolean = false) {
        // asc defaults to false when the caller leaves it out.
        service.findByFuzzyNameFiltered(recordId, asc, fuzzyWorkOrderState)
    }

    fun loadPickingState(keyword: String?) {
        service.findByFurryNameStrict(keyword, pickingState)
    }

    fun fuzzyMaterial(keyword: String?) {
        service.fuzzyMaterial(keyword, fuzzyMaterialState)
    }

    fun fuzzyStorageLocation(keyword: String?) {
        service.fuzzyStorageLocation(keyword, fuzzyStorageLocationState)
    }

    fun loadStorageLocation(keyword: String?) {
        service.findByStorageLocationCode(keyword, storageLookupState)
    }

    fun scanWorkOrder(keyword: String?) {
        service.findByFuzzyCode(keyword, scanWorkOrderState)
    }

    fun loadMinBatch(keyword: String?) {
        // The result lands in splitState, not in minBatchState, which only loadBatch fills.
        service.findByFuzzyCodeStrict(keyword, splitState)
    }

}
