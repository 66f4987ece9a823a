/*
 * Wraps ScmApi for the displacement screens. Each method packs its arguments into an org.json
 * JSONObject, converts it with toRequestBody, and passes the resulting Observable and the caller's
 * ResultCallBack to the inherited request, which delivers the outcome. The methods cover lookups
 * by barcode or material code, fuzzy searches over locations, warehouses, materials and barcode
 * balances, a paged stock query, the transfer insert and the paged transfer-record query. Apart
 * from the lazily built API proxy, no state is kept between calls, so the methods can be called in
 * any order.
 */
package com.hp.displacement.repository

import com.hp.displacement.api.ScmApi
import com.hp.displacement.models.DlEditBean
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.ui.add.DlOutActivity
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.common.business.utils.log.LogUtil
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody

import net.http.client.core.api.factory.ApiClientFactory

import net.ixsavo.BaseRequestRemote

import org.json.JSONObject

class DlRepository : BaseRequestRemote() {

    /**
     * Built on first use from ApiClientFactory's Retrofit instance and shared by every method
     * here. Kotlin's default synchronized lazy means concurrent first calls still create a single
     * proxy.
     */
    private val api by lazy {
        ApiClientFactory.instance.retrofit().create(ScmApi::class.java)
    }

    /**
     * 通过条码获取信息
     */
    fun queryBarcodeInfo(
        barcode: String?,
        resultCallBack: ResultCallBack<DlRecordBean>
    ) {
        // On Android, JSONObject.put with a null value removes the key, so a null barcode sends a
        // body holding only the three fixed flags.
        val jsonObject = JSONObject()
        jsonObject.put("barcode", barcode)
        // Same three flag values as queryBarcodeByCodes and queryStockAccount; keep them in step
        // if one changes.
        jsonObject.put("enableMaterialUnit", 1)
        jsonObject.put("materialUnitType", 3)
        jsonObject.put("tacitlyApprove", 1)
        request(api.scanBarcodeInfo(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 通过条码或物料编码获取信息
     */
    fun queryBarcodeByCodes(
        barcode: String?,
        materialCode: String?,
        resultCallBack: ResultCallBack<DlRecordBean>
    ) {
        // Barcode and material code are each added only when non-empty. For example, barcode null
        // and materialCode "M1" send the three flags plus materialCode alone, so the server can
        // look up by either code.
        val jsonObject = JSONObject()
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        if (!barcode.isNullOrEmpty()) {
            jsonObject.put("barcode", barcode)
        }
        if (!materialCode.isNullOrEmpty()) {
            jsonObject.put("materialCode", materialCode)
        }
        // Posts through scanGetBarcode, which shares its path with scanBarcodeInfo.
        request(api.scanGetBarcode(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 模糊搜索库位
     */
    fun searchStorageLocation(
        fuzzyName: String?,
        barcode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // The page size is fixed at 10 and no pageNum is sent. A null fuzzyName or barcode is
        // dropped from the body.
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("barcode", barcode)
            .put("pageSize", 10)
        // Logs the full request body under DlOutActivity's TAG.
        LogUtil.log(DlOutActivity.TAG, "参数：" + jsonObject.toString())
        request(api.fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 按库位名称模糊搜索库位
     */
    fun searchStorageLocationByName(
        fuzzyName: String?,
        barcode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // Builds the same body as searchStorageLocation and hits the same endpoint; only the log
        // prefix differs.
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("barcode", barcode)
            .put("pageSize", 10)
        LogUtil.log(DlOutActivity.TAG, "fuzzyStorageLocation参数：" + jsonObject.toString())
        request(api.fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 获取库位库存信息
     */
    fun getAccountLocation(
        storageLocationId: String?,
        barcode: String?,
        resultCallBack: ResultCallBack<DlRecordBean>
    ) {
        // Both fields are put unconditionally, so a null one is omitted but an empty barcode is
        // still sent, unlike in getAccountLocationByMaterial.
        val jsonObject = JSONObject()
            .put("storageLocationId", storageLocationId)
            .put("barcode", barcode)
        request(api.scanGetAccountLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 按条码或物料编码获取库位库存信息
     */
    fun getAccountLocationByMaterial(
        storageLocationId: String?,
        barcode: String?,
        materialCode: String?,
        resultCallBack: ResultCallBack<DlRecordBean>
    ) {
        // The location id is always put, while barcode and materialCode are added only when
        // non-empty, so the same scanGetAccountLocation endpoint can identify the item by either
        // code.
        val jsonObject = JSONObject()
            .put("storageLocationId", storageLocationId)
        if (!barcode.isNullOrEmpty()) {
            jsonObject.put("barcode", barcode)
        }
        if (!materialCode.isNullOrEmpty()) {
            jsonObject.put("materialCode", materialCode)
        }
        request(api.scanGetAccountLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 搜索条码余额
     */
    fun searchStockAccountByBarcode(
        fuzzyName: String?,
        barcode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // Same body shape as the location search (fuzzyName, barcode, pageSize 10), sent to the
        // barcode-balance endpoint.
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("barcode", barcode)
            .put("pageSize", 10)
        LogUtil.log(
            DlOutActivity.TAG,
            "fuzzyStockAccountBarcode参数:" + jsonObject.toString()
        )
        request(api.fuzzyStockAccountBarcode(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 搜索仓库
     */
    fun searchWarehouse(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // Only the name filter and a fixed page size of 10 are sent.
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(api.fuzzyWarehouse(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 模糊搜索物料
     */
    fun fuzzyMaterial(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // Same body shape as searchWarehouse, posted to the material endpoint.
        val jsonObject = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(api.fuzzyMaterial(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 移动库存标记
     */
    fun insertStockMarkAdjust(
        bean: DlEditBean,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // Copies the edited transfer line field by field, sending the unit id, conversion rate and
        // unit quantity alongside qty. Any null property is dropped from the body by put.
        val jsonObject = JSONObject()
            .put("accountId", bean.accountId)
            .put("barcode", bean.barcode)
            .put("destinationLocationId", bean.destinationLocationId)
            .put("qty", bean.qty)
            .put("storageLocationId", bean.storageLocationId)
            .put("assistantUnitId", bean.assistantUnitId)//单位id
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)//转换率
            .put("stockUnitQty", bean.stockUnitQty)//单位数量
        // materialId is sent only when this configuration check returns true; otherwise the body
        // carries no material field.
        if (NewFunctionConfig.useSimpleStock()) {
            jsonObject.put("materialId", bean.materialId)
        }
        request(api.insertStockMarkAdjustMove(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 查询库存
     */
    fun queryStockAccount(
        barcode: String?,
        storageLocationId: String?,
        materialId: String?,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // The caller controls paging through pageSize and pageNum, unlike the fuzzy searches fixed
        // at 10. Barcode and location are always put, while materialId is added only when
        // non-empty.
        val jsonObject = JSONObject()
            .put("barcode", barcode)
            .put("storageLocationId", storageLocationId)
            .put("pageSize", pageSize)
            .put("pageNum", pageNum)
            .put("enableMaterialUnit", 1)// 是否启用大单位
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)// 默认传1
        if (!materialId.isNullOrEmpty()) {
            jsonObject.put("materialId", materialId)
        }
        request(api.queryStockAccountByBatchNo(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 查询转储记录
     */
    fun queryStockMarkAdjust(
        barcode: String?,
        destinationWarehouseId: String?,
        materialId: String?,
        destinationLocationId: String?,
        warehouseId: String?,
        storageLocationId: String?,
        pageSize: Int,
        pageNum: Int,
        selectType: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // Results are requested in descending order. The six id and barcode filters are put
        // unconditionally, so null filters simply drop out of the body.
        val jsonObject = JSONObject()
            .put("barcode", barcode)
            .put("destinationLocationId", destinationLocationId)
            .put("destinationWarehouseId", destinationWarehouseId)
            .put("pageSize", pageSize)
            .put("sortOrder", "DESC")
            .put("materialId", materialId)
            .put("pageNum", pageNum)
            .put("warehouseId", warehouseId)
            .put("storageLocationId", storageLocationId)
        // selectType is ignored unless this configuration check returns true.
        if (NewFunctionConfig.addFilterNewFun()) {
            jsonObject.put("selectType", selectType)
        }
        request(api.queryStockMarkAdjustMove(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 根据 storageCode 编码模糊搜索库位
     */
    fun searchStorageLocationByCode(
        fuzzyCode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // Searches by code instead of name and sends no pageSize, unlike searchStorageLocation.
        val jsonObject = JSONObject()
            .put("fuzzyCode", fuzzyCode)
        request(api.fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * 根据物料编码模糊搜索物料
     */
    fun searchMaterialByCode(
        fuzzyCode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        // Code-based counterpart of fuzzyMaterial, with no page size in the body.
        val jsonObject = JSONObject()
            .put("fuzzyCode", fuzzyCode)
        request(api.fuzzyMaterial(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Same code search as searchStorageLocationByCode, with the barcode added; a null barcode is
     * dropped by put.
     */
    fun searchStorageLocationByCodeAndBarcode(
        fuzzyCode: String?,
        barcode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        val jsonObject = JSONObject()
            .put("fuzzyCode", fuzzyCode)
            .put("barcode", barcode)
        request(api.fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Code-based search on the barcode-balance endpoint, with no page size sent.
     */
    fun searchStockAccountByCode(
        fuzzyCode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        val jsonObject = JSONObject()
            .put("fuzzyCode", fuzzyCode)
        request(api.fuzzyStockAccountBarcode(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Code-based counterpart of searchWarehouse, with no page size sent.
     */
    fun searchWarehouseByCode(
        fuzzyCode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<DlRecordBean>>
    ) {
        val jsonObject = JSONObject()
            .put("fuzzyCode", fuzzyCode)
        request(api.fuzzyWarehouse(jsonObject.toRequestBody()), resultCallBack)
    }


}
