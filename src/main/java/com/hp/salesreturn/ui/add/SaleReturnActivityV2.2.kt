package com.hp.salesreturn.ui.add

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.models.SaleEditBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.fennomex.lib.trace.BusEvent
import kotlinx.android.synthetic.main.activity_sale_return_v2.*
import toast.ToastUtils
import java.math.BigDecimal
import java.util.HashMap

/**
 * 销售退货-新增页
 */
@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2: SaleReturnBaseActivity(),
    ClickCallBack {

    //销售订单详情行id
    private var saleOrderDetailId: String? = null
    //发货单详情行id
    private var deliverDetailId: String? = null
    //发货单主键primary-key
    private var deliverHeaderId: String? = null
    //销售出库单id
    private var outStockId: String? = null
    //订单主键primary-key
    private var saleOrderHeaderId: String? = null
    //物料id
    private var mMaterialId: String? = null
    //仓库id
    private var warehouseId: String? = null
    //物料条码
    private var mBarcode: String? = null
    private var enableSerialNo: Int = 0
    //物料名称
    private var mMaterialName: String? =null
    private var  isFromOut: Boolean = false
    //客户id
    private var customerIdNum: String? = null
    private var currentStorageLocationId: String? = null //库位id
    private var currentStorageLocationCode: String? = null //库位code值
    private var materialTypeId: String? = null
    private var bindedCharacterList: List<BindedCharacterBean>? = null
    private var enableEncode: Boolean = false
    private var materialName: String? = null
    private var materialCode: String? = null
    private var cache = HashMap<String, String>()
    private var stockStatus = 1
    private var snInfoId: String? = null

    /**
     * Runs when the "PdaSaleReturnSuccess" event arrives. It resets the characteristic state
     * before empty(false), so the next entry starts without the previous material's
     * characteristics or cache.
     */
    @BusEvent(eventKey = "PdaSaleReturnSuccess")
    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "销售退货成功")
        clearCharacter()
        empty(false)
    }

    private fun clearCharacter() {
        materialTypeId = null
        bindedCharacterList = null
        enableEncode = false
        materialName = null
        materialCode =null
        sreturn_product_standards_sv?.iconVisible(false)
        cache = HashMap()
    }

    /**
     * 创建整理后的数据
     */
    private fun createAddBean(): SaleEditBean? {
        // A customer is required only for returns with no source document.
        if (typeNoSource()) {
            if (customerIdNum.isNullOrEmpty()) {
                ToastUtils.show(this@SaleReturnActivityV2, "客户不能为空");  return null
            }
        }
        val orderNumber = sale_deliver_order.editText
        val returnOrderNumber = sale_return_order_number_sd?.editText
        var barCode = sale_return_bar_code_sd.editText
        // For no-source returns with barcardUseType 2, the barcode comes from the material barcode
        // field instead of the barcode input.
        if (typeNoSource() && AppConfig.getConfig().barcardUseType == 2) {
            barCode = sale_return_material_bar_code_sv?.content
        }
        // Starts at zero so that an empty quantity field reaches the "请输入退货数量" check below instead
        // of failing on BigDecimal parsing.
        var returnNumber: BigDecimal? = BigDecimal.ZERO
        if(!TextUtils.isEmpty(double_unit.qty)) {
            returnNumber = double_unit.qty?.let { BigDecimal(it) }
        }
        if (typeSalesOrder()) {
            if (returnOrderNumber.isNullOrEmpty()) {
                ToastUtils.show(this@SaleReturnActivityV2, "请输入正确的销售订单号");
                return null
            }
        }
        if (typeSalesDeliveryNote()) {
            if (orderNumber.isNullOrEmpty()) {
                ToastUtils.show(this@SaleReturnActivityV2, "请输入正确的销售发货单号");
                return null
            }
        }
        //未使用物料条码录入时校验条码
        if (!(typeNoSource() && AppConfig.getConfig().barcardUseType == 2)) {
            if (!BusinessUtils.noBarcode() ) {
                if (barCode.isNullOrEmpty()) {
                    ToastUtils.show(this@SaleReturnActivityV2, BusinessUtils.getBarCodeLabelToastStringV2());
                    return null
                }
            }
        }
        val warehouseView = return_location
        val warehouseInfo = warehouseView.editText
        if (warehouseInfo.isNullOrEmpty()) {
            ToastUtils.show(this@SaleReturnActivityV2, "请输入正确的退货库位");
            return null
        }
        // This is non-null here, since it is either ZERO or parsed from non-empty text. compareTo
        // ignores scale, so "0.00" also counts as zero.
        if (returnNumber!!.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.show(this@SaleReturnActivityV2, "请输入退货数量");
            return null
        }
        if (returnNumber.compareTo(BigDecimal.ZERO) < 0) {
            ToastUtils.show(this@SaleReturnActivityV2, "请输入有效的退货数量");
            return null
        }
        // With serial numbers enabled, the quantity must be whole. For 2.5, toInt() gives 2 and
        // the comparison differs, so it is rejected. For 2.00 it gives 2, compares equal and is
        // accepted.
        if (enableSerialNo != 0 && BigDecimal(returnNumber.toInt()).compareTo(returnNumber) != 0) {
            ToastUtils.show(this@SaleReturnActivityV2, "启用序列号，退货数量必须是整数");
            return null
        }
        val builder = SaleEditBean.Builder(
            barCode,
            deliverDetailId,
            currentStorageLocationId,
            returnNumber.toString()
        )
        // Warehouse assistant-unit fields are validated and sent only when that unit is switched
        // on. Otherwise they are left unset on the builder.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val warehouseQty = double_unit.warehouseQty
            if (warehouseQty.isNullOrEmpty()){
                showToast("仓库单位数量为空")
                return null
            }
            if (!double_unit.isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }
            val conversioningRate = double_unit.rate
            if (conversioningRate.isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            builder.assistantUnitId(double_unit.doubleId)
            builder.stockUnitConversionRate(double_unit.rate)
            builder.stockUnitQty( double_unit.warehouseQty)
        }

        // When the sale assistant unit is on, quantity, rate and unit id must all be filled.
        // Otherwise the values come from pricingBean and may be null.
        if (PricingUnitUtil.isOpenSaleAssistantUnit()){
            var pricingQty = double_unit.pricingQty
            val rate = double_unit.pricingUnitRate
            val id =  double_unit.pricingUnitId
            if (pricingQty.isNullOrEmpty()){
                showToast("计价单位数量")
                return null
            }
            if (rate.isNullOrEmpty()){
                showToast("计价单位换算率")
                return null
            }
            if (id.isNullOrEmpty()){
                showToast("计价单位")
                return null
            }
            builder.chargeQty(pricingQty)
            builder.conversionRateCharge(rate)
            builder.unitIdCharge(id)
        }else{
            builder.chargeQty(double_unit.pricingBean?.chargeQty)
            builder.conversionRateCharge(double_unit.pricingBean?.conversionRateCharge)
            builder.unitIdCharge(double_unit.pricingBean?.unitIdCharge)
        }
        builder.batchNo(return_batch_num.editText)
        builder.prepBatchNo(return_reserve_batch_num.editText)//预留批号
        builder.prepNo(return_reserve_identify_num.editText) //备货号
        builder.processNo(sale_work_no.editText)//加工单号
        builder.cardNo(sale_card_no.editText)//卡号
        builder.LPN(sale_lpn.editText)//LPN
        builder.boxNo(sale_box_no.editText)//箱号
        builder.stockStatus( stockStatus)
        builder.snInfoId(snInfoId)
        builder.customerId(customerIdNum)
        builder.materialId( mMaterialId)
        builder.mWarehouseId(warehouseId)
        builder.remark(sale_return_remark_sd?.content)
        val stockMtoView = return_stock_mto
        val stockMtoInfo = stockMtoView.editText
        builder.setStockMto(stockMtoInfo)//库存现状
        builder.setMaterialSpec(sreturn_product_standards_sv.content)//规格
        builder.outboundSourceType(currentSourceType())
        // The source bill number, bound characteristics and material code are sent only for
        // no-source returns.
        if (typeNoSource()) {
            //来源订单编号
            builder.writeSourceBillNo(sale_return_source_order_number_sd?.content)
            builder.setBindedCharacterList(bindedCharacterList)
            builder.setMaterialCode(materialCode)
        }
        // The order row id applies only when the return references a sales order or a delivery
        // note.
        if (typeSalesOrder() || typeSalesDeliveryNote()) {
            builder.saleOrderRowId( saleOrderDetailId)
        }
        return  builder.build()
    }

    /**
     * Returns 0 when the source-type view or its code is null.
     */
    private fun currentSourceType(): Int {
        return sale_return_outbound_source_type_stv?.sourceTypeCode ?: 0
    }


}
