package com.hp.salesreturn.ui.add

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.SaleEditBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3
import com.fennomex.lib.trace.BusEvent
import toast.ToastUtils
import java.math.BigDecimal
import java.util.HashMap

@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity(),ClickCallBack {
    private var warehouseId: String? = null
    private var currentStorageLocationId: String? = null
    private var currentStorageLocationCode: String? = null
    private var stockStatus = 1

    private var deliverHeaderId: String? = null
    private var deliverDetailId: String? = null
    private var customerIdNum: String? = null

    private var mBarcode: String? = null
    private var mMaterialId: String? = null
    private var mMaterialName: String? = null
    var barcodeType = -1 //用来记录物料的启用条码，进入后默认为 -1
    private var snInfoId: String? = null

    private var materialTypeId: String? = null
    private var bindedCharacterList: List<BindedCharacterBean>? = null
    private var enableSerialNo: Int = 0 //用来记录物料编码的启用序列号，为0时不启用
    private var enableEncode: Boolean = false
    private var materialName: String? = null
    private var materialCode: String? = null
    private var cache = HashMap<String, String>()



    private var outStockId: String? = null
    private var saleOrderHeaderId: String? = null
    private var saleOrderDetailId: String? = null

    private var isFromOut = false
    private var autoSearchFromBarcode = false

    /**
     * Runs when the "PdaSaleReturnSuccess" event is posted, clearing the material characteristic
     * state before resetting the form for the next entry.
     */
    @BusEvent(eventKey = "PdaSaleReturnSuccess")
    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "销售退货成功")
        clearCharacter()
        empty(false)
    }

    /**
     * Gives cache a new map instead of clearing the old one, so anything still holding the
     * previous map keeps its entries.
     */
    private fun clearCharacter() {
        materialTypeId = null
        bindedCharacterList = null
        enableEncode = false
        materialName = null
        materialCode = null
        val spiv = findViewById<SaleOutDetailExpandItemView>(R.id.sreturn_product_standards_sv)
        spiv?.iconVisible(false)
        cache = HashMap()
    }

    /**
     * Returns null after the first failed check, showing that check's toast; a bean is built only
     * when every check passes, so callers must treat null as "nothing to submit".
     */
    private fun createAddBean(): SaleEditBean? {
        if (typeNoSource()) {
            if (customerIdNum.isNullOrEmpty()) {
                ToastUtils.show(this, "客户不能为空")
                return null
            }
        }

        val classTypeCodeSv =
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order)  //销售发货单号
        val content = classTypeCodeSv!!.editText

        val saleOrderSv =
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)  //销售订单
        val saleOrder = saleOrderSv?.editText

        val barCodeSv =
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)  //物料条码
        val barcode = barCodeSv!!.editText

        // The barcode is required only when there is no source document and barcodeType is 2 or 3;
        // the default -1 never triggers this.
        if (typeNoSource() && (barcodeType == 2 || barcodeType == 3)) {
            if (TextUtils.isEmpty(barcode)) {
                ToastUtils.show(this, "物料启用条码，条码不能为空")
                return null
            }
        }

        // An empty quantity field leaves qty at zero, so it is caught by the "请输入退货数量" check below
        // rather than failing to parse; text that is not a number makes BigDecimal throw here
        // instead.
        var qty: BigDecimal? = BigDecimal.ZERO
        if (!TextUtils.isEmpty(
                findViewById<PricingUnitInputViewV3>(
                    R.id.double_unit
                ).qty
            )
        )
            qty = findViewById<PricingUnitInputViewV3>(R.id.double_unit).qty
                ?.let { BigDecimal(it) }

        if (typeSalesOrder() && saleOrder.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的销售订单号")
            return null
        }

        if (typeSalesDeliveryNote() && content.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的销售发货单号")
            return null
        }

        if (mMaterialId.isNullOrEmpty()) {
            ToastUtils.show(this, "请选择正确的产品编码")
            return null
        }

        val returnLocationSv =
            findViewById<SaleOutDetailViewV2>(R.id.return_location)  //库位
        val returnLocationEt = returnLocationSv!!.editText

        if (returnLocationEt.isNullOrEmpty()){
            ToastUtils.show(this, "请输入正确的退货库位")
            return null
        }

        // compareTo rather than equals, so "0.00" also counts as zero, since BigDecimal equals
        // also compares scale.
        if (qty?.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.show(this, "请输入退货数量")
            return null
        }

        if (qty!!.compareTo(BigDecimal.ZERO) < 0) {
            ToastUtils.show(this, "请输入有效的退货数量")
            return null
        }

        if (enableSerialNo != 0) {
            // toInt() drops the fraction, so 2.5 becomes 2, which differs from 2.5 and is
            // rejected, while 2.00 compares equal to 2 and passes.
            if (BigDecimal(qty.toInt()).compareTo(qty) != 0) {
                ToastUtils.show(this, "启用序列号，退货数量必须是整数")
                return null
            }
        }

        val builder = SaleEditBean.Builder(barcode, deliverDetailId, currentStorageLocationId, qty.toString())
            .assistantUnitId(findViewById<PricingUnitInputViewV3>(R.id.double_unit).doubleId)
            .stockUnitConversionRate(findViewById<PricingUnitInputViewV3>(R.id.double_unit).rate)
            .stockUnitQty(findViewById<PricingUnitInputViewV3>(R.id.double_unit).warehouseQty)
            .newStockUnitId(findViewById<PricingUnitInputViewV3>(R.id.double_unit)?.baseUnit?.id)
        // With the sale assistant unit switched on, the pricing quantity, rate and unit must all
        // be filled in on the input view; otherwise they come from pricingBean and may each be
        // null.
        if (PricingUnitUtil.isOpenSaleAssistantUnit) {
            val pricingQty = findViewById<PricingUnitInputViewV3>(R.id.double_unit).pricingQty
            val pricingUnitRate =
                findViewById<PricingUnitInputViewV3>(R.id.double_unit).pricingUnitRate
            val pricingUnitId =
                findViewById<PricingUnitInputViewV3>(R.id.double_unit).pricingUnitId

            if (pricingQty.isNullOrEmpty()){
                showToast("计价单位数量")
                return null
            }

            if (pricingUnitRate.isNullOrEmpty()){
                showToast("计价单位换算率")
                return null
            }

            if (pricingUnitId.isNullOrEmpty()){
                showToast("计价单位")
                return null
            }

            builder.chargeQty(pricingQty)
                .conversionRateCharge(pricingUnitRate)
                .unitIdCharge(pricingUnitId)
        } else {
            builder.chargeQty(findViewById<PricingUnitInputViewV3>(R.id.double_unit).pricingBean?.chargeQty)
                .conversionRateCharge(findViewById<PricingUnitInputViewV3>(R.id.double_unit).pricingBean?.conversionRateCharge)
                .unitIdCharge(findViewById<PricingUnitInputViewV3>(R.id.double_unit).pricingBean?.unitIdCharge)
        }

        builder.batchNo(findViewById<SaleOutDetailView>(R.id.return_batch_num).editText)
            .prepBatchNo(findViewById<SaleOutDetailView>(R.id.return_reserve_batch_num).editText)
            .prepNo(findViewById<SaleOutDetailView>(R.id.return_reserve_identify_num).editText)
            .processNo(findViewById<SaleOutDetailView>(R.id.sale_work_no).editText)
            .cardNo(findViewById<SaleOutDetailView>(R.id.sale_card_no).editText)
            .LPN(findViewById<SaleOutDetailView>(R.id.sale_lpn).editText)
            .boxNo(findViewById<SaleOutDetailView>(R.id.sale_box_no).editText)
            .stockStatus(stockStatus)
            .snInfoId(snInfoId)
            .customerId(customerIdNum)
            .materialId(mMaterialId)
            .mWarehouseId(warehouseId)
            .remark(findViewById<SaleOutDetailView>(R.id.sale_return_remark_sd)?.content)
            .setStockMto(findViewById<SaleOutDetailView>(R.id.return_stock_mto).editText)
            .setMaterialSpec(findViewById<SaleOutDetailExpandItemView>(R.id.sreturn_product_standards_sv).content)
            .outboundSourceType(currentSourceType())

        // The source bill number, bound characteristics and material code are sent only for
        // returns without a source document.
        if (typeNoSource()) {
            builder.writeSourceBillNo(findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.content) //销售退货原单号
            builder.setBindedCharacterList(bindedCharacterList)
                .setMaterialCode(materialCode)
        }

        // The order row id is sent only when the return is tied to a sales order or a delivery
        // note.
        if (typeSalesOrder() || typeSalesDeliveryNote()) {
            builder.saleOrderRowId(saleOrderDetailId)
        }
        return builder.build()
    }

    /**
     * Falls back to 0 when the source type view is missing or reports no code.
     */
    private fun currentSourceType():Int{
        return findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.getSourceTypeCode()?:0
    }
}
