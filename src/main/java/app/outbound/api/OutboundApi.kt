/*
 * Sends outbound-stock requests from a handheld client: lookups, material and stock queries,
 * single-line bill submission, line unbinding and history paging. Every method builds an org.json
 * body, turns it into a request body with toRequestBody, picks one OwOtherOutApi call and hands
 * that call and the caller's callback to the inherited request helper. The class keeps no state
 * between calls except the lazily built Retrofit instance and service. Since JSONObject.put with a
 * null value drops the key, any null argument is simply left out of the body.
 */
package app.outbound.api

import net.http.client.core.api.factory.ApiClientFactory
import com.hp.otherout.api.OwOtherOutApi
import com.hp.otherout.models.OwFilterEventBean
import com.hp.otherout.models.OwHistoryRecordBean
import com.hp.otherout.models.OwPrimaryEditBean
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.models.OwSubEditBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallback
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * Each public method sends one request and keeps no data of its own, so calls on one instance can
 * be made in any order.
 */
class OutboundApi : BaseRequestRemote() {
    /**
     * The Retrofit instance is created only when apiService is first needed, and then reused for
     * the life of this object.
     */
    private val mReto: Retrofit by lazy { ApiClientFactory.instance.createRetrofit() }
    /**
     * The service proxy is built once, on the first call to any method, and every later call
     * reuses it.
     */
    private val apiService by lazy { mReto.create(OwOtherOutApi::class.java) }

    /**
     * 出库搜索 根据名称或编号
     */
    fun searchByName(key: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        // A null key leaves out fuzzyName, so the body is just {"pageSize":10}; results are capped
        // at ten per search.
        val paramter : JSONObject = JSONObject().put("fuzzyName", key)
            .put("pageSize", 10)
        // The call object is created here and passed to request, which delivers the result or
        // error to resultCallBack.
        request(
            method = apiService.fuzzyStockAccountBarcodeForOut(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * Name search on the same endpoint as fuzzyRecordByCode, but it sends fuzzyName plus a page
     * size of 10 instead of fuzzyCode.
     */
    fun searchByNameAlt(key: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        val paramter : JSONObject = JSONObject().put("fuzzyName", key)
            .put("pageSize", 10)
        request(
            method = apiService.fuzzyScmDept(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * A null deptId is left out, so the search then runs without the department filter; the
     * code-based twin is fuzzyByDeptAndCode.
     */
    fun searchByNameAndDept(key: String?, deptId : String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        val paramter : JSONObject = JSONObject().put("fuzzyName", key)
            .put("deptId", deptId)
            .put("pageSize", 10)
        request(
            method = apiService.fuzzyScmPerson(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * Shares the fuzzyStockOtherOutType endpoint with fuzzyByCode and differs only in the key name
     * and the page size of 10.
     */
    fun searchByNameOnly(key: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        val paramter : JSONObject = JSONObject().put("fuzzyName", key)
            .put("pageSize", 10)
        request(
            method = apiService.fuzzyStockOtherOutType(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * Shares the fuzzyWarehouse endpoint with fuzzyCodeLookup and adds the page size of 10.
     */
    fun searchByNameLookup(key: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        val paramter : JSONObject = JSONObject().put("fuzzyName", key)
            .put("pageSize", 10)
        request(
            method = apiService.fuzzyWarehouse(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * Like the other name searches, the body holds fuzzyName, which is dropped when null, and a
     * page size of 10.
     */
    fun fuzzyMaterial(fuzzyName: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        val paramter : JSONObject = JSONObject().put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(
            method = apiService.fuzzyMaterial(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }
    /**
     * Same endpoint as fuzzyLocationByCode; this one filters by name and pages by 10.
     */
    fun fuzzyStorageLocation(fuzzyName: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        val paramter : JSONObject = JSONObject().put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(
            method = apiService.fuzzyStorageLocation(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * 出库
     */
    fun submitOutBill(pas :Int, primaryBean: OwPrimaryEditBean, subBean: OwSubEditBean, resultCallBack: ResultCallback<OwRecordBean>) {
        // Header fields come from primaryBean, but the bill id comes from subBean.primaryTableId
        // and the pdaState from pas, so both beans must describe the same bill.
        val  paramter : JSONObject = JSONObject()
            .put("transactionBillDate",primaryBean.date)
            .put("billNo",primaryBean.orderNumber)
            .put("businessDeptId",primaryBean.businessDeptId)
            .put("businessPersonId",primaryBean.businessPersonId)
            .put("remark",primaryBean.remark)
            .put("stockTypeOutId",primaryBean.owTypeId)
            .put("warehousePersonId",primaryBean.wareHouseMemberId)
            .put("pdaState", pas)
            .put("id",subBean.primaryTableId)
        // The list always holds exactly one line, so each call submits one detail row.
        val arrayList = JSONArray()
        val subItem = JSONObject()
            .put("materialId",subBean.materialId)
            .put("materialSpec",subBean.materialSpec)
            .put("barcode",subBean.barcode)
            .put("batchNo",subBean.batchNo)
            .put("mto",subBean.mto)
            .put("prepBatchNo",subBean.prepBatchNo)
            .put("prepNo",subBean.prepNo)
            .put("qty",subBean.qty)
            .put("sequenceNo",subBean.sequenceNo)
            .put("stockStatus",subBean.stockStatus)
            .put("storageLocationId",subBean.storageLocationId)
            .put("warehouseId",subBean.warehouseId)
            .put("boxNo",subBean.boxNo)
            .put("cardNo",subBean.cardNo)
            .put("processNo",subBean.processNo)
            .put("lpn",subBean.lpn)
            .put("assistantUnitId",subBean.assistantUnitId)
            .put("stockUnitConversionRate",subBean.stockUnitConversionRate)
            .put("stockUnitQty",subBean.stockUnitQty)
            .put("serialNoPre",subBean.serialNoPre)
            .put("startSerialno",subBean.startSerialno)
            .put("endSerialno",subBean.endSerialno)
            .put("snInfoId",subBean.id)
        // snInfoId is filled from subBean.id; any null field of subBean is omitted from the line.
        arrayList.put(subItem)
        paramter.put("list",arrayList)
        request(
            method = apiService.pdaInsertStockOtherOut(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * Sends an empty JSON object {} as the body, and the String result is passed to the callback
     * unchanged.
     */
    fun queryDefault(resultCallBack: ResultCallback<String>) {
        val paramter : JSONObject = JSONObject()
        request(
            method = apiService.queryOrderNumber(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }


    /**
     * 搜索物料单位
     */
    fun searchMaterialUnits(barcode: String?,storageLocationId:String?,materialId:String?,pageSize: Int,pageNum:Int,resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        // pageSize and pageNum are passed through as given; the three fixed flags are the same
        // values that getMaterialByCode and getMaterialByCodeOrBarcode send.
        val paramter : JSONObject = JSONObject()
            .put("pageSize", pageSize)
            .put("pageNum", pageNum)
            .put("materialId", materialId)
            .put("barcode", barcode)
            .put("storageLocationId", storageLocationId)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        request(
            method = apiService.queryStockAccount(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * 出库信息 拆包解绑
     * @param id 子表id
     * @param parentId 主表 id
     *
     */
    fun unbindItems(id: String,parentId: String, resultCallBack: ResultCallback<String>) {
        // The id key carries the parent bill id and list carries the single detail id, e.g.
        // parentId "P1", id "D7" gives {"id":"P1","list":["D7"]}.
        val arrayList = JSONArray()
        arrayList.put(id)
        val  paramter : JSONObject = JSONObject().put("id",parentId)
            .put("list",arrayList )
        request(
            method = apiService.repealStockOtherOutDetail(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * 通过条码或物料单位搜索物料信息
     */
    fun getMaterialByCode(queryKey : String?,isBarcode: Boolean,resultCallBack: ResultCallback<OwRecordBean>) {
        // The three fixed flags always go first; the lookup key is added below.
        val paramter : JSONObject = JSONObject()
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        // Only one key is set, chosen by isBarcode; with a null queryKey neither key is present
        // and only the flags are sent.
        if (isBarcode){
            paramter.put("barcode", queryKey)
        }else{
            paramter.put("materialCode", queryKey)
        }
        request(
            method = apiService.scanBarcodeRecord(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }
    /**
     *通过条码或物料单位搜索物料信息
     */
    fun getMaterialByCodeOrBarcode(code: String?,materialCode : String?,resultCallBack: ResultCallback<OwRecordBean>) {
        // Unlike getMaterialByCode, barcode and materialCode can both be sent, or either one, or
        // neither.
        val paramter : JSONObject = JSONObject()
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        // Empty strings are skipped as well as nulls, e.g. code "" and materialCode "M1" send only
        // materialCode.
        if (!code.isNullOrEmpty()){
            paramter.put("barcode", code)
        }
        if (!materialCode.isNullOrEmpty()){
            paramter.put("materialCode", materialCode)
        }
        request(
            method = apiService.scanGetBarcode(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }



    /**
     * 搜索库位
     */
    fun fuzzyLocationByCode(fuzzyCode: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        // Code search sends no pageSize, unlike fuzzyStorageLocation, which hits the same
        // endpoint.
        val paramter : JSONObject = JSONObject().put("fuzzyCode", fuzzyCode)
        request(
            method = apiService.fuzzyStorageLocation(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * 搜索仓管或接收
     */
    fun fuzzyRecordByCode(fuzzyCode: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        // Same fuzzyScmDept endpoint as searchByNameAlt, with fuzzyCode and no page size.
        val paramter : JSONObject = JSONObject().put("fuzzyCode", fuzzyCode)
        request(
            method = apiService.fuzzyScmDept(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * As with searchByNameAndDept, a null deptId drops the department filter from the body.
     */
    fun fuzzyByDeptAndCode(fuzzyCode: String?, deptId: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        val paramter : JSONObject = JSONObject()
            .put("deptId", deptId)
            .put("fuzzyCode", fuzzyCode)
        request(
            method = apiService.fuzzyScmPerson(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }
    /**
     * 出库搜索 根据编号
     */
    fun fuzzyByCode(fuzzyCode: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        // No page size is sent, so the page length is whatever the server returns by default.
        val paramter : JSONObject = JSONObject().put("fuzzyCode", fuzzyCode)
        request(
            method = apiService.fuzzyStockOtherOutType(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }

    /**
     * Warehouse lookup by code; the body has only fuzzyCode, or is {} when fuzzyCode is null.
     */
    fun fuzzyCodeLookup(fuzzyCode: String?, resultCallBack: ResultCallback<PHArrayListRespBean<OwRecordBean>>) {
        val paramter : JSONObject = JSONObject().put("fuzzyCode", fuzzyCode)
        request(
            method = apiService.fuzzyWarehouse(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }
    /**
     *出库信息 json字段 outStatus 固定参数2
     * billNo 出货单号
     * stockTypeOutId 出货类型
     * starDate 起始日期 -》查询日期范围
     * endDate 结束日期
     * selectType 参数非枚举
     */
    fun queryOutHistory(bean: OwFilterEventBean?,pageSize:Int,pageNum:Int ,resultCallBack: ResultCallback<PHArrayListRespBean<OwHistoryRecordBean>>) {
        // outStatus is always 2; stockTypeOutId is filled from bean.stockTypeInId, and the date
        // key is spelled starDate; a null bean leaves every bean-based key out.
        val paramter : JSONObject = JSONObject()
            .put("pageSize", pageSize)
            .put("pageNum", pageNum)
            .put("outStatus",2)
            .put("billNo",bean?.billNo)
            .put("stockTypeOutId",bean?.stockTypeInId)
            .put("starDate",bean?.startDate)
            .put("endDate",bean?.endDate)
            .put("wareHouseId",bean?.wareHouseId)
            .put("storageLocationId",bean?.storageLocationId)
        // selectType is sent only when NewFunctionConfig.addFilterNewFun() returns true; otherwise
        // the body has no selectType key.
        if (NewFunctionConfig.addFilterNewFun()){
            paramter.put("selectType",bean?.selectType)
            // With a null bean the put above removes selectType, so it is set to 0 here; a
            // non-null bean whose selectType is null sends no selectType.
            if (bean ==null){
                paramter.put("selectType",0)
            }
        }
        request(
            method = apiService.pdaStockOtherOutHistory(paramter.toRequestBody()),
            resultCallBack = resultCallBack
        )
    }
}
