/*
 * Drives a handheld screen that builds one outbound line for an other-outbound document and
 * submits it against the primary record passed in as JSON. Barcode and material-code fields feed
 * fuzzy lookups into a pick popup; a scanned or picked value triggers a stock-record query whose
 * result fills the material, location, batch, serial and unit widgets plus private fields. The add
 * method reads those fields and widgets into an OwSubEditBean for the view model. Success and
 * failure callbacks reopen submission through doubleClickFlag, and success clears the form or
 * finishes according to quitFlag.
 */
package com.hp.otherout.ui.add

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hp.otherout.R
import com.hp.otherout.models.OwPrimaryEditBean
import com.hp.otherout.models.OwRecordBean
import com.hp.otherout.models.OwSubEditBean
import com.hp.otherout.ui.OtherWareHousingBaseActivity
import com.hp.otherout.ui.remind.RemindDialog
import com.hp.otherout.ui.stock.OwSelectStockActivityV3
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV3
import com.fennomex.lib.trace.BusEvent
import java.math.BigDecimal

class OtherWareSubDetailBarcodeActivityV3 : OtherWareHousingBaseActivity() {
    /**
     * Parsed from the "extra" JSON in initEditBean; add only submits while this is non-null.
     */
    private var editBean: OwPrimaryEditBean? = null
    /**
     * These four values come only from the last stock record applied (observers or fillData) and
     * go unchanged into the OwSubEditBean built by add.
     */
    private var boxNo: String? = null
    private var cardNo: String? = null
    private var lpn: String? = null
    private var processNo: String? = null
    /**
     * Null until the first successful create, then set from the create result's id and passed into
     * every later OwSubEditBean.
     */
    private var primaryTableId: String? = null
    /**
     * Created on first use with no locking, so it must be touched only from the main thread, as
     * all callers here are.
     */
    private val pricingUnitViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    /**
     * Wires every view-model result to the widgets; each loadObserver gets a success block, in two
     * cases an error block, and a trailing flag.
     */
    override fun inject() {
        // Delivers the unit options requested by the warehouse-unit callback in initData2; the
        // popup type 2 matches the type used there by showPopWindow.
        pricingUnitViewModel.queryAssistantUnitState.observe(
            this,
            loadObserver({
                findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setPopWindowData(
                    it,
                    2
                )
            }, false)
        )
        // An empty list goes to queryEmpty, while a null or non-empty list goes to the popup; the
        // barcode search below uses the same rule.
        viewModel.fuzzyMaterialState.observe(
            this,
            loadObserver({
                if (it != null && it.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(it)
                }
            }, false)
        )
        viewModel.fuzzyBarcodeState.observe(
            this,
            loadObserver({
                if (it != null && it.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(it)
                }
            }, false)
        )
        // A successful create reopens the submit buttons, keeps the returned id for later lines
        // and then resets or closes the screen.
        viewModel.createState.observe(this,
            loadObserver({
                doubleClickFlag = true
                primaryTableId = it?.id
                afterSubmitSuccess()
            }, true))
        // Result of a stock-record lookup. A null record clears the material fields and warns that
        // nothing was found; the error block clears the same fields without a message.
        viewModel.companyState.observe(
            this,
            loadObserver({
                if (it != null) {
                    // State 2 means the record cannot be used directly: the user is sent to pick
                    // stock, filtered by this record's material rather than the current fields.
                    if (it.stockAccountState == 2) {
                        toSelectStock(
                            StockFilterDataBean(
                                it.materialId,
                                it.materialCode,
                                it.materialName
                            )
                        )

                    } else {
                        // Material fields must be set before setMaterialId so the unit widget and
                        // later submission see the same id.
                        materialId = it.materialId
                        materialName = it.materialName
                        materialCode = it.materialCode
                        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setMaterialId(materialId)
                        magicBarcode(it.barcodeType)
                        // Builds the unit widget's default unit from the record; conversionRate
                        // and conversionMode come from the record's stock-unit values.
                        val doubleUnit = DoubleUnitResponseBean().apply {
                            id = it.assistantUnitId
                            unitId = it.unitId
                            conversionRate = it.stockUnitRate
                            conversionMode = it.conversionMode
                            unitName = it.stockUnitName
                        }
                        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setDoubleUnitParamNullable(
                            doubleUnit
                        )

                        // Copies the identifiers that add later sends, then writes the visible
                        // fields through materialFillFromData, which needs a non-null record.
                        boxNo = it.boxNo
                        cardNo = it.cardNo
                        processNo = it.processNo
                        lpn = it.lpn
                        snInfold = it.snInfoId
                        storageLocationId = it.storageLocationId
                        storageLocationName = it.storageLocationName
                        storageLocationCode = it.storageLocationCode
                        warehousingId = it.warehouseId
                        enableSerialNo = it.enableSerialNo
                        materialFillFromData(it)
                    }
                } else {
                    materialId = null
                    materialName = null
                    materialCode = null
                    findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setMaterialId(materialId)
                    magicBarcode()
                    findViewById<SaleOutDetailView>(R.id.ow_material_code).clear()
                    showToast("未查询到信息，请检查条码")
                }
            }, {
                // On error, the unit widget keeps its old material id, unlike the null-record
                // branch above.
                materialId = null
                materialName = null
                materialCode = null
                findViewById<SaleOutDetailView>(R.id.ow_material_code).clear()
                magicBarcode()
            }, false)
        )

        // Same handling as companyState, except that state 2 opens stock selection filtered by the
        // current material fields instead of the record's material.
        viewModel.barcodeState.observe(
            this,
            loadObserver({
                if (it != null) {
                    if (it.stockAccountState == 2) {
                        toSelectStock()

                    } else {
                        materialId = it.materialId
                        materialName = it.materialName
                        materialCode = it.materialCode
                        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setMaterialId(materialId)
                        magicBarcode(it.barcodeType)
                        val doubleUnit = DoubleUnitResponseBean().apply {
                            id = it.assistantUnitId
                            unitId = it.unitId
                            conversionRate = it.stockUnitRate
                            conversionMode = it.conversionMode
                            unitName = it.stockUnitName
                        }
                        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setDoubleUnitParamNullable(
                            doubleUnit
                        )

                        boxNo = it.boxNo
                        cardNo = it.cardNo
                        processNo = it.processNo
                        lpn = it.lpn
                        snInfold = it.snInfoId
                        storageLocationId = it.storageLocationId
                        storageLocationName = it.storageLocationName
                        storageLocationCode = it.storageLocationCode
                        warehousingId = it.warehouseId
                        enableSerialNo = it.enableSerialNo
                        materialFillFromData(it)
                    }
                } else {
                    materialId = null
                    materialName = null
                    materialCode = null
                    findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setMaterialId(materialId)
                    magicBarcode()
                    findViewById<SaleOutDetailView>(R.id.ow_material_code).clear()
                    showToast("未查询到信息，请检查条码")
                }
            }, {
                materialId = null
                materialName = null
                materialCode = null
                findViewById<SaleOutDetailView>(R.id.ow_material_code).clear()
                magicBarcode()
            }, false)
        )
    }

    /**
     * Besides the two field watchers and submit buttons, this subscribes to the "ow_stock" bus
     * key, whose records are applied the same way as a looked-up record.
     */
    override fun initListener() {

        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(barcodeWatcher)
        findViewById<SaleOutDetailView>(R.id.ow_material_code).addTextWatcherListener(
            materialWatcher
        )
        // Both submit buttons go through the same permission check and differ only in quitFlag,
        // which afterSubmitSuccess reads to decide whether to finish.
        findViewById<Button>(R.id.ow_finish_and_quit).permissionSingleClick(
            "PdaStockOtherOut",
            "submit"
        ) {
            quitFlag = true
            // While a submission is pending, doubleClickFlag is false and further clicks do
            // nothing.
            if (doubleClickFlag) {
                try {
                    add()
                } catch (e: Exception) {
                }
            }
        }

        findViewById<Button>(R.id.ow_finish_and_goon).permissionSingleClick(
            "PdaStockOtherOut",
            "submit"
        ) {
            quitFlag = false
            if (doubleClickFlag) {
                try {
                    add()
                } catch (e: Exception) {
                }
            }
        }
        // Opens stock selection with no material override, so the current barcode, location and
        // material fields are the filter.
        findViewById<TextView>(R.id.ow_tv_choose_stock).setOnClickListener { toSelectStock() }
        // Handles each OwRecordBean posted under "ow_stock"; a null record clears the form through
        // fillData(null) and leaves enableSerialNo unchanged.
        LiveDataBus.get().with("ow_stock", OwRecordBean::class.java)
            .observe(this, Observer {
                val bean = DoubleUnitResponseBean().apply {
                    id = it?.assistantUnitId
                    unitId = it?.unitId
                    conversionRate = it?.stockUnitRate
                    // A missing conversion mode becomes -1 here, while the other unit values are
                    // passed on as null.
                    conversionMode = it?.conversionMode ?: -1
                    unitName = it?.stockUnitName
                }
                findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setDoubleUnitParamNullable(bean)
                fillData(it)
                snInfold = it?.snInfoId
                // The barcode watcher is taken off while the barcode text is set, so writing the
                // text does not start a new fuzzy search or lookup.
                findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).removeTextWatcherListener(
                    barcodeWatcher
                )
                findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).setEditTextContent(it?.barcode)
                findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(
                    barcodeWatcher
                )
                if (it != null) {
                    enableSerialNo = it.enableSerialNo
                }
            })
    }

    override fun title(): String {
        return "录入出库信息"
    }

    override fun getOptionMenu(): Int {
        return R.menu.ow_sub_table_menu
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_oware_sub_table_detail_barcode_v3
    }

    /**
     * Identity of the material currently shown; cleared by the material watcher on every text
     * change and by finishQuitOrGoon after a submit.
     */
    private var materialId: String? = null
    private var materialName: String? = null
    private var materialCode: String? = null
    /**
     * Defaults to 1, which fillData also uses when it is given no record; add sends this value.
     */
    private var stockStatus = 1
    private var warehousingId: String? = null
    private var storageLocationId: String? = null
    private var storageLocationName: String? = null
    private var storageLocationCode: String? = null
    /**
     * Set from the record's snInfoId and sent as the bean id in add.
     */
    private var snInfold: String? = null
    private var enableSerialNo: Int = 0

    /**
     * The popup type decides which field a picked row fills: 8 is the barcode popup and 4 the
     * material popup, matching the types given to showPopWindow by the two watchers; other types
     * are ignored.
     */
    override fun handleSelectItemMethod(data: OwRecordBean?) {
        when (saleQueryPopWindow?.getSaleType()) {
            8 -> {
                barcodeFill(data)
            }
            4 -> {
                materialFill(data)
            }
        }
    }

    /**
     * Sets up the screen: reads the primary record, hides the toolbar back control, prepares the
     * unit widget, focuses the barcode field and attaches the warehouse-unit callback.
     */
    override fun initData2() {
        initEditBean()
        hideBackButton()
        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).checkDoubleUnitWithOutFactoryConfig()
        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setWarehouseQtyTitle("仓库单位数量")
        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).contentEdittext.showSoftKeyBoard()
        // Each change of the warehouse-unit text either requests unit options for the current
        // material and opens the popup, or hides the popup when the text is empty.
        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setWarehouseUnitCallback(object :
            ResultCallback<String> {
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    // The id is read from the unit widget, which setMaterialId keeps in step with
                    // the material fields.
                    val materialId = findViewById<DoubleUnitInputViewV3>(R.id.double_unit).getMaterialId() ?: ""
                    if (TextUtils.isEmpty(materialId)) {
                        showToast("请选择正确的物料编码")
                    } else {
                        pricingUnitViewModel.queryAssistantUnitInfo(materialId, content)
                        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).showPopWindow(
                            content,
                            findViewById<DoubleUnitInputViewV3>(R.id.double_unit).warehouseUnitNameView,
                            2
                        )
                    }
                } else {
                    findViewById<DoubleUnitInputViewV3>(R.id.double_unit).hidePopWindow()
                }
            }
        })
    }
    /**
     * 初始化传递过来的数据
     */
    private fun initEditBean() {
        // The value is the JSON string given to start under the "extra" key.
        val bundle = intent.getStringExtra("extra")
        if (bundle?.isNotEmpty() == true) {
        }
        editBean = JsonUtil.jsonToBean(bundle, OwPrimaryEditBean::class.java)
    }

    /**
     * With the toolbar back control hidden, leaving goes through onBackPressed or the finish menu
     * item, both of which ask for confirmation.
     */
    private fun hideBackButton() {
        getToobalView().findViewById<AppCompatImageView>(R.id.frame_base_back_iv).visibility = View.GONE
        getToobalView().findViewById<TextView>(R.id.toolbar_back_desc).visibility = View.GONE
    }

    /**
     * Clears the material and location state, the unit widget and every input under ow_tc_ll, then
     * finishes only if quit is true.
     */
    private fun finishQuitOrGoon(quit: Boolean) {
        materialId = null
        materialName = null
        materialCode = null
        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setMaterialId(null)
        magicBarcode()
        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()
        warehousingId = null
        storageLocationId = null
        storageLocationName = null
        storageLocationCode = null
        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.ow_tc_ll))
        if (quit) {
            finish()
        }
    }
    /**
     * True when a submit may start; add sets it false just before submitting, and success, onError
     * and onFilter set it back to true.
     */
    private var doubleClickFlag = true
    /**
     * Set by the submit button just before add, and read only after a successful create.
     */
    private var quitFlag = false
    @BusEvent(eventKey = "PdaStockOtherOutSuccess")
    private fun afterSubmitSuccess() {
        showToast("出库成功")
        // After the first success every later submit sends state 1 instead of the initial 0.
        pdaState = 1
        finishQuitOrGoon(quitFlag)
    }

    /**
     * Checks the quantity, collects widget and field values into an OwSubEditBean and submits it
     * with the primary record. Validation failures return before doubleClickFlag changes, so the
     * user can correct and resubmit.
     */
    private fun add() {
        val qty = findViewById<DoubleUnitInputViewV3>(R.id.double_unit).qty
        if (qty.isNullOrEmpty()) {
            showToast("数量为空")
            return
        }
        // compareTo ignores scale, so "0.00" counts as zero and is rejected, as is "-1"; "0.5"
        // passes.
        if (BigDecimal(qty).compareTo(BigDecimal.ZERO) <= 0) {
            showToast("数量不能小于0")
            return
        }
        // Arguments are positional, so their order must follow the OwSubEditBean constructor; a
        // missing material, location or warehouse id is sent as an empty string.
        val bean = OwSubEditBean(
            materialId ?: "",
            findViewById<SaleOutDetailItemView>(R.id.ow_material_spec).contentMsg?.toString(),
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).editText,
            findViewById<SaleOutDetailItemView>(R.id.ow_batch_no).contentMsg?.toString(),
            findViewById<SaleOutDetailItemView>(R.id.ow_mto).contentMsg?.toString(),
            findViewById<SaleOutDetailItemView>(R.id.ow_pre_batch_no).contentMsg?.toString(),
            findViewById<SaleOutDetailItemView>(R.id.ow_pre_identify).contentMsg?.toString(),
            qty,
            findViewById<SaleOutDetailItemView>(R.id.ow_sequence).contentMsg?.toString(),
            stockStatus,
            storageLocationId ?: "",
            warehousingId ?: "",
            primaryTableId,
            boxNo, lpn, cardNo, processNo
        )

        // The unit widget supplies the stock-unit quantity, conversion rate and assistant unit id,
        // which are set on the bean after construction.
        val warehouseQty = findViewById<DoubleUnitInputViewV3>(R.id.double_unit).warehouseQty
        val rate = findViewById<DoubleUnitInputViewV3>(R.id.double_unit).rate

        bean.assistantUnitId = findViewById<DoubleUnitInputViewV3>(R.id.double_unit).getDoubleId()
        bean.stockUnitQty = warehouseQty
        bean.stockUnitConversionRate = rate
        bean.serialNoPre = findViewById<SerialInputView>(R.id.sout_serial_number_sv).headText
        bean.startSerialno = findViewById<SerialInputView>(R.id.sout_serial_number_sv).firstNumberText
        bean.endSerialno = findViewById<SerialInputView>(R.id.sout_serial_number_sv).lastNumberText
        bean.id = snInfold


        // Closed before the call so a second tap cannot submit twice; it stays closed if editBean
        // is null, since nothing is submitted then.
        doubleClickFlag = false
        editBean?.let {
            viewModel.submitSubDetail(pdaState, it, bean)
        }
    }

    /**
     * 0 until the first successful create, then 1; passed to submitSubDetail.
     */
    private var pdaState = 0

    /**
     * Back asks for confirmation and finishes only when the dialog's confirm callback runs.
     */
    override fun onBackPressed() {
        RemindDialog.showCancelConfirmDialog(this) { _, _ ->
            finish()
        }
    }

    /**
     * A failed request reopens the submit buttons; onFilter below does the same.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        doubleClickFlag = true
    }

    override fun onFilter(code: String?, msg: String?) {
        super.onFilter(code, msg)
        doubleClickFlag = true
    }

    /**
     * The finish item shows the same confirmation as back; other items go to the base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_finish_sub_table_activity -> {
                RemindDialog.showCancelConfirmDialog(this) { _, _ ->
                    finish()
                }
                true
            }
            else -> {
                super.onMenuItemClick(item)
            }
        }
    }

    /**
     * Applies a picked barcode, or with no data the barcode text as typed or scanned, and queries
     * the stock record with the current material code and true as the third argument.
     */
    private fun barcodeFill(data: OwRecordBean? = null) {
        // The watcher is removed for the whole method and added back on both exits, so setting or
        // filtering the text cannot start it again.
        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).removeTextWatcherListener(barcodeWatcher)
        data?.let {
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).setEditTextContent(data.barcode)
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).setSelectionCur()
        }
        // The text is filtered before it is read, so the blank check and the query use the
        // filtered barcode.
        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).fillerContent()
        val barCode = findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).editText
        if (barCode.isNullOrEmpty()) {
            showToast(BusinessUtils.getBarCodeLabelUnMustString() + "为空")
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(barcodeWatcher)
            return
        }
        viewModel.queryStockRecord(barCode, materialCode, true)
        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(barcodeWatcher)
    }

    /**
     * Applies a picked material, taking its id from the row's id, or with no data uses the typed
     * code, then queries stock with the barcode text and false as the third argument.
     */
    private fun materialFill(data: OwRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.ow_material_code).removeTextWatcherListener(materialWatcher)
        data?.let {
            materialCode = data.materialCode
            materialId = it.id
            materialName = data.materialName
            findViewById<SaleOutDetailView>(R.id.ow_material_code).setEditTextContent(data.materialCode)
        }
        findViewById<SaleOutDetailView>(R.id.ow_material_code).fillerContent()
        val barCode = findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).editText
        // This local shadows the field: a picked row uses the code just stored, otherwise the
        // field text is read.
        val materialCode = if (data != null) this.materialCode else findViewById<SaleOutDetailView>(R.id.ow_material_code)?.editText
        // A blank code clears the material field, resets the barcode title, reattaches the watcher
        // and moves focus back for new input.
        if (materialCode.isNullOrEmpty()) {
            showToast("请输入物料编码")
            findViewById<SaleOutDetailView>(R.id.ow_material_code)?.clear()
            magicBarcode()
            findViewById<SaleOutDetailView>(R.id.ow_material_code)?.addTextWatcherListener(materialWatcher)
            findViewById<SaleOutDetailView>(R.id.ow_material_code)?.requestEditFocus()
            return
        }
        viewModel.queryStockRecord(barCode, materialCode, false)
        findViewById<SaleOutDetailView>(R.id.ow_material_code).addTextWatcherListener(materialWatcher)
    }

    /**
     * Any settled change to the material text first forgets the current material and clears the
     * barcode field, so a barcode never stays paired with a different material.
     */
    private val materialWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            materialId = null
            materialName = null
            materialCode = null
            findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).clear()
            // Clearing the field clears every displayed detail and the unit input and closes the
            // popup.
            if (content.isEmpty()) {
                fillData(null)
                findViewById<DoubleUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()
                hidePopWindow()
                return
            }

            // 扫码输入以换行结束，或由扫码键触发
            if (content.endsWith("\n") or content.endsWith("\r") or isScanKeyCode()) {
                // A scan ends in a line break or comes from the scan key; the two "or" calls are
                // not short-circuit, so isScanKeyCode runs on every change.
                ScanKeyCodeUtils.traceScan()
                reset()
                materialFill()
            } else {
                // Typed input clears the unit input, starts a fuzzy material search and opens the
                // popup as type 4.
                findViewById<DoubleUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.ow_material_code), 4)
                } else hidePopWindow()
            }
        }
    }

    /**
     * Unlike the material watcher, this does not clear the material state; typed text starts a
     * fuzzy barcode search shown as popup type 8, and a scan runs barcodeFill.
     */
    private val barcodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // 扫码输入以换行结束，或由扫码键触发
            if (content.endsWith("\n") or content.endsWith("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                reset()
                barcodeFill()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fuzzyBarcode(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.ow_barcode_sd), 8)
                } else hidePopWindow()
            }
        }
    }

    /**
     * Writes a record, or blanks for null, into the display widgets and state fields; the material
     * watcher is off while the material text is set. Unlike materialFillFromData, this keeps the
     * barcode field and sets stockStatus.
     */
    private fun fillData(data: OwRecordBean?) {
        findViewById<SaleOutDetailView>(R.id.ow_material_code).removeTextWatcherListener(materialWatcher)
        if (data == null) {
            findViewById<SaleOutDetailView>(R.id.ow_material_code).setContentMsg(null)
            findViewById<SaleOutDetailItemView>(R.id.ow_material_name).contentMsg = null
            findViewById<SaleOutDetailItemView>(R.id.ow_material_spec).contentMsg = null
            findViewById<SaleOutDetailItemView>(R.id.ow_storagelocation).contentMsg = null
            findViewById<SaleOutDetailItemView>(R.id.ow_out_warehouse).contentMsg = null
            findViewById<SaleOutDetailItemView>(R.id.ow_mto).contentMsg = null
            findViewById<SaleOutDetailItemView>(R.id.ow_batch_no).contentMsg = null
            findViewById<SaleOutDetailItemView>(R.id.ow_pre_batch_no).contentMsg = null
            findViewById<SaleOutDetailItemView>(R.id.ow_pre_identify).contentMsg = null
            findViewById<SaleOutDetailItemView>(R.id.ow_stock_status).contentMsg = null
            setSerialNum(null)
        } else {
            findViewById<SaleOutDetailView>(R.id.ow_material_code).setContentMsg(data.materialCode)
            findViewById<SaleOutDetailItemView>(R.id.ow_material_name).contentMsg = data.materialName
            findViewById<SaleOutDetailItemView>(R.id.ow_material_spec).contentMsg = data.materialSpec
            findViewById<SaleOutDetailItemView>(R.id.ow_storagelocation).contentMsg = data.storageLocationCode + "," + data.storageLocationName
            findViewById<SaleOutDetailItemView>(R.id.ow_out_warehouse).contentMsg = data.warehouseCode + "," + data.warehouseName
            findViewById<SaleOutDetailItemView>(R.id.ow_mto).contentMsg = data.mto
            findViewById<SaleOutDetailItemView>(R.id.ow_batch_no).contentMsg = data.batchNo
            findViewById<SaleOutDetailItemView>(R.id.ow_pre_batch_no).contentMsg = data.prepBatchNo
            findViewById<SaleOutDetailItemView>(R.id.ow_pre_identify).contentMsg = data.prepNo
            // Status 1 shows the available label; any other value shows the scrapped label.
            findViewById<SaleOutDetailItemView>(R.id.ow_stock_status).contentMsg = if (data.stockStatus == 1) "可用" else "报废"
            setSerialNum(data)
        }
        findViewById<SaleOutDetailView>(R.id.ow_material_code).addTextWatcherListener(materialWatcher)
        // Runs after the watcher is reattached; a null record resets the status to 1 and the ids
        // and codes to null.
        stockStatus = data?.stockStatus ?: 1
        materialId = data?.materialId
        materialName = data?.materialName
        materialCode = data?.materialCode
        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setMaterialId(materialId)
        magicBarcode(data?.barcodeType)
        storageLocationId = data?.storageLocationId
        storageLocationName = data?.storageLocationName
        storageLocationCode = data?.storageLocationCode
        warehousingId = data?.warehouseId
        boxNo = data?.boxNo
        cardNo = data?.cardNo
        processNo = data?.processNo
        lpn = data?.lpn
        // The quantity is set only from a record, so fillData(null) leaves the unit quantity
        // alone.
        data?.apply {
            findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setQty(this.qty)


        }
    }

    /**
     * Writes a looked-up record into the material and barcode text and the detail widgets, each
     * text field with its watcher removed. The record must be non-null: both callers pass only a
     * non-null record.
     */
    private fun materialFillFromData(data: OwRecordBean?) {
        findViewById<SaleOutDetailView>(R.id.ow_material_code).removeTextWatcherListener(materialWatcher)

        findViewById<SaleOutDetailView>(R.id.ow_material_code).setEditTextContent(data?.materialCode)
        findViewById<SaleOutDetailView>(R.id.ow_material_code).addTextWatcherListener(materialWatcher)
        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).removeTextWatcherListener(barcodeWatcher)
        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).setEditTextContent(data?.barcode)
        findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).addTextWatcherListener(barcodeWatcher)
        findViewById<SaleOutDetailItemView>(R.id.ow_out_warehouse).contentMsg = data?.warehouseCode + "," + data?.warehouseName
        findViewById<SaleOutDetailItemView>(R.id.ow_material_name).contentMsg = data?.materialName
        findViewById<SaleOutDetailItemView>(R.id.ow_material_spec).contentMsg = data?.materialSpec
        findViewById<SaleOutDetailItemView>(R.id.ow_storagelocation).contentMsg = data?.storageLocationCode + "," + data?.storageLocationName
        findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setQty(data!!.qty)

        findViewById<SaleOutDetailItemView>(R.id.ow_mto).contentMsg = data?.mto
        findViewById<SaleOutDetailItemView>(R.id.ow_batch_no).contentMsg = data?.batchNo
        findViewById<SaleOutDetailItemView>(R.id.ow_pre_batch_no).contentMsg = data?.prepBatchNo
        findViewById<SaleOutDetailItemView>(R.id.ow_pre_identify).contentMsg = data?.prepNo
        findViewById<SaleOutDetailItemView>(R.id.ow_stock_status).contentMsg = if (data?.stockStatus == 1) "可用" else "报废"
        setSerialNum(data)
    }

    /**
     * Missing serial parts are shown as empty strings, so null clears all three serial fields.
     */
    private fun setSerialNum(data: OwRecordBean?) {
        findViewById<SerialInputView>(R.id.sout_serial_number_sv).setHeadText(data?.serialNoPre
                ?: "").setFirstNumberText(data?.startSerialno
                ?: "").setLastNumberText(data?.endSerialno ?: "")

    }

    /**
     * Barcode type 2 gives the barcode field the material-code-barcode title; any other value,
     * including the -1 default and null, gives the plain barcode title.
     */
    private fun magicBarcode(type: Int? = -1) {
        if (type == 2) {
            findViewById<SaleOutDetailView?>(R.id.ow_barcode_sd)?.setHeadContent("物料编码条码")
        } else {
            findViewById<SaleOutDetailView?>(R.id.ow_barcode_sd)?.setHeadContent("条码")
        }
    }

    /**
     * Opens stock selection with three filters: barcode text, current storage location and a
     * material that is the given one or else the current material fields.
     */
    private fun toSelectStock(data: StockFilterDataBean? = null) {
        // Only the barcode text is set; the other two filter values are empty strings.
        val barcode = StockFilterDataBean(findViewById<SaleOutDetailView>(R.id.ow_barcode_sd).editText, "", "")
        val location = StockFilterDataBean(storageLocationId, storageLocationCode, storageLocationName)
        val material = data ?: StockFilterDataBean(materialId, materialCode, materialName)
        OwSelectStockActivityV3.start(this, barcode, location, material)
    }


    companion object {
        /**
         * Callers must pass the primary record as JSON; initEditBean reads it back from the
         * "extra" key.
         */
        fun start(context: Context, editBeanJson: String) {
            context.startActivity(Intent(context, OtherWareSubDetailBarcodeActivityV3::class.java).apply {
                putExtra("extra", editBeanJson)
            })
        }
    }


}
