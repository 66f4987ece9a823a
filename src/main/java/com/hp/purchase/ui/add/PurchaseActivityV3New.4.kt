package com.hp.purchase.ui.add

import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.purchase.R
import com.hp.purchase.models.PurchaseOrderBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3

@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New : PurchaseBaseActivity(), ClickCallBack {
    /**
     * The default is 0 when no local factory config is present.
     */
    private val mEnableSupplier:Int by lazy{
        FactoryConfigData.getLocalFactoryConfigData()?.enableSupplier ?:0
    }

    private val mPopViewModel: PopViewModel by viewModels()
    private val commonViewModel by lazy {
        CommonViewModel()
    }
    private var purOrderId: String? = null
    private var purOrderDetailId: String? = null
    private var materialTypeId: String? = null
    private var materialCode:String? = null
    private var materialName:String? = null
    private var mMaterialId: String? = null

    @AutoWired(name = AutoWiredParams.IS_MAIN_PAGE_ENTRY)
    @JvmField
    var isMainPageEntry = false

    @AutoWired(name = AutoWiredParams.PARAMS_PURCHASE_ORDER_ID)
    @JvmField
    var orderId: String? = null

    @AutoWired(name = AutoWiredParams.PARAMS_CODE_BARCODE)
    @JvmField
    var barcode: String? = null


    private var currentStorageLocationId: String? = null
    private var currentStorageLocationCode: String? = null
    private var enableEncode = false
    private val mLocationPop by lazy {
        LocationQueryBottomSheetDialog(this)
    }
    @JvmField
    @AutoWired(name = AutoWiredParams.PARAMS_KEY_MM_EVENT_BUS)
    var mmEventBus = true
    private var mMaterialIdRecommendStorage: String? = null
    private var mFillRecommendStorage = false
    private var barcodeType = -1

    override fun bindBarcodeVmEvent() {
        super.bindBarcodeVmEvent()
        if (NewFunctionConfig.useRecommendStorage()) {
            commonViewModel.recommendLocationBean.observeInActivity(this, {
                // 注意保证大屏幕下 PopViewModel 和右边框使用同一个实例
                mPopViewModel.recommendLocationBean.value = it
            })
        }
    }

    private fun fillContentByPurchaseOrder(bean: PurchaseOrderBean?){
        // The product code watcher is detached before any field is filled and re-attached near the
        // end on both the null and non-null paths. Without this, programmatic content would fire
        // the watcher as if the user had typed a code.
        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)
        if (bean != null){
            this.mMaterialId = bean.materialId
            barcodeType = bean.barcodeType
            if (bean.barcodeType == 2) {
                magicBarcode(false, bean.materialCode)
            }
            else {
                magicBarcode(true)
            }
            findViewById<SaleOutDetailItemView>(R.id.purchase_order_num_sv).setContentMsg(bean.billNo.plus("-").plus(bean.rowNo))
            findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.setContentMsg(bean.materialCode.plus(",").plus(bean.materialName))
            this.purOrderDetailId = bean.id
            autoBatchNoGenerate(bean.materialId, bean.materialEnableBatch())
            // The barcode is generated automatically only for barcodeType 3, and only when
            // purOrderId is non-empty.
            if(bean.barcodeType == 3 && !purOrderId.isNullOrEmpty()) {
                autoBarcodeGenerate()
            }
            val doubleUnitBean = findViewById<PricingUnitInputViewV3>(R.id.double_unit)
            doubleUnitBean.setMaterialId(bean.materialId)
            var unitBeanTemp: DoubleUnitResponseBean? = DoubleUnitResponseBean()
            if (!bean.materialAssistantUnitList.isNullOrEmpty()) {
                // This takes the first assistant unit with tacitlyApprove 1 and materialUnitType
                // 3. firstOrNull yields null when none match, which is why the next check restores
                // an empty bean.
                unitBeanTemp = bean.materialAssistantUnitList?.firstOrNull {
                    it.tacitlyApprove == 1 && it.materialUnitType == 3
                }
            }
            if (unitBeanTemp == null) {
                unitBeanTemp = DoubleUnitResponseBean()
            }
            unitBeanTemp?.useStockUnit = bean.useStockUnit
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setDoubleUnitParam(unitBeanTemp)
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).updateMaterialUnitId(bean.unitId)
            // 计价单位相关
            if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                doubleUnitBean.setPricingUnitData(bean.unitNameCharge, bean.chargeQty, bean.chargeConversionMode,
                        bean.unitIdCharge, bean.conversionRateCharge, bean.unitCodeCharge, bean.hasChargeAssistant)
            } else {
                doubleUnitBean.pricingUnitNotOpenPricingQty(bean.unitIdCharge, bean.conversionRateCharge)
            }
            if(!NewFunctionConfig.useRecommendStorage()) {
                // A null location id and the id "0" both count as no location. The location is
                // prefilled from the order only when recommended storage is off.
                if (bean.storageLocationId != null && bean.storageLocationId != "0") {
                    currentStorageLocationId = bean.storageLocationId
                    currentStorageLocationCode = bean.storageLocationCode
                    // The location watcher is removed around setEditTextContent so that filling
                    // the field does not start a location lookup. It is then added back.
                    findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
                    findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setEditTextContent(getString(R.string.lib_ll_place,
                            bean.storageLocationCode, bean.storageLocationName))
                    findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
                }
            }
        }
        else {
            // A null bean resets the order and material state. barcodeType goes back to -1, the
            // same value as before any order was loaded.
            findViewById<SaleOutDetailItemView>(R.id.purchase_order_num_sv).setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.setContentMsg("")
            this.mMaterialId = null
            this.barcodeType = -1
            magicBarcode(false)
            findViewById<SaleOutDetailView>(R.id.purchase_product_batch_no_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_reserved_batch_no_sd)?.clear()
            // The barcode watcher is detached while the field is cleared, so clearing is not
            // treated as a scan.
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        }
        // 显示待入库数据
        findViewById<PricingUnitInputViewV3>(R.id.double_unit).setQty(bean?.waitStockQty)
        findViewById<SaleOutDetailItemView>(R.id.purchase_barCode_store_sd).setContentMsg(bean?.waitStockQty)
        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
        findViewById<SaleOutDetailItemView>(R.id.purchase_material_coding_sv).setContentMsg(bean?.materialCode)
        findViewById<SaleOutDetailItemView>(R.id.purchase_material_name_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(R.id.purchase_material_spec_sv).setContentMsg(bean?.materialSpec)
        magicMto(bean?.enableMto, bean?.mto)
        findViewById<SaleOutDetailItemView>(R.id.purchase_supplier_sv)?.setContentMsg(bean?.supplierName)
        // Focus moves from the barcode field to the location field only after an order line has
        // been loaded.
        if(bean != null) {
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.clearEditFocus()
            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd)?.requestEditFocus()
        }
        // When the bean is null this becomes null, so no recommendation query runs. The fill flag
        // is set to true just before each query, so the result can be told apart from other
        // lookups.
        this.mMaterialIdRecommendStorage = bean?.materialId
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                this.mFillRecommendStorage = true
                commonViewModel.queryRecommendStorage(it)
            }
        }
    }

    private fun fillUnit(bean: PopAddBaseBean?){
        if (bean != null) {
            this.materialTypeId = bean.materialTypeId
            this.enableEncode = bean.materialEnableEncode()
            this.materialName = bean.materialName
            this.materialCode = bean.materialCode
            val materialSpecSV = findViewById<SaleOutDetailExpandItemView>(R.id.purchase_material_spec_sv)
            materialSpecSV?.iconVisible(AppConfig.fetchConfig()?.enableCharacter == 1 && bean.materialEnableCharacter())
            materialSpecSV?.registerIconClick(this)
            // region 库存单位active就取活动单位，非active就取库存单位
            var unitBean = DoubleUnitResponseBean()
            // 获取物料对应单位名称
            var calUnitRecordId = bean.unitId
            var calUnitRecordName = bean.unitName
            var calUnitRecordState = "1"
            var hasAssistant = 0
            var conversionMode = 1
            var unitRecordCode = ""
            if (!bean.materialAssistantUnitList.isNullOrEmpty()) {
                bean.materialAssistantUnitList?.let {
                    for (item in it) {
                        if (item.tacitlyApprove == 1
                                && item.materialUnitType == 5) {
                            hasAssistant = 1
                            // A null unitId or unitName on the type 5 unit keeps the stock unit's
                            // value. A null conversionRate falls back to "1".
                            calUnitRecordId = if (item.unitId == null) calUnitRecordId else item.unitId //活动单位id
                            calUnitRecordName = if (item.unitName == null) calUnitRecordName else item.unitName //活动单位名称
                            calUnitRecordState = item.conversionRate ?: "1" //活动单位转化率
                            conversionMode = item.conversionMode
                            unitRecordCode = item.unitCode ?: ""
                            break
                        }
                    }
                    // This is a separate pass: the first default unit of type 3 becomes the
                    // double-unit parameter. It is independent of the type 5 match above.
                    for(item in it) {
                        if (item.tacitlyApprove == 1
                                && item.materialUnitType == 3) {
                            unitBean = item
                            break
                        }
                    }
                }
            }
            if (unitBean == null) {
                unitBean = DoubleUnitResponseBean()
            }
            unitBean?.useStockUnit = bean.useStockUnit
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setDoubleUnitParam(unitBean)
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).updateMaterialUnitId(bean.unitId)
            findViewById<PricingUnitInputViewV3>(R.id.double_unit)
                    .updateBaseUnitId(unitBean?.unitId)
            // Here the material id is bean.id. The order path uses bean.materialId instead.
            this.mMaterialId = bean.id
            this.mMaterialIdRecommendStorage = bean.id
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setMaterialId(mMaterialId)
            if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                findViewById<PricingUnitInputViewV3>(R.id.double_unit)
                        .setPricingUnitData(calUnitRecordName, "", conversionMode, calUnitRecordId, calUnitRecordState, unitRecordCode, hasAssistant)
            } else {
                // With pricing units off, the stock unit is priced at rate "1".
                findViewById<PricingUnitInputViewV3>(R.id.double_unit)
                        .pricingUnitNotOpenPricingQty(bean.unitId, "1")
            }
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).noSourceQtyUpdate()
            // region 库存单位active就取活动单位，非active就取库存单位end
            if (!NewFunctionConfig.useRecommendStorage()) {
            // As on the order path, a null id and "0" both mean no inbound location. The location
            // is applied only when recommended storage is off.
            if (bean.locationIdIn != null && bean.locationIdIn != "0") {
                currentStorageLocationId = bean.locationIdIn
                currentStorageLocationCode = bean.locationCodeIn
                findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
                findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setEditTextContent(getString(R.string.lib_ll_place,
                        bean.locationCodeIn, bean.locationNameIn))
                findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
            }
            }

        } else {
            findViewById<SaleOutDetailView>(R.id.purchase_product_batch_no_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_reserved_batch_no_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
            // Characteristic data is cleared only when no material is selected.
            clearCharacter()
        }
        // MTO is always reset to an empty value here, because a bare material carries no MTO of
        // its own.
        magicMto(bean?.enableMto, "")
        // 二维码，条形码类型
        if(bean != null && bean.barcodeType == 2) {
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.setContentMsg(bean.materialCode)
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        }
        findViewById<SaleOutDetailItemView>(R.id.purchase_material_name_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(R.id.purchase_material_spec_sv).setContentMsg(bean?.materialSpec)
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                this.mFillRecommendStorage = true
                commonViewModel.queryRecommendStorage(it)
            }
        }
    }

}
