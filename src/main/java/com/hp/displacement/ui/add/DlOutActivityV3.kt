/*
 * Records a stock move of one material from a source storage location to a destination location.
 * Four search fields (barcode, material, source, destination) each have a watcher. Typed text runs
 * a fuzzy query and opens a popup, and a scanned or Enter-terminated entry runs an exact lookup.
 * Picks from the popup come back through handleSelectItemMethod. ViewModel results observed in
 * inject fill the private id fields and the display views, and a stock account state of 2 instead
 * opens DlSelectStockActivity, whose pick returns on LiveDataBus key "DlSelectStock". Watchers are
 * detached while fields are filled in code, so filling a field does not start a new query.
 */
package com.hp.displacement.ui.add

import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.displacement.R
import com.hp.displacement.models.DlEditBean
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.ui.DlBaseActivity
import com.hp.displacement.ui.record.DlRecordListActivity
import com.hp.displacement.ui.stock.DlSelectStockActivity
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.fennomex.lib.trace.BusEvent
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_displacement_new_v3.*
import toast.ToastUtils

/**
 * The ARouter path string is how other modules open this screen, so renaming it breaks their
 * navigation calls.
 */
@Route(path = "/displacement/page/v3")
class DlOutActivityV3 : DlBaseActivity() {

    companion object {
        private val TAG = "DlOutActivityV3"
    }

    /**
     * Set only from lookup results or popup picks, never from typed text. The material watcher
     * nulls it on any edit, and sourceLocationFill, targetLocationFill, checkStock and
     * createAddBean all refuse to go on while it is empty.
     */
    private var materialId: String? = null
    private var materialCode: String? = null
    /**
     * Id of the chosen stock account record, taken from the id of the record bean. createAddBean
     * rejects a submit without it, even when every field shows text.
     */
    private var accountId: String? = null
    /**
     * Set by the pairState result, the checkState observers or the stock selection. Typing in the
     * source field clears it, so text that was never confirmed is caught by createAddBean with the
     * "enter a correct source location" toast.
     */
    private var sourceStorageLocationId: String? = null
    private var sourceStorageLocationCode: String? = null
    /**
     * Only the lookupState observer sets this, and the destination watcher clears it on every
     * typed edit.
     */
    private var desStorageLocationId: String? = null
    private var desStorageLocationCode: String? = null

    override fun getLayoutId(): Int = R.layout.activity_displacement_new_v3

    override fun getOptionMenu(): Int = R.menu.dl_menu

    override fun title(): String {
        return getString(R.string.dl_activity_title)
    }

    /**
     * The popup's sale type is the saleType each watcher passed to showPopWindow: 1 barcode, 2
     * source, 3 destination, 5 material. Any other value, including a null popup, does nothing.
     */
    override fun handleSelectItemMethod(bean: DlRecordBean?) {
        when (saleQueryPopWindow?.getSaleType()) {
            1 -> {
                barcodeFill(bean)
            }
            2 -> {
                sourceLocationFill(bean)
            }
            3 -> {
                targetLocationFill(bean)
            }

            5 -> {
                productFill(bean)
            }
        }
    }

    /**
     * Puts the unit widget into double-unit mode and titles its warehouse quantity as "warehouse
     * unit quantity". Unit choice is locked, because the unit comes from the chosen stock record.
     * The barcode heading starts as plain "barcode".
     */
    override fun initData2() {
        double_unit.checkDoubleUnit()
        double_unit.setWarehouseQtyTitle("仓库单位数量")
        double_unit.disableUnit()
        magicBarcode(-1)
        // 物料编码输入框弹出软键盘
        dl_material_code_sd.contentEdittext.showSoftKeyBoard()
    }

    override fun initListener() {
        dl_clear_btn.singleClick {
            empty()
        }
        // Submit is gated by service code "StockMarkAdjust" with operation "submit". The history
        // menu uses the same service code with operation "history".
        dl_submit_btn.permissionSingleClick("StockMarkAdjust", "submit") {
            submit()
        }
        dl_bar_code_sd.addTextWatcherListener(barcodeWatcher)
        dl_material_code_sd?.addTextWatcherListener(productTextWatcher)
        dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)
        dl_des_location_sd.addTextWatcherListener(targetLocationWatcher)
        // 库存台账选择
        LiveDataBus.get().with("DlSelectStock", DlRecordBean::class.java)
            .observe(this, Observer { bean ->
                materialId = bean.materialId
                materialCode = bean.materialCode
                sourceStorageLocationId = bean.storageLocationId
                sourceStorageLocationCode = bean.storageLocationCode

                // The unit widget is rebuilt from the stock record picked on the selection screen:
                // assistant unit id, base unit, stock unit rate, conversion mode and stock unit
                // name. It is then locked again, because setting the parameters could otherwise
                // leave it editable.
                double_unit.setMaterialId(materialId)
                magicBarcode(bean.barcodeType)
                val baseUnit = DoubleUnitResponseBean()
                baseUnit.id = bean.assistantUnitId
                baseUnit.unitId = bean.unitId
                baseUnit.conversionRate = bean.stockUnitRate
                baseUnit.conversionMode = bean.conversionMode
                baseUnit.unitName = bean.stockUnitName
                double_unit.setDoubleUnitParamNullable(baseUnit)
                double_unit.disableUnit()
                fillData(bean)
                // accountId is stored only from this pick. For a record reached through
                // checkState, it is taken from that observer instead.
                accountId = bean.id
            })

        // Any Int posted on "dl_back" empties the source field and puts the cursor back in it, so
        // the user can enter the source location again.
        LiveDataBus.get().with("dl_back", Int::class.java).observe(this, Observer {
            dl_source_location_sd.clear()
            dl_source_location_sd.requestEditFocus()
        })
    }

    /**
     * A newline, a carriage return or a scan key code marks a finished scan and triggers an exact
     * check. Anything else is treated as typing: non-empty text searches stock accounts by name
     * and barcode with the same string, and empty text closes the popup.
     */
    private val barcodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Kotlin's infix or does not short-circuit, so isScanKeyCode() is evaluated even when
            // a line break is already present.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                barcodeFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.loadFuzzyStockAccountBarcode(
                        name = content, barcode = content
                    )
                    showPopWindow(content, dl_bar_code_sd, saleType = 1)
                } else hidePopWindow()
            }
        }
    }

    /**
     * Every edit drops materialId and materialCode first, so a stale material can never survive a
     * change of the text. Empty text also clears the source id, every filled view and the unit
     * widget.
     */
    private val productTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            materialId = null
            materialCode = null
            when {
                content.isEmpty() -> { // 用户输入为空
                    sourceStorageLocationId = null
                    fillData(bean = null)
                    double_unit.clearDoubleUnitContent()
                    hidePopWindow()
                }
                // A scan goes straight to productFill, which reads the material code from the
                // field and runs an exact check.
                content.contains("\n") or content.contains("\r") or isScanKeyCode() -> { // 扫码
                    ScanKeyCodeUtils.traceScan()
                    reset()
                    productFill()
                } else -> { // 模糊查询物料
                    // Typed text is a new material search, so the unit data of the previous
                    // material is discarded before the popup opens with type 5.
                    double_unit.clearDoubleUnitContent()
                    if (content.isNotEmpty()) {
                        viewModel.fuzzyMaterial(content)
                        showPopWindow(content, dl_material_code_sd, saleType = 5)
                    } else hidePopWindow()
                }
            }
        }
    }
    /**
     * On a scan the exact source lookup runs. On typing, the resolved source and the detail views
     * bound to it (batch, card, process, box, status, unit, prep batch, MTO) are blanked before
     * the fuzzy search. The search also receives the current barcode text.
     */
    private val sourceLocationWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                sourceLocationFill()
                reset()
            } else {
                sourceStorageLocationId = null
                sourceStorageLocationCode = null
                fillDataSourceLocation(bean = null)
                if (content.isNotEmpty()) {
                    viewModel.loadFuzzyStorageLocation(
                        content, dl_bar_code_sd.editText
                    )
                    showPopWindow(content, dl_source_location_sd, saleType = 2)
                } else hidePopWindow()
            }
        }
    }

    /**
     * Works like the source watcher, but only the destination ids are cleared, because no detail
     * view depends on the destination. The fuzzy search uses loadFuzzyStock with the barcode text,
     * and popup type 3.
     */
    private val targetLocationWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                ScanKeyCodeUtils.traceScan()
                targetLocationFill()
                reset()
            } else {
                desStorageLocationId = null
                desStorageLocationCode = null
                if (content.isNotEmpty()) {
                    viewModel.loadFuzzyStock(
                        content, dl_bar_code_sd.editText
                    )
                    showPopWindow(content, dl_des_location_sd, saleType = 3)
                } else hidePopWindow()

            }
        }
    }

    /**
     * Returns the screen to its start state: all seven id fields cleared, unit widget reset,
     * barcode heading back to plain, every view under dl_ll cleared, and focus on the barcode
     * field where a new move begins.
     */
    private fun empty() {
        materialId = null
        materialCode = null
        accountId = null
        sourceStorageLocationId = null
        sourceStorageLocationCode = null
        desStorageLocationId = null
        desStorageLocationCode = null
        double_unit.setMaterialId(null)
        magicBarcode(-1)
        double_unit.clearDoubleUnitContent()
        ClearContentUtil.clearViewContentIml(dl_ll)
        dl_bar_code_sd.requestEditFocus()
    }

    /**
     * A null record blanks both groups of views. A non-null record always fills the barcode and
     * material group, but fills the source detail group only when it has a storage location code.
     * With an empty code, the detail views keep whatever they showed before.
     */
    private fun fillData(bean: DlRecordBean?) {
        // 填充条码信息
        fillDataBarcode(bean)
        if (bean == null) {
            fillDataSourceLocation(bean = null)
        } else {
            if (!bean.storageLocationCode.isNullOrEmpty()) {
                fillDataSourceLocation(bean)
            }
        }
    }

    /**
     * Writes the source, material and barcode texts with their watchers detached, so these writes
     * neither clear the ids just set nor start fuzzy searches. Each watcher is re-attached before
     * the method returns.
     */
    private fun fillDataBarcode(bean: DlRecordBean?) {
        // 填充来源库位信息
        dl_source_location_sd.removeTextWatcherListener(sourceLocationWatcher)
        if (bean != null) {
            // If the location code or name is missing, the source field is left empty for the user
            // to fill. Otherwise the formatted location is shown and focus jumps ahead to the
            // destination.
            if (bean.storageLocationCode.isNullOrEmpty() || bean.storageLocationName.isNullOrEmpty()) {
                dl_source_location_sd.setEditTextContent("")
                // 让源库位获取焦点
                dl_source_location_sd.requestEditFocus()
            } else {
                dl_source_location_sd.setEditTextContent(
                    getString(
                        R.string.lib_ll_place,
                        bean.storageLocationCode,
                        bean.storageLocationName
                    )
                )
                // 有库位信息时跳到目标库位输入框
                dl_des_location_sd.requestEditFocus()
            }
            dl_material_code_sd?.removeTextWatcherListener(productTextWatcher)
            dl_bar_code_sd?.removeTextWatcherListener(barcodeWatcher)
            // The material shows as code and name joined by a comma, for example "M01,Bolt".
            dl_material_code_sd?.setEditTextContent("${bean.materialCode},${bean.materialName}")
            magicBarcode(bean.barcodeType)
            dl_bar_code_sd?.setEditTextContent(bean.barcode)
            dl_material_code_sd?.addTextWatcherListener(productTextWatcher)
            dl_bar_code_sd?.addTextWatcherListener(barcodeWatcher)
        } else {
            dl_source_location_sd.setEditTextContent("")
            dl_material_code_sd?.removeTextWatcherListener(productTextWatcher)
            dl_bar_code_sd?.removeTextWatcherListener(barcodeWatcher)
            dl_material_code_sd?.setEditTextContent("")
            dl_bar_code_sd?.setEditTextContent("")
            magicBarcode(-1)
            dl_material_code_sd?.addTextWatcherListener(productTextWatcher)
            dl_bar_code_sd?.addTextWatcherListener(barcodeWatcher)
        }
        dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)

        // With a null record, these views fall back to empty text or null and the serial number
        // parts become empty strings.
        dl_material_name_sv.setContentMsg(bean?.materialName ?: "")
        dl_material_spec_sv.setContentMsg(bean?.materialSpec ?: "")
        // 设置数量
        double_unit.setQty(bean?.qty)
        // 设置库存数量
        dl_qty_sv.setContentMsg(bean?.qty)
        // 设置序列号
        dl_serial_number_sv.setHeadText(bean?.serialNoPre ?: "")
            .setFirstNumberText(bean?.startSerialno ?: "")
            .setLastNumberText(bean?.endSerialno ?: "")
    }

    /**
     * A null record blanks every field in this group, which is how the source watcher discards
     * stale details.
     */
    private fun fillDataSourceLocation(bean: DlRecordBean?) {
        dl_batch_no_sv.setContentMsg(bean?.batchNo)
        dl_bill_no_sv.setContentMsg(bean?.cardNo)
        dl_operation_no_sv.setContentMsg(bean?.processNo)
        dl_box_no_sv.setContentMsg(bean?.boxNo)

        if (bean != null) {
            // Only status 1 shows "available" (可用). Any other value on a non-null record shows
            // "scrapped" (报废).
            dl_stock_status_sv.setContentMsg(if (bean.stockStatus == 1) "可用" else "报废")
        } else {
            dl_stock_status_sv.setContentMsg("")
        }

        // 设置单位
        dl_unit_name_sv.setContentMsg(bean?.unitName)
        dl_prep_batch_no_sv.setContentMsg(bean?.prepBatchNo)
        dl_mto_sv.setContentMsg(bean?.mto)
    }

    /**
     * Only barcode type 2 gets the heading "material code barcode". Every other value, including
     * null and the default -1, gets the plain "barcode" heading.
     */
    private fun magicBarcode(barcodeType: Int? = -1) {
        when (barcodeType) {
            2 -> {
                dl_bar_code_sd?.setHeadContent("物料编码条码")
            }
            else -> {
                dl_bar_code_sd?.setHeadContent("条码")
            }
        }
    }

    /**
     * 产品输入框条码填充
     */
    private fun productFill(bean: DlRecordBean? = null) {
        // 移除监听
        dl_material_code_sd?.removeTextWatcherListener(productTextWatcher)

        // A popup pick supplies the material id, code, display text and barcode heading before the
        // exact check. For a scan, the code is read from the field text below instead.
        if (bean != null) {
            materialId = bean.id
            materialCode = bean.materialCode
            dl_material_code_sd?.setEditTextContent(bean.materialCode + "," + bean.materialName)
            magicBarcode(bean.barcodeType)
        }

        dl_material_code_sd?.fillerContent()
        val productCode = if (bean != null) {
            materialCode
        } else {
            dl_material_code_sd?.getEditText()
        }
        // With no code, the field is cleared and refocused and the watcher is re-attached. Every
        // return path has to re-attach it, or the field stops reacting to input.
        if (productCode.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入物料编码")
            dl_material_code_sd?.clear()
            magicBarcode(-1)
            dl_material_code_sd?.addTextWatcherListener(productTextWatcher)
            dl_material_code_sd?.requestEditFocus()
            return
        }
        // The exact check sends the current barcode text together with the material code. Its
        // result arrives through one of the check observers in inject, which fill the ids and
        // views.
        viewModel.loadCheck(
            card = dl_bar_code_sd?.editText, filed = productCode, isTrue = false
        )
        // 添加监听
        dl_material_code_sd?.addTextWatcherListener(productTextWatcher)
    }

    /**
     * 条码框条码填充
     */
    fun barcodeFill(bean: DlRecordBean? = null) {
        // 移除监听
        dl_bar_code_sd.removeTextWatcherListener(barcodeWatcher)
        // A popup pick first writes its barcode. An empty field returns quietly with the watcher
        // restored. Otherwise the exact check runs with isTrue true and the current materialCode,
        // which may still be null.
        if (bean != null) {
            dl_bar_code_sd.setEditTextContent(bean.barcode)
        }
        // 填充模糊查询的结果
        dl_bar_code_sd.fillerContent()
        val content = dl_bar_code_sd.editText
        if (content.isNullOrEmpty()) {
            // 添加监听
            dl_bar_code_sd.addTextWatcherListener(barcodeWatcher)
            return
        }
        // 精确查询
        viewModel.loadCheck(
            card = content, filed = materialCode, isTrue = true
        )
        // 添加监听
        dl_bar_code_sd.addTextWatcherListener(barcodeWatcher)
    }

    fun sourceLocationFill(bean: DlRecordBean? = null) {
        // 移除监听
        dl_source_location_sd.removeTextWatcherListener(sourceLocationWatcher)
        // A source location only means something for a known material, so without materialId the
        // entry is cleared and refocused, and nothing is queried.
        if (materialId.isNullOrEmpty()) {
            showToast("请选择正确的物料编码")
            dl_source_location_sd.clearAndRequestFocusV3()
            dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)
            return
        }
        if (bean != null) {
            dl_source_location_sd.setEditTextContent(
                getString(
                    R.string.lib_ll_place, bean.storageLocationCode, bean.storageLocationName
                )
            )
        }

        // 填充模糊查询的结果
        dl_source_location_sd.fillerContent()
        // The field may show a formatted location such as "A01,Rack"; only "A01" is sent to the
        // lookup below.
        val content = dl_source_location_sd.editText
        if (content.isNullOrEmpty()) {
            showToast("请输入来源库位")
            // 添加监听
            dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)
            return
        }
        // 含逗号时只取逗号前的部分
        val sourceLocation = if (content.contains(",")) content.split(",")[0] else content
        // 精确查询
        val barcode = dl_bar_code_sd?.editText
        // The pair lookup sends the location code and the barcode. The pairState observer then
        // takes the location id and calls checkStock to find the matching stock account.
        viewModel.loadPair(sourceLocation, barcode)
        // 添加监听
        dl_source_location_sd.addTextWatcherListener(sourceLocationWatcher)
    }

    /**
     * Mirrors sourceLocationFill, including the material gate and the comma split. The lookup
     * sends only the location code, and its result is handled by the lookupState observer.
     */
    fun targetLocationFill(bean: DlRecordBean? = null) {
        // 移除监听
        dl_des_location_sd.removeTextWatcherListener(targetLocationWatcher)
        if (materialId.isNullOrEmpty()) {
            showToast("请选择正确的物料编码")
            dl_des_location_sd.clearAndRequestFocusV3()
            dl_des_location_sd.addTextWatcherListener(targetLocationWatcher)
            return
        }
        if (bean != null) {
            dl_des_location_sd.setEditTextContent(
                getString(
                    R.string.lib_ll_place, bean.storageLocationCode, bean.storageLocationName
                )
            )
        }

        // 填充模糊查询的结果
        dl_des_location_sd.fillerContent()
        val content = dl_des_location_sd.editText
        if (content.isNullOrEmpty()) {
            showToast("请输入目标库位")
            // 添加监听
            dl_des_location_sd.addTextWatcherListener(targetLocationWatcher)
            return
        }
        // 含逗号时只取逗号前的部分
        val desLocation = if (content.contains(",")) content.split(",")[0] else content
        // 精确查询
        viewModel.loadLookup(desLocation)
        // 添加监听
        dl_des_location_sd.addTextWatcherListener(targetLocationWatcher)
    }


    /**
     * Called from the pairState observer with the resolved source location id. The record found
     * for that location, barcode and material comes back through recordDetailState.
     */
    private fun checkStock(location: String?) {
        val barcode = dl_bar_code_sd.editText
        if (materialId.isNullOrEmpty()) {
            showToast("请选择正确的物料编码")
            return
        }
        viewModel.loadRecordDetail(
            location, barcode, materialCode
        )
    }

    /**
     * The checks run in order and the first failure shows its toast. Text that was typed but never
     * confirmed by a scan or a pick passes the empty-text check and then fails the id check, for
     * example a source id cleared by editing.
     */
    private fun createAddBean(): DlEditBean? {
        if (materialId.isNullOrEmpty() || accountId.isNullOrEmpty()) {
            showToast("请选择正确的物料编码")
            return null
        }
        val barCode = dl_bar_code_sd.editText
        val sourceLocation = dl_source_location_sd.editText
        val des_location = dl_des_location_sd.editText
        val qty = double_unit.qty
        if (TextUtils.isEmpty(sourceLocation)) {
            showToast("请输入来源库位")
            return null
        }
        if (sourceStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的来源库位")
            return null
        }
        if (TextUtils.isEmpty(des_location)) {
            showToast("请输入目标库位")
            return null
        }
        if (desStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的目标库位")
            return null
        }
        if (!checkDisplaceQty()) {
            double_unit.qtyRequestFocus()
            return null
        }
        // The bean carries the resolved ids and the barcode text, plus the quantity in both units
        // from the unit widget. The destination text itself is not sent.
        return DlEditBean.Builder().accountId(accountId).storageLocationId(sourceStorageLocationId)
            .destinationLocationId(desStorageLocationId).barcode(barCode).qty(qty)
            .materialId(materialId).assistantUnitId(double_unit.getDoubleId())
            .stockUnitConversionRate(double_unit.getRate())
            .stockUnitQty(double_unit.getWarehouseQty()).build()
    }

    private fun checkDisplaceQty(): Boolean {
        // 移动数量须大于零且不超过库存数量
        val quantity = double_unit.qty
        // Empty quantity counts as zero, so it fails the greater-than-zero check below.
        // Non-numeric text is treated the same way.
        val bigDecimal = if (quantity.isNullOrEmpty()) {
            BigDecimal.ZERO
        } else {
            quantity.toBigDecimalOrNull() ?: BigDecimal.ZERO
        }
        val stockQtyText = dl_qty_sv.number
        // BigDecimal.compareTo returns 1 only when the move quantity exceeds the stock shown in
        // dl_qty_sv. For example, 12 against a stock of 10 fails here, while 10 against 10 passes.
        if (bigDecimal.compareTo(stockQtyText) == 1) {
            showToast("移动数量不能大于库存数量")
            return false
        }
        // This catches zero, negative values and anything the earlier branches turned into zero.
        // For example, "0" or "abc" passes the stock check and fails here.
        if (bigDecimal <= BigDecimal.ZERO) {
            showToast("移动数量必须大于零")
            return false
        }
        return true
    }

    /**
     * Every failed check in createAddBean has already shown its own toast, so a null bean simply
     * ends the submit.
     */
    private fun submit() {
        val addBean = createAddBean()
        if (addBean != null) {
            viewModel.edit(addBean)
        }
    }

    /**
     * The history item opens the record list only after the "history" permission check passes.
     * Returning true marks the click as handled; other items go to the base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_history_item -> {
                PermissionBtnsUtil.checkBtnsPermission(
                    context = activity,
                    serviceCode = "StockMarkAdjust",
                    operateCode = "history"
                ) {
                    DlRecordListActivity.launch(this@DlOutActivityV3)
                }
                true
            }
            else -> {
                super.onMenuItemClick(item)
            }
        }
    }

    /**
     * The success observer for editState is the only one registered with true as the last argument
     * to loadObserver. Every other observer passes false.
     */
    override fun inject() {
        // 输入位置不是明确位置时的条码模糊查询的结果回调
        viewModel.fuzzyStockAccountBarcodeState.observe(this, loadObserver({
            // An empty list shows the empty-result message. A non-empty or null list goes to the
            // popup.
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // 条码查询的结果回调
        viewModel.checkStateTrue.observe(this, loadObserver({ bean ->
            if (bean == null) {
                // An unknown barcode discards the material, account and source state and refocuses
                // the material field. Destination ids are kept.
                materialId = null
                materialCode = null
                accountId = null
                sourceStorageLocationId = null
                sourceStorageLocationCode = null
                double_unit.setMaterialId(null)
                magicBarcode(-1)
                dl_material_code_sd.clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            } else {

                // State 2 hands the choice to DlSelectStockActivity with the material, the barcode
                // text and the current source id. The pick comes back through the "DlSelectStock"
                // observer in initListener.
                if (bean.stockAccountState == 2) { // 2 跳转选择库存台账
                    val intent = Intent(this, DlSelectStockActivity::class.java)
                    intent.putExtra("materialId", bean.materialId)
                    intent.putExtra("barcode", dl_bar_code_sd.editText)
                    intent.putExtra("storageLocationId", sourceStorageLocationId)
                    startActivity(intent)
                } else { // 其他状态直接填充台账
                    // Any other state fills the record directly. The same unit-widget setup as the
                    // stock selection path is used, and the ids are set before fillData so the
                    // views and the fields agree.
                    reset()
                    accountId = bean.id
                    sourceStorageLocationId = bean.storageLocationId
                    sourceStorageLocationCode = bean.storageLocationCode
                    materialId = bean.materialId
                    materialCode = bean.materialCode
                    double_unit.setMaterialId(materialId)
                    magicBarcode(bean.barcodeType)
                    val baseUnit = DoubleUnitResponseBean()
                    baseUnit.id = bean.assistantUnitId
                    baseUnit.unitId = bean.unitId
                    baseUnit.conversionRate = bean.stockUnitRate
                    baseUnit.conversionMode = bean.conversionMode
                    baseUnit.unitName = bean.stockUnitName
                    double_unit.setDoubleUnitParamNullable(baseUnit)
                    double_unit.disableUnit()
                    fillData(bean)
                }
            }
        }, { netState ->
            materialId = null
            // When the request fails, the same state is cleared as for an unknown barcode, but no
            // toast is shown here.
            materialCode = null
            accountId = null
            sourceStorageLocationId = null
            sourceStorageLocationCode = null
            double_unit.setMaterialId(null)
            magicBarcode(-1)
            dl_material_code_sd.clearAndRequestFocus()
        }, false))

        // 条码查询的结果回调
        viewModel.checkState.observe(this, loadObserver({ bean ->
            if (bean == null) {
                // Handled exactly like checkStateTrue above: a null bean clears the state, state 2
                // opens the selection, and any other state fills the record.
                materialId = null
                materialCode = null
                accountId = null
                sourceStorageLocationId = null
                sourceStorageLocationCode = null
                double_unit.setMaterialId(null)
                magicBarcode(-1)
                dl_material_code_sd.clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            } else {
                if (bean.stockAccountState == 2) { // 2 跳转选择库存台账
                    val intent = Intent(this, DlSelectStockActivity::class.java)
                    intent.putExtra("materialId", bean.materialId)
                    intent.putExtra("barcode", dl_bar_code_sd.editText)
                    intent.putExtra("storageLocationId", sourceStorageLocationId)
                    startActivity(intent)
                } else { // 其他状态直接填充台账
                    reset()
                    accountId = bean.id
                    sourceStorageLocationId = bean.storageLocationId
                    sourceStorageLocationCode = bean.storageLocationCode
                    materialId = bean.materialId
                    materialCode = bean.materialCode
                    double_unit.setMaterialId(materialId)
                    magicBarcode(bean.barcodeType)
                    val baseUnit = DoubleUnitResponseBean()
                    baseUnit.id = bean.assistantUnitId
                    baseUnit.unitId = bean.unitId
                    baseUnit.conversionRate = bean.stockUnitRate
                    baseUnit.conversionMode = bean.conversionMode
                    baseUnit.unitName = bean.stockUnitName
                    double_unit.setDoubleUnitParamNullable(baseUnit)
                    double_unit.disableUnit()
                    fillData(bean)
                }
            }
        }, { netState ->
            materialId = null
            // When the request fails, the material, account and source state is cleared without a
            // toast.
            materialCode = null
            accountId = null
            sourceStorageLocationId = null
            sourceStorageLocationCode = null
            double_unit.setMaterialId(null)
            magicBarcode(-1)
            dl_material_code_sd.clearAndRequestFocus()
        }, false))

        // 目标库位模糊查询列表的结果回调
        viewModel.fuzzyStockState.observe(this, loadObserver({
            // Destination search results use the same empty-list handling as the barcode search.
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // 来源库位查询的结果回调
        viewModel.pairState.observe(this, loadObserver({
            // Only the first entry of a non-empty list is used. A null list also takes this
            // branch, which leaves both source ids null and calls checkStock with null.
            reset()
            if (it != null && it.size == 0) {
                sourceStorageLocationId = null
                sourceStorageLocationCode = null
                dl_source_location_sd.clearAndRequestFocusV3()
                showToast("未查询到信息，请检查条码")
            } else {
                sourceStorageLocationId = it?.get(0)?.id
                sourceStorageLocationCode = it?.get(0)?.storageLocationCode
                dl_des_location_sd.requestEditFocus()
                // 检查台账是否存在
                checkStock(sourceStorageLocationId)
            }
        }, { netState ->
            sourceStorageLocationId = null
            // A failed source lookup leaves no source id, so submit stays blocked until a new
            // entry resolves.
            sourceStorageLocationCode = null
            dl_source_location_sd.clear()
        }, false))

        // 输入位置不是明确位置时的库位模糊查询的结果回调
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({
            // Source location search results use the same empty-list handling as the barcode
            // search.
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // 目标库位查询的结果回调
        viewModel.lookupState.observe(this, loadObserver({
            // The first entry becomes the destination. Focus stays on the destination field in
            // both outcomes.
            if (it != null && it.size == 0) {
                desStorageLocationCode = null
                desStorageLocationId = null
                dl_des_location_sd.clearAndRequestFocusV3()
                showToast("未查询到信息，请检查条码")
            } else {
                desStorageLocationId = it?.get(0)?.id
                desStorageLocationCode = it?.get(0)?.storageLocationCode
                dl_des_location_sd.requestEditFocus()
            }
        }, { netState ->
            desStorageLocationId = null
            desStorageLocationCode = null
            dl_des_location_sd.clearAndRequestFocusV3()
        }, false))

        // 新增
        viewModel.editState.observe(this, loadObserver({
            // After a successful save, the form is reset through afterSubmitSuccess.
            afterSubmitSuccess()
        }, true))

        // 库存台账校验的结果回调
        viewModel.recordDetailState.observe(this, loadObserver({
            // State 2 opens the stock selection with the current materialId. Otherwise the record
            // fills the views and supplies accountId, while the assistant unit id is replaced only
            // when the record has one.
            if (it != null && it.stockAccountState == 2) { // 2 跳转选择库存台账
                val intent = Intent(this, DlSelectStockActivity::class.java)
                intent.putExtra("materialId", materialId)
                intent.putExtra("barcode", dl_bar_code_sd.editText)
                intent.putExtra("storageLocationId", sourceStorageLocationId)
                startActivity(intent)
            } else {
                fillData(it)
                accountId = it?.id
                it?.assistantUnitId?.let {
                    double_unit.setDoubleId(it)
                }
            }
        }, { netState ->
            dl_source_location_sd.clear()
            // A failed check empties the source field and puts the cursor back in it for a new
            // entry.
            dl_source_location_sd.requestEditFocus()
        }, false))

        //物料模糊查询结果回调
        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            // Material search results go to the popup without the empty-list check the other
            // searches use.
            setPopWindowData(it)
        }, false))
    }

    //新增成功后调用
    @BusEvent(eventKey = "StockMarkAdjustSuccess")
    private fun afterSubmitSuccess() {
        // Confirms the save with a "submitted" toast (提交成功), then clears every field and id
        // through empty(), ready for the next move.
        ToastUtils.show(this, "提交成功")
        empty()
    }
}
