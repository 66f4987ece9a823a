/*
 * Gives UI-layer callers one entry point for querying, searching, editing and deleting stock
 * records, with each result sent back through a MutableLiveData of NetStateResponse. Most methods
 * pass DataRepository.dataConvertResponse a lambda that calls one StockRemoteRepository method,
 * together with the caller's LiveData. That remote call gets a callback built from the same
 * LiveData, so the response lands where the caller is observing. Results that are beans or plain
 * strings use ResponseCallbacks.callbackOf, and lists of beans use listCallbackOf. pagedRecords is
 * the exception: it returns its own paged LiveData, and the class keeps no other state besides the
 * lazy service and the page size.
 */
package app.pelteza.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.pick.remote.StockRemoteRepository
import com.hp.pm.paging.SwDataSourceFactory
import com.hp.sware.models.SwEditBean
import com.hp.sware.models.SwRecordBean
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.PopAddBaseBean

class SwRepository : DataRepository() {
    /**
     * Uses Kotlin's default synchronized lazy, so the remote repository is built on the first
     * getService call and every method then shares that one instance.
     */
    private val serviceLazy = lazy { StockRemoteRepository() }
    /**
     * Equals 20 in decimal and is used only by pagedRecords as the page size of the paged list.
     */
    private val pageSize = 0x14

    /**
     * Takes no query input; the remote result is written into the caller's LiveData through the
     * callbackOf callback.
     */
    fun loadSummary(livedata: MutableLiveData<NetStateResponse<String>>) {
        super.dataConvertResponse({ getService().queryState(ResponseCallbacks.callbackOf(livedata)) }, livedata)
    }

    fun loadMaterialDetail(materialId: String?, livedata: MutableLiveData<NetStateResponse<String>>) {
        super.dataConvertResponse({
            getService().queryByMaterial(materialId, ResponseCallbacks.callbackOf(livedata))
        }, livedata)
    }

    fun loadDetailById(id: String?, livedata: MutableLiveData<NetStateResponse<String>>) {
        super.dataConvertResponse({
            getService().fetchById(id, ResponseCallbacks.callbackOf(livedata))
        }, livedata)
    }

    /**
     * Arguments are forwarded unchanged, nulls included, and the list of ids comes back through
     * callbackOf rather than listCallbackOf. searchSourceIds has the same shape but calls
     * searchFlowCardIds instead.
     */
    fun searchIdsByName(id: String?, fuzzyName: String?, sourceType: Int, livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>) {
        super.dataConvertResponse({ getService().searchFlowCards(id, fuzzyName, sourceType, ResponseCallbacks.callbackOf(livedata)) }, livedata)
    }

    /**
     * Follows the list pattern shared by the fuzzy and search methods below: the search text is
     * forwarded as given, and listCallbackOf delivers an ArrayList of beans into the LiveData.
     */
    fun searchRecords(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().searchRecords(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    fun fuzzyMaterial(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().fuzzyMaterial(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    fun fuzzyStorageLocation(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().fuzzyStorageLocation(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    fun searchPopItems(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>) {
        super.dataConvertResponse({
            getService().searchPopItems(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    /**
     * Uses searchBatchNumbers; searchBatchRecords takes the same three filters but calls
     * searchBatchNumbersFiltered.
     */
    fun searchBatchIds(id: String?, fuzzyName: String?, batchNo: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>) {
        super.dataConvertResponse({ getService().searchBatchNumbers(id, fuzzyName, batchNo, ResponseCallbacks.callbackOf(livedata)) }, livedata)
    }

    fun searchRecordsByCode(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().searchFlowRecords(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    fun searchRecordsByName(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().searchMaterialRecords(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    /**
     * Sends the edit bean and warehouse id without the quantity flag. The two variants below also
     * forward checkQty.
     */
    fun submitEdit(bean: SwEditBean, warehouseId: String?, livedata: MutableLiveData<NetStateResponse<String>>) {
        super.dataConvertResponse({
            getService().saveStockEdit(bean, warehouseId, ResponseCallbacks.callbackOf(livedata))
        }, livedata)
    }

    fun submitEditChecked(bean: SwEditBean, warehouseId: String?, checkQty: Boolean, livedata: MutableLiveData<NetStateResponse<String>>) {
        super.dataConvertResponse({
            getService().submitStockRecord(bean, warehouseId, checkQty, ResponseCallbacks.callbackOf(livedata))
        }, livedata)
    }

    /**
     * Differs from submitEditChecked only in the remote method it calls,
     * submitStockRecordWithBarCode.
     */
    fun submitEditWithQty(bean: SwEditBean, warehouseId: String?, checkQty: Boolean, livedata: MutableLiveData<NetStateResponse<String>>) {
        super.dataConvertResponse({
            getService().submitStockRecordWithBarCode(bean, warehouseId, checkQty, ResponseCallbacks.callbackOf(livedata))
        }, livedata)
    }

    /**
     * Unlike the other methods, this one takes no LiveData argument and returns the observable.
     */
    fun pagedRecords(
        id: String?,
        fuzzyName: String?,
        batchNo: String?,
        sourceType: Int,
        status: Int?,
        furryName: String?,
        orderBy: String?
    ): MutableLiveData<NetStateResponse<PagedList<SwRecordBean>>> {
        // Each call builds a new SwDataSourceFactory from the seven filters, in this order, and
        // hands it to the paged overload of dataConvertResponse with pageSize 20. A changed filter
        // therefore needs a new call and a new observer, because the returned LiveData is tied to
        // this factory's filters.
        return super.dataConvertResponse<SwRecordBean>(
            SwDataSourceFactory(id, fuzzyName, batchNo, sourceType, status, furryName, orderBy), pageSize
        )
    }

    /**
     * Passes the whole record bean to updateStockRecord; the outcome arrives as a string response
     * in the LiveData.
     */
    fun submitRecord(bean: SwRecordBean, livedata: MutableLiveData<NetStateResponse<String>>) {
        super.dataConvertResponse({
            getService().updateStockRecord(bean, ResponseCallbacks.callbackOf(livedata))
        }, livedata)
    }

    fun deleteRecord(bean: SwRecordBean, livedata: MutableLiveData<NetStateResponse<String>>) {
        super.dataConvertResponse({
            getService().deleteStockRecord(bean, ResponseCallbacks.callbackOf(livedata))
        }, livedata)
    }

    /**
     * This single-record lookup uses callbackOf with a SwRecordBean type, not a list.
     */
    fun loadRecordByCard(cardNo: String?, livedata: MutableLiveData<NetStateResponse<SwRecordBean>>) {
        super.dataConvertResponse({
            getService().queryByCardNo(cardNo, ResponseCallbacks.callbackOf(livedata))
        }, livedata)
    }

    fun filterRecords(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().searchLocationByCode(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    fun queryRecords(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().searchMaterialByCode(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    fun searchBatchRecords(id: String?, fuzzyName: String?, batchNo: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>) {
        super.dataConvertResponse({ getService().searchBatchNumbersFiltered(id, fuzzyName, batchNo, ResponseCallbacks.callbackOf(livedata)) }, livedata)
    }

    fun queryRecordsByName(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().searchRecordsByCode(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    fun searchSourceIds(id: String?, fuzzyName: String?, sourceType: Int, livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>) {
        super.dataConvertResponse({ getService().searchFlowCardIds(id, fuzzyName, sourceType, ResponseCallbacks.callbackOf(livedata)) }, livedata)
    }

    fun queryByFurry(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().searchMaterialsByCode(furryName, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    /**
     * Passes the filter flag through unchanged to searchCurrentRecords, and filterByCode does the
     * same with searchCurrentRecordsAlt.
     */
    fun searchByCode(fuzzyCode: String?, filter: Boolean, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().searchCurrentRecords(fuzzyCode, filter, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    fun filterByCode(fuzzyCode: String?, filter: Boolean, livedata: MutableLiveData<NetStateResponse<ArrayList<SwRecordBean>>>) {
        super.dataConvertResponse({
            getService().searchCurrentRecordsAlt(fuzzyCode, filter, ResponseCallbacks.listCallbackOf(livedata))
        }, livedata)
    }

    /**
     * Every remote call goes through this accessor, so the service is only created once a method
     * actually needs it.
     */
    private fun getService(): StockRemoteRepository = serviceLazy.value
}
