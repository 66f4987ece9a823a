package com.hp.salesreturn.ui.add

import android.text.TextUtils
import android.view.MenuItem

import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.ui.record.SaleReturnRecordListActivityV2
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2

import toast.ToastUtils
import java.math.BigDecimal

@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(), ClickCallBack {
    private var mMaterialIdRecommendStorage: String? = null
    private val deliverOrderTextWatcher = DeliverOrderTextWatcher()
    private val returnLocationTextWatcher = ReturnLocationTextWatcher()
    private val salesOrderNumberWatcher = SalesOrderNumberWatcher()

    private var currentStorageLocationCode: String? = null
    private var currentStorageLocationId: String? = null

    private var customerIdNum: String? = null
    private var isFromOut = false
    private var saleOrderDetailId: String? = null// 销售订单明细id
    private var saleOrderHeaderId: String? = null //销售订单ID
    private var deliverHeaderId: String? = null// 销售发货单头id
    private var deliverDetailId: String? = null// 销售发货单明细id
    private var enableSerialNo = 0
    private var mBarcode: String? = null
    private var mMaterialId: String? = null
    private var snInfoId: String? = null
    private var warehouseId: String? = null
    private var stockStatus = 1//默认全新

    override fun title(): String {
       return getString(R.string.sreturn_activity_title)
    }

    private var locationStyle: Int? = 0//库位输入方式：1（手动新增）0（下拉选择）



    private var enbleMto = -1//是否有配单规则


    /**
     * Removes the watcher before the field is filled in code so the fill does not trigger it, and
     * adds it back on every exit. A non-null bean is a location chosen from the list (style 0);
     * null means typed input (style 1), which is sent for checking.
     */
    fun locationFill(bean: SaleReturnRecordBean?) {
        val returnLocation = findViewById<SaleOutDetailViewV2>(R.id.return_location)
        returnLocation.removeTextWatcherListener(returnLocationTextWatcher)
        if (null != bean) {
            locationStyle = 0
            currentStorageLocationCode = bean.storageLocationCode
            currentStorageLocationId = bean.id
            warehouseId = bean.warehouseId
            returnLocation.setEditTextContent(getString(R.string.lib_ll_place, bean.storageLocationCode, bean.storageLocationName))
        }
        returnLocation.fillerContent()
        val code: String? = returnLocation.getEditText()
        // An empty field stops here without any check, but the watcher is still restored so later
        // typing is seen.
        if (code.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入退货库位")
            returnLocation.addTextWatcherListener(returnLocationTextWatcher)
            returnLocation.requestEditFocus()
            return
        }

        // Only the text before the first comma is sent for checking; with no comma the whole text
        // is sent.
        val getFirstCode = if (null != code && code.contains(",")) {
            code.split(",")[0]
        } else {
            code
        }
        if (null == bean) {
            locationStyle = 1
            getViewModel().checkStorageLocation(getFirstCode, 1)//手动输入则调用校验接口
        }
        returnLocation.addTextWatcherListener(returnLocationTextWatcher)
    }

    override fun onClick() {
        maintainFeatures()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when {
            // The record list opens only if the permission check lets it through.
            item?.itemId == R.id.menu_history_item -> {
                PermissionBtnsUtil.checkBtnsPermission(getActivity(), "PdaSaleReturn", "history") {
                     SaleReturnRecordListActivityV2.start(this)
                }
                true
            }
            else -> super.onMenuItemClick(item)
        }

    }

    /**
     * 已发货计算： 销售订单下达的数量 - 已退货数量
     */
    fun quantityShipped(quantityValue: String, returnValue: String): String {
        var deliverNum = BigDecimal.ZERO
        val quantityValueB = if (TextUtils.isEmpty(quantityValue)) BigDecimal.ZERO else {
            try {
                BigDecimal(quantityValue)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }

        }
        val returnValueB = if (TextUtils.isEmpty(returnValue)) BigDecimal.ZERO else {
            try {
                BigDecimal(returnValue)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }

        }
        deliverNum = if (quantityValueB >= returnValueB) {
            quantityValueB - returnValueB
        } else {
            BigDecimal("0")
        }
        return deliverNum.toString()
    }


    /**
     * 销售开单
     */
    fun salesOrderNumberFill(bean: SaleReturnRecordBean?) {
        val orderNumberView = findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)
        // Same remove, fill and re-add of the watcher as the location field, so filling the field
        // in code does not re-run the query.
        orderNumberView.removeTextWatcherListener(salesOrderNumberWatcher)
        if (null != bean) {
            orderNumberView.setEditTextContent(bean.billNo)
        }
        orderNumberView.fillerContent()
        val editableStr = orderNumberView.getEditText()
        // The serial view gets the order text before the empty check, so an empty value is passed
        // on too.
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setDeliverOrder(editableStr)
        if (editableStr.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售订单号")
            orderNumberView.addTextWatcherListener(salesOrderNumberWatcher)
            orderNumberView.requestEditFocus()
            return
        }
        getViewModel().querySaleOrder(editableStr)
        orderNumberView.addTextWatcherListener(salesOrderNumberWatcher)
    }


    /**
     * 拿到产品列表信息之后填充数据
     */
    fun setData(bean: QueryDeliverOrderNumBean?) {
        val unitInfo: List<DoubleUnitResponseBean?>?=bean?.materialAssistantUnitList
       // Only the first assistant unit is used; a null or empty list passes null.
       val unitData= if(null!=unitInfo && unitInfo.isNotEmpty()) unitInfo[0]else null
        val doubleUnit = findViewById<PricingUnitInputViewV2>(R.id.double_unit)
        doubleUnit.setDoubleUnitParam(unitData)
        mMaterialId = bean?.materialId
        mMaterialIdRecommendStorage = bean?.materialId
        customerIdNum = bean?.customerId
        doubleUnit.setMaterialId(mMaterialId)
        if (PricingUnitUtil.isOpenSaleAssistantUnit()){
            doubleUnit.setPricingUnitData(bean?.unitNameCharge, bean?.chargeQty,
                    bean?.chargeConversionMode ?: -1, bean?.unitIdCharge,
                    bean?.conversionRateCharge, bean?.unitCodeCharge, bean?.hasChargeAssistant ?: 0)
        }else{
            doubleUnit.pricingUnitNotOpenPricingQty(bean?.unitIdCharge, bean?.conversionRateCharge)
        }
        when (currentSourceType()) {
            // When the record has gone out, the sale-order issued and returned quantities are
            // used; otherwise the shipped and returned quantities are used.
            10 -> {
                if (isFromOut) {//已出 计算本次退货数量  数量计算 : 销售订单数量 - 累计退货
                    doubleUnit.setQty(quantityShipped(bean?.saleOrderIssueQty ?: "",
                            bean?.saleOrderReturnQty ?: ""))
                } else {//计算本次退货数量  数量计算 : 已发货累计数量 - 累计退货
                    doubleUnit.setQty(quantityShipped(bean?.issueQty ?: "",
                            bean?.returnQty ?: ""))
                }

            }
            20 -> {
                // With no delivery quantity, the quantity defaults to "1".
                if (!TextUtils.isEmpty(bean?.deliveryQty)) {
                    doubleUnit.setQty(bean?.deliveryQty)
                } else {
                    doubleUnit.setQty("1")
                }
            }
        }

        // A null value keeps the earlier setting instead of clearing it, and the same applies to
        // enableSerialNo.
        enbleMto = bean?.enableMto ?: enbleMto
        snInfoId = bean?.snInfoId
        val serialNumberView = findViewById<SerialInputDetailView>(R.id.select_serail_num_sv)
        serialNumberView.setSerailNumberId("${bean?.serialNoPre}${bean?.startSerialno}${bean?.endSerialno}")
        warehouseId = bean?.warehouseId
        mBarcode = bean?.barcode
        enableSerialNo = bean?.enableSerialNo ?: enableSerialNo
        currentStorageLocationId = bean?.storageLocationId
        currentStorageLocationCode = bean?.storageLocationCode
        // isFromOut decides which bean fields hold the order, delivery and detail ids; the serial
        // view gets the same detail id as the record.
        if (typeSalesDeliveryNote()) { //从销售发货单来的需要的参数
            if (!isFromOut) {
                saleOrderDetailId = bean?.sourceRowId
                deliverHeaderId = bean?.parentId
                deliverDetailId = bean?.id
                serialNumberView.setId(bean?.id)
            } else {
                saleOrderDetailId = bean?.saleOrderRowId
                deliverHeaderId = bean?.saleDeliverGoodsId
                deliverDetailId = bean?.saleDeliverGoodsDetailId
                serialNumberView.setId(bean?.saleDeliverGoodsDetailId)
            }
        } else if (typeSalesOrder()) {
            //销售订单
            if (!isFromOut) {
                saleOrderDetailId = bean?.id//销售订单明细表id
                saleOrderHeaderId = bean?.parentId //销售订单id
                serialNumberView.setId(bean?.id)
            } else {
                saleOrderDetailId = bean?.saleOrderRowId
                saleOrderHeaderId = bean?.saleOrderId
                serialNumberView.setId(bean?.saleOrderRowId)
            }
        }
        // A null or empty status and "1" both map to 1; every other value maps to 2.
        stockStatus = if (bean?.stockStatus.isNullOrEmpty()) {
            1
        } else {
            if (bean?.stockStatus.toString() != "1") {
                2
            } else {
                1
            }
        }


    }


    /**
     * Works like salesOrderNumberFill, but queries the delivery order.
     */
    fun shipmentBillFill(bean: SaleReturnRecordBean?) {
        val deliverOrderView = findViewById<SaleOutDetailView>(R.id.sale_deliver_order)
        deliverOrderView.removeTextWatcherListener(deliverOrderTextWatcher)
        if (null != bean) {
            deliverOrderView.setEditTextContent(bean.billNo)
        }
        deliverOrderView.fillerContent()
        val editableStr = deliverOrderView.getEditText()
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setDeliverOrder(editableStr)
        if (editableStr.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售发货单号")
            deliverOrderView.addTextWatcherListener(deliverOrderTextWatcher)
            deliverOrderView.requestEditFocus()
            return
        }
        getViewModel().queryDeliverOrder(editableStr)
        deliverOrderView.addTextWatcherListener(deliverOrderTextWatcher)
    }

}
