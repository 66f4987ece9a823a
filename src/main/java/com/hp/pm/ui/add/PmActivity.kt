/*
 * Runs a scan-driven form that issues material against a production picking order. The user fills
 * three lookup fields: order number, storage location and barcode. Each field's watcher either
 * resolves the text exactly through the view model, when it ends in a line break or came from a
 * scan key, or starts a fuzzy search whose hits appear in a shared popup. View-model states
 * observed in inject() turn those lookups into billId, the location ids, the chosen stock account
 * and the picking detail, and fill the read-only rows and the double-unit quantity widget.
 * Submitting runs createAddBean() to validate, then submit() to apply the MTO rule, and a
 * successful editState clears the item through empty() while keeping the order and location for
 * the next scan.
 */
package com.hp.pm.ui.add

import android.graphics.Color
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pm.R
import com.hp.pm.R.id.double_unit
import com.hp.pm.R.id.menu_history_item
import com.hp.pm.R.id.pm_au_sv
import com.hp.pm.R.id.pm_available_qty_sd
import com.hp.pm.R.id.pm_barCode_num_sv
import com.hp.pm.R.id.pm_bar_code_sd
import com.hp.pm.R.id.pm_basic_sv
import com.hp.pm.R.id.pm_batch_num_sv
import com.hp.pm.R.id.pm_ll
import com.hp.pm.R.id.pm_ll_fifo
import com.hp.pm.R.id.pm_location_sd
import com.hp.pm.R.id.pm_material_coding_sv
import com.hp.pm.R.id.pm_material_name_sv
import com.hp.pm.R.id.pm_material_spec_sv
import com.hp.pm.R.id.pm_rm_sd
import com.hp.pm.R.id.pm_store_num_sd
import com.hp.pm.R.id.pm_tv_choose_stock
import com.hp.pm.R.id.pm_tv_fifo
import com.hp.pm.R.id.purchase_clear_btn
import com.hp.pm.R.id.purchase_submit_btn
import com.hp.pm.models.MinBatchStockRecordBean
import com.hp.pm.models.PmEditBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.ui.PMBaseActivity
import com.hp.pm.ui.fifo.FifoActivity
import com.hp.pm.ui.record.PmRecordListActivity
import com.hp.pm.ui.stock.SelectStockActivity
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DataPrecisionUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import java.math.BigDecimal
import toast.ToastUtils

/**
 * Description:领料
 */
@Route(path = "/productionMaterial/page")
class PmActivity : PMBaseActivity() {

    /**
     * Barcode field watcher. Text that ends in a line break or came from a scan key counts as a
     * finished code and goes to barcodeFill(). Any other edit throws away the previously loaded
     * item: the rows, material id, detail row id, MTO, barcode bean and quantity widget no longer
     * match the text on screen. A non-empty fragment then starts a fuzzy barcode search shown as
     * popup type 2, and handleSelectItemMethod() routes a pick from it back to barcodeFill().
     */
    private val barcodeTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                barcodeFill()
                reset()
            } else {
                fillViewData(null)
                fillPickData(null)
                materialId = null
                barCodeBean = null
                sourceRowId = null
                mto = null
                findViewById<DoubleUnitInputView>(double_unit).setMaterialId(null)
                findViewById<DoubleUnitInputView>(double_unit).clearDoubleUnitContent()
                if (content.isNotEmpty()) {
                    viewModel.searchItems(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(pm_bar_code_sd), 2)
                } else {
                    hidePopWindow()
                }

            }
        }

    }
    /**
     * Multiplier that fillPickNum() applies to the typed available quantity before it becomes the
     * picking quantity. accountRecordState sets it from the detail's netWeight, and empty() and
     * clearCache() put it back to 1. With no detail loaded, a typed "4" therefore becomes a
     * quantity of 4.
     */
    private var netWeight = BigDecimal.ONE
    /**
     * True only while the current location came from a scanned entry. afterSubmitSuccess() reads
     * it to log a ScanSubmit trace event, and a typed edit of the location field or empty() sets
     * it back to false.
     */
    private var locationScanContent = false
    /**
     * Location field watcher. A scan resolves the text with locationFill() and marks the location
     * as scanned. A typed edit drops warehouseId and both location fields at once, so
     * createAddBean() rejects the form until storageLookupState sets them again. A non-empty
     * fragment opens the fuzzy location search as popup type 4.
     */
    private val locationTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                warehouseId = null
                locationScanContent = false
                currentStorageLocationCode = null
                currentStorageLocationId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(pm_location_sd), 4)
                } else {
                    hidePopWindow()
                }

            }
        }

    }
    /**
     * 领料单监听
     */
    private val rmTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // A scan resolves the order through rmFill(). A typed edit clears billId and greys out and
        // disables the FIFO entry, whose click handler dereferences billId; postState enables the
        // entry again when an order is found. Non-empty text starts the fuzzy picking-order search
        // shown as popup type 3.
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                rmFill()
                reset()
            } else {
                billId = null
                findViewById<TextView>(pm_tv_fifo).setTextColor(Color.parseColor("#999999"))
                findViewById<LinearLayout>(pm_ll_fifo).isClickable = false
                if (content.isNotEmpty()) {
                    viewModel.fetchPickingOrder(content, true)
                    showPopWindow(content, findViewById<SaleOutDetailView>(pm_rm_sd), 3)
                } else {
                    hidePopWindow()
                }

            }
        }

    }
    /**
     * 实拣数量监听
     */
    private val availableQtyTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // Empty text is ignored, so clearing the field keeps the last quantity. Every non-empty
        // value is trimmed and sent through fillPickNum(), which overwrites the double-unit
        // quantity. A trailing line break only moves the cursor, through setSelectionCur().
        override fun afterTextNoChanged(content: String) {
            if (TextUtils.isEmpty(content)){
                return
            }
            fillPickNum(content.trim())
            if (content.contains("\n") or content.contains("\r")) {
                findViewById<SaleOutDetailView>(pm_available_qty_sd).setSelectionCur()
            }
        }

    }

    @BusEvent(eventKey = "SaleShip-PpPickingSuccess")
    private fun afterSubmitSuccessByFifo() {
        afterSubmitSuccess()
    }

    @BusEvent(eventKey = "PpPickingSuccess")
    private fun afterSubmitSuccessByNormal() {
        afterSubmitSuccess()
    }

    /**
     * Logs the ScanSubmit trace event only when the location was scanned, shows the success toast
     * and calls empty() with its default false. The order number and the location therefore stay
     * on screen for the next item.
     */
    private fun afterSubmitSuccess() {
        if (locationScanContent) {
            TraceAgent.getInstance().onEvent("PpPicking", "click", "ScanSubmit", "")
        }
        ToastUtils.show(this, "生产领料成功")
        empty()
    }


    /**
     * 构造新增参数
     * @return
     */
    private fun createAddBean(): PmEditBean? {
        // Validation follows the form order: order, location, barcode, quantity. The first failing
        // check that returns shows a toast and yields null. Those returning checks test the
        // resolved ids billId, currentStorageLocationId and materialId rather than the field text,
        // so text that was typed but never resolved by a lookup cannot reach the request.
        val rmNum = findViewById<SaleOutDetailView>(pm_rm_sd).editText //领料单号
        val barcode = findViewById<SaleOutDetailView>(pm_bar_code_sd).editText
        val location = findViewById<SaleOutDetailView>(pm_location_sd).editText
        // The quantity text comes from the double-unit widget. Empty or unparsable text leaves
        // zero, so "abc" gives 0, which the zero check below then rejects.
        var doubleQuantity: BigDecimal? = BigDecimal.ZERO
        if (!TextUtils.isEmpty(findViewById<DoubleUnitInputView>(double_unit).qty)) {
            doubleQuantity = (findViewById<DoubleUnitInputView>(double_unit).qty)?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        }
        if (TextUtils.isEmpty(rmNum)) {
            ToastUtils.show(this, "请输入领料单号")
        }
        if (billId.isNullOrEmpty()) {
            showToast("请输入正确的领料单号")
            return null
        }

        if (TextUtils.isEmpty(location)) {
            ToastUtils.show(this, "请输入库位")
        }

        if (currentStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的库位")
            return null
        }

        if (TextUtils.isEmpty(barcode)) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
        }
        if (materialId.isNullOrEmpty()) {
            showToast("请输入正确的${BusinessUtils.getBarCodeLabelUnMustString()}")
            return null
        }
        // compareTo ignores scale, so "0", "0.0" and "0.000" all count as zero, whereas
        // BigDecimal.equals would treat them as different values.
        if (doubleQuantity!!.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.show(this, "请输入领料数量")
            return null
        }
        // Only negative amounts reach this check, since zero has already returned; "-2" is
        // rejected here.
        if (doubleQuantity < BigDecimal.ZERO) {
            ToastUtils.show(this, "请输入有效的领料数量")
            return null
        }
        // The request carries the barcode field text and the resolved order, row, material,
        // location and warehouse ids. It also takes the stock attribute and status of the loaded
        // picking detail, with status 0 when no detail is loaded, the detail's MTO, and stockId
        // from the chosen stock account.
        val builder = PmEditBean.Builder(barcode, materialId, doubleQuantity.toString(), billId, sourceRowId, barCodeBean?.stockAttribute?.toString(), barCodeBean?.stockStatus
                ?: 0, currentStorageLocationId, warehouseId).mto(barCodeBean?.mto).stockAccountId(stockId)
        // With the warehouse assistant unit switched on, the warehouse-unit quantity must be
        // present and above zero, and a conversion rate must be set. Only then are the assistant
        // unit id, the rate and the warehouse quantity added, all read from the double-unit
        // widget.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()){ //大单位，辅助单位
            val warehouseQty = findViewById<DoubleUnitInputView>(double_unit).warehouseQty
            if (warehouseQty.isNullOrEmpty()){
                showToast("仓库单位数量为空")
                return null
            }
            if (!findViewById<DoubleUnitInputView>(double_unit).isWarehouseQtyBigThenZero){ //仓库单位数量必须大0
                showToast("仓库单位数量必须大于0")
                return null
            }
            val rate = findViewById<DoubleUnitInputView>(double_unit).rate
            if (rate.isNullOrEmpty()){
                showToast("换算率为空")
                return null
            }
            if (rate.isNullOrEmpty()){
                showToast("换算率为空")
                return null
            }
            builder.apply {
                assistantUnitId(findViewById<DoubleUnitInputView>(double_unit).doubleId)
                stockUnitConversionRate(findViewById<DoubleUnitInputView>(double_unit).rate)
                stockUnitQty(findViewById<DoubleUnitInputView>(double_unit).warehouseQty)
            }
        }
        return builder.build()
    }

    /**
     * 封装数据
     */
    private fun fillViewData(bean: PmRecordBean?) {
        // Shows the barcode quantity, formatted by DataPrecisionUtil, and the batch. When both the
        // barcode quantity row and the prepared quantity row have content and a bean is given, the
        // picking quantity is preset to the smaller of the two: barcode quantity 50 and prepared
        // 30 gives 30. Because it reads pm_store_num_sd, fillPickData() must run first, which is
        // the order accountRecordState uses. A null bean clears the quantity.
        findViewById<SaleOutDetailItemView>(pm_barCode_num_sv).setContentMsg(DataPrecisionUtil.getFormatValue(bean?.barcodeQty?.toString())) //被包容数量
        findViewById<SaleOutDetailItemView>(pm_batch_num_sv).setContentMsg(bean?.batchNo) //批次号
        if (!TextUtils.isEmpty(findViewById<SaleOutDetailItemView>(pm_barCode_num_sv).content) && !TextUtils.isEmpty(findViewById<SaleOutDetailItemView>(pm_store_num_sd).content) && null != bean) {
            val barcodeQuantity = findViewById<SaleOutDetailItemView>(pm_barCode_num_sv).number
            val storeNum = findViewById<SaleOutDetailItemView>(pm_store_num_sd).number
            findViewById<DoubleUnitInputView>(double_unit).setQty(if (barcodeQuantity > storeNum) storeNum.toString() else barcodeQuantity.toString())
        } else {
            findViewById<DoubleUnitInputView>(double_unit).setQty("")
        }
    }

    private fun fillPickData(bean: PmRecordBean?) {
        // The watcher is detached while the available quantity is reset to "0". Otherwise
        // fillPickNum() would run and write 0 times netWeight into the picking quantity.
        findViewById<SaleOutDetailView>(pm_available_qty_sd).removeTextWatcherListener(availableQtyTextWatcher)
        findViewById<SaleOutDetailView>(pm_available_qty_sd).setEditTextContent("0") //实领数量
        findViewById<SaleOutDetailView>(pm_available_qty_sd).addTextWatcherListener(availableQtyTextWatcher)
        // Each row gets the matching detail field. A null bean empties all these rows, which is
        // how the barcode watcher clears them.
        findViewById<SaleOutDetailItemView>(pm_store_num_sd).setContentMsg(bean?.toPickQty?.toString()) //备料数量
        findViewById<SaleOutDetailItemView>(pm_basic_sv).setContentMsg(bean?.unitName) //基本单位
        findViewById<SaleOutDetailItemView>(pm_material_coding_sv).setContentMsg(bean?.materialCode) //物料编码
        findViewById<SaleOutDetailItemView>(pm_material_name_sv).setContentMsg(bean?.materialName) //物料名称
        findViewById<SaleOutDetailItemView>(pm_material_spec_sv).setContentMsg(bean?.materialSpec) //物料规格
        findViewById<SaleOutDetailItemView>(pm_au_sv).setContentMsg(bean?.unitNameSecond)
    }

    /**
     * 填充实拣数量
     * @param pickNum
     */
    private fun fillPickNum(pickNum: String) {
        // Parses the typed available quantity and multiplies it by netWeight: "3" with a netWeight
        // of 2.5 gives 7.5. Text that is not a number counts as 1, so it yields netWeight itself.
        val num: BigDecimal = try {
            BigDecimal(pickNum)
        } catch (e: Exception) {
            BigDecimal.ONE
        }

        val pickNumBigDec = num.multiply(netWeight)
        findViewById<DoubleUnitInputView>(double_unit).setQty(pickNumBigDec.toString())
    }

    /**
     * 填充条码和库位，填充时不触发输入监听
     */
    private fun fillBarcodeAndStorageLocation(barcodeText: String, locationText: String) {
        // Both fields are written with their watchers detached. Filling them from a loaded detail
        // therefore neither clears the item nor starts a search.
        findViewById<SaleOutDetailView>(pm_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(pm_bar_code_sd).setEditTextContent(barcodeText)
        findViewById<SaleOutDetailView>(pm_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(pm_location_sd).removeTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(pm_location_sd).setEditTextContent(locationText)
        findViewById<SaleOutDetailView>(pm_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    /**
     * The popup's saleType records which field opened it: 4 location, 2 barcode, 3 picking order.
     * These are the numbers the watchers pass to showPopWindow(). Any other type, or no popup,
     * does nothing.
     */
    override fun handleSelectItemMethod(bean: PmRecordBean?) {
        val mPopWindow = saleQueryPopWindow
        mPopWindow?.let {
            when (it.saleType) {
                4 -> {
                    locationFill(bean)
                }
                2 -> {
                    barcodeFill(bean)
                }
                3 -> {
                    rmFill(bean)
                }
            }
        }
    }

    fun locationFill(bean: PmRecordBean? = null) {
        //库位
        findViewById<SaleOutDetailView>(pm_location_sd).removeTextWatcherListener(locationTextWatcher)
        // A popup choice is written in as code and name through lib_ll_place before
        // fillerContent() normalises the text. Empty text shows a toast and returns. Every exit
        // reattaches the watcher removed above, so the field keeps listening after a failed fill.
        bean?.let {
            findViewById<SaleOutDetailView>(pm_location_sd).setEditTextContent(getString(R.string.lib_ll_place, it.storageLocationCode, it.storageLocationName))
        }
        findViewById<SaleOutDetailView>(pm_location_sd).fillerContent()
        val locationNum = findViewById<SaleOutDetailView>(pm_location_sd).editText
        if (locationNum.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
            findViewById<SaleOutDetailView>(pm_location_sd).addTextWatcherListener(locationTextWatcher)
            return
        }
        //扫码可能有逗号
        val barcodeId = if (locationNum.contains(",")) {
            // Only the part before the first comma is sent: "L-01,Shelf" sends "L-01". Text
            // without a comma is sent whole.
            val trim = locationNum.split(",")
            trim[0]
        } else {
            locationNum
        }
        viewModel.loadStorageLocation(barcodeId)
        findViewById<SaleOutDetailView>(pm_location_sd).addTextWatcherListener(locationTextWatcher)

    }

    fun rmFill(bean: PmRecordBean? = null) {
        //备料单
        findViewById<SaleOutDetailView>(pm_rm_sd).removeTextWatcherListener(rmTextWatcher)
        // A popup choice supplies its billNo. Empty text after fillerContent() shows a toast and
        // returns. Otherwise the number goes to postRecord, and the watcher is reattached on both
        // exits.
        bean?.let {
            findViewById<SaleOutDetailView>(pm_rm_sd).setEditTextContent(it.billNo)
        }
        findViewById<SaleOutDetailView>(pm_rm_sd).fillerContent()
        val rmId = findViewById<SaleOutDetailView>(pm_rm_sd).editText
        if (rmId.isNullOrEmpty()) {
            showToast("请输入领料单号")
            findViewById<SaleOutDetailView>(pm_rm_sd).addTextWatcherListener(rmTextWatcher)
            return
        }
        viewModel.postRecord(rmId, true)
        findViewById<SaleOutDetailView>(pm_rm_sd).addTextWatcherListener(rmTextWatcher)
    }

    fun barcodeFill(bean: PmRecordBean? = null) {
        findViewById<SaleOutDetailView>(pm_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        // A popup choice supplies its barcode. The stock query includes billId and
        // currentStorageLocationId as they stand, and either may still be null at this point.
        // stockState later refuses the result while billId is missing.
        bean?.let {
            findViewById<SaleOutDetailView>(pm_bar_code_sd).setEditTextContent(it.barcode)
        }
        findViewById<SaleOutDetailView>(pm_bar_code_sd).fillerContent()
        val barcodeId = findViewById<SaleOutDetailView>(pm_bar_code_sd).editText
        if (barcodeId.isNullOrEmpty()) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
            findViewById<SaleOutDetailView>(pm_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
            return
        }

        viewModel.loadStockList(barcodeId, billId, currentStorageLocationId, null)
        findViewById<SaleOutDetailView>(pm_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * 提交
     */
    @BusEvent(eventKey = "ppPickingFirstInOutApi")
    private fun submitFifo() {
        submit()
    }

    @BusEvent(eventKey = "ppPickingApi")
    private fun submitNormal() {
        submit()
    }

    private fun submit(forceOut: Int = 0) {
        // A null from createAddBean() ends the submit without a request. Under MTO rule 1, the
        // request goes out at once when the detail's MTO and the chosen stock's MTO are both empty
        // or are equal. Otherwise a confirmation dialog sends it only if the user continues:
        // detail MTO "A" against stock MTO "B" asks first.
        val bean = createAddBean() ?: return
        when {
            AppConfig.getConfig().mtoRule == 1 -> { //MTO开启
                if (!(TextUtils.isEmpty(mto) && TextUtils.isEmpty(stockBean?.mto))) {
                    if (mto != stockBean?.mto) { //MTO

                        if (mto != stockBean?.mto) {
                            showFifoWeakControlDialog(this@PmActivity, "单据MTO与所选库存不一致，是否继续出库？", {
                                viewModel.editStock(bean, barCodeBean?.batchNo, sourceBillNo, materialSpec, sourceRowNo, forceOut)
                            }) {}
                        }
                        return
                    }
                }
                viewModel.editStock(bean, barCodeBean?.batchNo, sourceBillNo, materialSpec, sourceRowNo, forceOut)
            }

            // Under MTO rule 2, a mismatch, including one side empty and the other set, shows a
            // blocking dialog naming the content of the material code row, and nothing is sent.
            // Any other rule value sends the request without an MTO check.
            AppConfig.getConfig().mtoRule == 2 -> { //MTO开启 且强管控
                if (!(TextUtils.isEmpty(mto) && TextUtils.isEmpty(stockBean?.mto))) {
                    if (mto != stockBean?.mto) {
                        val materialName = findViewById<SaleOutDetailItemView>(pm_material_coding_sv).content
                        val msg = "物料｛$materialName｝启用MTO管理，MTO必须一致。"
                        showFifoForceControlDialog(this, msg)
                        return
                    }
                }
                viewModel.editStock(bean, barCodeBean?.batchNo, sourceBillNo, materialSpec, sourceRowNo, forceOut)
            }
            else -> { //MTO关闭
                viewModel.editStock(bean, barCodeBean?.batchNo, sourceBillNo, materialSpec, sourceRowNo, forceOut)
            }
        }
    }

    /**
     * 请求成功置空输入框，移动到领料单位置
     */
    private fun empty(requestFocus: Boolean = false) {
        // Clears the per-item state in both modes. With requestFocus true it also drops the order,
        // warehouse and location ids, clears every field under pm_ll and focuses the order field.
        // With false, the default used after a submit and by the clear button, the order text and
        // the location code survive and focus moves to the barcode field.
        netWeight = BigDecimal.ONE
        sourceBillNo = null
        sourceRowNo = null
        materialSpec = null
        sourceRowId = null
        materialId = null
        barCodeBean = null
        barcode = null
        stockId = null
        stockBean = null
        locationScanContent = false

        mto = null
        findViewById<DoubleUnitInputView>(double_unit).setMaterialId(null)
        findViewById<DoubleUnitInputView>(double_unit).clearDoubleUnitContent()

        if (requestFocus) {
            billId = null
            warehouseId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null

            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(pm_ll))
            findViewById<SaleOutDetailView>(pm_rm_sd).requestEditFocus()
        } else {
            // The order text is read before clearing, and both watchers are detached. Writing the
            // order number and location code back then neither clears billId or the location ids
            // nor starts new lookups. The location returns as the bare code, not the code-and-name
            // text of a popup choice.
            val rm = findViewById<SaleOutDetailView>(pm_rm_sd).editText ?: ""
            findViewById<SaleOutDetailView>(pm_rm_sd).removeTextWatcherListener(rmTextWatcher)
            findViewById<SaleOutDetailView>(pm_location_sd).removeTextWatcherListener(locationTextWatcher)
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(pm_ll))
            findViewById<SaleOutDetailView>(pm_rm_sd).setEditTextContent(rm)
            findViewById<SaleOutDetailView>(pm_location_sd).setEditTextContent(currentStorageLocationCode)
            findViewById<SaleOutDetailView>(pm_rm_sd).addTextWatcherListener(rmTextWatcher)
            findViewById<SaleOutDetailView>(pm_location_sd).addTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailView>(pm_bar_code_sd).requestEditFocus()//条码获取到焦点
        }
    }

    override fun title(): String {
        return getString(R.string.pm_activity_title)
    }

    override fun getLayoutId(): Int {
        // Chooses between two layouts by NewFunctionConfig. Both layouts are read through the same
        // view ids used throughout this class.
        return if (NewFunctionConfig.useBottomLayoutNewFun()) R.layout.activity_pm_layout_new else R.layout.activity_pm_layout
    }

    override fun getOptionMenu() = R.menu.pm_menu

    override fun initData2() {
        // The boolean "extra" from the starting intent switches FIFO mode on. It controls whether
        // the FIFO row is shown and which submit and success event keys are used.
        isFifoModule = intent.getBooleanExtra("extra", false)
        if (isFifoModule) {
            findViewById<LinearLayout>(pm_ll_fifo).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(pm_ll_fifo).visibility = View.GONE
        }
        findViewById<DoubleUnitInputView>(double_unit).setQtyTitle("*领料数量")
        findViewById<DoubleUnitInputView>(double_unit).checkDoubleUnit()
        //自动弹起软键盘
        showSoftKeyBoard(findViewById<SaleOutDetailView>(pm_rm_sd).contentEdittext)

        //查询条码切换标题
        findViewById<SaleOutDetailView>(pm_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelString())
    }

    override fun initListener() {
        // The clear button keeps the order and location, just as the reset after a successful
        // submit does.
        findViewById<Button>(purchase_clear_btn).singleClick { empty(false) }
        val view = findViewById<Button>(purchase_submit_btn)
        // Submitting needs the PpPicking submit permission. FIFO mode and normal mode reach the
        // same submit() through different @BusEvent keys.
        view.permissionSingleClick("PpPicking", "submit") {
            if (isFifoModule) {
                submitFifo()
            } else {
                submitNormal()
            }
        }
        findViewById<SaleOutDetailView>(pm_rm_sd).addTextWatcherListener(rmTextWatcher)
        findViewById<SaleOutDetailView>(pm_location_sd).addTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(pm_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(pm_available_qty_sd).addTextWatcherListener(availableQtyTextWatcher)
        findViewById<LinearLayout>(pm_ll_fifo).setOnClickListener {
            // billId!! relies on the row being clickable only after postState has found an order.
            // The row starts disabled below, and rmTextWatcher and a failed order lookup disable
            // it again.
            viewModel.loadFifo(billId!!)
        }
        // setOnClickListener makes a view clickable, so the row is disabled again after the
        // listener is attached.
        findViewById<LinearLayout>(pm_ll_fifo).isClickable = false

        findViewById<TextView>(pm_tv_choose_stock).setOnClickListener {
            // Without a resolved billId, the stock page still opens as long as the order field has
            // text. The chosen stock account comes back through the pm_stock bus observed below.
            if (billId.isNullOrEmpty()) {
                val rmNum = findViewById<SaleOutDetailView>(pm_rm_sd).editText
                if (rmNum.isNullOrEmpty()) {
                    showToast("请输入领料单号")
                    return@setOnClickListener
                }
            }
            SelectStockActivity.start(this, billId, findViewById<SaleOutDetailView>(pm_bar_code_sd).editText, currentStorageLocationId, stockId)
        }

        // Handles a stock account chosen on the selection page. It copies the account's ids,
        // batch, barcode and material into the form fields. A FIFO-managed account (enableFifo 1)
        // then goes to loadBatch, and any other account goes to submitRecord against billId. A
        // null bean, or a null value behind one of the !! operators, throws; the catch prints it,
        // and fields already copied stay set.
        val stockHandlerObserver = object : Observer<StockAccountRecordBean?> {
            override fun onChanged(bean: StockAccountRecordBean?) {
                try {
                    stockId = bean!!.id
                    batchNo = bean.batchNo
                    warehouseId = bean.warehouseId
                    currentStorageLocationId = bean.storageLocationId
                    currentStorageLocationCode = bean.storageLocationCode
                    barcode = bean.barcode
                    materialId = bean.materialId
                    stockBean = bean
                    if (bean.enableFifo == 1) {//1启用b先进先出0停用
                        viewModel.loadBatch(batchNo!!, materialId!!, currentStorageLocationId!!, bean.id!!, bean.mto)
                    } else {
                        viewModel.submitRecord(billId!!, batchNo, bean.qty, bean.materialId, bean.mto, bean.barcode)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // Observing with this activity as the lifecycle owner ties the subscription to the
        // activity's lifecycle.
        LiveDataBus.get().with("pm_stock", StockAccountRecordBean::class.java).observe(this, stockHandlerObserver)
    }

    override fun inject() {
        // Connects each view-model state to the form. Fuzzy states feed the popup, postState and
        // storageLookupState resolve billId and the location ids, stockState chooses a stock
        // account, accountRecordState loads the picking detail into the rows, minBatchState runs
        // the FIFO result handler, and editState reports a completed submit.
        viewModel.apply {
            //备料单
            fuzzyPickingOrderState.observe(this@PmActivity, loadObserver(unit = { popStatus ->
                if (popStatus?.size == 0) {
                    // An empty list shows the popup's no-result state. Any other result, including
                    // null, is handed to setPopWindowData().
                    queryEmpty()
                } else {
                    setPopWindowData(popStatus)
                }
            }, isDetectableLoadView = false))
            //添加领料【id】查询领料单出参
            postState.observe(this@PmActivity, loadObserver(unit = {
                if (it!!.size > 0) {
                    // After reset(), the first match's id becomes billId, focus moves from the
                    // order field to the location field, and the FIFO entry is enabled so its
                    // click handler has an order to load.
                    reset()
                    billId = it[0].id
                    findViewById<SaleOutDetailView>(pm_rm_sd).clearEditFocus()
                    //光标放在库位
                    findViewById<SaleOutDetailView>(pm_location_sd).requestEditFocus()
                    findViewById<TextView>(pm_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
                    findViewById<LinearLayout>(pm_ll_fifo).isClickable = true
                } else {
                    // No match clears billId and the field text, keeps focus in the order field
                    // and disables the FIFO entry again. A failed request does the same without
                    // the toast.
                    billId = null
                    findViewById<SaleOutDetailView>(pm_rm_sd).clear()
                    //领材ID获取到焦点
                    findViewById<SaleOutDetailView>(pm_rm_sd).requestEditFocus()
                    findViewById<TextView>(pm_tv_fifo).setTextColor(Color.parseColor("#999999"))
                    findViewById<LinearLayout>(pm_ll_fifo).isClickable = false
                    showToast("未查询到信息，请检查条码")
                }
            }, failed = {
                billId = null
                findViewById<SaleOutDetailView>(pm_rm_sd).clear()
                //领材ID获取到焦点
                findViewById<SaleOutDetailView>(pm_rm_sd).requestEditFocus()
                findViewById<TextView>(pm_tv_fifo).setTextColor(Color.parseColor("#999999"))
                findViewById<LinearLayout>(pm_ll_fifo).isClickable = false
            }, isShowLoading = false))
            //库位模糊查
            fuzzyStorageLocationState.observe(this@PmActivity, loadObserver(unit = { popStatus ->
                if (popStatus?.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(popStatus)
                }
            }, isDetectableLoadView = false))
            //精确查询库位
            storageLookupState.observe(this@PmActivity, loadObserver(unit = {
                if (it!!.size > 0) {
                    // The first match supplies the warehouse id, location id and code. Only the
                    // code is kept, and it is what empty(false) later writes back into the field.
                    // Focus then moves to the barcode field.
                    reset()
                    warehouseId = it[0].warehouseId
                    currentStorageLocationId = it[0].id
                    currentStorageLocationCode = it[0].storageLocationCode
                    findViewById<SaleOutDetailView>(pm_location_sd).clearEditFocus()
                    findViewById<SaleOutDetailView>(pm_bar_code_sd).requestEditFocus()

                } else {
                    // No match drops all three location values and clears the field, so
                    // createAddBean() rejects the form until a location resolves.
                    warehouseId = null
                    currentStorageLocationCode = null
                    currentStorageLocationId = null
                    findViewById<SaleOutDetailView>(pm_location_sd).clear()
                    showToast("未查询到库位信息，请检查${BusinessUtils.getBarCodeLabelUnMustString()}")
                }
            }, failed = {
                warehouseId = null
                currentStorageLocationCode = null
                currentStorageLocationId = null
                findViewById<SaleOutDetailView>(pm_location_sd).clear()
            }, isShowLoading = false))
            //数据搜索
            lookupState.observe(this@PmActivity, loadObserver({
                // Barcode search hits go straight to the popup. Unlike the other fuzzy states, an
                // empty list is not shown as a no-result state.
                setPopWindowData(it)
            }, false))

            // A successful submit raises the success event that matches isFifoModule. Both events
            // lead to afterSubmitSuccess().
            editState.observe(this@PmActivity, loadObserver(unit = {
                if (isFifoModule) {
                    afterSubmitSuccessByFifo()
                } else {
                    afterSubmitSuccessByNormal()
                }
            }, isDetectableLoadView = true))
            //先进先出
            fifoState.observe(this@PmActivity, loadObserver(unit = {
                val data = JsonUtil.toJson(it)
                FifoActivity.start(this@PmActivity, data)
            }, isDetectableLoadView = true))
            //查询库存页面
            stockState.observe(this@PmActivity, loadObserver({
                // The stock list for a barcode is rejected with a toast while no order is
                // resolved. Several accounts open the selection page, whose choice comes back
                // through pm_stock. Exactly one account is used directly, the same way the
                // pm_stock observer uses it. An empty list shows a toast.
                if (billId.isNullOrEmpty()) {
                    showToast("请输入正确的领料单号")
                    return@loadObserver
                }
                it?.let {
                    if (it.size > 1) {
                        SelectStockActivity.start(this@PmActivity, billId, findViewById<SaleOutDetailView>(pm_bar_code_sd).editText, currentStorageLocationId, stockId)
                    } else if (it.size == 1) {
                        stockId = it[0].id
                        batchNo = it[0].batchNo
                        warehouseId = it[0].warehouseId
                        currentStorageLocationId = it[0].storageLocationId
                        currentStorageLocationCode = it[0].storageLocationCode
                        barcode = it[0].barcode
                        materialId = it[0].materialId
                        stockBean = it[0]
                        if (it[0].enableFifo == 1) {//1启用b先进先出0停用
                            viewModel.loadBatch(it[0].batchNo!!, it[0].materialId, it[0].storageLocationId, it[0].id!!, it[0].mto)
                        } else {
                            viewModel.submitRecord(billId!!, batchNo, it[0].qty, it[0].materialId, it[0].mto, it[0].barcode)
                        }
                    } else {
                        showToast("未查询到库存账")
                    }
                }
            }, failed = {
                findViewById<SaleOutDetailView>(pm_bar_code_sd).clear()
            }, isShowLoading = true))
            //先进先出批次检查
            minBatchState.observe(this@PmActivity, loadObserver(minBatchResultHandler, true))
            // Loads the picking detail for the chosen stock. The first record supplies the net
            // weight, source order and row number, specification, row id, material id and MTO. It
            // also becomes barCodeBean, whose stock attribute and status createAddBean() sends. An
            // empty list only shows a toast and leaves the form unchanged.
            accountRecordState.observe(this@PmActivity, loadObserver(unit = {
                try {
                    if (it!!.isEmpty()) {
                        showToast("无匹配数据")
                        return@loadObserver
                    }
                    //净重
                    netWeight = it[0].netWeight
                    //领料单号
                    sourceBillNo = it[0].billNo
                    //行号
                    sourceRowNo = it[0].rowNo
                    //规格
                    materialSpec = it[0].materialSpec
                    //物料详情id
                    sourceRowId = it[0].id
                    materialId = it[0].materialId
                    barCodeBean = it[0]
                    mto = it[0].mto
                    findViewById<DoubleUnitInputView>(double_unit).setMaterialId(materialId)
                    // The detail's assistant unit id and its stock-unit conversion mode, rate,
                    // name and code configure the double-unit widget. createAddBean() later reads
                    // the assistant unit, rate and warehouse quantity from that widget.
                    val unitNameBean = DoubleUnitResponseBean()
                    unitNameBean.id = it[0].assistantUnitId
                    unitNameBean.conversionMode = it[0].stockConversionMode
                    unitNameBean.conversionRate = it[0].stockUnitConversionRate
                    unitNameBean.unitName = it[0].stockUnitName
                    unitNameBean.unitCode = it[0].stockUnitCode
                    findViewById<DoubleUnitInputView>(double_unit).setDoubleUnitParam(unitNameBean)
                    // fillPickData() runs before fillViewData() because the latter presets the
                    // quantity from the prepared quantity row that the former fills.
                    fillPickData(it[0])
                    //封装中间轮播数据
                    fillViewData(it[0])
                    //封装条码和库位
                    fillBarcodeAndStorageLocation(barcode!!, currentStorageLocationCode ?: "")
                    //条码失去焦点
                    findViewById<SaleOutDetailView>(pm_bar_code_sd).clearEditFocus()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, failed = {
                clearCache()
                findViewById<SaleOutDetailView>(pm_bar_code_sd).clear()
            }, isShowLoading = true))
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The history item needs the PpPicking history permission and opens the record list. Other
        // items go to the base class.
        if (item != null && item.itemId == menu_history_item) {
            PermissionBtnsUtil.checkPermission(activity, "PpPicking", "history") {
                PmRecordListActivity.launch(this@PmActivity)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * 置空网络请求缓存 数据
     */
    private fun clearCache() {
        // Drops the item state as empty() does, and also the warehouse and location ids. It keeps
        // billId and leaves the field text as it is. The accountRecordState failure and the cancel
        // button of the FIFO warning both call it and then clear the barcode field.
        barcode = null
        stockId = null
        stockBean = null
        netWeight = BigDecimal.ONE
        sourceBillNo = null
        sourceRowNo = null
        materialSpec = null
        sourceRowId = null
        materialId = null
        barCodeBean = null
        warehouseId = null
        currentStorageLocationId = null
        currentStorageLocationCode = null
        mto = null
        findViewById<DoubleUnitInputView>(double_unit).setMaterialId(null)
    }

    /**
     * Id of the resolved picking order. Only postState sets it. Typing in the order field, a
     * failed order lookup and empty(true) clear it. createAddBean(), stockState, the FIFO entry
     * and minBatchResultHandler all depend on it.
     */
    private var billId: String? = null
    private var warehouseId: String? = null
    private var batchNo: String? = null
    private var barcode: String? = null
    /**
     * Set by stock selection and by the picking detail. createAddBean() requires it, and every
     * typed barcode edit clears it.
     */
    private var materialId: String? = null
    /**
     * Id of the chosen stock account. It is sent as stockAccountId and passed back to the
     * selection page when that page is opened again.
     */
    private var stockId: String? = null
    /**
     * The loaded picking detail. Its batch number goes with each submit, and its stock attribute,
     * status and MTO go into the request.
     */
    private var barCodeBean: PmRecordBean? = null
    /**
     * 物料规格
     */
    private var materialSpec: String? = null
    /**
     * 领料单行号
     */
    private var sourceRowNo: String? = null
    /**
     * 领料单号
     */
    private var sourceBillNo: String? = null
    /**
     * 领料单详情id
     */
    private var sourceRowId: String? = null
    /**
     * 库位
     */
    private var currentStorageLocationId: String? = null
    /**
     * Location code that empty(false) writes back into the field. That branch does not clear it;
     * only a typed location edit, a failed lookup, clearCache() and empty(true) do.
     */
    private var currentStorageLocationCode: String? = null
    /**
     * MTO of the loaded picking detail, compared with stockBean.mto in submit().
     */
    private var mto: String? = null
    private var isFifoModule = false
    /**
     * The chosen stock account. minBatchResultHandler submits its fields after a FIFO check, and
     * submit() compares its MTO with the detail's.
     */
    private var stockBean: StockAccountRecordBean? = null

    // 先进先出最小批次校验结果
    private val minBatchResultHandler: (MinBatchStockRecordBean?) -> Unit = { bean ->
        if (bean?.result == "OK") {
            // A passed FIFO check submits the chosen account's batch, quantity, material, MTO and
            // barcode against billId. Without a billId nothing is sent.
            billId?.let { id ->
                viewModel.submitRecord(
                    id,
                    stockBean?.batchNo,
                    stockBean?.qty,
                    stockBean?.materialId,
                    stockBean?.mto,
                    stockBean?.barcode
                )
            }
        } else if (bean?.result == "WARN") {
            // 弱管控：确认后仍可出库
            showFifoWeakControlDialog(this,
                "当前批次与系统建议出库批次为${bean?.minBatchNo?.batchNo}不匹配，确认出库？",
                {
                    // Continuing after the batch warning submits exactly as the OK branch does.
                    billId?.let { id ->
                        viewModel.submitRecord(
                            id,
                            stockBean?.batchNo,
                            stockBean?.qty,
                            stockBean?.materialId,
                            stockBean?.mto,
                            stockBean?.barcode
                        )
                    }
                },
                {
                    // Cancelling drops the item state and the location ids and clears the barcode
                    // field, so the user scans again.
                    clearCache()
                    findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
                })
        } else {
            // 强管控：不允许出库
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
            // Any other result, including a null bean, clears the barcode field and shows a
            // blocking dialog with the suggested batch. Nothing is submitted.
            showFifoForceControlDialog(this,
                "按照先进先出原则，建议出库批次为${bean?.minBatchNo?.batchNo}，与当前批次不匹配，请检查。")
        }
    }

    private val doNothing: () -> Unit = {}

}
