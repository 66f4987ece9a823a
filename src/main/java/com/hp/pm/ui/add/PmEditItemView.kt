/*
 * Builds one editable picking-detail row with a storage-location field, a barcode or material
 * field, a quantity input with an optional assistant unit, and read-only material and stock
 * labels. Text watchers on the location, barcode and quantity fields treat input ending in a
 * newline or carriage return, or arriving while the host activity reports a scan key, as a
 * finished scan. A finished scan starts an exact lookup through the row's own PMViewModel; typed
 * text starts a fuzzy search whose results fill a popup. Observers registered in initObservers
 * copy the first or only result into private state and then refresh the labels. buildEditBean
 * later checks that state and turns it into a PmEditBean, and sourceType, set by setSourceType,
 * switches between no-source, work-order, flow-card and pick-order behaviour.
 */
package com.hp.pm.ui.add

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.hp.pm.R
import com.hp.pm.models.PmEditBean
import com.hp.pm.models.PmFifoBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.models.StockFilterDataCacheBean
import com.hp.pm.ui.fifo.FifoActivity
import com.hp.pm.ui.stock.SelectStockActivityV2
import com.hp.pm.vm.PMViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.DataPrecisionUtil
import com.ph.commonlib.utils.DataUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.MRDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import toast.ToastUtils
import java.math.BigDecimal

/**
 * Each row creates its own PMViewModel and observes it with itself as lifecycle owner, so results
 * of one row's requests reach only that row's observers. Constructing the row inflates the layout
 * and wires listeners and observers at once, so a row is usable as soon as it exists. defStyleAttr
 * defaults to -1 when the two-argument constructor generated by JvmOverloads is used.
 */
class PmEditItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : PMBaseLifecycleLinearLayout(context, attrs, defStyleAttr) {

    /**
     * One-based row number set by updateItemLayout; buildEditBean puts it in front of every
     * validation toast, so row 3 reports "行3：请输入库位".
     */
    private var positionIndex = 1
    /**
     * Private to the row and handed out by getViewModel; every lookup result this row reacts to
     * comes through the LiveData fields of this instance.
     */
    private val viewModel = PMViewModel()
    /**
     * Source code read by isNoSource (0), isWorkOrderSource (10), isFlowCardSource (20) and
     * isPickMode (30); several methods also compare against 30 directly.
     */
    private var sourceType = 0
    /**
     * Identifier reported back through onCheckChanged, confirmDelete and as the actionId when the
     * stock-selection page is opened.
     */
    var itemId: Int = 0
    /**
     * Selection flag mirrored by the dl_stock background; markChecked reads it so the listener is
     * only told once per selection.
     */
    private var checked = false
    /**
     * Set only by setOnlyChild; when true, buildEditBean drops the "行N：" prefix from its toasts.
     * The onlyOne argument of updateItemLayout does not change it.
     */
    private var onlyOne = false
    /**
     * Warehouse of the resolved location or stock record; cleared whenever the location is typed
     * by hand, so only a lookup or a picked record can set it.
     */
    private var warehouseId: String? = null
    private var storageLocationId: String? = null
    private var storageLocationCode: String? = null
    private var storageLocationName: String? = null
    /**
     * Source order number supplied by updateWorkOrderNo; sent with every stock query, and required
     * by the stockFilterState observer whenever sourceType is not 0.
     */
    private var workOrderNo: String? = null
    private var sourceBillNo: String? = null
    private var sourceRowNo: String? = null
    private var materialSpec: String? = null
    /**
     * Readable from outside but written only here, from the stock-account id or the account record
     * id; buildEditBean drops it for work-order and flow-card rows.
     */
    var sourceRowId: String? = null
        private set
    private var materialId: String? = null
    private var materialName: String? = null
    private var materialCode: String? = null
    /**
     * Multiplier from the available-quantity field to the picking quantity. fillQtyFieldsFromText
     * turns a typed "3" with a net weight of 2.5 into a quantity of 7.5; resetFields restores ONE.
     */
    private var netWeight: BigDecimal? = BigDecimal.ONE
    /**
     * Record describing the selected stock; buildEditBean reads its mto, batchNo and
     * stockAttribute, so it must be set by a lookup before building.
     */
    private var recordBean: PmRecordBean? = null
    /**
     * Account record id from accountRecordState; deductStockQty only answers calls whose id equals
     * this value.
     */
    private var stockId: String? = null
    /**
     * Chosen stock-account record; buildEditBean takes its stockStatus, falling back to 0 when no
     * record has been applied.
     */
    private var stockAccountDataBean: StockAccountRecordBean? = null
    private var stockAccountId: String? = null
    private var batchNo: String? = null
    /**
     * Confirmed barcode. It is set from the field in applyBarcodeRecord, nulled while typing and
     * in no-barcode mode, and required by buildEditBean unless BusinessUtils.noBarcode() is true.
     */
    private var barcode: String? = null
    // 启用先进先出，默认为false
    private var enableFifo = false
    /**
     * Passed to stock queries and to submitRecordWithFlag. The first button of the onError dialog
     * sets it to true, and nothing in this class sets it back.
     */
    private var force = false
    /**
     * Passed as the auto-submit argument of fetchStockFilter; the first dialog button in onError
     * turns it off for all later barcode lookups of this row.
     */
    private var autoSubmit = true
    /**
     * Make-to-order value of the applied record, readable from outside.
     */
    var billMto: String? = null
        private set
    private var snInfoId: String? = null
    private var keyCodeTrackFlag = false
    /**
     * Set when an account-record request fails in pick mode with either of the two codes handled
     * in onError; cleared before every new lookup. The onError dialog buttons decide from it
     * whether to search again or reset the row.
     */
    private var refreshReleasePickOrder = false
    // 扫码后缓存的筛选条件，打开选择库存页面时回填
    private var stockFilterDataCacheBean: StockFilterDataCacheBean? = null
    /**
     * Receives row events: selection, delete, scan marking, detail completion and the initial
     * order quantity.
     */
    var mOnItemOperationListener: OrderCallback? = null

    // 是否已调整过订单数量
    private var isOrderQuantityAdjusted = false
    /**
     * Updated by updatePickingQtyFlag just before a lookup in pick mode; when true and the current
     * quantity is positive, deductStockQty leaves the quantity the user entered alone.
     */
    private var hasPickingQty = false
    /**
     * Stock available to this row in pick mode, as set by fillQtyDetails; zero when the record is
     * not yet on the picking order.
     */
    private var stockQty: BigDecimal? = BigDecimal.ZERO

    /**
     * Attached to every input by resetFocusListeners. Any field gaining focus selects the row and
     * notifies the listener, unlike setCheckStatus, which never notifies.
     */
    private val onCheckedChangeListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Unlike markChecked this runs even when the row is already selected, so the
                // listener is told on every focus gain.
                setCheckStatus(true)
                mOnItemOperationListener?.onCheckChanged(itemId)
            }
        }
    /**
     * Handles the location field: a finished scan resolves the location exactly, while typing
     * clears the resolved location and offers fuzzy matches.
     */
    private val locationTextWatcher: SearchBaseTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(s: String) {
                // Selecting the row first means editing any field of a row makes it the active row
                // before any lookup starts.
                markChecked()

                // The non-short-circuit or still evaluates every test; any one of them marks the
                // text as a complete scan that should be resolved at once.
                if (s.contains("\n") or s.contains("\r") or isScanKeyCode) {
                    keyCodeTrackFlag = true
                    ScanKeyCodeUtils.traceScan()
                    // Reads the field, takes the code before any comma and asks
                    // loadStorageLocation; the answer arrives in storageLookupState.
                    applyLocationRecord()
                    resetScanContextFrom()
                } else {
                    // Text typed by hand no longer matches the previously resolved location, so
                    // all its ids are dropped until a popup pick or scan resolves them again.
                    warehouseId = null
                    keyCodeTrackFlag = false
                    storageLocationCode = null
                    storageLocationName = null
                    storageLocationId = null

                    if (s.isNotEmpty()) {
                        viewModel.fuzzyStorageLocation(s)
                        // Popup type 4 tells handleSelectItem to route the chosen entry to
                        // applyLocationRecord.
                        showPopWindow2(s, findViewById<SaleOutDetailView>(R.id.pm_location_sd), 4)
                    } else {
                        hidePopWindow2()
                    }
                }
            }
        }
    /**
     * Records how the last barcode text arrived: "gun", "camera" or "man". The checks below run in
     * a fixed order, so the scan-key flag wins over a trailing newline.
     */
    var barCodeScanType: String = "man"
        private set
    private val barcodeTextWatcher: SearchBaseTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(s: String) {
                val scanKeyCode = this@PmEditItemView.isScanKeyCode
                if (scanKeyCode) {
                    barCodeScanType = "gun"
                } else if (s.contains("\n") or s.contains("\r")) {
                    barCodeScanType = "camera"
                } else if (findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).isGunInput()) {
                    barCodeScanType = "gun"
                } else {
                    barCodeScanType = "man"
                }

                // Any change to the barcode field invalidates the material, quantities, assistant
                // unit and cached filter, so buildEditBean fails on materialId until a new lookup
                // succeeds.
                this@PmEditItemView.markChecked()
                stockFilterDataCacheBean = null
                fillQtyDetails(null)
                fillRecordDetails(null)
                findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(null)
                findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
                materialCode = null
                materialId = null
                materialName = null
                // Outside pick mode the FIFO button stays disabled until a stock lookup succeeds
                // again.
                if (!isPickMode) {
                    setFifoClickable(false)
                }

                if (s.contains("\n") or s.contains("\r") or this@PmEditItemView.isScanKeyCode) {

                    ScanKeyCodeUtils.traceScan()
                    // In no-barcode mode the field holds a material code. The watcher is removed
                    // while fillerContent rewrites the text, so the rewrite cannot re-enter this
                    // method, and the text is then sent to searchMaterial, answered by
                    // materialLookupState.
                    if (BusinessUtils.noBarcode()) {
                        mOnItemOperationListener?.onMarkScan()
                        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
                            .removeTextWatcherListener(this)
                        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).fillerContent()
                        val barCode =
                            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).getEditText()
                        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
                            .addTextWatcherListener(this)
                        viewModel.searchMaterial(barCode)
                    } else {
                        // In barcode mode the scanned code goes straight to applyBarcodeRecord,
                        // which stores it and starts the stock filter query.
                        mOnItemOperationListener?.onUnmarkScan()
                        applyBarcodeRecord()
                    }
                    // Called after both scan branches so the host activity's scan handling is
                    // reset, whichever lookup was started.
                    resetScanContextFrom()
                } else {
                    mOnItemOperationListener?.onMarkScan()
                    // Typing never confirms a barcode; only a scan or a popup pick through
                    // applyBarcodeRecord sets it again.
                    barcode = null
                    if (s.isNotEmpty()) {
                        if (BusinessUtils.noBarcode()) {
                            // Popup type 8 marks material results; handleSelectItem copies the
                            // material ids before applying them.
                            viewModel.fuzzyMaterial(s)
                            showPopWindow2(s, findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd), 8)
                        } else {
                            // Popup type 2 marks barcode results, which handleSelectItem passes to
                            // applyBarcodeRecord.
                            viewModel.searchItems(s)
                            showPopWindow2(s, findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd), 2)
                        }
                    } else {
                        hidePopWindow2()
                    }
                }
            }
        }
    /**
     * Turns the available-quantity field into the picking quantity through netWeight; empty text
     * is ignored and leaves the quantity as it was.
     */
    private val availableQtyTextWatcher: SearchBaseTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(s: String) {
                markChecked()
                if (TextUtils.isEmpty(s)) {
                    return
                }
                fillQtyFieldsFromText(s.trim())

                // After a scanned value the field's cursor is reset by setSelectionCur.
                if (s.contains("\n") or s.contains("\r")) {
                    findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).setSelectionCur()
                }
            }
        }

    /**
     * Order matters: the layout must be inflated before initViews and bindListeners look up child
     * views, and observers are registered last.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.pm_edit_item_view_layout, this, true)
        initViews()
        bindListeners()
        initObservers()
    }

    /**
     * Gives callers this row's own PMViewModel, the same instance whose LiveData the row observes.
     */
    fun getViewModel(): PMViewModel {
        return viewModel
    }

    private val isNoSource: Boolean
        get() = sourceType == 0

    private val isWorkOrderSource: Boolean
        get() = sourceType == 10

    private val isFlowCardSource: Boolean
        get() = sourceType == 20

    private val isPickMode: Boolean
        get() = sourceType == 30

    private fun getSourceType(): Int {
        return sourceType
    }

    /**
     * Sets the quantity title and the assistant-unit check, then chooses label visibility from
     * barcardUseType: 1 shows only the barcode label, 2 shows both, 3 shows only the material
     * code. Any other value leaves the layout defaults.
     */
    private fun initViews() {
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyTitle("*领料数量")
        findViewById<DoubleUnitInputView>(R.id.double_unit).checkDoubleUnit()

        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
            .setHeadContent(BusinessUtils.getBarCodeLabelStringProductV2())
        when (AppConfig.getConfig().barcardUseType) {
            1 -> {
                findViewById<MRDetailItemView?>(R.id.pm_bar_code_sv)?.visibility = View.VISIBLE
                findViewById<MRDetailItemView?>(R.id.pm_material_coding_sv)?.visibility = View.GONE
            }
            2 -> {
                findViewById<MRDetailItemView?>(R.id.pm_bar_code_sv)?.visibility = View.VISIBLE
                findViewById<MRDetailItemView?>(R.id.pm_material_coding_sv)?.visibility = View.VISIBLE
            }
            3 -> {
                findViewById<MRDetailItemView?>(R.id.pm_bar_code_sv)?.visibility = View.GONE
                findViewById<MRDetailItemView?>(R.id.pm_material_coding_sv)?.visibility = View.VISIBLE
            }
        }

        // The remark input accepts at most 2048 characters.
        findViewById<SaleOutDetailView?>(R.id.pm_remark_sd)?.setMaxLength(2048)
        // The sequence-number row is shown only when the usePmSequenceNo feature flag is on;
        // showStockAccountInfo applies the same rule again when filling it.
        if (NewFunctionConfig.usePmSequenceNo()) {
            findViewById<MRDetailItemView>(R.id.pm_sequence_no).visibility =
                View.VISIBLE
        } else {
            findViewById<MRDetailItemView>(R.id.pm_sequence_no).visibility =
                View.GONE
        }
    }

    /**
     * Only in pick mode, records whether the quantity was already above zero before a new lookup;
     * in other modes the flag keeps its previous value. An empty or unparsable quantity goes
     * through DataUtil.str2BigDecimal and is compared with zero.
     */
    private fun updatePickingQtyFlag() {
        if (sourceType == 30) {
            hasPickingQty = DataUtil.str2BigDecimal(findViewById<DoubleUnitInputView>(R.id.double_unit).getQty().toString())
                .compareTo(
                    BigDecimal.ZERO
                ) > 0
        }
    }

    /**
     * 初始化监听
     */
    fun bindListeners() {
        // Each text field gets its watcher here. Elsewhere, code that rewrites a field
        // programmatically removes and re-adds the same watcher object around the write.
        findViewById<SaleOutDetailView>(R.id.pm_location_sd)
            .addTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
            .addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd)
            .addTextWatcherListener(availableQtyTextWatcher)

        // FIFO click sends the current quantity, or null when it is empty, with the order, barcode
        // and material to loadSplit; fifoState then opens FifoActivity with the result.
        findViewById<LinearLayout>(R.id.pm_ll_fifo_v2).setOnClickListener {

            val qtyStr = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty().toString()
            val qty = if (qtyStr.isEmpty()) null else qtyStr
            viewModel.loadSplit(
                workOrderNo,
                barcode,
                materialId,
                qty,
                sourceType
            )
        }
        // The FIFO button starts disabled; setFifoClickable(true) enables it after a successful
        // stock lookup.
        findViewById<LinearLayout>(R.id.pm_ll_fifo_v2).isClickable = false
        // singleClick wraps the delete tap; the listener decides whether to delete the row
        // identified by itemId.
        findViewById<LinearLayout>(R.id.ll_delete).singleClick { mOnItemOperationListener?.confirmDelete(itemId) }

        // Tapping the card toggles selection and always notifies the listener, even when the row
        // becomes unselected.
        findViewById<RelativeLayout>(R.id.dl_stock).setOnClickListener {
            setCheckStatus(!checked)
            mOnItemOperationListener?.onCheckChanged(
                itemId
            )
        }
    }

    /**
     * Registers one observer per LiveData. For the fuzzy searches, a non-null empty list shows the
     * empty toast, while any other result, including null, goes to the popup.
     */
    fun initObservers() {
        viewModel.fuzzyPickingOrderState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            if (list != null && list.size == 0) {
                showEmptyToast()
            } else {
                setPopWindowData(list)
            }
        }, false))
        viewModel.fuzzyWorkOrderState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            if (list != null && list.size == 0) {
                showEmptyToast()
            } else {
                setPopWindowData(list)
            }
        }, false))
        viewModel.lookupState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            if (list != null && list.size == 0) {
                showEmptyToast()
            } else {
                setPopWindowData(list)
            }
        }, false))
        viewModel.fuzzyStorageLocationState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            if (list != null && list.size == 0) {
                showEmptyToast()
            } else {
                setPopWindowData(list)
            }
        }, false))
        // Exact location lookup; the first match becomes the row's location.
        viewModel.storageLookupState.observe(this, observeWithFailure({ list: ArrayList<PmRecordBean>? ->
            if (list != null) {
                if (list.size > 0) {
                    // The scan context is reset before the state is written, then the watcher is
                    // detached so writing the "code, name" label does not start a new fuzzy
                    // search.
                    resetScanContextFrom()
                    warehouseId = list[0].warehouseId
                    storageLocationId = list[0].id
                    storageLocationCode = list[0].storageLocationCode
                    storageLocationName = list[0].storageLocationName
                    findViewById<SaleOutDetailView>(R.id.pm_location_sd)
                        .removeTextWatcherListener(locationTextWatcher)
                    // The cast requires the row to be hosted by a BaseActivity, otherwise it
                    // throws ClassCastException.
                    findViewById<SaleOutDetailView>(R.id.pm_location_sd).setEditTextContent(
                        (context as BaseActivity).getString(R.string.lib_ll_place, storageLocationCode, storageLocationName)
                    )
                    findViewById<SaleOutDetailView>(R.id.pm_location_sd)
                        .addTextWatcherListener(locationTextWatcher)
                    findViewById<SaleOutDetailView>(R.id.pm_location_sd).clearEditFocus()
                    // Focus moves on to the barcode field, so the next scan goes there.
                    findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).requestEditFocus()
                } else {
                    // An empty result clears the location and tells the user to check the material
                    // or barcode label.
                    warehouseId = null
                    storageLocationCode = null
                    storageLocationName = null
                    storageLocationId = null
                    findViewById<SaleOutDetailView>(R.id.pm_location_sd).clear()
                    (context as BaseActivity).showToast(
                        "未查询到库位信息，请检查" + BusinessUtils.getBarCodeLabelUnMustStringProductV2()
                    )
                }
            }
        }, { _: NetState? ->
            warehouseId = null
            // A failed request clears the location state and field the same way as an empty
            // result, but shows no toast.
            storageLocationCode = null
            storageLocationName = null
            storageLocationId = null
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).clear()
        }, false))
        viewModel.lookupState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            setPopWindowData(list)
        }, false))
        // Fuzzy material results go straight to the popup, with no empty-list toast.
        viewModel.fuzzyMaterialState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            setPopWindowData(list)
        }, false))
        // The first material becomes the selection. applyBarcodeRecord(list[0]) writes "code,name"
        // into the field in no-barcode mode and then starts the stock filter query with that
        // materialId.
        viewModel.materialLookupState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            if (list != null && list.isNotEmpty()) {
                materialId = list[0].id
                materialName = list[0].materialName
                materialCode = list[0].materialCode
                applyBarcodeRecord(list[0])
            } else {
                ToastUtils.show(context, "无库存账数据")
            }
        }, true))
        // The FIFO split list is serialized to JSON and passed with sourceType to FifoActivity.
        viewModel.fifoState.observe(this, observe2({ list: ArrayList<PmFifoBean>? ->
            val json = JsonUtil.toJson(list)
            FifoActivity.start(context, json, sourceType)
        }, true))
        // Stock filter result. Its value is set to null first so a list handled here is not
        // delivered again later.
        viewModel.stockFilterState.observe(this, observeWithFailure(stockAccount@{ list: ArrayList<StockAccountRecordBean>? ->
            viewModel.stockFilterState.postValue(null)
            // Every source other than 0 needs an order number; the toast names the work order
            // (10), the flow card (20) or the pick order (other values), and nothing else is
            // applied.
            if (!isNoSource) {
                if (workOrderNo.isNullOrEmpty()) {
                    when (sourceType) {
                        10 -> showToast2("请输入正确的工单编号")
                        20 -> showToast2("请输入正确的流转卡编号")
                        else -> showToast2("请输入正确的领料单号")
                    }
                    return@stockAccount
                }
            }
            // Several matches open the stock-selection page, a single match is applied in place,
            // and no match shows a toast. A null list does nothing.
            if (list != null) {
                if (list.size > 1) {
                    if (!isPickMode) {
                        setFifoClickable(true)
                    }
                    openSelectStock()
                } else if (list.size == 1) {
                    if (!isPickMode) {
                        setFifoClickable(true)
                    }
                    // Applies the single record like applyStockAccountRecord, except that the
                    // quantity is recomputed with keepQty false, the pick-order submit always
                    // forces, and the focus listeners are not rewired.
                    val record = list[0]
                    stockAccountId = record.id
                    batchNo = record.batchNo
                    warehouseId = record.warehouseId
                    storageLocationId = record.storageLocationId
                    storageLocationCode = record.storageLocationCode
                    storageLocationName = record.storageLocationName
                    barcode = record.barcode
                    materialId = record.materialId
                    materialName = record.materialName
                    materialCode = record.materialCode
                    stockAccountDataBean = record
                    showStockAccountInfo(record)
                    val weight = record.netWeight
                    if (weight != null) {
                        // A net weight that is not a valid number keeps the previous multiplier.
                        try {
                            netWeight = BigDecimal(weight)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    sourceBillNo = record.billNo
                    sourceRowNo = record.rowNo
                    materialSpec = record.materialSpec
                    sourceRowId = record.id
                    materialId = record.materialId
                    materialName = record.materialName
                    materialCode = record.materialCode
                    // The stock-account record is converted so the shared label and quantity
                    // helpers can be reused; isOnPickingOrder is copied separately because
                    // toPmRecordBean does not set it.
                    recordBean = toPmRecordBean(record)
                    recordBean?.isOnPickingOrder = record.isOnPickingOrder
                    billMto = record.mto
                    snInfoId = record.snInfoId
                    // The material id is set on the quantity input before the unit parameters,
                    // using the stock unit rate as conversionRate.
                    findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(materialId)
                    val unitBean = DoubleUnitResponseBean()
                    unitBean.id = record.assistantUnitId
                    unitBean.conversionMode = record.stockConversionMode
                    unitBean.conversionRate = record.stockUnitRate
                    unitBean.unitName = record.stockUnitName
                    unitBean.unitCode = record.stockUnitCode
                    findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(unitBean)
                    // fillRecordDetails must run before fillQtyDetails, because fillQtyDetails
                    // reads the to-pick label that fillRecordDetails writes.
                    fillRecordDetails(recordBean)
                    fillQtyDetails(recordBean, false)
                    showLocationInfo(barcode ?: "", storageLocationCode ?: "", storageLocationName ?: "")
                    findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clearEditFocus()
                    // In pick mode the chosen record is submitted to the pick order at once when
                    // an order number exists, with refreshReleasePickOrder cleared first.
                    if (isPickMode) {
                        val orderNo = workOrderNo
                        if (orderNo != null) {
                            refreshReleasePickOrder = false
                            viewModel.submitRecordWithFlag(
                                orderNo,
                                batchNo,
                                record.qty,
                                record.materialId,
                                record.mto,
                                record.barcode,
                                true
                            )
                        }
                    } else {
                        setFifoClickable(true)
                    }
                } else {
                    showToast2("未查询到库存账")
                    if (!isPickMode) {
                        setFifoClickable(false)
                    }
                }
            }
        }, { state: NetState? ->
            if (!isPickMode || state?.code != "305094" && state?.code != "305091") {
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
            }
            if (!isPickMode) {
                setFifoClickable(false)
            }
        }, true))
        // Account-record detail. A non-null empty list returns from the lambda before
        // onDetailFinished is called; every other success, including null or a thrown exception,
        // reaches it.
        viewModel.accountRecordState.observe(this, observeWithFailure(barcodeDetail@{ list: ArrayList<PmRecordBean>? ->
            try {
                if (list != null && list.size == 0) {
                    return@barcodeDetail
                }
                if (list != null) {
                    stockId = list[0].id
                    // Here netWeight is taken directly from the record, whereas the stock-filter
                    // path parses it from text.
                    netWeight = list[0].netWeight
                    sourceBillNo = list[0].billNo
                    sourceRowNo = list[0].rowNo
                    materialSpec = list[0].materialSpec
                    sourceRowId = list[0].id
                    materialId = list[0].materialId
                    materialCode = list[0].materialCode
                    materialName = list[0].materialName
                    recordBean = list[0]
                    billMto = list[0].mto
                    findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(materialId)
                    val unitBean = DoubleUnitResponseBean()
                    unitBean.id = list[0].assistantUnitId
                    unitBean.conversionMode = list[0].stockConversionMode
                    // This path reads stockUnitConversionRate, while the stock-account paths read
                    // stockUnitRate.
                    unitBean.conversionRate = list[0].stockUnitConversionRate
                    unitBean.unitName = list[0].stockUnitName
                    unitBean.unitCode = list[0].stockUnitCode
                    findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(unitBean)
                    fillRecordDetails(list[0])
                    fillQtyDetails(list[0])
                    showLocationInfo(barcode ?: "", storageLocationCode ?: "", storageLocationName ?: "")
                    findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clearEditFocus()
                }
            } catch (e: Exception) {
                // Any exception while filling is only printed, so the listener is still told the
                // detail finished.
                e.printStackTrace()
            }
            mOnItemOperationListener?.onDetailFinished()
        }, barcodeError@{ state: NetState? ->
            mOnItemOperationListener?.onMarkScan()
            mOnItemOperationListener?.onDetailFinished()
            // In pick mode the two dialog codes keep the row and set refreshReleasePickOrder,
            // which makes the dialog's buttons reset instead of searching again.
            if (isPickMode && (state?.code == "305094" || state?.code == "305091")) {
                refreshReleasePickOrder = true
                return@barcodeError
            }
            // Any other failure wipes the row state and the barcode field.
            resetFields()
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clear()
        }, false))
    }

    /**
     * Returns the selection flag; it does not change it.
     */
    fun isChecked(): Boolean {
        return checked
    }

    /**
     * Calls reset on the host only when it is a PDABaseLoadingActivity; with any other host it
     * does nothing.
     */
    fun resetScanContextFrom() {
        if (context is PDABaseLoadingActivity) {
            (context as PDABaseLoadingActivity).reset()
        }
    }

    /**
     * 重置数据
     */
    private fun resetFields() {
        barcode = null
        stockAccountId = null
        stockAccountDataBean = null
        netWeight = BigDecimal.ONE
        sourceBillNo = null
        sourceRowNo = null
        materialSpec = null
        sourceRowId = null
        stockId = null
        materialId = null
        materialName = null
        materialCode = null
        recordBean = null
        warehouseId = null
        storageLocationId = null
        storageLocationCode = null
        storageLocationName = null
        billMto = null
        snInfoId = null

        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.pm_ll))
        findViewById<SaleOutDetailView?>(R.id.pm_location_sd)?.clear()

        findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(null)
    }

    /**
     * Repeats the stock lookup through loadStockPaged after an onError dialog choice. In
     * no-barcode mode the barcode is dropped from both the field value and the stored state, and
     * the picking-quantity flag is refreshed first.
     */
    private fun searchStock() {
        var barcode: String? = findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).getEditText()
        if (BusinessUtils.noBarcode()) {
            this.barcode = null
            barcode = null
        }
        refreshReleasePickOrder = false
        updatePickingQtyFlag()
        viewModel.loadStockPaged(
            barcode,
            workOrderNo,
            storageLocationId,
            null,
            materialId,
            false,
            force,
            getSourceType(),
            false
        )
    }

    /**
     * Opens the stock-selection page with this row's filters; its result is not handled here.
     */
    private fun openSelectStock() {
        mOnItemOperationListener?.onMarkScan()
        // This evaluates to materialId only when barcardUseType is 1; with any other value the
        // material filter carries no id.
        val filterMaterialId =
            if (AppConfig.getConfig().barcardUseType == 3 || AppConfig.getConfig().barcardUseType == 2 ||
                AppConfig.getConfig().barcardUseType != 1
            ) null else materialId
        // A cache saved by applyBarcodeRecord in pick mode wins over the current state. It is
        // cleared before the page starts, so it is used only once.
        val cacheBean = stockFilterDataCacheBean
        if (cacheBean != null) {
            val cacheBarcode = cacheBean.barcode
            val cacheId = cacheBean.id
            val cacheMaterialCode = cacheBean.materialCode
            val cacheMaterialName = cacheBean.materialName
            stockFilterDataCacheBean = null
            SelectStockActivityV2.start(
                context,
                workOrderNo,
                StockFilterDataBean(cacheBarcode ?: "", "", ""),
                StockFilterDataBean(storageLocationId, storageLocationCode, storageLocationName),
                StockFilterDataBean(cacheId ?: "", cacheMaterialCode ?: "", cacheMaterialName ?: ""),
                stockAccountId,
                sourceType,
                actionId = itemId
            )
            stockFilterDataCacheBean = null
        } else {
            SelectStockActivityV2.start(
                context,
                workOrderNo,
                StockFilterDataBean(barcode, "", ""),
                StockFilterDataBean(storageLocationId, storageLocationCode, storageLocationName),
                StockFilterDataBean(filterMaterialId, materialCode, materialName),
                stockAccountId,
                sourceType,
                actionId = itemId
            )
        }
    }

    /**
     * Runs after each applied stock-account record: every field's focus listeners are cleared and
     * onCheckedChangeListener is attached again.
     */
    private fun resetFocusListeners() {
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.pm_remark_sd).clearOnFocusChangeListener()
        findViewById<DoubleUnitInputView>(R.id.double_unit).clearOnFocusChangeListener()
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).addOnFocusChangeListener(onCheckedChangeListener)
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addOnFocusChangeListener(onCheckedChangeListener)
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).addOnFocusChangeListener(onCheckedChangeListener)
        findViewById<SaleOutDetailView>(R.id.pm_remark_sd).addOnFocusChangeListener(onCheckedChangeListener)
        findViewById<DoubleUnitInputView>(R.id.double_unit).addFocusChangeListener(onCheckedChangeListener)
    }

    /**
     * Enabling and disabling always change the text colour and clickability together.
     */
    private fun setFifoClickable(clickable: Boolean) {
        if (clickable) {
            findViewById<TextView>(R.id.pm_tv_fifo_v2)
                .setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(R.id.pm_ll_fifo_v2).isClickable = true
        } else {
            findViewById<TextView>(R.id.pm_tv_fifo_v2)
                .setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.pm_ll_fifo_v2).isClickable = false
        }
    }

    /**
     * The location label is written with its watcher detached, so it does not clear the resolved
     * location or start a fuzzy search.
     */
    private fun showLocationInfo(barcode: String, locationCode: String, locationName: String) {
        findViewById<MRDetailItemView>(R.id.pm_bar_code_sv).setContentMsg(barcode)
        findViewById<SaleOutDetailView>(R.id.pm_location_sd)
            .removeTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).setEditTextContent(
            (context as BaseActivity).getString(R.string.lib_ll_place, locationCode, locationName)
        )
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    /**
     * The available-quantity field is set to "0" with its watcher removed, so netWeight is not
     * applied. A null bean passes null to every label.
     */
    private fun fillRecordDetails(bean: PmRecordBean?) {
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).removeTextWatcherListener(availableQtyTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).setEditTextContent("0")
        findViewById<SaleOutDetailView>(R.id.pm_available_qty_sd).addTextWatcherListener(availableQtyTextWatcher)
        findViewById<SaleOutDetailItemView>(R.id.pm_store_num_sd).setContentMsg(bean?.toPickQty?.toString())
        findViewById<MRDetailItemView>(R.id.pm_basic_sv).setContentMsg(bean?.unitName)
        findViewById<MRDetailItemView>(R.id.pm_material_coding_sv).setContentMsg(bean?.materialCode)
        findViewById<MRDetailItemView>(R.id.pm_material_name_sv).setContentMsg(bean?.materialName)
        findViewById<MRDetailItemView>(R.id.pm_material_spec_sv).setContentMsg(bean?.materialSpec)
        findViewById<MRDetailItemView>(R.id.pm_au_sv).setContentMsg(bean?.unitNameSecond)
    }

    /**
     * Text that is not a number falls back to 1, so "abc" with netWeight 2 sets the quantity to
     * "2".
     */
    private fun fillQtyFieldsFromText(s: String) {
        var input = BigDecimal.ONE
        try {
            input = BigDecimal(s)
        } catch (_: Exception) {
        }
        val result = input.multiply(netWeight)
        val value = result.toString()

        // The quantity is written between ignoreQtyFocus and notQtyFocus.
        findViewById<DoubleUnitInputView>(R.id.double_unit).ignoreQtyFocus()
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyWithoutFocus(value)
        findViewById<DoubleUnitInputView>(R.id.double_unit).notQtyFocus()
    }

    /**
     * The barcode field shows "code,name" in no-barcode mode and the barcode otherwise, written
     * with its watcher removed so nothing is cleared; a null bean leaves the field and passes null
     * to the other labels.
     */
    private fun showStockAccountInfo(bean: StockAccountRecordBean?) {
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        if (bean != null) {
            if (BusinessUtils.noBarcode()) {
                findViewById<SaleOutDetailView?>(R.id.pm_bar_code_sd)
                    ?.setContentMsg(bean.materialCode + "," + bean.materialName)
            } else {
                findViewById<SaleOutDetailView?>(R.id.pm_bar_code_sd)?.setContentMsg(bean.barcode)
            }
        }
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<MRDetailItemView?>(R.id.pm_reserved_batch_num_sv)?.setContentMsg(bean?.prepBatchNo)
        findViewById<MRDetailItemView?>(R.id.pm_reserved_tag_num_sv)?.setContentMsg(bean?.prepNo)
        findViewById<MRDetailItemView?>(R.id.pm_mto_num_sv)?.setContentMsg(bean?.mto)
        findViewById<MRDetailItemView?>(R.id.pm_stock_flow_card_num_sv)?.setContentMsg(bean?.cardNo)
        if (NewFunctionConfig.usePmSequenceNo()) {
            if (!TextUtils.isEmpty(bean?.serialNoPre)) {
                findViewById<MRDetailItemView>(R.id.pm_sequence_no)
                    .setContentMsg("${bean?.serialNoPre}(${bean?.startSerialno}~${bean?.endSerialno})")
            } else {
                findViewById<MRDetailItemView>(R.id.pm_sequence_no).setContentMsg("")
            }
            findViewById<MRDetailItemView>(R.id.pm_sequence_no).visibility = View.VISIBLE
        } else {
            findViewById<MRDetailItemView>(R.id.pm_sequence_no).visibility = View.GONE
        }
    }

    /**
     * Sets the picking quantity from the barcode quantity, the to-pick label and the current
     * input. It runs only when both labels have content and bean is non-null, and otherwise clears
     * the quantity. keepQty and bean.isOnPickingOrder choose the pick-mode rule, and
     * usePickingOutQty replaces all rules with the bean's pickingOutQty.
     */
    private fun fillQtyDetails(
        bean: PmRecordBean?,
        keepQty: Boolean = true,
        usePickingOutQty: Boolean = false,
    ) {
        try {
            findViewById<SaleOutDetailItemView>(R.id.pm_barCode_num_sv)
                .setContentMsg(DataPrecisionUtil.getFormatValue(bean?.barcodeQty?.toString()))
            findViewById<MRDetailItemView>(R.id.pm_batch_num_sv).setContentMsg(bean?.batchNo)
            if (bean == null) {
                findViewById<MRDetailItemView>(R.id.pm_bar_code_sv).setContentMsg("")
            }
            // Only pick-order rows take their remark from the record.
            if (sourceType == 30) {
                findViewById<SaleOutDetailView>(R.id.pm_remark_sd).setContentMsg(bean?.remark)
            }
            if (!TextUtils.isEmpty(findViewById<SaleOutDetailItemView>(R.id.pm_barCode_num_sv).getContent()) &&
                !TextUtils.isEmpty(findViewById<SaleOutDetailItemView>(R.id.pm_store_num_sd).getContent()) &&
                bean != null
            ) {
                if (usePickingOutQty) {
                    findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyNotFocus(bean.pickingOutQty)
                    return
                }
                val barcodeNum = findViewById<SaleOutDetailItemView>(R.id.pm_barCode_num_sv).getNumber()
                val storeNum = findViewById<SaleOutDetailItemView>(R.id.pm_store_num_sd).getNumber()
                // Pick mode keeps a positive quantity and otherwise uses the smaller of the two
                // numbers: quantity 0, barcode 10 and to-pick 6 give 6.
                if (sourceType == 30) {
                    if (keepQty) {
                        stockQty = barcodeNum
                        val qty = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty().toString()
                        if (DataUtil.str2BigDecimal(qty).compareTo(BigDecimal.ZERO) > 0) {
                            findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyNotFocus(qty)
                        } else {
                            findViewById<DoubleUnitInputView>(R.id.double_unit)
                                .setQtyNotFocus((if (barcodeNum > storeNum) storeNum else barcodeNum).toString())
                        }
                    } else if (!bean.isOnPickingOrder) {
                        stockQty = BigDecimal.ZERO
                        val qty = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty().toString()
                        if (TextUtils.isEmpty(qty)) {
                            findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyNotFocus(barcodeNum.toString())
                        } else {
                            var input = BigDecimal.ZERO
                            try {
                                input = BigDecimal(qty)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            findViewById<DoubleUnitInputView>(R.id.double_unit)
                                .setQtyNotFocus((if (barcodeNum > input) input else barcodeNum).toString())
                        }
                    } else {
                        stockQty = barcodeNum
                        val qty = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty().toString()
                        if (DataUtil.str2BigDecimal(qty).compareTo(BigDecimal.ZERO) > 0) {
                            findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyNotFocus(qty)
                        } else {
                            findViewById<DoubleUnitInputView>(R.id.double_unit)
                                .setQtyNotFocus((if (barcodeNum > storeNum) storeNum else barcodeNum).toString())
                        }
                    }
                    // Reports the to-pick amount for this stockId so the listener can start
                    // order-quantity bookkeeping, which may lead to deductStockQty calls.
                    mOnItemOperationListener?.initOrderQty(stockId, storeNum)
                    return
                }
                // Other sources fill an empty quantity with the barcode quantity and otherwise cap
                // it: input 4 with barcode 10 stays 4, input 15 becomes 10.
                val qty = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty().toString()
                if (TextUtils.isEmpty(qty)) {
                    findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyNotFocus(barcodeNum.toString())
                    return
                }
                var input = BigDecimal.ZERO
                try {
                    input = BigDecimal(qty)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                findViewById<DoubleUnitInputView>(R.id.double_unit)
                    .setQtyNotFocus((if (barcodeNum > input) input else barcodeNum).toString())
                return
            }
            findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyNotFocus("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the display and unit fields from a stock-account record. A qty that is not a valid
     * number becomes a barcodeQty of zero, and isOnPickingOrder is left for the caller to set.
     */
    private fun toPmRecordBean(bean: StockAccountRecordBean): PmRecordBean {
        val record = PmRecordBean()
        record.toPickQty = bean.toPickQty
        record.pickingOutQty = bean.pickingOutQty
        record.stockAccountQty = bean.stockAccountQty
        record.unitName = bean.unitName
        record.materialCode = bean.materialCode
        record.materialName = bean.materialName
        record.materialSpec = bean.materialSpec
        record.unitNameSecond = bean.unitNameSecond
        record.barcode = bean.barcode
        record.mto = bean.mto
        record.snInfoId = bean.snInfoId
        record.prepBatchNo = bean.prepBatchNo
        record.prepNo = bean.prepNo
        record.cardNo = bean.cardNo
        try {
            record.barcodeQty = BigDecimal(bean.qty)
        } catch (e: Exception) {
            record.barcodeQty = BigDecimal.ZERO
        }
        record.batchNo = bean.batchNo
        record.unitName = bean.unitName
        record.unitNameSecond = bean.unitNameSecond
        record.stockUnitId = bean.unitId
        record.stockUnitName = bean.stockUnitName
        record.stockUnitQty = bean.stockUnitQty
        record.stockUnitCode = bean.stockUnitCode
        record.stockUnitConversionRate = bean.stockUnitConversionRate
        record.stockAttribute = bean.stockAttribute
        record.stockStatus = bean.stockStatus
        record.stockConversionMode = bean.stockConversionMode
        return record
    }

    /**
     * 输入库位点确定后找到库位id，再通过库位查询
     */
    fun applyLocationRecord(bean: PmRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).removeTextWatcherListener(locationTextWatcher)
        if (bean != null) {
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).setEditTextContent(
                (context as BaseActivity).getString(R.string.lib_ll_place, bean.storageLocationCode, bean.storageLocationName)
            )
        }
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).fillerContent()
        val code = findViewById<SaleOutDetailView>(R.id.pm_location_sd).getEditText()
        // An empty field only shows a toast; no lookup is started.
        if (code == null || code.isEmpty()) {
            showToast2("请输入库位")
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(locationTextWatcher)
            return
        }
        // Only the text before the first comma is sent, so "L01,Rack" looks up "L01".
        val locationCode = if (code.contains(",")) code.split(",")[0] else code
        viewModel.loadStorageLocation(locationCode)
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    /**
     * Puts focus in the location input.
     */
    fun focusLocation() {
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).requestEditFocus()
    }

    /**
     * Applies a chosen stock-account record like the single-result branch of stockFilterState. It
     * passes usePickingOutQty, submits with the current force flag, and rewires the focus
     * listeners afterwards even if an exception stopped the copying.
     */
    fun applyStockAccountRecord(record: StockAccountRecordBean, usePickingOutQty: Boolean) {
        try {
            updatePickingQtyFlag()
            stockAccountId = record.id
            batchNo = record.batchNo
            warehouseId = record.warehouseId
            storageLocationId = record.storageLocationId
            storageLocationCode = record.storageLocationCode
            storageLocationName = record.storageLocationName
            barcode = record.barcode
            materialId = record.materialId
            materialCode = record.materialCode
            materialName = record.materialName
            stockAccountDataBean = record
            showStockAccountInfo(record)
            val weight = record.netWeight
            if (weight != null) {
                try {
                    netWeight = BigDecimal(weight)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            sourceBillNo = record.billNo
            sourceRowNo = record.rowNo
            materialSpec = record.materialSpec
            sourceRowId = record.id
            materialId = record.materialId
            materialName = record.materialName
            materialCode = record.materialCode
            val bean = toPmRecordBean(record)
            recordBean = bean
            bean.isOnPickingOrder = record.isOnPickingOrder
            billMto = record.mto
            snInfoId = record.snInfoId
            findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(materialId)
            val unitBean = DoubleUnitResponseBean()
            unitBean.id = record.assistantUnitId
            unitBean.conversionMode = record.stockConversionMode
            unitBean.conversionRate = record.stockUnitRate
            unitBean.unitName = record.stockUnitName
            unitBean.unitCode = record.stockUnitCode
            findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(unitBean)
            fillRecordDetails(recordBean)
            fillQtyDetails(recordBean, false, usePickingOutQty)
            showLocationInfo(barcode ?: "", storageLocationCode ?: "", storageLocationName ?: "")
            findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).clearEditFocus()
            if (isPickMode) {
                val orderNo = workOrderNo
                if (orderNo != null) {
                    refreshReleasePickOrder = false
                    viewModel.submitRecordWithFlag(
                        orderNo,
                        batchNo,
                        record.qty,
                        record.materialId,
                        record.mto,
                        record.barcode,
                        force
                    )
                }
            } else {
                setFifoClickable(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        resetFocusListeners()
    }

    /**
     * Sets the row number and card style. A single row gets no margins and hides the position and
     * delete controls; otherwise the row shows "position/total", such as "2/5", with 4dp margins.
     * The onlyOne argument does not change the onlyOne field.
     */
    fun updateItemLayout(
        onlyOne: Boolean,
        position: Int,
        total: Int,
    ) {
        positionIndex = position
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT for width and height.
        val params = LinearLayout.LayoutParams(-1, -2)
        if (onlyOne) {
            findViewById<RelativeLayout>(R.id.dl_stock).background =
                resources.getDrawable(R.drawable.stock_pm_edit_item_only_one)
            params.bottomMargin = dpToPx(0)
            params.topMargin = dpToPx(0)
            layoutParams = params
            findViewById<LinearLayout>(R.id.ll_percent).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_delete).visibility = View.GONE
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).setClearBtnMarginRight(dpToPx(10))
        } else {
            findViewById<RelativeLayout>(R.id.dl_stock).background =
                resources.getDrawable(R.drawable.stock_pm_edit_item_normal)
            params.bottomMargin = dpToPx(4)
            params.topMargin = dpToPx(4)
            layoutParams = params
            findViewById<LinearLayout>(R.id.ll_percent).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_delete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_position).text = "$position/"
            findViewById<TextView>(R.id.tv_max).text = total.toString()
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).setClearBtnMarginRight(dpToPx(50))
        }
    }

    /**
     * Stores the order number used by later stock queries; rows already filled keep their values.
     */
    fun updateWorkOrderNo(no: String?) {
        workOrderNo = no
    }

    /**
     * Takes one pick-order quantity and returns what is left after this row's stock. With qty 10
     * and stock 4 the row shows 4 and 6 is returned; with qty 3 it shows 3 and 0 is returned.
     * Other ids and later calls return qty unchanged.
     */
    fun deductStockQty(id: String?, qty: BigDecimal?): BigDecimal? {
        if (id != stockId) {
            return qty
        }
        if (isOrderQuantityAdjusted) {
            return qty
        }
        // The one-time flag is set before the null checks, so a matching call that ends in an
        // early return still uses up the adjustment.
        isOrderQuantityAdjusted = true
        if (id == null) {
            return qty
        }
        if (qty == null) {
            return BigDecimal.ZERO
        }
        // Without a stock amount the quantity passes through unchanged.
        val stock = stockQty ?: return qty
        // A positive quantity the user entered before the lookup in pick mode is kept, and the
        // whole order quantity is passed on.
        if (DataUtil.str2BigDecimal(findViewById<DoubleUnitInputView>(R.id.double_unit).getQty())
                .compareTo(BigDecimal.ZERO) > 0 && hasPickingQty
        ) {
            return qty
        }
        val remain = qty - stock
        // A zero or negative order quantity sets the row to 0 and leaves nothing to pass on.
        if (qty.compareTo(BigDecimal.ZERO) <= 0) {
            findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyNotFocus("0")
            return BigDecimal.ZERO
        }
        if (remain.compareTo(BigDecimal.ZERO) < 0) {
            findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyNotFocus(qty.toString())
            return BigDecimal.ZERO
        }
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyNotFocus(stock.toString())
        return remain
    }

    /**
     * Selects the row and notifies only on the change from unselected, unlike the focus listener.
     */
    fun markChecked() {
        if (checked) {
            return
        }
        setCheckStatus(true)
        mOnItemOperationListener?.onCheckChanged(itemId)
    }

    /**
     * Routes a popup pick by the type given to showPopWindow2: 4 is a location, 2 a barcode and 8
     * a material. Any other type is ignored.
     */
    override fun handleSelectItem(bean: PmRecordBean?) {
        val saleType = saleQueryPopWindow?.saleType
        when (saleType) {
            4 -> applyLocationRecord(bean)
            2 -> applyBarcodeRecord(bean)
            // The material ids are copied before applyBarcodeRecord so the stock filter is queried
            // with them.
            8 -> {
                materialId = bean?.id
                materialName = bean?.materialName
                materialCode = bean?.materialCode
                applyBarcodeRecord(bean)
            }
        }
    }

    /**
     * In pick mode the two codes open a three-button dialog instead of the default handling. The
     * first button retries forcing and turns off auto-submit, the second retries unchanged, and
     * the third resets the row only after a failed detail lookup. The retries are skipped when
     * refreshReleasePickOrder is set.
     */
    override fun onError(code: String?, msg: String?) {
        if (isPickMode && (code == "305094" || code == "305091")) {
            mOnItemOperationListener?.onMarkScan()
            (context as BaseActivity).dismissLoading()
            CommonDialog.showThreeBtnDlg(
                context,
                msg ?: "",
                callBack1 = {
                    force = true
                    autoSubmit = false
                    if (!refreshReleasePickOrder) {
                        searchStock()
                    }
                },
                callBack2 = {
                    if (!refreshReleasePickOrder) {
                        searchStock()
                    }
                },
                callBack3 = {
                    if (refreshReleasePickOrder) {
                        resetFields()
                    }
                }
            )
        } else {
            super.onError(code, msg)
        }
    }

    /**
     * Filter built from the confirmed barcode, not from the field text.
     */
    val barCodeFilterBean: StockFilterDataBean
        get() = StockFilterDataBean(this.barcode, "", "")

    /**
     * The field's text, or an empty string in no-barcode mode or when the field has no content.
     */
    val barcodeContent: String
        get() {
            if (BusinessUtils.noBarcode()) {
                return ""
            }
            return findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).getContent() ?: ""
        }

    /**
     * Empty string when no stock record has supplied a batch number.
     */
    fun getBatchNo(): String {
        return batchNo ?: ""
    }

    val locationBean: StockFilterDataBean
        get() {
            val storageLocationBean = StockFilterDataBean()
            storageLocationBean.id = this.storageLocationId
            storageLocationBean.code = this.storageLocationCode
            storageLocationBean.name = this.storageLocationName
            return storageLocationBean
        }

    /**
     * Read from the material-code label, so it reflects what was last displayed rather than the
     * materialCode field.
     */
    fun getMaterialCode(): String {
        return findViewById<MRDetailItemView>(R.id.pm_material_coding_sv).getContent() ?: ""
    }

    /**
     * Same rule as openSelectStock: the id is included only when barcardUseType is 1.
     */
    val materialFilterBean: StockFilterDataBean
        get() {
            val filterMaterialId =
                if (AppConfig.getConfig().barcardUseType != 3 && AppConfig.getConfig().barcardUseType != 2 &&
                    AppConfig.getConfig().barcardUseType == 1
                ) this.materialId else null
            return StockFilterDataBean(filterMaterialId, this.materialCode, this.materialName)
        }

    val materialIds: String
        get() = materialId ?: ""

    val storageLocationFilterBean: StockFilterDataBean
        get() = StockFilterDataBean(
            storageLocationId,
            storageLocationCode,
            storageLocationName
        )

    /**
     * 输入物料确定后找到物料id，再通过物料和库位查询
     */
    fun applyBarcodeRecord(bean: PmRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
            .removeTextWatcherListener(barcodeTextWatcher)
        if (bean != null) {
            if (BusinessUtils.noBarcode()) {
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
                    .setEditTextContent(bean.materialCode + "," + bean.materialName)
            } else {
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
                    .setEditTextContent(bean.barcode)
            }
        }
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).fillerContent()
        var code: String? = findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).getEditText()
        if (BusinessUtils.noBarcode()) {
            barcode = null
            code = null
        } else {
            barcode = code
            if (code == null || code.isEmpty()) {
                showToast2(BusinessUtils.getBarCodeLabelToastStringProductV2())
                findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
                    .addTextWatcherListener(barcodeTextWatcher)
                return
            }
        }

        // In pick mode a filter cache is saved for openSelectStock: types 2 and 3 keep the field
        // text as the barcode, and type 1 keeps the picked material, which is all null after a
        // scan because bean is null then.
        if (isPickMode) {
            if (AppConfig.getConfig().barcardUseType == 3) {
                this.stockFilterDataCacheBean = StockFilterDataCacheBean(findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
                    .getEditText(), null, null, null)
            } else if (AppConfig.getConfig().barcardUseType == 2) {
                this.stockFilterDataCacheBean = StockFilterDataCacheBean(findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
                    .getEditText(), null, null, null)
            } else if (AppConfig.getConfig().barcardUseType == 1) {
                this.stockFilterDataCacheBean = StockFilterDataCacheBean(
                    null,
                    bean?.id,
                    bean?.materialCode,
                    bean?.materialName
                )
            }
        }
        refreshReleasePickOrder = false
        updatePickingQtyFlag()
        // The result arrives in stockFilterState.
        viewModel.fetchStockFilter(
            code,
            workOrderNo,
            storageLocationId,
            null,
            materialId,
            autoSubmit,
            force,
            sourceType
        )
        findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd)
            .addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * 校验输入并构建领料明细
     */
    fun buildEditBean(): PmEditBean? {
        val mBarcode = barcode
        val locationName =
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).getEditText()

        // An empty or unparsable quantity becomes zero, which triggers the "请输入领料数量" toast.
        var availableQty: BigDecimal? = BigDecimal.ZERO
        if (!TextUtils.isEmpty(findViewById<DoubleUnitInputView>(R.id.double_unit).getQty())) {
            val qty = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty()
            if (qty != null) {
                availableQty = qty.toBigDecimalOrNull() ?: BigDecimal.ZERO
            } else {
                availableQty = null
            }
        }
        // 提示信息拼接
        var baseNick = "行" + positionIndex + "："
        if (onlyOne) {
            // 只有一条明细时不加行号前缀
            baseNick = ""
        }

        if (TextUtils.isEmpty(locationName)) {
            showToast2(baseNick + "请输入库位")
            return null
        }

        if (storageLocationId.isNullOrEmpty()) {
            showToast2(baseNick + "请输入正确的库位")
            return null
        }
        if (!BusinessUtils.noBarcode() && TextUtils.isEmpty(mBarcode)) {
            showToast2(
                baseNick + BusinessUtils.getBarCodeLabelToastStringProductV2()
            )
            return null
        }

        if (materialId.isNullOrEmpty()) {
            showToast2(
                baseNick + "请输入正确的" + BusinessUtils.getBarCodeLabelUnMustStringProductV2()
            )
            return null
        }
        if (availableQty!!.compareTo(BigDecimal.ZERO) == 0) {
            showToast2(baseNick + "请输入领料数量")
            return null
        }
        if (availableQty.compareTo(BigDecimal.ZERO) < 0) {
            showToast2(baseNick + "请输入有效的领料数量")
            return null
        }
        // The stock attribute is sent as text when a record exists and otherwise as null.
        val builder = PmEditBean.Builder(
            mBarcode,
            materialId,
            availableQty.toString(),
            workOrderNo,
            sourceRowId,
            recordBean?.let { it.stockAttribute.toString() },
            stockAccountDataBean?.stockStatus ?: 0,
            storageLocationId,
            warehouseId
        )
            .mto(recordBean?.mto)
            .snInfoId(snInfoId)
            .stockAccountId(stockAccountId)
            .remark(findViewById<SaleOutDetailView?>(R.id.pm_remark_sd)?.getContent())
            .sourceType(sourceType)
            .batchNo(recordBean?.batchNo)
            .sourceBillNo(sourceBillNo)
            .materialSpec(materialSpec)
            .sourceRowNo(sourceRowNo)
        // Work-order and flow-card rows send no source row id.
        if (isWorkOrderSource || isFlowCardSource) {
            builder.sourceRowId(null)
        }
        // With the warehouse assistant unit enabled, the warehouse quantity must be present and
        // above zero and a rate must exist before the unit id, rate and warehouse quantity are
        // added.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val warehouseQty = findViewById<DoubleUnitInputView>(R.id.double_unit).getWarehouseQty()
            if (warehouseQty == null || warehouseQty.isEmpty()) {
                showToast2("${baseNick}仓库单位数量为空")
                return null
            }
            if (!findViewById<DoubleUnitInputView>(R.id.double_unit).isWarehouseQtyBigThenZero()) {
                showToast2("${baseNick}仓库单位数量必须大于0")
                return null
            }
            val rate = findViewById<DoubleUnitInputView>(R.id.double_unit).getRate()
            if (rate == null || rate.isEmpty()) {
                showToast2("${baseNick}换算率为空")
                return null
            }
            if (rate == null || rate.isEmpty()) {
                showToast2("${baseNick}换算率为空")
                return null
            }
            builder.assistantUnitId(findViewById<DoubleUnitInputView>(R.id.double_unit).getDoubleId())
            builder.stockUnitConversionRate(findViewById<DoubleUnitInputView>(R.id.double_unit).getRate())
            builder.stockUnitQty(findViewById<DoubleUnitInputView>(R.id.double_unit).getWarehouseQty())
        }
        return builder.build()
    }

    /**
     * Changes only the flag and the background; unlike markChecked and the focus listener, it
     * never notifies the listener.
     */
    fun setCheckStatus(checked: Boolean) {
        this.checked = checked
        if (checked) {
            findViewById<RelativeLayout>(R.id.dl_stock).background =
                resources.getDrawable(R.drawable.stock_pm_edit_item_selected)
        } else {
            findViewById<RelativeLayout>(R.id.dl_stock).background =
                resources.getDrawable(R.drawable.stock_pm_edit_item_normal)
        }
    }

    /**
     * Pick-mode rows never show the FIFO button, even when FIFO is enabled; other rows show it
     * only when enabled.
     */
    fun setFifoEnable(enable: Boolean) {
        enableFifo = enable
        if (enable) {
            if (sourceType == 30) {
                findViewById<LinearLayout>(R.id.pm_ll_fifo_v2).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.pm_ll_fifo_v2).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.pm_ll_fifo_v2).visibility = View.GONE
        }
    }

    /**
     * A location without an id empties the field. The text is written with the watcher removed, so
     * the ids just set are not cleared by it.
     */
    fun setLocation(location: StockFilterDataBean) {
        storageLocationCode = location.code
        storageLocationId = location.id
        storageLocationName = location.name
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).removeTextWatcherListener(locationTextWatcher)
        if (location.id.isNullOrEmpty()) {
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).setEditTextContent("")
        } else {
            findViewById<SaleOutDetailView>(R.id.pm_location_sd).setEditTextContent(
                (context as BaseActivity).getString(R.string.lib_ll_place, storageLocationCode, storageLocationName)
            )
        }
        findViewById<SaleOutDetailView>(R.id.pm_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    fun setOnItemOperationListener(onDelete: OrderCallback) {
        mOnItemOperationListener = onDelete
    }

    /**
     * Passing false changes only the flag and keeps the current background.
     */
    fun setOnlyChild(onlyChild: Boolean) {
        onlyOne = onlyChild
        if (onlyChild) {
            findViewById<RelativeLayout>(R.id.dl_stock).background =
                resources.getDrawable(R.drawable.stock_pm_edit_item_only_one)
        }
    }

    /**
     * Should be set before any lookup, because the getters, fillQtyDetails and the observers read
     * sourceType. The to-pick label is visible only for 30, and unknown codes leave its visibility
     * unchanged.
     */
    fun setSourceType(type: Int) {
        sourceType = type
        when (type) {
            0 -> findViewById<SaleOutDetailItemView?>(R.id.pm_store_num_sd)?.visibility = View.GONE
            10 -> findViewById<SaleOutDetailItemView?>(R.id.pm_store_num_sd)?.visibility = View.GONE
            20 -> findViewById<SaleOutDetailItemView?>(R.id.pm_store_num_sd)?.visibility = View.GONE
            30 -> findViewById<SaleOutDetailItemView?>(R.id.pm_store_num_sd)?.visibility = View.VISIBLE
        }
    }

    fun requestBarcodeFocus() {
        findViewById<SaleOutDetailView?>(R.id.pm_bar_code_sd)?.requestEditFocus()
    }

    fun requestLocationFocus() {
        findViewById<SaleOutDetailView>(R.id.pm_location_sd)
            .requestEditFocus()
    }

    /**
     * True once a lookup or popup pick has set a material id; buildEditBean requires the same.
     */
    fun hasMaterial(): Boolean {
        return !materialId.isNullOrEmpty()
    }

    /**
     * False whenever the host is not a PDABaseLoadingActivity, so scan detection then relies on
     * line breaks or the field's own gun check.
     */
    val isScanKeyCode: Boolean
        get() {
            if (this.context is PDABaseLoadingActivity) {
                return (this.context as PDABaseLoadingActivity).isScanKeyCode()
            }
            return false
        }

}
