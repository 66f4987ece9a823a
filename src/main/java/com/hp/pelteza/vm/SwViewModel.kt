/*
 * Forwards each screen request to SwRepository together with the LiveData field that should
 * receive the outcome, and holds those fields for screens to observe. The view model never sets a
 * value itself; results arrive only through what the repository does with the field it was given.
 * Several methods share one repository call or one field, as marked below. pagedRecordsState is
 * replaced by a new LiveData on each loadPagedRecords call.
 */
package com.hp.pelteza.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.pelteza.repository.SwRepository
import com.hp.sware.models.SwEditBean
import com.hp.sware.models.SwRecordBean
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.PopAddBaseBean

class SwViewModel : ViewModel() {
    /**
     * Built on first use and kept for the view model's lifetime; every method below goes through
     * this one instance.
     */
    private val repositoryLazy: Lazy<SwRepository> = lazy { SwRepository() }
    /**
     * Fed only by loadDetail, which looks up by card through loadRecordByCard.
     */
    val detailState: MutableLiveData<NetStateResponse<SwRecordBean>> =
        MutableLiveData<NetStateResponse<SwRecordBean>>()
    val listState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()


    val scanWorkOrderState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()
    val scanListState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()
    val pickListState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()
    val collectListState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()
    val shelfListState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()
    val pendingListState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()
    val checkListState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()
    /**
     * recordListState and shelfListState both receive queryRecords results for the given id, from
     * loadRecordList and loadShelfList respectively.
     */
    val recordListState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()

    val fuzzyMaterialState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()

    val materialCheckState: MutableLiveData<NetStateResponse<String>> =
        MutableLiveData<NetStateResponse<String>>()
    val fuzzyStorageLocationState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()
    val codeListState: MutableLiveData<NetStateResponse<ArrayList<String>>> =
        MutableLiveData<NetStateResponse<ArrayList<String>>>()
    val listCodeState: MutableLiveData<NetStateResponse<ArrayList<String>>> =
        MutableLiveData<NetStateResponse<ArrayList<String>>>()

    val materialListState: MutableLiveData<NetStateResponse<ArrayList<String>>> =
        MutableLiveData<NetStateResponse<ArrayList<String>>>()

    /**
     * itemListState and batchNoState are both filled by searchRecords; keeping them separate lets
     * one screen watch item results without seeing batch lookups.
     */
    val itemListState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()

    val bindState: MutableLiveData<NetStateResponse<ArrayList<String>>> =
        MutableLiveData<NetStateResponse<ArrayList<String>>>()
    val popAddListState: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()

    val saveState = MutableLiveData<NetStateResponse<String>>()
    val updateState = MutableLiveData<NetStateResponse<String>>()
    val deleteState = MutableLiveData<NetStateResponse<String>>()

    /**
     * Both clearLog and loadLog deliver into logState, so its latest value reflects whichever call
     * last set it.
     */
    val logState: MutableLiveData<NetStateResponse<String>> =
        MutableLiveData<NetStateResponse<String>>()
    /**
     * Replaced by each loadPagedRecords call; the private setter keeps the swap inside this class,
     * and observers must reattach to the new instance to see that page.
     */
    var pagedRecordsState: MutableLiveData<NetStateResponse<PagedList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<PagedList<SwRecordBean>>>()
        private set
    val inspectState = MutableLiveData<NetStateResponse<String>>()
    val reviewState = MutableLiveData<NetStateResponse<String>>()
    fun loadDetail(id: String?) {
        repositoryLazy.value.loadRecordByCard(id, detailState)
    }

    fun loadItemList(id: String?) {
        repositoryLazy.value.searchRecords(id, itemListState)
    }

    fun loadListCode(id: String?, key: String?, value: String?) {
        repositoryLazy.value.searchBatchIds(id, key, value, listCodeState)
    }

    fun clearLog() {
        repositoryLazy.value.loadSummary(logState)
    }

    fun loadLog(id: String?) {
        repositoryLazy.value.loadMaterialDetail(id, logState)
    }

    fun checkMaterial(id: String?) {
        // Fills materialCheckState from loadDetailById; it has no tie to detailState despite the
        // similar call name.
        repositoryLazy.value.loadDetailById(id, materialCheckState)
    }


    fun loadRecordList(id: String?) {
        repositoryLazy.value.queryRecords(id, recordListState)
    }

    /**
     * Declared among the methods but initialised with the other properties when the view model is
     * constructed, before any method can run.
     */
    val batchNoState: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>()

    fun queryBatchNo(id: String?) {
        repositoryLazy.value.searchRecords(id, batchNoState)
    }

    /**
     * type defaults to -1 and, like the type in loadMaterialList, is handed to the repository
     * unchanged.
     */
    fun loadCodeList(id: String?, key: String?, type: Int = -1) {
        repositoryLazy.value.searchSourceIds(id, key, type, codeListState)
    }

    fun loadShelfList(id: String?) {
        repositoryLazy.value.queryRecords(id, shelfListState)
    }

    fun loadPendingList(id: String?) {
        repositoryLazy.value.queryByFurry(id, pendingListState)
    }

    fun loadPopAddList(id: String?) {
        repositoryLazy.value.searchPopItems(id, popAddListState)
    }

    fun loadList(id: String?) {
        repositoryLazy.value.filterRecords(id, listState)
    }

    fun loadCheckList(id: String?) {
        repositoryLazy.value.searchRecordsByCode(id, checkListState)
    }

    /**
     * fuzzyCode must be non-null; isScanWay defaults to false and goes to filterByCode unchanged.
     */
    fun loadPickList(fuzzyCode: String, isScanWay: Boolean = false) {
        repositoryLazy.value.filterByCode(fuzzyCode, isScanWay, pickListState)
    }

    fun loadScanList(id: String?) {
        repositoryLazy.value.searchRecordsByName(id, scanListState)
    }

    fun loadScanWorkOrder(fuzzyCode: String, isOwn: Boolean = false) {
        repositoryLazy.value.searchByCode(fuzzyCode, isOwn, scanWorkOrderState)
    }


    fun loadCollectList(id: String?) {
        repositoryLazy.value.queryRecordsByName(id, collectListState)
    }

    fun loadMaterialList(id: String?, key: String?, type: Int = -1) {
        repositoryLazy.value.searchIdsByName(id, key, type, materialListState)
    }


    fun fuzzyStorageLocation(filter: String?) {
        repositoryLazy.value.fuzzyStorageLocation(filter, fuzzyStorageLocationState)
    }

    fun fuzzyMaterial(filter: String?) {
        repositoryLazy.value.fuzzyMaterial(filter, fuzzyMaterialState)
    }

    fun saveRecord(bean: SwEditBean, id: String?) {
        repositoryLazy.value.submitEdit(bean, id, saveState)
    }

    /**
     * updateRecord and deleteRecord each add a Boolean, allowRepeat and needAllow, both defaulting
     * to true. They pass it to submitEditChecked and submitEditWithQty respectively; saveRecord
     * has no such flag.
     */
    fun updateRecord(bean: SwEditBean, id: String?, allowRepeat: Boolean = true) {
        repositoryLazy.value.submitEditChecked(bean, id, allowRepeat, updateState)
    }

    fun deleteRecord(bean: SwEditBean, id: String?, needAllow: Boolean = true) {
        repositoryLazy.value.submitEditWithQty(bean, id, needAllow, deleteState)
    }


    /**
     * Takes the whole record bean and no id; the result lands in inspectState.
     */
    fun inspectRecord(bean: SwRecordBean) {
        repositoryLazy.value.submitRecord(bean, inspectState)
    }

    /**
     * Forwards to the repository's deleteRecord and reports into reviewState rather than
     * deleteState.
     */
    fun reviewRecord(bean: SwRecordBean) {
        repositoryLazy.value.deleteRecord(bean, reviewState)
    }


    fun bindRecord(id: String?, key: String?, value: String?) {
        repositoryLazy.value.searchBatchRecords(id, key, value, bindState)
    }


    /**
     * Takes no page size, and page comes after fuzzyKeyword, so PwViewModel's argument order does
     * not carry over. filterValue defaults to -1 but may be null. The returned LiveData replaces
     * pagedRecordsState, so observe it after this call.
     */
    fun loadPagedRecords(
        employeeNo: String?,
        employeeName: String?,
        fuzzyKeyword: String?,
        page: Int,
        filterValue: Int? = -1,
        businessType: String? = null,
        recordType: String? = null
    ) {
        pagedRecordsState = repositoryLazy.value.pagedRecords(
            employeeNo,
            employeeName,
            fuzzyKeyword,
            page,
            filterValue,
            businessType,
            recordType
        )
    }


}
