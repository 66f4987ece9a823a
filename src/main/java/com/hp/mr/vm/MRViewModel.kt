/*
 * Holds the LiveData states for the record screens and sends each request to one MrRepository,
 * which is created lazily. Most methods pass the repository a state object owned here that is
 * never reassigned, so a screen can observe that field once. The two paged loaders work
 * differently: they replace pagedRecordState or pagedBillState with the object the repository
 * returns, so an observer must attach after the load call. Several method pairs call the same
 * repository query but target separate states, which keeps the results of different screens apart.
 */
package com.hp.mr.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.mr.repository.MrRepository
import com.hp.mr.models.MREditBean
import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.base.repository.NetStateResponse

class MRViewModel : ViewModel() {

    /**
     * The repository is built on first use, so a view model whose methods are never called never
     * creates one.
     */
    private val repository by lazy {
        MrRepository()
    }

    /**
     * The listState property is declared further down but is set up during construction, before
     * any method can run, so this forward reference holds; the same applies to updateState and
     * stringListState.
     */
    fun loadList(billNo: String?, sourceRowId: String?, barcode: String?) {
        repository.queryByIdBarcodeBatch(billNo, sourceRowId, barcode, listState)
    }

    val editState = MutableLiveData<NetStateResponse<Any>>()
    fun saveEdit(bean: MREditBean) {
        repository.submitEdit(bean, editState)
    }

    fun updateRecord(bean: MREditBean) {
        repository.updateRecord(bean, updateState)
    }

    val updateState = MutableLiveData<NetStateResponse<Any>>()

    val batchState = MutableLiveData<NetStateResponse<Any>>()
    fun batchSave(dataList: ArrayList<MRRecordBean>) {
        repository.saveRecordList(dataList, batchState)
    }



    val importState = MutableLiveData<NetStateResponse<String>>()

    fun importRecords(dataList: ArrayList<MRRecordBean>) {
        repository.uploadRecordList(dataList, importState)
    }


    fun loadStringList(barcode: String?) {
        repository.queryBarcodes(barcode, stringListState)
    }

    /**
     * This swaps in a new LiveData object instead of posting to the old one, so observers of the
     * earlier pagedRecordState instance receive nothing from this load.
     */
    fun loadPagedRecordsRange(billNo: String?, sourceRowId: String?, barcode: String?, pageIndex: Int, pageSize: Int) {
        pagedRecordState = repository.pageRecordsV2(billNo, sourceRowId, barcode, pageIndex, pageSize)
    }

    fun loadPagedRecords(billNo: String?, sourceRowId: String?, barcode: String?, pageIndex: Int) {
        pagedRecordState = repository.pageRecords(billNo, sourceRowId, barcode, pageIndex)
    }

    /**
     * The private setter keeps replacement inside the view model, and outside code can only read
     * whichever instance is current.
     */
    var pagedRecordState: MutableLiveData<NetStateResponse<PagedList<MRRecordBean>>> = MutableLiveData()
        private set

    val reportState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun reportData(billNo: String?, sourceRowId: String?, barcode: String?) {
        repository.queryByBillRowBarcode(billNo, sourceRowId, barcode, reportState)
    }

    val recordState = MutableLiveData<NetStateResponse<String>>()
    fun saveRecord(bean: MRRecordBean) {
        repository.uploadRecord(bean, recordState)
    }

    val fuzzyStorageLocationState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun fuzzyStorageLocation(src: String?) {
        repository.fuzzyStorageLocation(src, fuzzyStorageLocationState)
    }

    val scanState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun loadScanResult(barcode: String?) {
        repository.queryByStorageLocation(barcode, scanState)
    }

    val fuzzyMaterialState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun fuzzyMaterial(src: String?) {
        repository.fuzzyMaterial(src, fuzzyMaterialState)
    }

    val pickingState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun loadPickingOrders(src: String?) {
        repository.queryByFurryNameList(src, pickingState)
    }

    val workOrderState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun loadWorkOrders(src: String?) {
        repository.queryByFurryName(src, workOrderState)
    }

    /**
     * This calls the same query as loadWorkOrders and differs only in the target state, so route
     * and work order observers never see each other's results.
     */
    val routeState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun loadRoutes(src: String?) {
        repository.queryByFurryName(src, routeState)
    }

    /**
     * Like pagedRecordState, this field is replaced by each load, so references taken before
     * loadPagedBills point at the old instance.
     */
    var pagedBillState: MutableLiveData<NetStateResponse<PagedList<MRRecordBean>>> = MutableLiveData()
        private set
    /**
     * Although the parameter is named barcode, it goes to pageByBarcode, and SelectBarCodeActivity
     * passes its sourceRowId here.
     */
    fun loadPagedBills(barcode: String?) {
        pagedBillState = repository.pageByBarcode(barcode)
    }

    val bindState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun loadBindings(billNo: String?, materialId: String?) {
        repository.queryByBillMaterial(billNo, materialId, bindState)
    }

    val workOrderFuzzyState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun fuzzyWorkOrder(fuzzyCode: String) {
        repository.queryByFuzzyCode(fuzzyCode, workOrderFuzzyState)
    }

    /**
     * This uses the same queryByFuzzyCode call as fuzzyWorkOrder but writes into its own state.
     */
    val scanWorkOrderState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun searchScanWorkOrder(fuzzyCode: String) {
        repository.queryByFuzzyCode(fuzzyCode, scanWorkOrderState)
    }

    val flowCardState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun searchFlowCards(fuzzyCode: String) {
        repository.flowCardFuzzy(fuzzyCode, flowCardState)
    }

    /**
     * This shares flowCardFuzzy with searchFlowCards and differs only in the state it targets.
     */
    val flowCardFuzzyState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun searchFlowCard(fuzzyCode: String) {
        repository.flowCardFuzzy(fuzzyCode, flowCardFuzzyState)
    }

    val pickingOrderState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun fuzzyPickingOrder(fuzzyCode: String) {
        repository.queryByShortCode(fuzzyCode, pickingOrderState)
    }

    /**
     * This shares queryByShortCode with fuzzyPickingOrder but reports into fuzzyCodeState.
     */
    val fuzzyCodeState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun searchFuzzyCode(fuzzyCode: String) {
        repository.queryByShortCode(fuzzyCode, fuzzyCodeState)
    }

    val recordDetailState = MutableLiveData<NetStateResponse<MRRecordBean>>()
    fun loadRecordDetail(billNo: String?, materialId: String?) {
        repository.queryRecordByBillMaterial(billNo, materialId, recordDetailState)
    }

    val barcodeState = MutableLiveData<NetStateResponse<MRRecordBean>>()
    fun checkBarcode(barcode: String, materialId: String) {
        repository.queryByBarcodeMaterial(barcode, materialId, barcodeState)
    }

    val stringListState = MutableLiveData<NetStateResponse<ArrayList<String>>>()

    val commonState = MutableLiveData<NetStateResponse<Any>>()
    /**
     * The given reason goes to the repository's cancelBill, and commonState is the state that call
     * reports into.
     */
    fun loadCommon(reason: String?) {
        repository.cancelBill(reason, commonState)
    }

    val listState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()

    val fuzzyNameState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    /**
     * This expression body returns whatever queryByFuzzyTerm returns, and the following fuzzy
     * search methods follow the same pattern.
     */
    fun searchFuzzyName(fuzzyName: String) = repository.queryByFuzzyTerm(fuzzyName, fuzzyNameState)

    val fuzzyNameListState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()

    fun searchFuzzyNames(fuzzyName: String) = repository.queryByCode(fuzzyName, fuzzyNameListState)

    val fuzzyDescState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun searchFuzzyDesc(fuzzyName: String) = repository.queryByFuzzyName(fuzzyName, fuzzyDescState)

    val fuzzyUnitState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun fuzzyUnit(fuzzyName: String) = repository.fuzzyUnit(fuzzyName, fuzzyUnitState)

    val billState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    /**
     * Unlike the paged loaders, this takes an explicit page and size, requires a non-null billNo,
     * and keeps a single billState instance across calls.
     */
    fun loadBill(billNo: String, sourceRowId: String?, barcode: String?, page: Int, pageSize: Int) = repository.queryPagedByBill(billNo, sourceRowId, barcode, page, pageSize, billState)

    val shortListState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    /**
     * The boolean is the only difference from searchFuzzyList, which passes true and uses
     * fuzzyListState.
     */
    fun loadShortList(src: String?) = repository.queryByNameWithScan(src, false, shortListState)

    val fuzzyListState = MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>()
    fun searchFuzzyList(src: String?) = repository.queryByNameWithScan(src, true, fuzzyListState)

}
