package com.hp.salesreturn.ui.add

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3
import toast.ToastUtils
import java.math.BigDecimal

@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity(), ClickCallBack {

    private var mMaterialId: String ?= null
    private var mMaterialIdRecommendStorage: String?=null//智能推荐库位

    private  var mBarcode: String?=null
    //来源单装订 发货单id
    private  var deliverHeaderId: String?=null
    //来源单装订 发货单 明细id
    private  var deliverDetailId: String?=null
    //来源单装订 销售出库 订单id
    private  var saleOrderHeaderId: String?=null
    //来源单装订 销售出库 订单 明细id
    private  var saleOrderDetailId: String?=null
    //来源单装订 仓库id
    private  var warehouseId: String?=null
    //来源单装订 SNINFO id
    private  var snInfoId: String?=null

    private var isFromOut: Boolean = false

    var customerIdNum: String? = null
    var enableSerialNo: Int = 0
    var currentStorageLocationId: String?=null
    var currentStorageLocationCode: String?=null
    var stockStatus = 1 //1：标准态   2：非整包
    var locationStyle: Int? = 0 //0不是自己手输  1自己手输

    /**
     * 启用按单出入库库存
     */
    var enbleMto = -1

    private val salesOrderNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val deliverOrderTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val returnLocationTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    override fun onClick() {
        maintainFeatures()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.menu_history_item) {
            //历史记录查询
            PermissionBtnsUtil.checkBtnsPermission(activity, "PdaSaleReturn", "history") {
                // Runs only inside the callback passed to the permission check for the "history"
                // button.
                SaleReturnRecordListActivityV2.start(this)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    override fun title(): String = getString(R.string.sreturn_activity_title)

    /**
     *退货库位填充
     * @param currentBean 单据详情数据
     */
    fun locationFill(currentBean: SaleReturnRecordBean?) {
        val mainSv = findViewById<SaleOutDetailViewV2>(R.id.return_location)
        // The watcher is detached while the field is filled from code and reattached on both exit
        // paths below, so every removal stays paired with an add.
        mainSv.removeTextWatcherListener(returnLocationTextWatcher)

        if (currentBean != null) {
            locationStyle = 0
            currentStorageLocationCode = currentBean.storageLocationCode
            currentStorageLocationId = currentBean.id
            warehouseId = currentBean.warehouseId
            mainSv.setEditTextContent(getString(R.string.lib_ll_place, currentBean.storageLocationCode, currentBean.storageLocationName))
        }
        mainSv.fillerContent()
        val text = mainSv.editText
        if (text.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入退货库位")
            mainSv.addTextWatcherListener(returnLocationTextWatcher)
            mainSv.requestEditFocus()
            return
        }

        var result = text
        // Only the text before the first comma is used as the location query key, e.g. "A01,Shelf"
        // queries "A01".
        if (text.contains(",")) {
            val split = text.split(",")
            result = split[0]
        }
        // Only manual entry queries the location; a filled bean already supplied the id and code
        // above.
        if (currentBean == null) {
            //自己手输走库位查询接口
            locationStyle = 1
            viewModel.queryStorageLocation(result, 1)
        }
        mainSv.addTextWatcherListener(returnLocationTextWatcher)
    }

    /**
     *可退数量（已发货数量-已退货数量）
     */
    fun quantityShipped(quantityValue: String, returnValue: String): String {
        // Empty or unparseable input counts as zero instead of throwing, so a malformed quantity
        // never aborts filling the form.
        val quantity = if (TextUtils.isEmpty(quantityValue)) {
            BigDecimal.ZERO
        } else {
            try {
                BigDecimal(quantityValue)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }
        val quantityReturn = if (TextUtils.isEmpty(returnValue)) {
            BigDecimal.ZERO
        } else {
            try {
                BigDecimal(returnValue)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }

        // A negative result is never returned: when more has been returned than issued the result
        // is "0". For example, "10" and "3" give "7", while "3" and "5" give "0". Subtraction
        // keeps the larger scale, so "10.50" and "3" give "7.50".
        return if (quantity.compareTo(quantityReturn) >= 0) {
            val result = quantity.subtract(quantityReturn)
            result.toString()
        } else {
            "0"
        }
    }

    fun salesOrderNumberFill(currentBean: SaleReturnRecordBean?) {
        val saleOrderNumberSv = findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)
        saleOrderNumberSv.removeTextWatcherListener(salesOrderNumberWatcher)

        if (currentBean != null) {
            saleOrderNumberSv.setEditTextContent(currentBean.billNo)
        }
        saleOrderNumberSv.fillerContent()
        val text = saleOrderNumberSv.editText

        // The serial view receives the order text even when it is empty, before the empty check
        // returns.
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setDeliverOrder(text)
        if (text.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售订单号")
            saleOrderNumberSv.addTextWatcherListener(salesOrderNumberWatcher)
            saleOrderNumberSv.requestEditFocus()
            return
        }
        viewModel.querySaleOrder(text)

        saleOrderNumberSv.addTextWatcherListener(salesOrderNumberWatcher)
    }

    fun setData(data: QueryDeliverOrderNumBean?) {
        val doubleUnitinputView = findViewById<PricingUnitInputViewV3>(R.id.double_unit)
        val selectSerailNumSv = findViewById<SerialInputDetailView>(R.id.select_serail_num_sv)
        val doubleUnitResponseBean = DoubleUnitResponseBean()
        doubleUnitResponseBean.id = data?.assistantUnitId
        doubleUnitResponseBean.unitId = data?.stockUnitId
        doubleUnitResponseBean.conversionRate = data?.stockUnitConversionRate
        // The conversion mode falls back to 1 when the bean or its field is null.
        doubleUnitResponseBean.conversionMode = data?.stockConversionMode ?: 1
        doubleUnitResponseBean.unitName = data?.stockUnitName
        //售后默认是主单位
        doubleUnitResponseBean.useStockUnit = 1

        doubleUnitinputView.setDoubleUnitParam(doubleUnitResponseBean)
        mMaterialId = data?.materialId
        mMaterialIdRecommendStorage = data?.materialId
        customerIdNum = data?.customerId
        doubleUnitinputView.setMaterialId(mMaterialId)
        if (PricingUnitUtil.isOpenSaleAssistantUnit()) {
            doubleUnitinputView.setPricingUnitData(data?.unitNameCharge, data?.chargeQty, data?.chargeConversionMode
                    ?: -1, data?.unitIdCharge, data?.conversionRateCharge, data?.unitCodeCharge, data?.hasChargeAssistant
                    ?: 0)
        } else {
            doubleUnitinputView.pricingUnitNotOpenPricingQty(data?.unitIdCharge, data?.conversionRateCharge)
        }
        // Source type 10 takes issued minus returned, with isFromOut choosing the sale-order
        // fields. Type 20 takes the delivery quantity, or "1" when it is empty. Any other type
        // leaves the quantity untouched.
        when (currentSourceType()) {
            10 -> {
                if (isFromOut) {
                    doubleUnitinputView.setQty(quantityShipped(data?.saleOrderIssueQty ?: "", data?.saleOrderReturnQty
                            ?: ""))
                } else {
                    doubleUnitinputView.setQty(quantityShipped(data?.issueQty ?: "", data?.returnQty
                            ?: ""))
                }
            }

            20 -> {
                if (!TextUtils.isEmpty(data?.deliveryQty)) {
                    doubleUnitinputView.setQty(data?.deliveryQty)
                } else {
                    doubleUnitinputView.setQty("1")
                }
            }
        }

        // Keeps the previous value when data or its field is null, unlike the ids below, which are
        // overwritten with null.
        enbleMto = data?.enableMto ?: enbleMto
        snInfoId = data?.snInfoId
        selectSerailNumSv.setSerailNumberId((data?.serialNoPre + data?.startSerialno + data?.endSerialno))

        warehouseId = data?.warehouseId
        mBarcode = data?.barcode
        enableSerialNo = data?.enableSerialNo ?: enableSerialNo
        currentStorageLocationId = data?.storageLocationId
        currentStorageLocationCode = data?.storageLocationCode

        // isFromOut decides which fields of the same bean hold the header, row and detail ids, so
        // both branches must set the same members.
        if (typeSalesDeliveryNote()) {

            if (isFromOut) {
                saleOrderDetailId = data?.saleOrderRowId
                deliverHeaderId = data?.saleDeliverGoodsId
                selectSerailNumSv.setId(data?.saleDeliverGoodsDetailId)
                deliverDetailId = data?.saleDeliverGoodsDetailId
            } else {
                saleOrderDetailId = data?.sourceRowId
                deliverHeaderId = data?.parentId
                selectSerailNumSv.setId(data?.id)
                deliverDetailId = data?.id
            }

        } else if (typeSalesOrder()) {

            if (isFromOut) {
                saleOrderHeaderId = data?.saleOrderId
                selectSerailNumSv.setId(data?.saleOrderRowId)
                saleOrderDetailId = data?.saleOrderRowId
            } else {
                saleOrderHeaderId = data?.parentId
                selectSerailNumSv.setId(data?.id)
                saleOrderDetailId = data?.id
            }

        }
        // Only a missing, empty or "1" value maps to the standard state 1; every other value maps
        // to 2.
        stockStatus = if (!data?.stockStatus.isNullOrEmpty() && data?.stockStatus != "1") {
            2
        } else {
            1
        }
    }

    //发货单 数据回填
    fun shipmentBillFill(currentBean: SaleReturnRecordBean?) {
        val mainSv = findViewById<SaleOutDetailView>(R.id.sale_deliver_order)
        mainSv.removeTextWatcherListener(deliverOrderTextWatcher)
        if (currentBean != null) {
            mainSv.setEditTextContent(currentBean.billNo)
        }
        mainSv.fillerContent()
        val text = mainSv.editText

        // As in the sales order fill, the serial view is updated before validation, so an empty
        // number also clears its order.
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setDeliverOrder(text)
        if (text.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售发货单号")
            mainSv.addTextWatcherListener(deliverOrderTextWatcher)
            mainSv.requestEditFocus()
            return
        }
        viewModel.queryDeliverOrder(text)
        mainSv.addTextWatcherListener(deliverOrderTextWatcher)
    }

}
