/*
 * Exposes purchase-return screen data as LiveData holders, each wrapping a NetStateResponse, and
 * hands every load or submit call to one lazily created PurReturnRepository2. Most load methods
 * pass a fixed holder for the repository to fill, so the UI can observe the same object
 * throughout. The paged loaders instead replace their holder with one the repository returns, so
 * observers must be attached after those calls. The trailing members are aliases that reach the
 * same holders or loaders under other names, so a change to one holder shows through every alias
 * that returns it.
 */
package com.fennomex.pda.purreturn.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.PopAddBaseBean
import com.fennomex.pda.purreturn.repository.PurReturnRepository2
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

import java.util.ArrayList

class PurReturnViewModel : ViewModel(){

    /**
     * Built on first access, so a view model that never loads anything creates no repository;
     * every loader below shares this single instance.
     */
    private val repositoryLazy by lazy { PurReturnRepository2() }

    val vendorNames = MutableLiveData<NetStateResponse<ArrayList<String>>>()

    /**
     * Kept apart from vendorNames so a filtered and an unfiltered vendor search can be shown
     * together without overwriting each other; outside code can read it but not reassign it.
     */
    var vendorNamesFiltered = MutableLiveData<NetStateResponse<ArrayList<String>>>()
        private set

    val purchaseOrders = MutableLiveData<NetStateResponse<ArrayList<PurchaseOrderRespBean>>>()

    var purchaseOrdersFiltered = MutableLiveData<NetStateResponse<ArrayList<PurchaseOrderRespBean>>>()
        private set
    
    /**
     * Private, so outside code reaches it only through loadStockInfoListResult and stockInfoList.
     */
    private val stockInfos = MutableLiveData<NetStateResponse<ArrayList<StockInfoRespBean>>>()
    val purNumbers = MutableLiveData<NetStateResponse<ArrayList<String>>>()
    val purInfo = MutableLiveData<NetStateResponse<PurInfoRespBean>>()

    val purInfoDetail = MutableLiveData<NetStateResponse<PurInfoRespBean>>()
    val stockInfoPairs = MutableLiveData<NetStateResponse<ArrayList<StockInfoRespBean>>>()
    val stockInfo = MutableLiveData<NetStateResponse<StockInfoRespBean>>()
    /**
     * Reassigned by loadQueryPurInfoPages, so each load hands out a new object and the private
     * setter keeps only this class able to swap it.
     */
    var queryPurInfoPages = MutableLiveData<NetStateResponse<PagedList<QueryPurInfoRespBean>>>()
        private set
    /**
     * Written by loadStockPages, loadStockPagesSorted and loadStockPagesAll, so whichever of the
     * three ran last decides what this property holds.
     */
    var stockPages = MutableLiveData<NetStateResponse<PagedList<StockInfoRespBean>>>()
        private set

    /*库存结果集合*/
    var stockInfoResults = MutableLiveData<NetStateResponse<ArrayList<StockInfoRespBean>>>()
        private set

    /*过滤后的库存结果集合*/
    var filteredStockInfo = MutableLiveData<NetStateResponse<ArrayList<StockInfoRespBean>>>()
        private set
    /**
     * Fed by both submitReturn and submitReturnDraft, so an observer cannot tell from this holder
     * alone which of the two calls produced a result.
     */
    val returnResult = MutableLiveData<NetStateResponse<String>>()
    var recordPages = MutableLiveData<NetStateResponse<PagedList<RecordRespBean>>>()
        private set
    val recordResult = MutableLiveData<NetStateResponse<String>>()
    /**
     * Private, and read back through getBarcodesResult, fuzzyBarcodeState and barcodeListState,
     * which all return this same object.
     */
    private val barcodes = MutableLiveData<NetStateResponse<ArrayList<BarcodeRespBean>>>()

    private val materials = MutableLiveData<NetStateResponse<ArrayList<MaterialRespBean>>>()

    /*物料搜索结果*/
    var materialsResult = MutableLiveData<NetStateResponse<ArrayList<MaterialRespBean>>>()
        private set

    private val storageLocations = MutableLiveData<NetStateResponse<ArrayList<StorageLocationRespBean>>>()

    var storageLocationsResult = MutableLiveData<NetStateResponse<ArrayList<StorageLocationRespBean>>>()
        private set

    /*仓库(库存地点)数据*/
    private val warehouses = MutableLiveData<NetStateResponse<ArrayList<WarehourseRespBean>>>()

    var warehousesResult = MutableLiveData<NetStateResponse<ArrayList<WarehourseRespBean>>>()
        private set

    /**
     * Read back through getPopAddItems and vendorNamesFilteredPopItems, which return this same
     * object.
     */
    private val popAddItems = MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()

    fun loadQueryPurInfoPages(reqBean: PurInfoReqBean) {
        // Replaces the holder instead of posting into it: anything still observing the previous
        // queryPurInfoPages object receives nothing from this load, so observers must read the
        // property again after this call.
        queryPurInfoPages = repositoryLazy.pagedReceive(reqBean)
    }


    fun loadRecordPages(reqBean: RecordFilterReqBean) {
        recordPages = repositoryLazy.pagedRecords(reqBean)
    }


    fun loadStockPages(reqBean: StockReqBean) {
        stockPages = repositoryLazy.pagedStock(reqBean)
    }

    fun loadStockInfo(reqBean: StockReqBean) {
        // Unlike the paged stock loaders, this fills the fixed stockInfoResults holder, so
        // existing observers keep receiving its results.
        repositoryLazy.loadStockFirstPage(reqBean, stockInfoResults)
    }

    fun loadStockPagesSorted(reqBean: StockReqBean) {
        stockPages = repositoryLazy.pagedStockV2(reqBean)
    }

    /**
     * 根据条件过滤库存
     */
    fun loadFilteredStockInfo(reqBean: StockReqBean,queryPartial: Boolean) {
        // queryPartial is passed through unchanged; results land in filteredStockInfo, which is
        // separate from stockInfoResults, so a filtered list never overwrites the unfiltered one.
        repositoryLazy.loadStockByType(reqBean,queryPartial, filteredStockInfo)
    }

    fun loadStockPagesAll(reqBean: StockReqBean) {
        stockPages = repositoryLazy.pagedStockReturn(reqBean)
    }


    fun submitRecord(data: RecordRespBean) {
        repositoryLazy.submitRecord(data, recordResult)
    }


    fun loadMaterials(query: String?) {
        repositoryLazy.searchMaterials(query, materialsResult)
    }

    fun loadStorageLocations(matCode: String?) {
        repositoryLazy.loadStorageLocation(matCode, storageLocationsResult)
    }

    fun loadWarehouses(keyWord: String?) {
        repositoryLazy.searchWarehouseNames(keyWord, warehousesResult)
    }

    fun submitReturn(reqBean: PurReturnReqBean) {
        repositoryLazy.submitPurReturn(reqBean, returnResult)
    }


    fun submitReturnDraft(reqBean: PurReturnReqBean) {
        // Posts into the same returnResult as submitReturn, so a draft update and a final submit
        // report through one holder.
        repositoryLazy.updatePurReturn(reqBean, returnResult)
    }

    fun loadPurInfo(reqBean: PurInfoReqBean) {
        repositoryLazy.loadPurInfo(reqBean,purInfo)
    }

    fun loadPurInfoDetail(reqBean: PurInfoReqBean) {
        repositoryLazy.loadPurInfoDetail(reqBean,purInfoDetail)
    }

    /**
     * These return the same holders that loadPurInfoDetail and loadPurInfo fill; they carry data
     * only after the matching load call.
     */
    fun loadPurInfoDetailResult() = purInfoDetail
    fun loadPurInfoResult() = purInfo

    fun loadStockInfoById(stockReqBean: StockReqBean) {
        repositoryLazy.loadStockInfo(stockReqBean,stockInfo)
    }

    fun loadStockInfoResult() = stockInfo

    /**
     * isBarcode is forwarded so the repository decides how baseNum is matched; results go to the
     * private stockInfos, not to stockInfoPairs.
     */
    fun loadStockInfoList(baseNum: String?, isBarcode: Boolean) {
        repositoryLazy.searchStockByKey(baseNum,isBarcode, stockInfos)
    }
    fun loadStockInfoListResult() = stockInfos

    fun loadPurNumbers(query: String?) {
        repositoryLazy.queryKeys(query,purNumbers)
    }

    fun getPurNumbersResult() = purNumbers

    /**
     * isFiltered both picks the target holder and is forwarded to the repository. For example,
     * loadPurchaseOrders(k, true) writes only to purchaseOrdersFiltered and leaves purchaseOrders
     * unchanged, so both result sets stay intact.
     */
    fun loadPurchaseOrders(keyWord: String?, isFiltered: Boolean) {
        if (isFiltered) repositoryLazy.searchPurchaseOrders(keyWord,isFiltered, purchaseOrdersFiltered)
        else repositoryLazy.searchPurchaseOrders(keyWord,isFiltered, purchaseOrders)
    }

    /**
     * Same split as loadPurchaseOrders: true fills vendorNamesFiltered, false fills vendorNames.
     */
    fun loadVendorNames(keyWord: String?, isFiltered: Boolean) {
        if (isFiltered) repositoryLazy.searchNames(keyWord,isFiltered, vendorNamesFiltered)
        else repositoryLazy.searchNames(keyWord,isFiltered, vendorNames)
    }

    fun loadBarcodes(keyWord: String?) {
        repositoryLazy.searchBarcodes(keyWord, barcodes)
    }

    fun getBarcodesResult() = barcodes

    /**
     * Fuzzy searches fill the private materials and storageLocations holders, which are read
     * through fuzzyMaterialState and fuzzyStorageLocationState. loadMaterials and
     * loadStorageLocations fill the separate …Result holders, so the two kinds of search never
     * share results.
     */
    fun fuzzyMaterial(matCode: String?) {
        repositoryLazy.fuzzyMaterial(matCode,materials)
    }

    fun fuzzyStorageLocation(slCode: String?) {
        repositoryLazy.fuzzyStorageLocation(slCode,storageLocations)
    }

    val fuzzyMaterialState: MutableLiveData<NetStateResponse<ArrayList<MaterialRespBean>>> get() {
        return this.materials
    }

    val fuzzyStorageLocationState: MutableLiveData<NetStateResponse<ArrayList<StorageLocationRespBean>>> get() {
        return this.storageLocations
    }

    /**
     * matCode and purNum are forwarded in that order; results go to stockInfoPairs, so they never
     * mix with the key search in stockInfos.
     */
    fun loadStockInfoByPair(matCode: String?, purNum: String?) {
        repositoryLazy.searchStockByBarcode(matCode, purNum, stockInfoPairs)
    }


    fun loadPopItems(keyWord: String?) {
        repositoryLazy.searchPopNames(keyWord,popAddItems)
    }

    fun getPopAddItems() = popAddItems

    /**
     * Fills the private warehouses holder, whereas loadWarehouses fills warehousesResult, so the
     * two warehouse searches keep separate results.
     */
    fun loadWarehouseList(keyWord: String?) {
        repositoryLazy.searchWarehouses(keyWord,warehouses)
    }

    fun getWarehouseList() = warehouses

    /**
     * From here on the members add no behaviour: each forwards to a loader above or returns one of
     * the holders. Paired names such as queryWarehouse and queryWarehouseId start the same search
     * and feed the same holder.
     */
    val stockInfoList get() = stockInfos
    val vendorNamesFilteredPopItems get() = popAddItems
    fun submitPurReturn(reqBean: PurReturnReqBean) = submitReturn(reqBean)
    fun fuzzyBarcode(keyWord: String?) = loadBarcodes(keyWord)
    val fuzzyBarcodeState get() = barcodes
    val barcodeListState get() = barcodes
    fun fuzzyWarehouse(keyWord: String?) = loadWarehouseList(keyWord)
    val fuzzyWarehouseState get() = warehouses
    /**
     * Without the JvmName, this getter would compile to getWarehouseList and clash with the
     * getWarehouseList() function above; Java callers see warehouseListState instead.
     */
    @get:JvmName("warehouseListState") val warehouseList get() = warehouses
    fun queryWarehouse(keyWord: String?) = loadWarehouses(keyWord)
    fun queryWarehouseId(keyWord: String?) = loadWarehouses(keyWord)
    val queryWarehouseState get() = warehousesResult
    val warehouseIdList get() = warehousesResult
    fun queryStorageLocation(code: String?) = loadStorageLocations(code)
    fun queryStorageLocationId(code: String?) = loadStorageLocations(code)
    val queryStorageLocationState get() = storageLocationsResult
    val storageLocationIdList get() = storageLocationsResult
    fun queryMaterial(code: String?) = loadMaterials(code)
    fun queryMaterialId(code: String?) = loadMaterials(code)
    val queryMaterialState get() = materialsResult
    val materialIdList get() = materialsResult
    fun queryPurchaseOrder(keyWord: String?, isFiltered: Boolean) = loadPurchaseOrders(keyWord, isFiltered)
    val purchaseOrderList get() = purchaseOrders
    val purchaseOrderFill get() = purchaseOrdersFiltered
    /**
     * Starts the vendor-name search, so with isFiltered false its results are exactly what
     * stringList returns.
     */
    fun queryReceiveNo(keyWord: String?, isFiltered: Boolean) = loadVendorNames(keyWord, isFiltered)
    val stringList get() = vendorNames
}
