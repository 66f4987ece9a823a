/*
 * Sends sales-outbound requests to a lazily created API object and delivers the results as
 * LiveData. Single requests hand `dataConvertResponse` a lambda that makes the API call and a
 * caller-owned `MutableLiveData`. The API call gets a callback from `ResponseCallbacks` built on
 * that same LiveData, so the result lands where the caller is watching. Paged queries instead
 * build a data-source factory and get back a new LiveData of `PagedList`. The API object is
 * created on the first request of any kind, and every later call reuses it.
 */
package app.purchase.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.hp.inventory.paging.SaleHomeDataSourceFactory
import com.hp.inventory.paging.SaleHomeOrderDataSourceFactory
import com.hp.salesout.models.MaterialReqBean
import com.hp.salesout.models.QueryStockBean
import com.hp.salesout.models.SaleCountBean
import com.hp.salesout.models.SaleFifoBean
import com.hp.salesout.models.SaleHomeBean
import com.hp.salesout.models.SaleOutDataBean
import com.hp.salesout.models.SaleOutSubmitReqBean
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.models.StockAccountRecordBean
import com.hp.salesout.paging.SaleLineNumberSourcFactory
import com.hp.salesout.paging.SaleShipDataSourceFactory
import com.hp.salesout.paging.SaleStockDataSourceFactory
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks

/**
 * Holds no per-request state; each method only forwards its arguments. Callers of the non-paged
 * methods must supply and observe their own LiveData.
 */
class SaleOutRepository : DataRepository() {
    //分页大小
    private val pageSize = 20
    /**
     * The API class is fully qualified because, inside this class, the bare name
     * `SaleOutRepository` would refer to this repository itself. Kotlin's default `lazy` is
     * synchronized, so concurrent first calls still build the API object only once.
     */
    private val serviceLazy = lazy { app.purchase.api.SaleOutRepository() }
    /**
     * Each access reads `serviceLazy.value`, so the first method that touches `service` triggers
     * construction.
     */
    private inline val service get() = serviceLazy.value

    /**     * 模糊查询账户     */
    fun fuzzyNameSearch(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>) {
        // The lambda is passed unevaluated, so the request runs only when `dataConvertResponse`
        // invokes it. `listCallback` is the variant these list-returning searches use.
        dataConvertResponse<ArrayList<SaleRecordBean>>({
            service.searchSaleRecords(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }



    /**     * 查询待处理的数据     */
    fun fuzzyCodeSearch(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>) {
        // Same shape as the name search, but it calls the API's search by id with the given text.
        dataConvertResponse<ArrayList<SaleRecordBean>>({
            service.searchByIdRecords(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /**     * 条码搜索     */
    fun fuzzyBarcodeSearch(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>) {
        // Passes the scanned or typed barcode text through unchanged, and null is allowed.
        dataConvertResponse<ArrayList<SaleRecordBean>>({
            service.searchSaleRecordList(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /**     * 分页查看项次 */
    fun pageSaleLineNumbers(id: String,materialId:String): MutableLiveData<NetStateResponse<PagedList<SaleRecordBean>>> {
        // No page size is passed here, unlike the other paged queries, so this list is not
        // configured with the class's page size of 20.
        return dataConvertResponse<SaleRecordBean>(SaleLineNumberSourcFactory(id,materialId))
    }


    /**
     * Fuzzy search over customer types, delivered as a list into `livedata`.
     */
    fun fuzzyCustomerType(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>) {
        dataConvertResponse<ArrayList<SaleRecordBean>>({
            service.fuzzyCustomerType(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }
    /**
     * Fuzzy material search, delivered as a list into `livedata`.
     */
    fun fuzzyMaterial(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>) {
        dataConvertResponse<ArrayList<SaleRecordBean>>({
            service.fuzzyMaterial(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }
    /**
     * Fuzzy search on stock-account barcodes, delivered as a list into `livedata`.
     */
    fun fuzzyStockAccountBarcode(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>) {
        dataConvertResponse<ArrayList<SaleRecordBean>>({
            service.fuzzyStockAccountBarcode(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }
    /**
     * Fuzzy storage-location search, delivered as a list into `livedata`.
     */
    fun fuzzyStorageLocation(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>) {
        dataConvertResponse<ArrayList<SaleRecordBean>>({
            service.fuzzyStorageLocation(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //出单单模糊
    fun fuzzyNameBySaleOrder(fuzzyNameBySaleOrder: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>) {
        dataConvertResponse<ArrayList<SaleRecordBean>>({
            service.searchBySaleOrder(fuzzyNameBySaleOrder, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /**     * 获取销售出单提示     */
    fun getSaleCount(inventoryCodeId: String?, sourceType: Int?, livedata: MutableLiveData<NetStateResponse<SaleCountBean>>) {
        // A single `SaleCountBean` is expected, so the plain `callback` is used rather than
        // `listCallback`. Both arguments may be null and are forwarded as-is.
        dataConvertResponse<SaleCountBean>({
            service.getSaleCount(inventoryCodeId, sourceType, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**     * 分页获取销售出单待办事项     */
    fun pageSaleHome(accountId: String?): MutableLiveData<NetStateResponse<PagedList<SaleHomeBean>>> {
        // Pages are requested 20 items at a time, from the `pageSize` field.
        return dataConvertResponse<SaleHomeBean>(SaleHomeDataSourceFactory(accountId), pageSize)
    }
    /**     * 添加客户     */
    fun insertComCustomer(customerName:String,customerTypeId:String, livedata: MutableLiveData<NetStateResponse<SaleRecordBean>>) {
        // The new customer comes back as one `SaleRecordBean`.
        dataConvertResponse<SaleRecordBean>({
            service.insertComCustomer(customerName,customerTypeId, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**     * 分页获取销售出单已完成的出单任务 */
    fun pageSaleHomeOrder(accountId: String?): MutableLiveData<NetStateResponse<PagedList<SaleHomeBean>>> {
        // Uses the same page size of 20 as `pageSaleHome`, but a different factory.
        return dataConvertResponse<SaleHomeBean>(SaleHomeOrderDataSourceFactory(accountId), pageSize)
    }

    /**     * 根据出库状态 查询出库的产品     */
    fun querySaleOutByState(id: String?, state: Int, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleOutDataBean>>>) {
        dataConvertResponse<ArrayList<SaleOutDataBean>>({
            // `state` is a non-null `Int` and selects which outbound items are returned. This list
            // result goes through the plain `callback`, as the FIFO and outbound-item queries
            // below also do.
            service.queryOutboundData(id, state, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**     * 根据单号、出库来源类型、条码 查询FIFO     */
    fun queryFifoByBarcode(billNo: String?, outboundSourceType:Int,barcode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleFifoBean>>>) {
        dataConvertResponse<ArrayList<SaleFifoBean>>({
            // The source type is required, while the bill number and barcode may be null.
            service.queryFifoRecords(billNo,outboundSourceType, barcode, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**     * 根据出库状态、  查询出库的产品     */
    fun querySaleOutDataById(id: String?, state: Int, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleOutDataBean>>>) {
        dataConvertResponse<ArrayList<SaleOutDataBean>>({
            // Takes the same arguments as `querySaleOutByState` but calls a different API method.
            service.queryOutboundItems(id, state, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**     * 分页查询出货记录     */
    fun pageSaleShipRecordsOfType2(saleId: String?,  regionCode: String?,shipAddress:String?, pageSize: Int, carrierName: String?, trackingNo: String?,  status: Int): MutableLiveData<NetStateResponse<PagedList<SaleRecordBean>>> {
        // The `pageSize` parameter hides the field, so it goes to the factory while
        // `this.pageSize` (20) configures the `PagedList`. The ship type is fixed at 2. For
        // example, passing 50 gives the factory 50 and type 2, while the list still pages by 20.
        return dataConvertResponse<SaleRecordBean>(SaleShipDataSourceFactory(saleId,regionCode,shipAddress,2 , pageSize, carrierName, trackingNo,  status), this.pageSize)
    }
    fun pageSaleShipRecordsOfType1(saleId: String?,  regionCode: String?,shipAddress:String?, pageSize: Int, carrierName: String?, trackingNo: String?,  status: Int): MutableLiveData<NetStateResponse<PagedList<SaleRecordBean>>> {
        // Identical to the type-2 variant except that the factory receives ship type 1.
        return dataConvertResponse<SaleRecordBean>(SaleShipDataSourceFactory(saleId,regionCode,shipAddress,1 , pageSize, carrierName, trackingNo,  status), this.pageSize)
    }

    /**    * 分页查询即时库存     */
    fun pageStockAccountRecords(data: QueryStockBean): MutableLiveData<NetStateResponse<PagedList<StockAccountRecordBean>>> {
        // All filter values travel inside one `QueryStockBean`, so the factory builds its requests
        // from that object.
        return dataConvertResponse<StockAccountRecordBean>(SaleStockDataSourceFactory(data), pageSize)
    }

    /**     * 查询即时库存     */
    fun queryStockAccountsByShop(saleShopId:String,barcode: String?,storageLocationId:String?,outboundSourceType:Int,livedata: MutableLiveData<NetStateResponse<ArrayList<StockAccountRecordBean>>>) {
        dataConvertResponse<ArrayList<StockAccountRecordBean>>({
            // `saleShopId` is non-null here, while the barcode and location may be null. The
            // variant below that takes shop and material together accepts a null shop.
            service.queryStockAccountsByShip(saleShopId,barcode,storageLocationId,outboundSourceType, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }
    /**     * 查询即时库存     */
    fun queryStockAccountsByMaterial(materialId:String?,barcode: String?,storageLocationId:String?,outboundSourceType:Int,livedata: MutableLiveData<NetStateResponse<ArrayList<StockAccountRecordBean>>>) {
        dataConvertResponse<ArrayList<StockAccountRecordBean>>({
            // Filters stock by material instead of by shop. The other arguments match the shop
            // query.
            service.queryStockByMaterial(materialId,barcode,storageLocationId,outboundSourceType, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }
    /**     * 查询即时库存     */
    fun queryStockAccountsByShopMaterial(saleShopId:String?,materialId:String?,barcode: String?,storageLocationId:String?,outboundSourceType:Int,livedata: MutableLiveData<NetStateResponse<ArrayList<StockAccountRecordBean>>>) {
        dataConvertResponse<ArrayList<StockAccountRecordBean>>({
            // Combines the shop and material filters, and both may be null.
            service.queryStockDetails(saleShopId,materialId,barcode,storageLocationId,outboundSourceType, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    /**     * 获取扫码后的相关信息     */
    fun scanGetAccount(storageLocationCode: String?, livedata: MutableLiveData<NetStateResponse<SaleRecordBean>>) {
        dataConvertResponse<SaleRecordBean>({
            // The scanned location code resolves to a single `SaleRecordBean`.
            service.scanGetAccount(storageLocationCode, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**     * 保存签出记录     */
    fun saveSaleRecord(bean: SaleRecordBean, livedata: MutableLiveData<NetStateResponse<String>>) {
        dataConvertResponse<String>({
            // Success delivers a `String` result rather than a bean.
            service.saveRecord(bean, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**     * 根据单号获取所有签出记录     */
    fun getSaleRecordByBillNo(billNo: String?, livedata: MutableLiveData<NetStateResponse<SaleRecordBean>>) {
        dataConvertResponse<SaleRecordBean>({
            // Fetches by bill number into a single `SaleRecordBean`.
            service.getRecordByBillNo(billNo, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**    * 根据单号获取详情     */
    fun getSaleRecordByCode(billNo: String?, livedata: MutableLiveData<NetStateResponse<SaleRecordBean>>) {
        dataConvertResponse<SaleRecordBean>({
            // Uses the same argument and result types as `getSaleRecordByBillNo` but calls the
            // API's bill-detail request.
            service.getBillDetail(billNo, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**提交物料申请 */
    fun requestMaterial(requestBean: MaterialReqBean, livedata: MutableLiveData<NetStateResponse<SaleRecordBean>>) {
        dataConvertResponse<SaleRecordBean>({
            // The response is a single `SaleRecordBean`.
            service.submitMaterialRequest(requestBean, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**批量更新状态*/
    fun updateSaleStatus(ids: ArrayList<String>?, status: Boolean?, sourceType: Int?, livedata: MutableLiveData<NetStateResponse<Any>>) {
        dataConvertResponse<Any>({
            // The id list, status flag and source type are all nullable and forwarded unchanged.
            // The result type is `Any`, so callers only learn whether the call succeeded.
            service.updateStatusBatch(ids, status, sourceType, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**提交出库单确认请求**/
    fun submitSaleOut(requestBean: SaleOutSubmitReqBean, livedata: MutableLiveData<NetStateResponse<ArrayList<SaleRecordBean>>>){
        dataConvertResponse<ArrayList<SaleRecordBean>>({
            // Confirmation returns a list of records, delivered through `listCallback`.
            service.submitSaleOut(requestBean, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }


}
