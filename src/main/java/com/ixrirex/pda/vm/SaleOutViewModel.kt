/*
 * Holds the LiveData fields that sale-out screens observe, and turns each UI request into one call
 * on a lazily created SaleOutRepository. Most methods hand a fixed val field to the repository
 * call, so an observer attached once keeps watching the same object across repeated queries. The
 * paged queries instead replace a var field with the LiveData the repository returns, so a screen
 * must read and observe that field again after each such call. Several methods are handed the same
 * field, and its observers cannot tell which of those methods a value came from.
 */
package com.ixrirex.pda.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.purchase.repository.SaleOutRepository
import com.hp.inventory.ui.home.SaleHomeActivity
import com.hp.salesout.models.MaterialReqBean
import com.hp.salesout.models.QueryStockBean
import com.hp.salesout.models.SaleCountBean
import com.hp.salesout.models.SaleEditBean
import com.hp.salesout.models.SaleFifoBean
import com.hp.salesout.models.SaleHomeBean
import com.hp.salesout.models.SaleOutDataBean
import com.hp.salesout.models.SaleOutSubmitReqBean
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.models.StockAccountRecordBean
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.utils.log.LogUtil

class SaleOutViewModel : ViewModel() {
    /**
     * Built on the first call of any query method and then reused for the life of this ViewModel,
     * so every request goes through one repository instance.
     */
    private val repository by lazy { SaleOutRepository() }
    val saleOutState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    val saleRecordState = MutableLiveData<NetStateResponse<SaleRecordBean>>()
    val saleEditState = MutableLiveData<NetStateResponse<SaleRecordBean>>()
    val scanGetAccountState = MutableLiveData<NetStateResponse<SaleRecordBean>>()
    val materialReqState = MutableLiveData<NetStateResponse<SaleRecordBean>>()
    /**
     * Reassigned by both queryPagedSaleRecords and fuzzyPagedSaleRecords; after either call this
     * points at a new LiveData, and an observer still attached to the previous one stays on that
     * old object.
     */
    var pagedSaleRecordsState = MutableLiveData<NetStateResponse<PagedList<SaleRecordBean>>>()
    val submitResultState = MutableLiveData<NetStateResponse<String>>()
    val barcodeState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    val customerInfoState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    val fuzzyStockAccountBarcodeState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    val insertCustomerState = MutableLiveData<NetStateResponse<SaleRecordBean>>()
    val fuzzyCustomerTypeState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    val fuzzyStorageLocationState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    val stockResultState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    val fuzzyMaterialState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    val materialQueryState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()
    val fifoState = MutableLiveData<NetStateResponse<ArrayList<SaleFifoBean>>>()
    /**
     * Replaced on each queryStockAccounts call, so observe it after the call rather than once at
     * setup.
     */
    var pagedStockAccountState = MutableLiveData<NetStateResponse<PagedList<StockAccountRecordBean>>>()
    /**
     * Handed to queryStockByShop, queryStockAccountRecords and queryStockAccountRecordsByCode
     * alike, so one observer covers all three stock lookups.
     */
    val stockAccountState = MutableLiveData<NetStateResponse<ArrayList<StockAccountRecordBean>>>()
    var pagedSaleRecordState = MutableLiveData<NetStateResponse<PagedList<SaleRecordBean>>>()
    /**
     * Replaced by queryHomeData, while queryHomeDataDetail replaces the separate field below, so
     * the two queries never overwrite each other's LiveData.
     */
    var pagedSaleHomeState =
        MutableLiveData<NetStateResponse<PagedList<SaleHomeBean>>>()
    var pagedSaleHomeDetailState =
        MutableLiveData<NetStateResponse<PagedList<SaleHomeBean>>>()
    val saleCountState = MutableLiveData<NetStateResponse<SaleCountBean>>()
    val saleCountDetailState = MutableLiveData<NetStateResponse<SaleCountBean>>()
    val saleOutDataState = MutableLiveData<NetStateResponse<ArrayList<SaleOutDataBean>>>()
    val saleOutDataListState = MutableLiveData<NetStateResponse<ArrayList<SaleOutDataBean>>>()
    private val genericState = MutableLiveData<Any>()
    /**
     * Target of queryByIds; its payload is typed as Any, so observers must cast it themselves.
     */
    val genericState2 = MutableLiveData<NetStateResponse<Any>>()
    val customerRecordsState = MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>()

    /**
     * 查找客户名称编码
     */
    fun queryCustomerRecords(customerName: String?) {
        repository.fuzzyNameBySaleOrder(customerName, customerRecordsState)
    }


    fun queryHomeData(keyword: String?) {
        // String concatenation turns a null keyword into the text "null" in the log line; the
        // keyword itself goes to the repository unchanged.
        LogUtil.log(SaleHomeActivity.TAG,"queryHomeDataState:"+keyword)
        pagedSaleHomeState = repository.pageSaleHome(keyword)
    }
    fun queryHomeDataDetail(keyword: String?) {
        LogUtil.log(SaleHomeActivity.TAG,"queryHomeDataState1:"+keyword)
        pagedSaleHomeDetailState = repository.pageSaleHomeOrder(keyword)
    }
    fun queryOutDataList(
        subSaleOrderId: String?,
        materialId: Int
    ) {
        repository.querySaleOutByState(subSaleOrderId, materialId, saleOutDataListState)
    }

    /**
     * With the defaults, a barcode-only call such as queryFifo("B1") sends materialId -1 and
     * saleShopId null to the repository.
     */
    fun queryFifo(barcode: String?, materialId: Int = -1, saleShopId: String? = null) {
        repository.queryFifoByBarcode(barcode, materialId, saleShopId, fifoState)
    }


    /**
     * materialId defaults to null here, unlike the Int -1 default in queryFifo.
     */
    fun querySaleCount(subSaleOrderId: String?,materialId: Int? = null) {
        repository.getSaleCount(subSaleOrderId, materialId,  saleCountState)
    }

    fun queryOutData(subSaleOrderId: String?,materialId: Int) {
        repository.querySaleOutDataById(subSaleOrderId, materialId, saleOutDataState)
    }

    fun queryPagedSaleRecords(
        saleOrderId: String?,
        id: String?,
        fieldName: String?,
        type: Int,
        dateFrom: String? = null,
        dateTo: String? = null,

        saleShopType: Int = 99
    ) {
        // This and fuzzyPagedSaleRecords take the same parameters except that the second one is id
        // here and fuzzy there; each assigns its own repository LiveData to pagedSaleRecordsState,
        // so only the latest call's object is current.
        pagedSaleRecordsState = repository.pageSaleShipRecordsOfType2(
            saleOrderId,
            id,
            fieldName,
            type,
            dateFrom,
            dateTo,
            saleShopType
        )
    }

    fun fuzzyPagedSaleRecords(
        saleOrderId: String?,
        fuzzy: String?,
        fieldName: String?,
        type: Int,
        dateFrom: String? = null,
        dateTo: String? = null,

        saleShopType: Int = 99

    ) {
        // Calling this after queryPagedSaleRecords, or the reverse, discards the earlier call's
        // LiveData from the field.
        pagedSaleRecordsState = repository.pageSaleShipRecordsOfType1(
            saleOrderId,
            fuzzy,
            fieldName,
            type,
            dateFrom,
            dateTo,
            saleShopType
        )
    }

    fun queryStockAccounts(
        saleShopId: String,
        ownerName: String?,
        transformationTypeId: String?,
        canChange: Boolean,
        saleShopFuzzy: String? = null,
        keyword: String? = null
    ) {
        // saleShopId is the only non-null input; the optional saleShopFuzzy and keyword filters
        // default to null, and all six values are packed into one QueryStockBean before paging.
        val queryStockBean =
            QueryStockBean(saleShopId, ownerName, transformationTypeId, canChange, saleShopFuzzy, keyword)
        pagedStockAccountState =
            repository.pageStockAccountRecords(queryStockBean)
    }

    fun queryStockByShop(
        saleShopId: String,
        code: String?,
        barCode: String?,
        shopId: Int = -1

    ) {
        // The default shopId of -1 is passed through as given.
        repository.queryStockAccountsByShop(saleShopId, code, barCode, shopId, stockAccountState)
    }

    fun queryStockAccountRecords(
        code: String?,
        shopId: String?,
        barCode: String?,
        canChange: Int,

        ) {
        // canChange is an Int here but a Boolean in queryStockAccounts, so callers must convert
        // between the two forms.
        repository.queryStockAccountsByMaterial(code, shopId, barCode, canChange, stockAccountState)
    }

    fun queryStockAccountRecordsByCode(
        subSaleOrderId: String?,
        code: String?,
        shopId: String?,
        barCode: String?,
        canChange: Int,

        ) {
        // Same lookup as queryStockAccountRecords with subSaleOrderId added in front, reporting
        // through the same stockAccountState.
        repository.queryStockAccountsByShopMaterial(subSaleOrderId, code, shopId, barCode, canChange, stockAccountState)
    }



    /**
     * 提交销售出库记录
     */
    fun submitRecord(bean: SaleRecordBean) {
        repository.saveSaleRecord(bean, submitResultState)
    }

    /**
     * 根据销售单号查询销售记录
     */
    fun queryEditState(billNumber: String?) {
        repository.getSaleRecordByBillNo(billNumber, saleEditState)
    }

    /**
     * 根据客户编码查询销售记录
     */
    fun queryRecord(customerCode: String?) {
        repository.getSaleRecordByCode(customerCode, saleRecordState)
    }

    /**
     * 请求商品信息
     */
    fun requestMaterial(
        barcode: String?,
        id: String?,
        currentStorageLocationCode: String?,
        currentStorageLocationId: String?,
        forceOut: Int = 0,
        stockAccountId: String? = null,
        saleDeliverGoodsDetaiId: String? = null,
        ignoreMto: Int = 0,
        outboundSourceType: Int = -1,
        materialId: String? = null
    ) {
        // Arguments bind by position, so they must stay in the bean constructor's parameter order;
        // swapping two of the String? values would still compile and send the wrong fields.
        val materialReqBean = MaterialReqBean(
            barcode,
            id,
            currentStorageLocationCode,
            currentStorageLocationId,
            forceOut,
            stockAccountId,
            saleDeliverGoodsDetaiId,
            ignoreMto,
            outboundSourceType,
            materialId
        )
        repository.requestMaterial(materialReqBean, materialReqState)
    }

    /**
     * 查询商品条码
     */
    fun queryBarcode(materialBarcode: String?) {
        repository.fuzzyNameSearch(materialBarcode, barcodeState)
    }


    /**
     * Sends the ids to repository.updateSaleStatus and reports on genericState2; a null
     * queryMaxQty or materialCode is passed on as given.
     */
    fun queryByIds(ids: ArrayList<String>, queryMaxQty: Boolean?,materialCode: Int? = null) {
        repository.updateSaleStatus(ids, queryMaxQty,materialCode, genericState2)
    }

    fun queryMaterial(materialFuzzy: String?) {
        // queryMaterial and fuzzyMaterial run the same repository search but report on
        // materialQueryState and fuzzyMaterialState, so two observers can use it without sharing
        // results.
        repository.fuzzyMaterial(materialFuzzy, materialQueryState)
    }

    fun queryCustomerInfo(customerCode: String?) {
        repository.fuzzyCodeSearch(customerCode, customerInfoState)
    }

    /**
     * 提交销售出库记录
     */
    fun submitSaleOut(
        bean: SaleEditBean,
        ownerId: String?,
        subSaleOrderId: String?,
        subSaleOrderLineId: String?,
        deliverWayType: Int = -1,
        beforePriceWithoutTax: String? = null,
        beforeSubTotal: String? = null,
        beforeSubTax: String? = null
    ) {
        // Built positionally like MaterialReqBean, so the argument order must match
        // SaleOutSubmitReqBean; by default deliverWayType is -1 and the three before* amounts are
        // null.
        val history = SaleOutSubmitReqBean(
            bean,
            ownerId,
            subSaleOrderId,
            subSaleOrderLineId,
            deliverWayType,
            beforePriceWithoutTax,
            beforeSubTotal,
            beforeSubTax
        )
        // Reports on saleOutState, a list of records, not on submitResultState, which submitRecord
        // uses.
        repository.submitSaleOut(history, saleOutState)
    }

    /**
     * 根据货物条码查询货物信息
     */
    fun queryStockInfo(barcode: String?) {
        repository.fuzzyBarcodeSearch(barcode, stockResultState)
    }

    fun queryPagedSaleRecordsByMaterial(id: String, materialId: String) {
        // Replaces pagedSaleRecordState, which only this method assigns, so it never collides with
        // pagedSaleRecordsState.
        pagedSaleRecordState = repository.pageSaleLineNumbers(id, materialId)
    }

    fun fuzzyCustomerType(customerType: String?) {
        repository.fuzzyCustomerType(customerType, fuzzyCustomerTypeState)
    }

    fun fuzzyMaterial(materialFuzzy: String?) {
        repository.fuzzyMaterial(materialFuzzy, fuzzyMaterialState)
    }

    fun fuzzyStockAccountBarcode(materialQrcode: String?) {
        repository.fuzzyStockAccountBarcode(materialQrcode, fuzzyStockAccountBarcodeState)
    }

    fun fuzzyStorageLocation(code: String?) {
        repository.fuzzyStorageLocation(code, fuzzyStorageLocationState)
    }

    fun insertComCustomer(customerName: String, customerTypeId: String) {
        // Both arguments are non-null, so the caller has to have a name and a type id before
        // calling.
        repository.insertComCustomer(customerName, customerTypeId, insertCustomerState)
    }

    fun scanGetAccount(barcode: String?) {
        repository.scanGetAccount(barcode, scanGetAccountState)
    }
}
