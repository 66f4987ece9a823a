package com.hp.salesreturn.ui.add

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.ui.deliverOrder.SaleReturnSelectDeliverOrderActivity
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivity
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivityV2
import com.hp.salesreturn.ui.saleOrder.SaleReturnSelectSaleOrderActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2

/**
 * description: 销售退货单新增2.0页面
 *
 */
@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(), ClickCallBack {
    private var mMaterialId: String? = null
    private var mBarcode: String? = null
    private var materialName: String? = null
    private var mMaterialName: String? = null

    private var stockId: String? = null
    private var outStockId: String? = null
    private var saleOrderHeaderId: String? = null
    private var deliverHeaderId: String? = null

    private var saleOrderDetailId: String? = null
    private var deliverDetailId: String? = null
    private var materialTypeId: String? = null
    private var bindedCharacterList: List<BindedCharacterBean>? = null
    private var materialSpec: String? = null
    private var enableEncode: Boolean = false
    private var materialCode: String? = null
    private var cache: HashMap<String, String> = HashMap()
    private var mFillRecommendStorage = false

    private val commonViewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    /**
     * 手动修改产品编码后清空已选物料
     */
    private val productCodeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Any edit to the product code drops the chosen material, so maintainFeatures and the
            // lookups need a fresh selection. mMaterialIdRecommendStorage is not cleared here.
            mMaterialId = null
        }
    }



        private var mMaterialIdRecommendStorage: String? = null
        private fun fillUnit(popAddBaseBean: PopAddBaseBean?) {
            popAddBaseBean?.let {
                materialTypeId = it.materialTypeId
                bindedCharacterList = it.bindedCharacterList
                enableEncode = it.materialEnableEncode()
                materialName = it.materialName
                materialCode = it.materialCode
                val sreturn_product_standards_sv: SaleOutDetailExpandItemView? = findViewById(R.id.sreturn_product_standards_sv)
                sreturn_product_standards_sv?.apply {
                    // The icon shows only when the factory config has enableCharacter == 1 and the
                    // material itself enables characters.
                    iconVisible(AppConfig.getFactoryConfigData()?.enableCharacter == 1 && popAddBaseBean.materialEnableCharacter())
                }
                sreturn_product_standards_sv?.apply {
                    registerIconClick(this@SaleReturnActivityV2)
                }
            }
            // Starts empty, so the double-unit view is reset even when no default type-3 unit
            // exists.
            var doubleUnitResponseBean = DoubleUnitResponseBean()
            var tempMainUnitName = popAddBaseBean?.unitName
            var tempMainUnitId = popAddBaseBean?.unitId

            // Without a default type-5 unit, rate "1" and mode 1 leave the main unit unconverted.
            var tempConversionRate = "1"
            var tempConversionMode = 1
            var isHasDefaultAssistantUnitId: Boolean = false
            var secondUnitCode = ""
            popAddBaseBean?.materialAssistantUnitList?.let {
                if (it.isNotEmpty()) {
                    popAddBaseBean.materialAssistantUnitList?.let { unitList ->
                        //若存在【默认选中 = 是】的【单位类型 = 辅助单位（销售）】，则【辅助单位】默认选中【单位类型 = 辅助单位（销售）】记录
                        unitList.firstOrNull { it.tacitlyApprove == 1 && it.materialUnitType == 5 }?.let { em ->
                            isHasDefaultAssistantUnitId = true
                            em.unitId?.let {
                                tempMainUnitId = it
                            }
                            em.unitName?.let {
                                tempMainUnitName = it
                            }
                            tempConversionRate = em.conversionRate ?: "1"
                            tempConversionMode = em.conversionMode
                            em.unitCode?.let { secondUnitCode = it }
                        }

                        unitList.firstOrNull { doubleUnitBean ->
                            doubleUnitBean.tacitlyApprove == 1 && doubleUnitBean.materialUnitType == 3
                        }?.let { doubleUnitBean ->
                            doubleUnitResponseBean = doubleUnitBean
                        }
                    }
                }
            }
            (doubleUnitResponseBean).let {
                findViewById<PricingUnitInputViewV2>(R.id.double_unit).setDoubleUnitParam(it)
            }


            mMaterialId = popAddBaseBean?.id

            mMaterialIdRecommendStorage = popAddBaseBean?.id
            findViewById<PricingUnitInputViewV2>(R.id.double_unit).setMaterialId(mMaterialId)
            //启用销售辅助单位才展示，也就是说，若启用销售辅助单位，且辅助单位设置选中了销售辅助单位，则显示销售辅助单位，
            // 未启用销售辅助，或未选中销售辅助单位，则展示物料默认的主计量单位
            if (PricingUnitUtil.isOpenSaleAssistantUnit()) {
                findViewById<PricingUnitInputViewV2>(R.id.double_unit)
                        .setPricingUnitData(
                                tempMainUnitName,
                                "",
                                tempConversionMode,
                                tempMainUnitId,
                                tempConversionRate,
                                secondUnitCode,
                                if (isHasDefaultAssistantUnitId) 1 else 0)
            } else {
                // With sale assistant units off, the main unit id is used with rate "1", whatever
                // default assistant unit was found above.
                findViewById<PricingUnitInputViewV2>(R.id.double_unit).pricingUnitNotOpenPricingQty(popAddBaseBean?.unitId, "1")
            }

        }


    private fun handleData(type: Int = 0, data: ArrayList<String>?): ArrayList<SaleReturnRecordBean> {
        val list = ArrayList<SaleReturnRecordBean>()
        // A null list gives an empty result. Otherwise there is one bean per string, in input
        // order.
        data?.forEach {
            SaleReturnRecordBean().apply {
                // Type 0 fills billNo, and any other type fills barCode.
                if (type == 0) {
                    billNo = it
                } else {
                    barCode = it
                }
            }.also { bean ->
                list.add(bean)
            }
        }
        return list
    }

    /**
     *维护物料特征
     */
    private fun maintainFeatures() {

        // Both ids must come from a selected material. A manual edit of the code clears
        // mMaterialId and blocks this path.
        if (mMaterialId != null && materialTypeId != null) {
            MaintainFeaturesActivity.start(this, materialTypeId!!, mMaterialId!!, materialName, enableEncode, cache)
        } else {
            showToast("请选择正确的产品编码")
        }
    }

    /**
     * 填充产品编码
     */
    private fun productCodeFill(popAddBaseBean: PopAddBaseBean? = null) {
        val sale_return_product_code_sd = findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)
        // Detach the watcher before filling the field, or setting the text below would fire it and
        // clear the mMaterialId assigned just after.
        sale_return_product_code_sd.removeTextWatcherListener(productCodeTextWatcher)
        popAddBaseBean?.let {
            mMaterialName = it.materialName
            mMaterialId = it.id

            mMaterialIdRecommendStorage = it.id
            materialSpec = it.materialSpec
            bindedCharacterList = it.bindedCharacterList
            findViewById<SaleOutDetailItemView>(R.id.sale_return_material_bar_code_sv)?.apply {
                setContentMsg(it.materialCode ?: "")
            }
            sale_return_product_code_sd.setEditTextContent("${it.materialCode},${it.materialName}")
            // Name and spec are shown from the material only when there is no source document.
            if (typeNoSource()) {
                findViewById<SaleOutDetailItemView>(R.id.sreturn_product_sv).apply {
                    setContentMsg(it.materialName ?: "")
                }
                findViewById<SaleOutDetailExpandItemView>(R.id.sreturn_product_standards_sv).apply {
                    setContentMsg(it.materialSpec ?: "")
                }
            }
        }
        // This runs even when popAddBaseBean is null, so the field is refreshed either way.
        sale_return_product_code_sd.fillerContent()
        // Reattach only after the programmatic fill, so that from here on only user edits clear
        // the selected material.
        sale_return_product_code_sd.addTextWatcherListener(productCodeTextWatcher)
        // Reads the code field after the fill, so the serial view gets the newly set content.
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setBarCode(sale_return_product_code_sd?.editText)
        //根据来源类型处理：销货单、销售订单自动获取绑定字段，无源单则将条码输入框设置上焦点
        when {
            typeSalesDeliveryNote() -> {
                queryDeliveryAuto()
            }
            typeSalesOrder() -> {
                querySaleOrderAuto()
            }
            typeNoSource() -> {
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.requestEditFocus()
            }

        }
        // mMaterialIdRecommendStorage survives manual code edits, so this uses the last selected
        // material. The flag is set before the request is sent.
        if (NewFunctionConfig.useRecommendStorage()&& mMaterialIdRecommendStorage != null) {
            mFillRecommendStorage = true
            commonViewModel.queryRecommendStorage(
                    mMaterialIdRecommendStorage!!
            )
        }
    }

    /**
     * 获取销货退仓绑定字段-销货单
     */
    private fun queryDelivery(deliverOrderId: String?, deliverOrderDetailId: String?) {
        var barcode: String? = findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).editText
        var materialId: String? = mMaterialId
        // The lookup is keyed by exactly one value: the material id when BusinessUtils.noBarcode()
        // is true, otherwise the barcode.
        if (BusinessUtils.noBarcode()) {
            barcode = null
        } else {
            materialId = null
        }

        SaleReturnSelectDeliverOrderActivity.start(this, barcode, deliverOrderId, deliverOrderDetailId, materialId, this.currentSourceType())
    }

    /**
     * 获取销货退仓绑定字段-接口获取
     */
    private fun queryDeliveryAuto() {
        var barcode: String? = mBarcode
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            barcode = null
        } else {
            materialId = null
        }
        getViewModel().fetchDeliverNumList(findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.editText
                ?: null, barcode, materialId, this.currentSourceType())
    }

    /**
     * 获取销货退仓绑定字段-接口获取
     */
    private fun querySaleOrderAuto() {
        var barcode: String? = mBarcode
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            // In this query the barcode is cleared to an empty string, not null, when lookups are
            // keyed by material id.
            barcode = ""
        } else {
            materialId = null
        }
        getViewModel().fetchDeliverNums(findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.editText
                ?: null, barcode, materialId, this.currentSourceType())
    }

    /**
     * 获取销货退仓绑定字段-销售订单
     */
    private fun querySaleOrder(billNo: String?, deliverOrderId: String?) {
        var barcode: String? = findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).editText
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            barcode = null
        } else {
            materialId = null
        }
        SaleReturnSelectSaleOrderActivity.start(this, billNo, deliverOrderId, barcode, materialId)

    }


    /**
     * 获取销货退仓绑定字段-出货单明细
     */
    private fun queryDetail(isSaleOrder: Boolean = false) {
        var barcode: String? = mBarcode
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            barcode = null
        } else {
            materialId = null
        }
        // Source type 10 opens the V2 out-order picker with sale order ids and source type 20
        // opens the older picker with deliver ids. Any other type does nothing.
        when (this.currentSourceType()) {
            10 -> {
                // When isSaleOrder is true, the detail id is dropped so the picker is not narrowed
                // to one line.
                SaleReturnSelectOutOrderActivityV2.start(this, stockId, saleOrderHeaderId, barcode, materialId, if (isSaleOrder) null else saleOrderDetailId)
            }
            20 -> {
                SaleReturnSelectOutOrderActivity.start(this, outStockId, deliverHeaderId, barcode, materialId, this.currentSourceType(), if (isSaleOrder) null else deliverDetailId)
            }
            else -> {
            }
        }

    }

    /**
     * 获取销货退仓绑定字段-接口获取
     */
    private fun queryDetailAuto(type: Int, billNo: String?, deliverOrderId: String?) {
        var barcode: String? = mBarcode
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            // The barcode is cleared to an empty string here, as in querySaleOrderAuto, when
            // lookups are keyed by material id.
            barcode = ""
        } else {
            materialId = null
        }

        getViewModel().fetchDeliverOrderList(billNo, barcode, type, deliverOrderId, materialId)
    }
}
