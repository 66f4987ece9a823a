/*
 * Implements one editable row of a material-picking form: the user enters a storage location, a
 * barcode or a material, and the row looks up matching stock accounts and fills its display and
 * quantity fields from the result. Text watchers on the inputs start exact lookups when a scan
 * ends (newline, carriage return or scan key) and fuzzy popup searches while typing. LiveData
 * observers registered in observeViewModel receive the results and write the shared fields for
 * location, material, stock account and record. The host drives the row through OrderCallback,
 * onStockAccountSelected, calculateRemainQty and buildEditBean.
 */
package com.hp.pm.ui.add

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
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
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.dpToPx
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.DataPrecisionUtil
import com.ph.commonlib.utils.DataUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import toast.ToastUtils
import kotlinx.android.synthetic.main.pm_edit_item_view_layout_v3.view.*
import java.math.BigDecimal

/**
 * A LinearLayout row bound to its own PMViewModel. Every programmatic write to an input first
 * removes that input's watcher and then re-adds it, so the write does not start another search.
 */
class PmEditItemViewV3 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : PMBaseLifecycleLinearLayout(context, attrs, defStyleAttr) {
    /**
     * Id of the chosen stock account. It is set from a single filter result or from the selector
     * page, and is sent both back to the selector and in the submitted bean.
     */
    private var stockAccountId: String? = null
    private var batchNo: String? = null
    private var barcode: String? = null
    // 是否支持FIFO功能
    private var fifoEnable = false
    /**
     * Becomes true only when the first button of the onError dialog is pressed. It is then passed
     * to every later fetchStockFilter call and to submitRecordWithFlag in onStockAccountSelected.
     */
    private var forceSubmit = false
    private var mto: String? = null
    private var snInfoId: String? = null
    private var scanTriggered = false
    /**
     * Set true when the account-record lookup fails in picking mode with code 305094 or 305091,
     * and cleared before each new query. It decides what the onError dialog buttons do.
     */
    private var pendingRequery = false
    /**
     * A snapshot of the barcode text and the popup record's id, code and name, taken by
     * applyRecord. openStockSelector uses it once and then drops it. A material text change also
     * drops it.
     */
    private var cachedStockFilter: StockFilterDataCacheBean? = null
    var mOnItemOperationListener: OrderCallback? = null
    /**
     * A one-shot guard for calculateRemainQty. Nothing in this class resets it, so the
     * remaining-quantity adjustment runs at most once per row instance.
     */
    private var qtyAdjusted = false
    /**
     * Updated only when sourceType is 30. It records whether the pick quantity was already above
     * zero before the latest query, so calculateRemainQty does not overwrite a quantity the user
     * entered.
     */
    private var pickQtyPositive = false
    /**
     * The mode of the row, set by setSourceType. The helpers below name the values 0, 10, 20 and
     * 30.
     */
    private var sourceType = 0
    /**
     * Identifies this row in OrderCallback calls and is passed as actionId to the stock selector.
     */
    var itemId = 0
    private var checkStatus = false
    private var onlyChild = false
    private var warehouseId: String? = null
    private var storageLocationId: String? = null
    private var storageLocationCode: String? = null
    private var storageLocationName: String? = null
    private var orderNo: String? = null
    private var sourceBillNo: String? = null
    private var sourceRowNo: String? = null
    private var materialSpec: String? = null
    private var sourceRowId: String? = null
    private var materialId: String? = null
    private var materialName: String? = null
    private var materialCode: String? = null
    private var record: PmRecordBean? = null
    private var recordId: String? = null
    private var stockAccountRecord: StockAccountRecordBean? = null
    /**
     * Set by updateRowLayout and shown in the "行N：" prefix of buildEditBean's validation messages.
     */
    private var position = 1
    /**
     * Created directly for each row, so every row has its own LiveData streams. The observers
     * registered in observeViewModel belong to this instance.
     */
    val viewModel = PMViewModel()
    /**
     * Obtained through ViewModelProvider(this), so the base layout has to act as a
     * ViewModelStoreOwner. The NONE lazy mode skips synchronization, so the first access has to
     * come from a single thread.
     */
    private val pricingUnitViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }
    /**
     * The multiplier that applyQtyMultiplier applies to the available-quantity input. It starts at
     * 1 and is replaced by the stock account's netWeight when that value parses. For example,
     * netWeight 2.5 with input 4 gives a pick quantity of 10.0.
     */
    private var netWeight: BigDecimal? = BigDecimal.ONE
    /**
     * Passed to fetchStockFilter by applyRecord. It is switched to false permanently when the
     * first onError dialog button is chosen.
     */
    private var autoSearch = true

    /**
     * Attached by initFocusListeners. Focusing any input marks the row checked and notifies the
     * listener, even if the row is already checked. This differs from selectItemOnFocus, which
     * returns early when the row is already checked.
     */
    private val focusListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setCheckStatus(true)
                mOnItemOperationListener?.onCheckChanged(itemId)
            }
        }

    /**
     * 库位输入监听
     */
    private val locationTextWatcher: SearchBaseTextWatcher =
        object : SearchBaseTextWatcher() {
            // A newline, a carriage return or the hardware scan key means a complete scan, so the
            // location is resolved at once. Plain typing drops the resolved location ids, so stale
            // ids never outlive edited text.
            override fun afterTextNoChanged(text: String) {
                selectItemOnFocus()
                // 检测到换行或者回车符 提交扫码内容，查询数据
                if (text.contains("\n") or text.contains("\r") or isScanKeyPressed) {
                    scanTriggered = true
                    ScanKeyCodeUtils.traceScan()
                    setLocationRecord()
                    resetScanner()
                } else {
                    warehouseId = null
                    scanTriggered = false
                    storageLocationCode = null
                    storageLocationName = null
                    storageLocationId = null
                    if (text.isNotEmpty()) {
                        // 筛选库位
                        viewModel.fuzzyStorageLocation(text)
                        // Popup type 4 is routed back by handleSelectItem to setLocationRecord
                        // when the user picks an entry.
                        showPopWindow2(text, pm_location_sd, 4)
                    } else {
                        // Empty text has nothing to search, so the popup is closed.
                        hidePopWindow2()
                    }
                }
            }
        }

    /**
     * Records how the barcode was entered, as "gun", "camera" or "man". It is reported through
     * getBarCodeScanType.
     */
    private var barcodeScanType = "man"

    /**
     * 条码输入监听
     */
    private val barcodeTextWatcher: SearchBaseTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(text: String) {
                // The checks run in priority order: the scan key, then an embedded line break,
                // then the input's own gun flag, and otherwise manual entry. For example, "ABC\n"
                // typed without the scan key becomes "camera".
                barcodeScanType = if (isScanKeyPressed) {
                    "gun"
                } else if (text.contains("\n") or text.contains("\r")) {
                    "camera"
                } else if (pm_bar_code_sd.isGunInput) {
                    "gun"
                } else {
                    "man"
                }
                selectItemOnFocus()
                // A new barcode makes the previously chosen material invalid, so the material
                // input is cleared and the header reset.
                pm_material_sd?.clear()
                setBarcodeTypeHeader(-1)
                // 检测到换行或者回车符 提交扫码内容，查询数据
                if (text.contains("\n") or text.contains("\r") or isScanKeyPressed) {
                    // On a completed scan the listener is notified first, and then applyRecord
                    // queries stock accounts with the scanned text.
                    mOnItemOperationListener?.onMarkScan()
                    ScanKeyCodeUtils.traceScan()
                    applyRecord()
                    resetScanner()
                } else {// 其他状态，查询条码
                    mOnItemOperationListener?.onUnmarkScan()
                    // While the user types, the resolved barcode is dropped. Popup type 2 later
                    // routes the chosen entry to applyRecord.
                    barcode = null
                    if (text.isNotEmpty()) {
                        viewModel.searchItems(text)
                        showPopWindow2(text, pm_bar_code_sd, 2)
                    } else {
                        hidePopWindow2()
                    }
                }
            }
        }

    /**
     * The same gun, camera or manual classification as barcodeScanType, but for the material
     * input. getBarCodeScanType consults it only when the barcode type is "man".
     */
    private var materialScanType = "man"

    /**
     * 物料选择监听
     */
    private val materialTextWatcher: SearchBaseTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(text: String) {
                materialScanType = if (isScanKeyPressed) {
                    "gun"
                } else if (text.contains("\n") or text.contains("\r")) {
                    "camera"
                } else if (pm_material_sd.isGunInput) {
                    "gun"
                } else {
                    "man"
                }
                selectItemOnFocus()
                // Changing the material invalidates everything derived from it: the cached
                // selector filter, the barcode and record details, the double-unit material and
                // contents, and the material ids.
                cachedStockFilter = null
                // 物料变化时重置条码及库存账相关信息
                fillBarcodeDetails(null)
                showRecordDetails(null)
                double_unit.setMaterialId(null)
                setBarcodeTypeHeader(-1)
                double_unit.clearDoubleUnitContent()
                materialCode = null
                materialId = null
                materialName = null
                // Outside picking mode, FIFO stays disabled until a stock account is found again.
                if (!isPickingSource()) {
                    setFifoClickable(false)
                }
                // 检测到换行或者回车符 提交扫码内容，查询数据
                if (text.contains("\n") or text.contains("\r") or isScanKeyPressed) {
                    ScanKeyCodeUtils.traceScan()
                    if (text.isNotEmpty()) {
                        // Line-break characters are stripped before the scanned material text is
                        // sent for lookup.
                        viewModel.loadStorageRecords(text.replace("\r", "").replace("\n", ""))
                    }
                    resetScanner()
                } else if (text.isNotEmpty()) {
                    viewModel.fuzzyMaterial(text)
                    // Popup type 8 is handled in handleSelectItem, which sets the material fields
                    // before calling applyRecord.
                    showPopWindow2(text, pm_material_sd, 8)
                } else {
                    hidePopWindow2()
                }
            }
        }

    /**
     * 库存账可用数量
     */
    private val availableQtyTextWatcher: SearchBaseTextWatcher =
        object : SearchBaseTextWatcher() {
            // Converts the available quantity into the pick quantity through applyQtyMultiplier.
            // Empty text is ignored, and text containing a line break also moves the selection
            // cursor.
            override fun afterTextNoChanged(text: String) {
                selectItemOnFocus()
                if (TextUtils.isEmpty(text)) return
                applyQtyMultiplier(text.trim())
                if (text.contains("\n") or text.contains("\r")) {
                    pm_available_qty_sd.setSelectionCur()
                }
            }
        }

    /**
     * The barcode quantity that fillBarcodeDetails captures in picking mode. calculateRemainQty
     * subtracts it from the order quantity. It is zero when the record is not on the picking
     * order.
     */
    private var stockQty = BigDecimal.ZERO

    init {
        // The layout must be inflated first, because the synthetic view accessors used by the next
        // calls need the views to exist.
        LayoutInflater.from(context).inflate(R.layout.pm_edit_item_view_layout_v3, this, true)
        initView()
        initListener()
        observeViewModel()
    }

    /**
     * 库存账转换为领料记录
     */
    private fun toRecordBean(bean: StockAccountRecordBean): PmRecordBean {
        // Copies the stock account fields into a record bean. isOnPickingOrder is not copied, so
        // callers set it afterwards.
        val recordBean = PmRecordBean()
        recordBean.toPickQty = bean.toPickQty
        recordBean.pickingOutQty = bean.pickingOutQty
        recordBean.stockAccountQty = bean.stockAccountQty
        recordBean.unitName = bean.unitName
        recordBean.materialCode = bean.materialCode
        recordBean.materialName = bean.materialName
        recordBean.materialSpec = bean.materialSpec
        recordBean.unitNameSecond = bean.unitNameSecond
        recordBean.barcode = bean.barcode
        recordBean.mto = bean.mto
        recordBean.snInfoId = bean.snInfoId
        recordBean.prepBatchNo = bean.prepBatchNo
        recordBean.prepNo = bean.prepNo
        recordBean.cardNo = bean.cardNo
        try {
            // A qty that is null or cannot be parsed makes the constructor throw, and the catch
            // falls back to zero.
            recordBean.barcodeQty = BigDecimal(bean.qty)
        } catch (e: Exception) {
            recordBean.barcodeQty = BigDecimal.ZERO
        }
        recordBean.batchNo = bean.batchNo
        recordBean.unitName = bean.unitName
        recordBean.unitNameSecond = bean.unitNameSecond
        // The account's unitId becomes the record's stockUnitId.
        recordBean.stockUnitId = bean.unitId
        recordBean.stockUnitName = bean.stockUnitName
        recordBean.stockUnitQty = bean.stockUnitQty
        recordBean.stockUnitCode = bean.stockUnitCode
        recordBean.stockUnitConversionRate = bean.stockUnitConversionRate
        recordBean.stockAttribute = bean.stockAttribute
        recordBean.stockStatus = bean.stockStatus
        recordBean.stockConversionMode = bean.stockConversionMode
        return recordBean
    }

    private fun initView() {
        double_unit.setQtyTitle("*领料数量")
        double_unit.checkDoubleUnit()
        double_unit.setWarehouseQtyTitle("仓库单位数量")
        // 默认数据
        setBarcodeTypeHeader(-1)
        pm_bar_code_sv?.visibility = View.GONE
        pm_material_coding_sv?.visibility = View.GONE
        pm_remark_sd?.setMaxLength(2048)
        // When the warehouse unit text is non-empty, assistant units are queried for the current
        // material. The results arrive on queryAssistantUnitState and fill popup type 2. Empty
        // text hides the popup.
        double_unit.setWarehouseUnitCallback(object : ResultCallback<String> {
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    // 获取辅助单位
                    val unitMaterialId = double_unit.getMaterialId() ?: ""
                    // Without a material id there is nothing to query units for, so the user is
                    // asked to choose a material first.
                    if (TextUtils.isEmpty(unitMaterialId)) {
                        showToast2("请选择正确的物料编码")
                    } else {
                        pricingUnitViewModel.queryAssistantUnitInfo(unitMaterialId, content)
                        double_unit.showPopWindow(content, double_unit.warehouseUnitNameView, 2)
                    }
                } else {
                    double_unit.hidePopWindow()
                }
            }
        })
        // The sequence-number view is shown only when the configuration flag enables it.
        // setStockAccountRecord checks the same flag again.
        if (NewFunctionConfig.usePmSequenceNo()) {
            pm_sequence_no.visibility = View.VISIBLE
        } else {
            pm_sequence_no.visibility = View.GONE
        }
    }

    /**
     * 根据条码类型绑定显示头部条码文本
     */
    private fun setBarcodeTypeHeader(barcodeType: Int?) {
        // Only barcodeType 2 selects the material-code barcode header. Every other value,
        // including null and the -1 used for resets, shows the plain barcode header.
        if (barcodeType != 2) {
            pm_bar_code_sd?.setHeadContent("条码")
        } else {
            pm_bar_code_sd?.setHeadContent("物料编码条码")
        }
    }

    private fun updatePickQtyPositive() {
        // This only runs in picking mode, so in other modes the flag keeps its last value, which
        // starts as false. For example, a quantity of "3" sets it true and "0" sets it false.
        if (sourceType == 30) {
            val qty = double_unit.qty.toString()
            pickQtyPositive = DataUtil.str2BigDecimal(qty) > BigDecimal.ZERO
        }
    }

    /**
     * 启动选择库存账页面
     */
    private fun openStockSelector() {
        // The cached filter from the most recent applyRecord is preferred for the barcode and
        // material. It is consumed so that the next open uses the live fields. The location always
        // comes from the current fields.
        mOnItemOperationListener?.onUnmarkScan()
        val currentMaterialId = materialId
        val stockFilterCache = cachedStockFilter
        if (stockFilterCache != null) {
            val cachedBarcode = stockFilterCache.barcode
            val cachedId = stockFilterCache.id
            val cachedMaterialCode = stockFilterCache.materialCode
            val cachedMaterialName = stockFilterCache.materialName
            cachedStockFilter = null
            SelectStockActivityV2.start(
                context,
                orderNo,
                StockFilterDataBean(cachedBarcode ?: "", "", ""),
                StockFilterDataBean(storageLocationId, storageLocationCode, storageLocationName),
                StockFilterDataBean(cachedId ?: "", cachedMaterialCode ?: "", cachedMaterialName ?: ""),
                stockAccountId,
                sourceType,
                actionId = itemId
            )
            cachedStockFilter = null
        } else {
            // When there is no cache, the current barcode, location and material fields form the
            // filter.
            SelectStockActivityV2.start(
                context,
                orderNo,
                StockFilterDataBean(barcode, "", ""),
                StockFilterDataBean(storageLocationId, storageLocationCode, storageLocationName),
                StockFilterDataBean(currentMaterialId, materialCode, materialName),
                stockAccountId,
                sourceType,
                actionId = itemId
            )
        }
    }

    /**
     * Transfer-card mode, code 20. buildEditBean drops sourceRowId in this mode.
     */
    private fun isTransferCardSource(): Boolean {
        return sourceType == 20
    }

    /**
     * Manual mode, code 0. It is the only mode in which stockFilterState accepts an empty order
     * number.
     */
    private fun isManualSource(): Boolean {
        return sourceType == 0
    }

    /**
     * Work-order mode, code 10. buildEditBean drops sourceRowId in this mode, as it does for 20.
     */
    private fun isWorkOrderSource(): Boolean {
        return sourceType == 10
    }

    /**
     * 是否处于生产领料单模式
     */
    private fun isPickingSource(): Boolean {
        // Code 30. This mode shows the to-pick quantity, hides FIFO, enables remarks and submits
        // the record immediately after a stock account is chosen.
        return sourceType == 30
    }

    /**
     * Existing focus listeners are removed before new ones are added, so repeated calls after each
     * stock selection do not stack duplicate listeners.
     */
    private fun initFocusListeners() {
        // 清除之前的焦点监听
        pm_location_sd.clearOnFocusChangeListener()
        pm_bar_code_sd.clearOnFocusChangeListener()
        pm_available_qty_sd.clearOnFocusChangeListener()
        pm_remark_sd.clearOnFocusChangeListener()
        double_unit.clearOnFocusChangeListener()
        // 为所有需要的控件添加焦点监听
        pm_location_sd.addOnFocusChangeListener(focusListener)
        pm_bar_code_sd.addOnFocusChangeListener(focusListener)
        pm_available_qty_sd.addOnFocusChangeListener(focusListener)
        pm_remark_sd.addOnFocusChangeListener(focusListener)
        double_unit.addFocusChangeListener(focusListener)
    }

    /**
     * Returns every field tied to a chosen location, material or stock account to its initial
     * value, with netWeight back to 1. It also clears the contents of the pm_ll views. sourceType,
     * orderNo, forceSubmit, autoSearch and the check state are left unchanged.
     */
    private fun clearFields() {
        barcode = null
        stockAccountId = null
        stockAccountRecord = null
        netWeight = BigDecimal.ONE
        sourceBillNo = null
        sourceRowNo = null
        materialSpec = null
        sourceRowId = null
        recordId = null
        materialId = null
        materialName = null
        materialCode = null
        record = null
        warehouseId = null
        storageLocationId = null
        storageLocationCode = null
        storageLocationName = null
        mto = null
        snInfoId = null
        ClearContentUtil.clearViewContentIml(pm_ll)
        pm_location_sd?.clear()
        double_unit.setMaterialId(null)
        setBarcodeTypeHeader(-1)
    }

    /**
     * Reruns the stock filter with the current barcode text. The onError dialog uses it. It passes
     * false for autoSearch, plus an extra trailing false argument, and the current forceSubmit
     * value.
     */
    private fun queryByBarcode() {
        val barcodeText = pm_bar_code_sd.editText
        pendingRequery = false
        updatePickQtyPositive()
        viewModel.fetchStockFilter(
            barcodeText, orderNo, storageLocationId, null, materialId,
            false, forceSubmit, currentSourceType(), false
        )
    }

    private fun currentSourceType(): Int {
        return sourceType
    }

    /**
     * The FIFO link is blue and clickable when enabled, and grey and not clickable when disabled.
     */
    private fun setFifoClickable(enable: Boolean) {
        if (enable) {
            pm_tv_fifo_v2.setTextColor(Color.parseColor("#2599F8"))
            pm_ll_fifo_v2.isClickable = true
        } else {
            pm_tv_fifo_v2.setTextColor(Color.parseColor("#999999"))
            pm_ll_fifo_v2.isClickable = false
        }
    }

    /**
     * Writes the barcode to the read-only view and the formatted location to the input. The
     * location watcher is detached during the write so no lookup starts.
     */
    private fun updateLocationText(barcode: String, locationCode: String, locationName: String) {
        pm_bar_code_sv.setContentMsg(barcode)
        pm_location_sd.removeTextWatcherListener(locationTextWatcher)
        pm_location_sd.setEditTextContent(
            (context as BaseActivity).getString(R.string.lib_ll_place, locationCode, locationName)
        )
        pm_location_sd.addTextWatcherListener(locationTextWatcher)
    }

    /**
     * 显示记录明细
     *
     * @param record
     */
    private fun showRecordDetails(record: PmRecordBean?) {
        // The available quantity is reset to "0" with its watcher detached, so applyQtyMultiplier
        // does not overwrite the pick quantity. A null record blanks every detail view.
        pm_available_qty_sd.removeTextWatcherListener(availableQtyTextWatcher)
        pm_available_qty_sd.setEditTextContent("0")
        pm_available_qty_sd.addTextWatcherListener(availableQtyTextWatcher)
        pm_store_num_sd.setContentMsg(record?.toPickQty?.toString())
        pm_basic_sv.setContentMsg(record?.unitName)
        pm_material_coding_sv.setContentMsg(record?.materialCode)
        pm_material_name_sv.setContentMsg(record?.materialName)
        pm_material_spec_sv.setContentMsg(record?.materialSpec)
        pm_au_sv.setContentMsg(record?.unitNameSecond)
    }

    /**
     * Text that cannot be parsed counts as 1 before it is multiplied by netWeight. For example,
     * "abc" with netWeight 0.5 gives 0.5. The write to double_unit is wrapped in ignoreQtyFocus
     * and notQtyFocus calls.
     */
    private fun applyQtyMultiplier(text: String) {
        val newQty: BigDecimal = try {
            BigDecimal(text)
        } catch (e: Exception) {
            BigDecimal.ONE
        }
        val result = newQty.multiply(netWeight)
        val qtyValue = result?.toString()
        double_unit.ignoreQtyFocus()
        double_unit.setQtyWithoutFocus(qtyValue)
        double_unit.notQtyFocus()
    }

    /**
     * 显示库存账的条码、物料等信息
     */
    private fun setStockAccountRecord(bean: StockAccountRecordBean?) {
        // The inputs are written with their watchers removed. A null bean leaves the barcode and
        // material inputs as they are, but blanks the batch, tag, mto and card views.
        pm_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
        pm_material_sd.removeTextWatcherListener(materialTextWatcher)
        if (bean != null) {
            pm_bar_code_sd?.setContentMsg(bean.barcode)
            pm_material_sd?.setContentMsg(bean.materialCode + "," + bean.materialName)
            setBarcodeTypeHeader(bean.barcodeType)
        }
        pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
        pm_material_sd.addTextWatcherListener(materialTextWatcher)
        pm_reserved_batch_num_sv?.setContentMsg(bean?.prepBatchNo)
        pm_reserved_tag_num_sv?.setContentMsg(bean?.prepNo)
        pm_mto_num_sv?.setContentMsg(bean?.mto)
        pm_stock_flow_card_num_sv?.setContentMsg(bean?.cardNo)
        if (NewFunctionConfig.usePmSequenceNo()) {
            if (!TextUtils.isEmpty(bean?.serialNoPre)) {
                // Shows the serial range as prefix(start~end). For example, prefix "A" with 1 and
                // 10 gives "A(1~10)". An empty prefix shows nothing.
                pm_sequence_no.setContentMsg(
                    "${bean?.serialNoPre}(${bean?.startSerialno}~${bean?.endSerialno})"
                )
            } else {
                pm_sequence_no.setContentMsg("")
            }
            pm_sequence_no.visibility = View.VISIBLE
        } else {
            pm_sequence_no.visibility = View.GONE
        }
    }

    /**
     * 根据库存账/货位 填充信息
     */
    private fun fillBarcodeDetails(
        record: PmRecordBean?,
        checkPrecisionStatus: Boolean = true,
        isSelectStockAccount: Boolean = false
    ) {
        // Picks the pick quantity from the barcode quantity, the to-pick quantity and any quantity
        // already entered. It needs both number views to be filled and a record. Otherwise the
        // quantity is cleared, so showRecordDetails must run first to fill the to-pick view.
        try {
            pm_barCode_num_sv.setContentMsg(DataPrecisionUtil.getFormatValue(record?.barcodeQty?.toString()))
            pm_batch_num_sv.setContentMsg(record?.batchNo)
            if (record == null) pm_bar_code_sv.setContentMsg("")
            // 生产领料提供备注功能
            if (sourceType == 30) {
                pm_remark_sd.setContentMsg(record?.remark)
            }
            if (!TextUtils.isEmpty(pm_barCode_num_sv.content) && !TextUtils.isEmpty(pm_store_num_sd.content)
                && record != null
            ) {
                // After a manual selection, the account's pickingOutQty is used as the pick
                // quantity directly.
                if (isSelectStockAccount) {
                    double_unit.setQtyNotFocus(record.pickingOutQty)
                    return
                }
                val barCodeQty = pm_barCode_num_sv.number
                val number = pm_store_num_sd.number
                // In picking mode, the caller's check flag, or the record being on the order,
                // keeps any positive quantity already entered. Otherwise the smaller of barcode
                // and to-pick quantity is used: barcode 50 and to-pick 30 give 30.
                if (sourceType == 30) {
                    if (checkPrecisionStatus) {
                        stockQty = barCodeQty
                        val out = double_unit.qty.toString()
                        if (DataUtil.str2BigDecimal(out) > BigDecimal.ZERO) {
                            double_unit.setQtyNotFocus(out)
                        } else {
                            double_unit.setQtyNotFocus(
                                if (barCodeQty > number) {
                                    number.toString()
                                } else {
                                    barCodeQty.toString()
                                }
                            )
                        }
                    } else if (!record.isOnPickingOrder) {
                        stockQty = BigDecimal.ZERO
                        val out = double_unit.qty.toString()
                        if (TextUtils.isEmpty(out)) {
                            double_unit.setQtyNotFocus(barCodeQty.toString())
                        } else {
                            var outNum = BigDecimal.ZERO
                            try {
                                outNum = BigDecimal(out)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            double_unit.setQtyNotFocus(
                                if (barCodeQty > outNum) {
                                    outNum.toString()
                                } else {
                                    barCodeQty.toString()
                                }
                            )
                        }
                    } else {
                        stockQty = barCodeQty
                        val out = double_unit.qty.toString()
                        if (DataUtil.str2BigDecimal(out) > BigDecimal.ZERO) {
                            double_unit.setQtyNotFocus(out)
                        } else {
                            double_unit.setQtyNotFocus(
                                if (barCodeQty > number) {
                                    number.toString()
                                } else {
                                    barCodeQty.toString()
                                }
                            )
                        }
                    }
                    // Reports the to-pick quantity for this record id to the listener, in picking
                    // mode only.
                    mOnItemOperationListener?.initOrderQty(recordId, number)
                    return
                }
                // In other modes, an empty quantity takes the barcode quantity. Otherwise the
                // entered quantity is capped at the barcode quantity. For example, entered 80 with
                // barcode 50 gives 50.
                val out = double_unit.qty.toString()
                if (TextUtils.isEmpty(out)) {
                    double_unit.setQtyNotFocus(barCodeQty.toString())
                    return
                }
                var outNum = BigDecimal.ZERO
                try {
                    outNum = BigDecimal(out)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                double_unit.setQtyNotFocus(
                    if (barCodeQty > outNum) {
                        outNum.toString()
                    } else {
                        barCodeQty.toString()
                    }
                )
                return
            }
            double_unit.setQtyNotFocus("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun requestBarcodeFocus() {
        pm_bar_code_sd?.requestEditFocus()
    }

    fun requestLocationFocus() {
        pm_location_sd.requestEditFocus()
    }

    /**
     * True when a material has been resolved, rather than merely typed.
     */
    fun hasMaterialId(): Boolean {
        return !materialId.isNullOrEmpty()
    }

    /**
     * 初始化各种监听
     */
    fun initListener() {
        // 库位
        pm_location_sd.addTextWatcherListener(locationTextWatcher)
        // 条码
        pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
        // 物料选择
        pm_material_sd.addTextWatcherListener(materialTextWatcher)
        // 库存账可用数量
        pm_available_qty_sd.addTextWatcherListener(availableQtyTextWatcher)

        // 生产领料FIFO
        pm_ll_fifo_v2.setOnClickListener {
            // The FIFO query sends the current pick quantity, or null when it is empty. The result
            // arrives on fifoState.
            val outNum = double_unit.qty.toString()
            viewModel.loadSplit(orderNo, barcode, materialId, if (outNum.isNotEmpty()) outNum else null, sourceType)
        }
        // 默认不可点击
        pm_ll_fifo_v2.isClickable = false

        // 删除
        ll_delete.singleClick(1000L) {
            // Clicks are debounced to one per 1000 ms. Deletion itself is left to the listener.
            mOnItemOperationListener?.confirmDelete(itemId)
        }
        // 选中状态切换
        dl_stock.setOnClickListener {
            // Tapping the row toggles its checked state, whereas focus only ever checks it.
            setCheckStatus(!checkStatus)
            mOnItemOperationListener?.onCheckChanged(itemId)
        }
    }

    /**
     * Registers every observer with this view as lifecycle owner, so each row receives only its
     * own view model's results.
     */
    fun observeViewModel() {
        viewModel.detailState.observe(this, observeWithFailure({ list: ArrayList<PmRecordBean>? ->
            if (list != null) {
                // The first hit supplies the material and is applied as if picked from the popup.
                if (list.size > 0) {
                    materialId = list[0].id
                    materialName = list[0].materialName
                    materialCode = list[0].materialCode
                    applyRecord(list[0])
                } else {
                    // No hit resets the material input with its watcher detached, so the clear
                    // does not trigger another search, and returns focus to it for re-entry.
                    pm_material_sd?.removeTextWatcherListener(materialTextWatcher)
                    pm_material_sd?.clear()
                    setBarcodeTypeHeader(-1)
                    pm_material_sd?.requestEditFocus()
                    pm_material_sd.addTextWatcherListener(materialTextWatcher)
                    materialId = null
                    materialName = null
                    materialCode = null
                    (context as BaseActivity).showToast("未查询到信息，请检查条码")
                }
            }
        }, { _: NetState? ->
            pm_material_sd?.removeTextWatcherListener(materialTextWatcher)
            pm_material_sd?.clear()
            setBarcodeTypeHeader(-1)
            pm_material_sd?.requestEditFocus()
            pm_material_sd.addTextWatcherListener(materialTextWatcher)
            materialId = null
            materialName = null
            materialCode = null
        }, false))
        // Fills the warehouse-unit popup opened in initView.
        pricingUnitViewModel.queryAssistantUnitState.observe(this, observe2({ list: ArrayList<PricingUnitInfoBean>? ->
            double_unit.setPopWindowData(list, 2)
        }, false))
        // An empty list shows the empty toast. A null or non-empty list is handed to the popup.
        // The next three observers follow the same rule.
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
        viewModel.recordState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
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
        viewModel.storageLookupState.observe(this, observeWithFailure({ list: ArrayList<PmRecordBean>? ->
            if (list != null) {
                // The location resolved; the formatted text is written with the watcher detached.
                if (list.size > 0) {
                    resetScanner()
                    warehouseId = list[0].warehouseId
                    storageLocationId = list[0].id
                    storageLocationCode = list[0].storageLocationCode
                    storageLocationName = list[0].storageLocationName
                    pm_location_sd.removeTextWatcherListener(locationTextWatcher)
                    pm_location_sd.setEditTextContent(
                        (context as BaseActivity).getString(
                            R.string.lib_ll_place,
                            storageLocationCode,
                            storageLocationName
                        )
                    )
                    pm_location_sd.addTextWatcherListener(locationTextWatcher)
                    // Focus moves on to the barcode input, the next step after a location is
                    // resolved.
                    pm_location_sd.clearEditFocus()
                    pm_bar_code_sd.requestEditFocus()
                } else {
                    // No match leaves the location unresolved, so buildEditBean rejects the row
                    // until a valid one is entered.
                    warehouseId = null
                    storageLocationCode = null
                    storageLocationName = null
                    storageLocationId = null
                    pm_location_sd.clear()
                    (context as BaseActivity).showToast("未查询到库位信息，请检查条码")
                }
            }
        }, { _: NetState? ->
            warehouseId = null
            storageLocationCode = null
            storageLocationName = null
            storageLocationId = null
            pm_location_sd.clear()
        }, false))
        viewModel.lookupState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            setPopWindowData(list)
        }, false))
        viewModel.fuzzyMaterialState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            setPopWindowData(list)
        }, false))
        // The first match sets the material and queries stock, as a material popup pick would.
        viewModel.materialLookupState.observe(this, observe2({ list: ArrayList<PmRecordBean>? ->
            if (list != null && list.isNotEmpty()) {
                materialId = list[0].id
                materialName = list[0].materialName
                materialCode = list[0].materialCode
                applyRecord(list[0])
            } else {
                ToastUtils.show(context, "无库存账数据")
            }
        }, true))
        viewModel.fifoState.observe(this, observe2({ list: ArrayList<PmFifoBean>? ->
            val json = JsonUtil.toJson(list)
            // The split list is serialized to JSON and passed to the FIFO page along with the
            // mode.
            FifoActivity.start(context, json, sourceType)
        }, true))
        viewModel.stockFilterState.observe(this, observeWithFailure(success@{ list: ArrayList<StockAccountRecordBean>? ->
            viewModel.stockFilterState.postValue(null)
            // Non-manual modes need an order number. The toast wording depends on sourceType.
            if (!isManualSource() && orderNo.isNullOrEmpty()) {
                when (sourceType) {
                    10 -> showToast2("请输入正确的工单编号")
                    20 -> showToast2("请输入正确的流转卡编号")
                    else -> showToast2("请输入正确的领料单号")
                }
                return@success
            }
            if (list != null) {
                // Several matching accounts mean the user must choose one on the selector page,
                // whose choice comes back through onStockAccountSelected.
                if (list.size > 1) {
                    // 多条库存账时打开选择页面
                    if (!isPickingSource()) {
                        setFifoClickable(true)
                    }
                    openStockSelector()
                } else if (list.size == 1) {
                    if (!isPickingSource()) {
                        setFifoClickable(true)
                    }
                    // Exactly one account: the row takes it over, which mirrors
                    // onStockAccountSelected.
                    stockAccountId = list[0].id
                    batchNo = list[0].batchNo
                    warehouseId = list[0].warehouseId
                    storageLocationId = list[0].storageLocationId
                    storageLocationCode = list[0].storageLocationCode
                    storageLocationName = list[0].storageLocationName
                    barcode = list[0].barcode
                    materialId = list[0].materialId
                    materialName = list[0].materialName
                    materialCode = list[0].materialCode
                    stockAccountRecord = list[0]
                    setStockAccountRecord(list[0])
                    val netW = list[0].netWeight
                    // A netWeight that cannot be parsed keeps the previous multiplier. A missing
                    // one resets it to 1.
                    if (netW != null) {
                        try {
                            netWeight = BigDecimal(netW)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        netWeight = BigDecimal.ONE
                    }
                    // 生产领料单属性
                    sourceBillNo = list[0].billNo
                    sourceRowNo = list[0].rowNo
                    materialSpec = list[0].materialSpec
                    sourceRowId = list[0].id
                    materialId = list[0].materialId
                    materialName = list[0].materialName
                    materialCode = list[0].materialCode
                    record = toRecordBean(list[0])
                    record?.isOnPickingOrder = list[0].isOnPickingOrder
                    mto = list[0].mto
                    snInfoId = list[0].snInfoId
                    double_unit.setMaterialId(materialId)
                    setBarcodeTypeHeader(list[0]?.barcodeType)
                    // Builds the warehouse-unit parameters from the account's assistant and stock
                    // unit fields.
                    val doubleUnit = DoubleUnitResponseBean()
                    doubleUnit.id = list[0].assistantUnitId
                    doubleUnit.conversionMode = list[0].stockConversionMode
                    doubleUnit.conversionRate = list[0].stockUnitRate
                    doubleUnit.unitName = list[0].stockUnitName
                    doubleUnit.unitCode = list[0].stockUnitCode
                    double_unit.setDoubleUnitParamNullable(doubleUnit)
                    showRecordDetails(record)
                    fillBarcodeDetails(record, checkPrecisionStatus = false)
                    updateLocationText(barcode ?: "", storageLocationCode ?: "", storageLocationName ?: "")
                    pm_bar_code_sd.clearEditFocus()
                    // Picking mode submits the record at once, here always with a true flag. Other
                    // modes enable FIFO instead.
                    if (isPickingSource()) {
                        orderNo?.let { order ->
                            pendingRequery = false
                            viewModel.submitRecordWithFlag(
                                order,
                                batchNo,
                                list[0].qty,
                                list[0].materialId,
                                list[0].mto,
                                list[0].barcode,
                                true
                            )
                        }
                    } else {
                        setFifoClickable(true)
                    }
                } else {
                    // No account matched, so the inputs are cleared for a new scan.
                    showToast2("未查询到库存账")
                    pm_bar_code_sd.clear()
                    pm_material_sd.clear()
                    setBarcodeTypeHeader(-1)
                    if (!isPickingSource()) {
                        setFifoClickable(false)
                    }
                }
            }
        }, { state: NetState? ->
            if (!isPickingSource() || (state?.code != "305094" && state?.code != "305091")) {
                pm_bar_code_sd.clear()
                pm_material_sd.clear()
                setBarcodeTypeHeader(-1)
            }
            if (!isPickingSource()) {
                setFifoClickable(false)
            }
        }, true))
        viewModel.accountRecordState.observe(this, observeWithFailure(success@{ list: ArrayList<PmRecordBean>? ->
            try {
                // An empty list returns before onDetailFinished is called.
                if (list != null && list.size == 0) return@success
                if (list != null) {
                    recordId = list[0].id
                    // netWeight is copied as given, with no parsing or default.
                    netWeight = list[0].netWeight
                    sourceBillNo = list[0].billNo
                    sourceRowNo = list[0].rowNo
                    materialSpec = list[0].materialSpec
                    sourceRowId = list[0].id
                    materialId = list[0].materialId
                    materialCode = list[0].materialCode
                    materialName = list[0].materialName
                    record = list[0]
                    mto = list[0].mto
                    double_unit.setMaterialId(materialId)
                    setBarcodeTypeHeader(list[0]?.barcodeType)
                    showRecordDetails(list[0])
                    // The default check flag is true here, so in picking mode a positive entered
                    // quantity is kept.
                    fillBarcodeDetails(list[0])
                    updateLocationText(barcode ?: "", storageLocationCode ?: "", storageLocationName ?: "")
                    pm_bar_code_sd.clearEditFocus()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mOnItemOperationListener?.onDetailFinished()
        }, { state: NetState? ->
            mOnItemOperationListener?.onUnmarkScan()
            mOnItemOperationListener?.onDetailFinished()
            // In picking mode the two codes leave the fields for the dialog and mark a pending
            // requery. Any other failure clears the row.
            if (isPickingSource() && (state?.code == "305094" || state?.code == "305091")) {
                pendingRequery = true
            } else {
                clearFields()
                pm_bar_code_sd.clear()
                pm_material_sd.clear()
                setBarcodeTypeHeader(-1)
            }
        }, false))
    }

    fun isCheckStatusValue(): Boolean = checkStatus

    /**
     * Only a PDABaseLoadingActivity host can report the scan key. Any other host always gives
     * false.
     */
    val isScanKeyPressed: Boolean
        get() {
            return if (context is PDABaseLoadingActivity) {
                (context as PDABaseLoadingActivity).isScanKeyCode()
            } else false
        }

    /**
     * 根据库位记录查询库位
     */
    fun setLocationRecord(record: PmRecordBean? = null) {
        // A popup record is written as formatted text with the watcher detached. fillerContent
        // then runs, and the part before the first comma is used as the location code. For
        // example, "A01,Rack" looks up "A01".
        pm_location_sd.removeTextWatcherListener(locationTextWatcher)
        if (record != null) {
            pm_location_sd.setEditTextContent(
                (context as BaseActivity).getString(
                    R.string.lib_ll_place,
                    record.storageLocationCode, record.storageLocationName
                )
            )
        }
        pm_location_sd.fillerContent()
        val text = pm_location_sd.editText
        // The watcher is re-added before returning, so typing still works after the empty-input
        // toast.
        if (text.isNullOrEmpty()) {
            showToast2("请输入库位")
            pm_location_sd.addTextWatcherListener(locationTextWatcher)
            return
        }
        val storeCode = if (text.contains(",")) text.split(",")[0] else text
        viewModel.loadStorageLocation(storeCode)
        pm_location_sd.addTextWatcherListener(locationTextWatcher)
    }

    fun focusLocationInput() {
        pm_location_sd.requestEditFocus()
    }

    /**
     * 选中库存账后填充信息
     */
    fun onStockAccountSelected(it: StockAccountRecordBean, isSelectStockAccount: Boolean) {
        // The same takeover as the single-result branch of stockFilterState. Here the selection
        // flag is passed to fillBarcodeDetails and the picking submission uses forceSubmit. Focus
        // listeners are installed even if the body throws.
        try {
            updatePickQtyPositive()
            stockAccountId = it.id
            batchNo = it.batchNo
            warehouseId = it.warehouseId
            storageLocationId = it.storageLocationId
            storageLocationCode = it.storageLocationCode
            storageLocationName = it.storageLocationName
            barcode = it.barcode
            materialId = it.materialId
            materialCode = it.materialCode
            materialName = it.materialName
            stockAccountRecord = it
            setStockAccountRecord(it)
            val netW = it.netWeight
            if (netW != null) {
                try {
                    netWeight = BigDecimal(netW)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                netWeight = BigDecimal.ONE
            }
            sourceBillNo = it.billNo
            sourceRowNo = it.rowNo
            materialSpec = it.materialSpec
            sourceRowId = it.id
            materialId = it.materialId
            materialName = it.materialName
            materialCode = it.materialCode
            record = toRecordBean(it)
            record?.isOnPickingOrder = it.isOnPickingOrder
            mto = it.mto
            snInfoId = it.snInfoId
            double_unit.setMaterialId(materialId)
            setBarcodeTypeHeader(it.barcodeType)
            val doubleUnit = DoubleUnitResponseBean()
            doubleUnit.id = it.assistantUnitId
            doubleUnit.conversionMode = it.stockConversionMode
            doubleUnit.conversionRate = it.stockUnitRate
            doubleUnit.unitName = it.stockUnitName
            doubleUnit.unitCode = it.stockUnitCode
            double_unit.setDoubleUnitParamNullable(doubleUnit)
            showRecordDetails(record)
            fillBarcodeDetails(record, false, isSelectStockAccount)
            updateLocationText(barcode ?: "", storageLocationCode ?: "", storageLocationName ?: "")
            pm_bar_code_sd.clearEditFocus()
            if (isPickingSource()) {
                orderNo?.let { order ->
                    pendingRequery = false
                    viewModel.submitRecordWithFlag(
                        order, batchNo, it.qty, it.materialId, it.mto, it.barcode, forceSubmit
                    )
                }
            } else {
                setFifoClickable(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initFocusListeners()
    }

    fun resetScanner() {
        // Scanner state can only be reset through a PDABaseLoadingActivity host.
        if (context is PDABaseLoadingActivity) {
            (context as PDABaseLoadingActivity).reset()
        }
    }

    /**
     * A single row has no margins, index or delete button, and a 10dp clear-button margin.
     * Otherwise margins are 4dp and the index shows, for example, "2/" and "5". The clear button
     * moves to 50dp.
     */
    fun updateRowLayout(only: Boolean, position: Int, count: Int) {
        this.position = position
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (only) {
            dl_stock.background = resources.getDrawable(R.drawable.stock_pm_edit_item_only_one)
            layoutParams.bottomMargin = 0.dpToPx()
            layoutParams.topMargin = 0.dpToPx()
            this.layoutParams = layoutParams
            ll_percent.visibility = View.GONE
            ll_delete.visibility = View.GONE
            pm_location_sd.setClearBtnMarginRight(10.dpToPx())
        } else {
            dl_stock.background = resources.getDrawable(R.drawable.stock_pm_edit_item_normal)
            layoutParams.bottomMargin = 4.dpToPx()
            layoutParams.topMargin = 4.dpToPx()
            this.layoutParams = layoutParams
            ll_percent.visibility = View.VISIBLE
            ll_delete.visibility = View.VISIBLE
            tv_position.text = position.toString() + "/"
            tv_max.text = count.toString()
            pm_location_sd.setClearBtnMarginRight(50.dpToPx())
        }
    }

    /**
     * The order number is required in non-manual modes and for the picking submission.
     */
    fun setOrderNo(orderNo: String?) {
        this.orderNo = orderNo
    }

    /**
     * 首次根据库存数量计算剩余数量
     */
    fun calculateRemainQty(recordId: String?, qty: BigDecimal?): BigDecimal? {
        // Runs only on the first call for this row's recordId. The return value is the quantity
        // still open. Order 100 with stockQty 30 sets the pick quantity to 30 and returns 70.
        // Order 20 with stockQty 30 sets it to 20 and returns 0.
        if (recordId != this.recordId) {
            return qty
        }
        if (qtyAdjusted) {
            return qty
        }
        // The flag is set before the null checks, so even a call that returns early uses up the
        // single adjustment.
        qtyAdjusted = true
        if (recordId == null) {
            return qty
        }
        if (qty == null) {
            return BigDecimal.ZERO
        }
        if (stockQty == null) {
            return qty
        }
        // A positive quantity the user entered before the query is left alone.
        if (DataUtil.str2BigDecimal(double_unit.qty) > BigDecimal.ZERO && pickQtyPositive) {
            return qty
        }
        val remain = qty - stockQty
        if (qty <= BigDecimal.ZERO) {
            double_unit.setQtyNotFocus("0")
            return BigDecimal.ZERO
        }
        if (remain < BigDecimal.ZERO) {
            double_unit.setQtyNotFocus(qty.toString())
            return BigDecimal.ZERO
        }
        double_unit.setQtyNotFocus(stockQty.toString())
        return remain
    }

    /**
     * 设置选中状态
     */
    fun selectItemOnFocus() {
        // Checks the row and notifies the listener only when it is not already checked.
        if (checkStatus) {
            return
        }
        setCheckStatus(true)
        mOnItemOperationListener?.onCheckChanged(itemId)
    }

    /**
     * 弹框选择回调
     *
     * @param recordBean
     */
    override fun handleSelectItem(recordBean: PmRecordBean?) {
        // Routes a popup pick by its type: 4 for location, 2 for barcode and 8 for material. The
        // material pick sets the ids before the query.
        when (saleQueryPopWindow?.saleType) {
            4 -> setLocationRecord(recordBean)
            2 -> applyRecord(recordBean)
            8 -> {
                materialId = recordBean?.id
                materialName = recordBean?.materialName
                materialCode = recordBean?.materialCode
                applyRecord(recordBean)
            }
        }
    }

    override fun onError(code: String?, message: String?) {
        // For the two codes in picking mode, a three-button dialog replaces the default error
        // handling. The first button forces submission and turns off autoSearch. The first two
        // buttons requery unless a requery is pending. The third clears the row only when one is
        // pending.
        if (isPickingSource() && (code == "305094" || code == "305091")) {
            mOnItemOperationListener?.onUnmarkScan()
            (context as BaseActivity).dismissLoading()
            CommonDialog.showThreeBtnDlg(
                context,
                message ?: "",
                callBack1 = {
                    forceSubmit = true
                    autoSearch = false
                    if (!pendingRequery) {
                        queryByBarcode()
                    }
                },
                callBack2 = {
                    if (!pendingRequery) {
                        queryByBarcode()
                    }
                },
                callBack3 = {
                    if (pendingRequery) {
                        clearFields()
                    }
                }
            )
        } else {
            super.onError(code, message)
        }
    }

    fun getBarCodeFilterBean(): StockFilterDataBean {
        return StockFilterDataBean(barcode, "", "")
    }

    /**
     * A non-manual barcode type takes precedence over the material type. For example, barcode
     * "man" with material "gun" gives "gun".
     */
    fun getBarCodeScanType(): String {
        var scanType = "man"
        if (barcodeScanType != "man") {
            scanType = barcodeScanType
        } else if (materialScanType != "man") {
            scanType = materialScanType
        }
        return scanType
    }

    fun getBarcodeContent(): String? {
        return pm_bar_code_sd.content
    }

    fun getBatchNo(): String {
        return batchNo ?: ""
    }

    fun getBillMto(): String? {
        return mto
    }

    fun getLocationBean(): StockFilterDataBean {
        val bean = StockFilterDataBean()
        bean.id = storageLocationId
        bean.code = storageLocationCode
        bean.name = storageLocationName
        return bean
    }

    /**
     * Reads the displayed material code, not the materialCode field.
     */
    fun getMaterialCode(): String {
        return pm_material_coding_sv.getContent() ?: ""
    }

    fun getMaterialFilterBean(): StockFilterDataBean {
        return StockFilterDataBean(materialId, materialCode, materialName)
    }

    fun getMaterialIds(): String {
        return materialId ?: ""
    }

    fun getSourceRowId(): String? {
        return sourceRowId
    }

    fun getStorageLocationFilterBean(): StockFilterDataBean {
        return StockFilterDataBean(storageLocationId, storageLocationCode, storageLocationName)
    }

    /**
     * 根据选择记录查询库存账
     *
     * @param record
     */
    fun applyRecord(record: PmRecordBean? = null) {
        // Writes the popup record to the inputs with the watchers removed, then takes the input
        // text as the barcode. It caches the filter for the selector and queries stock accounts.
        // The result arrives on stockFilterState.
        pm_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
        pm_material_sd.removeTextWatcherListener(materialTextWatcher)
        if (record != null) {
            if (!record.barcode.isNullOrEmpty()) {
                pm_bar_code_sd.setEditTextContent(record.barcode)
            }
            if (!record.id.isNullOrEmpty()) {
                pm_material_sd.setEditTextContent(record.materialCode + "," + record.materialName)
                setBarcodeTypeHeader(record.barcodeType)
            }
        }
        pm_bar_code_sd.fillerContent()
        val barcodeText = pm_bar_code_sd.editText
        barcode = barcodeText
        // 缓存当前扫码参数，供选择库存账页面使用
        cachedStockFilter = StockFilterDataCacheBean(
            pm_bar_code_sd.editText,
            record?.id,
            record?.materialCode,
            record?.materialName
        )
        pendingRequery = false
        updatePickQtyPositive()
        viewModel.fetchStockFilter(
            barcodeText, orderNo, storageLocationId, null, materialId,
            autoSearch, forceSubmit, sourceType
        )
        pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
        pm_material_sd.addTextWatcherListener(materialTextWatcher)
    }

    /**
     * 校验并生成提交数据
     */
    fun buildEditBean(): PmEditBean? {
        // Validates in a fixed order: location text, resolved location, material, then quantity.
        // It returns null after the first failure's toast. Quantity text that cannot be parsed
        // counts as zero and fails with the entry message.
        val barcodeValue = barcode
        val location = pm_location_sd.editText
        var qty: BigDecimal? = BigDecimal.ZERO
        if (!TextUtils.isEmpty(double_unit.qty)) {
            qty = double_unit.qty?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        }
        // A single row drops the row prefix. For example, row 3 shows "行3：请输入库位".
        var prefix = "行$position："
        if (onlyChild) {
            prefix = ""
        }
        if (TextUtils.isEmpty(location)) {
            showToast2(prefix + "请输入库位")
            return null
        }
        if (storageLocationId.isNullOrEmpty()) {
            showToast2(prefix + "请输入正确的库位")
            return null
        }
        if (materialId.isNullOrEmpty()) {
            showToast2(prefix + "请输入正确的物料")
            return null
        }
        if (qty?.compareTo(BigDecimal.ZERO) == 0) {
            showToast2(prefix + "请输入领料数量")
            return null
        }
        if (qty!! < BigDecimal.ZERO) {
            showToast2(prefix + "请输入有效的领料数量")
            return null
        }
        val builder = PmEditBean.Builder(
            barcodeValue,
            materialId,
            qty.toString(),
            orderNo,
            sourceRowId,
            record?.let { it.stockAttribute.toString() },
            stockAccountRecord?.stockStatus ?: 0,
            storageLocationId,
            warehouseId
        ).mto(record?.mto).snInfoId(snInfoId).stockAccountId(stockAccountId)
            .remark(pm_remark_sd?.content).sourceType(sourceType)
            .batchNo(record?.batchNo).sourceBillNo(sourceBillNo)
            .materialSpec(materialSpec).sourceRowNo(sourceRowNo)
        // Work-order and transfer-card modes send no source row id.
        if (isWorkOrderSource() || isTransferCardSource()) {
            builder.sourceRowId(null)
        }
        // The assistant unit, rate and warehouse quantity come from the double-unit view at build
        // time.
        builder.assistantUnitId(double_unit.getDoubleId())
        builder.stockUnitConversionRate(double_unit.rate)
        builder.stockUnitQty(double_unit.warehouseQty)
        return builder.build()
    }

    /**
     * Only the background reflects the state. The listener is notified by the callers.
     */
    fun setCheckStatus(value: Boolean) {
        checkStatus = value
        if (value) {
            dl_stock.background = resources.getDrawable(R.drawable.stock_pm_edit_item_selected)
        } else {
            dl_stock.background = resources.getDrawable(R.drawable.stock_pm_edit_item_normal)
        }
    }

    fun setFifoEnable(enable: Boolean) {
        fifoEnable = enable
        // Visibility depends on sourceType at the time of the call, so setSourceType must come
        // first.
        if (enable) {
            // 生产领料单不显示FIFO
            if (sourceType == 30) {
                pm_ll_fifo_v2.visibility = View.GONE
            } else {
                pm_ll_fifo_v2.visibility = View.VISIBLE
            }
        } else {
            pm_ll_fifo_v2.visibility = View.GONE
        }
    }

    fun setLocation(location: StockFilterDataBean) {
        storageLocationCode = location.code
        storageLocationId = location.id
        storageLocationName = location.name
        pm_location_sd.removeTextWatcherListener(locationTextWatcher)
        // A location without an id blanks the input. Otherwise it shows the formatted code and
        // name.
        if (location.id.isNullOrEmpty()) {
            pm_location_sd.setEditTextContent("")
        } else {
            pm_location_sd.setEditTextContent(
                (context as BaseActivity).getString(
                    R.string.lib_ll_place,
                    storageLocationCode, storageLocationName
                )
            )
        }
        pm_location_sd.addTextWatcherListener(locationTextWatcher)
    }

    fun setOnItemOperationListener(onDelete: OrderCallback) {
        mOnItemOperationListener = onDelete
    }

    /**
     * Only true changes the background. The flag also removes the row prefix from buildEditBean's
     * messages.
     */
    fun setOnlyChild(onlyChild: Boolean) {
        this.onlyChild = onlyChild
        if (onlyChild) {
            dl_stock.background = resources.getDrawable(R.drawable.stock_pm_edit_item_only_one)
        }
    }

    fun setSourceType(type: Int) {
        sourceType = type
        // Only mode 30 shows the to-pick quantity. Any unlisted value leaves its visibility
        // unchanged.
        when (type) {
            0 -> pm_store_num_sd?.visibility = View.GONE
            10 -> pm_store_num_sd?.visibility = View.GONE
            20 -> pm_store_num_sd?.visibility = View.GONE
            30 -> pm_store_num_sd?.visibility = View.VISIBLE
        }
    }
}
