/*
 * Routes the screen's searches for storage locations, materials, stock accounts, warehouses and
 * barcodes to one DlRepository service, and builds paged record lists. Each non-paged method puts
 * the service call in a lambda and hands it, with the caller's LiveData, to the inherited
 * dataConvertResponse. The same LiveData is also wrapped by a ResponseCallbacks adapter, so the
 * result arrives in the object the caller passed in. List searches use listCallback and
 * single-record lookups use objectCallback. The two paged methods instead pass a data source
 * factory and the shared page size, and return the LiveData that dataConvertResponse gives back.
 */
package com.hp.displacement.repository2

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.hp.displacement.models.DlEditBean
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.paging.DlDataSourceFactory
import com.hp.displacement.repository.DlRepository
import com.hp.salesout.paging.DlStockDataSourceFactory
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks

/**
 * Inherits the dataConvertResponse overloads from DataRepository and keeps no state beyond the
 * service and the page size.
 */
class DisplacementRepository : DataRepository() {

    /**
     * Built on first use, then shared by every call made through this repository instance.
     */
    private val service by lazy { DlRepository() }

    /**
     * The name is sent as the code to the storage-location code search, and the resulting list is
     * delivered into liveData through listCallback.
     */
    fun queryRecordsByName(
        name: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.searchStorageLocationByCode(name, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    /**
     * Both keys go to the storage-location search in the order they are given here.
     */
    fun queryRecordsByNameAndBarcode(
        name: String?, barcode: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.searchStorageLocation(name, barcode, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    /**
     * Same shape as queryRecordsByName, but the name is used as a material code.
     */
    fun queryRecordsByNameAlt(
        name: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.searchMaterialByCode(name, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    /**
     * The name and barcode are sent together to the stock-account search by barcode.
     */
    fun queryRecordsByNameAndBarcodeAlt(
        name: String?, barcode: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.searchStockAccountByBarcode(name, barcode, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    fun queryRecordsByLocationAndBarcode(
        location: String?,
        code: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.searchStorageLocationByCodeAndBarcode(location, code, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    /**
     * Despite the parameter name, the value is used as a stock-account code, not a location.
     */
    fun queryRecordsByKeyword(
        location: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.searchStockAccountByCode(location, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    /**
     * The value is used as a warehouse code.
     */
    fun queryRecordsByKeywordAlt(
        location: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.searchWarehouseByCode(location, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    fun queryRecordsByNameAndBarcodeExt(
        name: String?, barcode: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.searchStorageLocationByName(name, barcode, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    fun fuzzyMaterial(
        vagueName: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.fuzzyMaterial(vagueName, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    fun fetchByName(
        name: String?,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.searchWarehouse(name, ResponseCallbacks.listCallback(liveData))
    }, liveData)


    /**
     * Uses objectCallback, so liveData receives one DlRecordBean rather than a list.
     */
    fun fetchRecordByBarcode(
        barCode: String?,
        liveData: MutableLiveData<NetStateResponse<DlRecordBean>>,
    ) = dataConvertResponse({
        service.queryBarcodeInfo(barCode, ResponseCallbacks.objectCallback(liveData))
    }, liveData)

    fun fetchRecordByBarcodeAndMaterial(
        barCode: String?, materialCode: String?,
        liveData: MutableLiveData<NetStateResponse<DlRecordBean>>,
    ) = dataConvertResponse({
        service.queryBarcodeByCodes(barCode, materialCode, ResponseCallbacks.objectCallback(liveData))
    }, liveData)

    fun fetchRecordByLocation(
        storageLocationId: String?, barcode: String?,
        liveData: MutableLiveData<NetStateResponse<DlRecordBean>>,
    ) = dataConvertResponse({
        service.getAccountLocation(storageLocationId, barcode, ResponseCallbacks.objectCallback(liveData))
    }, liveData)

    /**
     * The three keys are forwarded unchanged and in this order to the material-specific
     * account-location lookup.
     */
    fun fetchRecordByLocationAndMaterial(
        storageLocationId: String?,
        barcode: String?,
        materialCode: String?,
        liveData: MutableLiveData<NetStateResponse<DlRecordBean>>,
    ) = dataConvertResponse({
        service.getAccountLocationByMaterial(storageLocationId, barcode, materialCode,
            ResponseCallbacks.objectCallback(liveData))
    }, liveData)

    /**
     * Sends the whole edit bean, and the reply is typed as a list of records.
     */
    fun submitEdit(
        bean: DlEditBean,
        liveData: MutableLiveData<NetStateResponse<ArrayList<DlRecordBean>>>,
    ) = dataConvertResponse({
        service.insertStockMarkAdjust(bean, ResponseCallbacks.listCallback(liveData))
    }, liveData)

    /**
     * Passed as the page size by both paged methods, so a change here affects both lists.
     */
    private val pageSize = 20

    /**
     * A new factory is built on every call, with all seven arguments passed to DlDataSourceFactory
     * unchanged and in the same order.
     */
    fun pagedRecords(
        key: String?,
        value1: String?,
        value2: String?,
        tip: String?,
        hint: String?,
        hintEn: String?,
        pageType: Int,
    ): MutableLiveData<NetStateResponse<PagedList<DlRecordBean>>> =
        dataConvertResponse(DlDataSourceFactory(key, value1, value2, tip, hint, hintEn, pageType), pageSize)

    /**
     * The three goods fields go to the stock data source factory, which comes from another
     * package.
     */
    fun pagedStockRecords(
        goodsCode: String?, goodsName: String?, goodsNum: String?,
    ): MutableLiveData<NetStateResponse<PagedList<DlRecordBean>>> =
        dataConvertResponse(DlStockDataSourceFactory(goodsCode, goodsName, goodsNum), pageSize)


}
