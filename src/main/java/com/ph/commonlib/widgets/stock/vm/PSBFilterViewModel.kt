/*
 * Gives a screen one LiveData per lookup and forwards each query to PSBRepositoryImpl along with
 * the MutableLiveData meant to hold its NetStateResponse. Several scan and search actions share
 * one repository method but target different LiveData, so an observer can tell which action
 * produced a result. The work order and MR order pairs and the picking order pair work this way.
 */
package com.ph.commonlib.widgets.stock.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.BaseSaleRecordBean

/**
 * Method calls return nothing; results are read only through the state fields.
 */
class PSBFilterViewModel : ViewModel() {
    /**
     * Created lazily on the first lookup call, then shared by every method.
     */
    private val saleOutRepositoryImpl by lazy { PSBRepositoryImpl() }
    //搜索账号
    var fuzzyStockAccountBarcodeState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()

    //搜索库位
    var fuzzyStorageLocationState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()
    /**
     * Target of fuzzyMaterial.
     */
    var fuzzyMaterialState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()

    //扫描库位获取账号
    var scanGetAccountState: MutableLiveData<NetStateResponse<BaseSaleRecordBean>> =
        MutableLiveData()

    //生产工单扫描查询
    var scanWorkOrderState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()
    //生产工单模糊查询
    var fuzzyWorkOrderState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()


    /**
     * Target of flowcardOrderScan, which goes through flowCardScan instead of the flowCardFuzzy
     * call behind fuzzyFlowcardOrderState.
     */
    var flowcardOrderStateScan: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()

    //流转卡模糊查询
    var fuzzyFlowcardOrderState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()

    /**
     * Receives picking order results from pickingOrderScan, which passes true as the scan flag.
     */
    var pickingOrderState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()

    /**
     * Receives picking order results from fuzzyPickingOrder, which passes false as the scan flag.
     */
    var fuzzyPickingOrderState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()


    /**
     * Target of mrOrderScan.
     */
    var mrOrderState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()

    /**
     * Target of fuzzyMROrder; the query is identical to mrOrderScan's.
     */
    var fuzzyMROrderState: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>> =
        MutableLiveData()

    fun flowcardOrderScan(code: String) {
        saleOutRepositoryImpl.flowCardScan(code, flowcardOrderStateScan)
    }

    fun fuzzyFlowcardOrder(code: String) {
        saleOutRepositoryImpl.flowCardFuzzy(code, fuzzyFlowcardOrderState)
    }

    fun fuzzyMROrder(code: String) {
        saleOutRepositoryImpl.fuzzyMROrder(code, fuzzyMROrderState)
    }

    /**
     * 物料模糊搜索
     */
    fun fuzzyMaterial(fuzzyName: String?) {
        saleOutRepositoryImpl.fuzzyMaterial(fuzzyName, fuzzyMaterialState)
    }

    /**
     * 拣货单模糊搜索
     */
    fun fuzzyPickingOrder(code: String) {
        // Passing false is the only difference from pickingOrderScan apart from the target
        // LiveData.
        saleOutRepositoryImpl.pickingOrderFuzzy(code, false, fuzzyPickingOrderState)

    }

    /**
     * 账号模糊搜索
     */
    fun fuzzyStockAccountBarcode(fuzzyName: String?) {
        saleOutRepositoryImpl.fuzzyStockAccountBarcode(fuzzyName, fuzzyStockAccountBarcodeState)
    }

    /**
     * 库位模糊搜索
     */
    fun fuzzyStorageLocation(fuzzyName: String?) {
        saleOutRepositoryImpl.fuzzyStorageLocation(fuzzyName, fuzzyStorageLocationState)
    }

    /**
     * 生产工单模糊搜索
     */
    fun fuzzyWorkOrder(code: String) {
        saleOutRepositoryImpl.fuzzyWorkOrder(code, fuzzyWorkOrderState)
    }

    /**
     * MR单扫描查询
     */
    fun mrOrderScan(code: String) {
        // Makes the same repository call as fuzzyMROrder; only the LiveData that receives the
        // result differs.
        saleOutRepositoryImpl.fuzzyMROrder(code, mrOrderState)
    }

    /**
     * 拣货单扫描查询
     */
    fun pickingOrderScan(code: String) {
        // Passing true makes this the scan variant of the call made by fuzzyPickingOrder.
        saleOutRepositoryImpl.pickingOrderFuzzy(code, true, pickingOrderState)
    }

    /**
     * 扫描库位获取账号
     */
    fun scanGetAccount(storageLocationCode: String) {
        // Unlike the other lookups, this result is a single record rather than a list.
        saleOutRepositoryImpl.scanGetAccount(storageLocationCode, scanGetAccountState)
    }

    /**
     * 生产工单扫描查询
     */
    fun scanWorkOrderScan(code: String) {
        // Makes the same repository call as fuzzyWorkOrder, but writes to scanWorkOrderState.
        saleOutRepositoryImpl.fuzzyWorkOrder(code, scanWorkOrderState)
    }
}
