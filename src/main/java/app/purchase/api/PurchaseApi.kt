/*
 * Builds JSON request bodies for the purchase receiving screens and passes each one, with the
 * caller's ResultCallBack, to the inherited request method together with a call on a Retrofit
 * service. Every public method takes the same path: copy arguments, or fields of a
 * PurchaseEditBean or PurchaseRecordBean, into a JSONObject, convert it with toRequestBody, choose
 * the service method and call request. The only shared state is the Retrofit instance and service
 * proxy, both created lazily on the first request and reused afterwards, so no setup call has to
 * come first. Some methods share an endpoint: insertPurDelivery, changeMaterial and
 * submitApproveEdit all post to insertPurDelivery, and originPurOrder and queryAllItemsPurOrder
 * both post to originPurOrder, differing only in the fields they send.
 */
package app.purchase.api

import com.hp.purchase.models.PurchaseEditBean
import com.hp.purchase.models.PurchaseOrderBean
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.add.PurchaseActivity
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.common.business.utils.log.LogUtil
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no per-call state, so one instance can issue any number of requests, and the responses are
 * typed by each method's ResultCallBack parameter.
 */
class PurchaseApi : BaseRequestRemote() {

    /**
     * Kotlin's default lazy is synchronized, so the first caller creates the Retrofit instance
     * from the factory and every later call reuses it.
     */
    private val retrofitLazy = lazy { ApiClientFactory.getRetrofit() }

    /**
     * The service interface must be written with its full package name because its simple name is
     * the same as this class's name. The proxy is created only when the first request touches
     * salesOutService, and that also forces retrofitLazy.
     */
    private val serviceLazy = lazy {
        retrofit.create(com.hp.salesout.api.PurchaseApi::class.java)
    }

    /**
     * These getters read the lazy values on each access, so every method below can use retrofit
     * and salesOutService without checking whether they exist.
     */
    private val retrofit get() = retrofitLazy.value
    private val salesOutService get() = serviceLazy.value

    /**
     * 新增条码数据
     */
    fun insertPurDelivery(
        bean: PurchaseEditBean,
        warehouseId: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>
    ) {
        // With org.json, put with a null value removes the key instead of writing JSON null. Any
        // null field on the bean is therefore simply missing from the body; for example, a null
        // remark sends no remark key at all.
        val body = JSONObject()
            .put("approveRoleCode", bean.approveRoleCode)
            .put("barcode", bean.barcode)
            .put("currentState", bean.currentState)
            .put("id", bean.id)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
            .put("warehouseId", warehouseId)
            .put("assistantUnitId", bean.assistantUnitId)
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)
            .put("stockUnitQty", bean.stockUnitQty)
            .put("chargeQty", bean.chargeQty)
            .put("conversionRateCharge", bean.conversionRateCharge)
            .put("unitIdCharge", bean.unitIdCharge)
            .put("remark", bean.remark)
            .put("inboundSourceType", bean.inboundSourceType)

        // 各入库来源类型附带的字段不同
        when (bean.inboundSourceType) {
            // For source type 20, the noBarcode switch picks the identifier. When it is on, the
            // body carries materialId plus purRcvBarcodeGenerateId; when it is off, it carries
            // only purRcvBarcodeDetailsId.
            20 -> {
                body.put("batchNo", bean.batchNo)
                body.put("prepBatchNo", bean.prepBatchNo)
                if (BusinessUtils.noBarcode()) {
                    body.put("materialId", bean.materialId)
                    body.put("purRcvBarcodeGenerateId", bean.purRcvBarcodeGenerateId)
                } else {
                    body.put("purRcvBarcodeDetailsId", bean.purRcvBarcodeDetailsId)
                }
            }
            // Type 10 always sends the purchase order and order line ids. materialId is added only
            // under the noBarcode setting.
            10 -> {
                body.put("batchNo", bean.batchNo)
                body.put("prepBatchNo", bean.prepBatchNo)
                body.put("purOrderId", bean.purOrderId)
                body.put("purOrderDetailId", bean.purOrderDetailId)
                body.put("mto", bean.mto)
                if (BusinessUtils.noBarcode()) {
                    body.put("materialId", bean.materialId)
                }
            }

            // Type 0 sends the supplier, source bill number and material description fields
            // instead of order or receipt ids. Any other type value matches no branch and posts
            // only the common fields above.
            0 -> {
                body.put("batchNo", bean.batchNo)
                body.put("prepBatchNo", bean.prepBatchNo)
                body.put("mto", bean.mto)
                body.put("writeSourceBillNo", bean.writeSourceBillNo)
                body.put("supplierId", bean.supplierId)
                body.put("materialId", bean.materialId)
                body.put("bindedCharacter", bean.bindedCharacter)
                body.put("materialSpec", bean.materialSpec)
                body.put("materialCode", bean.materialCode)
            }
        }

        // The body is complete at this point, so the fields it carries depend on both
        // inboundSourceType and the noBarcode setting at the moment of the call.
        request(salesOutService.insertPurDelivery(body.toRequestBody()), resultCallBack)
    }

    /**
     * 物料变更
     */
    fun changeMaterial(
        bean: PurchaseEditBean,
        warehouseId: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>
    ) {
        // Sends the same common fields as insertPurDelivery. Unlike that method, batchNo,
        // prepBatchNo and mto are always included here, whatever the source type.
        val body = JSONObject()
            .put("approveRoleCode", bean.approveRoleCode)
            .put("barcode", bean.barcode)
            .put("currentState", bean.currentState)
            .put("id", bean.id)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
            .put("warehouseId", warehouseId)
            .put("assistantUnitId", bean.assistantUnitId)
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)
            .put("stockUnitQty", bean.stockUnitQty)
            .put("chargeQty", bean.chargeQty)
            .put("conversionRateCharge", bean.conversionRateCharge)
            .put("unitIdCharge", bean.unitIdCharge)
            .put("remark", bean.remark)
            .put("inboundSourceType", bean.inboundSourceType)
            .put("batchNo", bean.batchNo)
            .put("prepBatchNo", bean.prepBatchNo)
            .put("mto", bean.mto)
        // The key is added only for a non-empty id, so an empty string is never sent as a new
        // stock unit.
        if (!bean.newStockUnitId.isNullOrEmpty()) {
            body.put("newStockUnitId", bean.newStockUnitId)
        }
        // Here materialId goes out for types 0, 10 and 20 alike, and the noBarcode setting is not
        // consulted, so type 20 sends both the generate id and the details id.
        when (bean.inboundSourceType) {
            0 -> {
                body.put("writeSourceBillNo", bean.writeSourceBillNo)
                body.put("supplierId", bean.supplierId)
                body.put("materialId", bean.materialId)
                body.put("bindedCharacter", bean.bindedCharacter)
                body.put("materialSpec", bean.materialSpec)
                body.put("materialCode", bean.materialCode)
            }

            10 -> {
                body.put("purOrderId", bean.purOrderId)
                body.put("purOrderDetailId", bean.purOrderDetailId)
                body.put("materialId", bean.materialId)
            }

            20 -> {
                body.put("materialId", bean.materialId)
                body.put("purRcvBarcodeGenerateId", bean.purRcvBarcodeGenerateId)
                body.put("purRcvBarcodeDetailsId", bean.purRcvBarcodeDetailsId)
            }

        }

        // Posts to the same insertPurDelivery endpoint as a new record. Only the body contents
        // make the request a material change.
        request(salesOutService.insertPurDelivery(body.toRequestBody()), resultCallBack)
    }

    /**
     * 单个生成条码数据
     */
    fun printCustomBarcode(
        ids: String?,
        resultCallBack: ResultCallBack<ArrayList<PurchaseRecordBean>>
    ) {

        // The whole ids string becomes one array element and is not split. For example, "a,b" is
        // sent as ["a,b"], and null or "" is sent as an empty list.
        val jsonArray = JSONArray()
        if (!ids.isNullOrEmpty()) {
            jsonArray.put(ids)
        }
        val json = JSONObject()
            .put("list", jsonArray)

        request(salesOutService.printCustomBarcodeOneToOne(json.toRequestBody()), resultCallBack)
    }

    fun fuzzyPopOptions(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PopAddBaseBean>>
    ) {
        // The page size is fixed at 10, and no page number is sent.
        val body = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)

        request(salesOutService.fuzzyPopMaterial(body.toRequestBody()), resultCallBack)
    }

    /**
     * 模糊查找供应商
     */
    fun fuzzySupplierPage(
        fuzzyNameCode: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PopAddBaseBean>>
    ) {

        // enableState is always sent as the string "1", next to the fixed page size of 10.
        val body = JSONObject()
            .put("fuzzyNameCode", fuzzyNameCode)
            .put("enableState", "1")
            .put("pageSize", 10)

        request(salesOutService.fuzzySupplierPage(body.toRequestBody()), resultCallBack)
    }

    /**
     * 模糊查找采购订单
     */
    fun fuzzyPurOrder(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>) {
        val body = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)

        request(salesOutService.fuzzyPurOrder(body.toRequestBody()), resultCallBack)

    }

    /**
     * 模糊查找采购接收明细条码
     */
    fun fuzzyPurRcvDetailsBarcode(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>
    ) {
        val body = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)

        request(salesOutService.fuzzyPurRcvDetailsBarcode(body.toRequestBody()), resultCallBack)

    }

    /**
     * 采购接收单号下拉框
     */
    fun fuzzyPurRcvBarcodeReceiveNo(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>
    ) {
        // Only fuzzyName is sent, with no pageSize, unlike the other fuzzy lookups in this class.
        val body = JSONObject()
            .put("fuzzyName", fuzzyName)

        // Writes the full request JSON under the activity's log tag before the request is sent.
        LogUtil.log(
            PurchaseActivity.TAG, "fuzzyPurRcvBarcodeReceiveNo:${
                body.toString()
            }"
        )

        request(salesOutService.fuzzyPurRcvBarcodeReceiveNo(body.toRequestBody()), resultCallBack)

    }

    /**
     * 模糊查找物料
     */
    fun fuzzyMaterial(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>) {
        val body = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)

        request(salesOutService.fuzzyMaterial(body.toRequestBody()), resultCallBack)

    }

    /**
     * 模糊查找入库条码
     */
    fun fuzzyScreenPurDeliveryBarcode(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>
    ) {
        val body = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)

        request(salesOutService.fuzzyScreenPurDeliveryBarcode(body.toRequestBody()), resultCallBack)
    }

    /**
     * 仓位
     */
    fun fuzzyStorageLocation(
        byName: Boolean,
        fuzzyValue: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>
    ) {

        // The flag picks both the key and the paging: a name search sends fuzzyName with page size
        // 10, and a code search sends only fuzzyCode. Both go to the same endpoint.
        if (byName) {
            val body = JSONObject()
                .put("fuzzyName", fuzzyValue)
                .put("pageSize", 10)
            request(salesOutService.fuzzyStorageLocation(body.toRequestBody()), resultCallBack)
        } else {
            val body = JSONObject()
                .put("fuzzyCode", fuzzyValue)
            request(salesOutService.fuzzyStorageLocation(body.toRequestBody()), resultCallBack)
        }
    }

    /**
     * Wraps ids as a single array element in the same way as printCustomBarcode, so an empty or
     * null value sends an empty list.
     */
    fun queryBatchNo(ids: String?, resultCallBack: ResultCallBack<ArrayList<String>>) {
        val jsonArray = JSONArray()
        if (!ids.isNullOrEmpty()) {
            jsonArray.put(ids)
        }
        // The shop id is read through a safe call. When no shop info is present the value is null,
        // and put then leaves targetShopId out of the body.
        val json = JSONObject()
            .put("list", jsonArray)
            .put("targetShopId", AppConfig.getShopInfo()?.shopId)

        request(salesOutService.queryBatchNo(json.toRequestBody()), resultCallBack)
    }

    /**
     * 采购条码编号
     */
    fun getPurDeliveryBarcode(resultCallBack: ResultCallBack<ArrayList<String>>) {
        // Asks for exactly one barcode number per call, although the callback type is a list of
        // strings.
        val json = JSONObject()
            .put("createLength", 1)
        request(salesOutService.getPurDeliveryBarcode(json.toRequestBody()), resultCallBack)
    }

    /**
     * Sends the same one-item createLength body as getPurDeliveryBarcode, but to a different
     * endpoint, and expects a single string back.
     */
    fun preGenerateBarcode(resultCallBack: ResultCallBack<String>) {
        val json = JSONObject()
            .put("createLength", 1)
        request(salesOutService.preGenerateBarcode(json.toRequestBody()), resultCallBack)
    }

    /**
     * 采购订单下拉框
     */
    fun originPurOrder(
        purOrderId: String?,
        stockFinish: Int,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseOrderBean>>,
    ) {

        // A null or empty order id sends an empty purOrderIdList instead of a list that holds an
        // empty string.
        val jsonArray = JSONArray()
        if (!purOrderId.isNullOrEmpty()) {
            jsonArray.put(purOrderId)
        }

        val jsonObject = JSONObject()
            .put(
                "stockFinish",
                stockFinish
            )
            .put(
                "purOrderIdList",
                jsonArray
            )
            .put("pageSize", pageSize)
            .put("pageNum", pageNum)

        request(
            salesOutService.originPurOrder(jsonObject.toRequestBody()),
            resultCallBack
        )
    }

    /**
     * 查找条码详情
     */
    fun purRcvBarcodeDetialSearch(
        barcode: String?,
        receiveNo: String?,
        purRcvBarcodeDetailsId: String?,
        resultCallBack: ResultCallBack<PurchaseRecordBean>
    ) {

        // The three numeric flags are sent as constant values on every call, and only barcode,
        // details id and receive number vary. The same constants also appear in
        // scanPurDeliveryForUnUseType and fetchDetailRecord.
        val json = JSONObject()
            .put("barcode", barcode)
            .put("purRcvBarcodeDetailsId", purRcvBarcodeDetailsId)
            .put("receiveNo", receiveNo)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)

        request(salesOutService.scanPurDelivery(json.toRequestBody()), resultCallBack)

    }

    /**
     * 采购接收单号带出相关信息
     */
    fun scanPurDeliveryByReceiveNo(recieveNo: String?, resultCallBack: ResultCallBack<String>) {

        val json = JSONObject()
            .put("receiveNo", recieveNo)

        request(salesOutService.scanPurDeliveryByReceiveNo(json.toRequestBody()), resultCallBack)

    }

    /**
     * 查询采购列表
     */
    fun queryPurDelivery(
        barcode: String?,
        sourceId: String?,
        materialId: String?,
        pageSize: Int,
        pageNum: Int,
        selectType: Int,
        inboundSourceType: Int,
        writeSourceBillNo: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>
    ) {

        // sortOrder is always sent as "DESC", and null barcode, sourceId or materialId values drop
        // out of the body.
        val jsonObject = JSONObject()
            .put("barcode", barcode)
            .put("sourceId", sourceId)
            .put("pageSize", pageSize)
            .put("sortOrder", "DESC")
            .put("materialId", materialId)
            .put("pageNum", pageNum)
        // selectType goes out only when the feature switch is on, so the caller's value is ignored
        // otherwise.
        if (NewFunctionConfig.addFilterNewFun()) {
            jsonObject.put("selectType", selectType)
        }
        // writeSourceBillNo is sent only for source type 0. With type -1 both that key and
        // inboundSourceType are left out; for example, type 10 sends inboundSourceType 10 and no
        // bill number.
        if (inboundSourceType == 0) {
            jsonObject.put("writeSourceBillNo", writeSourceBillNo)
        }
        // -1标识不筛选
        if (inboundSourceType != -1) {
            jsonObject.put("inboundSourceType", inboundSourceType)
        }
        request(salesOutService.queryPurDelivery(jsonObject.toRequestBody()), resultCallBack)

    }

    /**
     * 查询采购收货明细的相关字段
     */
    fun queryPurRcvData(
        receiveNo: String?,
        barcode: String?,
        materialId: String?,
        resultCallBack: ResultCallBack<ArrayList<PurchaseRecordBean>>
    ) {
        val json = JSONObject()
            .put("receiveNo", receiveNo)
            .put("barcode", barcode)

        // enableMaterialUnit is sent only together with a non-empty materialId, never by itself.
        if (!materialId.isNullOrEmpty()) {
            json.put("materialId", materialId)
            json.put("enableMaterialUnit", 1)
        }

        request(salesOutService.queryPurRcvData(json.toRequestBody()), resultCallBack)
    }

    /**
     * Builds the same body as queryPurRcvData, including the materialId rule, but posts it to
     * queryPurDeliveryByReceiveNo.
     */
    fun queryByReceiveNoBarcode(
        receiveNo: String?,
        barcode: String?,
        materialId: String?,
        resultCallBack: ResultCallBack<ArrayList<PurchaseRecordBean>>
    ) {
        val json = JSONObject()
            .put("receiveNo", receiveNo)
            .put("barcode", barcode)

        if (!materialId.isNullOrEmpty()) {
            json.put("materialId", materialId)
            json.put("enableMaterialUnit", 1)
        }

        request(salesOutService.queryPurDeliveryByReceiveNo(json.toRequestBody()), resultCallBack)
    }

    fun scanPurDeliveryForUnUseType(
        barcode: String?,
        received: String?,
        businessId: String?,
        resultCallBack: ResultCallBack<PurchaseRecordBean>
    ) {

        // The parameter named barcode is sent under the materialId key, and businessId is sent as
        // id.
        val json = JSONObject()
            .put("materialId", barcode)            //物料Id
            .put("id", businessId)
            .put("receiveNo", received)            //采购接收单
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)

        request(salesOutService.scanPurDeliveryForUnUseType(json.toRequestBody()), resultCallBack)
    }

    /**
     * 编辑条码相关信息
     */
    fun submitApproveEdit(
        bean: PurchaseEditBean,
        warehouseId: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>
    ) {

        // Unlike insertPurDelivery, this body has no remark, batch, source type or material
        // fields, and it always includes purRcvBarcodeDetailsId. It posts to the same
        // insertPurDelivery endpoint.
        val body = JSONObject()
            .put("approveRoleCode", bean.approveRoleCode)
            .put("barcode", bean.barcode)
            .put("currentState", bean.currentState)
            .put("id", bean.id)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
            .put("warehouseId", warehouseId)
            .put("purRcvBarcodeDetailsId", bean.purRcvBarcodeDetailsId)

            .put("assistantUnitId", bean.assistantUnitId)
            .put("stockUnitConversionRate", bean.stockUnitConversionRate)
            .put("stockUnitQty", bean.stockUnitQty)
            .put("chargeQty", bean.chargeQty)
            .put("conversionRateCharge", bean.conversionRateCharge)
            .put("unitIdCharge", bean.unitIdCharge)

        request(salesOutService.insertPurDelivery(body.toRequestBody()), resultCallBack)
    }

    /**
     * 查询条码详细信息
     */
    fun fetchDetailRecord(
        barcode: String?, materialId: String?,
        receiveNo: String?, masterId: String?, businessId: String?,
        resultCallBack: ResultCallBack<PurchaseRecordBean>,
    ) {
        // masterId is sent as id and businessId as purRcvBarcodeDetailsId, along with the same
        // three constant flags used by purRcvBarcodeDetialSearch.
        val json = JSONObject().put("barcode", barcode).put("materialId", materialId)
            .put("id", masterId).put("purRcvBarcodeDetailsId", businessId)
            .put("receiveNo", receiveNo).put("enableMaterialUnit", 1)
            .put("materialUnitType", 3).put("tacitlyApprove", 1)
        request(salesOutService.scanPurRcvData(json.toRequestBody()), resultCallBack)
    }

    /**
     * 撤销
     */
    fun repealPurDelivery(bean: PurchaseRecordBean, resultCallBack: ResultCallBack<String>) {

        // The record's sourceRcvDetailId is sent under the purRcvBarcodeDetailsId key, next to the
        // timestamps and stock fields copied from the bean.
        val body = JSONObject()
            .put("id", bean.id)
            .put("barcode", bean.barcode)
            .put("gmtCreate", bean.gmtCreate)
            .put("gmtModified", bean.gmtModified)
            .put("stockDate", bean.stockDate)
            .put("stockQty", bean.stockQty)
            .put("storageLocationId", bean.storageLocationId)
            .put("purRcvBarcodeDetailsId", bean.sourceRcvDetailId)

        request(salesOutService.repealPurDelivery(body.toRequestBody()), resultCallBack)
    }

    /**
     * 查询采购订单列表
     */
    fun purOrderSearch(
        fuzzyName: String?,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseRecordBean>>
    ) {

        // currentState is fixed at 2, pageSize at 10 and fromPda at true, so only fuzzyName
        // changes between calls.
        val body = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("currentState", 2)
            .put("pageSize", 10)
            .put("fromPda", true)

        request(salesOutService.queryPurOrder(body.toRequestBody()), resultCallBack)
    }

    /**
     * 根据采购订单编码带出对应信息
     */
    fun scanPurDeliveryByPurOrder(orderBillNo: String?, resultCallBack: ResultCallBack<PurchaseRecordBean>) {

        // The order bill number is sent under the purOrderBillNo key. When it is null the body is
        // an empty object.
        val json = JSONObject()
            .put("purOrderBillNo", orderBillNo)

        request(salesOutService.scanPurDeliveryByPurOrder(json.toRequestBody()), resultCallBack)
    }

    /**
     * 采购订单列表
     */
    fun queryAllItemsPurOrder(
        purOrderId: String?,
        stockFinish: Int,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<PurchaseOrderBean>>
    ) {

        // Builds the same body as originPurOrder and posts it to the same endpoint, so the two
        // methods return the same data for the same arguments.
        val jsonArray = JSONArray()
        if (!purOrderId.isNullOrEmpty()) {
            jsonArray.put(purOrderId)
        }

        val jsonObject = JSONObject()
            .put("stockFinish", stockFinish)
            .put("purOrderIdList", jsonArray)
            .put("pageSize", pageSize)
            .put("pageNum", pageNum)

        request(salesOutService.originPurOrder(jsonObject.toRequestBody()), resultCallBack)

    }
}
