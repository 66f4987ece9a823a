package com.hp.salesreturn.ui.add

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2
import toast.ToastUtils

@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(),
    ClickCallBack {

    //是否需要填充推荐库存地点
    private var mFillRecommendStorage: Boolean = false
    private lateinit var barcodeTextWatcher: BarcodeTextWatcher
    private var deliverHeaderId: String? = null
    private var deliverDetailId: String? = null
    private var saleOrderHeaderId: String? = null
    private var mMaterialName: String? = null
    private var mMaterialId: String? = null
    private var mMaterialIdRecommendStorage: String? = null
    private var isFromOut = false
    /**
     * This value decides how fuzzy location results are used: 0 shows them in the popup, and other
     * values take the first match directly.
     */
    private var locationStyle: Int? = 0
    private var stockId: String? = null
    private var warehouseId: String? = null       //仓库主键
    private var currentStorageLocationCode: String? = null    //库存地点code
    private var currentStorageLocationId: String? = null      //库存地点主键id
    private var materialCode: String? = null      //物料编码
    /**
     * This map is replaced only by maintainFeatures events that carry a non-null cache.
     */
    private var cache: HashMap<String, String> = hashMapOf()
    private var bindedCharacterList: List<BindedCharacterBean>? = null

    private lateinit var productCodeTextWatcher: ProductCodeTextWatcher
    override fun inject() {
        commonViewModel.queryRecommendStorage.observe(this,
            loadObserver({ data ->
                val list = ArrayList<SaleReturnRecordBean>()
                // A null or empty recommendation list hides the popup, sets command type 3 and
                // returns, so setPopWindowData is not called and the popup keeps its previous
                // list.
                if (data.isNullOrEmpty()) {
                    hidePopWindow()
                    // Command type 3 is set each time the location is not autofilled: no
                    // recommendations, a field that is already filled, or a material that was
                    // rejected.
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                    return@loadObserver
                }

                for (record in data) {
                    val recommend = SaleReturnRecordBean()
                    recommend.storageLocationCode = record.storageLocationCode
                    recommend.storageLocationName = record.storageLocationName
                    recommend.storageLocationId = record.storageLocationId
                    // id carries the storage location id, the same value as storageLocationId.
                    recommend.id = record.storageLocationId
                    recommend.warehouseId = record.warehouseId
                    recommend.defaultMaterialLocation = record.defaultMaterialLocation
                    list.add(recommend)
                }

                if (list.isNotEmpty()) {
                    //需要填充推荐的库存地点
                    if (mFillRecommendStorage) {
                        // Autofill only writes into an empty location field. If the user has
                        // already typed something, their entry stays and command type 3 is set
                        // instead.
                        if (TextUtils.isEmpty(findViewById<SaleOutDetailViewV2>(ViewIds.return_location).editText)){
                            // The command type shows where the autofilled value came from: 1 when
                            // the first recommendation is the material's default location, 2
                            // otherwise.
                            if (list[0].defaultMaterialLocation) {
                                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 1
                            } else {
                                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 2
                            }
                            locationFill(list[0])
                        }else{
                            findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        }
                        // 填充完毕后即将状态重置
                        mFillRecommendStorage = false
                    }
                } else {
                    hidePopWindow()
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                }

                // The popup still gets the full recommendation list when no autofill happens, so
                // the user can pick an entry by hand.
                setPopWindowData(list)
            }, false))
        // Looks up the scanned material against the delivery order. No match resets the input and
        // shows a toast. One match fills the form. Several matches call queryDelivery so the user
        // can choose.
        viewModel.m().observe(this, loadObserver({
            if (it != null && it.isEmpty()) {
                if (BusinessUtils.noBarcode()) {

                    // The watcher is detached while the field is cleared and refocused, so the
                    // clear does not reach it. It is reattached afterwards so later input is
                    // handled again.
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                    // Both material ids are cleared so that later queries do not use the rejected
                    // material.
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).requestEditFocus()

                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

                    showToast("物料${mMaterialName}在销售发货单${findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.content}中不存在")
                    // With recommended storage enabled, any pending autofill is cancelled and the
                    // location field is emptied, so no location suggested for the rejected
                    // material remains.
                    if (NewFunctionConfig.useRecommendStorage()) {
                        mFillRecommendStorage = false
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
                    }
                } else {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).requestEditFocus()

                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)

                    showToast("条码${findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.content}对应的物料在销售发货单${findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.content}中不存在")

                    if (NewFunctionConfig.useRecommendStorage()) {
                        mFillRecommendStorage = false
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
                    }
                }

            } else if (it?.size == 1) {
                setData(it[0])

                // barcardUseType 1 calls fillData with false, and 2 and 3 call it with true. Any
                // other value skips fillData, while setData has still run.
                if (AppConfig.systemConfig().barcardUseType == 1) {
                    fillData(it[0], false)
                } else if (AppConfig.systemConfig().barcardUseType == 2) {
                    fillData(it[0], true)
                } else if (AppConfig.systemConfig().barcardUseType == 3) {
                    fillData(it[0], true)
                }

                // After a single match is filled, focus moves from the barcode field to the return
                // location field, ready for the location entry.
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clearFocus()
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()

                queryDetailAuto(20, it[0]?.billId, it[0]?.id)

            } else if (it != null && it.size > 1) {
                queryDelivery(stockId, findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.editText)
            }
        }, {
            dismissLoading()
            ToastUtils.show(this, it?.msg)
        }, true))
        // Same flow as the delivery-order lookup, but checked against the sale order number. It
        // passes 10 instead of 20 to queryDetailAuto and calls querySaleOrder when there are
        // several matches.
        viewModel.k().observe(this, loadObserver({
            if (it != null && it.isEmpty()) {
                if (BusinessUtils.noBarcode()) {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).requestEditFocus()

                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

                    showToast("物料${mMaterialName}在销售订单号${findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.content}中不存在")
                    if (NewFunctionConfig.useRecommendStorage()) {
                        mFillRecommendStorage = false
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
                    }
                } else {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).requestEditFocus()

                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)

                    showToast("条码${findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.content}对应的物料在销售订单号${findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.content}中不存在")

                    if (NewFunctionConfig.useRecommendStorage()) {
                        mFillRecommendStorage = false
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
                    }
                }

            } else if (it?.size == 1) {
                setData(it[0])

                if (AppConfig.systemConfig().barcardUseType == 1) {
                    fillData(it[0], false)
                } else if (AppConfig.systemConfig().barcardUseType == 2) {
                    fillData(it[0], true)
                } else if (AppConfig.systemConfig().barcardUseType == 3) {
                    fillData(it[0], true)
                }

                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clearFocus()
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()

                queryDetailAuto(10, it[0]?.billId, it[0]?.id)

            } else if (it != null && it.size > 1) {
                querySaleOrder(stockId, findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).editText)
            }
        }, {
            dismissLoading()
            ToastUtils.show(this, it?.msg)
        }, true))
        viewModel.n().observe(this, loadObserver({
            val list = handleData(0, it)
            setPopWindowData(list)
        }, false))
        viewModel.fuzzyStorageLocationState.observe(
            this,
            loadObserver({ list ->
                if (locationStyle == 0) {
                    setPopWindowData(list)
                    return@loadObserver
                } else {
                    if (!list.isNullOrEmpty()) {
                        currentStorageLocationId = list[0]?.id
                        currentStorageLocationCode = list[0]?.storageLocationCode
                        warehouseId = list[0]?.warehouseId
                    }
                }

            }, false)
        )
        viewModel.fuzzyStockAccountBarcodeState.observe(
            this,
            loadObserver({ list ->
                setPopWindowData(list)
            }, false)
        )
        viewModel.y().observe(this, loadObserver({
            afterSubmitSuccess()
        }, true))
        viewModel.scanGetAccountState.observe(
            this,
            loadObserver({ storageLocation ->
                reset()
                // These fields are assigned after reset() has run.
                warehouseId = storageLocation?.warehouseId
                currentStorageLocationId = storageLocation?.id
                currentStorageLocationCode = storageLocation?.storageLocationCode
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clearEditFocus()
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()

            }, {
                // If the scan fails, the location ids and code are dropped so that no earlier
                // location is kept alongside an empty field.
                warehouseId = null
                currentStorageLocationCode = null
                currentStorageLocationId = null
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
            }, false)
        )
        viewModel.f().observe(this, loadObserver({ list ->
            if (!list.isNullOrEmpty()) {
                deliverHeaderId = list[0]?.id
                deliverDetailId = list[0]?.id
            }
        }, false))
        viewModel.j().observe(this, loadObserver({
            setBtnPopWindowData(it, 8)
        }, false))
        viewModel.w().observe(this, loadObserver({

            saleOrderHeaderId = it?.id

        }, {
            findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.clear()
            findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.requestEditFocus()
        }, false))
        viewModel.i().observe(this, loadObserver({
            setPopWindowData(it)
        }, false))
        viewModel.g().observe(this, loadObserver({
            if (it?.isNotEmpty() == true) {
                productCodeFill(it[0])
                // The unit is filled from the material only when typeNoSource() is true.
                if (typeNoSource()) fillUnit(it[0])
            } else {
                // An empty result resets the product code field and asks for a rescan. The failure
                // handler below does the same reset without the toast.
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.clear()
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.requestEditFocus()
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

                ToastUtils.show(this, "物料不存在，请重新扫码")


            }
        }, {
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.clear()
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.requestEditFocus()
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

        }, true))
        viewModel.h().observe(this, loadObserver({
            setBtnPopWindowData(it, 9)
        }, false))

        LiveDataBus.get()
            .with<PopAddBaseBean>("customer", PopAddBaseBean::class.java)
            .observe(this, Observer {
                // A null customer event clears the customer field.
                if (it == null) {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_user_sd).clear()
                } else {
                    customFill(it)
                }

            })
        LiveDataBus.get()
            .with<PopAddBaseBean>("materialAdd", PopAddBaseBean::class.java)
            .observe(this, Observer {
                // A null materialAdd event clears the barcode field. A non-null event is applied
                // only when typeNoSource() is true and is otherwise ignored.
                if (it == null) {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clear()
                } else {
                    if (typeNoSource()) {
                        productCodeFill(it)
                        fillUnit(it)
                    }
                }

            })
        commonViewModel.queryPricingUnitState.observe(this, loadObserver({
            findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setPopWindowData(it)
        }, false))
        viewModel.p().observe(this, loadObserver({
            // A single match from this query turns off recommended-location autofill and sets
            // isFromOut. It always passes false to fillData, whatever barcardUseType is. Several
            // matches fall back to queryDetail.
            if (it != null && it.size == 1) {
                mFillRecommendStorage = false
                isFromOut = true
                setData(it[0])
                fillData(it[0], false)

            } else if (it != null && it.size > 1) {
                queryDetail()
            }
        }, true))
        LiveDataBus.get()
            .with<MaintainFeaturesBean>("maintainFeatures", MaintainFeaturesBean::class.java)
            .observe(this, Observer {

                // Only a "newMaterial" operation rewrites the product code text, as "code,name".
                // The watcher is detached so that setting the text does not go through it.
                if (it?.operationType == "newMaterial") {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)
                    materialCode = it?.materialCode
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).contentMsg = "${it?.materialCode},${it?.materialName}"
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
                    // The material barcode item is given the material code only when
                    // barcardUseType is 2.
                    if (AppConfig.systemConfig().barcardUseType == 2) {
                        findViewById<SaleOutDetailItemView>(ViewIds.sale_return_material_bar_code_sv)?.contentMsg = it?.materialCode
                    }
                }
                // The spec is overwritten for every maintainFeatures event, whatever its
                // operationType, whenever enableCharacterCoverSpec is 1.
                if (AppConfig.systemConfig().enableCharacterCoverSpec == 1) {
                    findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv)?.contentMsg = it?.materialSpec
                }
                // The bound character list is replaced on every event, including with null, unlike
                // cache below.
                bindedCharacterList = it?.bindedCharacterList
                // 仅在返回了缓存时才替换
                it?.cache?.let { featureCache -> cache = featureCache }
            })


    }
}
