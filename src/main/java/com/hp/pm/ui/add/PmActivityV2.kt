/*
 * Runs the production picking form with a selectable source type: no source with a hand-typed
 * number, a work order, a flow card or a production picking order, each with its own field. Text
 * watchers resolve scanned input through the view model and start fuzzy popup searches for typed
 * input, and handleSelectItemMethod() routes a popup choice by its type number back into the
 * matching fill method. inject() observes the states that set billId, the location ids and the
 * chosen stock account. stockFilterState and the pm_stock and pm_stock_bom buses copy a stock
 * account into the same fields and rows, then request a FIFO check or submitRecordWithFlag.
 * createAddBean() validates by source type, submit() applies the MTO rule, and onError() turns two
 * server codes on a picking order into a three-button retry dialog.
 */
package com.hp.pm.ui.add

import android.graphics.Color
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pm.LayoutIds
import com.hp.pm.R
import com.hp.pm.PmMenuIds
import com.hp.pm.StringIds
import com.hp.pm.ViewIds
import com.hp.pm.models.MinBatchStockRecordBean
import com.hp.pm.models.PmEditBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.models.StockFilterDataCacheBean
import com.hp.pm.ui.PMBaseActivity
import com.hp.pm.ui.fifo.FifoActivity
import com.hp.pm.ui.record.PmRecordListActivityV2
import com.hp.pm.ui.stock.SelectBomActivity
import com.hp.pm.ui.stock.SelectStockActivityV2
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.DataPrecisionUtil
import com.ph.commonlib.utils.DataUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import toast.ToastUtils
import java.math.BigDecimal

@Route(path = "/productionMaterial/page/v2/single")
class PmActivityV2 : PMBaseActivity() {


    private var barcode: String? = null // 条码
    private var stockId: String? = null // 库存iD
    private var stockBean: StockAccountRecordBean? = null // 当前所选库存的bean
    private var locationScanContent = false // 库位是否是扫描的内容
    /**
     * fillPickNum() uses this as a multiplier: a typed available 4 with a value of 0.5 becomes a
     * quantity of 2. It is parsed from the chosen stock account's netWeight or taken from the
     * picking detail in accountRecordState. empty() and clearCache() set it back to 1.
     */
    private var netWeight = BigDecimal.ONE // 换算率  单位转换
    private var sourceBillNo: String? = null //源单号
    /**
     * Set only by the order lookups in inject(): postState for picking orders, and splitState and
     * orderState for the other two looked-up types. Typing in any of the three order fields clears
     * it. For the no-source type it stays null, and createAddBean() accepts that only for that
     * type.
     */
    private var billId: String? = null // 来源单据ID
    private var sourceRowNo: String? = null //行号
    private var materialSpec: String? = null // 规格
    private var batchNo: String? = null // 批次号
    private var sourceRowId: String? = null //源单行id
    private var warehouseId: String? = null // 仓库ID
    private var currentStorageLocationId: String? = null // 库位ID
    private var currentStorageLocationCode: String? = null // 库位编码
    private var currentStorageLocationName: String? = null // 库位名称
    private var mto: String? = null // MTO
    /**
     * Besides stock selection, a material popup choice (type 8) and detailState set this. In
     * no-barcode mode it is all the stock query has to go on.
     */
    private var materialId: String? = null // 物料的id
    private var materialName: String? = null // 名称
    private var materialCode: String? = null // 编号
    /**
     * Detail shown in the rows and used for submit. It is either the picking detail from
     * accountRecordState or a copy built from a stock account by getStockToLocalBean().
     */
    private var barCodeBean: PmRecordBean? = null
    /**
     * BOM filter passed to SelectBomActivity. The work-order and flow-card lookups fill it through
     * updateBomFilterData(), and empty(true) replaces it with a blank bean.
     */
    private var mBomFilter = PmRecordBean()
    /**
     * Read from the starting intent's "extra" flag. It chooses the submit and success event keys
     * and, together with the source type, which of the two FIFO entries is visible.
     */
    var isFifoModule = false
    /**
     * Stock-page filter captured by barcodeFill() for picking orders. toSelectStockPage() uses it
     * once and clears it, and every barcode field change clears it as well.
     */
    private var pmFilterBean: StockFilterDataCacheBean? = null
    /**
     * Starts false and is sent with the stock queries. The first button of the onError() dialog
     * sets it true, and it stays true for the rest of the activity's life because empty() does not
     * reset it.
     */
    private var forbiddenMaterialTip = false
    /**
     * Sent by barcodeFill() with the stock query. It starts true, and the first onError() dialog
     * button sets it false. The retry in confirmQueryStockAccountV2() always sends false
     * regardless.
     */
    private var filterOnlyOrder = true
    /**
     * True when the picking detail query failed with one of the two codes onError() handles. Each
     * new stock query and each submitRecordWithFlag call sets it false first. The dialog buttons
     * read it to choose between retrying the stock query and clearing the item.
     */
    var queryPickingDetailStateError = false

    // 先进先出最小批次校验结果
    private val minBatchResultHandler: (MinBatchStockRecordBean?) -> Unit = { bean ->
        if (bean?.result == "OK") {
            // After a passed FIFO check, only picking orders submit the record, with the final
            // flag true. For the other source types a passed check triggers no further call.
            if (typeProductionPickList()) {
                billId?.let { id ->
                    queryPickingDetailStateError = false
                    viewModel.submitRecordWithFlag(
                        id,
                        stockBean?.batchNo,
                        stockBean?.qty,
                        stockBean?.materialId,
                        stockBean?.mto,
                        stockBean?.barcode,
                        true
                    )
                }
            }
        } else if (bean?.result == "WARN") {
            // 弱管控：确认后仍可出库
            showFifoWeakControlDialog(this,
                "当前批次与系统建议出库批次为${bean?.minBatchNo?.batchNo}不匹配，确认出库？",
                {
                    // Continuing after the batch warning submits exactly as the OK branch does,
                    // again only for picking orders.
                    if (typeProductionPickList()) {
                        billId?.let { id ->
                            queryPickingDetailStateError = false
                            viewModel.submitRecordWithFlag(
                                id,
                                stockBean?.batchNo,
                                stockBean?.qty,
                                stockBean?.materialId,
                                stockBean?.mto,
                                stockBean?.barcode,
                                true
                            )
                        }
                    }
                },
                {
                    // Cancelling drops the item state, the location ids and the location field
                    // text, then clears the barcode field.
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


    /**
     * Picking order field watcher. A scan resolves the number with rmFill(). A typed edit clears
     * billId and starts a fuzzy order search shown as popup type 3. Unlike the barcode watcher in
     * this class, it leaves the FIFO entries as they are.
     */
    private val rmTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScan) {
                ScanKeyCodeUtils.traceScan()
                rmFill()
                reset()// 需要重置已选库存
            } else {
                billId = null
                if (content.isNotEmpty()) {
                    viewModel.fetchPickingOrder(content, true)
                    val rmSdFindV = findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)
                    showPopWindow(content, rmSdFindV, 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * Flow card field watcher. A scan goes to flowCardNumberFill(). A typed edit clears billId and
     * starts a fuzzy search shown as popup type 7, whose choice also ends in flowCardNumberFill().
     */
    private val flowCardNumberTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScan) {
                ScanKeyCodeUtils.traceScan()
                flowCardNumberFill()
                reset()
            } else {
                billId = null
                if (content.isNotEmpty()) {
                    viewModel.loadRecord(content)
                    val sdViewFindV =
                        findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)
                    showPopWindow(content, sdViewFindV, 7)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    /**
     * Work order field watcher. A scan goes to workOrderNumberFill(). A typed edit clears billId
     * and starts a fuzzy work-order search shown as popup type 6.
     */
    private val workOrderNumberTextWatcher: SearchBaseTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(content: String) {
                val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
                if (isScan) {
                    ScanKeyCodeUtils.traceScan()
                    workOrderNumberFill()
                    reset()
                } else {
                    billId = null
                    if (content.isNotEmpty()) {
                        viewModel.fetchWorkOrder(content)
                        val sdViewFindV =
                            findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)
                        showPopWindow(content, sdViewFindV, 6)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    /**
     * Location watcher. A scan resolves the text with locationFill() and marks the location as
     * scanned for the submit trace. A typed edit drops the warehouse id and the location id, code
     * and name together, so createAddBean() stops until an exact lookup restores them. Non-empty
     * text opens popup type 4.
     */
    private val locationTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScan) {
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()// 需要重置已选库存
            } else {
                warehouseId = null
                locationScanContent = false
                currentStorageLocationCode = null
                currentStorageLocationName = null
                currentStorageLocationId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    val saleOutLocationFindV =
                        findViewById<SaleOutDetailView>(ViewIds.pm_location_sd)
                    showPopWindow(content, saleOutLocationFindV, 4)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Barcode or material field watcher. Any change, scanned or typed, first discards the previous
     * item: the stock-page filter, the detail, pick and stock rows, the double-unit widget and the
     * material fields. For source types other than picking orders it also disables the FIFO
     * entries until a stock account is found again.
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // 输入任何内容都清除之前的数据
            pmFilterBean = null
            fillViewData(null)
            fillPickData(null)
            fillStockDataView(null)
            findViewById<DoubleUnitInputView>(ViewIds.double_unit).setMaterialId(null)
            findViewById<DoubleUnitInputView>(ViewIds.double_unit).clearDoubleUnitContent()
            materialCode = null
            materialId = null
            materialName = null


            if (!typeProductionPickList()) fifoViewShow(false)
            val scanContent = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (scanContent) {
                ScanKeyCodeUtils.traceScan()
                if (BusinessUtils.noBarcode()) {
                    // In no-barcode mode a scan is a material lookup. The watcher detaches itself
                    // while fillerContent() rewrites the text, so that rewrite does not re-enter
                    // it, and the text then goes to loadStorageRecords().
                    findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).removeTextWatcherListener(this)
                    findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).fillerContent()
                    val en =
                        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).getEditText()
                    findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).addTextWatcherListener(this)
                    viewModel.loadStorageRecords(en)
                } else {
                    barcodeFill()
                }
                reset()// 需要重置已选库存
            } else {
                // A typed edit also drops the barcode. In no-barcode mode the fragment searches
                // materials (popup type 8); otherwise it searches barcodes (popup type 2).
                barcode = null
                if (content.isNotEmpty()) {
                    // 不启用条码时按物料模糊查询，否则按条码模糊查询
                    if (BusinessUtils.noBarcode()) {
                        viewModel.fuzzyMaterial(content)
                        val barcodeSdFindV = findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd)
                        showPopWindow(content, barcodeSdFindV, 8)
                    } else {
                        viewModel.searchItems(content)
                        val barcodeSdFindV = findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd)
                        showPopWindow(content, barcodeSdFindV, 2)
                    }
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    private val availableQtyTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Empty text is ignored, so clearing the field keeps the last quantity. A non-empty
            // value is trimmed and passed to fillPickNum(), and a trailing line break only moves
            // the cursor.
            if (TextUtils.isEmpty(content)) {
                return
            }
            fillPickNum(content.trim())
            val scanContent = content.contains("\n") or content.contains("\r")
            if (scanContent) {
                findViewById<SaleOutDetailView>(ViewIds.pm_available_qty_sd).setSelectionCur()
            }
        }
    }


    // 无源单时手输的来源单号
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        // Hand-typed source number for the no-source type. It is never looked up: a scanned or
        // line-break-terminated entry only runs handNumberFill(), and createAddBean() reads the
        // text directly.
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                return
            }
            val scanContent =
                content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (scanContent) {
                handNumberFill()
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
     * After a submit, empty() runs with its default false, so the order fields, location,
     * hand-typed number and remark stay for the next item.
     */
    private fun afterSubmitSuccess() {
        if (locationScanContent) TraceAgent.getInstance().onEvent("PpPicking", "click", "ScanSubmit", "")
        ToastUtils.show(this, "生产领料成功")
        empty()
    }

    override fun getLayoutId(): Int {
        // A single layout is used, and every view id in this class is looked up in it.
        return LayoutIds.activity_pm_layout_new_v2
    }

    override fun getOptionMenu(): Int {
        return PmMenuIds.pm_menu
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The history item needs the PpPicking history permission and opens the record list. Other
        // items go to the base class.
        if (item != null) {
            if (item.itemId == ViewIds.menu_history_item) {
                PermissionBtnsUtil.checkBtnsPermission(activity, "PpPicking", "history") {
                    PmRecordListActivityV2.launch(this@PmActivityV2)
                }
                return true
            }
        }
        return super.onMenuItemClick(item)
    }

    // 2 条码  8 物料
    fun barcodeFill(bean: PmRecordBean? = null) {
        // Resolves the barcode field. A popup choice is written in first: as "code,name" in
        // no-barcode mode, or as its barcode otherwise.
        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        bean?.let {
            if (BusinessUtils.noBarcode()) {
                findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).setEditTextContent("${bean.materialCode},${bean.materialName}")
            } else {
                findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).setEditTextContent(bean.barcode)
            }
        }
        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).fillerContent()
        var en: String? = findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).getEditText()
        // In no-barcode mode the query carries no barcode at all and relies on materialId, which a
        // material popup choice or detailState sets before calling this. With barcodes in use, the
        // text becomes barcode, and empty text shows a toast and returns with the watcher
        // reattached.
        if (BusinessUtils.noBarcode()) {
            barcode = null
            en = null
        } else {
            barcode = en

            if (en == null || en.isEmpty()) {
                ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastStringProductV2())
                findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                return
            }
        }
        // For picking orders the choice is remembered for the stock page. barcardUseType 2 and 3
        // keep the barcode text. Type 1 keeps the chosen bean's id, code and name, which are all
        // null when this runs from a scan. Any other value leaves pmFilterBean as it was.
        if (typeProductionPickList()) {  // 领料单
            if (AppConfig.AppConfigHolder.getBusinessSetting().barcardUseType == 3) {
                pmFilterBean =
                    StockFilterDataCacheBean(
                        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).getEditText(),
                        null,
                        null,
                        null
                    )
            } else if (AppConfig.AppConfigHolder.getBusinessSetting().barcardUseType == 2) {
                pmFilterBean =
                    StockFilterDataCacheBean(
                        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).getEditText(),
                        null,
                        null,
                        null
                    )
            } else if (AppConfig.AppConfigHolder.getBusinessSetting().barcardUseType == 1) {
                pmFilterBean = StockFilterDataCacheBean(
                    null,
                    bean?.id,
                    bean?.materialCode,
                    bean?.materialName
                )
            }
        }


        // The error flag is reset before the query, so a later onError() dialog offers the retry
        // instead of the clearing. The query carries the barcode or null, the order, location and
        // material ids, both dialog flags and the current source type code.
        queryPickingDetailStateError = false
        viewModel.fetchStockFilter(
            en,
            billId,
            currentStorageLocationId,
            null,
            materialId,
            filterOnlyOrder,
            forbiddenMaterialTip,
            findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode()
        )
        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
    }

    // 7 流转卡
    fun flowCardNumberFill(bean: PmRecordBean? = null) {
        // Resolves a flow card. A popup choice writes its cardNo, empty text shows a toast and
        // returns, and otherwise the number goes to loadScanWorkOrder(). The watcher is reattached
        // on both exits.
        val flowCardNumberSdFindV =
            findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)
        flowCardNumberSdFindV.removeTextWatcherListener(flowCardNumberTextWatcher)
        bean?.let {
            flowCardNumberSdFindV.setEditTextContent(
                bean.cardNo
            )
        }
        flowCardNumberSdFindV.fillerContent()
        val en = flowCardNumberSdFindV.getEditText()
        if (en == null || en.isEmpty()) {
            showToast("请输入流转卡编号")
            flowCardNumberSdFindV.addTextWatcherListener(
                flowCardNumberTextWatcher
            )
            return
        }
        viewModel.loadScanWorkOrder(en)
        flowCardNumberSdFindV.addTextWatcherListener(
            flowCardNumberTextWatcher
        )
    }

    //  6 工单
    fun workOrderNumberFill(bean: PmRecordBean? = null) {
        // Resolves a work order. A popup choice writes its billNo, empty text shows a toast and
        // returns, and otherwise the number goes to loadMinBatch(). The watcher is reattached on
        // both exits.
        val workOrderNumberSdFindV = findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)
        workOrderNumberSdFindV.removeTextWatcherListener(
            workOrderNumberTextWatcher
        )
        bean?.let { workOrderNumberSdFindV.setEditTextContent(bean.billNo) }
        workOrderNumberSdFindV.fillerContent()
        val en = workOrderNumberSdFindV.getEditText()
        if (en == null || en.isEmpty()) {
            showToast("请输入工单编号")
            workOrderNumberSdFindV.addTextWatcherListener(
                workOrderNumberTextWatcher
            )
            return
        }
        viewModel.loadMinBatch(en)
        workOrderNumberSdFindV.addTextWatcherListener(
            workOrderNumberTextWatcher
        )
    }

    // 4  库位
    fun locationFill(bean: PmRecordBean? = null) {
        // Same detach, fill, check and reattach pattern as the other fill methods. A popup choice
        // is written as code and name through lib_ll_place.
        val locationSdFindV = findViewById<SaleOutDetailView>(ViewIds.pm_location_sd)
        locationSdFindV.removeTextWatcherListener(locationTextWatcher)
        bean?.let {
            locationSdFindV.setEditTextContent("${getString(StringIds.lib_ll_place, bean.storageLocationCode, bean.storageLocationName)}")
        }
        locationSdFindV.fillerContent()
        val en = locationSdFindV.getEditText()
        if (en == null || en.isEmpty()) {
            ToastUtils.show(this, "请输入库位")
            locationSdFindV.addTextWatcherListener(locationTextWatcher)
            return
        }
        // For example, "L-01,Shelf 2" sends "L-01".
        val scanCode = if (en.contains(",")) en.split(",")[0] else en  // 库位搜索只输入一个库位编码
        viewModel.loadStorageLocation(scanCode)
        locationSdFindV.addTextWatcherListener(locationTextWatcher)
    }

    //  3 领料单
    fun rmFill(bean: PmRecordBean? = null) {
        // Resolves a picking order number from a popup choice's billNo or from the field text and
        // sends it to postRecord. Empty text shows a toast and returns, and the watcher is
        // reattached on both exits.
        val rmSdFindV = findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)
        rmSdFindV.removeTextWatcherListener(rmTextWatcher)
        bean?.let {
            rmSdFindV.setEditTextContent(bean.billNo)
        }
        rmSdFindV.fillerContent()
        val en = rmSdFindV.getEditText()
        if (en == null || en.isEmpty()) {
            showToast("请输入领料单号")
            rmSdFindV.addTextWatcherListener(rmTextWatcher)
            return
        }
        viewModel.postRecord(en, true)
        rmSdFindV.addTextWatcherListener(rmTextWatcher)
    }

    /**
     * Only normalises the hand-typed number with fillerContent(), with the watcher detached so the
     * rewrite does not re-enter it, and then moves focus to the location field. No lookup is made,
     * and billId stays null.
     */
    fun handNumberFill() {
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.removeTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.fillerContent()
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(ViewIds.pm_location_sd)?.requestEditFocus()
    }


    // 选中弹框赋值
    override fun handleSelectItemMethod(bean: PmRecordBean?) {
        // Routes a popup choice by the type number its watcher passed to showPopWindow(). Type 8
        // stores the material id, name and code before barcodeFill(), because in no-barcode mode
        // the stock query has only materialId to go on.
        when (saleQueryPopWindow?.saleType) {
            4 -> {
                locationFill(bean)
            }
            2 -> {
                barcodeFill(bean)
            }
            3 -> {
                rmFill(bean)
            }
            8 -> {
                materialId = bean?.id
                materialName = bean?.materialName
                materialCode = bean?.materialCode
                barcodeFill(bean)
            }
            6 -> {
                workOrderNumberFill(bean)
            }
            7 -> {
                flowCardNumberFill(bean)
            }
        }
    }


    // 领料类型选中
    override fun handleSourceTypeSelect(stb: SourceTypeBean, hasChange: Boolean) {
        val sourceTypeStv = findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)
        // Choosing a different type from the one shown clears everything with empty(true). At that
        // moment the view still holds the old code, so the focus empty() sets is replaced by the
        // focus request in the when block below.
        if (sourceTypeStv == null || sourceTypeStv.getSourceTypeCode() != stb.code) {
            empty(true)
        }
        // When hasChange is true, the selector view itself is hidden. The chosen bean and its name
        // are then stored in it, and its code is saved under sourceTypeCode_PpPicking.
        if (hasChange) findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.visibility =
            View.GONE
        findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.setSourceTypeBean(stb)
        findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.setEditTextContent(stb.name)
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpPicking", stb.code)
        // In FIFO mode, picking orders use pm_ll_fifo, which loads FIFO data for the whole billId.
        // The other types use pm_ll_fifo_v2, which sends the current barcode, material and
        // quantity to loadSplit.
        if (isFifoModule) {
            if (stb.code == 30) {
                findViewById<LinearLayout>(ViewIds.pm_ll_fifo).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.pm_ll_fifo_v2).visibility =
                    View.GONE
            } else {
                findViewById<LinearLayout>(ViewIds.pm_ll_fifo_v2).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(ViewIds.pm_ll_fifo).visibility = View.GONE
            }
        }
        // 无源单 工单 流转卡 生产领料单
        when (stb.code) {
            // Each type shows only its own number field and focuses it. The prepared quantity row
            // pm_store_num_sd is shown only for picking orders. Code 0 shows the hand-typed source
            // number instead of a lookup field, and any other code changes no visibility.
            0 -> {// 无源单
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.pm_store_num_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.requestEditFocus()
            }
            10 -> {// 工单
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.pm_store_num_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.requestEditFocus()
            }
            20 -> {// 流转卡
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.pm_store_num_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.requestEditFocus()
            }
            30 -> {// 生产领料单
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.pm_store_num_sd)?.visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)?.requestEditFocus()
            }
        }
        // The BOM entry depends on the new code and on billId, which empty(true) may have just
        // cleared.
        updateBomViewStatus()
    }

    override fun title(): String {
        return getString(StringIds.pm_activity_title)
    }


    override fun initData2() {
        // The FIFO row starts visible in FIFO mode. handleSourceTypeSelect() then switches between
        // the two FIFO rows by source type.
        isFifoModule = intent.getBooleanExtra("extra", false)
        if (isFifoModule) {
            findViewById<LinearLayout>(ViewIds.pm_ll_fifo).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.pm_ll_fifo).visibility = View.GONE
        }
        findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQtyTitle("*领料数量")
        findViewById<DoubleUnitInputView>(ViewIds.double_unit).checkDoubleUnit()
        showSoftKeyBoard(
            findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).getContentEdittext()
        )
        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd)
            .setHeadContent(BusinessUtils.getBarCodeLabelStringProductV2())
        // initSourceType is given the same PpPicking key that the chosen code is saved under.
        initSourceType("PpPicking")
        // barcardUseType decides which identification rows are shown. Type 1 shows only the
        // barcode row, 2 shows both the barcode and the material code rows, and 3 shows only the
        // material code row. Other values keep the layout's defaults.
        when (AppConfig.AppConfigHolder.getBusinessSetting().barcardUseType) {
            1 -> {
                findViewById<SaleOutDetailItemView>(ViewIds.pm_bar_code_sv)?.visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.pm_material_coding_sv)?.visibility =
                    View.GONE
            }
            2 -> {
                findViewById<SaleOutDetailItemView>(ViewIds.pm_bar_code_sv)?.visibility =
                    View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.pm_material_coding_sv)?.visibility =
                    View.VISIBLE
            }
            3 -> {
                findViewById<SaleOutDetailItemView>(ViewIds.pm_bar_code_sv)?.visibility =
                    View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.pm_material_coding_sv)?.visibility =
                    View.VISIBLE
            }
        }
        // The hand-typed source number is limited to 32 characters and the remark to 2048.
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.setMaxLength(
            32
        )
        findViewById<SaleOutDetailView>(ViewIds.pm_remark_sd)?.setMaxLength(
            2048
        )
        // Sets the BOM entry for the type that is current after initSourceType.
        updateBomViewStatus()
    }

    override fun initListener() {
        // The source type view's icon callback hands that view to autoPop().
        findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                val autoPop =
                    findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)
                autoPop(autoPop)
            }
        })
        // Unlike the reset after a submit, the clear button calls empty(true), so the order,
        // location and every field are cleared.
        findViewById<Button>(ViewIds.purchase_clear_btn).singleClick {
            empty(true)
        }
        // Submitting needs the PpPicking submit permission. Both modes reach the same submit()
        // through different @BusEvent keys.
        findViewById<Button>(ViewIds.purchase_submit_btn).permissionSingleClick("PpPicking", "submit") {
            if (isFifoModule) submitFifo() else submitNormal()
        }
        findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).addTextWatcherListener(rmTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.addTextWatcherListener(workOrderNumberTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.addTextWatcherListener(flowCardNumberTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).addTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.pm_available_qty_sd).addTextWatcherListener(availableQtyTextWatcher
        )

        findViewById<LinearLayout>(ViewIds.pm_ll_fifo).setOnClickListener {
            // Without a resolved billId, the click does nothing.
            billId?.let { viewModel.loadFifo(it) }
        }
        // setOnClickListener makes the row clickable, so it is disabled again here until
        // fifoViewShow() or postState enables it.
        findViewById<LinearLayout>(ViewIds.pm_ll_fifo).isClickable = false


        findViewById<LinearLayout>(ViewIds.pm_ll_fifo_v2).setOnClickListener {
            // Sends the current bill, barcode, material, quantity text and source type to
            // loadSplit. An empty quantity is sent as null.
            val qty =
                findViewById<DoubleUnitInputView>(ViewIds.double_unit).getQty().toString()
            viewModel.loadSplit(
                billId, barcode, materialId, qty.ifEmpty { null },
                findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode()
            )
        }
        // Also disabled after its listener is attached, for the same reason as pm_ll_fifo.
        findViewById<LinearLayout>(ViewIds.pm_ll_fifo_v2).isClickable = false

        // bom筛选
        findViewById<LinearLayout>(ViewIds.pm_ll_bom).setOnClickListener {
            val llBom = findViewById<LinearLayout>(ViewIds.pm_ll_bom)
            // The listener checks isClickable, which updateBomViewStatus() keeps in step with the
            // source type and billId, before it opens the BOM page with mBomFilter and the source
            // type code.
            if (llBom.isClickable) {
                SelectBomActivity.start(
                    this,
                    mBomFilter,
                    findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode()
                )
            }
        }

        //  跳转选库存页面
        findViewById<TextView>(ViewIds.pm_tv_choose_stock).setOnClickListener {
            // Without a resolved billId, each looked-up type still needs text in its own number
            // field before the stock page opens. The no-source type goes straight through.
            val pick = typeProductionPickList()
            if (pick && (billId == null || billId!!.isEmpty())) {
                val rmDataSdFindV = findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)
                if (rmDataSdFindV.getEditText() == null || rmDataSdFindV.getEditText()!!.isEmpty()) {
                    showToast("请输入领料单号")
                    return@setOnClickListener
                }
            }
            if (typeProductionOrder() && (billId == null || billId!!.isEmpty())) {

                val workOrderNumberSdFindV = findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)
                if (workOrderNumberSdFindV?.getEditText().isNullOrEmpty()) {
                    showToast("请输入工单编号")
                    return@setOnClickListener
                }
            }

            if (typeCirculationCard() && (billId == null || billId!!.isEmpty())) {
                val flowCardNumberSdFindV = findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)
                if (flowCardNumberSdFindV.getEditText() == null || flowCardNumberSdFindV.getEditText()!!.isEmpty()) {
                    showToast("请输入流转卡编号")
                    return@setOnClickListener
                }
            }
            toSelectStockPage()
        }

        // 更新库存赋值
        LiveDataBus.get().with("pm_stock", StockAccountRecordBean::class.java).observe(
            this
        ) { bean: StockAccountRecordBean -> onFillDataFromSelectStock(bean) }
        // bom更新库存赋值
        LiveDataBus.get().with("pm_stock_bom", StockAccountRecordBean::class.java).observe(
            this
        ) { bean: StockAccountRecordBean -> onFillDataFromSelectStock(bean,true) }
    }

    override fun onDestroy() {
        // Clears the filter that SelectBomActivity caches, so it does not carry over into a later
        // form.
        super.onDestroy()
        SelectBomActivity.setCacheFilterData(null)
    }

    /**
     * Applies a stock account chosen on a selection page; the pm_stock_bom bus passes fromBom
     * true. It copies the ids, location, material and MTO, fills the stock rows, builds
     * barCodeBean and configures the double-unit widget. With a barcode it writes the barcode and
     * location, then, for picking orders, requests a FIFO check or submits the record. Any
     * exception is printed, and values copied before it stay set.
     */
    private fun onFillDataFromSelectStock(stockBean: StockAccountRecordBean, fromBom: Boolean = false) {
        try {
            stockId = stockBean.id
            batchNo = stockBean.batchNo
            warehouseId = stockBean.warehouseId
            currentStorageLocationId = stockBean.storageLocationId
            currentStorageLocationCode = stockBean.storageLocationCode
            currentStorageLocationName = stockBean.storageLocationName
            barcode = stockBean.barcode
            materialId = stockBean.materialId
            materialCode = stockBean.materialCode
            materialName = stockBean.materialName
            this.stockBean = stockBean
            this.fillStockDataView(stockBean)
            if (stockBean.netWeight != null) {
                try {
                    // A netWeight that does not parse as a number leaves the previous multiplier
                    // in place.
                    netWeight = BigDecimal(stockBean.netWeight)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            sourceBillNo = stockBean.billNo // 源单号
            sourceRowNo = stockBean.rowNo // 行号
            materialSpec = stockBean.materialSpec // 规格
            sourceRowId = stockBean.id // stockAccountId
            materialId = stockBean.materialId // materialId
            materialName = stockBean.materialName // materialName
            materialCode = stockBean.materialCode

            // The account is turned into a detail bean so the rows, the quantity preset and
            // createAddBean() work the same as with a picking detail. isOnPickingOrder selects the
            // quantity rule in fillViewData().
            barCodeBean = this.getStockToLocalBean(stockBean)
            barCodeBean?.isOnPickingOrder = stockBean.isOnPickingOrder
            mto = stockBean.mto
            findViewById<DoubleUnitInputView>(ViewIds.double_unit).setMaterialId(materialId)
            //辅助： 辅助id  换算模式
            //仓库：库存单位id   库存换算率   库存单位名称 库存单位编码
            val bean = DoubleUnitResponseBean()
            bean.id = stockBean.assistantUnitId
            bean.conversionMode = stockBean.stockConversionMode
            bean.conversionRate = stockBean.stockUnitRate
            bean.unitName = stockBean.stockUnitName
            bean.unitCode = stockBean.stockUnitCode
            // The assistant unit id and the stock conversion mode, rate, name and code configure
            // the double-unit widget. createAddBean() later reads the unit values back from it.
            findViewById<DoubleUnitInputView>(ViewIds.double_unit).setDoubleUnitParam(bean)

            // fillPickData() runs first because fillViewData() reads the prepared quantity row it
            // fills. fromInterface false selects the stock-selection quantity rules, and fromBom
            // selects the BOM rule.
            fillPickData(barCodeBean)
            fillViewData(barCodeBean, fromInterface = false, fromBom = fromBom)

            // Without a barcode, nothing below runs. The NullPointerException thrown at the end
            // goes to the catch, so the values copied above stay set while the barcode row, the
            // location field and any FIFO or submit call are skipped.
            if (barcode != null) { // 条码
                fillBarcodeAndStorageLocation(barcode!!, currentStorageLocationCode ?: "")
                findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd)
                    .clearEditFocus() // 防止再点一次需要重复扫描枪里的内容
                // 是生产领料单的话 ，走直接领料接口，如果子单里面 先进先出管理是控制的 那就直接 打开先进先出页
                if (typeProductionPickList()) {
                    // 查询是否有先进先出的控制  如果有控制的话  就把参数点直接传入先进先出界面
                    if (stockBean.enableFifo == 1) {
                        // For picking orders, a FIFO-managed account (enableFifo 1) is checked
                        // first; the !! operators throw into the catch if its batch, material,
                        // location or id is missing. Without FIFO, the record is submitted
                        // directly when billId is set, with forbiddenMaterialTip as the flag.
                        viewModel.loadBatch(
                            batchNo!!,
                            materialId!!,
                            currentStorageLocationId!!,
                            stockBean.id!!,
                            stockBean.mto
                        )
                    } else if (billId != null) { // 无先进先出 继续请求接口
                        queryPickingDetailStateError = false
                        viewModel.submitRecordWithFlag(
                            billId!!,
                            batchNo,
                            stockBean.qty,
                            stockBean.materialId,
                            stockBean.mto,
                            stockBean.barcode,
                            forbiddenMaterialTip
                        )
                    }
                } else {
                    // Other source types request the FIFO check only for FIFO-managed accounts,
                    // with empty strings for a missing batch or id. They enable the FIFO entries
                    // in every case.
                    if (stockBean.enableFifo == 1) {
                        viewModel.loadBatch(
                            stockBean.batchNo ?: "",
                            stockBean.materialId,
                            stockBean.storageLocationId, stockBean.id ?: "",
                            stockBean.mto
                        )
                    }
                    fifoViewShow(true)
                }
            } else {
                throw NullPointerException()// 遇到空指针，不选中库存
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @BusEvent(eventKey = "ppPickingFirstInOutApi")
    private fun submitFifo() {
        submit()
    }

    @BusEvent(eventKey = "ppPickingApi")
    private fun submitNormal() {
        submit()
    }

    private fun submit(forceOut: Int = 0) {
        // A validation failure returns before any MTO dialog.
        val saleEditBean = createAddBean() ?: return
        // mtoRule 1 弱管控 2 强管控 其他不提示
        val mtoRule = AppConfig.AppConfigHolder.getBusinessSetting().mtoRule
        // Under MTO rule 1, if either MTO is set and the two differ, a confirmation dialog sends
        // the request only if the user continues. Equal values, or two empty ones, send it at
        // once. Detail MTO "A" against stock MTO null asks first.
        if (mtoRule == 1) {// 弱管控
            if (!TextUtils.isEmpty(mto) || !TextUtils.isEmpty(stockBean?.mto)) {
                if (mto != stockBean?.mto) {
                    showFifoWeakControlDialog(
                        this,
                        "单据MTO与所选库存不一致，是否继续出库？",
                        {
                            viewModel.editStock(
                                saleEditBean,
                                barCodeBean?.batchNo,
                                sourceBillNo,
                                materialSpec,
                                sourceRowNo,
                                forceOut
                            )
                        },
                        {})
                    return
                }
            }
            viewModel.editStock(
                saleEditBean,
                barCodeBean?.batchNo,
                sourceBillNo,
                materialSpec,
                sourceRowNo,
                forceOut
            )
        } else if (mtoRule == 2) {// 强管控
            // Under MTO rule 2, the same mismatch shows a blocking dialog naming the content of
            // the material code row, and nothing is sent. Any other rule value sends without
            // checking.
            if (!TextUtils.isEmpty(mto) || !TextUtils.isEmpty(stockBean?.mto)) {
                if (mto != stockBean?.mto) {
                    showFifoForceControlDialog(
                        this, "物料｛" + findViewById<SaleOutDetailItemView>(ViewIds.pm_material_coding_sv).getContent() + "｝启用MTO管理，MTO必须一致。"
                    )
                    return
                }
            }
            viewModel.editStock(
                saleEditBean,
                barCodeBean?.batchNo,
                sourceBillNo,
                materialSpec,
                sourceRowNo,
                forceOut
            )
        } else {// 不提示
            viewModel.editStock(
                saleEditBean,
                barCodeBean?.batchNo,
                sourceBillNo,
                materialSpec,
                sourceRowNo,
                forceOut
            )
        }
    }

    private fun toSelectStockPage() {
        // Opens the stock selection page with barcode, location and material filters. A stored
        // pmFilterBean takes precedence and is used once: its barcode, id, code and name replace
        // the current values, with missing parts as empty strings. Otherwise the material filter
        // carries materialId only for barcardUseType 1; every other value sends no id but still
        // sends the current code and name.
        val barcardUseType = AppConfig.AppConfigHolder.getBusinessSetting().barcardUseType
        val uid = when (barcardUseType) {
            3, 2 -> null
            1 -> materialId
            else -> null
        }
        if (pmFilterBean != null) {
            val code: String = pmFilterBean?.barcode ?: ""
            val filterMaterialId: String = pmFilterBean?.id ?: ""
            val filterMaterialCode: String = pmFilterBean?.materialCode ?: ""
            val filterMaterialName: String = pmFilterBean?.materialName ?: ""
            pmFilterBean = null
            SelectStockActivityV2.start(
                this,
                billId,
                StockFilterDataBean(code, "", ""),
                StockFilterDataBean(currentStorageLocationId, currentStorageLocationCode, currentStorageLocationName),
                StockFilterDataBean(filterMaterialId, filterMaterialCode, filterMaterialName),
                stockId,
                findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode()
            )
            pmFilterBean = null
        } else {
            SelectStockActivityV2.start(
                this,
                billId,
                StockFilterDataBean(barcode, "", ""),
                StockFilterDataBean(currentStorageLocationId, currentStorageLocationCode, currentStorageLocationName),
                StockFilterDataBean(uid, materialCode, materialName),
                stockId,
                findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode()
            )
        }
    }

    private fun typeCirculationCard(): Boolean {
        // Each type helper returns false when the source type view is missing. currentSourceType()
        // returns 0 in that case, so the code that uses it treats a missing view as the no-source
        // type.
        val sourceTypeView = findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)
        return sourceTypeView != null && sourceTypeView.getSourceTypeCode() == 20
    }

    private fun typeNoSource(): Boolean {
        val sourceTypeView = findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)
        return sourceTypeView != null && sourceTypeView.getSourceTypeCode() == 0
    }

    private fun typeProductionOrder(): Boolean {
        val sourceTypeView = findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)
        return sourceTypeView != null && sourceTypeView.getSourceTypeCode() == 10
    }

    /**
     * Code 30 is the production picking order, the type that uses the picking order field and
     * submits right after stock selection.
     */
    fun typeProductionPickList(): Boolean {
        val sourceTypeView = findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)
        return sourceTypeView != null && sourceTypeView.getSourceTypeCode() == 30
    }

    // 工单、流转卡的 BOM 筛选条件
    private fun updateBomFilterData(bean: PmRecordBean?) {
        // null resets the filter to a blank bean. For a work order (10), the bean's own id serves
        // as both work order id and id. For a flow card (20), workOrderId comes from the card and
        // id is the card's own. Any other code copies only the material fields.
        if (bean == null) {
            mBomFilter = PmRecordBean()
        } else {
            if (findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode() == 10) {
                mBomFilter.workOrderId = bean.id
                mBomFilter.id = bean.id
            } else if (findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode() == 20) {
                mBomFilter.workOrderId = bean.workOrderId
                mBomFilter.id = bean.id
            }
            mBomFilter.materialId = bean.materialId
            mBomFilter.materialCode = bean.materialCode
            mBomFilter.materialName = bean.materialName
            mBomFilter.materialSpec = bean.materialSpec
        }
    }

    // 生产领料单不显示 BOM 筛选；无源单可点，其他类型需先有单据
    private fun updateBomViewStatus() {
        // Called after a source type change, after each work-order or flow-card lookup and from
        // fifoViewShow(), so the BOM entry follows both the type and billId.
        if (findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode() == 30) {
            findViewById<LinearLayout>(ViewIds.pm_ll_bom).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ViewIds.pm_ll_bom).visibility = View.VISIBLE
            if (findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode() == 0) {
                findViewById<TextView>(ViewIds.pm_tv_bom).setTextColor(Color.parseColor("#2599F8"))
                findViewById<LinearLayout>(ViewIds.pm_ll_bom).isClickable = true
            } else if (billId.isNullOrEmpty()) {
                findViewById<TextView>(ViewIds.pm_tv_bom).setTextColor(Color.parseColor("#999999"))
                findViewById<LinearLayout>(ViewIds.pm_ll_bom).isClickable = false
            } else {
                findViewById<TextView>(ViewIds.pm_tv_bom).setTextColor(Color.parseColor("#2599F8"))
                findViewById<LinearLayout>(ViewIds.pm_ll_bom).isClickable = true
            }
        }
    }

    private fun confirmQueryStockAccountV2() {
        // Repeats the stock query from the onError() dialog with the current barcode text, or null
        // in no-barcode mode. filterOnlyOrder is forced to false, and the current
        // forbiddenMaterialTip is sent.
        var en: String? = findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).getEditText()
        if (BusinessUtils.noBarcode()) {
            barcode = null
            en = null
        }
        queryPickingDetailStateError = false
        viewModel.fetchStockFilter(
            en,
            billId,
            currentStorageLocationId,
            null,
            materialId,
            false,
            forbiddenMaterialTip,
            currentSourceType(),
            false
        )
    }

    private fun fifoViewShow(isShow: Boolean) {
        // Enables or disables both FIFO entries together, whichever of them is visible, then
        // refreshes the BOM entry.
        if (isShow) {
            findViewById<TextView>(ViewIds.pm_tv_fifo)
                .setTextColor(Color.parseColor("#2599F8"))
            findViewById<TextView>(ViewIds.pm_tv_fifo_v2)
                .setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(ViewIds.pm_ll_fifo).isClickable = true
            findViewById<LinearLayout>(ViewIds.pm_ll_fifo_v2).isClickable =
                true
        } else {
            findViewById<TextView>(ViewIds.pm_tv_fifo)
                .setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(ViewIds.pm_tv_fifo_v2)
                .setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(ViewIds.pm_ll_fifo).isClickable = false
            findViewById<LinearLayout>(ViewIds.pm_ll_fifo_v2).isClickable =
                false
        }
        // BOM筛选
        updateBomViewStatus()
    }

    private fun fillBarcodeAndStorageLocation(barcode: String, location: String?) {
        // Writes the barcode into the read-only barcode row, not the input field. The location
        // text goes into the location field with its watcher detached, and the location ids stay
        // unchanged.
        findViewById<SaleOutDetailItemView>(ViewIds.pm_bar_code_sv).setContentMsg(barcode)
        findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).removeTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).setEditTextContent(location)
        findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    private fun fillPickData(bean: PmRecordBean?) {
        // The watcher is detached while the available quantity is reset to "0", so fillPickNum()
        // does not overwrite the picking quantity.
        findViewById<SaleOutDetailView>(ViewIds.pm_available_qty_sd).removeTextWatcherListener(availableQtyTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.pm_available_qty_sd).setEditTextContent("0")
        findViewById<SaleOutDetailView>(ViewIds.pm_available_qty_sd).addTextWatcherListener(availableQtyTextWatcher)
        // A null bean empties the prepared quantity, unit, material and assistant unit rows, which
        // is how the barcode watcher clears them.
        findViewById<SaleOutDetailItemView>(ViewIds.pm_store_num_sd).setContentMsg(
            bean?.toPickQty?.toString()
        )
        findViewById<SaleOutDetailItemView>(ViewIds.pm_basic_sv).setContentMsg(bean?.unitName)
        findViewById<SaleOutDetailItemView>(ViewIds.pm_material_coding_sv).setContentMsg(bean?.materialCode)
        findViewById<SaleOutDetailItemView>(ViewIds.pm_material_name_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailItemView>(ViewIds.pm_material_spec_sv).setContentMsg(bean?.materialSpec)
        findViewById<SaleOutDetailItemView>(ViewIds.pm_au_sv).setContentMsg(bean?.unitNameSecond) // 辅助单位

    }

    // 可用数量乘以换算率作为领料数量
    private fun fillPickNum(content: String) {
        // Text that does not parse counts as 1: "x" with a multiplier of 2 gives 2, and "3" with 2
        // gives 6.
        val decimal: BigDecimal = try {
            BigDecimal(content)
        } catch (e: Exception) {
            BigDecimal.ONE
        }
        val pickUseQty: BigDecimal = decimal.multiply(netWeight)

        findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQty(pickUseQty.toString())
    }

    private fun fillStockDataView(bean: StockAccountRecordBean?) {
        // The barcode input is written with setContentMsg while its watcher is detached, so
        // showing the account does not clear the item. A null bean leaves the input untouched but
        // empties the reserved batch, reserved tag, MTO and flow card rows.
        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        if (bean != null) {
            if (BusinessUtils.noBarcode()) {
                findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd)?.setContentMsg("${bean.materialCode},${bean.materialName}")
            } else {
                findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd)?.setContentMsg(bean.barcode)
            }
        }
        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)

        findViewById<SaleOutDetailItemView>(ViewIds.pm_reserved_batch_num_sv)?.setContentMsg(
            bean?.prepBatchNo
        )
        findViewById<SaleOutDetailItemView>(ViewIds.pm_reserved_tag_num_sv)?.setContentMsg(
            bean?.prepNo
        )
        findViewById<SaleOutDetailItemView>(ViewIds.pm_mto_num_sv)?.setContentMsg(bean?.mto)
        findViewById<SaleOutDetailItemView>(ViewIds.pm_stock_flow_card_num_sv)?.setContentMsg(
            bean?.cardNo
        )

    }

    private fun getStockToLocalBean(bean: StockAccountRecordBean): PmRecordBean {
        // Copies a stock account into a picking detail bean so the stock-selection paths can reuse
        // fillPickData(), fillViewData() and createAddBean(). The account's qty becomes
        // barcodeQty, which the rows show as the available quantity and fillViewData() compares. A
        // qty that does not parse gives 0.
        val pickingBean = PmRecordBean()
        pickingBean.toPickQty = bean.toPickQty//待领数量
        pickingBean.pickingOutQty = bean.pickingOutQty//下单数量

        pickingBean.stockAccountQty = bean.stockAccountQty  // 当前库存数量
        pickingBean.unitName = bean.unitName //基本单位
        pickingBean.materialCode = bean.materialCode //物料编码
        pickingBean.materialName = bean.materialName //物料名称
        pickingBean.materialSpec = bean.materialSpec  //规格型号
        pickingBean.unitNameSecond = bean.unitNameSecond //辅助单位
        pickingBean.barcode = bean.barcode
        pickingBean.mto = bean.mto
        pickingBean.prepBatchNo = bean.prepBatchNo
        pickingBean.prepNo = bean.prepNo
        pickingBean.cardNo = bean.cardNo
        try {
            pickingBean.barcodeQty = BigDecimal(bean.qty)
        } catch (e: Exception) {
            pickingBean.barcodeQty = BigDecimal.ZERO
        }
        pickingBean.batchNo = bean.batchNo // 批次关键字段
        pickingBean.unitName = bean.unitName
        pickingBean.unitNameSecond = bean.unitNameSecond


        // 库存属性
        //库存单位ID
        pickingBean.stockUnitId = bean.unitId
        //库存单位名称
        pickingBean.stockUnitName = bean.stockUnitName
        //库存单位数量
        pickingBean.stockUnitQty = bean.stockUnitQty
        //库存单位编码
        pickingBean.stockUnitCode = bean.stockUnitCode
        //库存单位换算率
        pickingBean.stockUnitConversionRate = bean.stockUnitConversionRate
        //库存属性
        pickingBean.stockAttribute = bean.stockAttribute
        //库存状态
        pickingBean.stockStatus = bean.stockStatus
        //库存表换算模式
        pickingBean.stockConversionMode = bean.stockConversionMode
        return pickingBean
    }


    // 请求保存的数据封装
    private fun createAddBean(): PmEditBean? {
        // Validates by source type and returns null after a toast at the first failure. The order
        // of checks is: order field, resolved billId, location text and id, barcode, material,
        // quantity, then the double-unit values.
        val billNo =
            findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).getEditText() // 领料单号
        val barCode = barcode // 条码
        val whereNo = findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).getEditText() // 库位
        var qty: BigDecimal? = BigDecimal.ZERO
        if (!TextUtils.isEmpty(findViewById<DoubleUnitInputView>(ViewIds.double_unit).getQty())) {
            qty = findViewById<DoubleUnitInputView>(ViewIds.double_unit).getQty()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        }
        // A picking order needs its order text, and a work order or flow card needs its field
        // content. After that, every type except no-source needs a resolved billId, with a toast
        // naming the field of the current type.
        if (typeProductionPickList() && TextUtils.isEmpty(billNo)) {
            ToastUtils.show(this, "请输入领料单号")
            return null
        }
        if (typeProductionOrder()) {
            val edit = findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)
            if (TextUtils.isEmpty(edit?.getContent())) {
                ToastUtils.show(this, "请输入工单编号")
                return null
            }
        }
        if (typeCirculationCard()) {
            val edit =
                findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)
            if (TextUtils.isEmpty(edit?.getContent())) {
                ToastUtils.show(this, "请输入流转卡编号")
                return null
            }
        }
        if (!typeNoSource() && (billId == null || billId!!.isEmpty())) {
            val code =
                findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.getSourceTypeCode()
            when (code) {
                10 -> {
                    showToast("请输入正确的工单编号")
                    return null
                }
                20 -> {
                    showToast("请输入正确的流转卡编号")
                    return null
                }
                else -> {
                    showToast("请输入正确的领料单号")
                    return null
                }
            }
        }
        // A location needs both text and a resolved id, so a location that was typed but never
        // resolved is rejected.
        if (TextUtils.isEmpty(whereNo)) {
            ToastUtils.show(this, "请输入库位")
            return null
        }
        if (currentStorageLocationId.isNullOrEmpty()) {
            showToast("请输入正确的库位")
            return null
        }
        // A barcode is required only when barcodes are in use. The value checked is the resolved
        // barcode field, not the input text.
        if (!BusinessUtils.noBarcode() && TextUtils.isEmpty(barCode)) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastStringProductV2())
            return null
        }
        if (materialId.isNullOrEmpty()) {
            showToast("请输入正确的" + BusinessUtils.getBarCodeLabelUnMustStringProductV2())
            return null
        }
        // compareTo ignores scale, so "0" and "0.00" both count as zero.
        if (qty!!.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.show(this, "请输入领料数量")
            return null
        }
        if (qty < BigDecimal.ZERO) {
            ToastUtils.show(this, "请输入有效的领料数量")
            return null
        }
        // The request starts from the resolved barcode and ids. The stock attribute and status
        // come from barCodeBean, with status 0 when there is none.
        val builder = PmEditBean.Builder(
            barCode,
            materialId,
            qty.toString(),
            billId,
            sourceRowId,
            barCodeBean?.let { "${it.stockAttribute}" },
            barCodeBean?.stockStatus ?: 0,
            currentStorageLocationId,// 新增的要放库位id
            warehouseId
        )
        // The request also takes the detail's MTO, the chosen stock account id, the remark and the
        // source type code.
        val builder2 = builder.mto(barCodeBean?.mto)
            .stockAccountId(stockId)
            .remark(findViewById<SaleOutDetailView>(ViewIds.pm_remark_sd)?.getContent())
            .sourceType(
                findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv).getSourceTypeCode()
            )


        // The stock-selection paths fill sourceRowId with the stock account id. For work orders
        // and flow cards it is sent as null.
        when {
            typeProductionOrder() -> builder2.sourceRowId(null)
            typeCirculationCard() -> builder2.sourceRowId(null)
        }

        // The no-source type sends the hand-typed number, as it stands, as the handwritten source
        // number.
        if (typeNoSource()) {// 手输
            val handNumber =
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.getContent()
            builder2.handwrittenSourceNo(handNumber)
        }


        // With the warehouse assistant unit switched on, the warehouse-unit quantity must be
        // present and above zero, and a rate must be set. Only then are the assistant unit id,
        // rate and warehouse quantity added.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            if (findViewById<DoubleUnitInputView>(ViewIds.double_unit).getWarehouseQty()
                    .isNullOrEmpty()
            ) {
                showToast("仓库单位数量为空")
                return null
            }
            if (!findViewById<DoubleUnitInputView>(ViewIds.double_unit).isWarehouseQtyBigThenZero) {
                showToast("仓库单位数量必须大于0")
                return null
            }
            if (findViewById<DoubleUnitInputView>(ViewIds.double_unit).getRate().isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            if (findViewById<DoubleUnitInputView>(ViewIds.double_unit).getRate().isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            /** 辅助 */
            builder2.assistantUnitId(findViewById<DoubleUnitInputView>(ViewIds.double_unit).getDoubleId())
            /** 仓库 */
            builder2.stockUnitConversionRate(findViewById<DoubleUnitInputView>(ViewIds.double_unit).getRate())
            builder2.stockUnitQty(findViewById<DoubleUnitInputView>(ViewIds.double_unit).getWarehouseQty())
        }



        return builder2.build()
    }

    // 当前选中的领料类型
    private fun currentSourceType(): Int {
        val sourceTypeView =
            findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)
        return sourceTypeView?.getSourceTypeCode() ?: 0
    }

    fun setQty(qyt: String) {
        findViewById<DoubleUnitInputView>(ViewIds.double_unit).ignoreQtyFocus()
        findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQtyWithoutFocus(qyt)
        findViewById<DoubleUnitInputView>(ViewIds.double_unit).notQtyFocus()
    }

    // 清除已选数据；all 为 false 时保留单号、库位、手输单号和备注
    fun empty(all: Boolean = false) {
        // Both modes clear the per-item state and the double-unit widget. The order ids and
        // location follow the rules of the branch below.
        this.netWeight = BigDecimal.ONE
        this.sourceBillNo = null
        this.sourceRowNo = null
        this.materialSpec = null
        this.sourceRowId = null
        this.materialId = null
        this.materialName = null
        this.materialCode = null
        this.barCodeBean = null
        this.barcode = null
        this.stockId = null
        this.stockBean = null
        this.locationScanContent = false
        this.mto = null
        findViewById<DoubleUnitInputView>(ViewIds.double_unit).setMaterialId(null)
        findViewById<DoubleUnitInputView>(ViewIds.double_unit).clearDoubleUnitContent()

        // all 为true 选择领料类型后 全部清除
        if (all) {
            // The full clear also disables the FIFO entries, drops the order and location ids,
            // empties every field under pm_ll and resets the BOM filter. It then focuses the
            // current type's number field, and a missing source view falls to the picking order
            // field.
            fifoViewShow(false)
            billId = null
            warehouseId = null
            currentStorageLocationCode = null
            currentStorageLocationName = null
            currentStorageLocationId = null
            ClearContentUtil.clearViewContentIml(
                findViewById<LinearLayout>(ViewIds.pm_ll)
            )

            mBomFilter = PmRecordBean()

            val code =
                findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.getSourceTypeCode()

            when (code) {
                0 -> {
                }
                10 -> {
                    findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.requestEditFocus()
                }
                20 -> {
                    findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.requestEditFocus()
                }
                else -> {
                    findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).requestEditFocus()
                }
            }

            // For no source, the hand-typed field gets focus here, because the when block above
            // does nothing for code 0.
            if (code != null) {
                if (code == 0) {
                    findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.requestEditFocus()
                }
            } // 如果是无源自由下单
        } else {
            // Before clearing, the texts of the picking order, work order, flow card, hand-typed
            // number and remark fields are saved, with null becoming an empty string, so they can
            // be written back after clearViewContentIml() empties pm_ll.
            var qty =
                findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)
                    .getEditText()
            if (qty == null) qty = ""
            var qty2 =
                findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.getEditText()
            if (qty2 == null) qty2 = ""
            var qty3 =
                findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.getEditText()
            if (qty3 == null) qty3 = ""
            var qty4 =
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd).getEditText()
            if (qty4 == null) qty4 = ""

            var qty5 =
                findViewById<SaleOutDetailView>(ViewIds.pm_remark_sd).getContent()
            if (qty5 == null) qty5 = ""

            // 先移除监听，避免清空和回填时触发查询
            findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).removeTextWatcherListener(rmTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.removeTextWatcherListener(workOrderNumberTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.removeTextWatcherListener(flowCardNumberTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).removeTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.removeTextWatcherListener(handNumberWatcher)

            // Clearing and refilling happen while all five watchers are detached, so billId, the
            // location ids and the hand-typed text are not reset by their own watchers.
            ClearContentUtil.clearViewContentIml(
                findViewById<LinearLayout>(ViewIds.pm_ll)
            )
            findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd)
                .setEditTextContent(qty) // 保留领料单号
            findViewById<SaleOutDetailView>(ViewIds.pm_remark_sd)
                .setEditTextContent(qty5) // 保留备注

            findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.setEditTextContent(qty2)
            findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.setEditTextContent(qty3)

            // The location comes back as the bare code, so after a popup choice the name part is
            // dropped from the text. The location ids were not cleared in this branch and still
            // match it.
            findViewById<SaleOutDetailView>(ViewIds.pm_location_sd)
                .setEditTextContent(
                    currentStorageLocationCode
                )

            findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.setEditTextContent(
                qty4
            )

            findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).addTextWatcherListener(rmTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)?.addTextWatcherListener(workOrderNumberTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd)?.addTextWatcherListener(flowCardNumberTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).addTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.pm_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)

            // Focus goes to the barcode field, ready for the next item on the same order and
            // location.
            findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).requestEditFocus()

        }
    }

    override fun inject() {
        // FIFO check results go to minBatchResultHandler; passing true here differs from the popup
        // states, which pass false.
        viewModel.minBatchState.observe(this, loadObserver(minBatchResultHandler, true))
        // For the picking order, work order and flow card searches, an empty list shows the
        // popup's no-result state; null or any other list is handed to setPopWindowData().
        viewModel.fuzzyPickingOrderState.observe(this, loadObserver({ beans ->
            if (beans != null && beans.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(beans)
            }
        }, false))
        // 工单
        viewModel.fuzzyWorkOrderState.observe(this, loadObserver({ beans ->
            if (beans != null && beans.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(beans)
            }
        }, false))
        // 流转卡
        viewModel.recordState.observe(this, loadObserver({ beans ->
            if (beans != null && beans.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(beans)
            }
        }, false))


        // 领料单
        viewModel.postState.observe(this, loadObserver({
            // After reset(), the first match's id becomes billId, focus moves from the order field
            // to the location field, and both FIFO entries are enabled.
            if (it!!.isNotEmpty()) {
                reset()
                billId = it[0].id
                findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).clearEditFocus()
                findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).requestEditFocus()
                findViewById<TextView>(ViewIds.pm_tv_fifo)
                    .setTextColor(Color.parseColor("#2599F8"))
                findViewById<TextView>(ViewIds.pm_tv_fifo_v2).setTextColor(
                    Color.parseColor(
                        "#2599F8"
                    )
                )

                findViewById<LinearLayout>(ViewIds.pm_ll_fifo).isClickable = true
                findViewById<LinearLayout>(ViewIds.pm_ll_fifo_v2).isClickable =
                    true
            } else {
                // No match clears billId and the order field, keeps focus there, disables both
                // FIFO entries and shows a toast. A failed request does the same without the
                // toast.
                billId = null
                findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).clear()
                findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).requestEditFocus()
                findViewById<TextView>(ViewIds.pm_tv_fifo)
                    .setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(ViewIds.pm_tv_fifo_v2).setTextColor(
                    Color.parseColor(
                        "#999999"
                    )
                )
                findViewById<LinearLayout>(ViewIds.pm_ll_fifo).isClickable = false
                findViewById<LinearLayout>(ViewIds.pm_ll_fifo_v2).isClickable = false
                showToast("未查询到信息，请检查条码")
            }

        }, {
            billId = null
            findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).clear()
            findViewById<SaleOutDetailView>(ViewIds.pm_rm_sd).requestEditFocus()
            findViewById<TextView>(ViewIds.pm_tv_fifo)
                .setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(ViewIds.pm_tv_fifo_v2).setTextColor(
                Color.parseColor(
                    "#999999"
                )
            )
            findViewById<LinearLayout>(ViewIds.pm_ll_fifo).isClickable = false
            findViewById<LinearLayout>(ViewIds.pm_ll_fifo_v2).isClickable = false
        }, false))
        // 工单查询
        viewModel.splitState
            .observe(this, loadObserver({
                // After reset(), the first match's id becomes billId and also drives the BOM
                // filter. Focus then moves to the location field.
                if (it != null && it.size > 0) {
                    reset()
                    billId = it[0].id
                    // The matched billNo is written back with the watcher detached, so the field
                    // shows the full number without clearing billId again.
                    findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).removeTextWatcherListener(
                        workOrderNumberTextWatcher
                    )
                    // 自动回填单号
                    findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd)
                        .setEditTextContent(it[0]?.billNo)
                    findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).fillerContent()
                    findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).addTextWatcherListener(
                        workOrderNumberTextWatcher
                    )

                    // 工单的筛选
                    updateBomFilterData(it[0])

                    // 清除焦点 下单或者添加初始化后  进行输入框的焦点跳转
                    findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).clearEditFocus()
                    findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).requestEditFocus()
                } else {
                    // No match clears billId and the BOM filter, empties and focuses the field and
                    // shows a toast. A failed request does the same without the toast.
                    billId = null
                    updateBomFilterData(null)
                    findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).requestEditFocus()
                    showToast("无匹配数据")
                }
                // Refreshes the BOM entry for the new billId in both outcomes.
                updateBomViewStatus()
            }, {
                billId = null
                updateBomFilterData(null)
                findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).clear()
                findViewById<SaleOutDetailView>(ViewIds.pm_work_order_number_sd).requestEditFocus()
                updateBomViewStatus()
            }, false))

        // 流转卡查询
        viewModel.orderState
            .observe(this, loadObserver({
                // The first match's id becomes billId and fills the BOM filter. Unlike the work
                // order observer, this one does not rewrite the field text. No match, or a
                // failure, clears billId and the filter and refocuses the flow card field.
                if (it != null && it.size > 0) {
                    reset()
                    billId = it[0].id
                    // 流转卡的筛选
                    updateBomFilterData(it[0])
                    findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd).clearEditFocus()
                    findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).requestEditFocus()
                } else {
                    billId = null
                    updateBomFilterData(null)
                    findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd).requestEditFocus()
                    showToast("未查询到信息，请检查条码")
                }
                updateBomViewStatus()
            }, {
                billId = null
                updateBomFilterData(null)
                findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd).clear()
                findViewById<SaleOutDetailView>(ViewIds.pm_flow_card_number_sd).requestEditFocus()
                updateBomViewStatus()
            }, false))
        // 库位模糊查询
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({ beans ->
            if (beans != null && beans.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(beans)
            }
        }, false))
        // 库位
        viewModel.storageLookupState.observe(this, loadObserver(
            { beans ->
                if (beans!!.size > 0) {
                    // After reset(), the first match supplies the warehouse id and the location
                    // id, code and name. Focus moves to the barcode field.
                    reset()
                    warehouseId = beans[0].warehouseId
                    currentStorageLocationId = beans[0].id
                    currentStorageLocationCode = beans[0].storageLocationCode
                    currentStorageLocationName = beans[0].storageLocationName
                    findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).clearEditFocus()
                    findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).requestEditFocus()
                } else {
                    // No match drops all location values and clears the field, so createAddBean()
                    // rejects the form until a location resolves.
                    warehouseId = null
                    currentStorageLocationCode = null
                    currentStorageLocationName = null
                    currentStorageLocationId = null
                    findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).clear()
                    showToast("未查询到库位信息，请检查${BusinessUtils.getBarCodeLabelUnMustStringProductV2()}")
                }
            },
            {
                warehouseId = null
                currentStorageLocationCode = null
                currentStorageLocationName = null
                currentStorageLocationId = null
                findViewById<SaleOutDetailView>(ViewIds.pm_location_sd).clear()
            }, false))

        //  手动输入条码
        viewModel.lookupState
            .observe(this, loadObserver({ beans ->
                setPopWindowData(beans)
            }, false))

        // 查询物料
        viewModel.fuzzyMaterialState.observe(this, loadObserver({ beans ->
            setPopWindowData(beans)
        }, false))
        // 查询库存
        viewModel.detailState.observe(this, loadObserver({ beans ->
            if (beans == null || beans.isEmpty()) {
                // An empty or null result only shows a toast. Otherwise the first record's id,
                // name and code become the material fields, and barcodeFill() runs with that
                // record.
                ToastUtils.show(this, "无库存数据")
            } else {
                materialId = beans!![0]?.id
                materialName = beans!![0]?.materialName
                materialCode = beans!![0]?.materialCode
                barcodeFill(beans!![0])
            }


        }, true))
        viewModel.editState.observe(this, loadObserver({ _ ->
            if (isFifoModule) {
                // A successful submit raises the success event that matches isFifoModule.
                afterSubmitSuccessByFifo()
            } else {
                afterSubmitSuccessByNormal()
            }
        }, true))
        // 先进先出
        viewModel.fifoState.observe(this, loadObserver({ beans ->
            val toJsonBeans = JsonUtil.toJson(beans)
            // The FIFO data is serialised to JSON and opened with the current source type code.
            FifoActivity.start(
                this,
                toJsonBeans,
                findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.getSourceTypeCode()
            )
        }, true))

        viewModel.stockFilterState.observe(this, loadObserver({ beans ->
            // 领料单和其他类型
            if (!typeNoSource() && (billId == null || billId!!.isEmpty())) {
                when (
                    findViewById<SourceTypeView>(ViewIds.pm_outbound_source_type_stv)?.getSourceTypeCode()
                ) {
                    10 -> showToast("请输入正确的工单编号")
                    20 -> showToast("请输入正确的流转卡编号")
                    else -> showToast("请输入正确的领料单号")
                }
                return@loadObserver
            }
            if (beans != null) {
                // Several accounts open the selection page, and for non-picking types the FIFO
                // entries are enabled first.
                if (beans.size > 1) {
                    if (!typeProductionPickList()) fifoViewShow(true)
                    toSelectStockPage()
                } else if (beans.size == 1) {
                    if (!typeProductionPickList()) fifoViewShow(true)
                    // A single account is applied in place. The id !! throws when the account has
                    // no id.
                    stockId = beans[0]?.id!!
                    batchNo = beans[0]?.batchNo
                    warehouseId = beans[0]?.warehouseId
                    currentStorageLocationId = beans[0]?.storageLocationId
                    currentStorageLocationCode = beans[0]?.storageLocationCode
                    currentStorageLocationName = beans[0]?.storageLocationName
                    barcode = beans[0]?.barcode
                    materialId = beans[0]?.materialId
                    materialName = beans[0]?.materialName
                    materialCode = beans[0]?.materialCode
                    stockBean = beans[0]
                    fillStockDataView(beans[0])
                    if (beans[0]?.netWeight != null) {
                        try {
                            netWeight = BigDecimal(beans[0]?.netWeight)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    sourceBillNo = beans[0]!!.billNo // 源单号
                    sourceRowNo = beans[0]!!.rowNo // 行号
                    materialSpec = beans[0]!!.materialSpec // 规格
                    sourceRowId = beans[0]!!.id // stockAccountId
                    materialId = beans[0]!!.materialId // materialId
                    materialName = beans[0]?.materialName // materialName
                    materialCode = beans[0]?.materialCode // materialCode
                    // The account becomes the detail bean, and the double-unit widget is
                    // configured from its stock-unit values.
                    barCodeBean = getStockToLocalBean(beans[0]!!)
                    barCodeBean?.isOnPickingOrder = beans[0]!!.isOnPickingOrder
                    mto = beans[0]?.mto
                    //辅助： 辅助id  换算模式
                    //仓库：库存单位id   库存换算率   库存单位名称 库存单位编码
                    findViewById<DoubleUnitInputView>(ViewIds.double_unit).setMaterialId(materialId)
                    val bean = DoubleUnitResponseBean()
                    bean.id = beans[0]?.assistantUnitId
                    bean.conversionMode = beans[0]!!.stockConversionMode
                    bean.conversionRate = beans[0]?.stockUnitRate
                    bean.unitName = beans[0]?.stockUnitName
                    bean.unitCode = beans[0]?.stockUnitCode
                    findViewById<DoubleUnitInputView>(ViewIds.double_unit).setDoubleUnitParam(bean)

                    // fillPickData() runs before fillViewData() because the quantity preset reads
                    // the prepared quantity row.
                    fillPickData(barCodeBean)
                    fillViewData(barCodeBean, fromInterface = false)


                    // Without a barcode, a NullPointerException is thrown before the barcode row,
                    // the location or any FIFO or submit call is written.
                    if (barcode != null) { // 条码
                        fillBarcodeAndStorageLocation(barcode!!, currentStorageLocationCode ?: "")
                        findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd)
                            .clearEditFocus() // 防止再点一次需要重复扫描枪里的内容
                        // 是生产领料单的话 ，走直接领料接口，如果子单里面 先进先出管理是控制的 那就直接 打开先进先出页
                        if (typeProductionPickList()) {
                            // 查询是否有先进先出的控制  如果有控制的话  就把参数点直接传入先进先出界面
                            if (beans[0]?.enableFifo == 1) {
                                viewModel.loadBatch(
                                    beans[0]?.batchNo ?: throw NullPointerException(),
                                    beans[0]?.materialId,
                                    beans[0]?.storageLocationId,
                                    beans[0]?.id
                                        ?: throw NullPointerException(), beans[0]?.mto
                                )
                            } else if (billId != null) { // 无先进先出 继续请求接口
                                queryPickingDetailStateError = false
                                // Picking orders without FIFO submit here with the flag true. The
                                // selection-page path in onFillDataFromSelectStock() sends
                                // forbiddenMaterialTip instead.
                                viewModel.submitRecordWithFlag(
                                    billId!!,
                                    batchNo,
                                    beans[0]?.qty,
                                    beans[0]?.materialId,
                                    beans[0]?.mto,
                                    beans[0]?.barcode,
                                    true
                                )
                            }
                        } else {
                            // Non-picking types request the FIFO check only for FIFO-managed
                            // accounts and enable the FIFO entries in every case.
                            if (beans[0]?.enableFifo == 1) {
                                viewModel.loadBatch(
                                    beans[0]?.batchNo ?: throw NullPointerException(),
                                    beans[0]?.materialId,
                                    beans[0]?.storageLocationId,
                                    beans[0]?.id
                                        ?: throw NullPointerException(), beans[0]?.mto
                                )
                            }
                            fifoViewShow(true)
                        }
                    } else {
                        throw NullPointerException()
                    }
                } else {
                    // An empty list shows a toast, and for non-picking types it disables the FIFO
                    // entries.
                    showToast("未查询到库存账")
                    if (!typeProductionPickList()) {
                        fifoViewShow(false)
                    }
                }
            }
        }, {
            // 生产领料单遇到 305091、305094 时不清除条码
            if (!typeProductionPickList() || (it?.code != "305094" && it?.code != "305091")) {
                // The barcode text survives for those two codes because the onError() dialog's
                // retry reads it again through confirmQueryStockAccountV2(). Non-picking types
                // also have their FIFO entries disabled on any failure.
                findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).clear()
            }
            if (!typeProductionPickList()) fifoViewShow(false)
        }, true))

        // 先进先出批次
        viewModel.batchState.observe(this, loadObserver({ beans ->
            if (!beans.isNullOrEmpty()) {
                // A non-empty batch list opens the FIFO page with the current source type; an
                // empty or null list does nothing.
                FifoActivity.start(this, JsonUtil.toJson(beans), currentSourceType())
            }
        }, true))

        // 领料明细查询
        viewModel.accountRecordState.observe(this, loadObserver({ beans ->
            try {
                // An empty list leaves the form unchanged. Otherwise the first record supplies the
                // multiplier, source order and row, specification, row id, material and MTO, and
                // it becomes barCodeBean.
                if (beans!!.size == 0) return@loadObserver
                netWeight = beans[0]!!.netWeight
                sourceBillNo = beans[0]!!.billNo // 源单号
                sourceRowNo = beans[0]!!.rowNo // 行号
                materialSpec = beans[0]!!.materialSpec // 规格
                sourceRowId = beans[0]!!.id // stockAccountId
                materialId = beans[0]?.materialId // materialId
                materialCode = beans[0]?.materialCode // materialCode
                materialName = beans[0]?.materialName // materialName
                barCodeBean = beans[0]
                mto = beans[0]?.mto

                findViewById<DoubleUnitInputView>(ViewIds.double_unit).setMaterialId(materialId)
                //辅助： 辅助id  换算模式
                //仓库：库存单位id   库存换算率   库存单位名称 库存单位编码
                val bean = DoubleUnitResponseBean()
                bean.id = beans[0]!!.assistantUnitId
                bean.conversionMode = beans[0]!!.stockConversionMode
                bean.conversionRate = beans[0]!!.stockUnitConversionRate
                bean.unitName = beans[0]!!.stockUnitName
                bean.unitCode = beans[0]!!.stockUnitCode
                findViewById<DoubleUnitInputView>(ViewIds.double_unit).setDoubleUnitParam(bean)

                fillPickData(beans[0])
                // fromInterface true applies the picking-detail quantity rule, so for picking
                // orders the preset is the smaller of the available and the to-pick quantity.
                fillViewData(beans[0], fromInterface  = true)
                if (barcode != null) { // 条码
                    fillBarcodeAndStorageLocation(barcode!!, currentStorageLocationCode ?: "")
                    findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd)
                        .clearEditFocus() // 防止再点一次需要重复扫描枪里的内容
                } else {
                    // Without a barcode from an earlier stock selection, the thrown exception is
                    // caught and printed, and the barcode and location are not written.
                    throw NullPointerException()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, {
            // 生产领料单遇到 305094、305091 时由弹框处理
            if (typeProductionPickList() && (it?.code == "305094" || it?.code == "305091")) {
                // Marking the failure tells onError() that the detail query failed, so its dialog
                // clears the item instead of retrying the stock query. The cache is kept until the
                // user decides.
                queryPickingDetailStateError = true
                return@loadObserver
            }

            clearCache()
            findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).clear()
        }, true))
    }

    /**
     * For picking orders, the two handled codes replace the usual error handling with a
     * three-button dialog; every other error goes to the base class.
     */
    override fun onError(stateCode: String?, message: String?) {
        if (typeProductionPickList() && (stateCode == "305094" || stateCode == "305091")) {
            dismissLoading()
            // The first button relaxes the query by setting forbiddenMaterialTip and clearing
            // filterOnlyOrder, then retries. The second retries with the flags unchanged. Both
            // retry only when the stock query, not the detail query, failed. The third clears the
            // item only after a failed detail query.
            CommonDialog.showThreeBtnDlg(this, message ?: "", callBack1 = {
                forbiddenMaterialTip = true
                filterOnlyOrder = false
                if (!queryPickingDetailStateError) confirmQueryStockAccountV2()
            }, callBack2 = {
                if (!queryPickingDetailStateError) confirmQueryStockAccountV2()
            }, callBack3 = {
                if (queryPickingDetailStateError) {
                    clearCache()
                    findViewById<SaleOutDetailView>(ViewIds.pm_bar_code_sd).clear()
                }
            })
        } else super.onError(stateCode, message)
    }

    /**
     * Drops the item state as empty() does, and also the warehouse and location ids, the location
     * field text and the widget's material. billId and the other field texts stay.
     */
    private fun clearCache() {
        this.barcode = null
        this.stockId = null
        this.stockBean = null
        this.netWeight = BigDecimal.ONE
        this.sourceBillNo = null
        this.sourceRowNo = null
        this.materialSpec = null
        this.sourceRowId = null
        this.materialId = null
        this.materialName = null
        this.materialCode = null
        this.barCodeBean = null
        this.warehouseId = null
        this.currentStorageLocationId = null
        this.currentStorageLocationCode = null
        this.currentStorageLocationName = null
        this.mto = null
        findViewById<SaleOutDetailView>(ViewIds.pm_location_sd)?.clear()
        findViewById<DoubleUnitInputView>(ViewIds.double_unit).setMaterialId(null)
    }

    /**
     * Shows the available quantity and batch, then presets the picking quantity. Stock-selection
     * paths call it with fromInterface false, the picking detail with true, and BOM selection with
     * fromBom. Any exception is printed, leaving whatever was already written.
     */
    private fun fillViewData(bean: PmRecordBean?, fromInterface: Boolean = true, fromBom: Boolean = false) {
        try {
            findViewById<SaleOutDetailItemView>(ViewIds.pm_barCode_num_sv).setContentMsg(
                DataPrecisionUtil.getFormatValue(bean?.barcodeQty?.toString()))
            findViewById<SaleOutDetailItemView>(
                ViewIds.pm_batch_num_sv
            ).setContentMsg(bean?.batchNo)
            // A null bean also clears the read-only barcode row.
            if (bean == null) {
                findViewById<SaleOutDetailItemView>(ViewIds.pm_bar_code_sv).setContentMsg("")
            } // 清除时将条码框也清除
            // For picking orders the remark field shows the detail's remark, and a null bean or
            // remark empties it.
            if (findViewById<SourceTypeView>(
                    ViewIds.pm_outbound_source_type_stv
                ).getSourceTypeCode() == 30
            ) {
                findViewById<SaleOutDetailView>(
                    ViewIds.pm_remark_sd
                ).setContentMsg(bean?.remark)
            }
            // 领料数量默认取较小值
            if (!TextUtils.isEmpty(findViewById<SaleOutDetailItemView>(ViewIds.pm_barCode_num_sv).getContent()) && !TextUtils.isEmpty(
                    findViewById<SaleOutDetailItemView>(ViewIds.pm_store_num_sd).getContent()
                ) && bean != null
            ) {
                // The BOM rule takes the smaller of the ordered quantity and the stock quantity:
                // ordered 20 against stock 12 gives 12.
                if (fromBom) {
                    val output = DataUtil.str2BigDecimal(bean.pickingOutQty)
                    val account = DataUtil.str2BigDecimal(bean.stockAccountQty)
                    // BOM: 下单数量和库存数量取小
                    findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQty(
                        if (output > account) account.toString() else output.toString()
                    )
                } else {
                    // pick is the available quantity and need is the prepared or to-pick quantity,
                    // both read back from the rows.
                    val pick =
                        findViewById<SaleOutDetailItemView>(ViewIds.pm_barCode_num_sv).getNumber()
                    val need =
                        findViewById<SaleOutDetailItemView>(ViewIds.pm_store_num_sd).getNumber()
                    if (findViewById<SourceTypeView>(
                            ViewIds.pm_outbound_source_type_stv
                        ).getSourceTypeCode() == 30
                    ) {
                        // 生产领料单
                        if (fromInterface) {
                            // 可用数量和待领数量取小
                            findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQty(
                                if (pick > need) need.toString() else pick.toString()
                            )
                        } else {
                            // A stock account not on the picking order takes the smaller of the
                            // available quantity and the quantity already entered: typed 10 with 8
                            // available gives 8. An empty entry takes the available quantity, and
                            // an entry that does not parse counts as 0, which then wins.
                            if (!bean.isOnPickingOrder) {
                                // 不在领料单上：可用数量和已输入数量取小
                                val usePick =
                                    findViewById<DoubleUnitInputView>(ViewIds.double_unit).getQty()
                                        .toString()
                                if (TextUtils.isEmpty(usePick)) {
                                    findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQty(
                                        pick.toString()
                                    ) // 赋值可用数量

                                } else {
                                    var decimal: BigDecimal = BigDecimal.ZERO
                                    try {
                                        decimal = BigDecimal(usePick)
                                    } catch (e: Exception) {
                                    }
                                    findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQty(
                                        if (pick > decimal) decimal.toString() else pick.toString()
                                    )

                                }
                                // 在领料单上：可用数量和待领数量取小
                            } else {
                                findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQty(
                                    if (pick > need) need.toString() else pick.toString()
                                )
                            }
                        }
                    } else {
                        // 其他类型：可用数量和已输入数量取小
                        val usePick =
                            findViewById<DoubleUnitInputView>(ViewIds.double_unit).getQty()
                                .toString()
                        // Other source types use the same rule: the smaller of available and
                        // entered, the available quantity when nothing is entered, and 0 for an
                        // entry that does not parse.
                        if (TextUtils.isEmpty(usePick)) {
                            findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQty(
                                pick.toString()
                            ) // 赋值可用数量

                        } else {
                            var decimal: BigDecimal = BigDecimal.ZERO
                            try {
                                decimal = BigDecimal(usePick)
                            } catch (e: Exception) {
                            }
                            findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQty(
                                if (pick > decimal) decimal.toString() else pick.toString()
                            )

                        }
                    }
                }

            } else {
                // Without a bean, or with either quantity row empty, the picking quantity is
                // cleared.
                findViewById<DoubleUnitInputView>(ViewIds.double_unit).setQty("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
