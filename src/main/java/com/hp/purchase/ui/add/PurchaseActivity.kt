/*
 * Drives the purchase put-away screen. The operator fills a receipt number, a storage location and
 * a barcode, each by scanning or by picking from a fuzzy-search popup, then enters quantities and
 * submits. Text watchers on the three fields send fuzzy or exact queries to viewModel. The
 * observers registered in inject write the results back into the views and into the shared fields
 * warehouseId, currentStorageLocationId/Code and purRcvBarcodeDetailsId. Before filling a watched
 * field from code, the activity usually detaches that field's watcher so the write is not handled
 * as typing; createAddBean validates the gathered state, and a successful submit clears the form
 * but keeps location and receipt number.
 */
package com.hp.purchase.ui.add

import android.text.TextUtils
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.hp.purchase.R
import com.hp.purchase.models.PurchaseEditBean
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.hp.purchase.ui.receipt.ReceiptNoActivity
import com.hp.purchase.ui.record.PurchaseRecordListActivity
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.formatDecimal
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.log.LogUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import toast.ToastUtils
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputView
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import java.math.BigDecimal

/**
 * Description: 采购入库
 *
 */
@Route(path = "/purchase/page")
class PurchaseActivity : PurchaseBaseActivity() {

    // 当前选择的仓库ID，默认null
    private var warehouseId: String? = null

    // 当前选择的库位id
    private var currentStorageLocationId: String? = null

    // 当前选择的库位code
    private var currentStorageLocationCode: String? = null

    // 该批次的可入库数量
    private var barcodeNotStockQty: String? = null

    // 提交需要的（id 采购入库明细id）
    private var id: String? = null

    /**
     * Receipt barcode detail id. It is set from a row on the "receipt_no" bus (sourceRcvDetailId)
     * or from a successful exact barcode query (id). Typing in the receipt or barcode field sets
     * it back to null. It is sent with barcode queries, passed to ReceiptNoActivity and written
     * into the submit bean.
     */
    private var purRcvBarcodeDetailsId: String? = null

    // 单独的CommonViewModel
    private val pricingUnitViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Separate ViewModel instance used only for pricing-unit lookups, so its state does not
        // mix with viewModel. It is created on first access, with no synchronisation under
        // LazyThreadSafetyMode.NONE.
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    /**
     * 标志位，是否是扫描了库位
     */
    private var locationScanContent: Boolean = false

   /**
     * 清空数据
     */
    private fun empty(keepReceiptBarcode: Boolean = false) {
        // Per-item state is always reset, whatever the argument. The location ids are only dropped
        // in the true branch.
        id = null
        purRcvBarcodeDetailsId = null
        locationScanContent = false
        (findViewById<PricingUnitInputView>(R.id.double_unit)).setMaterialId(null)
        (findViewById<PricingUnitInputView>(R.id.double_unit)).clearDoubleUnitContent()
        // With true (the clear button), everything goes: location ids and all fields are cleared,
        // and focus goes to receipt number or location depending on config. With false (after a
        // successful submit), the location ids and the location and receipt texts survive, so the
        // next barcode can be scanned straight into the same location.
        if (keepReceiptBarcode) {
            currentStorageLocationCode = null
            currentStorageLocationId = null
            warehouseId = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.purchase_ll))
            //根据配置决定聚焦的输入框
            if (NewFunctionConfig.addKeyBoardShowFun()) {
                findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).requestEditFocus()
            } else {
                findViewById<SaleOutDetailView>(R.id.purchase_location_sd).requestEditFocus()
            }
        } else {
            // The two texts are read before clearViewContentIml wipes the whole layout, so they
            // can be put back afterwards.
            val locationActionText: String? = findViewById<SaleOutDetailView>(R.id.purchase_location_sd).editText
            val receiptActionText: String? = findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).editText
            // The watchers are detached while the texts are restored. Otherwise
            // locationTextWatcher's typing branch would null warehouseId and the location ids that
            // this branch means to keep, and both watchers would start fuzzy searches.
            findViewById<SaleOutDetailView>(R.id.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).removeTextWatcherListener(receiptNoTextWatcher)

            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.purchase_ll))
            //还原库位和单号
            findViewById<SaleOutDetailView>(R.id.purchase_location_sd).setEditTextContent(locationActionText)
            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).setEditTextContent(receiptActionText)
            findViewById<SaleOutDetailView>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).addTextWatcherListener(receiptNoTextWatcher)

            //先去扫描条码
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).requestEditFocus()
        }
    }

    //填充从server返回的数据到视图
    private fun fillContent(bean: PurchaseRecordBean?) {
        (findViewById<PricingUnitInputView>(R.id.double_unit)).setQty(bean?.barcodeNotStockQty?.toString())
        //批号
        findViewById<SaleOutDetailItemView>(R.id.purchase_batch_num_sv).setContentMsg(bean?.batchNo)
        //入库数量
        findViewById<SaleOutDetailItemView>(R.id.purchase_barCode_store_sd).setContentMsg(bean?.barcodeNotStockQty?.toString())
        //行号
        findViewById<SaleOutDetailItemView>(R.id.purchase_order_num_sv).setContentMsg(bean?.sourceRowNo?.toString())
        //物料编码
        findViewById<SaleOutDetailItemView>(R.id.purchase_material_coding_sv).setContentMsg(bean?.materialCode)
        //物料名称
        findViewById<SaleOutDetailItemView>(R.id.purchase_material_name_sv).setContentMsg(bean?.materialName)
        //物料规格
        findViewById<SaleOutDetailItemView>(R.id.purchase_material_spec_sv).setContentMsg(bean?.materialSpec)
        //物料供应商
        findViewById<SaleOutDetailItemView>(R.id.purchase_supplier_sv).setContentMsg(bean?.supplierName)
    }

    /**
     * The history entry opens the record list only after the "PurDeliver"/"history" button
     * permission check passes. It returns true for that item whatever the check's outcome; other
     * items go to the base class.
     */
    override fun onMenuItemClick(menu: MenuItem?): Boolean {
        return if (menu != null && menu.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkBtnsPermission(activity, "PurDeliver", "history") {
                //点击了跳转到历史记录界面
                PurchaseRecordListActivity.start(this)
            }
            true
        } else {
            super.onMenuItemClick(menu)
        }
    }

    override fun getLayoutId(): Int {
        // The layout is chosen by config, so both layouts must contain every view id this activity
        // looks up.
        if (NewFunctionConfig.useBottomLayoutNewFun()) {
            return R.layout.activity_purchase_new
        } else {
            return R.layout.activity_purchase
        }
    }

    //根据弹窗类型填充选中项
    override fun handleSelectItemMethod(bean: PurchaseRecordBean?) {
        // The popup type is the same number passed to showPopWindow and setPopWindowData for that
        // field: 4 for location, 2 for barcode, 5 for receipt number. Any other type ignores the
        // selection.
        when (saleQueryPopWindow?.saleType) {
            4 -> locationFill(bean)
            2 -> barcodeFill(bean)
            5 -> receiptNoFill(bean)
        }
    }

    /**
     * Only the watchers and listeners are wired here. The query results are observed in inject.
     */
    override fun initListener() {
        //单号
        findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).addTextWatcherListener(receiptNoTextWatcher)

        findViewById<Button>(R.id.purchase_clear_btn).singleClick {
            empty(true)
        }
        // Submitting is gated by the "PurDeliver"/"submit" permission as well as the single-click
        // guard.
        findViewById<Button>(R.id.purchase_submit_btn).permissionSingleClick("PurDeliver", "submit") {
            submit()
        }

        //库位
        findViewById<SaleOutDetailView>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
        //条码
        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)

        //收货行号选择
        findViewById<TextView>(R.id.purchase_tv_choose_stock).setOnClickListener {
            // Blank fields are turned into null with takeIf. The chooser needs at least one of
            // receipt number or barcode; for example, both empty shows the toast and nothing
            // opens.
            val purRcvNoContent: String? = findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).editText
            val paramPurRcvNo: String? = purRcvNoContent.takeIf { !it.isNullOrEmpty() }
            val paramPurRcvBarcode: String? = findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).editText.takeIf { !it.isNullOrEmpty() }
            if (paramPurRcvBarcode == null && paramPurRcvNo == null) {
                showToast("收货行号和" + BusinessUtils.getBarCodeLabelUnMustString() + "不能同时为空")
                return@setOnClickListener
            }
            ReceiptNoActivity.start(this, paramPurRcvNo, paramPurRcvBarcode, purRcvBarcodeDetailsId)
        }

        //收货行号
        LiveDataBus.get().with("receipt_no", PurchaseRecordBean::class.java).observe(this, Observer {
            // A chosen receipt row always replaces the detail id before any barcode query, so the
            // query below is sent with the row's id.
            purRcvBarcodeDetailsId = it.sourceRcvDetailId
            //条码为空直接填充，否则走条码填充流程
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
            // If the row has no barcode, the barcode field is emptied and the row's default
            // location is applied directly. If it has one, the barcode is written and queried
            // exactly, and the result arrives in the getBarcodeState observer.
            if (it.barcode.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).setEditTextContent("")
                findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                // "0" is treated the same as no default location. The default location ids and
                // the displayed text are set here.
                if (!it.defaultStorageLocationId.isNullOrEmpty() && it.defaultStorageLocationId != "0") {
                    warehouseId = it.defaultWarehouseId
                    currentStorageLocationId = it.defaultStorageLocationId
                    currentStorageLocationCode = it.defaultStorageLocationCode
                    findViewById<SaleOutDetailView>(R.id.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
                    findViewById<SaleOutDetailView>(R.id.purchase_location_sd).setEditTextContent(getString(R.string.lib_ll_place, it.defaultStorageLocationCode, it.defaultStorageLocationName))
                    findViewById<SaleOutDetailView>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
                }
            } else {
                findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).setEditTextContent(it.barcode.toString())
                findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                val purRcvNoContent: String? = findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).editText
                val paramPurRcvNo: String? = purRcvNoContent.takeIf { !it.isNullOrEmpty() }
                viewModel.queryBarcode(findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).editText, paramPurRcvNo, purRcvBarcodeDetailsId)
            }
        })

    }

    /**
     * The observers registered here consume the query states that the watchers and fill methods
     * start. Each one decides the focus order: receipt number, then location, then barcode, then
     * quantity.
     */
    override fun inject() {
        //模糊搜索
        viewModel.getFuzzyReceiveNoState().observe(this, loadObserver(
            { rightDataEntity ->
                setPopWindowData(rightDataEntity, 5)
                // Serialising the response for the log is wrapped so that a Gson failure only logs
                // a message and never stops the popup update above.
                try {
                    LogUtil.printLog(TAG, "fuzzyPurRcvBarcodeReceiveNo:返回结果${Gson().toJson(rightDataEntity)}")
                } catch (e: Exception) {
                    LogUtil.printLog(TAG, "fuzzyPurRcvBarcodeReceiveNo:返回结果异常${e.message}")
                }
            }, false)
        )

        //收货行号（单号）：请求成功，更新UI，
        viewModel.getReceiveNoState().observe(this, loadObserver({
            // A valid receipt number moves input on to the location field. A failed lookup clears
            // the receipt field and keeps focus there.
            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).clearEditFocus()
            findViewById<SaleOutDetailView>(R.id.purchase_location_sd).requestEditFocus()


        }, {
            //收货行号（单号）：请求失败，更新UI
            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).requestEditFocus()
            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).clear()
        }, false))

        /**
         * 模糊搜索库位
         */
        viewModel.getFuzzyStorageLocationState().observe(this, loadObserver({
            // Fuzzy location hits fill popup type 4. Picking one calls locationFill, which then
            // runs the exact query.
            setPopWindowData(it, 4)
        }, false))

        /**
         * 精确查询库位
         */
        viewModel.getStorageLocationState().observe(this,
            loadObserver(
                {
                    // Only the first match is used. It supplies warehouseId, the location id and
                    // the code that createAddBean and submit rely on. An empty list drops all
                    // three and clears the field, so a wrong location cannot be submitted.
                    if (it!!.size > 0) {
                        reset()
                        warehouseId = it[0].warehouseId
                        currentStorageLocationId = it[0].id
                        currentStorageLocationCode = it[0].storageLocationCode
                        /**
                         * 库位已扫描完毕，取消库位的焦点，获取条码输入的焦点
                         */
                        findViewById<SaleOutDetailView>(R.id.purchase_location_sd).clearEditFocus()
                        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).requestEditFocus()
                    } else {
                        warehouseId = null
                        currentStorageLocationCode = null
                        currentStorageLocationId = null
                        findViewById<SaleOutDetailView>(R.id.purchase_location_sd).clear()
                        showToast("未查询到库位信息，请检查${BusinessUtils.getBarCodeLabelUnMustString()}")
                    }
                },
                {
                    // On a failed request the location state is dropped in the same way as for an
                    // empty result.
                    currentStorageLocationId = null
                    warehouseId = null
                    currentStorageLocationCode = null
                    findViewById<SaleOutDetailView>(R.id.purchase_location_sd).clear()
                },
                false
            ))

        /**
         * 模糊搜索条码
         */
        viewModel.getFuzzyBarcodeState().observe(this, loadObserver(
            { rightDataEntity ->
                setPopWindowData(rightDataEntity, 2)
            }, false)
        )

        /**
         * 精确查询条码
         */
        viewModel.getBarcodeState().observe(this, loadObserver({
            // reset() runs before the state check. A state other than 1, or a null result, opens
            // ReceiptNoActivity so a receipt row can be picked. The row picked there is handled by
            // the "receipt_no" bus observer in initListener.
            reset()
            if (it != null && it.purRcvBarcodeState == 1) {
                //可选择
                //当前批次的可入库数量
                barcodeNotStockQty = it.barcodeNotStockQty
                //当前批次的id
                purRcvBarcodeDetailsId = it.id
                // 设置物料id
                (findViewById<PricingUnitInputView>(R.id.double_unit)).setMaterialId(it.materialId)
                // 设置双单位参数
                var doubleUnitBean: DoubleUnitResponseBean? = null
                // Only the first assistant unit is used. A null or empty list passes null to
                // setDoubleUnitParam.
                if (it.materialAssistantUnitList != null && it.materialAssistantUnitList.isNotEmpty()) {
                    doubleUnitBean = it.materialAssistantUnitList[0]
                }
                (findViewById<PricingUnitInputView>(R.id.double_unit)).setDoubleUnitParam(doubleUnitBean)
                //填充数据
                fillContent(it)
                // With pricing units on, the pricing quantity is derived from the not-yet-stocked
                // quantity and conversionRateCharge via DoubleUnitUtil, then formatted to the
                // system quantity precision. A missing rate, or a quantity that BigDecimal cannot
                // parse, leaves it as "".
                if (PricingUnitUtil.isOpenProductAssistantUnit()) {
                    //开启了计价
                    var pricingUnitNum = ""
                    try {
                        val bigDecimal = BigDecimal(it.barcodeNotStockQty)
                        val conversionRate = it.conversionRateCharge
                        if (!conversionRate.isNullOrEmpty()) {
                            pricingUnitNum = formatDecimal(DoubleUnitUtil.getWareHouseQty(bigDecimal, BigDecimal(conversionRate))?.toDouble() ?: 0.0, AppConfig.getSystemConfig().qtyPrecision)
                        }

                    } catch (ignore: Exception) {
                    }

                    findViewById<PricingUnitInputView>(R.id.double_unit).setPricingUnitData(
                        it.unitNameCharge,
                        pricingUnitNum,
                        it.chargeConversionMode,
                        it.unitIdCharge,
                        it.conversionRateCharge,
                        it.unitCodeCharge,
                        it.hasChargeAssistant)
                } else {
                    // With pricing units off, the view still gets the charge unit id and rate.
                    findViewById<PricingUnitInputView>(R.id.double_unit)
                        .pricingUnitNotOpenPricingQty(it.unitIdCharge, it.conversionRateCharge)
                }

                //条码的焦点获取状态事件取消
                findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).clearEditFocus()
                (findViewById<PricingUnitInputView>(R.id.double_unit)).qtyRequestFocus()
            } else {
                //不可选择，跳转到选择收货行号界面
                val purRcvNoContent: String? = findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).editText
                val paramPurRcvNo: String? = purRcvNoContent.takeIf { !it.isNullOrEmpty() }
                ReceiptNoActivity.start(this, paramPurRcvNo, findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).editText,
                    purRcvBarcodeDetailsId)
            }
            // The default location is applied after either branch, so even a barcode that sends
            // the user to ReceiptNoActivity can set the location. A null result or a "0" id is
            // skipped.
            if (it?.defaultStorageLocationId != null && it.defaultStorageLocationId != "0") {
                warehouseId = it.defaultWarehouseId
                currentStorageLocationId = it.defaultStorageLocationId
                currentStorageLocationCode = it.defaultStorageLocationCode
                findViewById<SaleOutDetailView>(R.id.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
                findViewById<SaleOutDetailView>(R.id.purchase_location_sd).setEditTextContent(getString(R.string.lib_ll_place, it.defaultStorageLocationCode, it.defaultStorageLocationName))
                findViewById<SaleOutDetailView>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
            }
        }, {
            // A failed barcode query clears the field with its watcher detached, so the clear does
            // not start a fuzzy search or wipe the detail fields.
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).clear()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
            //条码重新获取焦点
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).requestEditFocus()
        }, false))

        //提交物料回调，请求入库成功
        viewModel.getSubmitState().observe(this,
            loadObserver({
                // Only submit success shows the loading state (true); the other observers pass
                // false.
                afterSubmitSuccess()
            }, true)
        )
        // Pricing-unit search results go to the input view's own popup, not to the activity's
        // popup.
        pricingUnitViewModel.getQueryPricingUnitState().observe(this, loadObserver({
            (findViewById<PricingUnitInputView>(R.id.double_unit)).setPopWindowData(it)
        }, false))
    }


    override fun title(): String {
        return getString(R.string.purchase_activity_title)
    }

    /**
     * Typing in the pricing-unit name searches units for the current material id, sending "" when
     * no barcode has set one. Clearing the text hides the popup.
     */
    override fun initData2() {
        (findViewById<PricingUnitInputView>(R.id.double_unit)).checkDoubleUnit()
        (findViewById<PricingUnitInputView>(R.id.double_unit)).setPricingUnitCallback(object : ResultCallback<String?> {
            override fun onCall(content: String?) {
                if (!content.isNullOrEmpty()) {
                    pricingUnitViewModel.queryPricingUnitInfo((findViewById<PricingUnitInputView>(R.id.double_unit)).materialId ?: "", content)
                    (findViewById<PricingUnitInputView>(R.id.double_unit)).showPopWindow(content, (findViewById<PricingUnitInputView>(R.id.double_unit)).pricingUnitNameView)
                } else {
                    (findViewById<PricingUnitInputView>(R.id.double_unit)).hidePopWindow()
                }
            }
        })

        //打开界面光标聚焦到收货行号上
        showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).contentEdittext)
        // The barcode header text comes from BusinessUtils, so it follows the configured barcode
        // label.
        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelString())
    }

    /**
     * Runs on submit success. The "ScanSubmit" trace is sent only when the location was last
     * entered by scan, because the location watcher's typing branch sets locationScanContent back
     * to false. empty() then keeps location and receipt number for the next item.
     */
    @BusEvent(eventKey = "PurDeliverSuccess")
    private fun afterSubmitSuccess() {
        // 提示成功
        ToastUtils.show(this, "采购入库成功")
        // 埋点
        if (locationScanContent) {
            //扫描收货完成
            TraceAgent.getInstance().onEvent("PurStock", "click", "ScanSubmit", "")
        }
        // 清空界面数据以及变量数据
        empty()
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a toast and returning
     * null: location text, resolved location id, barcode, quantity, then the warehouse-unit and
     * pricing-unit fields when those features are on.
     */
    private fun createAddBean(): PurchaseEditBean? {
        val barcodeString = findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).editText
        val qtyString = (findViewById<PricingUnitInputView>(R.id.double_unit)).qty
        if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.purchase_location_sd).editText)) {
            showToast("请输入入库库位")
            return null
        }
        // Text alone is not enough, because the id is set only by an exact location query or a
        // default location. Text typed without a scan or a popup pick fails here.
        if (currentStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的库位")
            return null
        }
        if (TextUtils.isEmpty(barcodeString)) {
            showToast(BusinessUtils.getBarCodeLabelToastString())
            return null
        }
        if (TextUtils.isEmpty(qtyString)) {
            showToast("请输入入库数量")
            return null
        }
        // The detail id sent here is the one left by the last barcode query or receipt row.
        val addBean = PurchaseEditBean.Builder(barcodeString, qtyString, currentStorageLocationId)
            .id(this.id)
            .purRcvBarcodeDetailsId(purRcvBarcodeDetailsId)
        // When warehouse assistant units are on, the warehouse quantity must be present and
        // greater than 0, and a rate must exist, before the assistant unit id, rate and quantity
        // are added.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val warehouseQty: String? = (findViewById<PricingUnitInputView>(R.id.double_unit)).warehouseQty
            if (warehouseQty.isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return null
            }
            if (!(findViewById<PricingUnitInputView>(R.id.double_unit)).isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }
            val rate = (findViewById<PricingUnitInputView>(R.id.double_unit)).rate
            if (rate.isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            addBean.assistantUnitId((findViewById<PricingUnitInputView>(R.id.double_unit)).doubleId)
            addBean.stockUnitConversionRate((findViewById<PricingUnitInputView>(R.id.double_unit)).rate)
            addBean.stockUnitQty((findViewById<PricingUnitInputView>(R.id.double_unit)).warehouseQty)
        }
        // When pricing units are on, the quantity, rate and unit id come from the user-editable
        // pricing fields after the same presence and greater-than-0 checks. Otherwise they are
        // copied from the view's pricingBean without validation, and may be null.
        if (PricingUnitUtil.isOpenProductAssistantUnit()) {
            val pricingQty: String? = (findViewById<PricingUnitInputView>(R.id.double_unit)).pricingQty
            if (pricingQty.isNullOrEmpty()) {
                showToast("计价单位数量为空")
                return null
            }
            if (!(findViewById<PricingUnitInputView>(R.id.double_unit)).isPricingQtyBigThenZero()) {
                showToast("计价单位数量必须大于0")
                return null
            }
            val pricingUnitRate: String? = (findViewById<PricingUnitInputView>(R.id.double_unit)).getPricingUnitRate()
            if (pricingUnitRate.isNullOrEmpty()) {
                showToast("计价换算率为空")
                return null
            }
            addBean.chargeQty((findViewById<PricingUnitInputView>(R.id.double_unit)).pricingQty)
            addBean.conversionRateCharge((findViewById<PricingUnitInputView>(R.id.double_unit)).getPricingUnitRate())
            addBean.unitIdCharge((findViewById<PricingUnitInputView>(R.id.double_unit)).pricingUnitId)
        } else {
            addBean.chargeQty((findViewById<PricingUnitInputView>(R.id.double_unit)).pricingBean?.chargeQty)
            addBean.conversionRateCharge((findViewById<PricingUnitInputView>(R.id.double_unit)).pricingBean?.conversionRateCharge)
            addBean.unitIdCharge((findViewById<PricingUnitInputView>(R.id.double_unit)).pricingBean?.unitIdCharge)
            // 计价信息拼接，结果未使用
            "${(findViewById<PricingUnitInputView>(R.id.double_unit)).pricingBean?.chargeQty}--->${(findViewById<PricingUnitInputView>(R.id.double_unit)).pricingBean?.conversionRateCharge}---->${(findViewById<PricingUnitInputView>(R.id.double_unit)).pricingBean?.unitIdCharge}"
        }
        return addBean.build()
    }

    /**
     * 收货的TextChangeWatcher 事件
     */
    private val receiptNoTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(s: String) {
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                receiptNoFill()
                reset()
            } else {
                purRcvBarcodeDetailsId = null
                if (s.isNotEmpty()) {
                    viewModel.fuzzyQueryReceiveNo(s)
                    showPopWindow(s, findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd), 5)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * Called with a bean when a popup row is picked and without one after a scan. The watcher is
     * detached while the field is rewritten and reattached on both the empty and the query paths,
     * so it is never left detached.
     */
    fun receiptNoFill(bean: PurchaseRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).removeTextWatcherListener(receiptNoTextWatcher)
        bean?.let { findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).setEditTextContent(it.receiveNo) }
        findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).fillerContent()
        val content: String? = findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).editText
        if (content.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入单号")
            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).addTextWatcherListener(receiptNoTextWatcher)
            return
        }
        viewModel.queryReceiveNo(content)
        findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).addTextWatcherListener(receiptNoTextWatcher)
    }

    /**
     * 库位的TextChangeWatcher 事件
     */
    private val locationTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // The scan flag set here decides the trace at submit. The typing branch drops the location
        // ids, so editing the text always forces a new exact match before submit can pass.
        override fun afterTextNoChanged(s: String) {
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                locationScanContent = false
                warehouseId = null
                currentStorageLocationCode = null
                currentStorageLocationId = null
                if (s.isNotEmpty()) {
                    // The first argument is true for this fuzzy search and false for the exact
                    // query in locationFill.
                    viewModel.queryStorageLocation(true, s)
                    showPopWindow(s, findViewById<SaleOutDetailView>(R.id.purchase_location_sd), 4)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Like receiptNoFill, this keeps the watcher detached only while writing. On empty input it
     * also refocuses the location field before returning.
     */
    fun locationFill(bean: PurchaseRecordBean? = null) {
        //取消监听
        findViewById<SaleOutDetailView>(R.id.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
        //填充数据
        bean?.let {
            findViewById<SaleOutDetailView>(R.id.purchase_location_sd).setEditTextContent(getString(R.string.lib_ll_place, it.storageLocationCode, it.storageLocationName))
        }
        findViewById<SaleOutDetailView>(R.id.purchase_location_sd).fillerContent()
        // For the exact query only the text before the first comma is sent. For example, "L01,Rack
        // A" queries "L01", while text with no comma is sent whole.
        val content: String? = findViewById<SaleOutDetailView>(R.id.purchase_location_sd).editText
        if (content.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
            findViewById<SaleOutDetailView>(R.id.purchase_location_sd).requestEditFocus()
            findViewById<SaleOutDetailView>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
            return
        }
        //开始查询
        viewModel.queryStorageLocation(
            false,
            if (content.contains(",")) content.split(",")[0] else content
        )
        findViewById<SaleOutDetailView>(R.id.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    /**
     * 条码的TextChangeWatcher 事件
     */
    private val barcodeTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // A scan runs the exact barcode query. Typing clears the detail id, the material id and
        // every detail field through fillContent(null), so no data from an earlier barcode stays
        // on screen.
        override fun afterTextNoChanged(s: String) {
            if (s.contains("\n") or s.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                barcodeFill()
                reset()
            } else {
                purRcvBarcodeDetailsId = null
                findViewById<PricingUnitInputView>(R.id.double_unit).setMaterialId(null)
                fillContent(null)
                if (s.isNotEmpty()) {
                    viewModel.fuzzyQueryBarcode(s)
                    showPopWindow(s, findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd), 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * The current receipt number, or null when it is blank, and the detail id are sent with the
     * barcode. The result is handled by the getBarcodeState observer.
     */
    fun barcodeFill(bean: PurchaseRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        bean?.let { findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).setEditTextContent(it.barcode) }
        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).fillerContent()
        //带上单号，如果为空则不传
        val content: String? = findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).editText
        if (content.isNullOrEmpty()) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
            // An empty barcode also clears and refocuses the field before the watcher is
            // reattached, matching the failure handling in inject.
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).clear()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).requestEditFocus()
            findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
            return
        }
        val purRcvNo: String? = findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).editText
        val purRcvNoCopy = if (purRcvNo.isNullOrEmpty()) null else purRcvNo
        viewModel.queryBarcode(content, purRcvNoCopy, purRcvBarcodeDetailsId)
        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * Nothing is sent if validation fails. warehouseId goes alongside the bean and is not part of
     * it.
     */
    private fun submit() {
        val addBean = createAddBean()
        if (addBean != null) {
            viewModel.submitPurchase(addBean, warehouseId)
        }
    }

    companion object {
        /**
         * Log tag used by the fuzzy receipt-number response logging.
         */
        val TAG = "PurchaseActivity"
    }

    /**
     * Supplies the menu whose history item onMenuItemClick handles.
     */
    override fun getOptionMenu(): Int {
        return R.menu.pm_menu
    }

}
