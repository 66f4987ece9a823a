/*
 * Builds JSON request bodies for the sales-outbound screens and hands each one, with the caller's
 * callback, to the inherited request() helper along with the matching SaleApi call. Every public
 * method follows the same path: fill a JSONObject from its arguments or bean fields, convert it
 * with toRequestBody(), and pass the call obtained from getService(). Several methods add a key
 * only when a sentinel check passes (-1, 99, null or empty), so the same endpoint can receive
 * different shapes. The only shared state is the lazily built SaleApi proxy, and no method returns
 * data; results arrive only through the ResultCallBack.
 */
package app.purchase.api

import com.hp.inventory.ui.home.SaleHomeActivity
import com.hp.salesout.api.SaleApi
import com.hp.salesout.models.MaterialReqBean
import com.hp.salesout.models.QueryStockBean
import com.hp.salesout.models.SaleCountBean
import com.hp.salesout.models.SaleFifoBean
import com.hp.salesout.models.SaleHomeBean
import com.hp.salesout.models.SaleOutDataBean
import com.hp.salesout.models.SaleOutSubmitReqBean
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.models.StockAccountRecordBean
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.common.business.utils.log.LogUtil
import com.ph.arch.lib.http.response.ResultCallBack
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.toRequestBody
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject

class SaleOutRepository : BaseRequestRemote() {

    /**
     * Kotlin's default lazy is synchronized, so the Retrofit proxy is created once per repository,
     * on the first getService() call, using whatever ApiClientFactory's retrofit() holds at that
     * moment; later calls reuse it.
     */
    private val apiServiceLazy by lazy { ApiClientFactory.instance.retrofit().create(SaleApi::class.java) }

    fun searchSaleRecords(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>) {
        // org.json drops a key when put() is given null, so a null fuzzyName sends only
        // {"pageSize":10}. No pageNum is sent, so these fuzzy searches never ask for anything past
        // the first ten matches.
        val jsonObject = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", 10)
        request(getService().fuzzyDeliverGoods(jsonObject.toRequestBody()), resultCallBack)
    }

    fun searchSaleRecordList(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", 10)
        request(getService().fuzzyScreenSaleShipBarcode(jsonObject.toRequestBody()), resultCallBack)
    }

    fun searchByIdRecords(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>) {
        // Same fuzzy body as the two searches above plus a fixed currentState of 2, posted to the
        // sale-order search instead.
        val jsonObject = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", 10).put("currentState", 2)
        request(getService().fuzzySaleOrder(jsonObject.toRequestBody()), resultCallBack)
    }

    fun queryHomeList(
        fuzzyName: String?,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SaleHomeBean>>
    ) {
        // Paged variant that also pins currentState to 2; queryHomeData below builds the same body
        // without it and calls a different endpoint.
        val jsonObject = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", pageSize).put("pageNum", pageNum).put("currentState", 2)
        request(getService().scanSaleOrder(jsonObject.toRequestBody()), resultCallBack)
    }

    fun queryHomeData(
        fuzzyName: String?,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SaleHomeBean>>
    ) {
        val jsonObject = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", pageSize).put("pageNum", pageNum)
        // Logs the full request body, including the user's search text, under the home activity's
        // tag before the request is made.
        LogUtil.log(SaleHomeActivity.TAG, "queryHomeDataState:${jsonObject}")
        request(getService().querySaleDeliverGoodsPage(jsonObject.toRequestBody()), resultCallBack)
    }

    fun fuzzyCustomerType(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", 10)
        request(getService().fuzzyCustomerType(jsonObject.toRequestBody()), resultCallBack)
    }

    //筛选-产品编号名称
    fun fuzzyMaterial(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", 10)
        request(getService().fuzzyMaterial(jsonObject.toRequestBody()), resultCallBack)
    }

    //筛选-批次号
    fun fuzzyStockAccountBarcode(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", 10)
        request(getService().fuzzyStockAccountBarcode(jsonObject.toRequestBody()), resultCallBack)
    }

    //筛选-库位名称
    fun fuzzyStorageLocation(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>) {
        val jsonObject = JSONObject().put("fuzzyName", fuzzyName).put("pageSize", 10)
        request(getService().fuzzyStorageLocation(jsonObject.toRequestBody()), resultCallBack)
    }


    //筛选-销售开单
    fun searchBySaleOrder(fuzzyName: String?, resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>) {
        // The search text goes under fuzzyNameBySaleOrder rather than fuzzyName, and enableStatus
        // is sent as the string "1", not the number used in insertComCustomer.
        val jsonObject =
            JSONObject().put("fuzzyNameBySaleOrder", fuzzyName).put("enableStatus", "1").put("pageSize", 10)
        request(getService().originComCustomerAndSalePerson(jsonObject.toRequestBody()), resultCallBack)
    }

    fun queryChildRecords(
        id: String,
        materialId: String?,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>
    ) {
        // source is always 1; a null materialId leaves that key out, so the query is then by
        // parent id alone.
        val jsonObject = JSONObject().put("parentId", id).put("source", 1).put("materialId", materialId)
            .put("pageSize", pageSize).put("pageNum", pageNum)
        request(getService().queryDeliverGoodsRowInfo(jsonObject.toRequestBody()), resultCallBack)
    }

    fun getSaleCount(id: String?, outboundSourceType: Int?, resultCallBack: ResultCallBack<SaleCountBean>) {
        val jsonObject = JSONObject().put("id", id)
        // Here null is the "not set" marker: outboundSourceType is omitted only when null, whereas
        // several methods below use -1 for the same purpose.
        if (outboundSourceType != null) {
            jsonObject.put("outboundSourceType", outboundSourceType)
        }
        request(getService().querySaleDeliverStockQty(jsonObject.toRequestBody()), resultCallBack)
    }

    fun queryOutboundData(
        id: String?,
        status: Int,
        resultCallBack: ResultCallBack<ArrayList<SaleOutDataBean>>
    ) {
        // queryOutboundItems sends this exact body, fixed unit flags included, to a different
        // detail endpoint; a change to these flags likely belongs in both.
        val jsonObject = JSONObject().put("id", id)
            .put("status", status).put("enableMaterialUnit", 1)
            .put("materialUnitType", 3).put("tacitlyApprove", 1)
        request(getService().querySaleOrderDetailByParentId(jsonObject.toRequestBody()), resultCallBack)
    }

    fun queryOutboundItems(
        id: String?,
        status: Int,
        resultCallBack: ResultCallBack<ArrayList<SaleOutDataBean>>
    ) {
        val jsonObject = JSONObject().put("id", id)
            .put("status", status).put("enableMaterialUnit", 1)
            .put("materialUnitType", 3).put("tacitlyApprove", 1)
        request(getService().querySaleDeliverGoodsDetailByParentId(jsonObject.toRequestBody()), resultCallBack)
    }

    fun queryFifoRecords(
        id: String?,
        outboundSourceType: Int,
        barcode: String?,
        resultCallBack: ResultCallBack<ArrayList<SaleFifoBean>>
    ) {
        val jsonObject = JSONObject().put("id", id)
        // -1 means "omit". For example, outboundSourceType = -1 and barcode = "" produce a body
        // holding only the id.
        if (outboundSourceType != -1) {
            jsonObject.put("outboundSourceType", outboundSourceType)
        }
        if (!barcode.isNullOrEmpty()) {
            jsonObject.put("barcode", barcode)
        }

        request(getService().querySaleShipFifoList(jsonObject.toRequestBody()), resultCallBack)
    }

    fun queryFilteredRecords(
        barcode: String?,
        billId: String?,
        materialId: String?,
        saleOrderId: String?,
        writeSourceBillNo: String?,
        pageSize: Int,
        pageNum: Int,
        shipFlag: Int?,
        selectType: Int,
        outboundSourceType: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>
    ) {
        // Null barcode, billId or materialId values are dropped by put(); results are always
        // requested in descending order.
        val jsonObject = JSONObject().put("barcode", barcode)
            .put("billId", billId)
            .put("pageSize", pageSize)
            .put("sortOrder", "DESC")
            .put("materialId", materialId)
            .put("pageNum", pageNum)
        // The feature flag is read on every call, so selectType appears or disappears as soon as
        // the flag changes.
        if (NewFunctionConfig.addFilterNewFun()) {
            jsonObject.put("selectType", selectType)
        }
        if (!saleOrderId.isNullOrEmpty()) {
            jsonObject.put("saleOrderId", saleOrderId)
        }
        if (!writeSourceBillNo.isNullOrEmpty()) {
            jsonObject.put("writeSourceBillNo", writeSourceBillNo)
        }
        // This method's sentinel is 99, not -1: passing -1 here sends "outboundSourceType":-1.
        if (outboundSourceType != 99) {
            jsonObject.put("outboundSourceType", outboundSourceType)
        }
        // Only shipFlag exactly equal to 1 goes to querySaleShip; null or any other value, e.g. 0,
        // goes to querySaleShipList with the same body.
        if (shipFlag != 1) {
            request(getService().querySaleShipList(jsonObject.toRequestBody()), resultCallBack)
        } else {
            request(getService().querySaleShip(jsonObject.toRequestBody()), resultCallBack)
        }
    }

    fun queryStockAccounts(
        data: QueryStockBean,
        pageSize: Int,
        pageNum: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<StockAccountRecordBean>>
    ) {
        // The saleShipId key is filled from the bean's saleShopId field; null bean values such as
        // storageLocationId are left out of the body.
        val jsonObject =
            JSONObject().put("saleShipId", data.saleShopId).put("barcode", data.barcode)
                .put("storageLocationId", data.storageLocationId)
                .put("filterFullStockOut", data.filterFullStockOut)
                .put("pageSize", pageSize)
                .put("pageNum", pageNum)
        // Unlike the Int parameters elsewhere, the bean's outboundSourceType is tested for null or
        // empty rather than for -1.
        if (!data.outboundSourceType.isNullOrEmpty()) {
            jsonObject.put("outboundSourceType", data.outboundSourceType)
        }
        if (!data.materialId.isNullOrEmpty()) {
            jsonObject.put("materialId", data.materialId)
        }
        request(
            getService().queryStockAccountByBatchNo(jsonObject.toRequestBody()),
            resultCallBack
        )
    }

    /**
     * One of three methods posting to queryStockAccountByBatchNoRecords; this one identifies the
     * batch by saleShipId, queryStockByMaterial by materialId.
     */
    fun queryStockAccountsByShip(
        saleShipId: String?,
        barcode: String?,
        storageLocationId: String?,
        outboundSourceType: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<StockAccountRecordBean>>
    ) {
        val jsonObject = JSONObject().put("saleShipId", saleShipId)
            .put("barcode", barcode)
            .put("storageLocationId", storageLocationId)
        if (outboundSourceType != -1) {
            jsonObject.put("outboundSourceType", outboundSourceType)
        }
        request(
            getService().queryStockAccountByBatchNoRecords(jsonObject.toRequestBody()),
            resultCallBack
        )
    }

    fun queryStockByMaterial(
        materialId: String?,
        barcode: String?,
        storageLocationId: String?,
        outboundSourceType: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<StockAccountRecordBean>>
    ) {
        val jsonObject = JSONObject().put("materialId", materialId)
            .put("barcode", barcode)
            .put("storageLocationId", storageLocationId)

        // Same -1 sentinel as queryStockAccountsByShip; the body differs from it only in carrying
        // materialId instead of saleShipId.
        if (outboundSourceType != -1) {
            jsonObject.put("outboundSourceType", outboundSourceType)
        }
        request(
            getService().queryStockAccountByBatchNoRecords(jsonObject.toRequestBody()),
            resultCallBack
        )
    }

    fun queryStockDetails(
        saleShipId: String?,
        materialId: String?,
        barcode: String?,
        storageLocationId: String?,
        outboundSourceType: Int,
        resultCallBack: ResultCallBack<PHArrayListRespBean<StockAccountRecordBean>>
    ) {
        // Unlike its two siblings, this method always sends outboundSourceType, so a -1 reaches
        // the server as -1.
        val jsonObject =
            JSONObject().put("saleShipId", saleShipId).put("materialId", materialId)
                .put("barcode", barcode)
                .put("storageLocationId", storageLocationId)
                .put("outboundSourceType", outboundSourceType)
        request(
            getService().queryStockAccountByBatchNoRecords(jsonObject.toRequestBody()),
            resultCallBack
        )
    }


    fun saveRecord(bean: SaleRecordBean, resultCallBack: ResultCallBack<String>) {
        // Copies eight fields of the record into the body and posts them to repealSaleShip; any
        // null field is omitted rather than sent as null.
        val jsonObject = JSONObject()
            .put("id", bean.id)
            .put("barcode", bean.barcode)
            .put("gmtCreate", bean.gmtCreate)
            .put("gmtModified", bean.gmtModified)
            .put("issueDate", bean.issueDate)
            .put("issueQty", bean.issueQty)
            .put("rowId", bean.rowId)
            .put("storageLocationId", bean.storageLocationId)
        request(getService().repealSaleShip(jsonObject.toRequestBody()), resultCallBack)
    }

    fun getRecordByBillNo(
        billNo: String?,
        resultCallBack: ResultCallBack<SaleRecordBean>
    ) {
        // getBillDetail sends the same single-key body to scanSaleShipByBillNo; this one looks the
        // bill number up through the sale-order endpoint.
        val jsonObject = JSONObject().put("billNo", billNo)
        request(getService().scanSaleShipBySaleOrderBillNo(jsonObject.toRequestBody()), resultCallBack)
    }

    fun scanGetAccount(
        storageLocationCode: String?,
        resultCallBack: ResultCallBack<SaleRecordBean>
    ) {
        // The storage location code is the only key; null sends an empty object.
        val jsonObject = JSONObject().put("storageLocationCode", storageLocationCode)
        request(getService().scanGetAccount(jsonObject.toRequestBody()), resultCallBack)
    }

    fun getBillDetail(
        billNo: String?,
        resultCallBack: ResultCallBack<SaleRecordBean>
    ) {
        val jsonObject = JSONObject().put("billNo", billNo)
        request(getService().scanSaleShipByBillNo(jsonObject.toRequestBody()), resultCallBack)
    }

    fun insertComCustomer(
        customerName: String,
        customerTypeId: String,
        resultCallBack: ResultCallBack<SaleRecordBean>
    ) {
        val jsonObject = JSONObject()
        // The same empty array instance is placed under both area and attachmentList, so anything
        // added to it later would appear under both keys.
        val jsonAreaArray = JSONArray()
        val jsonCustomerList = JSONArray()
        val jsonCustomerCompany = JSONObject()
        // getShopInfo() is read twice; if it returns null, both targetShop keys are dropped from
        // the company entry, leaving only state 0.
        jsonCustomerCompany.put("targetShopId", AppConfig.getShopInfo()?.shopId)
        jsonCustomerCompany.put("targetShopName", AppConfig.getShopInfo()?.shopName)
        jsonCustomerCompany.put("state", 0)
        jsonCustomerList.put(jsonCustomerCompany)
        jsonObject.put("customerName", customerName)
        jsonObject.put("pdaFlag", 1)
        jsonObject.put("customerTypeId", customerTypeId)
        jsonObject.put("enableStatus", 1)
        jsonObject.put("area", jsonAreaArray)
        jsonObject.put("attachmentList", jsonAreaArray)
        // customerCompanys always holds exactly one entry, the current shop.
        jsonObject.put("customerCompanys", jsonCustomerList)

        request(getService().insertComCustomer(jsonObject.toRequestBody()), resultCallBack)
    }

    fun submitMaterialRequest(
        requestBean: MaterialReqBean,
        resultCallBack: ResultCallBack<SaleRecordBean>
    ) {
        // The current storage location id and code are sent as storageLocationId and
        // storageLocationCode; the fixed unit flags match those of queryOutboundData.
        val jsonObject = JSONObject()
            .put("barcode", requestBean.barcode)
            .put("id", requestBean.id)
            .put("storageLocationId", requestBean.currentStorageLocationId)
            .put("storageLocationCode", requestBean.currentStorageLocationCode)
            .put("forceOut", requestBean.forceOut)
            .put("stockAccountId", requestBean.stockAccountId)
            .put("saleDeliverGoodsDetaiId", requestBean.saleDeliverGoodsDetaiId)
            .put("ignoreMto", requestBean.ignoreMto)
            .put("enableMaterialUnit", 1)
            .put("materialUnitType", 3)
            .put("tacitlyApprove", 1)
        // -1 means "omit", and materialId is sent only when non-empty, so the server may receive
        // the scan without either key.
        if (requestBean.outboundSourceType != -1) {
            jsonObject.put("outboundSourceType", requestBean.outboundSourceType)
        }
        if (!requestBean.materialId.isNullOrEmpty()) {
            jsonObject.put("materialId", requestBean.materialId)
        }
        request(getService().scanSaleMaterial(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * A null idList sends an empty "ids" array, and a null status drops the status key because
     * put() removes null values.
     */
    fun updateStatusBatch(idList: ArrayList<String>?, status: Boolean?, outboundSourceType : Int?, resultCallBack: ResultCallBack<Any>) {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        idList?.forEach {
            jsonArray.put(it)
        }
        jsonObject.put("status", status)
        jsonObject.put("ids", jsonArray)
        if (outboundSourceType != null) {
            jsonObject.put("outboundSourceType", outboundSourceType)
        }
        // A null outboundSourceType is omitted; any other value, including -1, is sent as given.
        request(getService().querySaleStockAll(jsonObject.toRequestBody()), resultCallBack)
    }

    fun submitSaleOut(
        requestBean: SaleOutSubmitReqBean,
        resultCallBack: ResultCallBack<PHArrayListRespBean<SaleRecordBean>>
    ) {
        // billId is filled from the record's rowId; the warehouse, stock account and detail ids
        // come from the request bean itself, the rest from its nested record.
        val jsonObject = JSONObject()
            .put("billId", requestBean.bean.rowId)
            .put("approveRoleCode", requestBean.bean.approveRoleCode)
            .put("barcode", requestBean.bean.barcode)
            .put("issueDate", requestBean.bean.issueDate)
            .put("issueQty", requestBean.bean.issueQty)
            .put("lastModifierId", requestBean.bean.lastModifierId)
            .put("storageLocationId", requestBean.bean.storageLocationId)
            .put("warehouseId", requestBean.warehouseId)
            .put("stockAccountId", requestBean.stockAccountId)
            .put("saleDeliverGoodsDetaiId", requestBean.saleDeliverGoodsDetaiId)
            .put("assistantUnitId", requestBean.bean.assistantUnitId)
            .put("stockUnitConversionRate", requestBean.bean.stockUnitConversionRate)
            .put("stockUnitQty", requestBean.bean.stockUnitQty)
        // Each optional key below is added only when present: -1 marks an absent
        // outboundSourceType or chargeConversionMode, and null or empty marks an absent string, so
        // a minimal submit carries only the fixed keys above.
        if (requestBean.outboundSourceType != -1) {
            jsonObject.put("outboundSourceType", requestBean.outboundSourceType)
        }
        if (requestBean.bean.chargeConversionMode != -1) {
            jsonObject.put("chargeConversionMode", requestBean.bean.chargeConversionMode)
        }
        if (!requestBean.writeSourceBillNo.isNullOrEmpty()) {
            jsonObject.put("writeSourceBillNo", requestBean.writeSourceBillNo)
        }
        if (!requestBean.bean.conversionRateCharge.isNullOrEmpty()) {
            jsonObject.put("conversionRateCharge", requestBean.bean.conversionRateCharge)
        }
        if (!requestBean.bean.chargeQty.isNullOrEmpty()) {
            jsonObject.put("chargeQty", requestBean.bean.chargeQty)
        }
        if (!requestBean.bean.unitIdCharge.isNullOrEmpty()) {
            jsonObject.put("unitIdCharge", requestBean.bean.unitIdCharge)
        }
        if (!requestBean.remark.isNullOrEmpty()) {
            jsonObject.put("remark", requestBean.remark)
        }
        if (!requestBean.customerId.isNullOrEmpty()) {
            jsonObject.put("customerId", requestBean.customerId)
        }
        request(getService().insertSaleShip(jsonObject.toRequestBody()), resultCallBack)
    }

    /**
     * Returns the lazily built proxy; the first call here triggers its creation.
     */
    private fun getService(): SaleApi {
        return apiServiceLazy
    }

}
