/*
 * Builds JSON request bodies for stock-in lookups, bill submission, serial-number requests and
 * history queries, and hands each Retrofit call to the inherited request helper along with the
 * caller's callback. Each public method stands alone: it fills a JSONObject or JSONArray, converts
 * it with toRequestBody, picks one StockInApi endpoint and returns nothing, so results arrive only
 * through the ResultCallBack. The Retrofit instance and the api proxy are created lazily on first
 * use and then shared by every method. The fuzzy lookups come in pairs: a name variant that sends
 * fuzzyName with pageSize 10, and a code variant that sends fuzzyCode with no pageSize.
 */
package app.stock.remote

import net.http.client.core.api.factory.ApiClientFactory
import com.hp.other.models.OwFilterEventBean
import com.hp.other.models.OwHistoryRecordBean
import com.hp.other.models.OwPrimaryEditBean
import com.hp.other.models.OwRecordBean
import com.hp.other.models.OwSubEditBean
import com.hp.other.models.SerialNumBean
import com.hp.other.stockin.api.StockInApi
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody

import java.util.ArrayList

import net.ixsavo.BaseRequestRemote

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Retrofit

class StockRemoteService : BaseRequestRemote() {

    /**
     * Built only when the first request runs and reused afterwards. Kotlin's default lazy is
     * synchronized, so concurrent first calls still get one instance.
     */
    private val retrofit: Retrofit by lazy {
        ApiClientFactory.instance.createRetrofit()
    }

    /**
     * Reading api for the first time also forces retrofit above to be created, so the factory is
     * never touched until a request is made.
     */
    private val api: StockInApi by lazy {
        retrofit.create(StockInApi::class.java)
    }

    /**
     * 查询物料
     */
    fun searchMaterial(
        name: String?,
        type: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        // The three unit flags are fixed constants on every material name search. JSONObject.put
        // with a null value removes the key, so a null name sends no fuzzyName at all.
        val json = JSONObject()
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
            .put("pageSize",10)
            .put("fuzzyName",name)

        // Only type 1 adds onlyByMaterialCode. Any other value, for example 0, leaves the body
        // with just the five keys above.
        if(type == 1){
            json.put("onlyByMaterialCode",true)
        }
        val body = json
            .toRequestBody()
        request(api.fuzzyMaterial(body), resultCallBack)
    }

    /**
     * 查询供应商部门
     */
    fun searchByName(
        name: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        // searchByKeyword and searchByAlias build the same body. Only the endpoint differs.
        val body = JSONObject()
            .put("fuzzyName",name)
            .put("pageSize",10)
            .toRequestBody()
        request(api.fuzzyScmDept(body), resultCallBack)
    }

    /**
     * A null deptId is dropped by put, so the person search is then not limited to a department.
     */
    fun searchByNameAndDept(
        name: String?,
        deptId:String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        val body = JSONObject()
            .put("fuzzyName",name)
            .put("deptId",deptId)
            .put("pageSize",10)
            .toRequestBody()
        request(api.fuzzyScmPerson(body), resultCallBack)
    }

    /**
     * Same body as searchByName, sent to the stock-in type lookup.
     */
    fun searchByKeyword(
        name: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        val body = JSONObject()
            .put("fuzzyName",name)
            .put("pageSize",10)
            .toRequestBody()
        request(api.fuzzyStockOtherInType(body), resultCallBack)
    }

    /**
     * Same body as searchByName, sent to the warehouse lookup.
     */
    fun searchByAlias(
        name: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        val body = JSONObject()
            .put("fuzzyName",name)
            .put("pageSize",10)
            .toRequestBody()
        request(api.fuzzyWarehouse(body), resultCallBack)
    }
    /**
     * 查询存放位置
     */
    fun fuzzyStorageLocation(
        name: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        // searchStorageByCode uses this same endpoint with fuzzyCode and no pageSize.
        val body = JSONObject()
            .put("fuzzyName",name)
            .put("pageSize",10)
            .toRequestBody()
        request(api.fuzzyStorageLocation(body), resultCallBack)
    }

    /**
     * Sends one header object with a list of detail rows built from subBean. The header id comes
     * from subBean.primaryTableId, not from primaryBean. Null bean fields vanish from the JSON
     * because put removes keys for null values.
     */
    fun submitBill(
        pdaState : Int,
        primaryBean: OwPrimaryEditBean,
        subBean: OwSubEditBean,
        resultCallBack: ResultCallBack<OwRecordBean>
    ) {
        val json = JSONObject()
        json.put("billDate",primaryBean.date)
            .put("billNo",primaryBean.orderNumber)
            .put("businessDeptId",primaryBean.businessDeptId)
            .put("businessPersonId",primaryBean.businessPersonId)
            .put("remark",primaryBean.remark)
            .put("stockTypeInId",primaryBean.owTypeId)
            .put("warehousePersonId",primaryBean.wareHouseMemberId)
            .put("pdaState",pdaState)
            .put("id",subBean.primaryTableId)

        // The server gets list as an array, but this method adds exactly one row to it.
        val list = JSONArray()
        list.put(
            JSONObject()
            .put("materialId",subBean.materialId)
            .put("materialSpec",subBean.materialSpec)
            .put("barcode",subBean.barcode)
            .put("batchNo",subBean.batchNo)
            .put("mto",subBean.mto)
            .put("prepBatchNo",subBean.prepBatchNo)
            .put("prepNo",subBean.prepNo)
                .put("qty",subBean.qty)
            .put("stockStatus",subBean.stockStatus)
            .put("storageLocationId",subBean.storageLocationId)
            .put("warehouseId",subBean.warehouseId)
            .put("assistantUnitId",subBean.assistantUnitId)
            .put("stockUnitConversionRate",subBean.stockUnitConversionRate)
            .put("stockUnitQty",subBean.stockUnitQty)
                .put("serialNoPre",subBean.serialNoPre)
                .put("startSerialno",subBean.startSerialno)
                .put("endSerialno",subBean.endSerialno)
        )
        json.put("list",list)
        // The nested list travels inside the same body, so both header and row go in one request.
        request(api.insertStockOtherIn(json.toRequestBody()), resultCallBack)
    }

    /**
     * The body is an empty JSON object. The reply is delivered as a plain String.
     */
    fun fetchStatus(resultCallBack: ResultCallBack<String>) {
        val json = JSONObject()
        request(api.queryOrderNumber(json.toRequestBody()), resultCallBack)
    }

    /**
     * 请求序列号
     */
    fun requestSerialNumbers(
        qty: String?,
        materialId: String?,
        resultCallBack: ResultCallBack<ArrayList<SerialNumBean>>
    ) {
        // The top-level body is a JSONArray with a single entry, not an object. rowNo and
        // serialNoLevel are fixed, and qty is sent as the string the caller passed.
        val json = JSONArray()
        json.put(JSONObject().put("materialId",materialId).put("qty",qty).put("rowNo",1).put("serialNoLevel",7))

        request(api.preSnInfoSaleOrder(json.toRequestBody()), resultCallBack)
    }

    /**
     * Only the id is posted. The reply is delivered as a String.
     */
    fun fetchById(id: String, resultCallBack: ResultCallBack<String>) {
        val json = JSONObject().put("id",id)
        request(api.repealStockOtherInDetail(json.toRequestBody()), resultCallBack)
    }
    /**
     * Sends only fuzzyCode, so unlike fuzzyStorageLocation no page size is requested.
     */
    fun searchStorageByCode(
        code: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        val body = JSONObject()
            .put("fuzzyCode",code)
            .toRequestBody()
        request(api.fuzzyStorageLocation(body), resultCallBack)
    }

    fun searchMaterialByCode(
        code: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        // Uses the same unit flags as searchMaterial, but has no type switch and no pageSize.
        val body = JSONObject()
            .put("fuzzyCode",code)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
            .toRequestBody()
        request(api.fuzzyMaterial(body), resultCallBack)
    }

    /**
     * 查询供应商部门
     */
    fun searchByCode(
        code: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        // Code counterpart of searchByName on the same department endpoint.
        val body = JSONObject()
            .put("fuzzyCode",code)
            .toRequestBody()
        request(api.fuzzyScmDept(body), resultCallBack)
    }

    fun searchByCodeAndDept(
        code: String?,
        deptId:String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        // As in searchByNameAndDept, a null deptId drops the department filter.
        val body = JSONObject()
            .put("deptId",deptId)
            .put("fuzzyCode",code)
            .toRequestBody()
        request(api.fuzzyScmPerson(body), resultCallBack)
    }

    fun searchByCodeKeyword(
        keyword: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        // Code counterpart of searchByKeyword.
        val body = JSONObject()
            .put("fuzzyCode",keyword)
            .toRequestBody()
        request(api.fuzzyStockOtherInType(body), resultCallBack)
    }

    fun searchByCodeAlias(
        keyword: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwRecordBean>>
    ) {
        // Code counterpart of searchByAlias.
        val body = JSONObject()
            .put("fuzzyCode",keyword)
            .toRequestBody()
        request(api.fuzzyWarehouse(body), resultCallBack)
    }

    fun queryHistory(
        bean: OwFilterEventBean?,
        pageSize: Int,
        pageNo: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<OwHistoryRecordBean>>
    ) {
        // Each bean?.x is null when bean is null, so put drops those keys. For example, bean null,
        // pageSize 20, pageNo 1 gives pageSize 20, pageNum 1 and inStatus 2 only. inStatus is
        // always 2 here.
        val json = JSONObject()
            .put("pageSize",pageSize)
            .put("pageNum",pageNo)
            .put("inStatus",2)
            .put("billNo",bean?.billNo)
            .put("stockTypeInId",bean?.stockTypeInId)
            .put("startDateTime",bean?.startDate)
            .put("endDateTime",bean?.endDate)
            .put("wareHouseId",bean?.wareHouseId)
            .put("storageLocationId",bean?.storageLocationId)

        // selectType is sent only while this flag is on. A non-null bean with a null selectType
        // sends no key, while a null bean sends "0".
        if (NewFunctionConfig.addFilterNewFun()) {
            json.put("selectType", bean?.selectType)

            if (bean == null) {
                json.put("selectType", "0")
            }
        }
        request(api.stockOtherInHistory(json.toRequestBody()), resultCallBack)
    }
}
