/*
 * Holds one LiveData per inventory query and forwards each load call to a lazily created
 * InventRepository. Two patterns coexist: loaders that pass an existing LiveData into the
 * repository keep that instance, so earlier observers stay attached, while loadRecords,
 * loadHomeList, loadFuzzyNameRecords and loadHistoryRecords replace the property with the LiveData
 * the repository returns. For those four, callers must observe the property again after each call.
 * The private setters keep every reassignment inside this class.
 */
package com.hp.inventory.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.hp.inventory.models.InventCountBean
import com.hp.inventory.models.InventEditBean
import com.hp.inventory.models.InventHomeBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.repository.InventRepository
import com.ph.arch.lib.base.repository.NetStateResponse

class InventViewModel : ViewModel() {

    /**
     * Built on first use, so a view model that never loads anything never creates a repository.
     */
    private val repository by lazy {
        InventRepository()
    }

    //盘货编辑
    var editState = MutableLiveData<NetStateResponse<Any>>()
        private set

    //盘货记录分页列表
    var recordListState = MutableLiveData<NetStateResponse<PagedList<InventRecordBean>>>()
        /**
         * Reassigned by loadRecords; an observer attached before a call stays on the old instance
         * and sees none of that call's results.
         */
        private set


    //存储地点模糊搜索
    var fuzzyStorageLocationState =
            MutableLiveData<NetStateResponse<ArrayList<InventRecordBean>>>()
        private set

    //物料模糊搜索
    var fuzzyMaterialState = MutableLiveData<NetStateResponse<ArrayList<InventRecordBean>>>()
        private set


    //模糊搜索库存账户
    var fuzzyStockAccountBarcodeState =
            MutableLiveData<NetStateResponse<ArrayList<InventRecordBean>>>()
        private set

    //盘货历史记录筛选分页列表
    var historyRecordState = MutableLiveData<NetStateResponse<PagedList<InventRecordBean>>>()
        /**
         * Reassigned by loadHistoryRecords, so observers must attach after each call.
         */
        private set

    //盘货首页列表
    var homeListState = MutableLiveData<NetStateResponse<PagedList<InventHomeBean>>>()
        /**
         * Reassigned by loadHomeList, so observers must attach after each call.
         */
        private set

    //盘货记录 -> 未盘物料模糊查询分页列表
    var fuzzyNameRecordState = MutableLiveData<NetStateResponse<PagedList<InventRecordBean>>>()
        /**
         * Reassigned by loadFuzzyNameRecords, so observers must attach after each call.
         */
        private set

    //获取首页盘点数量
    var countState = MutableLiveData<NetStateResponse<InventCountBean>>()
        private set

    //模糊查询库存账户
    var stockRecordState =MutableLiveData<NetStateResponse<ArrayList<InventRecordBean>>>()
        private set






    /**
     *模糊查询库存账户
     */
    fun loadStockRecords(accountInfo:String?){
        // Passes stockRecordState itself, so the property keeps its instance and existing
        // observers stay attached.
        repository.queryByFurryName(accountInfo,stockRecordState)
    }



    /**
     * 模糊查询物料
     */
    fun loadFuzzyMaterials(materialInfo: String?, accountId: Int?) {
        // Results target fuzzyMaterialState, whose instance never changes here; accountId may be
        // null and is passed through as is.
        repository.queryByFurryNameAndType(materialInfo, accountId, fuzzyMaterialState)
    }

    /**
     * 模糊查询库存账户条码
     */
    fun loadFuzzyStockAccountBarcodes(
            stockAccountBarcode: String?,
            selectStorageLocation: String? = null
    ) {
        // Callers may omit selectStorageLocation, which then reaches the repository as null.
        repository.queryByFurryNameAndBarcode(
                stockAccountBarcode,
                selectStorageLocation,
                fuzzyStockAccountBarcodeState
        )
    }

    /**
     * 模糊查询存储地点
     */
    fun loadFuzzyStorageLocations(
            slocName: String?,
            selectStockAccount: String?,
            selectType: Int?
    ) {
        // All three arguments may be null and are passed through unchanged; results target the
        // fixed fuzzyStorageLocationState.
        repository.queryByFurryNameBarcodeAndType(
                slocName,
                selectStockAccount,
                selectType,
                fuzzyStorageLocationState
        )
    }

    /**
     * 保存盘点记录
     */
    fun editInvent(bean: InventEditBean) {
        // editState keeps one instance across submits, so a single observer covers every call.
        repository.submitEdit(bean, editState)
    }

    /**
     * 盘点记录
     */
    fun loadRecords(
            peopleId: String?,
            materialId: String?,
            startTime: String?,
            endTime: String?,
            selectType: Int
    ) {
        // Replaces recordListState with the returned LiveData; InventRecordListActivity removes
        // its observer before calling and re-observes afterwards for this reason.
        recordListState = repository.pageInventRecords(
                peopleId,
                materialId,
                startTime,
                endTime,
                selectType
        )
    }

    /**
     * 盘点首页
     */
    fun loadHomeList(stockAccountNameOrBarCode: String?) {
        // Replaces homeListState; observers of the previous instance do not see this page list.
        homeListState = repository.pageInventHome(stockAccountNameOrBarCode)
    }

    /**
     * 请求盘点数量统计
     */
    fun loadCount(stockAccountNameOrBarCode: String?) {
        // Unlike loadHomeList, this fills the existing countState, so observers need not
        // re-subscribe.
        repository.queryInventCount(stockAccountNameOrBarCode, countState)
    }

    /**
     * 请求未盘记录
     */
    fun loadFuzzyNameRecords(
            peopleId: String?,
            materialId: String?,
            startTime: String?,
            endTime: String?,
            barCode: String?,
            selectType: Int,
            fuzzyName: String
    ) {
        // fuzzyName is the only non-null text argument; the new LiveData replaces
        // fuzzyNameRecordState.
        fuzzyNameRecordState = repository.pageNotInventRecords(
                peopleId, materialId, startTime, endTime,
                barCode,
                selectType,
                fuzzyName
        )
    }


    /**
     * 请求盘货历史记录
     */
    fun loadHistoryRecords(
            stockAccountNumberBarcode: String?,  //库存账号/条码
            operator: String?,  //操作人
            beginTime: String?, //开始盘货时间
            type: Int?//类型
    ) {
        // Replaces historyRecordState with the returned LiveData; observe it again after this
        // call.
        historyRecordState = repository.pageInventoryHistory(
                stockAccountNumberBarcode,
                operator,
                beginTime,
                type
        )
    }

}
