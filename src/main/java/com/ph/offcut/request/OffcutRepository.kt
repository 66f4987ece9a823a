/*
 * Exposes the by-product network calls to callers as LiveData. Each method passes a call on one
 * lazily created OffcutRequest to the inherited dataConvertResponse, together with the caller's
 * MutableLiveData, and that LiveData then receives NetStateResponse updates. listCallback is used
 * where the request returns a PHArrayListRespBean but the LiveData holds a plain ArrayList, and
 * callback is used where the two types match. Paged stock records work differently: a source
 * factory and the page size go to a dataConvertResponse overload that creates and returns the
 * LiveData itself.
 */
package com.ph.offcut.request

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList

import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.offcut.models.BatchData
import com.ph.offcut.models.FlowCardData
import com.ph.offcut.models.MaterialData
import com.ph.offcut.models.OffcutEditBean
import com.ph.offcut.models.OffcutRecordBean
import com.ph.offcut.models.ProcessData
import com.ph.offcut.models.StorageLocationData
import com.ph.offcut.paging.OffcutRecordSourceFactory

import java.util.ArrayList

class OffcutRepository : DataRepository() {
    /**
     * Created on the first getRequest call and then shared by every method.
     */
    private val requestLazy = lazy { OffcutRequest() }
    /**
     * Applies only to the paged stock records; the fuzzy searches in OffcutRequest set their own
     * page size of 10.
     */
    private val pageSize = 20

    fun fetchBatches(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<BatchData>>>) {
        dataConvertResponse({
            getRequest().fetchBatches(fuzzyName, ResponseCallbacks.listCallback(livedata))
        }, livedata = livedata)
    }

    fun fetchFlowCards(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<FlowCardData>>>){
        dataConvertResponse({ getRequest().fetchFlowCards(fuzzyName, ResponseCallbacks.listCallback(livedata)) }, livedata = livedata)
    }

    /**
     * OffcutRequest sends the workOrderId argument under the flowCardId key.
     */
    fun fetchMaterials(
        fuzzyName: String?,
        workOrderId: String,
        livedata: MutableLiveData<NetStateResponse<ArrayList<MaterialData>>>
    ) {
        dataConvertResponse({
            getRequest().fetchMaterials(
                fuzzyName,
                workOrderId,
                ResponseCallbacks.callback(livedata)
            )
        }, livedata = livedata)
    }

    fun insertByproduct(bean: OffcutEditBean, livedata: MutableLiveData<NetStateResponse<String>>){
        dataConvertResponse({
            getRequest().insertByproduct(bean, ResponseCallbacks.callback(livedata))
        }, livedata = livedata)

    }

    fun fuzzyStorageLocation(
        fuzzyName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<StorageLocationData>>>
    ) {
        dataConvertResponse({
            getRequest().fuzzyStorageLocation(fuzzyName, ResponseCallbacks.listCallback(livedata))
        }, livedata = livedata)
    }

    /**
     * The arguments are passed on by position, so the three ids must stay in the order
     * workOrderId, materialId, flowcardId.
     */
    fun fetchProcesses(workOrderId: String, materialId: String, flowcardId: String,
                       livedata: MutableLiveData<NetStateResponse<ArrayList<ProcessData>>>){
        dataConvertResponse({
            getRequest().fetchProcesses(workOrderId, materialId, flowcardId, ResponseCallbacks.callback(livedata))
        }, livedata = livedata)
    }

    /**
     * Each call builds a new factory with fixed filters and returns a new LiveData. To change a
     * filter, call this method again and observe the object it returns.
     */
    fun fetchStockRecordsPaged(flowCardId: String?, materialId: String?, batchNo: String?
    ): MutableLiveData<NetStateResponse<PagedList<OffcutRecordBean>>> {
        val factory = OffcutRecordSourceFactory(flowCardId, materialId, batchNo)
        return dataConvertResponse(factory, pageSize)
    }

    fun repealStock(bean: OffcutRecordBean, livedata: MutableLiveData<NetStateResponse<String>>) {
        dataConvertResponse({
            getRequest().repealStock(bean, ResponseCallbacks.callback(livedata))
        }, livedata = livedata)
    }

    private fun getRequest(): OffcutRequest = requestLazy.value

}
