package com.hp.purchase.ui.add

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.hp.purchase.PurchaseStrings
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.hp.purchase.ui.receipt.PurchaseOrderActivityV2
import com.hp.purchase.ui.receipt.ReceiptNoActivityV3
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.formatDecimal
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.log.LogUtil
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3
import toast.ToastUtils
import java.math.BigDecimal

/**
 * 采购单-收货新UI
 */
@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New : PurchaseBaseActivity(), ClickCallBack {
    /**
     * Holds the JSON of bindedCharacterList from the last maintainFeatures event.
     */
    private var bindedCharacter: String? = null
    //条码标识 1单号 2 物料
    private var barcodeType = -1
    private var mMaterialId: String? = null
    private var purOrderId: String? = null
    private var purRcvBarcodeDetailsId: String? = null
    private var purRcvBarcodeGenerateId: String? = null
    private var currentStorageLocationId: String? = null
    private var currentStorageLocationCode: String? = null
    private var materialCode: String? = null
    private val locationTextWatcher = LocationTextWatcher(this)
    private val barcodeTextWatcher = BarcodeTextWatcher(this)
    private val productCodeTextWatcher = ProductCodeTextWatcher(this)
    /**
     * Set elsewhere to ask for the next recommendation result to auto-fill the location field.
     */
    private var mFillRecommendStorage = false
    private var mMaterialIdRecommendStorage: String? = null
    /**
     * Replaced as a whole by the cache carried in a maintainFeatures event.
     */
    private var cache = HashMap<String, String>()

    /**
     * 条码未入库数量
     */
    private var barcodeNotStockQty: String? = null
    /**
     * Always set or cleared together with currentStorageLocationId and currentStorageLocationCode.
     */
    private var warehouseId: String? = null

    //是否是条码触发查询货主单
    private var autoSearchFromBarcode = false


    override fun inject() {

        fun loadListPopWindowData(data: ArrayList<PurchaseRecordBean>?, type: Int) {
            setPopWindowData(data, type)
            // Logging runs after the pop window is filled, so a Gson failure only logs a message
            // and does not affect the list.
            try {
                val json = Gson().toJson(data)
                LogUtil.info(TAG, "fuzzyPurRcvBarcodeReceiveNo:返回结果$json")
            } catch (e: Exception) {
                LogUtil.info(TAG, "fuzzyPurRcvBarcodeReceiveNo:返回结果异常${e.message}")
            }
        }

        viewModel.fuzzyPurRcvBarcodeState.observe(this, loadObserver({ list ->
            loadListPopWindowData(list, 5)
        },false))


        commonViewModel.queryRecommendStorage.observe(
            this,
            loadObserver({ list ->
                val filterList = arrayListOf<PurchaseRecordBean>()
                // An empty recommendation list returns early, so the pop window keeps its previous
                // data and mFillRecommendStorage stays set.
                if (list.isNullOrEmpty()) {
                    hidePopWindow()
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(3)
                    return@loadObserver
                } else {
                    list.forEach {
                        val bean = PurchaseRecordBean()
                        bean.storageLocationCode = it.storageLocationCode
                        bean.storageLocationName = it.storageLocationName
                        bean.storageLocationId = it.storageLocationId
                        bean.defaultMaterialLocation = it.defaultMaterialLocation//是否是默认货位
                        filterList.add(bean)
                    }
                    if (filterList.size > 0) {
                        // One-shot flag. The first recommended location is filled only if the
                        // location field is still empty. Command type 1 marks a default material
                        // location and 2 any other location. Type 3 means nothing was filled. The
                        // flag is cleared only after a non-empty result, so an empty result leaves
                        // it armed.
                        if (mFillRecommendStorage) {
                            if (TextUtils.isEmpty(findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).getEditText())) {
                                if (filterList[0].defaultMaterialLocation) {
                                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(1)
                                } else {
                                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(2)
                                }
                                locationFill(filterList[0])
                            } else {
                                findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(3)
                            }
                            mFillRecommendStorage = false
                        }
                    } else {
                        hidePopWindow()
                        findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(3)
                    }
                }
                setPopWindowData(filterList, 9)
            },false)
        )

        fun loadListStoragePopWindowData(data: ArrayList<PurchaseRecordBean>?, type: Int) {
            setPopWindowData(data, type)
        }


        viewModel.fuzzyStorageLocationState.observe(
            this,
            loadObserver({ list ->
                //更新弹框数据
                loadListStoragePopWindowData(list, 4)
            },false)
        )


        viewModel.storageLocationState.observe(this, loadObserver({ data ->
            if (data.isNullOrEmpty() || data.size < 0) {
                // With no location found, the warehouse and location ids are cleared together so
                // that no stale id stays paired with an empty field.
                warehouseId = null
                currentStorageLocationId = null
                currentStorageLocationCode = null
                findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).clear()
                showToast("未查询到库位信息，请检查条码")
            } else {
                if (data.size > 0) {
                    // reset() runs before the new ids are stored, so whatever it clears cannot
                    // wipe them. Only the first location in the result is used.
                    reset()
                    warehouseId = data[0]?.warehouseId
                    currentStorageLocationId = data[0]?.id
                    currentStorageLocationCode = data[0]?.storageLocationCode
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).clearEditFocus()
                    findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.requestEditFocus()
                }
            }

        }, {
            // A failed location query clears the same state as an empty result, but shows no toast
            // here.
            warehouseId = null
            currentStorageLocationId = null
            currentStorageLocationCode = null
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).clear()

        },false))


        viewModel.fuzzyReceiptState.observe(this, loadObserver({ structArray ->
            setPopWindowData(structArray, 2)
        },false))


        viewModel.purRcvBarcodeState.observe(this, loadObserver({ bean ->
            reset()
            if (bean?.purRcvBarcodeState == 1) {
                // A material-type barcode (type 2) that differs from the material code is not
                // filled in here. ReceiptNoActivityV3 is opened instead, with an empty receipt
                // number passed as null.
                if (bean.barcodeType == 2 && bean.barcode != bean.materialCode) {
                    ReceiptNoActivityV3.start(
                        this@PurchaseActivityV3New,
                        findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).getEditText().let {
                            if (it.isNullOrEmpty()) {
                                null
                            } else {
                                it
                            }
                        },
                        findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).getEditText(),
                        purRcvBarcodeDetailsId,
                        mMaterialId
                    )
                } else {
                    mMaterialId = bean.materialId
                    mMaterialIdRecommendStorage = bean.materialId
                    // The watcher is detached while the text is set from code, so
                    // productCodeTextWatcher does not react to this fill. The same remove, set,
                    // add pattern is used wherever a field is filled from code.
                    findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                        productCodeTextWatcher
                    )
                    findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)
                        ?.setEditTextContent(bean.materialCode + "," + bean.materialName)
                    findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd).addTextWatcherListener(
                        productCodeTextWatcher
                    )

                    barcodeNotStockQty = bean.barcodeNotStockQty
                    purRcvBarcodeDetailsId = bean.id
                    purRcvBarcodeGenerateId = bean.parentId
                    findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setMaterialId(bean.materialId)
                    //辅单位定价
                    var materialBean: DoubleUnitResponseBean? = if (bean.materialAssistantUnitList.isNullOrEmpty()) {
                        null
                    } else {
                        bean.materialAssistantUnitList[0]
                    }
                    if (materialBean == null) {
                        materialBean = DoubleUnitResponseBean()
                    }
                    materialBean.useStockUnit = bean.useStockUnit

                    findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setDoubleUnitParam(materialBean)

                    findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).updateMaterialUnitId(bean.unitId)
                    fillContent(bean)
                    //多计价单位展示
                    //计价数量
                    if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                        // BigDecimal throws on a null or non-numeric barcodeNotStockQty; the catch
                        // turns that into an empty charge quantity. A missing conversionRateCharge
                        // also gives "", and a null result from getWareHouseQty shows as 0
                        // formatted to qtyPrecision decimals.
                        val chargeQty = try {
                            val decimalValue = BigDecimal(bean.barcodeNotStockQty)
                            bean.conversionRateCharge?.let { conversionRateChargeParm ->
                                DoubleUnitUtil.getWareHouseQty(decimalValue, BigDecimal(conversionRateChargeParm))
                                    .let {
                                        (it ?: BigDecimal("0")).toDouble()
                                            .formatDecimal(AppConfig.getConfig().qtyPrecision)
                                    }
                            } ?: ""

                        } catch (e: Exception) {
                            ""
                        }
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPricingUnitData(
                            bean.unitNameCharge,
                            chargeQty, bean.chargeConversionMode, bean.unitIdCharge, bean.conversionRateCharge,
                            bean.unitCodeCharge, bean.hasChargeAssistant
                        )
                    } else {
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingUnitNotOpenPricingQty(
                            bean.unitIdCharge,
                            bean.conversionRateCharge
                        )
                    }

                    findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).clearEditFocus()
                    //如果没有库位 跳到库位
                    if (findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd)?.content.isNullOrEmpty()) {
                        findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd)?.requestEditFocus()
                    } else {
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).qtyRequestFocus()
                    }
                }
            } else {
                ReceiptNoActivityV3.start(this@PurchaseActivityV3New, findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).getEditText().let {
                    if (it.isNullOrEmpty()) {
                        null
                    } else {
                        it
                    }
                }, findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).getEditText(), purRcvBarcodeDetailsId, mMaterialId)
            }
            /**
             * 默认库位
             */
            bean?.defaultStorageLocationId?.let {
                // A default location id of "0" means no default, so nothing is filled. This block
                // runs after either branch above, even when ReceiptNoActivityV3 was started.
                if (it != "0") {
                    warehouseId = bean.defaultWarehouseId
                    currentStorageLocationId = bean.defaultStorageLocationId
                    currentStorageLocationCode = bean.defaultStorageLocationCode
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
                    // The location is shown through the lib_ll_place string, with the code and
                    // name as its arguments.
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setEditTextContent(
                        getString(
                            PurchaseStrings.lib_ll_place,
                            bean.defaultStorageLocationCode,
                            bean.defaultStorageLocationName
                        )
                    )
                    findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).addTextWatcherListener(
                        locationTextWatcher
                    )
                }
            }
        }, {

            // On failure, a lookup started from a barcode clears only the barcode field. Otherwise
            // the whole material selection is reset, including barcodeType back to -1.
            if (autoSearchFromBarcode) {
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(
                    barcodeTextWatcher
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setContentMsg("")
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.requestEditFocus()
            } else {
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                    productCodeTextWatcher
                )
                mMaterialId = null
                //新的物料查询，筛选重置
                barcodeType = -1
                mMaterialIdRecommendStorage = null
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd).clear()
                magicBarcode(false)
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd).addTextWatcherListener(
                    productCodeTextWatcher
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.requestEditFocus()
            }

        },false))


        viewModel.submitState.observe(this, loadObserver({
            afterSubmitSuccess()

        },true))


        viewModel.receiptNoState.observe(this, loadObserver({
            // A valid receipt number moves focus on to the material field.
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).clearEditFocus()
            //物料请求焦点
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.requestEditFocus()
        }, {
            // A failed receipt number lookup keeps focus on that field and empties it.
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).requestEditFocus()
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).clear()
        },false))

        commonViewModel.queryPricingUnitState.observe(this, loadObserver({ data ->
            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPopWindowData(data)
        },false))
        commonViewModel.queryUnitState.observe(this, loadObserver({ data ->
            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPopWindowData(data, 2)
        },false))
        commonViewModel.autoCreateAssistantUnitState.observe(this, object : Observer<NetStateResponse<PricingUnitInfoBean>> {
            override fun onChanged(it: NetStateResponse<PricingUnitInfoBean>?) {
                // A response with no state is ignored.
                val state = it?.state ?: return
                when (state.status) {
                    NetState.Status.SUCCESS -> {
                        // On success the warehouse unit name comes from the created unit; on error
                        // it is set to "" so no stale name remains.
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit)?.setWarehouseUnitName(it?.data)
                        dismissLoading()
                    }
                    NetState.Status.ERROR -> {
                        onError(state.code, state.msg)
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit)?.setWarehouseUnitName("")
                    }
                    NetState.Status.FILTER -> {
                        onFilter(state.code, state.msg)
                    }
                    NetState.Status.LOADING -> {
                        showLoading()
                    }
                    else -> {
                    }
                }
            }
        })

        //供应商通知
        LiveDataBus.get().with("supplier", PopAddBaseBean::class.java)
            .observe(this, object : Observer<PopAddBaseBean> {
                override fun onChanged(it: PopAddBaseBean?) {
                    // A null supplier event empties the supplier field.
                    if (it == null) {
                        findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd).clear()
                    } else {
                        supplierFill(it)
                    }
                }
            })
        //物料新增
        LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java)
            .observe(this, object : Observer<PopAddBaseBean> {
                override fun onChanged(it: PopAddBaseBean?) {
                    // A null material event clears the selected material and sets barcodeType back
                    // to -1, as a new material query does.
                    if (it == null) {
                        mMaterialId = null
                        //新的物料查询，筛选重置
                        barcodeType = -1
                        mMaterialIdRecommendStorage = null
                        findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd).clear()
                        magicBarcode(false)
                    } else {
                        //从物料回调的扫码
                        if (typeNoSource()) {
                            productCodeFill(it)
                        }
                    }
                }
            })

        viewModel.productCodeState.observe(this, loadObserver({ datas ->
            if (datas != null && datas.size > 0) {
                productCodeFill(datas[0])
            } else {
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                    productCodeTextWatcher
                )
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.clear()
                //请求焦点
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.requestEditFocus()
                barcodeType = -1
                magicBarcode(false)
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.addTextWatcherListener(
                    productCodeTextWatcher
                )
                ToastUtils.show(this, "物料不存在，请重新扫码")
            }

        },{
            // A failed material lookup resets the field the same way as no match, but without the
            // toast.
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                productCodeTextWatcher
            )
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.clear()
            //请求焦点
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.requestEditFocus()
            barcodeType = -1
            magicBarcode(false)
            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.addTextWatcherListener(
                productCodeTextWatcher
            )

        },true))

        viewModel.materialBtnState.observe(this, loadObserver({ list ->
            setBtnPopWindowData(list, 7)
        },false))


        viewModel.supplierBtnState.observe(this, loadObserver({ list ->
            setBtnPopWindowData(list, 6)
        },false))

        fun loadListPurchasePopWindowData(data: ArrayList<PurchaseRecordBean>?, type: Int) {
            setPopWindowData(data, type)
        }

        viewModel.purchaseRecordState.observe(this, loadObserver({ list ->
            loadListPurchasePopWindowData(list, 8)
        },false))

        viewModel.purchaseOrderState.observe(this, loadObserver({ component ->
            if (component == null) {
                // A null order means it was not found; the field is cleared and refocused for a
                // new scan.
                showToast("采购订单不存在，请重新扫码")
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.requestEditFocus()
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.clear()
            } else {
                purchaseOrderNoFill(component)
            }
        },{
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.requestEditFocus()
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.clear()
        },false))

        viewModel.batchNoState.observe(this, loadObserver({ structArray ->
            if (structArray != null && structArray.size > 0) {
                // Only the first batch number is taken; an empty list leaves the field unchanged.
                findViewById<SaleOutDetailView>(ViewIds.purchase_product_batch_no_sd)?.setContentMsg(structArray[0])
            }
        },false))

        viewModel.barcodeListState.observe(this, loadObserver({ structArray ->
            if (structArray != null && structArray.size > 0) {
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(
                    barcodeTextWatcher
                )
                // Only the first barcode is shown, set with its watcher detached.
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setContentMsg(structArray[0])
                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd).addTextWatcherListener(
                    barcodeTextWatcher
                )
            }
        },false))
        viewModel.purchaseOrderListState.observe(this, loadObserver({ structArray ->
            if (structArray != null && structArray.size == 1) {
                fillContentByPurchaseOrder(structArray[0])
            } else if (structArray != null && structArray.size > 1) {
                if (findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.editText.isNullOrEmpty()) return@loadObserver
                if (purOrderId.isNullOrEmpty()) return@loadObserver
                PurchaseOrderActivityV2.start(this, purOrderId)
            }

        },true))

        //维护特征
        LiveDataBus.get().with("maintainFeatures", MaintainFeaturesBean::class.java)
            .observe(this, object : Observer<MaintainFeaturesBean> {
                override fun onChanged(it: MaintainFeaturesBean?) {
                    // A material without an id is only shown as text and its code is kept in
                    // materialCode. When the barcode is a material code (type 2), the barcode
                    // field mirrors that code.
                    if (it?.operationType == "newMaterialV3") {
                        if (it.materialBean?.id.isNullOrEmpty()) {
                            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.removeTextWatcherListener(
                                productCodeTextWatcher
                            )
                            this@PurchaseActivityV3New.materialCode = it.materialCode
                            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)
                                .setContentMsg(it.materialCode + "," + it.materialName)
                            findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.addTextWatcherListener(
                                productCodeTextWatcher
                            )
                            if (barcodeType == 2) {
                                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.removeTextWatcherListener(
                                    barcodeTextWatcher
                                )
                                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.setContentMsg(it.materialCode)
                                findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.addTextWatcherListener(
                                    barcodeTextWatcher
                                )
                            }

                        } else {
                            // The non-null assertion holds here: if materialBean were null, the
                            // check above would see a null id and take the first branch.
                            productCodeFill(it.materialBean!!)
                        }
                    }
                    // The spec is overwritten for every maintainFeatures event, whatever its
                    // operationType, when enableCharacterCoverSpec is 1.
                    if (AppConfig.getConfig().enableCharacterCoverSpec == 1) {
                        findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.setContentMsg(
                            it?.materialSpec
                        )
                    }
                    // The character list is serialized for every event, including a null list. On
                    // failure a toast is shown and the previous bindedCharacter is kept.
                    try {
                        bindedCharacter = JsonUtil.toJson(it?.bindedCharacterList)
                    } catch (e: Exception) {
                        showToast("维护特征数据异常")
                    }


                    // The cache is replaced as a whole, and only when the event carries one.
                    it?.cache?.let {
                        cache = it
                    }

                }
            })
    }
}
