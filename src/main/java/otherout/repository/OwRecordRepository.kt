/*
 * Gives the outbound screens their data: each method forwards a query or edit to a lazily created
 * OutboundApi and delivers the result through a MutableLiveData that the caller supplies. The call
 * is wrapped in a lambda and handed to the inherited dataConvertResponse together with that same
 * livedata. The response callback is built from the same livedata. It uses listCallback when the
 * result type is ArrayList and objectCallback when it is a single bean or String. Two paging
 * queries work differently: they build a data source factory and return a new livedata of
 * PagedList, using the shared page size.
 */
package otherout.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.outbound.api.OutboundApi
import com.hp.otherout.models.OwFilterEventBean
import com.hp.otherout.models.OwHistoryRecordBean
import com.hp.otherout.models.OwPrimaryEditBean
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.models.OwSubEditBean
import com.hp.otherout.paging.OwDataSourceFactory
import com.hp.otherout.paging.OwStockDataSourceFactory
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import java.util.ArrayList

/**
 *# Desc：其他出库 数据层
 */
class OwRecordRepository : DataRepository() {
    /**
     * Built on first use and then reused by every method of this repository instance.
     */
    private val service by lazy { OutboundApi() }
    /**
     * Rows per page for both paging queries, the stock list and the history records.
     */
    private val pageSize = 20

    //根据名称查询记录信息
    fun queryByFurryName(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        // The request runs inside this lambda, so dataConvertResponse decides when it is invoked.
        // The method returns Unit, so callers read results only from livedata.
        dataConvertResponse({
            // The name may be null and is forwarded unchanged; the server decides how to treat it.
            service.searchByName(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //根据名称查询记录信息(号)
    fun queryByFurryNameAlt(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            service.searchByNameAlt(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //根据名称&部门ID查询记录信息
    fun queryByFurryNameAndDept(furryName: String?, deptId: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            // Both name and department id may be null and are passed in this order.
            service.searchByNameAndDept(furryName, deptId, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //根据名称查询记录信息(模糊)
    fun queryByFuzzyName(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            service.searchByNameOnly(fuzzyName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //根据名称查询记录信息(多个)
    fun queryByFurryNameWide(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            // Like the other list lookups in this file, this one differs from its siblings only in
            // which service endpoint it calls.
            service.searchByNameLookup(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }
    //根据物料名称模糊查询物料
    fun fuzzyMaterial(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            // Matches on material name; results still arrive as OwRecordBean items.
            service.fuzzyMaterial(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }
    //根据货位名称模糊查询货位
    fun fuzzyStorageLocation(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            // Matches on storage location name, but the rows are still typed as OwRecordBean.
            service.fuzzyStorageLocation(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //提交
    fun submitRecordEdit(pdaState: Int, primaryBean: OwPrimaryEditBean, subBean: OwSubEditBean, livedata: MutableLiveData<NetStateResponse<OwRecordBean>>) {
        // Submits the edit; the livedata receives a single OwRecordBean rather than a list.
        dataConvertResponse({
            // pdaState and both edit beans are forwarded as given. The bean contents are not
            // checked here.
            service.submitOutBill(pdaState, primaryBean, subBean, ResponseCallbacks.objectCallback(livedata))
        }, livedata)
    }

    //查询编号
    fun fetchCode(livedata: MutableLiveData<NetStateResponse<String>>) {
        dataConvertResponse({
            // Takes no input; the String result arrives through objectCallback on livedata.
            service.queryDefault(ResponseCallbacks.objectCallback(livedata))
        }, livedata)
    }

    //分页查询记录列表
    fun pagedStockList(code: String?, deptId: String?, name: String?): MutableLiveData<NetStateResponse<PagedList<OwRecordBean>>> =
        dataConvertResponse(OwStockDataSourceFactory(code, deptId, name), pageSize)


    //解除绑定
    fun bindParent(id: String, parentId: String, livedata: MutableLiveData<NetStateResponse<String>>) {
        dataConvertResponse({
            // Forwards id and parentId in that order to service.unbindItems.
            service.unbindItems(id, parentId, ResponseCallbacks.objectCallback(livedata))
        }, livedata)
    }

    //根据编号扫码查询
    fun queryByBarcode(barcode: String?, isBarcode: Boolean, livedata: MutableLiveData<NetStateResponse<OwRecordBean>>) {
        dataConvertResponse({
            // isBarcode is passed through unchanged; how it changes the lookup is decided by the
            // service.
            service.getMaterialByCode(barcode, isBarcode, ResponseCallbacks.objectCallback(livedata))
        }, livedata)
    }

    //根据扫码和物料编号查询
    fun queryByBarcodeAndMaterial(barcode: String?, materialCode: String?, livedata: MutableLiveData<NetStateResponse<OwRecordBean>>) {
        dataConvertResponse({
            // Either code may be null; both go to the service as given.
            service.getMaterialByCodeOrBarcode(barcode, materialCode, ResponseCallbacks.objectCallback(livedata))
        }, livedata)
    }

    //根据货位名称模糊查询货位
    fun queryByFurryNameAll(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            // The method name refers to names, but the endpoint called is the location lookup.
            service.fuzzyLocationByCode(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //根据名称查询记录信息(简单)
    fun queryByFurryNameSimple(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            service.fuzzyRecordByCode(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //根据名称&部门ID查询记录信息(返回多个）
    fun queryByFurryNameInDept(furryName: String?, deptId: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            // Same arguments as queryByFurryNameAndDept, but a different endpoint is called.
            service.fuzzyByDeptAndCode(furryName, deptId, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //根据名称查询记录信息—模糊返回多个
    fun queryByFuzzyNameAll(fuzzyName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            // Takes a fuzzy name like queryByFuzzyName, but calls fuzzyByCode.
            service.fuzzyByCode(fuzzyName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }

    //根据名称 查询记录信息 返回多个
    fun queryByFurryNameBrief(furryName: String?, livedata: MutableLiveData<NetStateResponse<ArrayList<OwRecordBean>>>) {
        dataConvertResponse({
            // The list result is delivered through livedata, as in the other list lookups above.
            service.fuzzyCodeLookup(furryName, ResponseCallbacks.listCallback(livedata))
        }, livedata)
    }


    //获取历史记录
    fun pagedHistoryRecords(bean: OwFilterEventBean?): MutableLiveData<NetStateResponse<PagedList<OwHistoryRecordBean>>> =
        dataConvertResponse(OwDataSourceFactory(bean), pageSize)


}
