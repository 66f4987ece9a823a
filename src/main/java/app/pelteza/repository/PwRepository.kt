/*
 * Gives callers one method per remote operation on records, materials, storage locations, cards
 * and stock entries, and each method forwards its arguments unchanged to one endpoint of a lazily
 * built PwRecordRepository. The non-paged methods pass the inherited dataConvertResponse a block
 * together with the caller's MutableLiveData, and the callback inside that block is built from the
 * same livedata. Paged methods instead build a data source factory and return livedata produced by
 * another dataConvertResponse overload, with one page size of 20. The lazy service is the only
 * state the calls share.
 */
package app.pelteza.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.pick.remote.PwRecordRepository
import com.hp.pm.paging.PwDataSourceFactory
import com.hp.pm.paging.PwDataSourceFactoryV2
import com.hp.pelteza.models.PwEditBean
import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.PopAddBaseBean
import java.util.ArrayList

class PwRepository : DataRepository() {

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first requests still share one
     * PwRecordRepository.
     */
    private val serviceLazy = lazy {
        PwRecordRepository()
    }

    /**
     * requireService is reached only from inside blocks handed to dataConvertResponse, so the
     * service is built no earlier than when the first such block runs.
     */
    private fun requireService() = serviceLazy.value

    fun fetchRecordsByFurryName(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        // The block is passed, not run, here. The wrapper and the callback both receive the same
        // livedata, so the caller watches that one object for this request. Each method below
        // follows this shape.
        dataConvertResponse({
            requireService().fetchRecordsByCode(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    /**
     * Takes the same parameters as queryStringsByIdAndName but calls searchSourceCardsAlt rather
     * than searchSourceCards, so choose between the two by endpoint.
     */
    fun queryByIdAndName(
        id: String?,
        fuzzyName: String?,
        sourceType: Int,
        livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>
    ) {
        dataConvertResponse({
            requireService().searchSourceCardsAlt(id, fuzzyName, sourceType, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * The bill number goes to fetchRecordsByCodeAlt, the paired variant of the endpoint
     * fetchRecordsByFurryName calls.
     */
    fun fetchRecordsByBillNo(
        billNo: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            requireService().fetchRecordsByCodeAlt(billNo, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    fun fuzzySearchByCode(
        fuzzyCode: String?,
        filter: Boolean,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        // fuzzyCode is sent to the name-and-state query, and filter passes through untouched. The
        // V2 method below differs only in calling the Alt endpoint.
        dataConvertResponse({
            requireService().fetchRecordsByNameAndState(fuzzyCode, filter, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    fun fuzzySearchByCodeV2(
        fuzzyCode: String?,
        filter: Boolean,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            requireService().fetchRecordsByNameAndStateAlt(fuzzyCode, filter, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    /**
     * Takes no query input. Like every String, ArrayList<String> or single-bean result here, it
     * uses ResponseCallbacks.callback. Lists of beans use beanListCallback instead.
     */
    fun fetchStringResult(livedata: MutableLiveData<NetStateResponse<String>>) {
        dataConvertResponse({
            requireService().fetchStockState(ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun fetchMaterialInfo(
        materialId: String?,
        livedata: MutableLiveData<NetStateResponse<String>>
    ) {
        dataConvertResponse({
            requireService().fetchMaterialStock(materialId, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun fetchStatusById(
        id: String?,
        livedata: MutableLiveData<NetStateResponse<String>>
    ) {
        dataConvertResponse({
            requireService().fetchCardStatus(id, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * Shares its parameters with queryByIdAndName and calls searchSourceCards.
     */
    fun queryStringsByIdAndName(
        id: String?,
        fuzzyName: String?,
        sourceType: Int,
        livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>
    ) {
        dataConvertResponse({
            requireService().searchSourceCards(id, fuzzyName, sourceType, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * Despite the parameter name, this calls searchRecordsByName, not the fetch-by-code endpoint
     * used by fetchRecordsByFurryName.
     */
    fun fetchRecordsByFuzzyName(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            requireService().searchRecordsByName(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    /**
     * 模糊获取物资信息
     */
    fun fuzzyMaterial(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            requireService().fuzzyMaterial(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    /**
     * 模糊获取存放位置
     */
    fun fuzzyStorageLocation(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            requireService().fuzzyStorageLocation(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    /**
     * One endpoint receives both the text and isScanFlag and matches on code or name. Any
     * difference between scanned and typed input is decided there.
     */
    fun scanRecordsByFurryName(
        furryName: String?,
        isScanFlag: Boolean,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            requireService().searchRecordsByCodeOrName(furryName, isScanFlag, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    /**
     * 获取pop列表
     */
    fun fetchPopList(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>
    ) {
        dataConvertResponse({
            requireService().searchPopAddItems(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    /**
     * Takes the same parameters as searchCardsByBatch but calls searchCardsByBatchAndName.
     */
    fun queryStringsByIdNameBatch(
        id: String?,
        fuzzyName: String?,
        batchNo: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>
    ) {
        dataConvertResponse({
            requireService().searchCardsByBatchAndName(id, fuzzyName, batchNo, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * Although the endpoint name mentions pages, no page number or size is passed. Any paging
     * happens in that endpoint.
     */
    fun searchRecordsByNameAndPage(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            requireService().searchRecordsByNameAndPage(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    fun fetchRecordsByNameOnly(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            requireService().fetchRecordsByNameOnly(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    fun searchRecordsByNameDefault(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            requireService().searchRecordsByNameDefault(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }

    /**
     * This is the only write method that accepts a null bean. It calls submitStockIn, and the null
     * goes through unchecked.
     */
    fun submitEdit(
        bean: PwEditBean?,
        warehouseId: String?,
        livedata: MutableLiveData<NetStateResponse<String>>
    ) {
        dataConvertResponse({
            requireService().submitStockIn(bean, warehouseId, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * The write methods map to endpoints as follows: updateEntry calls submitStockOut,
     * confirmEntry calls submitStockDetail, and cancelEntry calls submitStockDetailAlt. Each also
     * forwards warehouseId, which may be null.
     */
    fun updateEntry(
        bean: PwEditBean,
        warehouseId: String?,
        livedata: MutableLiveData<NetStateResponse<String>>
    ) {
        dataConvertResponse({
            requireService().submitStockOut(bean, warehouseId, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun confirmEntry(
        bean: PwEditBean,
        warehouseId: String?,
        livedata: MutableLiveData<NetStateResponse<String>>
    ) {
        dataConvertResponse({
            requireService().submitStockDetail(bean, warehouseId, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun cancelEntry(
        bean: PwEditBean,
        warehouseId: String?,
        livedata: MutableLiveData<NetStateResponse<String>>
    ) {
        dataConvertResponse({
            requireService().submitStockDetailAlt(bean, warehouseId, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * Both paged methods use this one size. Changing it alters how many records each page requests
     * in both.
     */
    private val pageSize = 20

    /**
     * 分页获取档案列表
     */
    fun pagedRecords(
        pwType: Int,
        code: String?,
        name: String?,
        status: String?, pageNo: Int
    ): MutableLiveData<NetStateResponse<PagedList<PwRecordBean>>> {
        // Each call builds a fresh factory and gets back a new livedata. Repeated calls therefore
        // never share a paged list, and callers must observe the returned object. pageNo goes to
        // the factory separately from pageSize.
        val factory = PwDataSourceFactory(pwType, code, name, status, pageNo)
        return dataConvertResponse(factory, pageSize)
    }

    /**
     * 分页获取档案列表
     */
    fun pagedRecordsV2(
        pwType: Int,
        code: String?,
        name: String?,
        status: String?,
        pageNo: Int,
        kind: Int?,
        freeStr: String?,
        moneyStr: String?
    ): MutableLiveData<NetStateResponse<PagedList<PwRecordBean>>> {
        // The V2 factory also receives the kind, freeStr and moneyStr filters. kind may be null
        // and is forwarded as is.
        val factory = PwDataSourceFactoryV2(pwType, code, name, status,
            pageNo, kind, freeStr, moneyStr)
        return dataConvertResponse(factory, pageSize)
    }

    fun addRecord(
        pwType: Int,
        bean: PwRecordBean,
        livedata: MutableLiveData<NetStateResponse<String>>
    ) {
        dataConvertResponse({
            // Creation calls submitRecordAction, while updateRecord calls submitRecordActionAlt
            // with the same pwType and bean arguments.
            requireService().submitRecordAction(pwType, bean, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun updateRecord(
        pwType: Int,
        bean: PwRecordBean,
        livedata: MutableLiveData<NetStateResponse<String>>
    ) {
        dataConvertResponse({
            requireService().submitRecordActionAlt(pwType, bean, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * 根据盒子编号获取档案信息
     */
    fun fetchByBoxNo(
        boxNo: String?,
        livedata: MutableLiveData<NetStateResponse<PwRecordBean>>
    ) {
        dataConvertResponse({
            // The livedata holds a single PwRecordBean, so the plain callback is used rather than
            // the bean-list one.
            requireService().fetchRecordByBoxNo(boxNo, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    /**
     * 根据编号获取档案信息
     */
    fun fetchByCardNo(
        cardNo: String?,
        livedata: MutableLiveData<NetStateResponse<PwRecordBean>>
    ) {
        dataConvertResponse({
            // The lookup by card number takes the same shape as the box-number lookup and calls
            // only fetchRecordByCardNo.
            requireService().fetchRecordByCardNo(cardNo, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

    fun searchStorageLocationByCode(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            // This is the code-based counterpart of fuzzyStorageLocation, and each calls a
            // separate endpoint.
            requireService().searchStorageLocationByCode(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }


    fun searchMaterialByCode(
        furryName: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PwRecordBean>>>
    ) {
        dataConvertResponse({
            // This is the code-based counterpart of fuzzyMaterial, and each calls a separate
            // endpoint.
            requireService().searchMaterialByCode(furryName, ResponseCallbacks.beanListCallback(livedata))
        }, livedata)
    }


    fun searchCardsByBatch(
        id: String?,
        fuzzyName: String?,
        batchNo: String?,
        livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>
    ) {
        dataConvertResponse({
            // Calls searchCardsByBatch, not the searchCardsByBatchAndName endpoint used by
            // queryStringsByIdNameBatch.
            requireService().searchCardsByBatch(id, fuzzyName, batchNo, ResponseCallbacks.callback(livedata))
        }, livedata)
    }

}
