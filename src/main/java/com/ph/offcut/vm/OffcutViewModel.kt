/*
 * Exposes one LiveData per server query and hands it to OffcutRepository, created on first use,
 * which fills it with a NetStateResponse. Every loader except loadHistory reuses a fixed LiveData,
 * so observers stay attached across calls. loadHistory instead replaces historyState with a fresh
 * paged LiveData each time, so callers must move their observers to it.
 */
package com.ph.offcut.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.offcut.models.BatchData
import com.ph.offcut.models.FlowCardData
import com.ph.offcut.models.MaterialData
import com.ph.offcut.models.OffcutEditBean
import com.ph.offcut.models.OffcutRecordBean
import com.ph.offcut.models.ProcessData
import com.ph.offcut.models.StorageLocationData
import com.ph.offcut.request.OffcutRepository
import java.util.ArrayList

class OffcutViewModel : ViewModel() {
    private val repository by lazy { OffcutRepository() }
    val submitState: MutableLiveData<NetStateResponse<String>> = MutableLiveData()
    /**
     * A var because loadHistory reassigns it; an observer still attached to the old instance sees
     * none of the later pages.
     */
    var historyState = MutableLiveData<NetStateResponse<PagedList<OffcutRecordBean>>>()
    val revokeState: MutableLiveData<NetStateResponse<String>> = MutableLiveData()
    val flowCardState = MutableLiveData<NetStateResponse<ArrayList<FlowCardData>>>()
    val fuzzyMaterialState = MutableLiveData<NetStateResponse<ArrayList<MaterialData>>>()
    val processState = MutableLiveData<NetStateResponse<ArrayList<ProcessData>>>()
    val fuzzyStorageLocationState = MutableLiveData<NetStateResponse<ArrayList<StorageLocationData>>>()
    val batchState = MutableLiveData<NetStateResponse<ArrayList<BatchData>>>()


    fun loadFlowCards(flowCard: String?) {
        repository.fetchFlowCards(flowCard, flowCardState)
    }

    fun loadMaterials(flowCard: String?, workOrderId: String) {
        repository.fetchMaterials(flowCard, workOrderId, fuzzyMaterialState)
    }

    fun loadBatches(productCode: String?) {
        repository.fetchBatches(productCode, batchState)
    }

    fun fuzzyStorageLocation(murl: String?) {
        repository.fuzzyStorageLocation(murl, fuzzyStorageLocationState)
    }

    /**
     * 提交入库
     */
    fun submitEdit(bean: OffcutEditBean) {
        repository.insertByproduct(bean, submitState)
    }

    fun loadProcesses(flowCard: String?, billNo: String?, opsNo: String?) {
        // Null arguments become empty strings here, unlike the other loaders, which pass nulls
        // through: loadProcesses(null, "B1", null) sends "", "B1", "".
        repository.fetchProcesses(flowCard ?: "",
            billNo ?: "",
            opsNo ?: "",
            processState
        )
    }

    fun loadHistory(flowCard: String?, materialCode: String?, batchNo: String?) {
        historyState = repository.fetchStockRecordsPaged(flowCard, materialCode, batchNo)
    }

    fun revoke(bean: OffcutRecordBean) {
        // The outcome lands in revokeState, which the history screen observes to show a toast and
        // refresh its list.
        repository.repealStock(bean, revokeState)
    }
}
