/*
 * Turns screen requests about material-return records into network calls and reports each outcome
 * through a NetStateResponse held in a MutableLiveData. Most methods pass the inherited
 * dataConvertResponse a lambda and the caller's LiveData; the lambda calls one MaterialRecordApi
 * method with a ResponseCallbacks callback bound to that same LiveData. List results use
 * listCallback, and single String, Any or MRRecordBean results use objectCallback. The three paged
 * methods instead build a data-source factory and pass it, with the fixed page size, to another
 * dataConvertResponse overload that returns a new LiveData.
 */
package app.mr.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.business.materialreturn.remote.MaterialRecordApi
import com.hp.mr.models.MREditBean
import com.hp.mr.models.MRRecordBean
import com.hp.mr.paging.MRBarcodeDataSourceFactory
import com.hp.mr.paging.MRDataSourceFactory
import com.hp.mr.paging.MRDataSourceFactoryV2
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks

/**
 * Every public method delegates to a dataConvertResponse overload inherited from DataRepository;
 * none keeps state of its own beyond the two fields.
 */
class MrRepository : DataRepository() {
    /**
     * Created on first access, so building the repository makes no API object; the default
     * synchronized lazy gives concurrent first callers one shared instance.
     */
    private val api: MaterialRecordApi by lazy { MaterialRecordApi() }
    /**
     * Page size of 20 passed with each factory by pageByBarcode, pageRecords and pageRecordsV2;
     * queryPagedByBill does not use it.
     */
    private val pageSize = 20

    /**
     * The code term goes to searchWorkOrderByName, and a null term is forwarded unchanged rather
     * than rejected here.
     */
    fun queryByFuzzyCode(fuzzyCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> ){
        dataConvertResponse({api.searchWorkOrderByName(fuzzyCode,ResponseCallbacks.listCallback(livedata))},livedata)
    }
    /**
     * Sends the whole list to checkBeforeSave; the outcome arrives as a String, while
     * saveRecordList reports Any.
     */
    fun uploadRecordList(dataList:ArrayList<MRRecordBean>,livedata: MutableLiveData<NetStateResponse<String>>)
    {
        dataConvertResponse({api.checkBeforeSave(dataList,ResponseCallbacks.objectCallback(livedata))},livedata)
    }
    /**
     * The bean is sent to cancelRecord, and the String result is delivered through objectCallback.
     */
    fun uploadRecord(bean:MRRecordBean,livedata: MutableLiveData<NetStateResponse<String>>)
    {
        dataConvertResponse({api.cancelRecord(bean,ResponseCallbacks.objectCallback(livedata))},livedata)
    }
    fun queryByFuzzyName(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> ){
        dataConvertResponse({api.searchByName(fuzzyName,ResponseCallbacks.listCallback(livedata))},livedata)
    }
    /**
     * The flag is passed with the term to searchByNameOrCode without being checked here.
     */
    fun queryByNameWithScan(furryName: String?,isScanFlag:Boolean, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> ){
        dataConvertResponse({api.searchByNameOrCode(furryName,isScanFlag,ResponseCallbacks.listCallback(livedata))},livedata)
    }
    fun queryByFuzzyTerm(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> ){
        dataConvertResponse({api.fuzzyMaterialData(fuzzyName,ResponseCallbacks.listCallback(livedata))},livedata)
    }

    fun flowCardFuzzy(fuzzyCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> ){
        dataConvertResponse({api.flowCardFuzzy(fuzzyCode,ResponseCallbacks.listCallback(livedata))},livedata)
    }
    fun fuzzyMaterial(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> ){
        dataConvertResponse({api.fuzzyMaterial(furryName,ResponseCallbacks.listCallback(livedata))},livedata)
    }
    fun fuzzyStorageLocation(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> ){
        dataConvertResponse({api.fuzzyStorageLocation(furryName,ResponseCallbacks.listCallback(livedata))},livedata)
    }

    /**
     * Same shape as the other fuzzy lookups: term in, list of MRRecordBean out via listCallback.
     */
    fun fuzzyUnit(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> ){
        dataConvertResponse({api.fuzzyUnit(fuzzyName,ResponseCallbacks.listCallback(livedata))},livedata)        }
    fun queryByCode(fuzzyCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> )
    {
        dataConvertResponse({api.searchByMaterialCode(fuzzyCode,ResponseCallbacks.listCallback(livedata))},livedata)
    }

    fun queryByShortCode(fuzzyCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> )
    {
        dataConvertResponse({api.searchByKeyword(fuzzyCode,ResponseCallbacks.listCallback(livedata))},livedata)
    }


    fun queryByFurryName(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> )
    {
        // The name term is used as the argument to searchByBillNo.
        dataConvertResponse({api.searchByBillNo(furryName,ResponseCallbacks.listCallback(livedata))},livedata)
    }
    fun queryByIdBarcodeBatch(id: String?,barcode:String?,batchNo:String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>)
    {
        dataConvertResponse({api.searchByIdBarcodeBatch(id,barcode,batchNo,ResponseCallbacks.listCallback(livedata))},livedata)
    }
    /**
     * Sends the edit bean to saveEditedRecord; updateRecord takes the same bean type but calls
     * saveRecordWithDetails.
     */
    fun submitEdit(bean:MREditBean, livedata: MutableLiveData<NetStateResponse<Any>>)
    {
        dataConvertResponse({api.saveEditedRecord(bean,ResponseCallbacks.objectCallback(livedata))},livedata)

    }
    fun updateRecord(bean:MREditBean, livedata: MutableLiveData<NetStateResponse<Any>>)
    {
        dataConvertResponse({api.saveRecordWithDetails(bean,ResponseCallbacks.objectCallback(livedata))},livedata)
    }
    fun queryByBillRowBarcode(billNo: String?, rowId: String?,barcode:String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> )
    {
        dataConvertResponse({api.searchByBillRow(billNo,rowId,barcode,ResponseCallbacks.listCallback(livedata))},livedata)
    }


    /**
     * Returns a new LiveData on each call, so the caller must observe the returned object; no api
     * call is made here, only the factory is built.
     */
    fun pageByBarcode(barcode:String?):MutableLiveData<NetStateResponse<PagedList<MRRecordBean>>>
    {
        val factory = MRBarcodeDataSourceFactory(barcode)
        return dataConvertResponse(factory, pageSize)
    }

    /**
     * Unlike the other searches, the result list holds String values rather than MRRecordBean.
     */
    fun queryBarcodes(barcode:String?, livedata: MutableLiveData<NetStateResponse<ArrayList<String>>>)
    {
        dataConvertResponse({api.searchByBarcode(barcode,ResponseCallbacks.listCallback(livedata))},livedata)
    }

    /**
     * selectType goes straight to MRDataSourceFactory; pageRecordsV2 adds sourceType and uses
     * MRDataSourceFactoryV2.
     */
    fun pageRecords(billNo: String?, materialId: String?, barcode: String?, selectType: Int): MutableLiveData<NetStateResponse<PagedList<MRRecordBean>>> {
        val factory = MRDataSourceFactory(billNo, materialId, barcode,selectType)
        return  dataConvertResponse(factory, pageSize)

    }
    fun pageRecordsV2(billNo: String?, materialId: String?, barcode: String?, selectType: Int,sourceType:Int): MutableLiveData<NetStateResponse<PagedList<MRRecordBean>>> {
        val factory = MRDataSourceFactoryV2(billNo, materialId, barcode,selectType,sourceType);
        return dataConvertResponse(factory,pageSize)
    }

    fun queryByBillMaterial(billNo: String?,materialCode:String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> )
    {
        dataConvertResponse({api.searchByBillAndMaterial(billNo, materialCode, ResponseCallbacks.listCallback(livedata))},livedata)
    }

    /**
     * Both parameters are non-null, so Kotlin rejects null at the call site; one MRRecordBean is
     * delivered through objectCallback.
     */
    fun queryByBarcodeMaterial(barcode: String,materialId:String, livedata: MutableLiveData<NetStateResponse<MRRecordBean>> )
    {
        dataConvertResponse({api.getRecordByBarcode(barcode, materialId, ResponseCallbacks.objectCallback(livedata))},livedata)
    }

    /**
     * The page number comes from the caller, not from a paging factory; for example, a second page
     * is requested by passing pageNum with the same bill and filters.
     */
    fun queryPagedByBill(billNo: String,barcode:String?,materialId:String?,sourceType:Int,pageNum:Int, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>> )
    {
        dataConvertResponse({api.searchBySource(billNo,barcode,materialId,sourceType, pageNum, ResponseCallbacks.listCallback(livedata))},livedata)
    }

    /**
     * Cancels by bill number only; the result type is Any.
     */
    fun cancelBill(billNo: String?, livedata: MutableLiveData<NetStateResponse<Any>>)
    {
        dataConvertResponse({api.cancelByBillNo(billNo,ResponseCallbacks.objectCallback(livedata))},livedata)

    }
    /**
     * Same inputs as queryByBillMaterial, but getRecordByBillAndMaterial yields one MRRecordBean
     * rather than a list.
     */
    fun queryRecordByBillMaterial(billNo: String?, materialCode: String?, livedata: MutableLiveData<NetStateResponse<MRRecordBean>> )
    {
        dataConvertResponse({api.getRecordByBillAndMaterial(billNo,materialCode,ResponseCallbacks.objectCallback(livedata))},livedata)
    }
    /**
     * The list goes to saveRecordList, unlike uploadRecordList, which calls checkBeforeSave.
     */
    fun saveRecordList(dataList:ArrayList<MRRecordBean>,livedata: MutableLiveData<NetStateResponse<Any>>)
    {
        dataConvertResponse({api.saveRecordList(dataList,ResponseCallbacks.objectCallback(livedata))},livedata)
    }

    fun queryByFurryNameList(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>)
    {
        // The name term is passed to searchMaterialByCode.
        dataConvertResponse({api.searchMaterialByCode(furryName, ResponseCallbacks.listCallback(livedata))},livedata)

    }

    /**
     * The location code is forwarded to searchStorageLocationByCode, and a list of MRRecordBean
     * comes back.
     */
    fun queryByStorageLocation(storageLocationCode: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<MRRecordBean>>>)
    {
        dataConvertResponse({api.searchStorageLocationByCode(storageLocationCode, ResponseCallbacks.listCallback(livedata))},livedata)
    }
}
