/*
 * Wraps a remote stock service behind LiveData-based queries for records, storage locations,
 * serial numbers, status and edit submission. Each method passes dataConvertResponse a lambda that
 * starts one service request, plus the caller's LiveData; the request's callback is built from
 * that same LiveData, so results go to the LiveData the caller supplied instead of being returned.
 * List endpoints build their callback with createListCallback and single-value endpoints with
 * createCallback. listHistory is the exception: it returns a LiveData of paged history built from
 * a data source factory and the fixed page size.
 */
package app.stock.other.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.stock.remote.StockRemoteService
import com.hp.other.models.OwFilterEventBean
import com.hp.other.models.OwHistoryRecordBean
import com.hp.other.models.OwPrimaryEditBean
import com.hp.other.models.OwRecordBean
import com.hp.other.models.OwSubEditBean
import com.hp.other.models.SerialNumBean
import com.hp.other.paging.OwDataSourceFactory
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks

class RecordRepository : DataRepository() {

    /**
     * Created on first use by any query and then shared by every method of this repository
     * instance.
     */
    private val service by lazy { StockRemoteService() }
    /**
     * Used only by listHistory, where it sets how many history rows each page holds.
     */
    private val pageSize = 20

    /**
     * isBarCode is forwarded unchanged as an Int to searchMaterial; this class gives no meaning to
     * its values.
     */
    fun queryByNameAndBarCode(furryName: String?, isBarCode: Int, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchMaterial(furryName, isBarCode, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    fun queryByName(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchByName(furryName, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    /**
     * deptId may be null and is forwarded as is, alongside the name, to the department-scoped
     * search.
     */
    fun queryByNameAndDept(furryName: String?, deptId: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchByNameAndDept(furryName, deptId, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    fun queryByFuzzyName(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchByKeyword(fuzzyName, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    fun queryByNameAndSite(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchByAlias(furryName, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    // 模糊查询货位
    fun fuzzyStorageLocation(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.fuzzyStorageLocation(furryName, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    /**
     * pdaState and both edit beans go to submitBill in a single request; the reply is one
     * OwRecordBean, so the single-value callback is used.
     */
    fun submitEdit(pdaState: Int, primaryBean: OwPrimaryEditBean, subBean: OwSubEditBean, livedata: MutableLiveData<NetStateResponse<OwRecordBean>>) {
        dataConvertResponse({ service.submitBill(pdaState, primaryBean, subBean, ResponseCallbacks.createCallback(livedata)) }, livedata)
    }

    /**
     * Takes no input; the service's status reply arrives in the given LiveData as a String.
     */
    fun loadStrings(livedata: MutableLiveData<NetStateResponse<String>>) {
        dataConvertResponse({ service.fetchStatus(ResponseCallbacks.createCallback(livedata)) }, livedata)
    }

    // 获取序列号
    fun querySerialNumbers(qty: String?, materialId: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SerialNumBean>>>) {
        // Although the result type is an ArrayList, this uses createCallback, the factory the
        // single-object methods use, not createListCallback.
        dataConvertResponse({ service.requestSerialNumbers(qty, materialId, ResponseCallbacks.createCallback(livedata)) }, livedata)
    }

    /**
     * Unlike the search methods, the id here is non-null.
     */
    fun queryById(id: String, livedata: MutableLiveData<NetStateResponse<String>>) {
        dataConvertResponse({ service.fetchById(id, ResponseCallbacks.createCallback(livedata)) }, livedata)
    }

    fun queryByNameAndType(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchStorageByCode(furryName, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    fun queryByNameAndState(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchMaterialByCode(furryName, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    fun queryByNameAndStatus(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchByCode(furryName, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    /**
     * Same shape as queryByNameAndDept, but it goes to the code-based search with the department
     * id.
     */
    fun queryByNameAndOrg(furryName: String?, deptId: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchByCodeAndDept(furryName, deptId, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    fun queryByFuzzyNameAndSite(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchByCodeKeyword(fuzzyName, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    fun queryByNameAndRegion(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({ service.searchByCodeAlias(furryName, ResponseCallbacks.createListCallback(livedata)) }, livedata)
    }

    /**
     * A nullable filter is passed directly to a new OwDataSourceFactory, and each call returns a
     * fresh LiveData, so callers should observe the returned object rather than one they supply.
     */
    fun listHistory(bean: OwFilterEventBean?): MutableLiveData<NetStateResponse<PagedList<OwHistoryRecordBean>>> {
        return dataConvertResponse(OwDataSourceFactory(bean), pageSize)
    }
}
