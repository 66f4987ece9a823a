/*
 * Backs the displacement screens with one MutableLiveData per query, so each screen observes only
 * the result it asked for. Most load methods pass a target LiveData into a DisplacementRepository
 * call and return at once; the repository is handed that object to fill with a NetStateResponse.
 * Several methods share one repository call and differ only in the LiveData they target. The two
 * paged loaders instead replace their LiveData with the one the repository returns, so observers
 * must attach after calling them.
 */
package com.hp.displacement.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.hp.displacement.repository2.DisplacementRepository
import com.hp.displacement.models.DlEditBean
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.ui.add.DlOutActivity
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.utils.log.LogUtil

class DlViewModel : ViewModel() {

    /**
     * Built on the first load call and reused for the life of this ViewModel, so every query goes
     * through one repository instance.
     */
    private val repository: DisplacementRepository by lazy { DisplacementRepository() }

    val detailState = MutableLiveData<NetStateResponse<DlRecordBean>>()
    val checkState = MutableLiveData<NetStateResponse<DlRecordBean>>()
    val checkStateTrue = MutableLiveData<NetStateResponse<DlRecordBean>>()
    val lookupState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val secondaryLookupState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val scanState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val pairState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    /**
     * Reassigned by loadPagedList, so an observer attached before a call stays on the old object
     * and sees no later results; private set keeps outside code from swapping it.
     */
    var pagedListState = MutableLiveData<NetStateResponse<PagedList<DlRecordBean>>>()
        private set
    var pagedSearchState = MutableLiveData<NetStateResponse<PagedList<DlRecordBean>>>()
        private set
    val stockState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val detailListState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val detailResultState = MutableLiveData<NetStateResponse<DlRecordBean>>()
    val recordDetailState = MutableLiveData<NetStateResponse<DlRecordBean>>()
    val orderState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val statusState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val fuzzyStockState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val pageState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val batchState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val fuzzyStockAccountBarcodeState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val fuzzyMaterialState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val fuzzyStorageLocationState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()
    val editState = MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>()

    /**
     * 重定位回写
     */
    fun edit(bean: DlEditBean) {
        // The edit result arrives in editState as a list of records, not as a single record.
        repository.submitEdit(bean, editState)
    }


    /**
     * 查询库存
     */
    fun loadPagedList(documentNumber: String?, cardBatch: String?, keyword: String?) {
        // Replaces the field rather than filling it; callers must read pagedListState again after
        // this call and observe the new object.
        pagedListState =
            repository.pagedStockRecords(documentNumber, cardBatch, keyword)
    }

    /**
     * 查询库存
     */
    fun loadPagedSearch(
        warehouse: String?,
        areaName: String?,
        materialNameOrCode: String?,
        startDeviceCode: String?,
        endDeviceCode: String?,
        equipmentLineCode: String?,
        page: Int
    ) {
        // As in loadPagedList, the field itself is swapped for the repository's result; page is
        // passed straight through to the repository unchanged.
        pagedSearchState =
            repository.pagedRecords(
                warehouse,
                areaName,
                materialNameOrCode,
                startDeviceCode,
                endDeviceCode,
                equipmentLineCode,
                page
            )
    }


    /**
     * 扫码查询
     */
    fun loadDetail(card: String?) {
        repository.fetchRecordByBarcode(card, detailState)
    }

    /**
     * 断码校验
     */
    fun loadCheck(card: String?, filed: String?, isTrue: Boolean) {
        // isTrue does not change the query, only where its result lands: true sends the same card
        // and filed lookup to checkStateTrue, false to checkState, so the two kinds of check reach
        // different observers.
        if (isTrue) {
            repository.fetchRecordByBarcodeAndMaterial(card, filed, checkStateTrue)
        } else {
            repository.fetchRecordByBarcodeAndMaterial(card, filed, checkState)
        }
    }

    /**
     * 代号查询
     */
    fun loadLookup(name: String?) {
        repository.queryRecordsByName(name, lookupState)
    }

    /**
     * 优化代号查询
     */
    fun loadSecondaryLookup(name: String?) {
        // Same repository query as loadLookup, but results go to secondaryLookupState so they
        // never trigger observers of lookupState.
        repository.queryRecordsByName(name, secondaryLookupState)
    }


    /**
     * 扫描查询
     */
    fun loadScan(name: String?) {
        repository.queryRecordsByNameAlt(name, scanState)
    }

    /**
     * 清点查询详细
     */
    fun loadPair(location: String?, barcode: String?) {
        repository.queryRecordsByLocationAndBarcode(location, barcode, pairState)
    }

    /**
     * 库存查询
     */
    fun loadStock(name: String?) {
        // Shares queryRecordsByKeywordAlt with loadDetailList; only the target LiveData differs.
        repository.queryRecordsByKeywordAlt(name, stockState)
    }

    /**
     * 详细清点订单
     */
    fun loadOrder(name: String?) {
        repository.queryRecordsByKeyword(name, orderState)
    }

    /**
     * 详细清点详情查询
     */
    fun loadDetailList(name: String?) {
        repository.queryRecordsByKeywordAlt(name, detailListState)
    }

    /**
     * 详细清点结果详情
     */
    fun loadDetailResult(location: String?, barcode: String?) {
        repository.fetchRecordByLocation(location, barcode, detailResultState)
    }

    /** 记录详情查询 */
    fun loadRecordDetail(location: String?, documentNumber: String?, barcode: String?) {
        repository.fetchRecordByLocationAndMaterial(
            location,
            documentNumber,
            barcode,
            recordDetailState
        )
    }

    /**
     * 首页查询
     */
    fun loadStatus(name: String?, barcode: String?) {
        repository.queryRecordsByNameAndBarcode(name, barcode, statusState)
    }

    /**
     * 模糊查询
     */
    fun loadFuzzyStock(
        name: String?,
        barcode: String? = null
    ) {
        // Same repository call as loadFuzzyStorageLocation; barcode defaults to null so callers
        // may search by name alone.
        repository.queryRecordsByNameAndBarcodeExt(name, barcode, fuzzyStockState)
    }


    /**
     * 批号页面查询
     */
    fun loadBatch(name: String?) {
        // Same fetchByName call as loadPage, written to batchState instead of pageState.
        repository.fetchByName(name, batchState)
    }

    /**
     * 模糊查询
     */
    fun loadFuzzyStockAccountBarcode(
        name: String?,
        barcode: String? = null
    ) {
        // Name and barcode are joined with no separator and a null prints as text, so name "A12"
        // with no barcode logs "fuzzyStockAccountBarcode:A12null".
        LogUtil.log(
            DlOutActivity.TAG,
            "fuzzyStockAccountBarcode:${name}${barcode}"
        )
        repository.queryRecordsByNameAndBarcodeAlt(name, barcode, fuzzyStockAccountBarcodeState)
    }

    /**
     * 物料号模糊查询
     */
    fun fuzzyMaterial(code: String?) {
        repository.fuzzyMaterial(code, fuzzyMaterialState)
    }

    /**
     * 库位模糊查询
     */
    fun loadFuzzyStorageLocation(
        name: String?,
        barcode: String? = null
    ) {
        repository.queryRecordsByNameAndBarcodeExt(name, barcode, fuzzyStorageLocationState)
    }

    /**
     * 页面通用查询
     */
    fun loadPage(name: String?) {
        repository.fetchByName(name, pageState)
    }
}
