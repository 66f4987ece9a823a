/*
 * Builds JSON request bodies for sale-return lookups, source-document queries, cancellation and
 * return submission, and sends each one through the inherited request helper, which delivers the
 * typed result to the caller's ResultCallBack. Every method follows the same path: build a
 * JSONObject from its arguments plus fixed filter values, turn it into a body with the
 * toRequestBody extension, pick an endpoint on the shared service and pass the call and callback
 * to request. The only shared state is the lazily created Retrofit service. Optional numeric
 * filters use -1 to mean "not sent", and null or empty strings are mostly left out.
 */
package app.purchase.api

import com.hp.salesreturn.api.SaleReturnApi
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SaleEditBean
import com.hp.salesreturn.models.SaleRecordBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.models.SerialNumBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class SaleReturnQueryApi : BaseRequestRemote() {
    /**
     * Created on first use from the shared Retrofit instance and reused by every later call in
     * this object, so no service is built until a query runs.
     */
    private val apiService by lazy {
        ApiClientFactory.instance.retrofit().create(SaleReturnApi::class.java)
    }

    /**
     * Searches delivery records by a fuzzy name with pageSize fixed at 10 and no pageNum. A null
     * fuzzyName removes the key, because org.json's put with a null value drops the mapping.
     */
    fun querySaleRecords(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>) {
        val jsonObj = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", 10)
        val api = apiService
        request(api.searchDeliverGoods(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * Uses the same fuzzyName and pageSize 10 body as querySaleRecords, but sends it to the
     * material pop-list endpoint and parses PopAddBaseBean items.
     */
    fun queryPopAddBases(key: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PopAddBaseBean>>) {
        val jsonObj = JSONObject().put("fuzzyName", key).put("pageSize", 10)
        val api = apiService
        request(api.queryMaterialPopList(jsonObj.toRequestBody()), resultCallBack)
    }


    fun queryReturnRecords(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleReturnRecordBean>>) {
        // currentState is fixed at 2, so this search is always narrowed to that state on top of
        // the fuzzy name.
        val jsonObj = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", 10).put("currentState", 2)
        val api = apiService
        request(api.searchSaleOrders(jsonObj.toRequestBody()), resultCallBack)
    }


    /**
     * 库位查询
     */
    fun queryStorageLocations(
        name: String?,
        sourceType: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SaleReturnRecordBean>>
    ) {
        // sourceType picks the search key: 1 sends the text as fuzzyCode, and any other value
        // sends it as fuzzyName. For example, sourceType 1 with "A01" gives
        // {"pageSize":10,"fuzzyCode":"A01"}.
        val jsonObj = JSONObject().put("pageSize", 10)
        if (sourceType == 1) {
            jsonObj.put("fuzzyCode", name)
        } else {
            jsonObj.put("fuzzyName", name)
        }
        val api = apiService
        request(api.fuzzyStorageLocation(jsonObj.toRequestBody()), resultCallBack)
    }


    fun queryEnabledSaleOrders(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PopAddBaseBean>>) {
        // enableStatus is sent as the string "1", not a number, together with the order-level
        // fuzzy key fuzzyNameBySaleOrder.
        val jsonObj = JSONObject().put("fuzzyNameBySaleOrder", name).put("enableStatus", "1").put("pageSize", 10)
        val api = apiService
        request(api.queryOriginCustomerAndSalesPerson(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * 物料名称或编号
     */
    fun fuzzyMaterial(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleReturnRecordBean>>) {
        // Fuzzy material search by name. queryMaterialByCode calls the same endpoint but uses
        // fuzzyCode and sends no pageSize.
        val jsonObj = JSONObject().put("fuzzyName", name).put("pageSize", 10)
        val api = apiService
        request(api.fuzzyMaterial(jsonObj.toRequestBody()), resultCallBack)
    }


    fun fuzzyStockAccountBarcode(
        name: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SaleReturnRecordBean>>
    ) {
        // Same body shape as the other fuzzy searches, aimed at the stock-account barcode
        // endpoint.
        val jsonObj = JSONObject().put("fuzzyName", name).put("pageSize", 10)
        val api = apiService
        request(api.fuzzyStockAccountBarcode(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * 批量查询出库单号
     */
    fun queryDeliverOrderNums(
        fuzzyName: String?,
        locationId: String?,
        materialId: String?,
        outboundSourceType: Int,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<QueryDeliverOrderNumBean>>
    ) {
        // fuzzyName is sent as billNo and locationId as barcode. The unit, approval and
        // source-state flags are fixed, and paging comes from the caller.
        val jsonObj = JSONObject().put("billNo", fuzzyName).put("barcode", locationId)
            .put("pageSize", pageSize).put("pageNum", pageNum).put("enableMaterialUnit", 1)
            .put("materialUnitType", 3).put("tacitlyApprove", 1).put("sourceFromState", 4)
        // materialId is added only when it is non-empty, so a blank id leaves the result
        // unfiltered by material.
        if (!materialId.isNullOrEmpty()) {
            jsonObj.put("materialId", materialId)
        }
        // -1 means no source type. For example, 10 adds "outboundSourceType":10, while -1 adds
        // nothing.
        if (outboundSourceType != -1) {
            jsonObj.put("outboundSourceType", outboundSourceType)
        }
        val api = apiService
        request(api.queryOriginSaleOrders(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * The callback receives a list of plain strings, the matching bill numbers, rather than beans.
     */
    fun queryFuzzyNames(name: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<String>>) {
        val jsonObj = JSONObject().put("fuzzyName", name).put("pageSize", 10)
        val api = apiService
        request(api.fuzzyDeliverBillNos(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * 根据单据号和条码 或物料编码查询
     */
    fun queryEqBillNos(
        eqBillNo: String?,
        barcode: String?,
        materialId: String?,
        outboundSourceType: Int,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<QueryDeliverOrderNumBean>>
    ) {
        // Matches the bill number exactly through eqBillNo, unlike the fuzzy billNo in
        // queryDeliverOrderNums. currentState and sourceReturn are sent as strings "2" and "1".
        val jsonObj = JSONObject().put("eqBillNo", eqBillNo).put("barcode", barcode).put("pageSize", pageSize)
            .put("pageNum", pageNum).put("enableMaterialUnit", 1)
            .put("materialUnitType", 3).put("tacitlyApprove", 1).put("currentState", "2").put("sourceReturn", "1")
        if (!materialId.isNullOrEmpty()) {
            jsonObj.put("materialId", materialId)
        }
        if (outboundSourceType != -1) {
            jsonObj.put("outboundSourceType", outboundSourceType)
        }
        val api = apiService
        request(api.queryOriginRowInfo(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * 根据发货通知单查询 出库单
     */
    fun queryOutboundByGoods(
        deliverId: String?,
        deliverNum: String?,
        fromType: Int,
        oDetailId: String?,
        materialId: String?,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<QueryDeliverOrderNumBean>>
    ) {
        // deliverNum is sent as barcode. The fixed flags are the same as in queryEqBillNos, but
        // the endpoint returns stock-order origin details.
        val jsonObj =
            JSONObject().put("barcode", deliverNum).put("pageSize", pageSize).put("pageNum", pageNum)
                .put("enableMaterialUnit", 1).put("materialUnitType", 3).put("tacitlyApprove", 1)
                .put("currentState", "2").put("sourceReturn", "1")

        // With fromType -1 only saleDeliverGoodsId is set, and no outboundSourceType is sent.
        if (fromType == -1) {
            jsonObj.put("saleDeliverGoodsId", deliverId)
        }

        // fromType 20 keys the ids as delivery-notice header and detail, and 10 keys them as
        // sale-order header and detail. For example, fromType 10 with deliverId "S1" and oDetailId
        // "D1" sends saleOrderId "S1" and saleOrderDetailId "D1". Any other value except -1 sends
        // neither id.
        if (fromType == 20) {
            jsonObj.put("outboundSourceType", fromType)
            jsonObj.put("saleDeliverGoodsDetailId", oDetailId)
            jsonObj.put("saleDeliverGoodsId", deliverId)
        } else if (fromType == 10) {
            jsonObj.put("outboundSourceType", fromType)
            jsonObj.put("saleOrderDetailId", oDetailId)
            jsonObj.put("saleOrderId", deliverId)
        }

        // Added last, only when non-empty. It narrows the origin rows to one material.
        if (!materialId.isNullOrEmpty()) {
            jsonObj.put("materialId", materialId)
        }

        val api = apiService
        request(api.queryStockOrderOriginDetail(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * 根据发货通知单查询 出库单
     */
    fun queryOutboundByGoodsSecond(
        deliverId: String?,
        deliverNum: String?,
        fromType: Int,
        oDetailId: String?,
        materialId: String?,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<QueryDeliverOrderNumBean>>
    ) {
        // Builds exactly the same body as queryOutboundByGoods and calls the same endpoint, so a
        // change to one does not reach the other.
        val jsonObj =
            JSONObject().put("barcode", deliverNum).put("pageSize", pageSize).put("pageNum", pageNum)
                .put("enableMaterialUnit", 1).put("materialUnitType", 3).put("tacitlyApprove", 1)
                .put("currentState", "2").put("sourceReturn", "1")

        if (fromType == -1) {
            jsonObj.put("saleDeliverGoodsId", deliverId)
        }

        if (fromType == 20) {
            jsonObj.put("outboundSourceType", fromType)
            jsonObj.put("saleDeliverGoodsDetailId", oDetailId)
            jsonObj.put("saleDeliverGoodsId", deliverId)
        } else if (fromType == 10) {
            jsonObj.put("outboundSourceType", fromType)
            jsonObj.put("saleOrderDetailId", oDetailId)
            jsonObj.put("saleOrderId", deliverId)
        }

        if (!materialId.isNullOrEmpty()) {
            jsonObj.put("materialId", materialId)
        }

        val api = apiService
        request(api.queryStockOrderOriginDetail(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * 序列号列表
     */
    fun querySerialNums(
        goodsId: String?,
        fromType: Int,
        resultCallBack: ResultCallBack<ArrayList<SerialNumBean>>
    ) {
        // Returns a bare ArrayList rather than a paged bean. goodsId is sent under the key id.
        val jsonObj =
            JSONObject().put("id", goodsId)
        // The source type is added only when it is not -1.
        if (fromType != -1) {
            jsonObj.put("outboundSourceType", fromType)
        }
        val api = apiService
        request(api.querySerialNumList(jsonObj.toRequestBody()), resultCallBack)
    }

    fun batchProcess(
        ids: String?,
        resultCallBack: ResultCallBack<Boolean>
    ) {
        // The single ids string is wrapped as the one element of a JSON array, for example "42"
        // becomes {"ids":["42"]}, before it is sent to the repeal endpoint.
        val jsonObj = JSONObject()
        val jsonArray = JSONArray()
        jsonArray.put(ids)
        jsonObj.put("ids", jsonArray)
        request(apiService.repealSaleReturn(jsonObj.toRequestBody()), resultCallBack)
    }

    fun queryReturnRecordsByFilter(
        sourceBillNo: String?,
        startReturnDate: String?,
        endReturnDate: String?,
        materialId: String?,
        pageSize: Int,
        pageNum: Int,
        selectType: Int,
        outboundSourceType: Int,
        oDetailId: String?,
        billNo: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SaleReturnRecordBean>>,
    ) {
        // returnStatus is fixed at 2. The date range, material and source bill are passed as
        // given, and null values drop their keys.
        val jsonObj = JSONObject().put("sourceBillNo", sourceBillNo)
            .put("startReturnDate", startReturnDate)
            .put("pageSize", pageSize)
            .put("endReturnDate", endReturnDate).put("materialId", materialId)
            .put("pageNum", pageNum).put("returnStatus", 2)
        // selectType is sent only while the new filter feature is on. Otherwise the argument is
        // ignored.
        if (NewFunctionConfig.addFilterNewFun()) {
            jsonObj.put("selectType", selectType)
        }

        if (outboundSourceType != -1) {
            jsonObj.put("outboundSourceType", outboundSourceType)
        }

        // The source type also picks one extra key: 10 puts oDetailId under saleOrderId, and 0
        // puts billNo under writeSourceBillNo. Other values, including -1, add nothing.
        when (outboundSourceType) {
            10 -> {
                jsonObj.put("saleOrderId", oDetailId)
            }

            0 -> {
                jsonObj.put("writeSourceBillNo", billNo)
            }
        }

        val api = apiService
        request(api.pageSaleReturnDetails(jsonObj.toRequestBody()), resultCallBack)
    }


    /**
     * 根据单据号查询
     */
    fun queryRecordByBillNo(
        billNo: String?,
        resultCallBack: ResultCallBack<SaleReturnRecordBean>
    ) {
        // Looks up a single record by exact bill number, so the callback receives one
        // SaleReturnRecordBean rather than a list.
        val jsonObj = JSONObject().put("billNo", billNo)
        val api = apiService
        request(api.scanSaleOrderBillNo(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * 根据物料编号查询
     */
    fun queryMaterialByCode(
        scanNum: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SaleReturnRecordBean>>
    ) {
        // Reuses the fuzzy-material endpoint with the scanned value as fuzzyCode and no pageSize,
        // so the server's default page size applies.
        val jsonObj = JSONObject().put("fuzzyCode", scanNum)
        val api = apiService
        request(api.fuzzyMaterial(jsonObj.toRequestBody()), resultCallBack)
    }

    /**
     * 销售退货提交
     */
    fun submitSaleEdit(
        saleEditBean: SaleEditBean,
        mWarehouseId: String?,
        resultCallBack: ResultCallBack<Boolean>
    ) {
        // Copies the editable return line into the save body. batchNo comes from the bean's
        // batchNo() method rather than a field, and the barcode goes out under barCode.
        val jsonParams = JSONObject().put("sourceRowId", saleEditBean.sourceRowId)
            .put("qty", saleEditBean.qty).put("barCode", saleEditBean.barcode)
            .put("storageLocationId", saleEditBean.storageLocationId).put("warehouseId", mWarehouseId)
            .put("sequenceNo", saleEditBean.sequenceNo).put("snInfoId", saleEditBean.snInfoId)
            .put("assistantUnitId", saleEditBean.assistantUnitId)
            .put("stockUnitConversionRate", saleEditBean.stockUnitConversionRate)
            .put("batchNo", saleEditBean.batchNo()).put("prepBatchNo", saleEditBean.prepBatchNo)
            .put("prepNo", saleEditBean.prepNo).put("processNo", saleEditBean.processNo)
            .put("cardNo", saleEditBean.cardNo).put("LPN", saleEditBean.lpn)
            .put("boxNo", saleEditBean.boxNo).put("stockMto", saleEditBean.stockMto)
            .put("stockStatus", saleEditBean.stockStatus).put("stockUnitQty", saleEditBean.stockUnitQty)
            .put("customerId", saleEditBean.customerId).put("materialId", saleEditBean.materialId)
            .put("warehouseId", saleEditBean.getmWarehouseId())
            .put("materialSpec", saleEditBean.materialSpec)

        // The source type is sent unless it is -1. The later blocks use it to pick which source
        // references go with it.
        if (saleEditBean.outboundSourceType != -1) {
            jsonParams.put("outboundSourceType", saleEditBean.outboundSourceType)
        }

        // Source type 0 also carries the written source bill number and the bound characteristics.
        if (saleEditBean.outboundSourceType == 0) {
            jsonParams.put("writeSourceBillNo", saleEditBean.writeSourceBillNo)
            val jsonArray = JSONArray()
            // A null list still yields an empty bindedCharacterList array. Any item whose toJson
            // throws is left out while the rest are still sent.
            saleEditBean.bindedCharacterList?.forEach {
                try {
                    jsonArray.put(it.toJson())
                } catch (e: Exception) {
                    // 序列化失败的特征项直接跳过
                }
            }
            jsonParams.put("bindedCharacterList", jsonArray)
        }

        // Both sale-order (10) and delivery-notice (20) sources send saleOrderRowId. Type 0 does
        // not.
        if (saleEditBean.outboundSourceType == 10 || saleEditBean.outboundSourceType == 20) {
            jsonParams.put("saleOrderRowId", saleEditBean.saleOrderRowId)
        }
        // The charge-unit fields are each optional: the mode is skipped at -1, and the rate,
        // quantity and unit id are skipped when null or empty.
        if (saleEditBean.chargeConversionMode != -1) {
            jsonParams.put("chargeConversionMode", saleEditBean.chargeConversionMode)
        }
        if (!saleEditBean.conversionRateCharge.isNullOrEmpty()) {
            jsonParams.put("conversionRateCharge", saleEditBean.conversionRateCharge)
        }
        if (!saleEditBean.chargeQty.isNullOrEmpty()) {
            jsonParams.put("chargeQty", saleEditBean.chargeQty)
        }
        if (!saleEditBean.unitIdCharge.isNullOrEmpty()) {
            jsonParams.put("unitIdCharge", saleEditBean.unitIdCharge)
        }

        if (!saleEditBean.remark.isNullOrEmpty()) {
            jsonParams.put("remark", saleEditBean.remark)
        }

        if (!saleEditBean.customerId.isNullOrEmpty()) {
            jsonParams.put("customerId", saleEditBean.customerId)
        }

        // The Boolean callback receives the save result from the same saveSaleReturn endpoint that
        // submitSaleEditSimple uses.
        val api = apiService
        request(api.saveSaleReturn(jsonParams.toRequestBody()), resultCallBack)
    }

    /**
     * 销售退货提交，启用简易库存时附带新库存单位
     */
    fun submitSaleEditSimple(
        saleEditBean: SaleEditBean,
        mWarehouseId: String?,
        resultCallBack: ResultCallBack<Boolean>
    ) {
        // Starts from the same base fields as submitSaleEdit. The differences are newStockUnitId
        // under simple stock and extra material fields for source type 0.
        val jsonParams = JSONObject().put("sourceRowId", saleEditBean.sourceRowId)
            .put("qty", saleEditBean.qty).put("barCode", saleEditBean.barcode)
            .put("storageLocationId", saleEditBean.storageLocationId).put("warehouseId", mWarehouseId)
            .put("sequenceNo", saleEditBean.sequenceNo).put("snInfoId", saleEditBean.snInfoId)
            .put("assistantUnitId", saleEditBean.assistantUnitId)
            .put("stockUnitConversionRate", saleEditBean.stockUnitConversionRate)
            .put("batchNo", saleEditBean.batchNo()).put("prepBatchNo", saleEditBean.prepBatchNo)
            .put("prepNo", saleEditBean.prepNo).put("processNo", saleEditBean.processNo)
            .put("cardNo", saleEditBean.cardNo).put("LPN", saleEditBean.lpn)
            .put("boxNo", saleEditBean.boxNo).put("stockMto", saleEditBean.stockMto)
            .put("stockStatus", saleEditBean.stockStatus).put("stockUnitQty", saleEditBean.stockUnitQty)
            .put("customerId", saleEditBean.customerId).put("materialId", saleEditBean.materialId)
            .put("warehouseId", saleEditBean.getmWarehouseId())
            .put("materialSpec", saleEditBean.materialSpec)

        // newStockUnitId is sent only when simple stock is enabled and the id is non-empty. If
        // either check fails, the key is absent.
        if (NewFunctionConfig.useSimpleStock()) {
            if (!saleEditBean.newStockUnitId.isNullOrEmpty()) {
                jsonParams.put("newStockUnitId", saleEditBean.newStockUnitId)
            }
        }

        if (saleEditBean.outboundSourceType != -1) {
            jsonParams.put("outboundSourceType", saleEditBean.outboundSourceType)
        }

        // Handles source type 0 as in submitSaleEdit, with a null list giving an empty array and
        // failing items skipped.
        if (saleEditBean.outboundSourceType == 0) {
            jsonParams.put("writeSourceBillNo", saleEditBean.writeSourceBillNo)
            val jsonArray = JSONArray()
            saleEditBean.bindedCharacterList?.forEach {
                try {
                    jsonArray.put(it.toJson())
                } catch (e: Exception) {
                    // 序列化失败的特征项直接跳过
                }
            }
            jsonParams.put("bindedCharacterList", jsonArray)
            // Adds materialCode for source type 0. materialSpec is put again with the same value
            // it already has.
            jsonParams.put("materialSpec", saleEditBean.materialSpec)
            jsonParams.put("materialCode", saleEditBean.materialCode)
        }

        // The remaining optional fields follow the same rules as in submitSaleEdit: saleOrderRowId
        // for types 10 and 20, and charge fields, remark and customerId only when set.
        if (saleEditBean.outboundSourceType == 10 || saleEditBean.outboundSourceType == 20) {
            jsonParams.put("saleOrderRowId", saleEditBean.saleOrderRowId)
        }
        if (saleEditBean.chargeConversionMode != -1) {
            jsonParams.put("chargeConversionMode", saleEditBean.chargeConversionMode)
        }
        if (!saleEditBean.conversionRateCharge.isNullOrEmpty()) {
            jsonParams.put("conversionRateCharge", saleEditBean.conversionRateCharge)
        }
        if (!saleEditBean.chargeQty.isNullOrEmpty()) {
            jsonParams.put("chargeQty", saleEditBean.chargeQty)
        }
        if (!saleEditBean.unitIdCharge.isNullOrEmpty()) {
            jsonParams.put("unitIdCharge", saleEditBean.unitIdCharge)
        }

        if (!saleEditBean.remark.isNullOrEmpty()) {
            jsonParams.put("remark", saleEditBean.remark)
        }

        if (!saleEditBean.customerId.isNullOrEmpty()) {
            jsonParams.put("customerId", saleEditBean.customerId)
        }

        val api = apiService
        request(api.saveSaleReturn(jsonParams.toRequestBody()), resultCallBack)
    }
}
