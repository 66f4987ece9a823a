package com.hp.pelteza.ui.add

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.StorageLocByMaterialIdBean
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.ClickCallBack
import kotlinx.android.synthetic.main.pw_activity_v3.*

@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3 : PwBaseActivity(), ClickCallBack {
    private var warehouseId: String? = null
    // This is set elsewhere and consumed once by the queryRecommendStorage observer, which resets
    // it to false.
    private var mFillRecommendStorage: Boolean = false
    private var workOrderId: String? = null
    private var batchNo: String? = null

    private var materialCode: String? = null

    // This starts at 3. Until it changes, a "newMaterialV3" event with no material id re-queries
    // by materialId instead of writing into the barcode fields.
    private var barcodeType = 3
    private var snInfoId: String? = null
    private var currentStorageLocationId: String? = null
    private var materialId: String? = null
    private var mMaterialIdRecommendStorage: String? = null
    private var cardId: String? = null
    private var cache: HashMap<String, String> = HashMap()
    // These four watchers are passed to remove/add pairs around programmatic text writes. Each
    // pair must use the same instance, or the removal does nothing.
    private val productCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private var bindedCharacterList: List<BindedCharacterBean>? = null
    private var locationScanContent: Boolean = false
    private val locationTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val productBatchNoWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val barcodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    override fun inject() {
        commonVm.autoCreateAssistantUnitState.observe(
            this,
            loadObserver({ bean ->
                val doubleUnitResponseBean = DoubleUnitResponseBean()
                doubleUnitResponseBean.id = bean?.id
                doubleUnitResponseBean.unitId = bean?.unitId
                doubleUnitResponseBean.conversionRate = bean?.conversionRate
                // Defaults to -1 when the bean or its conversionMode is null.
                doubleUnitResponseBean.conversionMode = bean?.conversionMode ?: -1
                doubleUnitResponseBean.unitName = bean?.unitName
                double_unit.setDoubleUnitParamV3(doubleUnitResponseBean, true)
            }, true)
        )


        commonVm.queryUnitState.observe(
            this,
            loadObserver({ bean: ArrayList<PricingUnitInfoBean>? ->
                double_unit.setPopWindowData(bean, 2)

            }, false)
        )
        // When the lookup is empty, the popup is hidden and command type 3 is set, and the early
        // return skips setPopWindowData. A non-empty list always reaches the popup, whether or not
        // the first entry was auto-filled.
        commonVm.queryRecommendStorage.observe(
            this, loadObserver({ list: ArrayList<StorageLocByMaterialIdBean>? ->
                val data = ArrayList<PwRecordBean>()
                if (list == null || list.isEmpty()) {
                    hidePopWindow()
                    pw_tc_location_sd.setCommandType(3)
                    return@loadObserver
                } else {
                    for (bean in list) {
                        PwRecordBean().let {
                            it.storageLocationCode = bean.storageLocationCode
                            it.storageLocationName = bean.storageLocationName
                            it.storageLocationId = bean.storageLocationId
                            it.defaultMaterialLocation = bean.defaultMaterialLocation
                            data.add(it)
                        }
                    }
                    if (data.size > 0) {
                        // This is a one-shot flag. It is cleared after the first non-empty
                        // recommendation, even when the location field already had text and
                        // nothing was filled.
                        if (mFillRecommendStorage) {
                            if (TextUtils.isEmpty(pw_tc_location_sd.editText)) {
                                // Only the first recommendation is auto-filled. Its
                                // defaultMaterialLocation flag decides between command type 1 and
                                // 2.
                                if (data[0].defaultMaterialLocation) {
                                    pw_tc_location_sd.setCommandType(1)
                                } else {
                                    pw_tc_location_sd.setCommandType(2)
                                }
                                locationFill(data[0])
                            } else {
                                pw_tc_location_sd.setCommandType(3)
                            }
                            mFillRecommendStorage = false
                        }
                    } else {
                        hidePopWindow()
                        pw_tc_location_sd.setCommandType(3)
                    }
                }
                setPopWindowData(data)
            })
        )
        // Only a non-null empty list counts as "no result". A null list is handed to
        // setPopWindowData as is.
        viewModel.popWindowList.observe(this, loadObserver({ list ->
            if (list != null && list.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(list)
            }
        }, false))
        viewModel.cardBean.observe(
            this,
            loadObserver(onLoadFail = {
                cardId = null
                snInfoId = null
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                pw_tc_bill_no_sd.clear()
            }, r = { bean ->
                reset()
                cardId = bean?.id
                snInfoId = bean?.snInfoId
                materialId = bean?.materialId
                updateBarCodeType(bean?.barcodeType)
                mMaterialIdRecommendStorage = bean?.materialId
                double_unit.setMaterialId(bean?.materialId)
                var doubleUnitResponseBean = if (bean?.materialAssistantUnitList?.isNotEmpty() == true) bean?.materialAssistantUnitList?.get(
                    0
                ) else null
                if (doubleUnitResponseBean == null) {
                    // A blank bean is still passed when the card has no assistant unit, so
                    // useStockUnit (-1 when absent) reaches double_unit.
                    doubleUnitResponseBean = DoubleUnitResponseBean()
                }
                doubleUnitResponseBean.useStockUnit = bean?.useStockUnit ?: -1
                double_unit.setDoubleUnitParamV3(doubleUnitResponseBean)
                fillData(bean)
                if (!NewFunctionConfig.useRecommendStorage()) {
                    // The material-based location lookup runs only when the recommend-storage
                    // feature is off.
                    bean?.materialId?.let { commonVm.queryStorageLocByMaterialId(it) }
                }
                pw_tc_location_sd.requestEditFocus()

            }, isUserEvent = false)
        )

        // Same null/empty split as popWindowList. queryList below treats null as empty instead.
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({ list ->
            if (list != null && list.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(list)
            }
        }, false))

        viewModel.locationResult.observe(
            this,
            loadObserver(onLoadFail = {
                warehouseId = null
                currentStorageLocationId = null
                pw_tc_location_sd.clear()
            }, r = { storages ->
                if (storages != null && storages.isNotEmpty()) {
                    reset()
                    // Only the first storage returned is used. An empty result clears the location
                    // and shows a toast asking the user to check the barcode.
                    warehouseId = storages[0].warehouseId
                    currentStorageLocationId = storages[0].id
                    double_unit.qtyRequestFocus()
                } else {
                    warehouseId = null
                    currentStorageLocationId = null
                    pw_tc_location_sd.clear()
                    showToast("未查询到信息，请检查条码")
                }
            }, isUserEvent = false)
        )
        viewModel.submitSuccess.observe(this, loadObserver({
            afterSubmitSuccess()
        }, isUserEvent = true))

        commonVm.queryStorageLocByMaterialIdState.observe(this, loadObserver({
            // This is cleared on every successful reply, including an empty list, which leaves the
            // field untouched.
            locationScanContent = false
            if (it != null && it.size > 0) {
                // The watcher is detached while the field is filled from code and re-attached
                // right after. This keeps locationTextWatcher from seeing this write. Only the
                // first returned location is used.
                pw_tc_location_sd.removeTextWatcherListener(locationTextWatcher)
                pw_tc_location_sd.setEditTextContent(it.get(0).storageLocationName)
                pw_tc_location_sd.addTextWatcherListener(locationTextWatcher)
                warehouseId = it.get(0).warehouseId
                currentStorageLocationId = it.get(0).storageLocationId
            }
        }, {
            warehouseId = null
            currentStorageLocationId = null
            pw_tc_location_sd.clear()

        }, false))

        viewModel.productCode.observe(this, loadObserver({ list ->
            val empty = list.isNullOrEmpty()
            // The unit widgets are cleared only when typeNoSource() is true. The product field is
            // always cleared and refocused.
            if (empty) {
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                if (typeNoSource()) {
                    double_unit.setMaterialId(null)
                    double_unit.clearDoubleUnitContent()
                    fillUnit(null)
                }
                pw_tc_product_code_sd?.clear()
                pw_tc_product_code_sd?.requestEditFocus()
                showToast("未查询到信息，请检查产品编码")
            } else {
                // The !! cannot fail because the null/empty case is handled above. Only the first
                // match is used.
                list!!.get(0).let {
                    val addBaseBean = PopAddBaseBean()
                    addBaseBean.id = it.id
                    addBaseBean.materialCode = it.materialCode
                    addBaseBean.materialName = it.materialName
                    addBaseBean.enableBatch = it.enableBatch
                    addBaseBean.enableMto = it.enableMto
                    // "1" maps to 1, and any other value, including null, maps to 0.
                    addBaseBean.enableSerialNo = if (it.enableSerialNo == "1") 1 else 0
                    addBaseBean.materialAssistantUnitList = it.materialAssistantUnitList
                    addBaseBean.unitName = it.unitName
                    addBaseBean.barcodeType = it.barcodeType
                    addBaseBean.useStockUnit = it.useStockUnit
                    addBaseBean.materialSpec = it.materialSpec
                    addBaseBean.bindedCharacterList = it.bindedCharacterList
                    addBaseBean.materialTypeId = it.materialTypeId
                    addBaseBean.enableEncode = it.enableEncode
                    addBaseBean.enableCharacter = it.enableCharacter
                    productCodeFill(addBaseBean)
                }
            }
        }, onLoadFail = {
            materialId = null
            updateBarCodeType(null)
            mMaterialIdRecommendStorage = null
            if (typeNoSource()) {
                double_unit.setMaterialId(null)
                double_unit.clearDoubleUnitContent()
                fillUnit(null)
            }
            pw_tc_product_code_sd?.clear()
            pw_tc_product_code_sd?.requestEditFocus()
        }, isUserEvent = false))
        viewModel.popAddBase.observe(this, loadObserver({ list ->
            setBtnPopWindowData(list, 6)
        }, false))

        LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java)
            .observe(this, Observer {
                // A material is applied only when typeNoSource() is true. A null event clears the
                // product code field regardless.
                if (it != null) {
                    if (typeNoSource()) {
                        productCodeFill(it)
                    }

                } else {
                    pw_tc_product_code_sd?.clear()
                }
            })

        // Here a null list and an empty list both show the empty state.
        viewModel.queryList.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                setPopWindowData(list)
            } else {
                queryEmpty()
            }
        }, false))

        viewModel.scanWorkOrderState.observe(
            this,
            loadObserver(onLoadFail = {
                workOrderId = null
                snInfoId = null
                materialId = null
                updateBarCodeType(null)
                mMaterialIdRecommendStorage = null
                pw_tc_work_order_no_sd.clear()
                pw_tc_work_order_no_sd?.requestEditFocus()
            }, r = { bills ->
                reset()
                if (bills != null && bills.isNotEmpty()) {
                    workOrderNoFill(bills[0])
                } else {
                    workOrderId = null
                    pw_tc_work_order_no_sd?.clear()
                    pw_tc_work_order_no_sd?.requestEditFocus()
                    showToast("无匹配数据")
                }
            }, isUserEvent = false)
        )
        viewModel.batchNoList.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                // The capacity is preset to the list size, since exactly one record is added per
                // batch string.
                val data = ArrayList<PwRecordBean>(list.size)
                list.forEach {
                    val pwRecordBean = PwRecordBean()
                    pwRecordBean.batchNo = it
                    data.add(pwRecordBean)
                }
                setPopWindowData(data)
            } else {
                queryEmpty()
            }
        }, false))
        viewModel.productBatchNo.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                val data = ArrayList<PwRecordBean>(list.size)
                list.forEach {
                    val pwRecordBean = PwRecordBean()
                    pwRecordBean.batchNo = it
                    data.add(pwRecordBean)
                }
                // Auto-fill happens only when exactly one batch comes back and it equals the typed
                // text. Any other result is offered in the popup.
                if (data.size == 1 && data[0].batchNo == pw_tc_product_batch_no_sd?.editText) {
                    productBatchNoFill(data[0])
                    hidePopWindow()
                } else {
                    setPopWindowData(data)
                }
            } else {
                queryEmpty()
            }
        }, false))
        viewModel.batchNoText.observe(this, loadObserver({ batchNo ->
            if (!batchNo.isNullOrEmpty()) {
                // Written with the watcher detached, so setting the batch from the view model
                // doesn't trigger productBatchNoWatcher.
                pw_tc_product_batch_no_sd?.removeTextWatcherListener(productBatchNoWatcher)
                pw_tc_product_batch_no_sd?.setContentMsg(batchNo)
                pw_tc_product_batch_no_sd?.addTextWatcherListener(productBatchNoWatcher)
            }
        }, false))
        viewModel.barcode.observe(this, loadObserver({ barcode ->
            if (!barcode.isNullOrEmpty()) {
                barcodeFill(barcode)
            }
        }, false))
        viewModel.prepBatchNoList.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                val data = ArrayList<PwRecordBean>(list.size)
                list.forEach {
                    val pwRecordBean = PwRecordBean()
                    pwRecordBean.prepBatchNo = it
                    data.add(pwRecordBean)
                }
                setPopWindowData(data)
            } else {
                queryEmpty()
            }
        }, false))
        viewModel.reservedBatchNo.observe(this, loadObserver({ list ->
            if (list != null && list.isNotEmpty()) {
                val data = ArrayList<PwRecordBean>(list.size)
                list.forEach {
                    val pwRecordBean = PwRecordBean()
                    pwRecordBean.prepBatchNo = it
                    data.add(pwRecordBean)
                }
                // Same rule as the product batch: a single exact match to the typed text is filled
                // directly, and everything else goes to the popup.
                if (data.size == 1 && data[0].prepBatchNo == pw_tc_reserved_batch_no_sd?.editText) {
                    reservedBatchNoFill(data[0])
                    hidePopWindow()
                } else {

                    setPopWindowData(data)
                }
            } else {
                queryEmpty()
            }
        }, false))

        // Only "newMaterialV3" events touch the product fields. The spec, bindedCharacterList and
        // cache updates below run for every event.
        LiveDataBus.get().with("maintainFeatures", MaintainFeaturesBean::class.java)
            .observe(this, Observer {
                if (it?.operationType == "newMaterialV3") {
                    if (it.materialBean?.id.isNullOrEmpty()) {
                        pw_tc_product_code_sd.removeTextWatcherListener(productCodeWatcher)
                        materialCode = it.materialCode
                        // Shown as code and name joined by a comma, e.g. "M001,Gear". The watcher
                        // is detached so this write doesn't count as typing.
                        pw_tc_product_code_sd?.setContentMsg(it.materialCode + "," + it.materialName)
                        pw_tc_product_code_sd.addTextWatcherListener(productCodeWatcher)
                        if (barcodeType == 2) {
                            // Both barcode views get the material code, and only when barcodeType
                            // is 2.
                            pw_tc_barcode_sd?.removeTextWatcherListener(barcodeWatcher)
                            pw_tc_barcode_sd?.setContentMsg(it.materialCode)
                            pw_tc_bar_code_sv?.setContentMsg(it.materialCode)
                            pw_tc_barcode_sd?.addTextWatcherListener(barcodeWatcher)
                        }
                        if (barcodeType == 3) {
                            // This uses the activity's current materialId, not anything carried by
                            // the event.
                            viewModel.queryByMaterialId(materialId)
                        }

                    } else {
                        productCodeFill(it.materialBean)

                    }
                }
                // The spec field is overwritten only when the system config has
                // enableCharacterCoverSpec equal to 1.
                if (AppConfig.getSystemConfig().enableCharacterCoverSpec == 1) {
                    pw_tc_spec_sv?.setContentMsg(it?.materialSpec)
                }
                bindedCharacterList = it?.bindedCharacterList
                // The cache is replaced as a whole, and only when the event carries one. A null
                // cache keeps the previous map.
                it?.cache?.let {
                    cache = it
                }
            })


    }

}
