package com.hp.salesreturn.ui.add

import android.text.Editable
import com.alibaba.android.arouter.facade.annotation.Route
import com.ph.arch.lib.common.business.AppConfig
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.ui.deliverOrder.SaleReturnSelectDeliverOrderActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3

@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity(), ClickCallBack {

    private var mMaterialId: String? = null
    private var mMaterialIdRecommendStorage: String? = null

    /**
     * 是否自动带入 默认是否为false
     */
    private var autoSearchFromBarcode: Boolean = false

    /**
     * 物料条码开关
     */
    private var barcodeType = -1

    private var materialName: String? = null
    private var materialCode: String? = null
    // 物料类型
    private var materialTypeId: String? = null
    // 是否开启编码
    private var enableEncode:Boolean = false

    // 当前点击的物料信息
    private var mMaterialName: String? = null

    private var mBarcode: String? = null
    private var bindedCharacterList: List<BindedCharacterBean>? = null
    private var materialSpec: String? = null


    private var mFillRecommendStorage: Boolean = false
    private var cache=HashMap<String,String>()

    private val commonViewModel: CommonViewModel by lazy {
        getActivityViewModel(CommonViewModel::class.java)
    }

    private val barcodeTextWatcher = object : BarcodeTextWatcher() {

        override fun getBarcodeType(): Int? {
            return this@SaleReturnActivityV3.barcodeType
        }

        override fun doAfterTextChanged(s: Editable?) {

            val barcode = s.toString()
            // Only the delivery-note and sales-order source types search on barcode input. An
            // empty barcode never starts a query.
            if(typeSalesDeliveryNote()&&!barcode.isNullOrEmpty()){


                // mBarcode must be set before querying, because queryDeliveryAuto reads it instead
                // of the text passed in.
                mBarcode = barcode
                queryDeliveryAuto()

            }else if(typeSalesOrder()&&!barcode.isNullOrEmpty()){


                mBarcode = barcode
                querySaleOrderAuto()

            }


        }
    }

    private val productCodeTextWatcher = object : ProductCodeTextWatcher() {

        override fun getCodeList(query: String?) {

            getViewModel().fetchCodeName(query)
        }

        override fun doAfterTextChanged(s: Editable?) {
            // Editing the product code drops the selected material and barcode, and clears the
            // order, location and amount. Later queries then cannot use the old material's id.
            mBarcode = null

            mMaterialName = null
            mMaterialId=null
            findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).let {
                it.setHint("")
                it.setEditTextContent("")
            }
            findViewById<SaleOutDetailViewV2>(ViewIds.return_location).setEditTextContent("")
            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getInputAmount()?.setText("")

            if (typeNoSource()){
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setEditTextContent("")
            }
        }
    }

    private fun fillUnit(bean:PopAddBaseBean?) {

        bean?.let {
            // 存一份全局的物料类型id
            materialTypeId = it.getMaterialTypeId()
            bindedCharacterList = it.getBindedCharacterList()
            enableEncode = it.materialEnableEncode()
            materialName = it.getMaterialName()
            materialCode = it.getMaterialCode()

            findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv)?.iconVisible(AppConfig.getFactoryConfig()?.enableCharacter == 1 && it.materialEnableCharacter()==true)
            findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv)?.registerIconClick(this)
        }

        var billaryUnit = DoubleUnitResponseBean()
        var mainUnitName = bean?.getUnitName()
        var mainUnitId = bean?.getUnitId()
        var enableSaleUnit = 0
        var saleUnitId = ""
        var rate = "1"
        var conversionMode = 1

        // unitList is null when the assistant unit list is missing or empty, so both loops below
        // are skipped and the defaults stay.
        val unitList = bean?.getMaterialAssistantUnitList()?.takeIf { it.isNotEmpty() && bean!=null }?.let {
            bean?.getMaterialAssistantUnitList()
        }

        // 取第一个默认的类型5单位作为计价单位
        if (unitList != null) {
            for (it in unitList) {
                if (it.tacitlyApprove == 1&&it.materialUnitType==5){
                    enableSaleUnit = 1
                    mainUnitId = it.unitId ?: mainUnitId
                    mainUnitName = it.unitName ?: mainUnitName
                    rate = it.conversionRate ?: rate
                    conversionMode = it.conversionMode
                    saleUnitId = it.unitCode?: ""
                    break
                }
            }
        }
        // 取第一个默认的类型3单位作为双单位参数
        if (unitList != null) {
            for (it in unitList) {
                if (it.tacitlyApprove == 1&&it.materialUnitType==3){
                    billaryUnit = it
                    break
                }
            }
        }
        if (billaryUnit == null) {
            billaryUnit = DoubleUnitResponseBean()
        }
        // useStockUnit is copied onto whichever unit is passed on, even a fresh empty one.
        billaryUnit?.apply {
            useStockUnit = bean?.getUseStockUnit()
        }

        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setDoubleUnitParam(billaryUnit)

        mMaterialId = bean?.getId()
        // With no bean, -1 falls into the default branch of magicBarcode.
        barcodeType = bean?.getBarcodeType() ?: -1
        mMaterialIdRecommendStorage = bean?.getId()
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setMaterialId(mMaterialId)
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).updateBaseUnitId(billaryUnit?.unitId)

        // With the sale assistant unit off, pricing uses the bean's base unit at rate "1", and the
        // type-5 lookup above is ignored.
        if(PricingUnitUtil.isOpenSaleAssistantUnit()){
            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPricingUnitData(mainUnitName, "", conversionMode, mainUnitId, rate, saleUnitId, enableSaleUnit)
        }else{
            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingUnitNotOpenPricingQty(bean?.getUnitId(), "1")
        }

        // Runs last, after the unit, material id and pricing data are set on the view.
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).noSourceQtyUpdate()
    }



    /**
     * type 0 builds records holding bill numbers, and any other type builds records holding
     * barcodes. A null list gives an empty result.
     */
    private fun handleData(type:Int=0,list: ArrayList<String>?): ArrayList<SaleReturnRecordBean> {

        val tempList=ArrayList<SaleReturnRecordBean>()
        list?.forEach {
            val bean=SaleReturnRecordBean()
            if (type==0){
                bean.setBillNo(it)
            }else{
                bean.setBarCode(it)
            }
            tempList.add(bean)
        }

        return tempList
    }
    /**
     * Sets the barcode field's header from the barcode type: 1 or unknown gives "条码", 2 gives
     * "物料编码条码", and 3 gives "*条码" to mark it required. autoEnable decides whether the field is
     * editable with an input hint, or read-only with an auto-fill hint.
     */
    private fun magicBarcode(barcodeType:Int?=-1, autoEnable:Boolean, barcode:String?=""){
        when (barcodeType){
            1->{

                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHeadContent("条码")
            }
            2->{
                // 物料编码条码
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHeadContent("物料编码条码")
            }
            3->{
                // 强制条码
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHeadContent("*条码")
            }
            else->{
                // 没设置条码
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHeadContent("条码")
            }
        }
        if (autoEnable){
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setFocusEanble(true)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setEdit(true)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHint("请输入或扫码")
            // The barcode watcher is removed around setContentMsg, so filling the field from code
            // does not start an automatic order query.
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setContentMsg(barcode)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
        }else{
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setFocusEanble(false)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setEdit(false)

            if (barcodeType==2){
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHint("自动带出物料编码条码")
            }else{
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHint("自动带出条码")
            }
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setContentMsg(barcode)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
        }
    }

    private fun maintainFeatures(){

        val materialId = mMaterialId
        val typeId = materialTypeId
        // Feature maintenance needs both a material id and a material type id. Without either,
        // only a toast is shown.
        if (materialId == null || typeId == null) {
            showToast("请选择正确的产品编码")
            return
        }else{

            MaintainFeaturesActivity.start(this,typeId,materialId,materialName ,enableEncode,cache)
        }

    }
    private fun productCodeFill(bean: PopAddBaseBean?=null){
        // The watcher is detached while this method writes into the code field, so its
        // doAfterTextChanged does not wipe the material fields just set here. It is attached again
        // after fillerContent.
        findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
        if (bean!=null){
            mMaterialName = bean.getMaterialName()
            mMaterialId = bean.getId()
            barcodeType=bean.getBarcodeType()
            mMaterialIdRecommendStorage = bean.getId()
            materialSpec = bean.getMaterialSpec()
            bindedCharacterList = bean.getBindedCharacterList()
            // The field shows the code and the name joined by a comma.
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).setEditTextContent("${bean.getMaterialCode()},${bean.getMaterialName()}")
            // 没来源单，需要设置物料名称和规格进去
            if (typeNoSource()){
                findViewById<SaleOutDetailItemView>(ViewIds.sreturn_product_sv).setContentMsg(bean.getMaterialName()?:"")
                findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv).setContentMsg(bean.getMaterialSpec()?:"")
            }else{
                // For source-based types the barcode field is made editable, using the material's
                // barcode type.
                magicBarcode(bean.getBarcodeType(),true)
            }
        }
        findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).fillerContent()
        findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setBarCode(findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.getEditText())

        when{

            typeSalesDeliveryNote()->{


                // The flag is reset before each automatic query.
                autoSearchFromBarcode=false
                queryDeliveryAuto()

            }
            typeSalesOrder()->{
                autoSearchFromBarcode=false
                querySaleOrderAuto()

            }
            typeNoSource()->{

                if (bean!=null){
                    // Type 2 fills the material code in as the barcode, makes the field read-only
                    // and moves focus to the return location. Other types leave the barcode for
                    // the user to type and focus it.
                    if (bean.getBarcodeType()!=2){
                        magicBarcode(bean.getBarcodeType(),true)
                        findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.requestEditFocus()
                    }else {
                        // 物料编码条码，自动带出物料编码条码
                        magicBarcode(bean.getBarcodeType(),false,bean.getMaterialCode()?:"")
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()
                    }
                }else{
                    // With no material chosen, the barcode field is read-only with the default
                    // header.
                    magicBarcode(-1,false)
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()
                }

            }
        }


        // 获取推荐仓库
        if(NewFunctionConfig.useRecommendStorage()){
            val materialId = mMaterialIdRecommendStorage
            if (materialId != null) {
                mFillRecommendStorage=true
                commonViewModel.queryRecommendStorage(materialId)
            }
        }
    }

    private fun queryDelivery(text: String?, order: String?) {
        // The text of the barcode field is passed on as the number.
        val number: String? = findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).getEditText()
        SaleReturnSelectDeliverOrderActivity.start(
                this, number,  text, order, mMaterialId,
                currentSourceType()
        )
    }

    private fun queryDeliveryAuto() {
        // Uses the typed delivery order text, the last barcode and the selected material id as
        // filters.
        getViewModel().fetchDeliverNumList(
            findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.getEditText(),
            mBarcode, mMaterialId, currentSourceType()
        )
    }

}
