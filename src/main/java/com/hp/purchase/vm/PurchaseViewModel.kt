/*
 * Routes the purchase screens' requests through a single repository. Each public call forwards its
 * arguments, together with a target MutableLiveData, to PurchaseRepository, and screens observe
 * that LiveData for the NetStateResponse result. The repository is created lazily on the first
 * call. loadRecords is the exception: it replaces pagedRecordState with a LiveData returned by the
 * repository instead of filling an existing one, so observers must re-attach after each call.
 * Several fields receive results from more than one method, and the block at the end maps
 * alternate method and property names onto the same calls and fields.
 */
package com.hp.purchase.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.purchase.repository.PurchaseRepository
import com.hp.purchase.models.PurchaseEditBean
import com.hp.purchase.models.PurchaseOrderBean
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.add.PurchaseActivity
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.utils.log.LogUtil
import com.ph.commonlib.models.PopAddBaseBean

class PurchaseViewModel : ViewModel() {
    private val repository: PurchaseRepository by lazy {
        PurchaseRepository()
    }
    /**
     * Written by fetchBarcodeReceive and by fuzzyBarcode, so its observers see results of both
     * searches.
     */
    val fuzzyBarcodeState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val receiveNoState: MutableLiveData<NetStateResponse<String>> = MutableLiveData()
    val editState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val batchEditState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val purchaseState: MutableLiveData<NetStateResponse<PurchaseRecordBean>> = MutableLiveData()
    val detailState: MutableLiveData<NetStateResponse<PurchaseRecordBean>> = MutableLiveData()
    val updateState: MutableLiveData<NetStateResponse<PurchaseRecordBean>> = MutableLiveData()
    /**
     * Reassigned by every loadRecords call; the private setter keeps any other class from
     * replacing it.
     */
    var pagedRecordState: MutableLiveData<NetStateResponse<PagedList<PurchaseRecordBean>>> = MutableLiveData()
        private set
    val cancelState: MutableLiveData<NetStateResponse<String>> = MutableLiveData()
    val lookupState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val fuzzyStorageState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val fuzzyStorageLocationState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val storageState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val checkItemsState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val fuzzyMaterialState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val recordsState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val popState: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>> = MutableLiveData()
    val supplierState: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>> = MutableLiveData()
    val popOptionsState: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>> = MutableLiveData()
    val historyState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val receiveState: MutableLiveData<NetStateResponse<PurchaseRecordBean>> = MutableLiveData()
    val orderState: MutableLiveData<NetStateResponse<ArrayList<PurchaseOrderBean>>> = MutableLiveData()
    val orderDetailState: MutableLiveData<NetStateResponse<ArrayList<PurchaseOrderBean>>> = MutableLiveData()
    val suggestionState: MutableLiveData<NetStateResponse<ArrayList<String>>> = MutableLiveData()
    val unitState: MutableLiveData<NetStateResponse<ArrayList<String>>> = MutableLiveData()
    val billState: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>> = MutableLiveData()
    val flagsState: MutableLiveData<NetStateResponse<String>> = MutableLiveData()
    /**
     * 采购单搜索
     */
    fun fetchOrders(code: String?, type: Int) {
        repository.loadAllPurchaseOrders(code, type, orderState)
    }

    /**
     * 采购单详情
     */
    fun fetchOrdersByNo(no: String?) {
        // Passes a fixed 0 as the second argument; results go to orderDetailState, not to
        // orderState as in fetchOrders.
        repository.loadPurchaseOrders(no, 0, orderDetailState)
    }

    /**
     * 获取flags
     */
    fun fetchFlags(){
        repository.fetchLatestVersion(flagsState)
    }

    fun fetchSuggestions(key: String?) {
        repository.fetchPurchaseIds(key, suggestionState)
    }

    /**
     * recordsState is also written by updateMaterialBarcodes, so an observer of it receives
     * results from both calls.
     */
    fun fetchRecords(barcode: String?, sourceId: String?, materialId: String? = null) {
        repository.queryMaterialBarcodes(barcode, sourceId, materialId, recordsState)
    }

    fun fetchHistory(no: String?) {
        repository.searchMaterialsByName(no, historyState)
    }

    fun loadRecords(barcode: String?, sourceId: String?, materialId: String?, selectType: Int,
                    inboundSourceType: Int = -1, writeSourceBillNo: String? = null) {
        // Returns a fresh LiveData on each call, and an observer attached earlier stays on the
        // previous instance. When a caller passes only the first four criteria, inboundSourceType
        // defaults to -1 and writeSourceBillNo to null.
        pagedRecordState = repository.purchasePagedList(barcode, sourceId, materialId, selectType, inboundSourceType, writeSourceBillNo)
    }

    fun cancelRecord(bean: PurchaseRecordBean) {
        // The result is posted to cancelState.
        repository.confirmPurchaseRecord(bean, cancelState)
    }

    fun fetchPurchase(barcode: String?, sourceId: String?, materialId: String?) {
        repository.queryReceiveBarcodeDetail(barcode, sourceId, materialId, purchaseState)
    }

    fun fetchReceiveNo(no: String?) {
        repository.cancelReceive(no, receiveNoState)
    }

    fun fetchReceiveDetail(no: String?) {
        repository.queryReceiveDetail(no, receiveState)
    }

    fun fetchDetail(barcode: String?, sourceId: String?, materialId: String?) {
        repository.updateReceiveDetail(barcode, sourceId, materialId, detailState)
    }

    fun fetchUpdate(barcode: String?, sourceId: String?, materialId: String?,
                    poDetailId: String?,
                    detailId: String?) {
        repository.submitBarcodeReceive(barcode, sourceId, materialId, poDetailId, detailId, updateState)
    }

    fun fetchBills(poNo: String?) {
        repository.loadPurchaseRecord(poNo, billState)
    }

    fun saveEdit(bean: PurchaseEditBean, accessToken: String?) {
        repository.editPurchaseRecord(bean, accessToken, editState)
    }

    /**
     * fetchPopItems and fetchSupplier make the same repository call and differ only in which
     * LiveData receives the result.
     */
    fun fetchPopItems(currentPage: String?) {
        repository.searchPopAddBeans(currentPage, popState)
    }

    fun saveBatchEdit(bean: PurchaseEditBean, accessToken: String?) {
        repository.createPurchaseRecord(bean, accessToken, batchEditState)
    }

    fun fetchSupplier(currentPage: String?) {
        repository.searchPopAddBeans(currentPage, supplierState)
    }

    /**
     * saveBatchEdit and submitBatchEdit both post to batchEditState, so an observer of that field
     * cannot tell which call produced a given result.
     */
    fun submitBatchEdit(bean: PurchaseEditBean, accessToken: String?) {
        repository.modifyPurchaseRecord(bean, accessToken, batchEditState)
    }

    fun fetchFuzzyStorage(fuz: String?) {
        // queryPurchaseRecords here feeds fuzzyStorageState; fuzzyBarcode makes the same query
        // into fuzzyBarcodeState.
        repository.queryPurchaseRecords(fuz, fuzzyStorageState)
    }

    /**
     * Writes lookupState, not fuzzyStorageLocationState; that field is filled only by fetchStorage
     * with isLocation true.
     */
    fun fetchFuzzyStorageLocation(fuz: String?) {
        repository.queryPurchaseDetails(fuz, lookupState)
    }

    fun fetchBarcodeReceive(fuzzyPurRcvBarcodeReceiveNo: String?) {
        // Logs the raw query under PurchaseActivity.TAG before the search starts.
        LogUtil.log(PurchaseActivity.TAG, "fuzzyPurRcvBarcodeReceiveNo:$fuzzyPurRcvBarcodeReceiveNo")
        repository.fuzzySearchPurchase(fuzzyPurRcvBarcodeReceiveNo, fuzzyBarcodeState)
    }

    fun fuzzyMaterial(fuzzyMaterial: String?) {
        repository.fuzzyMaterial(fuzzyMaterial, fuzzyMaterialState)
    }

    fun fetchCheckItems(materialId: String?) {
        repository.queryPurchaseStock(materialId, checkItemsState)
    }

    fun fetchStorage(isLocation: Boolean, locationId: String?) {
        // isLocation picks the target: true posts to fuzzyStorageLocationState, false to
        // storageState; e.g. fetchStorage(false, id) leaves fuzzyStorageLocationState untouched.
        repository.setPurchaseMark(isLocation, locationId, if (isLocation) fuzzyStorageLocationState else storageState)
    }

    fun fetchPopOptions(currentPage: String?) {
        repository.searchPopAddCodes(currentPage, popOptionsState)
    }

    fun fetchUnits() {
        repository.fetchReceiveNos(unitState)
    }

    fun updateMaterialBarcodes(receiveNo: String?, barcode: String?, materialId: String?) {
        repository.updateMaterialBarcodes(receiveNo, barcode, materialId, recordsState)
    }

    /**
     * From here on, each function forwards to a method above and each getter or property returns
     * one of the fields above, so different names can share one request and one LiveData.
     */
    fun fuzzyQueryReceiveNo(no: String?) = fetchBarcodeReceive(no)
    fun getFuzzyReceiveNoState() = fuzzyBarcodeState
    fun queryReceiveNo(no: String?) = fetchReceiveNo(no)
    /**
     * A property named receiveNoState already compiles to getReceiveNoState(), so JvmName gives
     * this function a different JVM name to avoid a signature clash; the other JvmName uses below
     * follow the same rule.
     */
    @JvmName("receiveNoStateV1") fun getReceiveNoState() = receiveNoState
    fun queryStorageLocation(isLocation: Boolean, locationId: String?) = fetchStorage(isLocation, locationId)
    @JvmName("fuzzyStorageLocationStateV1") fun getFuzzyStorageLocationState() = fuzzyStorageLocationState
    @JvmName("storageLocationStateV1") fun getStorageLocationState() = storageState
    fun fuzzyQueryBarcode(barcode: String?) = fetchFuzzyStorageLocation(barcode)
    /**
     * Returns lookupState, the field that fetchFuzzyStorageLocation, fuzzyQueryBarcode and
     * searchBarcode fill.
     */
    @JvmName("fuzzyBarcodeStateV1") fun getFuzzyBarcodeState() = lookupState
    /**
     * receiveNo and detailsId are passed by position as fetchPurchase's sourceId and materialId;
     * the result lands on purchaseState.
     */
    fun queryBarcode(barcode: String?, receiveNo: String?, detailsId: String?) = fetchPurchase(barcode, receiveNo, detailsId)
    fun getBarcodeState() = purchaseState
    /**
     * Forwards warehouseId as saveEdit's second argument; the result lands on editState, which
     * getSubmitState returns.
     */
    fun submitPurchase(bean: PurchaseEditBean, warehouseId: String?) = saveEdit(bean, warehouseId)
    @JvmName("submitStateV1") fun getSubmitState() = editState
    fun fetchReceiveLines(receiveNo: String?, barcode: String?, materialId: String?) = updateMaterialBarcodes(receiveNo, barcode, materialId)
    /**
     * Runs the same repository query as fetchFuzzyStorage, but into fuzzyBarcodeState, which it
     * shares with fetchBarcodeReceive and searchReceiptNo.
     */
    fun fuzzyBarcode(barcode: String?) = repository.queryPurchaseRecords(barcode, fuzzyBarcodeState)
    fun fuzzyBillNo(billNo: String?) = fetchCheckItems(billNo)
    val fuzzyBillNoState get() = checkItemsState
    fun searchReceiptNo(no: String?) = fetchBarcodeReceive(no)
    val fuzzyPurRcvBarcodeState get() = fuzzyBarcodeState
    fun queryByReceiveNo(no: String?) = fetchReceiveNo(no)
    val receiptNoState get() = receiveNoState
    /**
     * searchLocation and queryLocation are identical; both go through fetchStorage, so the
     * isLocation flag decides which state is written.
     */
    fun searchLocation(isLocation: Boolean, code: String?) = fetchStorage(isLocation, code)
    fun queryLocation(isLocation: Boolean, code: String?) = fetchStorage(isLocation, code)
    /**
     * Exposes only storageState, so results of location searches made with isLocation true do not
     * appear here.
     */
    val storageLocationState get() = storageState
    fun searchBarcode(barcode: String?) = fetchFuzzyStorageLocation(barcode)
    val fuzzyReceiptState get() = lookupState
    /**
     * Filled by fetchUpdate.
     */
    val purRcvBarcodeState get() = updateState
    /**
     * Exposes batchEditState, which both saveBatchEdit and submitBatchEdit write.
     */
    val submitState get() = batchEditState
    /**
     * Goes through fetchPopOptions, so results appear on popOptionsState, read here as
     * supplierBtnState.
     */
    fun searchSupplier(name: String?) = fetchPopOptions(name)
    val supplierBtnState get() = popOptionsState
    fun searchMaterialCode(name: String?) = fetchPopItems(name)
    val materialBtnState get() = popState
    /**
     * Goes through fetchSupplier, so its result appears on supplierState, read here as
     * productCodeState.
     */
    fun scanMaterialCode(code: String?) = fetchSupplier(code)
    val productCodeState get() = supplierState
    /**
     * Forwards to fetchHistory; results are read through purchaseRecordState, which is
     * historyState.
     */
    fun searchPurchaseOrderNo(no: String?) = fetchHistory(no)
    val purchaseRecordState get() = historyState
    /**
     * Forwards to fetchReceiveDetail; results are read through purchaseOrderState, which is
     * receiveState.
     */
    fun scanPurchaseOrderNo(no: String?) = fetchReceiveDetail(no)
    val purchaseOrderState get() = receiveState
    fun queryByPurOrderId(id: String?) = fetchOrdersByNo(id)
    val purchaseOrderListState get() = orderDetailState
    /**
     * Forwards to fetchUnits; its result is read through barcodeListState, which is unitState.
     */
    fun generateBarcode() = fetchUnits()
    val barcodeListState get() = unitState
    /**
     * Passes materialId as fetchSuggestions' key; the result lands on suggestionState, exposed as
     * batchNoState.
     */
    fun generateBatchNo(materialId: String?) = fetchSuggestions(materialId)
    val batchNoState get() = suggestionState
}
