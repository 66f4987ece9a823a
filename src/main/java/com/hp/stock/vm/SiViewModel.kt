/*
 * Each query method passes its argument and one private LiveData holder to StockViewModel, which
 * publishes the response there. The matching getter hands the same holder to the screen to
 * observe. The pairs are a/d for barcode, b/e for batch number, c/f for warehouse, q/l for serial,
 * p/k for warehouse scan, o/j for location scan and n/i for material scan. Paged records go
 * through a MediatorLiveData that is switched to each new query's source, so an observer attached
 * once keeps receiving results across filter changes.
 */
package com.hp.stock.vm

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.hp.stock.models.SiEditBean
import com.hp.stock.models.SiRecordBean
import com.hp.stock.viewmodel.StockViewModel
import com.ph.arch.lib.base.repository.NetStateResponse

/**
 * 库存查询VM: holds the screen's LiveData and hands each call to StockViewModel.
 */
class SiViewModel : ViewModel() {
    private val stock = StockViewModel()
    private val barcodeState = MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>()
    private val batchNoState = MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>()
    private val warehouseState = MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>()
    private val serialState = MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>()
    private val fuzzyStorageLocationState = MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>()
    private val fuzzyMaterialState = MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>()
    private val scanWarehouseState = MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>()
    /**
     * This is the only holder that carries a single record rather than a list.
     */
    private val scanLocationState = MutableLiveData<NetStateResponse<SiRecordBean>>()
    private val scanMaterialState = MutableLiveData<NetStateResponse<ArrayList<SiRecordBean>>>()
    private val pagedRecords = MediatorLiveData<NetStateResponse<PagedList<SiRecordBean>>>()
    /**
     * The query LiveData currently feeding pagedRecords; it is null before the first updateRecord
     * call.
     */
    private var pagedSource: LiveData<NetStateResponse<PagedList<SiRecordBean>>>? = null

    fun a(name: String?) = stock.fuzzyBarcode(name, barcodeState)
    fun b(name: String?) = stock.fuzzyBatchNo(name, batchNoState)
    fun c(name: String?) = stock.fuzzyWarehouse(name, warehouseState)
    fun q(code: String?) = stock.findDateCodeBySerialNo(code, serialState)
    fun p(code: String?) = stock.scanWarehouseByCode(code, scanWarehouseState)
    fun o(code: String?) = stock.scanStorageLocationByCode(code, scanLocationState)
    fun n(code: String?) = stock.scanMaterialByCode(code, scanMaterialState)
    fun fuzzyStorageLocation(name: String?) = stock.fuzzyStorageLocation(name, fuzzyStorageLocationState)
    fun fuzzyMaterial(name: String?) = stock.fuzzyMaterial(name, fuzzyMaterialState)

    fun d() = barcodeState
    fun e() = batchNoState
    fun f() = warehouseState
    fun l() = serialState
    fun k() = scanWarehouseState
    fun j() = scanLocationState
    fun i() = scanMaterialState
    fun getFuzzyStorageLocationState() = fuzzyStorageLocationState
    fun getFuzzyMaterialState() = fuzzyMaterialState

    /** Starts a new paged query with the bean's filters; getPagedRecords() then follows it. */
    fun updateRecord(bean: SiEditBean?) {
        // The previous query is detached first, so a late result for an old filter cannot
        // overwrite the new one.
        pagedSource?.let { pagedRecords.removeSource(it) }
        // Every emission of the new source is copied into pagedRecords; a null bean is passed to
        // queryPaged as it is.
        pagedSource = stock.queryPaged(bean).also { src -> pagedRecords.addSource(src) { pagedRecords.value = it } }
    }

    fun getPagedRecords() = pagedRecords
}
