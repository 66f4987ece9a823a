/*
 * Exposes stock searches and scans to the UI layer. Each method wraps a repository call in a
 * lambda and passes it, with the caller's MutableLiveData, to the inherited dataConvertResponse.
 * Results reach the LiveData through ResponseCallbacks. listCallback serves repository calls whose
 * callback takes the paged PHArrayListRespBean, while callback serves scans whose callback type
 * already matches the LiveData value. queryPaged instead builds an SiDataSourceFactory and returns
 * LiveData of a PagedList with page size 20.
 */
package com.hp.stock.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.hp.stock.models.SiEditBean
import com.hp.stock.models.SiRecordBean
import com.hp.stock.paging.SiDataSourceFactory
import com.hp.stock.repository.StockRepository
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks

/**
 * 库存VM
 *
 */
class StockViewModel : DataRepository() {
    /**
     * 库存仓库
     */
    private val repository: StockRepository by lazy {
        // Created on the first method call and shared by all later calls on this view model.
        StockRepository()
    }
    /**
     * Used only by queryPaged. The fuzzy searches keep the repository's fixed 10.
     */
    private val pageSize = 20

    /********搜索相关*****/
    fun fuzzyBarcode(name: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>) {
        // The repository call is passed as a lambda, not run here. listCallback adapts the
        // ArrayList LiveData to the repository's paged-wrapper callback type.
        dataConvertResponse({ repository.fuzzyBarcode(name, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun fuzzyBatchNo(name: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>) {
        dataConvertResponse({ repository.fuzzyBatchNo(name, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun fuzzyWarehouse(name: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>) {
        dataConvertResponse({ repository.fuzzyWarehouse(name, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    /************上滑加载更多相关**************/
    fun queryPaged(bean: SiEditBean?): MutableLiveData<NetStateResponse<PagedList<SiRecordBean>>> {
        // Each call builds a new factory from bean, so a changed filter means calling queryPaged
        // again and observing what it returns.
        val siDataSourceFactory = SiDataSourceFactory(bean)
        return dataConvertResponse(siDataSourceFactory, pageSize)
    }

    /***********物料*******************/
    fun fuzzyMaterial(name: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>) {
        dataConvertResponse({ repository.fuzzyMaterial(name, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    fun fuzzyStorageLocation(name: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>) {
        dataConvertResponse({ repository.fuzzyStorageLocation(name, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }

    /**********扫码*********************/
    fun scanMaterialByCode(code: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>) {
        // The scan endpoint returns a bare list, so callback is used instead of listCallback.
        dataConvertResponse({ repository.scanMaterialByCode(code, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    fun scanStorageLocationByCode(code: String?, livedata: MutableLiveData<NetStateResponse<SiRecordBean>>) {
        // The LiveData holds one SiRecordBean, matching the single-record storage-location scan.
        dataConvertResponse({ repository.scanStorageLocationByCode(code, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    fun scanWarehouseByCode(code: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>) {
        dataConvertResponse({ repository.scanWarehouseByCode(code, ResponseCallbacks.callback(livedata)) }, livedata)
    }

    /**********序列号*******************/
    fun findDateCodeBySerialNo(code: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>) {
        // The serial lookup returns the paged wrapper, so it uses listCallback like the fuzzy
        // searches.
        dataConvertResponse({ repository.findDateCodeBySerialNo(code, ResponseCallbacks.listCallback(livedata)) }, livedata)
    }


}
