/*
 * Runs a production warehousing entry screen: the user scans or types a flow card number and a
 * storage location, the view model looks each one up, and the result callbacks fill the form and
 * keep the resolved ids in fields. Text watchers split scanned input, which triggers an exact
 * lookup through cardNoFill or locationFill, from typed input, which clears the resolved ids and
 * opens a fuzzy-search popup. The observers registered in inject route each lookup result to a
 * callback that fills the form and sets the ids. createAddBean reads cardId,
 * currentStorageLocationId, snInfoId and the serial flags, so a card and a location must be
 * resolved before submit succeeds. After a successful save, afterSubmitSuccess clears the form for
 * the next card.
 */
package com.hp.pelteza.ui.add

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import toast.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.models.StorageLocByMaterialIdBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.SerialRuleMng
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.hp.pelteza.R
import com.hp.pelteza.models.PwEditBean
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.hp.pelteza.ui.record.PwRecordListActivity
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Registered with ARouter under this path, so other modules can open the screen by its route
 * string.
 */
@Route(path = "/productWarehouse/bill/page")
class PwActivity : PwBaseActivity() {

    /**
     * Set by the location lookup or by the material's default location and passed to saveRecord
     * beside the bean; typing in the location field clears it.
     */
    private var warehouseId: String? = null
    /**
     * Comes from the looked-up card; it drives the default location query and goes into the saved
     * bean.
     */
    private var materialId: String? = null
    /**
     * Id of the resolved flow card; createAddBean refuses to submit while it is null or empty, so
     * text in the card field alone is not enough.
     */
    private var cardId: String? = null
    /**
     * Serial info id of the resolved card; it is required only when the material is serial-managed
     * and no new serial range is being entered.
     */
    private var snInfoId: String? = null
    /**
     * Set to true by checkSerialState only when the card record carries a serial prefix.
     */
    private var isMaterialSupportSerial = false
    /**
     * True when the card's serial info is used up; the user must then type a new range into
     * pw_serial_number_sd instead of reusing snInfoId.
     */
    private var isNewSerial = false
    /**
     * Resolved storage location id, the key that PwEditBean.Builder is built with; it is cleared
     * whenever the location text is edited by hand.
     */
    private var currentStorageLocationId: String? = null
    /**
     * Marks that the current location came from a scan, so afterSubmitSuccess can log a scan
     * submit; typing, empty() and the default location callback reset it.
     */
    private var locationScanContent = false

    /**
     * Created lazily and used only for the query of default storage locations by material, started
     * in callbackCardNo and observed in inject.
     */
    private val commonVm: CommonViewModel by lazy {
        ViewModelProviders.of(
            this,
            CommonModelFactory(this)
        ).get(
            CommonViewModel::class.java
        )
    }

    /**
     * 流转卡编号监听
     */
    private val cardNoTextWatcher = object : SearchBaseTextWatcher() {
        // Scanner input ends with a newline or carriage return, or is flagged by the scan key, and
        // gets an exact lookup. Any other edit means the text no longer matches the resolved card,
        // so the ids and the form are wiped first. For example, typing "PC0" calls
        // loadScanList("PC0") and opens popup type 1.
        override fun afterTextNoChanged(afterText: String) {
            if (afterText.contains("\n") or afterText.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                cardNoFill()
                reset()
            } else {
                materialId = null
                cardId = null
                snInfoId = null
                val doubleView = findViewById<DoubleUnitInputView>(R.id.double_unit)
                doubleView.setMaterialId(null)
                doubleView.clearDoubleUnitContent()
                // With a null record, fillData blanks every detail field and checkSerialState
                // resets both serial flags.
                fillData(null)
                if (afterText.isNotEmpty()) {
                    viewModel.loadScanList(afterText)
                    val fmv = findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)
                    // Popup type 1 is the card popup; a pick from it comes back through
                    // handleSelectItemMethod to cardNoFill.
                    showPopWindow(afterText, fmv, 1)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * 库位监听
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(afterText: String) {
            if (afterText.contains("\n") or afterText.contains("\r") or isScanKeyCode()) {
                // Set before locationFill so that a later successful submit is traced as a scan
                // submit.
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                // A hand edit invalidates the previously resolved warehouse and location until a
                // new lookup or popup pick resolves them again.
                locationScanContent = false
                warehouseId = null
                currentStorageLocationId = null
                if (afterText.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(afterText)
                    val fmv = findViewById<SaleOutDetailView>(R.id.pw_tc_location_sd)
                    // Popup type 3 is the location popup; a pick from it is routed to
                    // locationFill.
                    showPopWindow(afterText, fmv, 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Resets the location state and the quantity input and clears every view inside pw_tc_ll, then
     * puts focus on the card field for the next scan.
     */
    fun empty() {
        currentStorageLocationId = null
        warehouseId = null
        locationScanContent = false
        val doubleUnit = findViewById<DoubleUnitInputView>(R.id.double_unit)
        doubleUnit.setMaterialId(null)
        doubleUnit.clearDoubleUnitContent()
        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.pw_tc_ll))
        findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).requestEditFocus()
    }

    /**
     * createAddBean shows its own toast and returns null on any failed check, so only a complete
     * bean is saved; success arrives through saveState.
     */
    fun submit() {
        val createAddBean = createAddBean()
        if (createAddBean != null)
            viewModel.saveRecord(createAddBean, warehouseId)
    }

    /**
     * 流转卡编号手输填充,id可能为null
     */
    fun cardNoFill(model: PwRecordBean? = null) {
        val pfv = findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)
        // The watcher is detached while the text is set here, so the change in code is not taken
        // for manual typing, which would wipe the ids and reopen the popup; it is re-attached on
        // both exit paths.
        pfv.removeTextWatcherListener(cardNoTextWatcher)
        // Present only for a popup pick; on a scan the text already in the field is used.
        model?.apply {
            pfv.setEditTextContent(cardNo)
        }
        pfv.fillerContent()
        val cardNo = pfv.editText
        if (cardNo.isNullOrEmpty()) {
            showToast("请输入流转卡编号")
            pfv.addTextWatcherListener(cardNoTextWatcher)
            return
        }
        // The answer arrives through the recordState observer: callbackCardNo on success, or the
        // error lambda that clears the card ids.
        viewModel.recordState(cardNo)
        pfv.addTextWatcherListener(cardNoTextWatcher)
    }

    /**
     * 库位手输填充,id可能为null
     */
    fun locationFill(model: PwRecordBean? = null) {
        val pfv = findViewById<SaleOutDetailView>(R.id.pw_tc_location_sd)
        // Detached for the same reason as in cardNoFill, so writing the formatted code and name
        // does not clear the location ids.
        pfv.removeTextWatcherListener(locationTextWatcher)
        model?.apply {
            pfv.setEditTextContent(
                getString(
                    R.string.lib_ll_place,
                    storageLocationCode,
                    storageLocationName
                )
            )
        }
        pfv.fillerContent()
        val code = pfv.editText
        if (code.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
        }
        // The lookup key is the text before the first comma, so "A01,Shelf 1" is looked up as
        // "A01"; the result is handled by the listState observer.
        val location = if (code!!.contains(",")) {
            code.split(",")[0]
        } else {
            code
        }
        viewModel.loadList(location)
        pfv.addTextWatcherListener(locationTextWatcher)
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns null: card text,
     * resolved cardId, location text, resolved location id, quantity present and above zero, then
     * serial data. Assistant unit data is checked only when the warehouse assistant unit is
     * enabled.
     */
    private fun createAddBean(): PwEditBean? {
        val pwBillNo = findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).editText
        val doubleView = findViewById<DoubleUnitInputView>(R.id.double_unit)
        val qty = doubleView.getQty() //入库数量

        val storeLocation = findViewById<SaleOutDetailView>(R.id.pw_tc_location_sd).editText

        if (TextUtils.isEmpty(pwBillNo)) {
            showToast("请输入流转卡编号")
            return null
        }

        if (cardId.isNullOrEmpty()) {
            showToast("请输入正确的流转卡编号")
            return null
        }

        if (TextUtils.isEmpty(storeLocation)) {
            showToast("请输入入库库位")
            return null
        }

        if (currentStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的库位")
            return null
        }

        if (TextUtils.isEmpty(qty)) {
            showToast("请输入入库数量")
            return null
        }
        // compareTo ignores scale, so "0.00" is rejected like "0", while "0.5" passes.
        if (BigDecimal(qty).compareTo(BigDecimal.ZERO) <= 0) {
            showToast("入库数量必须大于0")
            return null
        }

        // A serial material needs the card's serial info id unless a new serial range is entered.
        if (isMaterialSupportSerial && !isNewSerial) {
            if (snInfoId.isNullOrEmpty()) {
                showToast("序列号id为空")
                return null
            }
        }

        // This reads the batch shown on screen, which fillData took from the card record.
        val batchNo =
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_batch_num_sv)!!.contentMsg?.toString() //批次号

        val builder = PwEditBean.Builder(currentStorageLocationId).apply {
            flowCardId(cardId)
                .stockQty(qty)
                .batchNo(batchNo)
                .cardKind(1)
                .materialId(materialId)
        }

        // When assistant units are on, the warehouse unit quantity must be present and above zero
        // and a conversion rate must exist before the unit id, rate and quantity are added.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val warehouseQty = doubleView.getWarehouseQty()
            if (warehouseQty.isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return null
            }

            if (!doubleView.isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }

            val rate = doubleView.getRate()
            if (rate.isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            builder.assistantUnitId(doubleView.getDoubleId())
                .stockUnitConversionRate(doubleView.getRate())
                .stockUnitQty(doubleView.getWarehouseQty())

        }

        // A serial material uses either the card's existing serial info id or the new prefix with
        // a start and end number typed by the user.
        if (isMaterialSupportSerial) {
            if (!isNewSerial) {
                builder.snInfoId(snInfoId)
            } else {
                val serialInputView = findViewById<SerialInputView>(R.id.pw_serial_number_sd)
                val serialNumberHead = serialInputView.getHeadText()?.trim()?.toString()
                val startSerialno = serialInputView.getFirstNumberText()?.trim()?.toString()
                val endSerialno = serialInputView.getLastNumberText()?.trim()?.toString()
                if (serialNumberHead.isNullOrEmpty()) {
                    showToast("序列号头为空")
                    return null
                }

                if (startSerialno.isNullOrEmpty()) {
                    showToast("初始序列号段为空")
                    return null
                }

                if (endSerialno.isNullOrEmpty()) {
                    showToast("结束序列号段为空")
                    return null
                }

                // Decimal text such as "10.5" is rejected here, before toInt is applied to it.
                if (startSerialno.contains(".")) {
                    showToast("初始序列号必须为整数")
                    return null
                }

                if (endSerialno.contains(".")) {
                    showToast("结束序列号必须为整数")
                    return null
                }

                if (startSerialno.toInt() < 0) {
                    showToast("初始序列号必须大于等于0")
                    return null
                }

                if (endSerialno.toInt() <= 0) {
                    showToast("结束序列号必须大于0")
                    return null
                }

                // A start of 5 with an end of 3 is rejected; start 7 with end 7 passes as a single
                // serial, while start 0 with end 0 was already stopped by the end > 0 check.
                if (startSerialno.toInt() > endSerialno.toInt()) {
                    showToast("结束序列号必须大于初始序列号")
                    return null
                }

                builder.serialNoPre(serialNumberHead).startSerialno(startSerialno).endSerialno(endSerialno)
            }
        }

        return builder.build()
    }

    /**
     * 流转卡编号查出id,填充入库数量
     */
    private val callbackCardNo: (PwRecordBean?) -> Unit = {
        reset()
        cardId = it?.id
        snInfoId = it?.snInfoId
        materialId = it?.materialId
        val doubleView = findViewById<DoubleUnitInputView>(R.id.double_unit)
        doubleView.setMaterialId(it?.materialId)
        doubleView.setDoubleUnitParam(it?.materialAssistantUnitList?.firstOrNull())
        fillData(it)
        if (!materialId.isNullOrEmpty()) {
            // Asks for the material's configured storage location; callbackQueryStorageLocation
            // then fills the location field and ids, so a scanned card often needs no location
            // input.
            commonVm.queryStorageLocByMaterialId(materialId!!)
        }
        findViewById<SaleOutDetailView>(R.id.pw_tc_location_sd).requestEditFocus()
    }

    /**
     * 通过物料Id查询的库位配置
     */
    private val callbackQueryStorageLocation: (ArrayList<StorageLocByMaterialIdBean>?) -> Unit = {
        locationScanContent = false
        if (it != null && it.isNotEmpty()) {
            // Only the first configured location is used; a null or empty list leaves the location
            // field and ids as they were.
            val slv = findViewById<SaleOutDetailView>(R.id.pw_tc_location_sd)
            // Detached so that writing the name does not fire the typing branch, which would clear
            // the ids set just below.
            slv.removeTextWatcherListener(locationTextWatcher)
            slv.setEditTextContent(it[0].storageLocationName)
            slv.addTextWatcherListener(locationTextWatcher)
            warehouseId = it[0].warehouseId
            currentStorageLocationId = it[0].storageLocationId
        }
    }

    /**
     * Picks the serial mode and which serial view shows. With serial management off, both views
     * hide and it returns before the flags change. A null record resets both flags and shows the
     * display view. A record without a prefix is not serial and hides both views. A record with a
     * prefix is serial: when its serial info is used up, the input view shows with a generated
     * head, otherwise the card's range shows in the display view.
     */
    private fun checkSerialState(model: PwRecordBean?) {
        val factoryConfig = AppConfigHolder.factoryConfig()
        if (factoryConfig!!.enableSerialNumberManagement == 0) {
            findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility =
                    View.GONE
            findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility =
                    View.GONE
            return
        }
        if (model == null) {
            isNewSerial = false
            isMaterialSupportSerial = false
            findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility =
                    View.GONE
            findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility =
                    View.VISIBLE
            return
        }

        if (model.serialNoPre.isNullOrEmpty()) {
            isMaterialSupportSerial = false
            findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility =
                    View.GONE
            findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility =
                    View.GONE
            return
        } else {
            isMaterialSupportSerial = true
        }
        val stockQtyDiff = model.finishQty - model.waitStockQty
        val start = model.startSerialno?.let { BigDecimal(it) } ?: BigDecimal.ZERO
        val end = model.endSerialno?.let { BigDecimal(it) } ?: BigDecimal.ZERO
        val serialCount = end - start + BigDecimal.ONE
        if (model.isSnInfoIsOver) {
            isNewSerial = true
            findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility =
                    View.VISIBLE
            findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility =
                    View.GONE
            generateSerialHead()
        } else {
            isNewSerial = false
            findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility =
                    View.GONE
            findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility =
                    View.VISIBLE
        }
    }

    /**
     * Serial state is settled first, then the card's waiting stock quantity is shown and also
     * placed as the default in the quantity input; a null record blanks every field.
     */
    private fun fillData(model: PwRecordBean?) {
        checkSerialState(model)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_to_outgo_num_sd).setContentMsg(
            model?.waitStockQty?.toString()
        )
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(model?.waitStockQty?.toString())
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_done_num_sv).setContentMsg(
            model?.finishQty?.toString()
        )
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pc_sv).setContentMsg(model?.materialCode)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pn_sv).setContentMsg(model?.materialName)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_spec_sv).setContentMsg(model?.materialSpec)
        findViewById<SaleOutDetailItemView>(R.id.pw_unit_sv).setContentMsg(model?.materialUnitName)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_batch_num_sv).setContentMsg(model?.batchNo)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_rbn_sv).setContentMsg(model?.prepBatchNo)
        findViewById<SerialInputView>(R.id.pw_serial_number_sv).setHeadText(model?.serialNoPre ?: "")
            .setFirstNumberText(model?.startSerialno ?: "")
            .setLastNumberText(model?.endSerialno ?: "")
    }

    private fun parseSerilHead(serialHead: String): Array<String?> {
        var index = -1
        for ((i, c) in serialHead.withIndex()) {
            if (c in '0'..'9') {
                index = i
                return arrayOf(serialHead.substring(0, index), serialHead.substring(index))
            }
        }
        return arrayOf(serialHead, null)
    }

    /**
     * The head is the rule's mark text followed by today's date, eight digits (yyyyMMdd) when
     * timeNumber is 1 and six digits (yyMMdd) otherwise.
     */
    private fun generateSerialHead() {
        val markContent = SerialRuleMng.serialRule?.markContent
        val patternStr = if (SerialRuleMng.serialRule?.timeNumber == 1) {
            "yyyyMMdd"
        } else {
            "yyMMdd"
        }
        val simpleDateFormat = SimpleDateFormat(patternStr)
        val timeContent = simpleDateFormat.format(Date())
        findViewById<SerialInputView>(R.id.pw_serial_number_sd).setHeadText("${markContent}${timeContent}")
    }

    /**
     * Called from the saveState observer after a save. It logs a trace event only for scanned
     * locations and then clears the form with empty().
     */
    @BusEvent(eventKey = "PpFlowCardStockSuccess")
    private fun afterSubmitSuccess() {
        if (locationScanContent) {
            TraceAgent.getInstance().onEvent("PpStockCard", "click", "ScanSubmit", "")
        }
        ToastUtils.show(this, "生产入库成功")
        empty()
    }


    /**
     * saleType 1 comes from the card popup and 3 from the location popup; any other value is
     * ignored.
     */
    override fun handleSelectItemMethod(bean: PwRecordBean?) {
        when (getSaleQueryPopWindow()?.saleType) {
            1 -> {
                cardNoFill(bean)
            }
            3 -> {
                locationFill(bean)
            }
        }
    }

    /**
     * Both serial views show whenever serial management is on; checkSerialState hides one of them
     * once a card is resolved.
     */
    override fun initData2() {
        findViewById<DoubleUnitInputView>(R.id.double_unit).also {
            it.setQtyTitle("*入库数量")
            it.checkDoubleUnit()
        }

        //是否开启序列号管理
        val factoryConfig = AppConfigHolder.factoryConfig()
        if (factoryConfig!!.enableSerialNumberManagement == 0) {
            findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility =
                    View.GONE
            findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility =
                    View.GONE
        } else {
            findViewById<SerialInputView>(R.id.pw_serial_number_sd).visibility =
                    View.VISIBLE
            findViewById<SerialInputView>(R.id.pw_serial_number_sv).visibility =
                    View.VISIBLE
        }
        // Opens the keyboard on the card field, the first input of the flow.
        showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).getContentEdittext())
    }

    override fun initListener() {
        findViewById<Button>(R.id.pw_tc_clear_btn).singleClick {
            empty()
        }

        // Submit runs only when the user holds the PpFlowCardStock submit permission.
        findViewById<Button>(R.id.pw_tc_submit_btn).permissionSingleClick("PpFlowCardStock", "submit") {
            submit()
        }

        // The watchers are attached once here; cardNoFill, locationFill and the default location
        // callback detach and re-attach them around their own writes.
        findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).addTextWatcherListener(
            cardNoTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pw_tc_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
    }

    override fun inject() {
        // An empty list shows the no-result state; a null or non-empty list goes to the popup.
        viewModel.scanListState.observe(this, loadObserver<ArrayList<PwRecordBean>>({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // If the card lookup fails, its ids are dropped and the card text is cleared, so submit
        // cannot go ahead with stale data.
        viewModel.recordState.observe(
            this, loadObserver(
                callbackCardNo,
                {
                    cardId = null
                    snInfoId = null
                    materialId = null
                    findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).clear()
                }, false)
        )

        viewModel.fuzzyStorageLocationState.observe(this, loadObserver<ArrayList<PwRecordBean>>({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // Takes the first match as the location, here using its id field, and moves focus to the
        // quantity input; no match clears the field and shows a toast.
        viewModel.listState.observe(this, loadObserver<ArrayList<PwRecordBean>>({
            if (it!!.size > 0) {
                reset()
                warehouseId = it[0].warehouseId
                currentStorageLocationId = it[0].id
                findViewById<DoubleUnitInputView>(R.id.double_unit).qtyRequestFocus()
            } else {
                warehouseId = null
                currentStorageLocationId = null
                findViewById<SaleOutDetailView>(R.id.pw_tc_location_sd).clear()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            warehouseId = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailView>(R.id.pw_tc_location_sd).clear()
        }, false))

        // Unlike the other observers here, this one passes isDetectableLoadView = true.
        viewModel.saveState.observe(
            this, loadObserver<String>({
                afterSubmitSuccess()
            }, isDetectableLoadView = true)
        )

        // The error path clears the location ids and text, the same as a failed location lookup.
        commonVm.getQueryStorageLocByMaterialIdState().observe(
            this,
            loadObserver(callbackQueryStorageLocation, {
                warehouseId = null
                currentStorageLocationId = null
                findViewById<SaleOutDetailView>(R.id.pw_tc_location_sd).clear()
            }, false)
        )


    }

    override fun getOptionMenu(): Int {
        return R.menu.pw_menu
    }

    /**
     * The history entry opens the record list only for users who hold the history permission;
     * other items go to the base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_history_item -> {
                PermissionBtnsUtil.checkPermission(activity, "PpFlowCardStock", "history") {
                    PwRecordListActivity.start(this, 1)
                }
                true
            }
            else -> {
                super.onMenuItemClick(item)
            }
        }
    }

    /**
     * Both layouts must contain every view id that this activity looks up.
     */
    override fun getLayoutId(): Int {
        return if (NewFunctionConfig.useBottomLayoutNewFun()) {
            R.layout.activity_pelteza_new
        } else {
            R.layout.activity_pelteza
        }
    }

    override fun title(): String {
        return getString(R.string.pw_activity_title)
    }
}
