/*
 * Wraps one lazily created PurchaseApi behind LiveData-driven methods for purchase orders,
 * receiving and barcodes. Each public method except one takes the caller's
 * MutableLiveData<NetStateResponse<...>> and builds a lambda that calls one PurchaseApi endpoint.
 * That endpoint gets a ResponseCallbacks callback bound to the same LiveData, and the lambda and
 * the LiveData are handed together to the inherited dataConvertResponse. The choice between
 * listCallback and callback is made per endpoint, not by whether the LiveData holds a list.
 * purchasePagedList is the exception: it builds a PurchaseDataSourceFactory and returns a LiveData
 * instead of filling one supplied by the caller.
 */
package app.purchase.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.purchase.api.PurchaseApi
import com.hp.purchase.models.PurchaseEditBean
import com.hp.purchase.models.PurchaseOrderBean
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.salesout.paging.PurchaseDataSourceFactory
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.PopAddBaseBean

/**
 * Keeps no per-request state, so results reach callers only through the LiveData passed in or
 * returned, and every call shares the single PurchaseApi.
 */
class PurchaseRepository : DataRepository() {

    /**
     * Used only by purchasePagedList as the PagedList page size given to dataConvertResponse,
     * separately from the rows argument sent to the data source factory, so the two values can
     * differ.
     */
    private val pageSize = 20
    /**
     * Built on first access through api and reused afterwards; Kotlin's default lazy mode
     * synchronizes that first creation, so overlapping first calls still share one instance.
     */
    private val apiHolder: PurchaseApi by lazy {
        PurchaseApi()
    }


    fun searchPopAddCodes(
        fuzzyNameCode: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>,
    ) {
        // The callback made from livedata writes into the same object passed as the second
        // argument, and this pairing is repeated in every lambda-based method below.
        dataConvertResponse({ api.fuzzySupplierPage(fuzzyNameCode, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun fetchReceiveNos(livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>) {
        // Uses ResponseCallbacks.callback rather than listCallback, even though the LiveData holds
        // an ArrayList of receive numbers.
        dataConvertResponse({ api.getPurDeliveryBarcode(ResponseCallbacks.callback(livedata)) }, livedata)
    }


    /** 获取订单列表信息  */
    fun loadAllPurchaseOrders(
        purOrderId: String?, stockFinish: Int,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseOrderBean>>>,
    ) {
        // Differs from loadPurchaseOrders in both the endpoint (queryAllItemsPurOrder instead of
        // originPurOrder) and the fixed arguments, which are 500 and 1 here against 20 and 1
        // there.
        dataConvertResponse({
            api.queryAllItemsPurOrder(purOrderId, stockFinish, 500, 1,
                ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /** 获取订单列表信息  */
    fun loadPurchaseOrders(
        purOrderId: String?, stockFinish: Int,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseOrderBean>>>,
    ) {
        dataConvertResponse({
            api.originPurOrder(purOrderId, stockFinish, 20, 1,
                ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    fun fetchLatestVersion(livedata: MutableLiveData<NetStateResponse<String>>) {
        // The String delivered to livedata comes from the preGenerateBarcode endpoint.
        dataConvertResponse({ api.preGenerateBarcode(ResponseCallbacks.callback(livedata)) }, livedata)
    }

    fun fetchPurchaseIds(id: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>) {
        // A null id is passed straight through to queryBatchNo without any check here.
        dataConvertResponse({ api.queryBatchNo(id, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    /**
     * 根据单号＋条码＋物料id获取物料列表
     */
    fun queryMaterialBarcodes(
        receiveNo: String?, barcode: String?, materialId: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        // Takes the same three keys as updateMaterialBarcodes but calls queryByReceiveNoBarcode
        // instead of queryPurRcvData, so callers pick the endpoint by the method they choose.
        dataConvertResponse({ api.queryByReceiveNoBarcode(receiveNo, barcode, materialId, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    fun setPurchaseMark(
        add: Boolean, furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        // The add flag is forwarded unchanged to fuzzyStorageLocation together with the search
        // text.
        dataConvertResponse({ api.fuzzyStorageLocation(add, furryName, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun queryPurchaseStock(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        dataConvertResponse({ api.fuzzyPurOrder(furryName, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    /**
     * 模糊搜索物料信息列表
     */
    fun fuzzyMaterial(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        dataConvertResponse({ api.fuzzyMaterial(furryName, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun fuzzySearchPurchase(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        dataConvertResponse({ api.fuzzyPurRcvBarcodeReceiveNo(furryName, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun queryPurchaseDetails(
        fuzzyName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        dataConvertResponse({ api.fuzzyPurRcvDetailsBarcode(fuzzyName, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun queryPurchaseRecords(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        dataConvertResponse({ api.fuzzyScreenPurDeliveryBarcode(furryName, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun searchPopAddBeans(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>,
    ) {
        dataConvertResponse({ api.fuzzyPopOptions(furryName, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun loadPurchaseRecord(
        id: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        // Fills the record list from the printCustomBarcode endpoint, using the single-result
        // callback.
        dataConvertResponse({ api.printCustomBarcode(id, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    fun modifyPurchaseRecord(
        bean: PurchaseEditBean,
        warehouseId: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        // modifyPurchaseRecord, createPurchaseRecord and editPurchaseRecord share one signature
        // and differ only in the endpoint: changeMaterial, insertPurDelivery or submitApproveEdit.
        dataConvertResponse({ api.changeMaterial(bean, warehouseId, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun createPurchaseRecord(
        bean: PurchaseEditBean,
        warehouseId: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        dataConvertResponse({ api.insertPurDelivery(bean, warehouseId, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun updateMaterialBarcodes(
        receiveNo: String?, barcode: String?, materialId: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        dataConvertResponse({
            api.queryPurRcvData(receiveNo, barcode, materialId,
                ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun searchMaterialsByName(
        fuzzyName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        dataConvertResponse({ api.purOrderSearch(fuzzyName, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun purchasePagedList(
        barcode: String?, receiveNo: String?, materialId: String?,
        page: Int, rows: Int, sort: String?,
    ): MutableLiveData<NetStateResponse<PagedList<PurchaseRecordBean>>> {
        // Returns a LiveData produced by the base class instead of taking one from the caller. The
        // factory receives the page, rows and sort arguments, while pageSize (20) goes to
        // dataConvertResponse.
        return dataConvertResponse(PurchaseDataSourceFactory(barcode, receiveNo, materialId, page, rows, sort), pageSize)
    }

    fun confirmPurchaseRecord(
        bean: PurchaseRecordBean,
        livedata: MutableLiveData<NetStateResponse<String>>,
    ) {
        // Sends the whole PurchaseRecordBean to repealPurDelivery and reports its result as a
        // String.
        dataConvertResponse({ api.repealPurDelivery(bean, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    fun queryReceiveBarcodeDetail(
        barcode: String?, receiveNo: String?, purRcvBarcodeDetailsId: String?,
        livedata: MutableLiveData<NetStateResponse<PurchaseRecordBean>>,
    ) {
        dataConvertResponse({
            api.purRcvBarcodeDetialSearch(barcode, receiveNo, purRcvBarcodeDetailsId,
                ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun cancelReceive(receiveNo: String?, livedata: MutableLiveData<NetStateResponse<String>>) {
        // receiveNo alone selects the target for scanPurDeliveryByReceiveNo, and no other
        // identifier is sent.
        dataConvertResponse({ api.scanPurDeliveryByReceiveNo(receiveNo, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    fun queryReceiveDetail(
        receiveNo: String?,
        livedata: MutableLiveData<NetStateResponse<PurchaseRecordBean>>,
    ) {
        // Passes receiveNo as the only argument to scanPurDeliveryByPurOrder and expects a single
        // PurchaseRecordBean back.
        dataConvertResponse({ api.scanPurDeliveryByPurOrder(receiveNo, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    fun updateReceiveDetail(
        materialId: String?, receiveNo: String?, purRcvBarcodeDetailsId: String?,
        livedata: MutableLiveData<NetStateResponse<PurchaseRecordBean>>,
    ) {
        // Argument order matters here: materialId comes first for scanPurDeliveryForUnUseType,
        // whereas queryReceiveBarcodeDetail puts barcode first for its endpoint.
        dataConvertResponse({ api.scanPurDeliveryForUnUseType(materialId, receiveNo, purRcvBarcodeDetailsId, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    fun submitBarcodeReceive(
        barcode: String?, materialId: String?, receiveNo: String?,
        parentId: String?, purRcvBarcodeDetailsId: String?,
        livedata: MutableLiveData<NetStateResponse<PurchaseRecordBean>>,
    ) {
        dataConvertResponse({
            // All five identifiers go to fetchDetailRecord in this order (barcode, materialId,
            // receiveNo, parentId, purRcvBarcodeDetailsId), and any of them may be null.
            api.fetchDetailRecord(barcode, materialId, receiveNo, parentId,
                purRcvBarcodeDetailsId, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun editPurchaseRecord(
        bean: PurchaseEditBean,
        warehouseId: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseRecordBean>>>,
    ) {
        dataConvertResponse({ api.submitApproveEdit(bean, warehouseId, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    /**
     * A getter with no backing field, so it is safe to declare after the methods that use it. The
     * lambdas read it only when dataConvertResponse runs them, which is when the PurchaseApi is
     * first created.
     */
    private val api: PurchaseApi
        get() = apiHolder
}
