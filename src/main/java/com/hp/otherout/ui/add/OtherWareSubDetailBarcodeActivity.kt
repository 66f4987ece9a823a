/*
 * Screen for entering one line of a stock outbound by barcode, whose fields are filled from the
 * record loaded for that barcode and then saved under the primary edit bean passed in as JSON. A
 * scanned barcode (text with a line break, or a scan key) goes through barcodeFill to
 * viewModel.loadRecordDetail, while typed text asks for a match list shown in a popup. The
 * recordState observer, the popup selection and the "ow_stock" bus event all end in fillData,
 * which writes the views and the id fields that add later reads. add validates the input, builds
 * an OwSubEditBean and calls saveEdit, and the editRecordState observer then runs
 * afterSubmitSuccess. doubleClickFlag, quitFlag and pdaState carry state between the button taps
 * and the save response.
 */
package com.hp.otherout.ui.add

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Checkable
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
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.fennomex.lib.trace.BusEvent
import kotlinx.android.synthetic.main.activity_oware_sub_table_detail_barcode.*
import toast.ToastUtils

import java.math.BigDecimal

class OtherWareSubDetailBarcodeActivity : OtherWareHousingBaseActivity() {

    /**
     * The ids below are copied from the last loaded record in fillData and sent with the saved
     * line; add sends an empty string for any that are null.
     */
    private var materialId: String? = null
    private var storageLocationId: String? = null
    private var warehousingId: String? = null
    /**
     * Parsed from the "extra" intent string in initEditBean; add only calls saveEdit when this is
     * non-null.
     */
    private var editBean: OwPrimaryEditBean? = null
    /**
     * Null for the first save; set from the id in the save response, so later saves from this
     * screen carry it.
     */
    private var primaryTableId: String? = null
    //条码状态 1可用，其他：报废
    private var stockStatus = 1

    /**
     * Copied from the loaded record and passed unchanged into the saved line.
     */
    private var boxNo: String? = null
    private var cardNo: String? = null
    private var lpn: String? = null
    private var processNo: String? = null

    //默认关闭，1-开启 0-关闭
    private var enableSerialNo: Int = 0
    /**
     * snInfoId of the loaded record, sent as the id of the saved line.
     */
    private var snInfold: String? = null
    /**
     * True when a save may start. add clears it just before saveEdit, and the save observer,
     * onError and onFilter set it back, so taps while a save is pending do nothing.
     */
    private var doubleClickFlag = true
    /**
     * Set by whichever finish button was tapped, before add runs; afterSubmitSuccess reads it to
     * choose between closing the screen and clearing it for the next line.
     */
    private var quitFlag = false

    /**
     * Passed to saveEdit: 0 until the first successful save, then 1 for every later save on this
     * screen.
     */
    private var pdaState = 0

    /**
     * Views are reached through the synthetic import of activity_oware_sub_table_detail_barcode,
     * so either layout must provide the same view ids.
     */
    override fun getLayoutId(): Int {
        return if(NewFunctionConfig.useBottomLayoutNewFun()){
            R.layout.activity_oware_sub_table_detail_barcode_new
        } else {
            R.layout.activity_oware_sub_table_detail_barcode
        }
    }

    override fun getOptionMenu(): Int {
        return R.menu.ow_sub_table_menu
    }

    /**
     * The edit bean is parsed first, so it is ready before any save; the keyboard opens on the
     * barcode field so input can start at once.
     */
    override fun initData2() {
        initEditBean()
        hideBackButton()
        double_unit.checkDoubleUnit()
        ow_barcode_sd.contentEdittext.showSoftKeyBoard()
        ow_barcode_sd.apply {
            setHeadContent(BusinessUtils.getBarCodeLabelString())
        }


    }

    override fun title(): String {
        return "录入出库信息"
    }

    /**
     * With the toolbar back icon and text hidden, leaving goes through onBackPressed or the menu
     * item, and both ask for confirmation first.
     */
    private fun hideBackButton() {
        getToobalView().findViewById<AppCompatImageView>(R.id.frame_base_back_iv).visibility = View.GONE
        getToobalView().findViewById<TextView>(R.id.toolbar_back_desc).visibility = View.GONE
    }


    /**
     * Three cases: empty text clears the form; text holding a line break, or arriving by scan key,
     * runs an exact lookup; any other text asks for a match list. For example, "ABC\n" from a
     * scanner is looked up directly, while typing "ABC" opens the popup.
     */
    private val barcodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            when {
                content.isEmpty() -> {
                    hidePopWindow()
                    fillData(null)
                    double_unit.clearDoubleUnitContent()
                }
                content.contains("\n") or content.contains("\r") or isScanKeyCode() -> {
                    ScanKeyCodeUtils.traceScan()
                    // The label makes the call go to the activity's reset.
                    this@OtherWareSubDetailBarcodeActivity.reset()
                    barcodeFill()
                }
                else -> {
                    // Fields from an earlier record are cleared so they cannot be saved with a
                    // half-typed barcode.
                    fillData(null)
                    double_unit.clearDoubleUnitContent()
                    if (content.isNotEmpty()) {
                        viewModel.loadRecordDetailList(content)
                        // 8: barcode query type of the popup
                        showPopWindow(content, ow_barcode_sd, 8)
                    } else {
                        hidePopWindow()
                    }

                }
            }
        }

    }

    /**
     * bean is the row picked in the popup, or null after a scan. The watcher is removed while the
     * text is set, so that programmatic change does not start another lookup, and it is added back
     * on both exits.
     */
    private fun barcodeFill(bean: OwRecordBean? = null) {
        ow_barcode_sd.removeTextWatcherListener(barcodeWatcher)
        bean?.let {
            ow_barcode_sd.setEditTextContent(bean.barcode)
            ow_barcode_sd.setSelectionCur()
        }
        ow_barcode_sd.fillerContent()
        val editText = ow_barcode_sd.editText
        if (editText.isNullOrEmpty()) {
            showToast("${BusinessUtils.getBarCodeLabelUnMustString()}为空")
            ow_barcode_sd.addTextWatcherListener(barcodeWatcher)
            return
        }
        viewModel.loadRecordDetail(editText)
        ow_barcode_sd.addTextWatcherListener(barcodeWatcher)
    }

    /**
     * A null bean clears every view, resets stockStatus to 1 and sets all ids to null. The
     * quantity is only written for a non-null bean, so callers that clear also clear double_unit
     * themselves.
     */
    private fun fillData(bean: OwRecordBean?) {
        if (null == bean) {
            ow_material_code.contentMsg = null
            ow_material_name.contentMsg = null
            ow_material_spec.contentMsg = null
            ow_storagelocation.contentMsg = null
            ow_out_warehouse.contentMsg = null
            ow_mto.contentMsg = null
            ow_batch_no.contentMsg = null
            ow_pre_batch_no.contentMsg = null
            ow_pre_identify.contentMsg = null
            ow_stock_status.contentMsg = null
            setSerialNum(null)
        } else {
            ow_material_code.contentMsg = bean.materialCode
            ow_material_name.contentMsg = bean.materialName
            ow_material_spec.contentMsg = bean.materialSpec
            // Location and warehouse are shown as "code,name", for example "A01,Shelf A".
            ow_storagelocation.contentMsg =
                "${bean.storageLocationCode},${bean.storageLocationName}"
            ow_out_warehouse.contentMsg =
                "${bean.warehouseCode},${bean.warehouseName}"
            ow_mto.contentMsg = bean.mto
            ow_batch_no.contentMsg = bean.batchNo
            ow_pre_batch_no.contentMsg = bean.prepBatchNo
            ow_pre_identify.contentMsg = bean.prepNo
            // Any status other than 1 is shown as scrap, for example 2.
            ow_stock_status.contentMsg = if (bean.stockStatus == 1) "可用" else "报废"
            setSerialNum(bean)

        }
        stockStatus = if (bean == null) 1 else bean.stockStatus
        materialId = bean?.materialId
        double_unit.setMaterialId(materialId)
        storageLocationId = bean?.storageLocationId
        warehousingId = bean?.warehouseId
        boxNo = bean?.boxNo
        cardNo = bean?.cardNo
        processNo = bean?.processNo
        lpn = bean?.lpn
        bean?.run {
            double_unit.setQty(qty)
        }
    }


    /**
     * The JSON travels under the key "extra", which initEditBean reads back.
     */
    companion object {
        fun start(context: Context, editBeanJson: String) {
            Intent(context, OtherWareSubDetailBarcodeActivity::class.java).apply {
                putExtra("extra", editBeanJson)
                context.startActivity(this)
            }
        }
    }

    /**
     * Checks run in this order: barcode, quantity, serial-number range, then warehouse-unit
     * values; the first failure shows a toast and stops. A quantity of "0" is refused and "0.5"
     * passes. A non-numeric quantity throws from toBigDecimal, and the button handlers catch it.
     */
    fun add() {
        if (ow_barcode_sd.editText.isNullOrEmpty()) {
            showToast("${BusinessUtils.getBarCodeLabelUnMustString()}为空")
            return
        }
        val qty = double_unit.qty
        if (qty.isNullOrEmpty()) {
            showToast("数量为空")
            return
        } else if (qty.toBigDecimal() <= BigDecimal.ZERO) {
            showToast("数量不能小于0")
            return
        }
        // Serial fields are required only when the system setting is non-zero and the loaded
        // record has enableSerialNo of 1.
        if (AppConfig.getSystemConfig().enableSerialNumberManagement != 0 && enableSerialNo == 1) {
            if (sout_serial_number_sv.getHeadText().isNullOrEmpty()){
                showToast("请输入序列号前缀")
                return
            }
            if (sout_serial_number_sv.getFirstNumberText().isNullOrEmpty()){
                showToast("请输入序列号起始流水号")
                return
            }
            if (sout_serial_number_sv.getLastNumberText().isNullOrEmpty()){
                showToast("请输入序列号终止流水号")
                return
            }
        }

        // The bean is built before the warehouse-unit checks, and a return inside run leaves add
        // without saving.
        OwSubEditBean(
            materialId = materialId ?: "",
            materialSpec = ow_material_spec.contentMsg?.toString(),
            barcode = ow_barcode_sd.editText,
            batchNo = ow_batch_no.contentMsg?.toString(),
            mto = ow_mto.contentMsg?.toString(),
            prepBatchNo = ow_pre_batch_no.contentMsg?.toString(),
            prepNo = ow_pre_identify.contentMsg?.toString(),
            qty = qty,
            sequenceNo = ow_sequence.contentMsg?.toString(),
            stockStatus = stockStatus,
            storageLocationId = storageLocationId ?: "",
            warehouseId = warehousingId ?: "",
            primaryTableId = primaryTableId,
            boxNo = boxNo,
            lpn = lpn,
            cardNo = cardNo,
            processNo = processNo,
        ).run {
            // When the warehouse assistant unit is on, its quantity must be above zero and a
            // conversion rate must be present before they are copied in.
            if (DoubleUnitUtil.isOpenWareAssistantUnit()){
                if (double_unit.warehouseQty.isNullOrEmpty()) {
                    showToast("仓库单位数量为空")
                    return
                } else if (!double_unit.isWarehouseQtyBigThenZero()) {
                    showToast("仓库单位数量必须大于0")
                    return
                }
                if (double_unit.rate.isNullOrEmpty()) {
                    showToast("换算率为空")
                    return
                }
                this.assistantUnitId = double_unit.getDoubleId()
                this.stockUnitQty = double_unit.warehouseQty
                this.stockUnitConversionRate = double_unit.rate
            }
            // The serial fields are copied even when serial management is off; setSerialNum then
            // leaves them empty or holding the record's values.
            serialNoPre = sout_serial_number_sv.getHeadText()
            startSerialno = sout_serial_number_sv.getFirstNumberText()
            endSerialno = sout_serial_number_sv.getLastNumberText()
            id = snInfold
            // Cleared only after every check has passed, so a refused input leaves the buttons
            // usable.
            doubleClickFlag = false
            editBean?.let {
                viewModel.saveEdit(pdaState, it, this)
            }

        }

    }

    private fun initEditBean() {
        val editJson = intent.getStringExtra("extra")
        editJson?.length
        editBean = JsonUtil.fromJson(editJson, OwPrimaryEditBean::class.java)
    }

    /**
     * Back asks for confirmation and only finishes when it is confirmed.
     */
    override fun onBackPressed() {
        RemindDialog.showCancelConfirmDialog(this) { _, _ -> finish() }
    }

    /**
     * Wires the three view-model results: the match list for the popup, the single record for a
     * barcode, and the save response.
     */
    override fun inject() {
        viewModel.recordDetailList.observe(this, loadObserver({
            // An empty list counts as no match, while null and non-empty lists go to the popup.
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.recordState.observe(this, loadObserver({
                it?.let {
                    // State 2 opens stock selection for this barcode instead of filling the form;
                    // the chosen record comes back through the "ow_stock" bus event.
                    if (it.stockAccountState == 2) {
                        OwSelectStockActivity.start(
                            this,
                            barCode = ow_barcode_sd.editText
                        )
                    } else {
                        // The first assistant unit, or null when the list is empty, is set before
                        // fillData writes the material id and quantity into double_unit.
                        double_unit.setDoubleUnitParam(it.materialAssistantUnitList?.run {
                            if (this.isNotEmpty()) this[0] else null
                        })
                        fillData(it)
                        snInfold = it.snInfoId
                        enableSerialNo = it.enableSerialNo
                    }
                }
            }, false))
        viewModel.editRecordState.observe(this, loadObserver({
            doubleClickFlag = true
            primaryTableId = it?.id
            afterSubmitSuccess()
        }, true))

    }

    /**
     * Only popups opened with type 8, the barcode query from the watcher, lead to barcodeFill.
     */
    override fun handleSelectItemMethod(bean: OwRecordBean?) {
        if(saleQueryPopWindow?.saleType == 8){
            barcodeFill(bean)
        }
    }


    /**
     * Re-enables saving after a failed request, so the user can retry.
     */
    override fun onError(type: String?, message: String?) {
        super.onError(type,message)
        doubleClickFlag = true
    }

    override fun onFilter(typee: String?, message: String?) {
        super.onFilter(typee, message)
        doubleClickFlag = true
    }

    /**
     * Clears the material and location ids, the assistant-unit input and the views under ow_tc_ll.
     * It finishes only when quit is true, otherwise the screen stays open for the next line.
     */
    private fun finishQuitOrGoon(quit: Boolean) {
        materialId = null
        double_unit.run{
            setMaterialId(null)
            clearDoubleUnitContent()
        }
        storageLocationId = null
        warehousingId = null
        ClearContentUtil.clearViewContentIml(ow_tc_ll)
        if (quit) {
            finish()
        }
    }

    /**
     * The finish item confirms like the back key; other items go to the base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.menu_finish_sub_table_activity) {
            RemindDialog.showCancelConfirmDialog(this) { _, _ -> finish() }
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * The two finish buttons share one flow and differ only in quitFlag. A tap counts when more
     * than 1000 ms have passed since the last counted tap, or when the button is Checkable: taps
     * at 0 ms and 600 ms count once, while a further tap at 1200 ms counts again.
     */
    override fun initListener(){
        ow_barcode_sd.addTextWatcherListener(barcodeWatcher)

        val serviceCode = "PdaStockOtherOut"
        val operateCode = "submit"

        // single click guard with permission check
        val finishAndQuitButton: Button = ow_finish_and_quit
        // Fails with a report and an exception if either permission code is empty.
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            ErrorReporter.report("权限配置失败", "serviceCode:$serviceCode", "operateCode:$operateCode", "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        finishAndQuitButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log("singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${finishAndQuitButton.getLastClickTime()},${finishAndQuitButton is Checkable}")
            if (currentTimeMillis - finishAndQuitButton.getLastClickTime() > 1000L || finishAndQuitButton is Checkable) {
                finishAndQuitButton.setLastClickTime(currentTimeMillis)
                LogUtil.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
                if (AppConfig.hasPermission(serviceCode, operateCode)) {
                    // Set before add so that afterSubmitSuccess, run later from the save observer,
                    // knows this button closes the screen.
                    quitFlag = true
                    if (doubleClickFlag) {
                        try {
                            add()
                        } catch (e: Exception) {

                        }
                    }
                } else {
                    ToastUtils.show(finishAndQuitButton.context, "您没有该操作的权限，请重新登录或联系管理员")
                }
                LogUtil.log("singleClick 1",
                    "singleClick:${finishAndQuitButton.getLastClickTime()}---${finishAndQuitButton.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
            }
        }

        // Same flow as the button above, but quitFlag is false, so after a successful save the
        // form is cleared and the screen stays open.
        val finishAndGoonButton: Button = ow_finish_and_goon
        if (TextUtils.isEmpty(serviceCode) || TextUtils.isEmpty(operateCode)) {
            ErrorReporter.report("权限配置失败", "serviceCode:$serviceCode", "operateCode:$operateCode", "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        finishAndGoonButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.log("singleClick 1",
                "OnClick--currentTimeMilles:$currentTimeMillis,lastClickTime:${finishAndGoonButton.getLastClickTime()},${finishAndGoonButton is Checkable}")
            if (currentTimeMillis - finishAndGoonButton.getLastClickTime() > 1000L || finishAndGoonButton is Checkable) {
                finishAndGoonButton.setLastClickTime(currentTimeMillis)
                LogUtil.log("permissionSingleClick 3", "serviceCode:$serviceCode,operateCode:$operateCode")
                if (AppConfig.hasPermission(serviceCode, operateCode)) {
                    quitFlag = false
                    if (doubleClickFlag) {
                        try {
                            add()
                        } catch (e: Exception) {

                        }
                    }
                } else {
                    ToastUtils.show(finishAndGoonButton.context, "您没有该操作的权限，请重新登录或联系管理员")
                }
                LogUtil.log("singleClick 1",
                    "singleClick:${finishAndGoonButton.getLastClickTime()}---${finishAndGoonButton.getTag(R.id.TAG_SINGLE_CLICK_ID).toString()}")
            }
        }

        // The current barcode, when there is one, is passed on to the stock selection screen.
        ow_tv_choose_stock.setOnClickListener {
            ow_barcode_sd.editText.let {
                if (it.isNullOrEmpty()) {
                    OwSelectStockActivity.start(this)
                } else {
                    OwSelectStockActivity.start(this, barCode = it)
                }
            }

        }

        // A record chosen on the stock screen fills the form like a barcode lookup. The barcode
        // text is set with the watcher removed, so no new lookup starts.
        LiveDataBus.get().with("ow_stock", OwRecordBean::class.java).observe(this, Observer {
            double_unit.setDoubleUnitParam(it.materialAssistantUnitList?.run {
                if (this.isNotEmpty()) this[0] else null
            })
            fillData(it)
            snInfold = it.snInfoId
            ow_barcode_sd.removeTextWatcherListener(barcodeWatcher)
            ow_barcode_sd.setEditTextContent(it.barcode)
            ow_barcode_sd.addTextWatcherListener(barcodeWatcher)
            enableSerialNo = it.enableSerialNo
        })
    }

    /**
     * Runs after each successful save: later saves use pdaState 1, and the screen closes or clears
     * depending on the button used.
     */
    @BusEvent(eventKey = "PdaStockOtherOutSuccess")
    private fun afterSubmitSuccess() {
        showToast("出库成功")
        pdaState = 1
        finishQuitOrGoon(quitFlag)
    }

    /**
     * Whether the serial section shows depends only on the system setting; its fields take the
     * record's prefix and range, or empty strings for a null record.
     */
    private fun setSerialNum(bean: OwRecordBean?) {
        if (AppConfig.getSystemConfig().enableSerialNumberManagement == 0) {
            sout_serial_number_sv.visibility = View.GONE
        } else {
            sout_serial_number_sv.visibility = View.VISIBLE
        }
        sout_serial_number_sv.let { it ->
            it.setHeadText(bean?.serialNoPre ?: "")
                .setFirstNumberText(bean?.startSerialno ?: "")
                .setLastNumberText(bean?.endSerialno ?: "")
        }

    }

}
