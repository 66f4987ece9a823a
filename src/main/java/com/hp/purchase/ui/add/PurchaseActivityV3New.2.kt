package com.hp.purchase.ui.add

import android.text.TextUtils
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseEditBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3

@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New : PurchaseBaseActivity(), ClickCallBack {

    private var currentStorageLocationId: String? = null
    private var supplierIdNum: String? = null
    private var purOrderId: String? = null
    private var purOrderDetailId: String? = null
    private var purRcvBarcodeGenerateId: String? = null
    private var purRcvBarcodeDetailsId: String? = null
    private var materialTypeId: String? = null
    private var bindedCharacter: String? = null
    private var mMaterialId: String? = null
    private var enableEncode: Boolean = false
    private var materialName: String? = null
    private var materialCode: String? = null
    private var barcodeType = -1

    private var cache = hashMapOf<String, String>()

    private val productCodeTextWatcher: TextWatcher

    /**
     * 条码生成
     */
    private fun autoBarcodeGenerate() {
        val barCodeSV: SaleOutDetailView? = findViewById(ViewIds.purchase_bar_code_sd)
        val barcode = barCodeSV?.realEdittext
        // A barcode is requested only when the field is empty, so a typed or scanned value is
        // never overwritten.
        if (barcode.isNullOrEmpty()) {
            viewModel.generateBarcode()
        }
    }

    /**
     * 生产批号生成
     */
    private fun autoBatchNoGenerate(plantId: String, needGenerateProductBatch: Boolean) {
        // Purchase-receipt sources never get a generated batch number, and an existing batch
        // number is kept.
        if (needGenerateProductBatch && !typePurchaseReceipt()) {
            val productBatchNoSV: SaleOutDetailView? =
                findViewById(ViewIds.purchase_product_batch_no_sd)
            val productBatchNo = productBatchNoSV?.realEdittext
            if (productBatchNo.isNullOrEmpty()) {
                viewModel.generateBatchNo(plantId)
            }
        }
    }

    /**
     * 添加条码功能绑定的屏蔽
     */
    private fun clearBarcodeExtra() {
        val materialCodeSV: SaleOutDetailView? = findViewById(ViewIds.purchase_material_code_sd)
        val materialCode = materialCodeSV?.realEdittext
        // The material code is only cleared when it holds text, which avoids a needless watcher
        // round-trip on an empty field.
        if (!materialCode.isNullOrEmpty()) {
            // The watcher is detached while the field is cleared so that clearing does not fire
            // productCodeTextWatcher, then re-attached for later user edits.
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)
                ?.removeTextWatcherListener(productCodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)
                ?.addTextWatcherListener(productCodeTextWatcher)
        }
        // Restores the barcode field to its plain, editable, scan-or-type state whether or not the
        // material code was cleared.
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setHeadContent("条码")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.setHeadContent("待入库数量")
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.setHint("自动带出待入库数量")
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setEditable(true)
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setEdit(true)
        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setHint("请输入或扫码")
    }

    /**
     * 重置物料特征被绑与否的字段
     */
    private fun clearCharacter() {
        this.materialTypeId = null
        this.bindedCharacter = null
        this.enableEncode = false
        this.materialName = null
        this.materialCode = null
        // 隐藏规格图标
        findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)
            ?.iconVisible(false)
        // A new map is assigned rather than the old one cleared, so anything still holding the
        // previous map keeps its entries.
        this.cache = hashMapOf()
    }

    /**
     * 构建添加入库数据
     */
    private fun createAddBean(): PurchaseEditBean? {
        // Each check needs both the visible text and the id resolved from a selection. Text typed
        // without a valid pick fails with the second message. Every failure shows a toast and
        // returns null.
        if (typeNoSource()) {
            if (findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.content.isNullOrEmpty()) {
                showToast("供应商不能为空")
                return null
            } else if (this.supplierIdNum.isNullOrEmpty()) {
                showToast("请选择正确的供应商")
                return null
            }
        }

        if (typePurchaseOrder()) {
            if (findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.content.isNullOrEmpty()) {
                showToast("采购订单号不能为空")
                return null
            } else if (this.purOrderId.isNullOrEmpty()) {
                showToast("请输入正确的采购订单号")
                return null
            }
        }

        // Purchase-order sources skip the material check, since the material comes from the order
        // line.
        if (!typePurchaseOrder()) {
            if (findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.content.isNullOrEmpty()) {
                showToast("物料编码为空")
                return null
            } else if (this.mMaterialId.isNullOrEmpty()) {
                showToast("请选择正确的物料编码")
                return null
            }
        }

        // The barcode is not validated and may reach the builder null or empty.
        val barCode = findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.editText
        val qty = findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).qty
        val locationMsg = findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).editText
        // The location is checked before the quantity, so a missing location is reported first.
        if (TextUtils.isEmpty(locationMsg)) {
            showToast("请输入入库库位")
            return null
        }
        if (this.currentStorageLocationId.isNullOrEmpty()){
            showToast("请输入正确的库位")
            return null
        }
        if (TextUtils.isEmpty(qty)) {
            showToast("请输入入库数量")
            return null
        }
        val builder = PurchaseEditBean.Builder(
            barCode,
            qty,
            this.currentStorageLocationId
        )

        builder
            .remark(findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.content)
            .inboundSourceType(currentSourceType())      //入库来源
            .materialId(this.mMaterialId)
            .batchNo(findViewById<SaleOutDetailView>(ViewIds.purchase_product_batch_no_sd)?.realEdittext)
            .prepBatchNo(findViewById<SaleOutDetailView>(ViewIds.purchase_reserved_batch_no_sd)?.realEdittext)
            .assistantUnitId(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).doubleId)   //库存辅助单位ID
            .stockUnitConversionRate(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).rate)   //库存辅助单位转化率
            .stockUnitQty(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).warehouseQty)    //库存单位数量
            .newStockUnitId(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit)?.baseUnit?.id)                        //新的库存单位
            .mto(findViewById<SaleOutDetailView>(ViewIds.purchase_mto_no_sd)?.realEdittext)
        // Source codes: 0 is no source, 10 is purchase order, 20 is purchase receipt. Other codes
        // add no source-specific fields.
        when (currentSourceType()) {
            0 -> {       //无来源
                builder.writeSourceBillNo(findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.realEdittext)
                    .supplierId(this.supplierIdNum)
                    .bindedCharacter(this.bindedCharacter)
                    .materialId(this.mMaterialId)
                    .setMaterialSpec(findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.content)
                    .setMaterialCode(this.materialCode)
            }

            10 -> {     //采购订单来源
                builder.purOrderDetailId(this.purOrderDetailId)
                    .purOrderId(this.purOrderId)
            }

            20 -> {    //采购收货来源
                // Only barcodeType 1 uses the generate id. Every other value, including the
                // initial -1, uses the details id.
                if (barcodeType == 1) {
                    builder.purRcvBarcodeGenerateId(this.purRcvBarcodeGenerateId)
                } else {
                    builder.purRcvBarcodeDetailsId(this.purRcvBarcodeDetailsId)
                }
            }
        }

        //计价单位数据添加
        if (PricingUnitUtil.isOpenProductAssistantUnit()) {
            if (findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingQty.isNullOrEmpty()) {
                showToast("计价单位数量为空")
                return null
            }
            if (!findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).isPricingQtyBigThenZero) {
                showToast("计价单位数量必须大于0")
                return null
            }
            if (findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingUnitRate.isNullOrEmpty()) {
                showToast("计价换算率为空")
                return null
            }
            builder.chargeQty(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingQty)
                .conversionRateCharge(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingUnitRate)
                .unitIdCharge(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingUnitId)
        } else {
            builder
                .chargeQty(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingBean?.chargeQty)
                .conversionRateCharge(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingBean?.conversionRateCharge)
                .unitIdCharge(findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingBean?.unitIdCharge)
            "${findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingBean?.chargeQty}--->${findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingBean?.conversionRateCharge}---->${findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingBean?.unitIdCharge}"
        }
        return builder.build()
    }

    /**
     * 获取当前选择的来源类型
     */
    private fun currentSourceType(): Int {
        val sourceTypeStv: SourceTypeView? = findViewById(ViewIds.purchase_outbound_source_type_stv)
        // When the source view is missing or gives no code, 0 is returned, which takes the
        // no-source path.
        return sourceTypeStv?.getSourceTypeCode() ?: 0
    }
}
