/*
 * Wraps each purchase-return network call and paged list in observable results for the UI layer.
 * Every non-paged method builds a callback around the caller's MutableLiveData, passes
 * `ResponseCallbacks.single` for one object or `ResponseCallbacks.list` for an ArrayList, and
 * hands the api call as a lambda to the inherited `dataConvertResponse` together with that same
 * LiveData. The paged methods instead build a data-source factory from the request and return the
 * LiveData that `dataConvertResponse` produces for it. All requests go through one lazily created
 * `PurReturnRepository` held in `api`.
 */
package com.fennomex.pda.purreturn.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList

import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.PopAddBaseBean
import com.fennomex.pda.purreturn.models.BarcodeRespBean
import com.fennomex.pda.purreturn.models.MaterialRespBean
import com.fennomex.pda.purreturn.models.PurInfoReqBean
import com.fennomex.pda.purreturn.models.PurInfoRespBean
import com.fennomex.pda.purreturn.models.PurReturnReqBean
import com.fennomex.pda.purreturn.models.PurchaseOrderRespBean
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean
import com.fennomex.pda.purreturn.models.RecordFilterReqBean
import com.fennomex.pda.purreturn.models.RecordRespBean
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.models.StorageLocationRespBean
import com.fennomex.pda.purreturn.models.WarehourseRespBean
import com.fennomex.pda.purreturn.paging.ReceiveDataSourceFactory
import com.fennomex.pda.purreturn.paging.RecordDataSourceFactory
import com.fennomex.pda.purreturn.paging.StockDataSourceFactory
import com.fennomex.pda.purreturn.paging.StockDataSourceFactoryV2
import com.fennomex.pda.purreturn.paging.StockReturnDataSourceFactory

import java.util.ArrayList

/**
 * Holds no per-request state. The results live only in the LiveData objects that callers pass in
 * or receive back, so one instance can serve many screens.
 */
class PurReturnRepository2 : DataRepository() {

    //-------------------------------------------
    //region NetApi仓库
    //-------------------------------------------
    private val api by lazy { PurReturnRepository() }
    fun loadPurInfo(reqBean: PurInfoReqBean,livedata: MutableLiveData<NetStateResponse<PurInfoRespBean>>) {
        // The call is passed as a lambda rather than made directly, so `dataConvertResponse`
        // controls when the request runs. The callback and `dataConvertResponse` both get the same
        // `livedata`, so the caller observes one object for the outcome.
        dataConvertResponse(body = {api.fetchPurInfo(reqBean,ResponseCallbacks.single(livedata))},livedata)
    }
    fun loadPurInfoDetail(reqBean: PurInfoReqBean,livedata: MutableLiveData<NetStateResponse<PurInfoRespBean>>) {
        dataConvertResponse(body = {api.fetchPurInfoByMaterial(reqBean,ResponseCallbacks.single(livedata))},livedata)
    }
    fun loadStockInfo(reqBean: StockReqBean,livedata: MutableLiveData<NetStateResponse<StockInfoRespBean>>){
        dataConvertResponse(body = {api.searchStock(reqBean,ResponseCallbacks.single(livedata))},livedata)
    }
    /**
     * `isScan` is forwarded unchanged to the api. It lets the same method serve both scanned and
     * typed keys without any branching here.
     */
    fun searchStockByKey(key: String?, isScan:Boolean, livedata: MutableLiveData<NetStateResponse<ArrayList<StockInfoRespBean>>>){
        dataConvertResponse(body = {api.searchStockByCodeOrName(key,isScan, ResponseCallbacks.list(livedata))},livedata)
    }
    fun queryKeys(key:String?, livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>){
        dataConvertResponse(body = {api.searchNameSuggestions(key, ResponseCallbacks.list(livedata))},livedata)
    }
    /**
     * A null name is passed through as is. This method does no trimming or empty check, so any
     * filtering is left to the api call.
     */
    fun fuzzyMaterial(furryName:String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MaterialRespBean>>>){
        dataConvertResponse(body = {api.fuzzyMaterial(furryName, ResponseCallbacks.list(livedata))},livedata)
    }
    fun fuzzyStorageLocation(furryName:String?, livedata: MutableLiveData<NetStateResponse<ArrayList<StorageLocationRespBean>>>){
        dataConvertResponse(body = {api.fuzzyStorageLocation(furryName, ResponseCallbacks.list(livedata))},livedata)
    }
    
    /**
     * `isExact` is forwarded unchanged. A single method covers both exact and fuzzy order lookup.
     */
    fun searchPurchaseOrders(key:String?, isExact:Boolean, livedata: MutableLiveData<NetStateResponse<ArrayList<PurchaseOrderRespBean>>>){
        dataConvertResponse(body = {api.searchPurchaseOrders(key,isExact,ResponseCallbacks.list(livedata))},livedata)
    }
    /**
     * 根据key 请求名称列表
     */
    fun searchNames(key:String?, isExact: Boolean, livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>) {
        dataConvertResponse(body = {api.searchNameOrCodeList(key,isExact, ResponseCallbacks.list(livedata))},livedata)
    }
    /**
     * 由fuzzyName请求根据条码查询
     */
    fun searchBarcodes(furryName:String?, livedata: MutableLiveData<NetStateResponse<ArrayList<BarcodeRespBean>>>) {
        dataConvertResponse(body = {api.searchBarcodes(furryName,ResponseCallbacks.list(livedata))},livedata)
    }
    /**
     * 由fuzzyName 和 barcode 查询库存
     */
    fun searchStockByBarcode(fuzzyName:String?,barcode:String?,
                             livedata: MutableLiveData<NetStateResponse<ArrayList<StockInfoRespBean>>>) {
        dataConvertResponse(body = {api.searchStockByNameAndBarcode(fuzzyName,barcode,ResponseCallbacks.list(livedata))},livedata)
    }
    /**
     * 由fuzzyNameCode查询
     */
    fun searchPopNames(fuzzyNameCode :String?,livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>){
        dataConvertResponse(body = { api.searchPopAddBase(fuzzyNameCode,ResponseCallbacks.list(livedata))},livedata)
    }
    /**
     * 由fuzzyName获取仓库
     */
    fun searchWarehouses(furryName:String?,livedata: MutableLiveData<NetStateResponse<ArrayList<WarehourseRespBean>>>){
        dataConvertResponse(body = {api.searchWarehouses(furryName,ResponseCallbacks.list(livedata))},livedata)
    }

    //endregion

    //-------------------------------------------
    //region Paging 仓库
    //-------------------------------------------
    fun pagedReceive(reqBean:PurInfoReqBean) : MutableLiveData<NetStateResponse<PagedList<QueryPurInfoRespBean>>>{
        // Each call builds a new factory from `reqBean` and returns a new LiveData. To change the
        // filter, call again and observe the newly returned object rather than the old one.
        return dataConvertResponse(ReceiveDataSourceFactory(reqBean))
    }

    fun pagedRecords(reqBean: RecordFilterReqBean): MutableLiveData<NetStateResponse<PagedList<RecordRespBean>>> {
        return dataConvertResponse(RecordDataSourceFactory(reqBean))
    }
    fun pagedStock(reqBean: StockReqBean) : MutableLiveData<NetStateResponse<PagedList<StockInfoRespBean>>>{
        return dataConvertResponse(StockDataSourceFactory(reqBean))
    }
    fun loadStockFirstPage(reqBean: StockReqBean, livedata: MutableLiveData<NetStateResponse<ArrayList<StockInfoRespBean>>>) {
        // Makes one request with the fixed arguments 10 and 1 and delivers a plain ArrayList
        // instead of a PagedList. No later pages are loaded through this method.
        dataConvertResponse(body = {api.searchStockDetailPage(reqBean,10,1,ResponseCallbacks.list(livedata))},livedata)
    }
    fun pagedStockV2(reqBean: StockReqBean) : MutableLiveData<NetStateResponse<PagedList<StockInfoRespBean>>>{
        return dataConvertResponse(StockDataSourceFactoryV2(reqBean))
    }
    fun loadStockByType(reqBean: StockReqBean, queryType: Boolean,livedata: MutableLiveData<NetStateResponse<ArrayList<StockInfoRespBean>>>) {
        // This is the same single request with fixed 10 and 1, sent to `searchPurchaseStock` with
        // `queryType` forwarded unchanged. The result is one list, not a paged stream.
        dataConvertResponse(body = {api.searchPurchaseStock(reqBean,queryType,10,1,ResponseCallbacks.list(livedata))},livedata)
    }
    fun pagedStockReturn(reqBean: StockReqBean): MutableLiveData<NetStateResponse<PagedList<StockInfoRespBean>>> {
        // The request is the same `StockReqBean` as in `pagedStock` and `pagedStockV2`. Which
        // stock list comes back depends only on which factory class is built.
        return dataConvertResponse(StockReturnDataSourceFactory(reqBean))
    }
    fun submitRecord(data: RecordRespBean,livedata: MutableLiveData<NetStateResponse<String>>){
        // Delegates to `api.cancelRecord` with the whole record bean. The String reply is
        // delivered through a single-value callback.
        dataConvertResponse(body={api.cancelRecord(data, ResponseCallbacks.single(livedata))},livedata)
    }

    //endregion

    //-------------------------------------------
    //region Params请求
    //-------------------------------------------
    /**
     * 由fuzzyName获取原料品种
     */
    fun searchMaterials(furryName:String?,livedata: MutableLiveData<NetStateResponse<ArrayList<MaterialRespBean>>>){
        // Looks up materials through `searchMaterialsByCode`, whereas `fuzzyMaterial` above calls
        // `api.fuzzyMaterial`. The two methods fill the same result type from different api calls.
        dataConvertResponse(body = {api.searchMaterialsByCode( furryName,ResponseCallbacks.list(livedata))},livedata)
    }
    /**
     * 由storageLocationCode获取库位
     */
    fun loadStorageLocation(storageLocationCode :String? ,livedata: MutableLiveData<NetStateResponse<ArrayList<StorageLocationRespBean>>>){
        // A null code is forwarded unchanged. The result is always delivered as a list, even when
        // one location is expected.
        dataConvertResponse(body = {api.searchStorageLocationsByCode(storageLocationCode,ResponseCallbacks.list(livedata))},livedata)
    }
    /**
     * 由fuzzyName获取仓库
     */
    fun searchWarehouseNames(furryName:String?,livedata: MutableLiveData<NetStateResponse<ArrayList<WarehourseRespBean>>>){
        // This uses `searchWarehousesByCode`, whereas `searchWarehouses` uses `searchWarehouses`.
        // Both deliver a `WarehourseRespBean` list.
        dataConvertResponse(body = {api.searchWarehousesByCode(furryName,ResponseCallbacks.list(livedata))},livedata)
    }
    //endregion

    //-------------------------------------------
    //region 采购退料提交
    //-------------------------------------------
    fun submitPurReturn(reqBean: PurReturnReqBean , livedata: MutableLiveData<NetStateResponse<String>>) {
        // Sends the return through `api.submitReturn`. The String reply reaches `livedata` through
        // a single-value callback.
        dataConvertResponse(body = {api.submitReturn(reqBean,ResponseCallbacks.single(livedata))},livedata)
    }

    fun updatePurReturn(reqBean: PurReturnReqBean , livedata: MutableLiveData<NetStateResponse<String>>) {
        // This takes the same `PurReturnReqBean` as `submitPurReturn` but calls
        // `submitReturnWithSource`. Callers choose the api path by which of the two methods they
        // call.
        dataConvertResponse(body = {api.submitReturnWithSource(reqBean,ResponseCallbacks.single(livedata))},livedata)
    }
    //endregion
}
