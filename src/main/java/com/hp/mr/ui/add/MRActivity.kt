package com.hp.mr.ui.add

import android.text.Editable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.mr.R
import com.hp.mr.models.MREditBean
import com.hp.mr.models.MRRecordBean
import com.hp.mr.ui.MRBaseActivity
import com.hp.mr.ui.record.MRRecordListActivity
import com.hp.mr.ui.stock.SelectBarCodeActivity
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import com.fennomex.lib.trace.BusEvent
import java.math.BigDecimal

@Route(path = "/materialReturn/page")
class MRActivity : MRBaseActivity() {

    /**
     * Chooses how reportState results are used. With 1 the rows fill the barcode pop window; with
     * 0 the first row is applied at once through setMaterialData. The typing watcher and
     * barcodeFill with a picked row set 1; barcodeFill for scanned text sets 0.
     */
    private var barCodeType = 0
    /**
     * setData and the scanState observer set these ids after a record load or location lookup. A
     * hand edit of the location text clears them, so ids from an earlier location do not outlive
     * the text they came from.
     */
    private var warehouseId: String? = null
    private var currentStorageLocationId: String? = null
    /**
     * Copied from the loaded record in setData. It is passed to double_unit and into the
     * MREditBean builder.
     */
    private var materialId: String? = null
    /**
     * Id of the loaded record row, set in setData. It keys reportData, loadList and
     * SelectBarCodeActivity, and the batch-field focus listener does nothing while it is empty.
     */
    private var sourceRowId: String? = null
    /**
     * Accepted barcode value, kept apart from the text in pm_bar_code_sd. batchNoFill and the
     * batch watcher read this value, not the field text.
     */
    private var barcode: String? = null
    private var currentStorageLocationCode: String? = null
    private var enableBatch = 0
    /**
     * Copied from the record in setData and always passed to the builder in createAddBean.
     */
    private var bindedCharacter: String? = null
    /**
     * unitIdSecond and secondQty reach the builder only when enableUnitSecond is 1. fillPickNum
     * overwrites secondQty with whatever the user types into pm_available_qty_sd.
     */
    private var unitIdSecond: String? = null
    private var secondQty: String? = null
    /**
     * Multiplier from the secondary quantity to the main quantity in fillPickNum. It stays ONE
     * until setData copies the record's netWeight, and empty() restores ONE. Example: netWeight
     * 2.5 and a secondary quantity of 4 give a main quantity of 10.0.
     */
    private var netWeight: BigDecimal = BigDecimal.ONE
    /**
     * Set from the record's isModifyBatchNo. When false, the quantity is prefilled with minCount,
     * and fillData and setMaterialData lock the batch field.
     */
    private var modifyBatchNo = true
    /**
     * Upper bound for the quantity, held as a decimal string. With the default "0", createAddBean
     * rejects every positive quantity as too large until fillData or setMaterialData computes a
     * real bound.
     */
    private var minCount = "0"
    private var materialType = 0
    /**
     * Watches pm_rm_sd. Scanned text goes to rmFill. Typed text queries loadWorkOrders and opens
     * pop window type 3, the value handleSelectItemMethod routes to rmFill. Emptying the field
     * calls empty(), which resets the whole form.
     */
    private val rmTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(content: String) {
                // Kotlin's infix Boolean `or` does not short-circuit, so isScanKeyCode() is
                // evaluated even when a line break has already been found.
                val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
                if (isScan) {
                    ScanKeyCodeUtils.traceScan()
                    // rmFill validates the field and calls viewModel.loadCommon. The commonState
                    // observer then moves focus to the material field on success, or clears the
                    // order field on failure.
                    rmFill()
                    reset()
                } else {
                    if (content.isNotEmpty()) {
                        // The result arrives through workOrderState in inject(), which fills or
                        // empties the pop window opened just below.
                        viewModel.loadWorkOrders(content)
                        showPopWindow(
                            content,
                            findViewById<SaleOutDetailView>(R.id.pm_rm_sd),
                            3,
                            false
                        )
                    } else {
                        empty()
                        hidePopWindow()
                    }
                }
            }
        }

    /**
     * Watches pm_material_coding_sv. A material search needs an order number, so with an empty
     * order field the typed text is dropped and a toast shown. Otherwise loadBindings runs with
     * the order and the typed text, and bindState fills pop window type 1.
     */
    private val materailTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(content: String) {
                val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
                if (isScan) {
                    ScanKeyCodeUtils.traceScan()
                    // materailFill either applies nothing and asks loadRecordDetail, or refuses
                    // when the order or material text is missing.
                    materailFill()
                    reset()
                } else {
                    if (content.isNotEmpty()) {
                        if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText)) {
                            showToast("请输入生产退料单")
                            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).clear()
                            return
                        }
                        viewModel.loadBindings(
                            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText,
                            content
                        )
                        showPopWindow(
                            content,
                            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv),
                            1,
                            false
                        )
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }

    /**
     * Watches pm_location_sd. Scanned text goes to locationFill, which looks up the location with
     * loadScanResult.
     */
    private val locationTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(content: String) {
                val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
                if (isScan) {
                    ScanKeyCodeUtils.traceScan()
                    locationFill()
                    reset()
                } else {
                    // Any hand edit clears the looked-up warehouse and location ids first. A new
                    // scan or pick must set them again before they are valid.
                    warehouseId = null
                    currentStorageLocationCode = null
                    currentStorageLocationId = null
                    if (content.isNotEmpty()) {
                        // Results come back through fuzzyStorageLocationState and fill pop window
                        // type 4.
                        viewModel.fuzzyStorageLocation(content)
                        showPopWindow(
                            content,
                            findViewById<SaleOutDetailView>(R.id.pm_location_sd),
                            4,
                            false
                        )
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }

    /**
     * Watches pm_bar_code_sd. A barcode search needs both the order and the material text. Without
     * them the barcode field is cleared and a toast shown.
     */
    private val barcodeTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(content: String) {
                val isScan = content.contains("\n").or(content.contains("\r"))
                    .or(isScanKeyCode())
                if (isScan) {
                    ScanKeyCodeUtils.traceScan()
                    barcodeFill()
                    reset()
                } else {
                    if (content.isNotEmpty()) {
                        if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText)) {
                            showToast("请输入生产退料单")
                            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
                            return
                        }
                        if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).editText)) {
                            showToast("请输入物料编码")
                            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
                            return
                        }
                        // Marks this as a search, so the reportState observer lists the rows in
                        // the pop window instead of applying the first one.
                        barCodeType = 1
                        viewModel.reportData(
                            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText,
                            sourceRowId,
                            content
                        )
                        showPopWindow(
                            content,
                            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd),
                            2,
                            false
                        )
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }

    /**
     * Unlike the other field watchers, this extends BaseTextWatcher and reacts on every change
     * rather than through afterTextNoChanged. It is attached only by fillData and setMaterialData,
     * and only when the record allows batch edits. empty() detaches it.
     */
    private val batchNoTextWatcher: BaseTextWatcher =
        object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val sequence = s?.toString() ?: ""
                val isScan = sequence.contains("\n").or(sequence.contains("\r"))
                    .or(isScanKeyCode())
                if (isScan) {
                    ScanKeyCodeUtils.traceScan()
                    batchNoFill()
                    reset()
                } else {
                    if (sequence.isNotEmpty()) {
                        if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText)) {
                            showToast("请输入生产退料单")
                            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
                            return
                        }
                        if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).editText)) {
                            showToast("请输入物料编码")
                            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
                            return
                        }
                        // Order, material and barcode text are all required before batch numbers
                        // are listed.
                        if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).editText)) {
                            showToast(BusinessUtils.getBarCodeLabelToastString())
                            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
                            return
                        }
                        // Uses the stored barcode value, while the focus listener in initData2
                        // uses the barcode field text.
                        viewModel.loadList(
                            sourceRowId,
                            barcode,
                            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).editText
                        )
                        // Pop window type 7 routes a picked row to batchNoFill.
                        showPopWindow(
                            sequence,
                            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv),
                            7,
                            true
                        )
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }

    /**
     * Active only when enableUnitSecond is 1. Every non-empty value in pm_available_qty_sd is
     * turned into the main quantity by fillPickNum.
     */
    private val availableQtyTextWatcher: BaseTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            if (AppConfigHolder.getBusinessConfig().enableUnitSecond == 1) {
                val sequence = s?.toString() ?: ""
                if (!TextUtils.isEmpty(sequence)) {
                    // trim() removes a scanner's trailing line break before the value is parsed.
                    fillPickNum(sequence.trim())
                    val isScan = sequence.contains("\n").or(sequence.contains("\r"))
                    if (isScan) {
                        // On scanner input, the cursor is repositioned in the field instead of
                        // moving to another field.
                        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).setSelectionCur()
                    }
                }
            }
        }
    }

    /**
     * Reached through the "PpReturnPickingSuccess" bus key and directly from the editState
     * observer. It shows the success toast and empties the form for the next entry.
     */
    @BusEvent(eventKey = "PpReturnPickingSuccess")
    internal fun afterSubmitSuccess() {
        toast.ToastUtils.show(this, "生产退料成功")
        empty()
    }

    /**
     * Checks run in a fixed order: order, material, barcode, location, quantity, quantity against
     * minCount, then the assistant-unit fields. The first failure shows a toast and returns null,
     * and submit sends nothing for null.
     */
    private fun createAddBean(): MREditBean? {
        // barcardUseType 1 means the factory does not use barcodes
        if (AppConfigHolder.getBusinessConfig().barcardUseType != 1) {
            val materialCode =
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText
            val barcode = findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).editText
            val location = findViewById<SaleOutDetailView>(R.id.pm_location_sd).editText
            var qty = BigDecimal.ZERO
            val materialNo = findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).editText
            // An empty quantity stays ZERO and is caught by the qty <= 0 branch. So the quantity
            // text parsed again in the minCount branch is never empty.
            if (!TextUtils.isEmpty(findViewById<DoubleUnitInputView>(R.id.double_unit).qty)) {
                qty = BigDecimal(findViewById<DoubleUnitInputView>(R.id.double_unit).qty)
            }
            when {
                TextUtils.isEmpty(materialCode) -> {
                    toast.ToastUtils.show(this, "请输入生产退料单")
                    return null
                }
                TextUtils.isEmpty(materialNo) -> {
                    toast.ToastUtils.show(this, "请输入物料编码")
                    return null
                }
                TextUtils.isEmpty(barcode) -> {
                    toast.ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
                    return null
                }
                TextUtils.isEmpty(location) -> {
                    toast.ToastUtils.show(this, "请输入入库库位")
                    return null
                }
                qty <= BigDecimal.ZERO -> {
                    toast.ToastUtils.show(this, "请输入有效的入库数量")
                    return null
                }
                // Example: with minCount "3", a quantity of 3.5 is rejected and exactly 3 passes,
                // because only strictly greater values fail.
                BigDecimal(findViewById<DoubleUnitInputView>(R.id.double_unit).qty) > BigDecimal(
                    minCount
                ) -> {
                    toast.ToastUtils.show(this, "输入的入库数量大于" + "可退料数量，请重新输入")
                    return null
                }
                else -> {
                    // qty.toString() keeps the scale of the parsed text, so "2.50" is sent as
                    // "2.50".
                    val builder =
                        MREditBean.Builder(
                            barcode,
                            materialId,
                            qty.toString(),
                            sourceRowId,
                            currentStorageLocationId,
                            warehouseId
                        )
                    // With the warehouse assistant unit switched on, the warehouse quantity must
                    // be present and greater than zero and a rate must be present. The unit id,
                    // rate and warehouse quantity are then copied from double_unit.
                    if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                        if (findViewById<DoubleUnitInputView>(R.id.double_unit).warehouseQty.isNullOrEmpty()) {
                            showToast("仓库单位数量为空")
                            return null
                        } else if (!findViewById<DoubleUnitInputView>(R.id.double_unit).isWarehouseQtyBigThenZero) {
                            showToast("仓库单位数量必须大于0")
                            return null
                        }
                        if (findViewById<DoubleUnitInputView>(R.id.double_unit).rate.isNullOrEmpty()) {
                            showToast("换算率为空")
                            return null
                        }
                        if (findViewById<DoubleUnitInputView>(R.id.double_unit).rate.isNullOrEmpty()) {
                            showToast("换算率为空")
                            return null
                        }
                        builder.assistantUnitId(findViewById<DoubleUnitInputView>(R.id.double_unit).doubleId)
                        builder.stockUnitConversionRate(findViewById<DoubleUnitInputView>(R.id.double_unit).rate)
                        builder.stockUnitQty(findViewById<DoubleUnitInputView>(R.id.double_unit).warehouseQty)
                    }
                    // Batch number, mto text and bindedCharacter are always set, even when empty
                    // or null.
                    builder.batchNo(findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).editText)
                    builder.mto(findViewById<SaleOutDetailItemView>(R.id.pm_mto_sv).getContent())
                    builder.bindedCharacter(bindedCharacter)
                    // Secondary unit values are sent only when the business config enables the
                    // second unit.
                    if (AppConfigHolder.getBusinessConfig().enableUnitSecond == 1) {
                        builder.unitIdSecond(unitIdSecond)
                        builder.secondQty(secondQty)
                    }
                    return builder.build()
                }
            }
        } else {
            toast.ToastUtils.show(this, "工厂业务规则“条码使用方式=不使用条码”时，无法通过PDA出库")
            return null
        }
    }

    /**
     * Resets the ids and netWeight and unlocks the barcode, secondary-quantity and batch fields.
     * It detaches all watchers, clears everything under pm_ll, reattaches the watchers and focuses
     * the order field. Detaching first matters: clearing pm_rm_sd with rmTextWatcher attached
     * would reach its empty branch and call empty() again, and the other watchers would start
     * searches on blank text.
     */
    internal fun empty() {
        netWeight = BigDecimal.ONE
        sourceRowId = null
        materialId = null
        barcode = null
        warehouseId = null
        currentStorageLocationCode = null
        currentStorageLocationId = null
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).setEditEanble(true)
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).setEditEanble(true)
        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).setEditEanble(true)
        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).contentEdittext.setTextColor(
            resources.getColor(
                R.color.color_333
            )
        )
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).contentEdittext.setTextColor(
            resources.getColor(
                R.color.color_333
            )
        )
        // The batch watcher is removed and not reattached here. fillData and setMaterialData
        // attach it again when a record allows batch edits.
        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).removeTextWatcherListener((batchNoTextWatcher))
        // Drops the material from the double-unit view before its content is cleared, so no unit
        // data from the previous material remains.
        findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(null)
        findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).removeTextWatcherListener(
            rmTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).removeTextWatcherListener(
            locationTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).removeTextWatcherListener(
            materailTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).removeTextWatcherListener(
            availableQtyTextWatcher
        )
        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.pm_ll))
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).addTextWatcherListener(
            rmTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).addTextWatcherListener(
            materailTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).addTextWatcherListener(
            availableQtyTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).requestEditFocus()
    }

    /**
     * Shows a loaded record on the screen and sets the locks and the quantity bound. The
     * secondary-quantity watcher is detached for the whole method, so writing secondQty into that
     * field does not run fillPickNum and overwrite the main quantity. bean must not be null: the
     * !! below throws after the first display fields are written.
     */
    private fun fillData(bean: MRRecordBean?) {
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).removeTextWatcherListener(
            availableQtyTextWatcher
        )
        findViewById<SaleOutDetailItemView>(R.id.pm_mto_sv).setContentMsg(bean?.mto)
        findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).setEditTextContent(
            bean?.materialCode
        )
        findViewById<SaleOutDetailItemView>(R.id.pm_material_name_sv).setContentMsg(
            bean?.materialName
        )
        findViewById<SaleOutDetailItemView>(R.id.pm_material_spec_sv).setContentMsg(
            bean?.materialSpec
        )
        findViewById<SaleOutDetailItemView>(R.id.pm_au_sv).setContentMsg(
            bean?.unitNameSecond
        )
        findViewById<SaleOutDetailItemView>(R.id.pm_return_num_sd).setContentMsg(bean?.waitStockQty)
        modifyBatchNo = bean!!.isModifyBatchNo
        // The location is written as lib_ll_place formatted from code and name. locationFill later
        // queries only the part before the first comma. Callers detach locationTextWatcher around
        // this call, so the write keeps the ids that setData just stored.
        if (!TextUtils.isEmpty(bean.storageLocationCode)) {
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).setEditTextContent(
                getString(
                    R.string.lib_ll_place,
                    bean.storageLocationCode,
                    bean.storageLocationName
                )
            )
        } else {
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).setEditTextContent("")
        }
        findViewById<SaleOutDetailItemView>(R.id.pm_barcode_num_return_sd).setContentMsg(
            bean.barCodeWaitStockQty
        )
        // A record that already carries a barcode locks the barcode field and greys it with
        // color_666. Otherwise the field stays editable in color_333.
        if (!TextUtils.isEmpty(bean.barcode)) {
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).setEditTextContent(
                bean.barcode
            )
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).contentEdittext.setTextColor(
                resources.getColor(
                    R.color.color_666
                )
            )
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).setEditEanble(false)
        } else {
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).contentEdittext.setTextColor(
                resources.getColor(
                    R.color.color_333
                )
            )
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).setEditEanble(true)
        }
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).setEditTextContent(bean.barcode)
        if (!TextUtils.isEmpty(bean.storageLocationCode)) {
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).setEditTextContent(
                getString(
                    R.string.lib_ll_place,
                    bean.storageLocationCode,
                    bean.storageLocationName
                )
            )
        }
        // The secondary quantity can be edited only when the record has a secondQty value;
        // otherwise the field is locked with an empty hint.
        if (!TextUtils.isEmpty(bean.secondQty)) {
            findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).setEditEanble(true)
            findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).setHint("请输入辅助数量")
        } else {
            findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).setHint("")
            findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).setEditEanble(false)
        }
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).setEditTextContent(
            bean.secondQty
        )
        // Example: waitStockQty "8" and barCodeWaitStockQty "5" give minCount "5". An empty
        // barcode quantity with "8" gives "8".
        minCount = min(bean.waitStockQty, bean.barCodeWaitStockQty)

        // When the batch cannot be changed, the quantity is prefilled with the full bound.
        if (!modifyBatchNo) {
            findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(minCount)
        }

        // An editable batch gets the batch watcher and the normal text colour. A fixed batch shows
        // the record's batch number, greyed and locked, with no watcher.
        if (bean.isModifyBatchNo) {
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).addTextWatcherListener(
                batchNoTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).contentEdittext.setTextColor(
                resources.getColor(
                    R.color.color_333
                )
            )
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).setEditEanble(true)
        } else {
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).removeTextWatcherListener(
                batchNoTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).contentEdittext.setTextColor(
                resources.getColor(
                    R.color.color_666
                )
            )
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).setEditTextContent(
                bean.batchNo
            )
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).setEditEanble(false)
        }
        // Reattached only after all field writes above, so none of them reaches fillPickNum.
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).addTextWatcherListener(
            availableQtyTextWatcher
        )
    }

    override fun getOptionMenu() = R.menu.mr_menu

    /**
     * Picks the newer bottom layout when NewFunctionConfig enables it. Both layouts must contain
     * every view id used in this class.
     */
    override fun getLayoutId(): Int {
        return if (NewFunctionConfig.useBottomLayoutNewFun()) R.layout.rm_activity_layout_new else R.layout.rm_activity_layout
    }

    /**
     * Sets up double_unit with its quantity title and a unit check, then disables it. The
     * secondary-quantity field and pm_au_sv are shown only when the second unit is enabled.
     */
    override fun initData2() {
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyTitle("*入库数量")
        findViewById<DoubleUnitInputView>(R.id.double_unit).checkDoubleUnit()
        findViewById<DoubleUnitInputView>(R.id.double_unit).setEnable(false)
        if (AppConfigHolder.getBusinessConfig().enableUnitSecond == 1) {
            findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).visibility =
                View.VISIBLE
            findViewById<SaleOutDetailItemView>(R.id.pm_au_sv).visibility = View.VISIBLE
        } else {
            findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).visibility = View.GONE
            findViewById<SaleOutDetailItemView>(R.id.pm_au_sv).visibility = View.GONE
        }
        // Focusing the batch field lists batch numbers right away, without typing. This happens
        // only after a record row is loaded and the barcode field has text, and it uses the
        // current batch text as the filter.
        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).contentEdittext.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (TextUtils.isEmpty(sourceRowId)) return@OnFocusChangeListener
                    if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).editText)) return@OnFocusChangeListener
                    viewModel.loadList(
                        sourceRowId,
                        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).editText,
                        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).editText
                    )
                    showPopWindow(
                        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).editText,
                        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv),
                        7,
                        true
                    )
                }
            }
        // Focus and the soft keyboard start on the order field, the first field in the entry
        // order.
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).contentEdittext.showSoftKeyBoard()
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelString())
    }

    override fun initListener() {
        // Clear and submit are wrapped in click guards given 1000 as their interval. Submit also
        // needs the "PpReturnPicking"/"submit" button permission.
        findViewById<Button>(R.id.purchase_clear_btn).singleClick(1000) {
            empty()
        }
        findViewById<Button>(R.id.purchase_submit_btn).permissionSingleClick(
            findViewById<Button>(R.id.purchase_submit_btn),
            1000,
            "PpReturnPicking",
            "submit"
        ) {
            submit()
        }
        // Batch and location handling depend on these watchers; the batch watcher is not attached
        // here but later by fillData or setMaterialData.
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).addTextWatcherListener(
            rmTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).addTextWatcherListener(
            materailTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).addTextWatcherListener(
            availableQtyTextWatcher
        )
        // Opening the stock chooser needs order and material text. It passes sourceRowId and the
        // current barcode text to SelectBarCodeActivity.
        findViewById<TextView>(R.id.pm_tv_choose_stock).setOnClickListener {
            if (findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText.isNullOrEmpty()) {
                showToast("请输入生产退料单").also { return@setOnClickListener }
            }
            if (findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).editText.isNullOrEmpty()) {
                showToast("请输入物料编码").also { return@setOnClickListener }
            }
            SelectBarCodeActivity.start(
                this,
                sourceRowId,
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).editText
            )
        }

        // A row chosen in SelectBarCodeActivity arrives on "mr_barCode_stock". It is applied when
        // the barcode field is empty or holds the same barcode. Example: field "B1" and chosen
        // "B2" shows the mismatch toast and changes nothing.
        LiveDataBus.get().with("mr_barCode_stock", MRRecordBean::class.java)
            .observe(this, Observer {
                if (TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).editText)) {
                    barcode = it.barcode
                    setMaterialData(it)
                } else if (findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).editText != it?.barcode) {
                    showToast("选择的${BusinessUtils.getBarCodeLabelUnMustString()}和退料申请单的${BusinessUtils.getBarCodeLabelUnMustString()}不一致")
                } else {
                    barcode = it.barcode
                    setMaterialData(it)
                }
            })
    }

    override fun inject() {
        // The list observers share one rule: an empty list calls queryEmpty, while null or a
        // non-empty list goes to setPopWindowData.
        viewModel.workOrderState.observe(this, loadObserver(
                {
                    if (it != null && it.size == 0) {
                        queryEmpty()
                    } else {
                        setPopWindowData(it)
                    }
                },
                false
            )
        )
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver(
                {
                    if (it != null && it.size == 0) {
                        queryEmpty()
                    } else {
                        setPopWindowData(it)
                    }
                },
                false
            )
        )
        // A successful save takes the same path as the bus event: toast, then empty().
        viewModel.editState.observe(this, loadObserver({
            afterSubmitSuccess()
        }, true))
        viewModel.bindState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        // Depends on barCodeType being set just before reportData: 1 fills the pop window; 0
        // applies only the first row, if there is one.
        viewModel.reportState.observe(this, loadObserver({
            if (barCodeType == 1) {
                if (it != null && it.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(it)
                }
            } else {
                // Shows the first row's barcode quantity and moves focus to the location field,
                // the next field in the entry order. setMaterialData then tightens minCount.
                if (it != null && it.size > 0) {
                    val bean = it[0]
                    findViewById<SaleOutDetailItemView>(R.id.pm_barcode_num_return_sd).setContentMsg(
                        bean?.barCodeWaitStockQty
                    )
                    findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clearFocus()
                    findViewById<SaleOutDetailView>(R.id.pm_location_sd).requestEditFocus()
                    setMaterialData(bean)
                }
            }
        }, false))
        // Handles the record requested by materailFill for typed material text. The location,
        // barcode and material watchers are detached while setData and fillData write those
        // fields, so the writes start no search and keep the stored ids. Focus moves to the
        // barcode field.
        viewModel.recordDetailState.observe(this, loadObserver({
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).removeTextWatcherListener(
                locationTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).removeTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).removeTextWatcherListener(
                materailTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).clearFocus()
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).requestEditFocus()
            setData(it)
            fillData(it)
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(
                locationTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).addTextWatcherListener(
                materailTextWatcher
            )
        }, false))
        // it!! requires a non-null list. A hit takes the warehouse, id and code from the first row
        // and focuses the quantity. No hit or an error clears the ids and the location field.
        viewModel.scanState.observe(
            this, loadObserver(
                {
                    if (it!!.size > 0) {
                        reset()
                        warehouseId = it[0].warehouseId
                        currentStorageLocationId = it[0].id
                        currentStorageLocationCode = it[0].storageLocationCode
                        findViewById<DoubleUnitInputView>(R.id.double_unit).qtyRequestFocus()
                    } else {
                        warehouseId = null
                        currentStorageLocationCode = null
                        currentStorageLocationId = null
                        findViewById<SaleOutDetailView>(R.id.pm_location_sd).clear()
                        showToast("未查询到库位信息，请检查${BusinessUtils.getBarCodeLabelUnMustString()}")
                    }
                },
                {
                    warehouseId = null
                    currentStorageLocationCode = null
                    currentStorageLocationId = null
                    findViewById<SaleOutDetailView>(R.id.pm_location_sd).clear()
                },
                false
            )
        )
        // After loadCommon, success moves focus from the order field to the material field. An
        // error clears the order field and refocuses it.
        viewModel.commonState.observe(
            this, loadObserver(
                {
                    findViewById<SaleOutDetailView>(R.id.pm_rm_sd).clearFocus()
                    findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).requestEditFocus()
                },
                {
                    findViewById<SaleOutDetailView>(R.id.pm_rm_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.pm_rm_sd).requestEditFocus()
                },
                false
            )
        )
        // Unlike the other lists, an empty batch list is passed as null to setPopWindowData
        // instead of calling queryEmpty.
        viewModel.listState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                setPopWindowData(null)
            } else {
                setPopWindowData(it)
            }
        }, false))
    }

    /**
     * Text that is not a number counts as 1, so the main quantity becomes netWeight itself.
     * secondQty still stores the raw text. Example: "4" with netWeight 2.5 sets the quantity to
     * "10.0".
     */
    private fun fillPickNum(qty: String) {
        val netWeightTem = try {
            BigDecimal(qty)
        } catch (e: Exception) {
            BigDecimal.ONE
        }
        secondQty = qty
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(
            netWeightTem.multiply(netWeight)?.toString())
    }

    /**
     * Runs for a scanned or picked location. A picked row first writes its formatted code and
     * name. An empty result shows a toast and reattaches the watcher. Otherwise only the code part
     * is sent to loadScanResult, and scanState stores the ids.
     */
    fun locationFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).removeTextWatcherListener(locationTextWatcher)
        bean?.let {
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).setEditTextContent(
                getString(R.string.lib_ll_place, it.storageLocationCode, it.storageLocationName)
            )
        }
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).fillerContent()
        val location = findViewById<SaleOutDetailView>(R.id.pm_location_sd).editText
        if (location.isNullOrEmpty()) {
            toast.ToastUtils.show(this, "请输入入库库位")
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(
                locationTextWatcher
            )
            return
        }
        // only the location code before the first comma is queried
        var edtText = location
        if (location.contains(",")) edtText = location.split(",")[0]
        viewModel.loadScanResult(edtText)
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
    }

    /**
     * A picked row writes its billNo into the order field. Non-empty order text is checked with
     * loadCommon; empty text shows a toast. The watcher is reattached on both paths.
     */
    fun rmFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).removeTextWatcherListener(
            rmTextWatcher
        )
        bean?.let {
            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).setEditTextContent(it.billNo)
        }
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).fillerContent()
        if (findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText.isNullOrEmpty()) {
            showToast("请输入生产退料单")
            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).addTextWatcherListener(
                rmTextWatcher
            )
            return
        }
        viewModel.loadCommon(findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText)
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).addTextWatcherListener(rmTextWatcher)
    }

    /**
     * Stores the record's ids, unit data and netWeight for later submission. It also gives
     * double_unit the material and a DoubleUnitResponseBean built from the record's stock-unit
     * fields. bean must not be null, because of the !! on the first line.
     */
    private fun setData(bean: MRRecordBean?) {
        netWeight = bean!!.netWeight
        sourceRowId = bean.id
        materialId = bean.materialId
        enableBatch = bean.enableBatch
        warehouseId = bean.warehouseId
        unitIdSecond = bean.unitIdSecond
        secondQty = bean.secondQty
        currentStorageLocationCode = bean.storageLocationCode
        currentStorageLocationId = bean.storageLocationId
        barcode = bean.barcode
        bindedCharacter = bean.bindedCharacter
        findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(materialId)
        val mStockUnitId = DoubleUnitResponseBean()
        mStockUnitId.id = bean.assistantUnitId
        mStockUnitId.conversionMode = bean.stockConversionMode
        mStockUnitId.conversionRate = bean.stockUnitConversionRate
        mStockUnitId.unitName = bean.stockUnitName
        mStockUnitId.unitCode = bean.stockUnitCode
        findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(mStockUnitId)
    }

    /**
     * The history item opens MRRecordListActivity only when the "PpReturnPicking"/"history"
     * permission check lets it. The click counts as handled either way.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return if (item?.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkBtnsPermission(
                getActivity(),
                "PpReturnPicking",
                "history"
            ) {
                MRRecordListActivity.start(this)
            }
            true
        } else super.onMenuItemClick(item)
    }

    /**
     * createAddBean shows its own toast on any failure, so a null bean just ends the call.
     */
    fun submit() {
        val addBean = createAddBean()
        addBean?.let { viewModel.saveEdit(it) }
    }

    override fun title() = getString(R.string.mr_activity_title)

    /**
     * A null pop window, or a saleType outside the listed values, leaves the pick unhandled.
     */
    override fun handleSelectItemMethod(bean: MRRecordBean?) {
        val saleQueryPopWindow: QueryPopWindow<MRRecordBean>? = saleQueryPopWindow
        // pop window types: 1 material, 2 barcode, 3 return order, 4 location, 7 batch number
        when (saleQueryPopWindow?.saleType) {
            4 -> locationFill(bean)
            2 -> barcodeFill(bean)
            3 -> rmFill(bean)
            1 -> materailFill(bean)
            7 -> batchNoFill(bean)
        }
    }

    /**
     * A picked row is applied at once: barCodeType 1, stored barcode, barcode quantity, focus to
     * location, and setMaterialData. Validation then runs on the field text. A missing order or
     * material clears the barcode field and focuses that earlier field; an empty barcode only
     * refocuses the barcode field. Each failure path reattaches the watcher.
     */
    fun barcodeFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        bean?.let {
            barCodeType = 1
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).setEditTextContent(
                it.barcode
            )
            barcode = it.barcode
            findViewById<SaleOutDetailItemView>(R.id.pm_barcode_num_return_sd).setContentMsg(
                it.barCodeWaitStockQty
            )
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clearFocus()
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).requestEditFocus()
            setMaterialData(it)
        }
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).fillerContent()
        val barCodeText = findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).editText
        val materialCode =
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).editText
        val rm = findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText
        when {
            rm.isNullOrEmpty() -> {
                toast.ToastUtils.show(
                    this,
                    "请输入生产退料单"
                )
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
                    barcodeTextWatcher
                )
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd).requestEditFocus()
                return
            }
            materialCode.isNullOrEmpty() -> {
                toast.ToastUtils.show(
                    this,
                    "请输入物料编码"
                )
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
                    barcodeTextWatcher
                )
                findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).requestEditFocus()
                return
            }
            barCodeText.isNullOrEmpty() -> {
                toast.ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
                    barcodeTextWatcher
                )
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).requestEditFocus()
                return
            }
        }
        // Scanned barcodes are looked up with barCodeType 0, so reportState applies the first
        // matching row itself.
        if (bean == null) {
            barCodeType = 0
            viewModel.reportData(
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText,
                sourceRowId,
                barCodeText
            )
        }
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
    }

    /**
     * Runs for scanned or picked material. With no order text it clears the material field and
     * focuses the order field. With no material text it only shows a toast. The three watchers it
     * detached are reattached on every path, because a path that missed one would leave that field
     * unable to search.
     */
    fun materailFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).removeTextWatcherListener(
            locationTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).removeTextWatcherListener(
            materailTextWatcher
        )
        bean?.let {
            // A picked row also brings its enableBatch flag and moves focus on to the barcode
            // field.
            materialType = 1
            enableBatch = it.enableBatch
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).setEditTextContent(
                it.materialCode ?: ""
            )
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).clearFocus()
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).requestEditFocus()
        }
        findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).fillerContent()
        val materialCode = findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).editText
        val rmId = findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText
        if (rmId.isNullOrEmpty()) {
            toast.ToastUtils.show(this, "请输入生产退料单")
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).clear()
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(
                locationTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).addTextWatcherListener(
                materailTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).requestEditFocus()
            return
        } else if (materialCode.isNullOrEmpty()) {
            toast.ToastUtils.show(this, "请输入物料编码")
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(
                locationTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).addTextWatcherListener(
                materailTextWatcher
            )
            return
        }
        // A picked row is applied here at once. Scanned text instead asks loadRecordDetail, and
        // the recordDetailState observer applies the result.
        bean?.let { res ->
            setData(res)
            fillData(res)
        } ?: run {
            materialType = 0
            viewModel.loadRecordDetail(
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText,
                materialCode
            )
        }
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).addTextWatcherListener(
            materailTextWatcher
        )
    }

    /**
     * Accepts a scanned or picked batch number only after the order, material and stored barcode
     * value are present. The batch watcher is reattached only on the success path.
     */
    fun batchNoFill(bean: MRRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).removeTextWatcherListener(
            batchNoTextWatcher
        )
        bean?.let {
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).setEditTextContent(it.batchNo)
        }
        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).fillerContent()

        val materialCode = findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).editText
        val rmId = findViewById<SaleOutDetailView>(R.id.pm_rm_sd).editText
        if (rmId.isNullOrEmpty()) {
            toast.ToastUtils.show(this, "请输入生产退料单")
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).requestEditFocus()
            return
        } else if (materialCode.isNullOrEmpty()) {
            toast.ToastUtils.show(this, "请输入物料编码")
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_material_coding_sv).requestEditFocus()
            return
        }
        if (barcode.isNullOrEmpty()) {
            toast.ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
                barcodeTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).requestEditFocus()
            return
        }
        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).addTextWatcherListener(
            batchNoTextWatcher
        )
    }

    /**
     * Returns the smaller of two decimal strings, with empty meaning "no limit". Non-empty
     * arguments must parse as BigDecimal. Examples: ("5","3") gives "3", ("2","3") gives "2",
     * ("","4") gives "4", and ("5","0") falls through to "0" because a second value of zero or
     * below is never chosen.
     */
    private fun min(min: String, o2: String): String {
        return when {
            TextUtils.isEmpty(min) && TextUtils.isEmpty(o2) -> {
                "0"
            }
            TextUtils.isEmpty(min) && BigDecimal(o2) >= BigDecimal.ZERO -> {
                o2
            }
            TextUtils.isEmpty(o2) && BigDecimal(min) >= BigDecimal.ZERO -> {
                min
            }
            BigDecimal(min) >= BigDecimal(o2) && BigDecimal(o2) > BigDecimal.ZERO -> {
                o2
            }
            BigDecimal(min) < BigDecimal(o2) && BigDecimal(o2) > BigDecimal.ZERO -> {
                min
            }
            else -> {
                "0"
            }
        }
    }

    /**
     * Applies a barcode row: name, spec, barcode text, barcode quantity and the batch lock. bean
     * must not be null, because of the !! below. The barcode watcher is reattached right after the
     * barcode text is written, and the batch watcher only when batch edits are allowed.
     */
    fun setMaterialData(bean: MRRecordBean?) {
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).removeTextWatcherListener(
            batchNoTextWatcher
        )
        findViewById<SaleOutDetailItemView>(R.id.pm_material_name_sv).setContentMsg(
            bean?.materialName
        )
        findViewById<SaleOutDetailItemView>(R.id.pm_material_spec_sv).setContentMsg(
            bean?.materialSpec
        )
        modifyBatchNo = bean!!.isModifyBatchNo
        findViewById<SaleOutDetailItemView>(R.id.pm_barcode_num_return_sd).setContentMsg(
            bean.barCodeWaitStockQty
        )
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).setEditTextContent(bean.barcode)
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        // Tightens the existing bound instead of replacing it. Example: minCount "10" and
        // barCodeWaitStockQty "4" give "4", so the later quantity check compares against 4.
        minCount = min(minCount, bean.barCodeWaitStockQty)
        if (!modifyBatchNo) {
            findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(minCount)
        }
        if (bean.isModifyBatchNo) {
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).addTextWatcherListener(
                batchNoTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).contentEdittext.setTextColor(
                resources.getColor(
                    R.color.color_333
                )
            )
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).setEditEanble(true)
        } else {
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).removeTextWatcherListener(
                batchNoTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).contentEdittext.setTextColor(
                resources.getColor(
                    R.color.color_666
                )
            )
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).setEditTextContent(bean.batchNo)
            findViewById<SaleOutDetailView>(R.id.pm_batch_num_sv).setEditEanble(false)
        }
    }
}
