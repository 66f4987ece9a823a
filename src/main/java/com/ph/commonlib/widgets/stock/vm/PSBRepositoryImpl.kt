/*
 * Every public search has the same shape. It forwards its arguments to one PSBRemoteImpl method,
 * together with a callback built by ResponseCallbacks around the caller's LiveData, and runs that
 * call through DataRepository's dataConvertResponse with the same LiveData.
 */
package com.ph.commonlib.widgets.stock.vm

import androidx.lifecycle.MutableLiveData
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.BaseSaleRecordBean

/**
 * The stock filter panels' searches: each runs a PSBRemoteImpl request into the given LiveData.
 */
class PSBRepositoryImpl : DataRepository() {
    /**
     * The remote is created on the first search, not together with the repository.
     */
    private val remote by lazy { PSBRemoteImpl() }

    /**
     * call receives the list callback made for ld and must pass it on to the remote method; ld is
     * also handed to dataConvertResponse.
     */
    private fun list(
        ld: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>>,
        call: (com.ph.arch.lib.http.response.ResultCallBack<com.ph.arch.lib.common.business.http.PHArrayListRespBean<BaseSaleRecordBean>>) -> Unit
    ) = dataConvertResponse({ call(ResponseCallbacks.Companion.createListCallback(ld)) }, ld)

    fun flowCardScan(code: String?, ld: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>>) =
        list(ld) { remote.flowCardScan(code, it) }

    fun flowCardFuzzy(code: String?, ld: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>>) =
        list(ld) { remote.flowCardFuzzy(code, it) }

    fun fuzzyMROrder(code: String?, ld: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>>) =
        list(ld) { remote.fuzzyMROrder(code, it) }

    fun fuzzyMaterial(name: String?, ld: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>>) =
        list(ld) { remote.fuzzyMaterial(name, it) }

    /**
     * isScan goes to the remote unchanged; this is the only search with an extra flag.
     */
    fun pickingOrderFuzzy(code: String?, isScan: Boolean, ld: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>>) =
        list(ld) { remote.pickingOrderFuzzy(code, isScan, it) }

    fun fuzzyStockAccountBarcode(name: String?, ld: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>>) =
        list(ld) { remote.fuzzyStockAccountBarcode(name, it) }

    fun fuzzyStorageLocation(name: String?, ld: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>>) =
        list(ld) { remote.fuzzyStorageLocation(name, it) }

    fun fuzzyWorkOrder(code: String?, ld: MutableLiveData<NetStateResponse<ArrayList<BaseSaleRecordBean>>>) =
        list(ld) { remote.fuzzyWorkOrder(code, it) }

    /**
     * The one single-result search: it uses createCallback instead of createListCallback, so ld
     * carries one BaseSaleRecordBean rather than a list.
     */
    fun scanGetAccount(code: String?, ld: MutableLiveData<NetStateResponse<BaseSaleRecordBean>>) =
        dataConvertResponse({ remote.scanGetAccount(code, ResponseCallbacks.Companion.createCallback(ld)) }, ld)
}
