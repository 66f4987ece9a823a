package com.hp.salesreturn.ui.add

import android.text.TextUtils
import androidx.lifecycle.Observer
import toast.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.App
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3

@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity(),ClickCallBack {
    private var warehouseId: String? = null
    private var currentStorageLocationId: String? = null
    private var currentStorageLocationCode: String? = null
    /**
     * 物料条码，编码是否需要自动查询
     */
    private var autoSearchFromBarcode = false
    private var isFromOut: Boolean = false
    private var deliverHeaderId: String? = null
    private var deliverDetailId: String? = null
    private var saleOrderHeaderId: String? = null
    private var stockId: String? = null
    private var mMaterialId: String? = null
    private var mMaterialName: String? = null
    /**
     * The value -1 means no record has set a barcode type yet. In that state none of the fillData
     * branches match.
     */
    private var barcodeType = -1
    private var mMaterialIdRecommendStorage: String? = null
    private var materialCode: String? = null
    private var bindedCharacterList: List<BindedCharacterBean>? = null
    private var cache = HashMap<String, String>()
    /**
     * 用于标志是否需要自动填充推荐库位
     */
    private var mFillRecommendStorage = false
    private var locationStyle: Int? = 0    //库位显示类别，0 时直接显示弹窗数据
    private val barcodeTextWatcher = object : BarcodeTextWatcher() {
        override fun addBarcodeCallBack(s: String?) {
            if (!TextUtils.isEmpty(s)) {
                // This flag records that the search began from a barcode scan, so an empty result
                // resets the barcode field instead of the product code field.
                autoSearchFromBarcode = true
                queryDelivery(stockId, s)
                // Loading starts after the query is sent. The error handlers of both query
                // observers dismiss it.
                showLoading()
            }
        }
    }
    private val productCodeTextWatcher = object : ProductCodeTextWatcher() {
        override fun addProductCodeCallBack(s: String?) {
            requestMsgData(s)
        }
    }
    override fun inject(){
        //获取推荐库位信息
        getCommonViewModel().queryRecommendStorage.observe(this, loadObserver({
            val recommendedList = ArrayList<SaleReturnRecordBean>()
            // A null or empty recommendation list hides the popup and sets command type 3 without
            // touching the popup data.
            if (it.isNullOrEmpty()) {
                hidePopWindow()
                findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
                return@loadObserver
            }
            for (recommend in it) {
                val bean = SaleReturnRecordBean()
                bean.apply {
                    storageLocationCode = recommend.storageLocationCode
                    storageLocationName = recommend.storageLocationName
                    storageLocationId = recommend.storageLocationId
                    // The bean id is set to the storage location id, so both fields hold the same
                    // key.
                    id = storageLocationId
                    warehouseId = recommend.warehouseId
                    defaultMaterialLocation = recommend.defaultMaterialLocation
                }
                recommendedList.add(bean)
            }
            if (recommendedList.size > 0) {
                // The recommended location is filled in once per request. The flag is then cleared
                // so later recommendation responses leave the field alone.
                if (mFillRecommendStorage) {
                    // A location the user has already entered is never overwritten. In that case
                    // only the command type changes, to 3.
                    if (TextUtils.isEmpty(findViewById<SaleOutDetailViewV2>(R.id.return_location).editText)) {
                        // Command type 1 marks the first recommendation as the material's default
                        // location, and 2 marks any other recommendation.
                        if(recommendedList[0].defaultMaterialLocation){
                            findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(1)
                        }else{
                            findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(2)
                        }
                        locationFill(recommendedList[0])
                    } else {
                        findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
                    }
                    mFillRecommendStorage = false
                }
            } else {
                hidePopWindow()
                findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
            }
            // The popup always receives the full list, whether or not the first entry was filled
            // in automatically.
            setPopWindowData(recommendedList)
        }, false))
        viewModel.queryDeliveryState().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                if (autoSearchFromBarcode) {
                    // The watcher is detached before clearing and re-attached afterwards, so
                    // clearing the field does not fire addBarcodeCallBack and start another
                    // delivery query.
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                } else {
                    // The product code watcher is detached around the clear in the same way, so
                    // resetting the field does not call requestMsgData with the emptied text.
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                    // The material ids are cleared along with the field, so a later recommendation
                    // request does not reuse the rejected material.
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).requestEditFocus()
                    magicBarcode(-1, false)
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
                }
                showToast("物料" + mMaterialName + "在销售发货单" + findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.content + "中不存在")
                // This block runs only when recommended storage is enabled. It cancels any pending
                // auto-fill and empties the location so no stale location stays after a failed
                // match.
                if(NewFunctionConfig.useRecommendStorage()){
                    mFillRecommendStorage = false
                    findViewById<SaleOutDetailViewV2>(R.id.return_location).apply {
                        setCommandType(3)
                        clear()
                    }
                }
                return@loadObserver
            } else if (it != null && it.size == 1) {
                barcodeType = it[0].barcodeType
                setData(it[0])
                // Barcode type 1 fills with false, and types 2 and 3 fill with true. Any other
                // type gets only setData and no fillData.
                when (barcodeType) {
                    1->fillData(it[0], false)
                    2->fillData(it[0], true)
                    3->fillData(it[0], true)
                }
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clearFocus()
                findViewById<SaleOutDetailViewV2>(R.id.return_location).requestEditFocus()
                // The delivery path passes 20 here and the sale order path passes 10. Keep the two
                // values distinct.
                queryDetailAuto(20,it[0]?.billId, it[0]?.id)
            } else if (it != null && it.size > 1) {
                queryDelivery(stockId, findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.editText)
            }
        }, {
            dismissLoading()
            ToastUtils.show(this, it?.msg)
        }, true))
        viewModel.querySaleOrderState().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                if (autoSearchFromBarcode) {
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                } else {
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).requestEditFocus()
                    magicBarcode(-1, false)
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
                }
                showToast("物料" + mMaterialName + "在销售订单号" + findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.content + "中不存在")
                if (NewFunctionConfig.useRecommendStorage()){
                    mFillRecommendStorage = false
                    findViewById<SaleOutDetailViewV2>(R.id.return_location).apply {
                        setCommandType(3)
                        clear()
                    }
                }
                return@loadObserver
            } else if (it != null && it.size == 1) {
                barcodeType = it[0].barcodeType
                setData(it[0])
                when (barcodeType) {
                    1->fillData(it[0], false)
                    2->fillData(it[0], true)
                    3->fillData(it[0], true)
                }
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clearFocus()
                findViewById<SaleOutDetailViewV2>(R.id.return_location).requestEditFocus()
                queryDetailAuto(10,it[0]?.billId, it[0]?.id)
            } else if (it != null && it.size > 1) {
                querySaleOrder(stockId, findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).editText)
            }
        }, {
            dismissLoading()
            ToastUtils.show(this, it?.msg)
        }, true))
        viewModel.stringPopListState().observe(this, loadObserver({
            val list = handleData(0, it)
            setPopWindowData(list)
        }, false))
        viewModel.getFuzzyStorageLocationState().observe(this, loadObserver({
            // With locationStyle 0 the matches go to the popup. With any other value the first
            // match is taken silently as the current location, and an empty result keeps the
            // previous one.
            if(locationStyle == 0) setPopWindowData(it)
            else{
                if (it != null && it.size > 0) {
                    currentStorageLocationId = it?.get(0)?.id
                    currentStorageLocationCode = it?.get(0)?.storageLocationCode
                    warehouseId = it?.get(0)?.warehouseId
                }
            }
        }, false))
        viewModel.getFuzzyStockAccountBarcodeState().observe(this,loadObserver({
            setPopWindowData(it)
        }, false))
        viewModel.submitState().observe(this, loadObserver({
            afterSubmitSuccess()
        }, true))
        viewModel.getScanGetAccountState().observe(this, loadObserver({
            // reset() runs before the scanned location is stored, so the warehouse and location
            // values set below come after it.
            reset()
            warehouseId = it?.warehouseId
            currentStorageLocationId = it?.id
            currentStorageLocationCode = it?.storageLocationCode
            findViewById<SaleOutDetailViewV2>(R.id.return_location).clearEditFocus()
            findViewById<SaleOutDetailViewV2>(R.id.return_location).requestEditFocus()
        }, {
            // On a failed scan the stored location is dropped along with the field text. This
            // keeps the ids and the text in step.
            warehouseId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailViewV2>(R.id.return_location).clear()
        }, false))

        viewModel.deliverRecordState().observe(this, loadObserver({ it ->
            if (it != null && it.size > 0) {
                deliverHeaderId = it[0]?.id
                deliverDetailId = it[0]?.id
            }
        }, false))

        viewModel.btnPopType8State().observe(this, loadObserver({result ->
            setBtnPopWindowData(result,8)
        }, false))

        viewModel.saleOrderHeaderState().observe(this, loadObserver({
            saleOrderHeaderId = it?.id
        }, {
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.requestEditFocus()
        }, false))

        viewModel.recordPopListState().observe(this, loadObserver({
            setPopWindowData(it)
        }, false))

        viewModel.queryMaterialState().observe(this, loadObserver({
            if (it != null && it.size > 0) {
                productCodeFill(it[0])
                // Unit data is filled from the material only for the no-source type. The other
                // types take units from the matched record.
                if(typeNoSource()) fillUnit(it[0])
            } else {
                findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.clear()
                findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
                ToastUtils.show(this, "物料不存在，请重新扫码")
            }
        }, {
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.requestEditFocus()
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
        }, true))

        viewModel.btnPopType9State().observe(this, loadObserver({ result ->
            setBtnPopWindowData(result,9)
        }, false))

        LiveDataBus.get().with("customer", PopAddBaseBean::class.java).observe(this, Observer<PopAddBaseBean> {
            // A null customer event clears the customer field and skips customFill.
            if(it==null){
                findViewById<SaleOutDetailView>(R.id.sale_return_user_sd).clear()
                return@Observer
            }
            customFill(it)
        })

        LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java).observe(this, Observer<PopAddBaseBean> {
            if(it==null){
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
                return@Observer
            }
            // A material added through the bus is applied only for the no-source type. A null
            // event just clears the barcode field.
            if(typeNoSource()) {
                productCodeFill(it)
                fillUnit(it)
            }
        })

        getCommonViewModel().queryPricingUnitState.observe(this, loadObserver({
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setPopWindowData(it)
        }, false));

        getCommonViewModel().queryUnitState.observe(this, loadObserver({
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setPopWindowData(it, 2)
        }, false));

        // This observer handles each state itself, because an error must also reset the warehouse
        // unit name to an empty string.
        getCommonViewModel().autoCreateAssistantUnitState.observe(this, Observer<NetStateResponse<PricingUnitInfoBean>> {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                    showLoading();
                }
                NetState.Status.SUCCESS -> {
                    findViewById<PricingUnitInputViewV3>(R.id.double_unit)?.setWarehouseUnitName(it?.data)
                    dismissLoading()
                }
                NetState.Status.ERROR -> {
                    onError(it?.state?.code, it?.state?.msg);
                    findViewById<PricingUnitInputViewV3>(R.id.double_unit)?.setWarehouseUnitName("")
                }
                NetState.Status.FILTER -> {
                    onFilter(it?.state?.code, it?.state?.msg);
                }
            }
        })

        viewModel.outDeliverOrderState().observe(this, loadObserver({
            // A single outbound order fills the form directly and disables recommended-location
            // filling. More than one order falls back to queryDetail().
            if(it!= null && it.size == 1){
                mFillRecommendStorage = false
                isFromOut = true
                setData(it[0])
                fillData(it[0], false)
            }else if(it!=null && it.size>1){
                queryDetail()
            }
        }, true))

        LiveDataBus.get().with("maintainFeatures", MaintainFeaturesBean::class.java).observe(this, Observer {
            // Only "newMaterialV3" events change the material. The spec, character list and cache
            // below are applied for every event.
            if (it?.operationType == "newMaterialV3") {
                // With no material id, only the code and name text is shown, with the watcher
                // detached so no lookup runs. materialCode keeps the code.
                if (it?.materialBean?.id.isNullOrEmpty()) { // 新建填充物料主数据
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)
                    materialCode = it?.materialCode
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).setContentMsg("${it?.materialCode},${it?.materialName}")
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
                    // With barcode type 2, the material code is also copied into the barcode
                    // field, again without firing its watcher.
                    if (barcodeType == 2) {
                        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
                        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.setContentMsg(it?.materialCode)
                        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
                    }
                } else {
                    productCodeFill(it?.materialBean)
                    fillUnit(it?.materialBean)
                }
            }
            // The spec field follows the event only when enableCharacterCoverSpec is 1.
            if (App.config.enableCharacterCoverSpec == 1){
                findViewById<SaleOutDetailExpandItemView>(R.id.sreturn_product_standards_sv)?.setContentMsg(it?.materialSpec)
            }
            bindedCharacterList = it?.bindedCharacterList
            // The cache is replaced only when the event carries one. A null cache keeps the
            // current map.
            it?.cache?.let { map -> cache = map }
        })
    }
}
