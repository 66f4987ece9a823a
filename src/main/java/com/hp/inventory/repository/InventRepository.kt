/*
 * Wraps StockCountRepository calls for stock counting. The four search methods, submitEdit and
 * queryInventCount each pass a request lambda and a caller-owned MutableLiveData to the inherited
 * dataConvertResponse. Their results arrive asynchronously through that LiveData, never as a
 * return value. The four paging methods instead build a data source factory from their filter
 * arguments and return the paged LiveData that dataConvertResponse creates with a page size of 20.
 * One StockCountRepository instance is shared by all non-paging calls.
 */
package com.hp.inventory.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.hp.inventory.stockcount.repository.StockCountRepository
import com.hp.inventory.models.InventCountBean
import com.hp.inventory.models.InventEditBean
import com.hp.inventory.models.InventHomeBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.paging.InventDataSourceFactory
import com.hp.inventory.paging.InventHomeDataSourceFactory
import com.hp.inventory.paging.InventNotDataSourceFactory
import com.hp.inventory.paging.InventoryHistoryDataSourceFactory
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import java.util.ArrayList

/**
 * 盘点管理接口网络请求
 */
class InventRepository : DataRepository() {

    // 延迟初始化网络接口请求
    private val api: StockCountRepository by lazy {
        // Built on the first non-paging call, since the paging methods never touch api.
        StockCountRepository()
    }

    /**
     * Returns nothing: the searchScmPerson result reaches the caller's livedata through the list
     * callback, while dataConvertResponse runs the request with that same livedata.
     */
    fun queryByFurryName(
        furryName: String?
        , livedata: MutableLiveData<NetStateResponse<ArrayList<InventRecordBean>>>
    ) {
        dataConvertResponse({
            api.searchScmPerson(
                furryName
                , ResponseCallbacks.Converter.toListCallback(livedata)
            )
        }, livedata)
    }

    /**
     * Forwards furryName and type, either possibly null, to searchMaterial unchanged; the result
     * is delivered into livedata as in queryByFurryName.
     */
    fun queryByFurryNameAndType(
        furryName: String?
        , type: Int?
        , livedata: MutableLiveData<NetStateResponse<ArrayList<InventRecordBean>>>
    ) {
        dataConvertResponse({
            api.searchMaterial(
                furryName,
                type
                , ResponseCallbacks.Converter.toListCallback(livedata)
            )
        }, livedata)
    }

    /**
     * Same flow, searching stock accounts by furryName and barcode.
     */
    fun queryByFurryNameAndBarcode(
        furryName: String?
        , barcode: String?
        , livedata: MutableLiveData<NetStateResponse<ArrayList<InventRecordBean>>>
    ) {
        dataConvertResponse({
            api.searchStockAccountByBarcode(
                furryName
                , barcode
                , ResponseCallbacks.Converter.toListCallback(livedata)
            )
        }, livedata)
    }

    /**
     * Same flow, passing furryName, barcode and type to searchStorageLocation.
     */
    fun queryByFurryNameBarcodeAndType(
        furryName: String?
        , barcode: String?
        , type: Int?
        , livedata: MutableLiveData<NetStateResponse<ArrayList<InventRecordBean>>>
    ) {
        dataConvertResponse({
            api.searchStorageLocation(
                furryName
                , barcode
                , type
                , ResponseCallbacks.Converter.toListCallback(livedata)
            )
        }, livedata)
    }

    /**
     * Uses toCallback rather than toListCallback because this livedata holds a single Any result,
     * not a list.
     */
    fun submitEdit(
        bean: InventEditBean
        , livedata: MutableLiveData<NetStateResponse<Any>>
    ) {
        dataConvertResponse({
            api.submitCountingOrder(
                bean
                , ResponseCallbacks.Converter.toCallback(livedata)
            )
        }, livedata)
    }

    /**
     * Loads the count quantities for inventoryCodeId into livedata as one InventCountBean.
     */
    fun queryInventCount(
        inventoryCodeId: String?
        , livedata: MutableLiveData<NetStateResponse<InventCountBean>>
    ) {
        dataConvertResponse({
            api.loadCountDetailQuantity(
                inventoryCodeId
                , ResponseCallbacks.Converter.toCallback(livedata)
            )
        }, livedata)
    }

    /**
     * Page size shared by all four paging methods below.
     */
    private val pageSize = 20

    /**
     * Unlike the query methods, this returns the LiveData created by dataConvertResponse, so each
     * call yields a separate paged stream. The filters go to the factory in parameter order.
     */
    fun pageInventRecords(
        inventPerson: String?,
        materialId: String?,
        startDate: String?,
        endDate: String?,
        selectType: Int
    ): MutableLiveData<NetStateResponse<PagedList<InventRecordBean>>> = dataConvertResponse(
        InventDataSourceFactory(
            inventPerson,
            materialId,
            startDate,
            endDate,
            selectType
        ), pageSize
    )

    /**
     * Paged home list filtered only by accountId, which may be null.
     */
    fun pageInventHome(accountId: String?): MutableLiveData<NetStateResponse<PagedList<InventHomeBean>>> {
        return dataConvertResponse(InventHomeDataSourceFactory(accountId), pageSize)
    }

    /**
     * Takes the same filters as pageInventRecords plus storageLocationId and a non-null fuzzyName,
     * all forwarded to InventNotDataSourceFactory.
     */
    fun pageNotInventRecords(
        inventPerson: String?,
        materialId: String?,
        startDate: String?,
        endDate: String?,
        storageLocationId: String?,
        selectType: Int,
        fuzzyName: String
    ): MutableLiveData<NetStateResponse<PagedList<InventRecordBean>>> {
        return dataConvertResponse(
            InventNotDataSourceFactory(
                inventPerson,
                materialId,
                startDate,
                endDate,
                storageLocationId,
                selectType,
                fuzzyName
            ), pageSize
        )
    }

    /**
     * Paged history filtered by account, warehouse code, start date and a nullable status.
     */
    fun pageInventoryHistory(
        accountId: String?,
        warehouseCode: String?,
        startDate: String?,
        status: Int?
    ): MutableLiveData<NetStateResponse<PagedList<InventRecordBean>>> = dataConvertResponse(
        InventoryHistoryDataSourceFactory(
            accountId, warehouseCode, startDate, status
        ), pageSize
    )
}
