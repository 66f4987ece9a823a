/*
 * Screen for entering and submitting one stock-out line: a material, a storage location, a
 * quantity, and optionally dual-unit quantities and a serial-number range, saved against the
 * primary record passed in as JSON. The material field either fuzzy-searches into a popup or, on a
 * scan, loads a record; the record observer then fills the form or, when stockAccountState is 2,
 * opens OwSelectStockActivity, whose choice comes back on the "ow_stock" bus key. The
 * storage-location field works the same way through fuzzyStorageLocation and loadStock.
 * materialId, storageLocationId and warehousingId are the shared state that add() requires.
 * doubleClickFlag blocks a second save until the view model reports success, filter or error.
 */
package com.hp.otherout.ui.add

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.hp.otherout.R
import com.hp.otherout.models.OwPrimaryEditBean
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.models.OwSubEditBean
import com.hp.otherout.ui.OtherWareHousingBaseActivity
import com.hp.otherout.ui.remind.RemindDialog
import com.hp.otherout.ui.stock.OwSelectStockActivity
import toast.ToastUtils
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.fennomex.lib.trace.BusEvent
import java.math.BigDecimal
import com.ph.arch.lib.base.R as BaseR

/**
 * Every field is filled by a popup pick, a scan lookup or a stock selection, and add() reads them
 * all back when it builds the OwSubEditBean.
 */
class OtherWareSubOneMaterialOneBarcodeActivity : OtherWareHousingBaseActivity() {

    /**
     * Cleared on every material-field text callback, on a null or failed record load, and after a
     * successful save, so add() rejects stale input until a lookup sets it again.
     */
    private var materialId: String? = null
    /**
     * Always set or cleared together with warehousingId, and add() requires both.
     */
    private var storageLocationId: String? = null
    private var warehousingId: String? = null
    /**
     * Mirrors the two stock radio rows and is sent as 1 (enabled) or 2 (disabled) in the saved
     * bean.
     */
    private var stockEnable = true
    /**
     * Each button sets this just before add(); afterSubmitSuccess reads it later, so the button
     * clicked last decides whether the screen closes.
     */
    private var quitFlag = false// true: finish and quit, false: finish and continue
    /**
     * Parsed once in initEditBean; add() dereferences it with !!, so it must be non-null by the
     * time a save is attempted.
     */
    private var editBean: OwPrimaryEditBean? = null
    /**
     * boxNo, cardNo, processNo and lpn come from the scanned record or the chosen stock and are
     * passed straight into the save bean; finishQuitOrGoon does not reset them, so they change
     * only when another record or selection arrives.
     */
    private var boxNo: String? = null
    private var cardNo: String? = null
    private var processNo: String? = null
    private var lpn: String? = null
    /**
     * Taken from the record's snInfoId and submitted as the sub bean's id.
     */
    private var snInfold: String? = null
    /**
     * Filled from the id in the save response, so every save after the first carries the primary
     * table id returned by the earlier one.
     */
    private var primaryTableId: String? = null
    /**
     * Set false in add() right before saveEdit and set back to true by the success observer,
     * onFilter and onError; while false, button clicks are accepted but do nothing.
     */
    private var doubleClickFlag: Boolean = true

    /** Becomes 1 once a record has been submitted. */
    private var pdaState: Int = 0
    /**
     * A value of 1 makes the serial prefix and start and end numbers mandatory, but only while the
     * global serial-number setting is nonzero.
     */
    private var enableSerialNo = 0

    companion object {
        /**
         * The JSON is stored under the "extra" key, which initEditBean reads back in onCreate-time
         * setup.
         */
        fun start(context: Context, editBeanJson: String) {
            val intent = Intent(context, OtherWareSubOneMaterialOneBarcodeActivity::class.java)
            intent.putExtra("extra", editBeanJson)
            context.startActivity(intent)
        }
    }


    /**
     * NewFunctionConfig picks between two layouts; both must contain every view id this class
     * looks up.
     */
    override fun getLayoutId(): Int {
        return if (NewFunctionConfig.useBottomLayoutNewFun()) {
            R.layout.activity_oware_sub_table_one_material_one_barcode_new
        } else {
            R.layout.activity_oware_sub_table_one_material_one_barcode
        }
    }

    override fun getOptionMenu(): Int = R.menu.ow_sub_table_menu

    /**
     * initEditBean runs first so editBean is ready before any submission; the stock state starts
     * as enabled and the keyboard opens on the material field, which is the usual first input.
     */
    override fun initData2() {
        initEditBean()
        hideBackButton()
        stockEnable(true)
        findViewById<DoubleUnitInputView>(R.id.double_unit).checkDoubleUnit()
        showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.ow_material_sd).getContentEdittext())
        findViewById<SaleOutDetailItemView>(R.id.ow_barcode_sd).run {
            setHeadContent(BusinessUtils.getBarCodeLabelString())
            // The barcode row is read-only here and is filled from the looked-up record; the hint
            // says it is filled automatically.
            setHint("自动带出" + BusinessUtils.getBarCodeLabelUnMustString())
        }
    }

    /**
     * Wires the two text watchers, the stock radio rows, both submit buttons, the stock picker
     * link and the "ow_stock" bus receiver.
     */
    override fun initListener() {

        findViewById<SaleOutDetailView>(R.id.ow_material_sd).addTextWatcherListener(materialWatcher)
        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).addTextWatcherListener(storageLocationWatcher)
        findViewById<LinearLayout>(R.id.ll_stock_enable).setOnClickListener {
            stockEnable(true)
        }
        findViewById<LinearLayout>(R.id.ll_stock_disable).setOnClickListener {
            stockEnable(false)
        }
        val finishAndQuitButton = findViewById<Button>(R.id.ow_finish_and_quit)
        if (TextUtils.isEmpty("PdaStockOtherOut") || TextUtils.isEmpty("submit")) {
            ErrorReporter.report("权限配置失败", "serviceCode:" + "PdaStockOtherOut",
                    "operateCode:" + "submit", "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // Finish-and-quit: on an accepted click with the submit permission it sets quitFlag to
        // true and calls add(), which closes the screen after a successful save.
        finishAndQuitButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:"
                    + finishAndQuitButton.getLastClickTime() + "," + (finishAndQuitButton is Checkable))
            // Ignore repeated clicks within 1000 ms
            if (currentTimeMillis - finishAndQuitButton.getLastClickTime() > 1000L || finishAndQuitButton is Checkable) {
                // The timestamp is stored before the permission check, so a click that is denied
                // still starts a new 1000 ms window.
                finishAndQuitButton.setLastClickTime(currentTimeMillis)
                LogUtil.d("permissionSingleClick 3", "serviceCode:" + "PdaStockOtherOut" + ",operateCode:" + "submit")
                if (AppConfig.hasPermission("PdaStockOtherOut", "submit")) {
                    quitFlag = true
                    // add() is not called while an earlier save is still pending.
                    if (doubleClickFlag) {
                        add()
                    }
                } else {
                    ToastUtils.show(finishAndQuitButton.context, "您没有该操作的权限，请重新登录或联系管理员")
                }
                LogUtil.d("singleClick 1", "singleClick:" + finishAndQuitButton.getLastClickTime() + "---"
                        + finishAndQuitButton.getTag(BaseR.id.TAG_SINGLE_CLICK_ID).toString())
            }
        }
        val finishAndGoonButton = findViewById<Button>(R.id.ow_finish_and_goon)
        if (TextUtils.isEmpty("PdaStockOtherOut") || TextUtils.isEmpty("submit")) {
            ErrorReporter.report("权限配置失败", "serviceCode:" + "PdaStockOtherOut",
                    "operateCode:" + "submit", "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // Finish-and-continue: same guard, permission and pending-save checks as the quit button,
        // but quitFlag is false, so after a save the form is cleared and the screen stays open.
        finishAndGoonButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.d("singleClick 1", "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:"
                    + finishAndGoonButton.getLastClickTime() + "," + (finishAndGoonButton is Checkable))
            // Ignore repeated clicks within 1000 ms
            if (currentTimeMillis - finishAndGoonButton.getLastClickTime() > 1000L || finishAndGoonButton is Checkable) {
                finishAndGoonButton.setLastClickTime(currentTimeMillis)
                LogUtil.d("permissionSingleClick 3", "serviceCode:" + "PdaStockOtherOut" + ",operateCode:" + "submit")
                if (AppConfig.hasPermission("PdaStockOtherOut", "submit")) {
                    quitFlag = false
                    if (doubleClickFlag) {
                        add()
                    }
                } else {
                    ToastUtils.show(finishAndGoonButton.context, "您没有该操作的权限，请重新登录或联系管理员")
                }
                LogUtil.d("singleClick 1", "singleClick:" + finishAndGoonButton.getLastClickTime() + "---"
                        + finishAndGoonButton.getTag(BaseR.id.TAG_SINGLE_CLICK_ID).toString())
            }
        }
        findViewById<TextView>(R.id.ow_tv_choose_stock).setOnClickListener {
            // The barcode row's text is passed to the stock picker as its batch id, along with the
            // current material and location ids, which may be null.
            val batchId = findViewById<SaleOutDetailItemView>(R.id.ow_barcode_sd).getContent()
            OwSelectStockActivity.start(this, this.materialId, this.storageLocationId, batchId)
        }
        // A selected stock record fills the whole form through fillData and also supplies the ids
        // and identifiers that the save bean later needs.
        LiveDataBus.get().with("ow_stock", OwRecordBean::class.java)
                .observe(this, Observer<OwRecordBean> {
                    // Only the first assistant unit is used; a null or empty list passes null to
                    // the dual-unit view.
                    val bean = it.materialAssistantUnitList?.firstOrNull()
                    findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(bean)
                    fillData(it)
                    snInfold = it.snInfoId
                    boxNo = it.boxNo
                    lpn = it.lpn
                    cardNo = it.cardNo
                    processNo = it.processNo
                    enableSerialNo = it.enableSerialNo
                })

    }


    /**
     * Observes each view-model result; the false and true flags passed to loadObserver are kept
     * exactly as given for each stream.
     */
    override fun inject() {
        viewModel.getFuzzyMaterialState().observe(this, loadObserver({
            // An empty list shows the empty-result state; a null or non-empty list goes to the
            // popup.
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.getRecordState().observe(this, loadObserver({
            if (it != null) {
                // A stockAccountState of 2 means the record is not filled here: only materialId is
                // kept, and the user picks the exact stock, which then returns through "ow_stock".
                if (it.stockAccountState == 2) {
                    this.materialId = it.materialId
                    OwSelectStockActivity.start(this, this.materialId, this.storageLocationId, it.barcode)
                } else {
                    // Any other state fills the form from the record and copies its ids, so add()
                    // can run straight after a scan.
                    this.materialId = it.materialId
                    findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(this.materialId)
                    val bean = it.materialAssistantUnitList?.firstOrNull()
                    findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(bean)
                    boxNo = it.boxNo
                    cardNo = it.cardNo
                    processNo = it.processNo
                    lpn = it.lpn
                    snInfold = it.snInfoId
                    this.storageLocationId = it.storageLocationId
                    this.warehousingId = it.warehouseId
                    this.enableSerialNo = it.enableSerialNo
                    _materialFill(it)
                }
            } else {
                // A successful call with no record clears the material and its id, so add() fails
                // with an empty-material toast.
                this.materialId = null
                findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(this.materialId)
                findViewById<SaleOutDetailView>(R.id.ow_material_sd).clear()
                showToast("未查询到信息，请检查条码")
            }

        }, {
            // Error path: drop the material id and clear the field so a half-loaded material
            // cannot be submitted.
            this.materialId = null
            findViewById<SaleOutDetailView>(R.id.ow_material_sd).clear()
        }, false))
        viewModel.getFuzzyStorageLocationState().observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        // Result of loadStock, issued after a scanned location; only the first match is used.
        viewModel.getStockList().observe(this, loadObserver({
            if (it!!.size > 0) {
                this.storageLocationId = it[0].id
                this.warehousingId = it[0].warehouseId
                findViewById<SaleOutDetailItemView>(R.id.ow_out_warehouse).setContentMsg("${it[0].warehouseCode},${it[0].warehouseName}")
                findViewById<DoubleUnitInputView>(R.id.double_unit).qtyRequestFocus()
            } else {
                // No match clears both ids and the field, which blocks add() until a valid
                // location is entered.
                this.storageLocationId = null
                this.warehousingId = null
                findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).clear()
                showToast("未查询到信息，请检查条码")
            }

        }, {
            this.storageLocationId = null
            this.warehousingId = null
            findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).clear()
        }, false))
        // Runs after a successful save: it re-enables the buttons, remembers the returned primary
        // id and resets or closes the screen.
        viewModel.getEditRecordState().observe(this, loadObserver({
            doubleClickFlag = true
            primaryTableId = it?.id
            afterSubmitSuccess()
        }, true))
    }

    /**
     * Reads the JSON that start() placed under "extra" and turns it into the primary bean used by
     * every save.
     */
    private fun initEditBean() {
        val editBeanJson = intent.getStringExtra("extra")
        editBeanJson?.length
        editBean = JsonUtil.fromJson(editBeanJson, OwPrimaryEditBean::class.java)
    }

    /**
     * Used for a material popup pick (bean given) and for a scan (bean null). The watcher is
     * detached so setting the text does not start another search, and it is reattached at the end.
     */
    private fun materialFill(bean: OwRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.ow_material_sd).removeTextWatcherListener(materialWatcher)
        bean?.let {
            materialId = bean.id
            findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(materialId)
            findViewById<SaleOutDetailView>(R.id.ow_material_sd).setEditTextContent(bean.materialCode)
            findViewById<SaleOutDetailItemView>(R.id.ow_material_name).setContentMsg(bean.materialName)
            findViewById<SaleOutDetailItemView>(R.id.ow_material_spec).setContentMsg(bean.materialSpec)
            findViewById<SaleOutDetailItemView>(R.id.ow_barcode_sd).setContentMsg(bean.barcode ?: "")
            findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.ow_material_sd).fillerContent()
        // loadRecord runs in both cases, so a popup pick is also followed by a full record lookup,
        // whose observer can open the stock picker or overwrite the fields.
        viewModel.loadRecord(findViewById<SaleOutDetailView>(R.id.ow_material_sd).getEditText(), false)
        findViewById<SaleOutDetailView>(R.id.ow_material_sd).addTextWatcherListener(materialWatcher)
    }

    /**
     * Used for a location popup pick (bean given) and for a scan (bean null). The watcher is
     * detached for the same reason as in materialFill.
     */
    private fun storageLocationFill(bean: OwRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).removeTextWatcherListener(storageLocationWatcher)

        bean?.let {
            storageLocationId = bean.id
            warehousingId = bean.warehouseId
            findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).setEditTextContent("${bean.storageLocationCode},${bean.storageLocationName}")
            findViewById<SaleOutDetailItemView>(R.id.ow_out_warehouse).setContentMsg("${bean.warehouseCode},${bean.warehouseName}")
            findViewById<DoubleUnitInputView>(R.id.double_unit).qtyRequestFocus()
        }
        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).fillerContent()
        var storageLocationCode =
                findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).getEditText()
        // The watcher is reattached before returning; without that step, later typing in the
        // location field would no longer be handled.
        if (storageLocationCode.isNullOrEmpty()) {
            showToast("请输入库位")
            findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).addTextWatcherListener(storageLocationWatcher)
            return
        }
        // Only the code before the first comma is looked up: "A01,Shelf 1" becomes "A01", and
        // "A01" stays as it is.
        storageLocationCode = if (storageLocationCode.contains(","))
            storageLocationCode.split(",")[0]
        else
            storageLocationCode
        // A popup pick already supplied the ids, so a lookup is only needed for scanned or typed
        // text.
        if (bean == null) {
            viewModel.loadStock(storageLocationCode)
        }
        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).addTextWatcherListener(storageLocationWatcher)
    }

    /**
     * Checks run in this order: material, location, warehouse, quantity, serial numbers, then
     * dual-unit values. The first failure shows a toast and returns, and doubleClickFlag stays
     * true so the user can retry at once.
     */
    fun add() {
        if (materialId.isNullOrEmpty()) {
            showToast("物料为空")
            return
        }
        if (storageLocationId.isNullOrEmpty()) {
            showToast("库位为空")
            return
        }
        if (warehousingId.isNullOrEmpty()) {
            showToast("仓库为空")
            return
        }
        val qty = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty()
        if (qty.isNullOrEmpty()) {
            showToast("数量为空")
            return
        }
        // The quantity is compared as a BigDecimal, so "0" and "-2.5" are rejected while "0.001"
        // passes.
        if (BigDecimal(qty).compareTo(BigDecimal.ZERO) <= 0) {
            showToast("数量不能小于0")
            return
        }
        // The serial range is only required when the global setting is nonzero and the current
        // record has enableSerialNo equal to 1.
        if (AppConfig.getConfig().enableSerialNumberManagement != 0) {
            if(enableSerialNo == 1){
                if (findViewById<SerialInputView>(R.id.sout_serial_number_sv).getHeadText().isNullOrEmpty()) {
                    showToast("请输入序列号前缀")
                    return
                }
                if (findViewById<SerialInputView>(R.id.sout_serial_number_sv).getFirstNumberText().isNullOrEmpty()) {
                    showToast("请输入序列号起始流水号")
                    return
                }
                if (findViewById<SerialInputView>(R.id.sout_serial_number_sv).getLastNumberText().isNullOrEmpty()) {
                    showToast("请输入序列号终止流水号")
                    return
                }
            }
        }
        // The constructor arguments are positional, so their order must match the OwSubEditBean
        // constructor; optional text fields become null when empty.
        val editOwSubBean = OwSubEditBean(
                this.materialId!!,
                findViewById<SaleOutDetailItemView>(R.id.ow_material_spec).getContentMsg()?.toString(),
                findViewById<SaleOutDetailItemView>(R.id.ow_barcode_sd).getContentMsg()?.toString(),
                findViewById<SaleOutDetailView>(R.id.ow_batch_no_sd).getTextEmptyToNull(),
                findViewById<SaleOutDetailView>(R.id.ow_mto_sd).getTextEmptyToNull(),
                findViewById<SaleOutDetailView>(R.id.ow_pre_batch_no_sd).getTextEmptyToNull(),
                findViewById<SaleOutDetailView>(R.id.ow_pre_identify_sd).getTextEmptyToNull(),
                qty,
                findViewById<SaleOutDetailView>(R.id.ow_sequence_sd).getTextEmptyToNull(),
                // 1: stock enabled, 2: stock disabled
                if (stockEnable) 1 else 2,
                storageLocationId!!,
                warehousingId!!,
                primaryTableId,
                boxNo,
                lpn,
                cardNo,
                processNo
        )
        // With assistant units on, the warehouse-unit quantity must be present and above zero and
        // a conversion rate must exist before those values and the unit id are added to the bean.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val stockUnitQty = findViewById<DoubleUnitInputView>(R.id.double_unit).getWarehouseQty()
            if (stockUnitQty.isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return
            }
            if(!findViewById<DoubleUnitInputView>(R.id.double_unit).isWarehouseQtyBigThenZero()){
                showToast("仓库单位数量必须大于0")
                return
            }
            val stockUnitRate = findViewById<DoubleUnitInputView>(R.id.double_unit).getRate()
            if (stockUnitRate.isNullOrEmpty()) {
                showToast("换算率为空")
                return
            }
            editOwSubBean.assistantUnitId = findViewById<DoubleUnitInputView>(R.id.double_unit).getDoubleId()
            editOwSubBean.stockUnitQty = stockUnitQty
            editOwSubBean.stockUnitConversionRate = stockUnitRate
        }

        // The serial values are copied even when they were not validated or the view is hidden; in
        // that case they hold whatever setSerialNum last put there, often "".
        editOwSubBean.serialNoPre = findViewById<SerialInputView>(R.id.sout_serial_number_sv).getHeadText()
        editOwSubBean.startSerialno = findViewById<SerialInputView>(R.id.sout_serial_number_sv).getFirstNumberText()
        editOwSubBean.endSerialno = findViewById<SerialInputView>(R.id.sout_serial_number_sv).getLastNumberText()

        editOwSubBean.id = snInfold
        // From here until the success observer, onFilter or onError runs, both submit buttons
        // ignore clicks.
        doubleClickFlag = false
        // pdaState is 0 for the first save on this screen and 1 for every save after it.
        viewModel.saveEdit(pdaState, editBean!!, editOwSubBean)
    }

    @BusEvent(eventKey = "PdaStockOtherOutSuccess")
    private fun afterSubmitSuccess() {
        showToast("出库成功")
        pdaState = 1
        finishQuitOrGoon(quitFlag)
    }

    /**
     * Clears the ids, dual-unit values and the stock choice so the next entry starts empty; the
     * views inside ow_tc_ll are cleared through ClearContentUtil.
     */
    private fun finishQuitOrGoon(quitFlag: Boolean) {
        this.materialId = null
        findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(this.materialId)
        findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
        storageLocationId = null
        warehousingId = null
        stockEnable(true)
        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.ow_tc_ll))
        if (quitFlag) {
            finish()
        }
    }


    /**
     * Material input handling: any callback drops materialId first. Empty text clears the
     * dependent fields, a line break or scan key is treated as a scan and loads the record, and
     * other text starts a fuzzy search with a type-4 popup.
     */
    private val materialWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            materialId = null
            if (content.isEmpty()) {
                hidePopWindow()
                materialTextChange()
            } else if (content.contains("\n")
                    or content.contains("\r")
                    or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                reset()
                materialFill()
            } else {
                materialTextChange()
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    // Type 4 is what handleSelectItemMethod checks to send the chosen item to
                    // materialFill.
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.ow_material_sd), 4)
                } else {
                    hidePopWindow()
                }
            }
        }

    }
    /**
     * Location input handling: empty text clears the ids, a scan goes to storageLocationFill, and
     * typed text clears the ids and the warehouse row and then starts a fuzzy search with a type-3
     * popup.
     */
    private val storageLocationWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                hidePopWindow()
                locationTextChange()
            } else if (content.contains("\n")
                    or content.contains("\r")
                    or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                reset()
                storageLocationFill()
            } else {
                // Typed text no longer matches the earlier choice, so the ids are cleared until a
                // popup pick or lookup sets them again.
                storageLocationId = null
                warehousingId = null
                findViewById<SaleOutDetailItemView>(R.id.ow_out_warehouse).clearContent()
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd), 3)
                } else {
                    hidePopWindow()
                }
            }
        }

    }

    /**
     * With the toolbar back control hidden, the only ways out are the menu item and the back key,
     * and both ask for confirmation first.
     */
    private fun hideBackButton() {
        getToobalView().findViewById<AppCompatImageView>(R.id.frame_base_back_iv).visibility = View.GONE
        getToobalView().findViewById<TextView>(R.id.toolbar_back_desc).visibility = View.GONE
    }

    /**
     * Fills every field from a chosen stock record, including ids and quantity; each watcher is
     * detached around its setEditTextContent call so these writes do not trigger searches or clear
     * the ids again.
     */
    private fun fillData(bean: OwRecordBean) {
        findViewById<SaleOutDetailView>(R.id.ow_material_sd).removeTextWatcherListener(materialWatcher)
        findViewById<SaleOutDetailView>(R.id.ow_material_sd).setEditTextContent(bean.materialCode)
        findViewById<SaleOutDetailView>(R.id.ow_material_sd).addTextWatcherListener(materialWatcher)
        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).removeTextWatcherListener(storageLocationWatcher)
        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).setEditTextContent("${bean.storageLocationCode},${bean.storageLocationName}")
        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).addTextWatcherListener(storageLocationWatcher)

        findViewById<SaleOutDetailView>(R.id.ow_batch_no_sd).setEditTextContent(bean.batchNo)
        findViewById<SaleOutDetailView>(R.id.ow_pre_batch_no_sd).setEditTextContent(bean.prepBatchNo)
        findViewById<SaleOutDetailView>(R.id.ow_pre_identify_sd).setEditTextContent(bean.prepNo)
        findViewById<SaleOutDetailView>(R.id.ow_mto_sd).setEditTextContent(bean.mto)

        // A stockStatus of 1 selects the enabled row; any other value, null included, selects the
        // disabled row.
        stockEnable(bean.stockStatus == 1)

        findViewById<SaleOutDetailItemView>(R.id.ow_barcode_sd).setContentMsg(bean.barcode ?: "")
        findViewById<SaleOutDetailItemView>(R.id.ow_material_name).setContentMsg(bean.materialName)
        findViewById<SaleOutDetailItemView>(R.id.ow_material_spec).setContentMsg(bean.materialSpec)
        findViewById<SaleOutDetailItemView>(R.id.ow_out_warehouse).setContentMsg("${bean.warehouseCode},${bean.warehouseName}")

        materialId = bean.materialId
        findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(this.materialId)
        storageLocationId = bean.storageLocationId
        warehousingId = bean.warehouseId
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(bean.qty)

        setSerialNum(bean)

    }

    /**
     * Fills the form from a loaded record; the caller has already set the ids. When the record has
     * no location code, the location field is emptied and focused so the user enters one next.
     */
    private fun _materialFill(bean: OwRecordBean) {
        findViewById<SaleOutDetailView>(R.id.ow_material_sd).removeTextWatcherListener(materialWatcher)

        findViewById<SaleOutDetailView>(R.id.ow_material_sd).setEditTextContent(bean.materialCode)
        findViewById<SaleOutDetailView>(R.id.ow_material_sd).addTextWatcherListener(materialWatcher)
        findViewById<SaleOutDetailItemView>(R.id.ow_material_name).setContentMsg(bean.materialName)
        findViewById<SaleOutDetailItemView>(R.id.ow_material_spec).setContentMsg(bean.materialSpec)
        findViewById<SaleOutDetailItemView>(R.id.ow_barcode_sd).setContentMsg(bean.barcode ?: "")

        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).removeTextWatcherListener(storageLocationWatcher)
        if (!TextUtils.isEmpty(bean.storageLocationCode)) {
            findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).setEditTextContent("${bean.storageLocationCode},${bean.storageLocationName}")
        } else {
            findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).setEditTextContent("")
            findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).addTextWatcherListener(storageLocationWatcher)
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(bean.qty)
        findViewById<SaleOutDetailView>(R.id.ow_mto_sd).setEditTextContent(bean.mto)

        findViewById<SaleOutDetailView>(R.id.ow_batch_no_sd).setEditTextContent(bean.batchNo)
        findViewById<SaleOutDetailView>(R.id.ow_pre_batch_no_sd).setEditTextContent(bean.prepBatchNo)
        findViewById<SaleOutDetailView>(R.id.ow_pre_identify_sd).setEditTextContent(bean.prepNo)
        setSerialNum(bean)
    }

    /**
     * Keeps the flag and the two radio icons in step; each call sets one icon selected and the
     * other normal.
     */
    private fun stockEnable(stockEnable: Boolean) {
        this.stockEnable = stockEnable
        if (stockEnable) {
            findViewById<ImageView>(R.id.iv_stock_enable)
                    .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
            findViewById<ImageView>(R.id.iv_stock_disable)
                    .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
        } else {
            findViewById<ImageView>(R.id.iv_stock_enable)
                    .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
            findViewById<ImageView>(R.id.iv_stock_disable)
                    .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
        }
    }

    /**
     * Clears the fields that depended on the previous material and resets the stock choice to
     * enabled.
     */
    private fun materialTextChange() {
        findViewById<SaleOutDetailView>(R.id.ow_storagelocation_sd).clear()
        findViewById<SaleOutDetailItemView>(R.id.ow_barcode_sd).clearContent()
        findViewById<SaleOutDetailItemView>(R.id.ow_material_name).clearContent()
        findViewById<SaleOutDetailItemView>(R.id.ow_material_spec).clearContent()
        findViewById<SaleOutDetailItemView>(R.id.ow_out_warehouse).clearContent()
        stockEnable(true)
    }

    /**
     * Runs when the location text is emptied, so add() rejects the form until a new location is
     * resolved.
     */
    private fun locationTextChange() {
        this.storageLocationId = null
        this.warehousingId = null
    }


    override fun title(): String = "录入出库信息"

    /**
     * The popup's sale type shows which field opened it: 4 for material and 3 for storage
     * location, matching the showPopWindow calls in the watchers.
     */
    override fun handleSelectItemMethod(bean: OwRecordBean?) {
        when (saleQueryPopWindow?.getSaleType()) {
            4 -> {
                materialFill(bean)
            }
            3 -> {
                storageLocationFill(bean)
            }
        }
    }

    /**
     * A filtered response ends the pending save, so the buttons work again.
     */
    override fun onFilter(bizCode: String?, message: String?) {
        super.onFilter(bizCode, message)
        doubleClickFlag = true
    }

    /**
     * A failed response also ends the pending save, so the user can retry.
     */
    override fun onError(bizCode: String?, message: String?) {
        super.onError(bizCode, message)
        doubleClickFlag = true
    }

    /**
     * The finish menu item closes the screen only after the user confirms; other items go to the
     * base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != null) {
            if (item.itemId == R.id.menu_finish_sub_table_activity) {
                RemindDialog.showCancelConfirmDialog(this) { _, _ ->
                    finish()
                }
                return true
            }
        }
        return super.onMenuItemClick(item)
    }

    /**
     * super is not called, so the back key can only close the screen through the confirmation
     * dialog.
     */
    override fun onBackPressed() {
        RemindDialog.showCancelConfirmDialog(this) { _, _ ->
            finish()
        }
    }

    /**
     * Set serial number information
     */
    private fun setSerialNum(bean: OwRecordBean?) {
        // Visibility follows the global serial-number setting only, but the three texts are always
        // set; a null bean or null values leave them empty.
        if (AppConfig.getConfig().enableSerialNumberManagement == 0) {
            findViewById<SerialInputView>(R.id.sout_serial_number_sv).visibility = View.GONE
        } else {
            findViewById<SerialInputView>(R.id.sout_serial_number_sv).visibility = View.VISIBLE
        }
        findViewById<SerialInputView>(R.id.sout_serial_number_sv)
                .setHeadText(bean?.serialNoPre ?: "")
                .setFirstNumberText(bean?.startSerialno ?: "")
                .setLastNumberText(bean?.endSerialno ?: "")
    }

}
