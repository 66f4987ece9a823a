/*
 * Holds the sale return screens' request state as LiveData fields and forwards each request to one
 * lazily created repository. Paged queries replace their field with a new LiveData returned by the
 * repository, so observers must subscribe to the field after the call. The other requests hand a
 * long-lived field to the repository as the holder for the result, so one observer serves repeated
 * calls. Some loaders are shared by several requests that differ only in the holder they pass.
 */
package com.ixrirex.salesreturn.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SaleEditBean
import com.hp.salesreturn.models.SaleRecordBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.models.SerialNumBean
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.PopAddBaseBean
import app.purchase.repository.SaleReturnRepository

class SaleReturnViewModel : ViewModel() {
    /**
     * The repository is built on the first use of service, not when the view model is created.
     */
    private val serviceLazy = lazy { SaleReturnRepository() }
    private val service by serviceLazy

    /**
     * Shared by saveSaleEdit and updateSaleEdit, so an observer cannot tell from this field alone
     * which of the two produced a result.
     */
    var saveState = MutableLiveData<NetStateResponse<Boolean>>()

    var serialNumState = MutableLiveData<NetStateResponse<ArrayList<SerialNumBean>>>()
    var recordPageState = MutableLiveData<NetStateResponse<PagedList<SaleReturnRecordBean>>>()
    var submitState = MutableLiveData<NetStateResponse<Boolean>>()
    var fuzzyStorageLocationState =
        MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>()
    var fuzzyMaterialState = MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>()
    var materialPopState = MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()
    var storagePopState = MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()
    var saleReturnListState =
        MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>()
    var stringListState = MutableLiveData<NetStateResponse<ArrayList<String>>>()
    var queryPageState = MutableLiveData<NetStateResponse<PagedList<QueryDeliverOrderNumBean>>>()
    var scanGetAccountState = MutableLiveData<NetStateResponse<SaleReturnRecordBean>>()
    var fuzzyStockAccountBarcodeState =
        MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>()
    var deliverOrderPageState =
        MutableLiveData<NetStateResponse<PagedList<QueryDeliverOrderNumBean>>>()
    var saleRecordState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    var popAddDeliverState = MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()
    var saleReturnRecordState = MutableLiveData<NetStateResponse<ArrayList<SaleReturnRecordBean>>>()
    var recordDetailState = MutableLiveData<NetStateResponse<SaleReturnRecordBean>>()
    var recordEditState = MutableLiveData<NetStateResponse<SaleReturnRecordBean>>()
    var queryDeliverPageState =
        MutableLiveData<NetStateResponse<PagedList<QueryDeliverOrderNumBean>>>()
    var deliverOrderListState =
        MutableLiveData<NetStateResponse<ArrayList<QueryDeliverOrderNumBean>>>()
    var deliverNumListState =
        MutableLiveData<NetStateResponse<java.util.ArrayList<QueryDeliverOrderNumBean>>>()
    var deliverNumState =
        MutableLiveData<NetStateResponse<java.util.ArrayList<QueryDeliverOrderNumBean>>>()

    fun queryDeliverPage(
        factoryNum: String?,
        recordNum: String?,
        keyword: String?,
        type: Int
    ) {
        // Reassigns the field, so anything still observing the previous LiveData keeps that object
        // and will not see this query's pages.
        queryDeliverPageState =
                service.pagedSaleOrders(
                    factoryNum,
                    recordNum,
                    keyword,
                    type
                )
    }

    fun fetchDeliverNums(
        factoryNum: String?,
        customerCode: String?,
        type: String?,
        pageNum: Int
    ) {
        // The result goes into deliverNumState, which stays the same object across calls; pageNum
        // is passed through unchanged.
        service.loadSaleOrderNumbers(
                    factoryNum,
                    customerCode,
                    type,
                    pageNum,
                    deliverNumState
                )
    }

    fun fetchStrings(factoryNum: String?) {
        // Names are loaded into stringListState.
        service.loadNames(
            factoryNum,
            stringListState
        )
    }

    fun fetchDeliverNumList(
        factoryNum: String?,
        recordNum: String?,
        keyword: String?,
        type: Int
    ) {
        // List counterpart of queryDeliverPage: it takes the same four arguments, but the result
        // goes into the fixed deliverNumListState.
        service.loadDeliverOrderNumbers(
                    factoryNum,
                    recordNum,
                    keyword,
                    type,
                    deliverNumListState
                )
    }

    /**
     * When omitted, keyword and type default to null and -1, and those values go to the repository
     * unchanged; the returned LiveData replaces queryPageState.
     */
    fun queryPage(
        factoryNum: String?,
        recordNum: String?,
        keyword: String? = null,
        type: Int = -1
    ) {
        queryPageState =
            service.pagedDeliverOrders(
                factoryNum,
                recordNum,
                keyword,
                type
            )
    }

    fun queryDeliverOrderPage(
        recordNum: String?,
        type: String?,
        factoryNum: Int,
        customerCodeOrDate: String?,
        deliverOrderNum: String?
    ) {
        // Replaces deliverOrderPageState, so observers must re-subscribe after calling.
        deliverOrderPageState =
                service.pagedOutOrders(
                    recordNum,
                    type,
                    factoryNum,
                    customerCodeOrDate,
                    deliverOrderNum
                )
    }

    fun fetchDeliverOrderList(
        recordNum: String?,
        type: String?,
        factoryNum: Int,
        customerCodeOrDate: String?,
        deliverOrderNum: String?
    ) {
        // Takes the same arguments as queryDeliverOrderPage, but delivers a plain list into
        // deliverOrderListState instead of a paged result.
        service.loadOutOrderNumbers(
                    recordNum,
                    type,
                    factoryNum,
                    customerCodeOrDate,
                    deliverOrderNum,
                    deliverOrderListState
                )
    }

    fun fetchSerialNums(
        recordNum: String?,
        type: Int
    ) {
        service.loadSerialNumbers(
            recordNum,
            type,
            serialNumState
        )
    }

    fun submitCheck(factoryNum: String?) {
        service.checkId(factoryNum, submitState)
    }

    fun queryRecordPage(
        factoryNum: String?,
        recordNum: String?,
        deliverOrderNum: String?,
        serialNum: String?,
        type: Int,
        pageNum: Int = -1,
        customerCode: String? = null,
        beginDate: String? = null
    ) {
        // When omitted, pageNum, customerCode and beginDate default to -1, null and null and are
        // forwarded as they are; the returned LiveData replaces recordPageState.
        recordPageState =
            service.pagedSaleReturnDetails(
                factoryNum,
                recordNum,
                deliverOrderNum,
                serialNum,
                type,
                pageNum,
                customerCode,
                beginDate
            )
    }

    fun fetchRecordDetail(
        id: String?
    ) {
        // Uses the same loader as fetchRecordEdit; the separate holders keep detail results and
        // edit results apart.
        service.loadSaleReturnRecord(
            id,
            recordDetailState
        )
    }

    fun fetchRecordEdit(
        id: String?
    ) {
        service.loadSaleReturnRecord(
            id,
            recordEditState
        )
    }

    fun fetchSaleReturnList(recordNum: String?) {
        service.loadSaleReturnRecordList(
            recordNum,
            saleReturnListState
        )
    }

    fun saveSaleEdit(
        bean: SaleEditBean,
        id: String?
    ) {
        service.saveSaleEdit(
            bean,
            id,
            saveState
        )
    }

    fun updateSaleEdit(
        bean: SaleEditBean,
        id: String?
    ) {
        // Differs from saveSaleEdit only in the repository call; both report into saveState.
        service.updateSaleEdit(
            bean,
            id,
            saveState
        )
    }

    fun fetchSaleRecords(factoryNum: String?) {
        service.loadSaleRecords(
            factoryNum,
            saleRecordState
        )
    }

    fun fetchStoragePop(factoryNum: String?) {
        // fetchStoragePop and fetchMaterialPop call loadPopItems with identical arguments and
        // differ only in the holder that receives the items.
        service.loadPopItems(
            factoryNum,
            storagePopState
        )
    }

    fun fetchMaterialPop(factoryNum: String?) {
        service.loadPopItems(
            factoryNum,
            materialPopState
        )
    }

    fun fetchSaleReturnRecords(factoryNum: String?) {
        service.loadSaleReturnRecords(
            factoryNum,
            saleReturnRecordState
        )
    }

    fun fetchStorageLocations(year: String?, style: Int) {
        // year and style are forwarded to the style-based record loader, and the results arrive in
        // fuzzyStorageLocationState.
        service.loadSaleReturnRecordsByStyle(
            year,
            style,
            fuzzyStorageLocationState
        )
    }

    fun fuzzyMaterial(id: String?) {
        service.fuzzyMaterial(
            id,
            fuzzyMaterialState
        )
    }

    fun fuzzyStockAccountBarcode(stockAccountBarcode: String?) {
        // No local check is made on the barcode, so null is forwarded as well; results go to
        // fuzzyStockAccountBarcodeState.
        service.fuzzyStockAccountBarcode(
            stockAccountBarcode,
            fuzzyStockAccountBarcodeState
        )
    }

    fun fetchPopAddDeliver(factoryNum: String?) {
        // Sale order names for the add popup go into popAddDeliverState.
        service.loadSaleOrderNames(
            factoryNum,
            popAddDeliverState
        )
    }
}
