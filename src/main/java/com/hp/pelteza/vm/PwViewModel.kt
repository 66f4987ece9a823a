/*
 * Acts as a thin front for PwRepository: each public method forwards its arguments, plus one of
 * the LiveData fields, to a single repository call and returns nothing. Screens observe the field
 * that matches the method they call, and the view model itself never sets a value on any of them.
 * Most fields stay fixed for the view model's life. The two paged states are swapped for a fresh
 * LiveData on each paged call, so they must be read and observed after that call. Some repository
 * calls feed more than one field, as noted below.
 */
package com.hp.pelteza.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.pelteza.repository.PwRepository
import com.hp.pelteza.models.PwEditBean
import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.PopAddBaseBean

class PwViewModel : ViewModel() {
    /**
     * Created on the first method call and reused for all later calls; Kotlin's lazy is
     * synchronized by default, so concurrent first calls still share one repository.
     */
    private val repositoryLazy: Lazy<PwRepository> = lazy { PwRepository() }


    /**
     * Every state field holds a NetStateResponse whose contents come from the repository; none is
     * reset here, so a new observer receives the last value set on it.
     */
    val listState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val itemListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val shelfListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val pickListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val scanListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val checkListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val zoneListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val shelfAssignState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val stockListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val relatedListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val pendingListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()

    val collectListState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    val fuzzyStorageLocationState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()
    /**
     * Shares its name with the recordState(id) method below; Kotlin tells them apart because one
     * is a property and the other a function.
     */
    val recordState: MutableLiveData<NetStateResponse<PwRecordBean>> =
        MutableLiveData<NetStateResponse<PwRecordBean>>()
    val recordDetailState: MutableLiveData<NetStateResponse<PwRecordBean>> =
        MutableLiveData<NetStateResponse<PwRecordBean>>()
    val fuzzyMaterialState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()

    val materialListState: MutableLiveData<NetStateResponse<ArrayList<String>>> =
        MutableLiveData<NetStateResponse<ArrayList<String>>>()

    val listCodeState: MutableLiveData<NetStateResponse<ArrayList<String>>> =
        MutableLiveData<NetStateResponse<ArrayList<String>>>()
    val codeListState: MutableLiveData<NetStateResponse<ArrayList<String>>> =
        MutableLiveData<NetStateResponse<ArrayList<String>>>()

    val bindState: MutableLiveData<NetStateResponse<ArrayList<String>>> =
        MutableLiveData<NetStateResponse<ArrayList<String>>>()

    val popAddListState: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()
    val saveState = MutableLiveData<NetStateResponse<String>>()
    val updateState = MutableLiveData<NetStateResponse<String>>()
    val deleteState = MutableLiveData<NetStateResponse<String>>()

    /**
     * Written through both clearLog and loadLog, so an observer cannot tell from the value alone
     * which of the two calls produced it.
     */
    val logState: MutableLiveData<NetStateResponse<String>> =
        MutableLiveData<NetStateResponse<String>>()

    val scanWorkOrderState: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>()

    val materialCheckState: MutableLiveData<NetStateResponse<String>> =
        MutableLiveData<NetStateResponse<String>>()

    val inspectState = MutableLiveData<NetStateResponse<String>>()
    val reviewState = MutableLiveData<NetStateResponse<String>>()
    val approveState = MutableLiveData<NetStateResponse<String>>()

    /**
     * Replaced wholesale by searchPagedRecords; the private setter keeps the swap inside this
     * class, and observers left on the earlier instance do not see later searches.
     */
    var pagedSearchState = MutableLiveData<NetStateResponse<PagedList<PwRecordBean>>>()
        private set

    /**
     * Same pattern as pagedSearchState, but swapped by loadPagedRecords.
     */
    var pagedRecordsState: MutableLiveData<NetStateResponse<PagedList<PwRecordBean>>> =
        MutableLiveData<NetStateResponse<PagedList<PwRecordBean>>>()
        private set


    fun loadItemList(id: String?) {
        repositoryLazy.value.fetchRecordsByFuzzyName(id, itemListState)
    }

    fun loadListCode(id: String?, fid: String?, key: String?) {
        repositoryLazy.value.queryStringsByIdNameBatch(id, fid, key, listCodeState)
    }

    fun clearLog() {
        repositoryLazy.value.fetchStringResult(logState)
    }

    fun loadLog(id: String?) {
        repositoryLazy.value.fetchMaterialInfo(id, logState)
    }

    fun checkMaterial(id: String?) {
        repositoryLazy.value.fetchStatusById(id, materialCheckState)
    }

    fun recordDetailByBoxNo(id: String?) {
        repositoryLazy.value.fetchByBoxNo(id, recordDetailState)
    }

    /**
     * When type is omitted, -1 goes to the repository unchanged; loadCodeList uses the same
     * default.
     */
    fun loadMaterialList(id: String?, fid: String?, type: Int = -1) {
        repositoryLazy.value.queryStringsByIdAndName(id, fid, type, materialListState)
    }

    fun recordState(id: String?) {
        repositoryLazy.value.fetchByCardNo(id, recordState)
    }

    fun loadCodeList(id: String?, fid: String?, type: Int = -1) {
        repositoryLazy.value.queryByIdAndName(id, fid, type, codeListState)
    }

    /**
     * loadShelfList and loadPendingList make the same repository call with the same id; only the
     * LiveData that receives the result differs.
     */
    fun loadShelfList(id: String?) {
        repositoryLazy.value.searchMaterialByCode(id, shelfListState)
    }

    /**
     * Runs searchRecordsByNameDefault into shelfAssignState, the same call loadRelatedList makes
     * into relatedListState.
     */
    fun loadBatchNo(id: String?) {
        repositoryLazy.value.searchRecordsByNameDefault(id, shelfAssignState)
    }

    fun loadStockList(id: String?) {
        repositoryLazy.value.fetchRecordsByBillNo(id, stockListState)
    }

    fun loadPendingList(id: String?) {
        repositoryLazy.value.searchMaterialByCode(id, pendingListState)
    }

    fun loadPopAddList(id: String?) {
        repositoryLazy.value.fetchPopList(id, popAddListState)
    }

    fun loadList(id: String?) {
        repositoryLazy.value.searchStorageLocationByCode(id, listState)
    }

    /**
     * fuzzyCode is non-null here, unlike most ids in this class; isScanWay defaults to false and
     * is passed on unchanged.
     */
    fun loadZoneList(fuzzyCode: String, isScanWay: Boolean = false) {
        repositoryLazy.value.fuzzySearchByCodeV2(fuzzyCode, isScanWay, zoneListState)
    }

    fun loadPickList(id: String?) {
        repositoryLazy.value.fetchRecordsByNameOnly(id, pickListState)
    }

    fun loadScanWorkOrder(fuzzyCode: String, isOwn: Boolean = false) {
        repositoryLazy.value.fuzzySearchByCode(fuzzyCode, isOwn, scanWorkOrderState)
    }

    fun loadScanList(id: String?) {
        repositoryLazy.value.searchRecordsByNameAndPage(id, scanListState)
    }

    fun loadRelatedList(id: String?) {
        repositoryLazy.value.searchRecordsByNameDefault(id, relatedListState)
    }

    /**
     * loadAll defaults to false and is passed through as the repository's second argument.
     */
    fun loadCheckList(id: String?, loadAll: Boolean = false) {
        repositoryLazy.value.scanRecordsByFurryName(id, loadAll, checkListState)
    }


    /**
     * The three edit methods map to differently named repository calls: saveRecord to updateEntry,
     * updateRecord to confirmEntry, deleteRecord to cancelEntry; each reports on its own state
     * field, so their results never mix.
     */
    fun saveRecord(bean: PwEditBean, id: String?) {
        repositoryLazy.value.updateEntry(bean, id, saveState)
    }

    fun updateRecord(bean: PwEditBean, id: String?) {
        repositoryLazy.value.confirmEntry(bean, id, updateState)
    }

    fun deleteRecord(bean: PwEditBean, id: String?) {
        repositoryLazy.value.cancelEntry(bean, id, deleteState)
    }


    fun bindRecord(id: String?, fid: String?, name: String?) {
        repositoryLazy.value.searchCardsByBatch(id, fid, name, bindState)
    }


    /**
     * obj here and id in reviewRecord are Int, while the edit methods take a String id; inspect,
     * review and approve each report on a separate state field.
     */
    fun inspectRecord(obj: Int, bean: PwRecordBean) {
        repositoryLazy.value.addRecord(obj, bean, inspectState)
    }

    fun reviewRecord(id: Int, bean: PwRecordBean) {
        repositoryLazy.value.updateRecord(id, bean, reviewState)
    }

    /**
     * Unlike saveRecord, this accepts a null bean and passes it on as is.
     */
    fun approveRecord(bean: PwEditBean?, id: String?) {
        repositoryLazy.value.submitEdit(bean, id, approveState)
    }

    fun loadCollectList(id: String?) {
        repositoryLazy.value.fetchRecordsByFurryName(id, collectListState)
    }

    fun fuzzyStorageLocation(filter: String?) {
        repositoryLazy.value.fuzzyStorageLocation(filter, fuzzyStorageLocationState)
    }

    fun fuzzyMaterial(filter: String?) {
        repositoryLazy.value.fuzzyMaterial(filter, fuzzyMaterialState)
    }


    /**
     * Returns nothing. The repository builds and returns a new LiveData that replaces
     * pagedRecordsState, so a screen must call this first and then observe pagedRecordsState,
     * observing again after every new page or query.
     */
    fun loadPagedRecords(
        page: Int,
        employeeNo: String?,
        employeeName: String?,
        fuzzyKeyword: String?,
        pageSize: Int
    ) {
        pagedRecordsState =
            repositoryLazy.value.pagedRecords(page, employeeNo, employeeName, fuzzyKeyword, pageSize)
    }

    /**
     * Like loadPagedRecords but with three extra filters. filterValue defaults to -1 yet an
     * explicit null is also allowed, and businessType and recordType default to null. The result
     * replaces pagedSearchState, not pagedRecordsState.
     */
    fun searchPagedRecords(
        page: Int,
        employeeNo: String?,
        employeeName: String?,
        fuzzyKeyword: String?,
        pageSize: Int,
        filterValue: Int? = -1,
        businessType: String? = null,
        recordType: String? = null
    ) {
        // Arguments are positional, so their order here must match pagedRecordsV2's parameter
        // order.
        pagedSearchState = repositoryLazy.value.pagedRecordsV2(
            page,
            employeeNo,
            employeeName,
            fuzzyKeyword,
            pageSize,
            filterValue,
            businessType,
            recordType
        )
    }
}
