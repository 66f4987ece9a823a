/*
 * Runs a stock-count entry form with three search fields: barcode, storage location and material
 * code. Each field has a text watcher that either starts a fuzzy search, shown in the host
 * activity's popup, or, on Enter or a scanner key, resolves the typed text to a single record.
 * Results come back through InventViewModel LiveData observers. These read materialSearchMode and
 * locationSearchMode to decide whether to fill the popup or take the first record directly. Picked
 * or loaded records fill private id fields such as materialId and storageLocationId, and
 * buildInventEditBean requires both before editInvent is called. A record chosen elsewhere arrives
 * on the select_inventory_record bus and locks the form, and a successful save clears it through
 * resetForm.
 */
package com.hp.inventory.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.hp.inventory.R
import com.hp.inventory.models.InventEditBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.ui.InventBaseActivity
import com.hp.inventory.ui.add.InventoryHistoryActivity
import com.hp.inventory.ui.main.InventoryAddActivityV3
import com.hp.inventory.vm.InventViewModel
import com.ph.arch.lib.base.utils.LoadingDialogFactory
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV3
import com.fennomex.lib.trace.BusEvent
import toast.ToastUtils
import java.math.BigDecimal

/**
 * 盘点 单据录入
 */
class InventoryHomeFragmentV3 : Fragment() {
    /**
     * Set by a picked or scanned location, a loaded stock record or nothing at all. Any typed
     * change in the location field clears it, and submission refuses to build while it is empty.
     */
    private var storageLocationId: String? = null
    private var storageLocationCode: String? = null
    /**
     * fillMaterialFromRecord fills this from the record's id, while loadRecordFields fills it from
     * the record's materialId. Typing in the material field clears it.
     */
    private var materialId: String? = null
    /**
     * Holds the loaded stock record's own id and is sent as subId, separate from recordId, which
     * is sent as id.
     */
    private var subId: String? = null
    private var warehouseId: String? = null

    /**
     * Fallbacks used when a loaded record has no value: stockAttribute becomes 1 and rowNo becomes
     * 0.
     */
    private var stockAttribute: Int = 1
    private var rowNo: Int = 0

    private var customerId: String? = null
    private var sequenceNo: String? = null
    private var supplierId: String? = null
    private var snInfoId: String? = null
    var fromType: Int = 0 //0 正常录入  1 页面选择 新增库存  2 页面选择 更新库存
    /**
     * Taken from the selected record's isStockState(). While it is true, taps on the zero-stock
     * yes and no options are ignored.
     */
    var stockState: Boolean = false

    /**
     * The fuzzyMaterialState observer reads this when a result arrives, not when the request was
     * sent, so whichever call set it last decides how a result is handled.
     */
    var materialSearchMode: Int = 0 //物料编码的匹配模式  0  正常输入模式   1 匹配模式
        private set

    /**
     * Read by the fuzzyStorageLocationState observer in the same way: the value at delivery time
     * picks the popup branch or the first-match branch.
     */
    var locationSearchMode: Int = 0 //库位选择的校验规则  0 正常输入模式  1 匹配回车模式
        private set

    /**
     * Public and assigned from outside this class, which only passes it to the builder as id.
     * resetForm does not clear it.
     */
    var recordId: String? = null//单据详情的ID
    /**
     * Separate from stockStatus. This flag only drives the iv_yes and iv_no icons and is sent to
     * the history screen as 1 or 0. stockStatus drives iv_zero_yes and iv_zero_no and is
     * submitted.
     */
    private var zeroStockSelected = false
    /**
     * 1 equals ZERO_STOCK. The other value stored here is 2, set by the ll_zero_no tap or by
     * applyStockRecord when a record has no status.
     */
    private var stockStatus: Int = 1
    /**
     * Lazy without locking, which assumes access only from the main thread. The first access
     * happens in observeViewModels.
     */
    private val inventViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this).get(InventViewModel::class.java) }
    private val commonViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(CommonViewModel::class.java) }
    /**
     * Stored in onAttach and shadows Fragment.activity. Every cast of it to InventBaseActivity
     * assumes the host is that type and that it is non-null.
     */
    private var activity: Activity? = null

    /**
     *
     * 条码输入框的数据监听器{@link SearchBaseTextWatcher}
     */
    private val barcodeWatcher = object : SearchBaseTextWatcher() {
        // Called with the settled text. A line break or the host's scanner-key flag means input is
        // finished, so the field is only confirmed and no lookup runs. Otherwise non-empty text
        // starts a fuzzy barcode search shown in popup type 1, and empty text hides the popup.
        override fun afterTextNoChanged(source: String) {
            // Kotlin's or does not short-circuit, so isScanKeyCode() is called on every change
            // even when a line break was already found.
            if (source.contains("\n") or source.contains("\r") or (activity as InventBaseActivity).isScanKeyCode()) {
                applyBarcodeRecord(null)
                (activity as InventBaseActivity).reset()
            } else {
                if (source.isNotEmpty()) {
                    // The text is passed as both arguments, and the result lands in the
                    // fuzzyStockAccountBarcodeState observer.
                    inventViewModel.loadFuzzyStockAccountBarcodes(source, source)
                    (activity as InventBaseActivity).showPopWindow(
                        source,
                        requireView().findViewById(R.id.invent_bar_code_sd),
                        1
                    )
                } else {
                    (activity as InventBaseActivity).hidePopWindow()
                }
            }
        }
    }

    /**
     *
     * 库位选择输入框的数据监听器{@link SearchBaseTextWatcher}
     */

    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        // Mirrors the barcode watcher, except that Enter or a scan sends the typed text for an
        // exact lookup through applyLocationRecord(null).
        override fun afterTextNoChanged(source: String) {
            if (source.contains("\n") or source.contains("\r") or (activity as InventBaseActivity).isScanKeyCode()) {
                applyLocationRecord(null)
                (activity as InventBaseActivity).reset()
            } else {
                // Any edit drops the previously chosen location, so stale ids cannot reach
                // buildInventEditBean, which rejects an empty storageLocationId.
                storageLocationId = null
                warehouseId = null
                storageLocationCode = null
                if (source.isNotEmpty()) {
                    // The mode is set before the request so the observer routes the result to the
                    // popup (type 2). The current barcode text is sent along with the location
                    // query.
                    locationSearchMode = LOCATION_SEARCH_NORMAL
                    val barcode = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText()
                    inventViewModel.loadFuzzyStorageLocations(
                        source,
                        barcode,
                        LOCATION_SEARCH_NORMAL
                    )
                    (activity as InventBaseActivity).showPopWindow(
                        source,
                        requireView().findViewById(R.id.invent_location_sd),
                        2
                    )
                } else {
                    (activity as InventBaseActivity).hidePopWindow()
                }
            }
        }
    }
    /**
     *
     * 物料编码输入框的数据监听器{@link SearchBaseTextWatcher}
     */
    private val materialWatcher = object : SearchBaseTextWatcher() {
        // Unlike the other two watchers, empty text is checked first. Clearing the field resets
        // the barcode header to the plain wording and drops materialId, even when a scan flag is
        // set.
        override fun afterTextNoChanged(source: String) {
            when {
                source.isEmpty() -> {
                    setBarcodeHint(-1)
                    materialId = null
                    (activity as InventBaseActivity).hidePopWindow()

                }

                // Enter or a scan resolves the typed code through applyMaterialRecord(null), which
                // switches to scan mode before querying.
                source.contains("\n") or source.contains("\r") or (activity as InventBaseActivity).isScanKeyCode() -> {
                    (activity as InventBaseActivity).reset()
                    applyMaterialRecord(null)
                }

                else -> {

                    materialId = null
                    if (source.isNotEmpty()) {
                        materialSearchMode = MATERIAL_SEARCH_NORMAL
                        // Normal mode means every match is offered in popup type 4 rather than the
                        // first one being taken.
                        inventViewModel.loadFuzzyMaterials(source, MATERIAL_SEARCH_NORMAL)
                        val view = requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
                        (activity as InventBaseActivity).showPopWindow(source, view, 4)
                    } else {
                        (activity as InventBaseActivity).hidePopWindow()
                    }
                }
            }
        }
    }

    /**
     * Registers every LiveData and bus observer against viewLifecycleOwner. It must therefore run
     * after the view exists, as onViewCreated does, and the observers stop when the view is
     * destroyed.
     */
    private fun observeViewModels() {
        inventViewModel.fuzzyStockAccountBarcodeState.observe(viewLifecycleOwner, (activity as InventBaseActivity).loadObserver(
            unit = { recordList: ArrayList<InventRecordBean>? ->
                if (recordList != null && recordList.isEmpty()) {
                    // Only a non-null empty list counts as no match here. A null list is handed to
                    // the popup as it is.
                    showNoMatchResult()
                } else {
                    (activity as InventBaseActivity).setPopWindowData(recordList)
                }
            },
            isDetectableLoadView = false
        ))
        //监听数据请求 结果

        inventViewModel.fuzzyStorageLocationState.observe(viewLifecycleOwner, (activity as InventBaseActivity).loadObserver(
            unit = { recordList: ArrayList<InventRecordBean>? ->
                if (locationSearchMode == LOCATION_SEARCH_NORMAL) {
                    // In normal mode an empty list shows the no-match toast, and a null or
                    // non-empty list goes to the popup.
                    if (recordList != null && recordList.isEmpty()) {
                        showNoMatchResult()
                    } else {
                        (activity as InventBaseActivity).setPopWindowData(recordList)
                    }
                } else if (locationSearchMode == LOCATION_SEARCH_SCAN) {
                    // In scan mode the first record wins: its id, code and warehouse are stored
                    // and focus jumps to the quantity input. The location text is not rewritten.
                    if (recordList == null || recordList.isEmpty()) {
                        activity?.let { LoadingDialogFactory.showToast(it, "无匹配数据") }
                    } else {
                        val inventRecordBean = recordList[0]
                        this@InventoryHomeFragmentV3.storageLocationId = inventRecordBean.id
                        this@InventoryHomeFragmentV3.storageLocationCode = inventRecordBean.storageLocationCode
                        this@InventoryHomeFragmentV3.warehouseId = inventRecordBean.warehouseId
                        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).clearFocus()
                        requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit).qtyRequestFocus()

                    }
                }
            },
            isDetectableLoadView = false
        ))
        // On success the form is first toasted and reset. When the count type setting is 1, two
        // bus events are posted and the host finishes. Otherwise the user stays on the form for
        // the next entry.
        inventViewModel.editState.observe(viewLifecycleOwner, (activity as InventBaseActivity).loadObserver(
            unit = {
                afterSubmitSuccess()
                if (AppConfig.getSettings().stkCountType == 1) {
                    LiveDataBus.get().with("update_inventory_count", String::class.java).postValue("")
                    LiveDataBus.get().with("add_inventory_success", String::class.java).postValue("")
                    activity?.finish()
                }
            },
            isDetectableLoadView = true
        ))
        //监听数据请求 结果

        inventViewModel.fuzzyMaterialState.observe(viewLifecycleOwner, (activity as InventBaseActivity).loadObserver(
            unit = { recordList: ArrayList<InventRecordBean>? ->
                if (materialSearchMode == MATERIAL_SEARCH_NORMAL) {
                    if (recordList != null && recordList.isEmpty()) {
                        showNoMatchResult()
                    } else {
                        (activity as InventBaseActivity).setPopWindowData(recordList)
                    }
                } else if (materialSearchMode == MATERIAL_SEARCH_SCAN) {
                    // Scan result: null or empty shows a toast without touching the popup.
                    // Otherwise the first record fills the material, and focus moves on to the
                    // location field.
                    if (recordList == null || recordList.isEmpty()) {
                        activity?.let { LoadingDialogFactory.showToast(it, "无匹配数据") }
                    } else {
                        fillMaterialFromRecord(recordList[0])
                        val materialSaleOutView =
                            requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
                        materialSaleOutView.requestEditFocus()
                    }
                }
            },
            isDetectableLoadView = false
        ))
        //监听物料选择是否清除库位
        LiveDataBus.get().with("clear_storage_location", String::class.java)
            .observe(viewLifecycleOwner, Observer {
                // Drops both the stored location and the field text, then puts the cursor back in
                // the location field for a new entry.
                this@InventoryHomeFragmentV3.storageLocationId = null
                this@InventoryHomeFragmentV3.storageLocationCode = null
                this@InventoryHomeFragmentV3.warehouseId = null
                val locationView = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
                locationView.clear()
                locationView.requestEditFocus()
            }
            )
        LiveDataBus.get().with("select_inventory_record", InventRecordBean::class.java)
            .observe(viewLifecycleOwner, Observer {
                // A record chosen on another screen. fromType and stockState are set first because
                // applyStockRecord reads fromType to decide which quantity to prefill. The form is
                // locked afterwards.
                this@InventoryHomeFragmentV3.fromType = it?.fromType ?: 0
                this@InventoryHomeFragmentV3.stockState = it?.isStockState() ?: false
                applyStockRecord(it, false)
                setInputEnabled(false)
            })
        // Answers queryAssistantUnitInfo from the warehouse-unit callback in initData. The list
        // feeds the double unit popup as type 2.
        commonViewModel.queryAssistantUnitState.observe(viewLifecycleOwner, (activity as InventBaseActivity).loadObserver(
            unit = { unitList: ArrayList<PricingUnitInfoBean>? ->
                requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit)
                    .setPopWindowData(unitList, 2)
            },
            isDetectableLoadView = false
        ))

    }

    /**
     * 判断模式
     */
    private fun setBarcodeHint(codeType: Int?) {
        // Only BARCODE_TYPE_MATERIAL (2) gets the material-code header. null, -1 or any other
        // value falls back to the plain barcode header.
        if (codeType == BARCODE_TYPE_MATERIAL) {
            view?.findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)?.setHeadContent("物料编码条码")

        } else {
            view?.findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)?.setHeadContent("条码")
        }
    }

    /**
     * 更改零库存按钮样式
     */
    private fun updateZeroStockIcons(stockStatus: Int) {
        // ZERO_STOCK (1) highlights the yes icon. Any other value, such as 2, highlights the no
        // icon.
        if (stockStatus == ZERO_STOCK) {
            requireView().findViewById<ImageView>(R.id.iv_zero_yes)
                .setImageResource(R.drawable.inventory_icon_stock_zero_selected)
            requireView().findViewById<ImageView>(R.id.iv_zero_no)
                .setImageResource(R.drawable.inventory_icon_stock_zero_normal)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_zero_yes)
                .setImageResource(R.drawable.inventory_icon_stock_zero_normal)
            requireView().findViewById<ImageView>(R.id.iv_zero_no)
                .setImageResource(R.drawable.inventory_icon_stock_zero_selected)
        }
    }

    /**
     * Does nothing when buildInventEditBean returns null, because it has already shown the reason.
     * The outcome of editInvent arrives through the editState observer.
     */
    private fun submitStockCount() {
        val inventEditBean = buildInventEditBean()
        inventEditBean?.let {
            inventViewModel.editInvent(it)
        }
    }

    /**
     * 根据页面内容拼接盘点条目实体对象
     */
    private fun buildInventEditBean(): InventEditBean? {
        val barcode = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
            .getEditText()
        // Checks run in a fixed order and stop at the first failure with a toast: location id,
        // then material id, then an empty quantity, then an unparsable or negative quantity.
        if (TextUtils.isEmpty(storageLocationId)) {
            activity?.let { LoadingDialogFactory.showToast(it, "请输入库位") }
            return null
        }

        if (TextUtils.isEmpty(materialId)) {
            activity?.let { LoadingDialogFactory.showToast(it, "请输入物料编码") }
            return null
        }

        val qty = BigDecimal.ZERO
        val doubleUnitInputView = requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit)
        if (!TextUtils.isEmpty(doubleUnitInputView.getQty())) {

            val inputQty = doubleUnitInputView.getQty()
            // For example, "12.50" parses and is sent as "12.50" with its scale kept, while "abc"
            // gives null.
            val newQty = inputQty?.toBigDecimalOrNull()
            // compareTo ignores scale, so "0" and "0.00" both pass. Strictly negative counts such
            // as "-1" are rejected, and so is text that is no number, such as a lone "-".
            if (newQty == null || newQty.compareTo(BigDecimal.ZERO) < 0) {
                activity?.let { ToastUtils.show(it, "请输入有效的盘点量") }
                return null
            }
            // Mixes field state, meaning ids chosen through lookups or a loaded record, with text
            // read straight from the views. fromType is sent as state.
            val inventEditBean = InventEditBean.Builder()
                .barcode(barcode)
                .qty(newQty.toString())
                .storageLocationId(storageLocationId)
                .assistantUnitId(doubleUnitInputView.getDoubleId())
                .stockUnitConversionRate(doubleUnitInputView.getRate())
                .stockUnitQty(doubleUnitInputView.getWarehouseQty())
                .apply {
                    // Inside apply the receiver is the builder, so these calls set the serial
                    // prefix and range on it. A missing serial view leaves all three null.
                    val serialView = view?.findViewById<SerialInputView>(R.id.inventory_serial_number_sv)
                    serialNoPre(serialView?.serialNum())
                    startSerialNo(serialView?.startSerialNum())
                    endSerialNo(serialView?.endSerialNum())
                }
                .barcode(barcode)
                .batchNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_batch_no_sv).getEditText())
                .cardNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_card_no_sv).getEditText())
                .boxNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_box_no_sv).getEditText())
                .lpn(requireView().findViewById<SaleOutDetailView>(R.id.invent_lpn).getEditText())
                .materialId(materialId)
                .mto(requireView().findViewById<SaleOutDetailView>(R.id.invent_mto_sv).getEditText())
                .prepBatchNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_batch_no_sv).getEditText())
                .prepNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_identify_no_sv).getEditText())
                .stockStatus(stockStatus)
                .processNo(requireView().findViewById<SaleOutDetailView>(R.id.invent_operation_no_sv).getEditText())
                .stockAccountQty(requireView().findViewById<SaleOutDetailView>(R.id.invent_stock_status_sv).getContent())
                .warehouseId(warehouseId)
                .sequenceNo(sequenceNo)
                .supplierId(supplierId)
                .customerId(customerId)
                .id(recordId)
                .snInfoId(snInfoId)
                .subId(subId)
                .stockAttribute(stockAttribute)
                .rowNo(rowNo)
                .state(fromType)
                .build()

            return inventEditBean
        } else {
            // Reached when the quantity text is empty, before any parsing is tried.
            activity?.let { ToastUtils.show(it, "请输入实际盘点量") }
            return null
        }
    }

    /**
     * Runs from the editState observer. The toast casts the stored activity to Context, which
     * requires it to be non-null.
     */
    @BusEvent(eventKey = "StkCountingSuccess")
    private fun afterSubmitSuccess() {
        ToastUtils.show(activity as Context, "盘点成功")
        resetForm()
    }

    /**
     * 更新零库存checkbox
     */
    private fun setZeroStockSelected(zeroStockSelected: Boolean) {
        // Only the flag and its iv_yes and iv_no icons change here; stockStatus is untouched.
        this.zeroStockSelected = zeroStockSelected
        if (zeroStockSelected) {
            requireView().findViewById<ImageView>(R.id.iv_yes)
                .setImageDrawable(resources.getDrawable(R.drawable.inventory_icon_stock_zero_selected))
            requireView().findViewById<ImageView>(R.id.iv_no)
                .setImageDrawable(resources.getDrawable(R.drawable.inventory_icon_stock_zero_normal))
        } else {
            requireView().findViewById<ImageView>(R.id.iv_yes)
                .setImageDrawable(resources.getDrawable(R.drawable.inventory_icon_stock_zero_normal))
            requireView().findViewById<ImageView>(R.id.iv_no)
                .setImageDrawable(resources.getDrawable(R.drawable.inventory_icon_stock_zero_selected))
        }
    }

    /**
     *
     * 选择库存条目模式 条码条目更新
     */
    fun applyBarcodeRecord(inventRecordBean: InventRecordBean? = null) {
        //条码录入模式
        val barcodeView = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
        // The watcher is detached while the text is set so the change does not start another fuzzy
        // search. It is re-attached on both exit paths.
        barcodeView.removeTextWatcherListener(barcodeWatcher)
        inventRecordBean?.let {
            barcodeView.setEditTextContent(inventRecordBean.barcode)
        }
        barcodeView.fillerContent()
        val fuzzyQueryStr = barcodeView.getEditText()
        if (fuzzyQueryStr.isNullOrEmpty()) {
            // With nothing entered, the toast shows the field's current header, which is either
            // the plain barcode header or the material-code header set by setBarcodeHint.
            activity?.let { LoadingDialogFactory.showToast(it, barcodeView.getHeadContent()) }
            barcodeView.addTextWatcherListener(barcodeWatcher)
            return
        }
        // A non-empty barcode is only confirmed here. No lookup runs, and focus moves on to the
        // material code field.
        barcodeView.clearFocus()
        val materialSaleOutView =
            requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code) // 跳转到 产品信息
        materialSaleOutView.requestEditFocus()
        barcodeView.addTextWatcherListener(barcodeWatcher)
    }

    /**
     * 根据选中的盘点条目回填页面内容
     */

    fun applyStockRecord(inventRecordBean: InventRecordBean?, isOut: Boolean? = false) {
        // Ids are copied first so that materialId is ready when it is given to the double unit
        // view.
        loadRecordFields(inventRecordBean)
        val doubleUnitInputView = requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit)
        doubleUnitInputView.setMaterialId(materialId)
        setBarcodeHint(inventRecordBean?.getbarcodeType())
        // The unit bean is built from the record. isOut true takes stockUnitConversionRate, while
        // false or null takes stockUnitRate, and a missing conversion mode becomes -1.
        val assistantUnitBean = DoubleUnitResponseBean().apply {
            id = inventRecordBean?.assistantUnitId
            unitId = inventRecordBean?.unitId
            conversionRate = if (isOut == true) {
                inventRecordBean?.stockUnitConversionRate
            } else {
                inventRecordBean?.stockUnitRate
            }
            conversionMode = inventRecordBean?.stockConversionMode ?: -1
            unitName = inventRecordBean?.stockUnitName
        }
        doubleUnitInputView.setDoubleUnitParamNullable(assistantUnitBean)
        val barcodeView = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
        // All three watchers are detached before text is written and are not re-attached in this
        // method. They stay off until resetForm adds them again, so the filled fields start no
        // searches.
        barcodeView.removeTextWatcherListener(barcodeWatcher)
        val locationView = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
        locationView.removeTextWatcherListener(locationTextWatcher)
        val materialView = requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
        materialView.removeTextWatcherListener(materialWatcher)
        // A status of 1 stays 1, a null record or null status becomes 2, and any other value is
        // kept as it is.
        stockStatus = if (inventRecordBean?.stockStatus == 1) 1 else inventRecordBean?.stockStatus ?: 2
        updateZeroStockIcons(stockStatus)
        barcodeView.setEditTextContent(inventRecordBean?.barcode ?: "")
        // The text is formatted by the lib_ll_place resource from code and name. With a null
        // record both arguments are null.
        locationView.setEditTextContent(
            getString(
                R.string.lib_ll_place,
                inventRecordBean?.storageLocationCode,
                inventRecordBean?.storageLocationName
            )
        )
        materialView.setEditTextContent(inventRecordBean?.materialCode ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_batch_no_sv)
            .setEditTextContent(inventRecordBean?.batchNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_mto_sv)
            .setEditTextContent(inventRecordBean?.mto ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_batch_no_sv)
            .setEditTextContent(inventRecordBean?.prepBatchNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_identify_no_sv)
            .setEditTextContent(inventRecordBean?.prepNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_card_no_sv)
            .setEditTextContent(inventRecordBean?.cardNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_operation_no_sv)
            .setEditTextContent(inventRecordBean?.processNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_lpn)
            .setEditTextContent(inventRecordBean?.lpn ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_box_no_sv)
            .setEditTextContent(inventRecordBean?.boxNo ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_name)
            .setContentMsg(inventRecordBean?.materialName ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_spec)
            .setContentMsg(inventRecordBean?.materialSpec ?: "")
        //sn类型
        requireView().findViewById<SerialInputView>(R.id.inventory_serial_number_sv)
            .setHeadText(inventRecordBean?.serialNoPre ?: "")?.setFirstNumberText(inventRecordBean?.startSerialno ?: "")
            ?.setLastNumberText(inventRecordBean?.endSerialno ?: "")
        // fromType 0 shows the record's qty as the book quantity and leaves the count input empty
        // and focused. Other types prefill the count from qty and show stockAccountQty as the book
        // quantity.
        if (fromType == 0) {
            requireView().findViewById<SaleOutDetailView>(R.id.invent_stock_status_sv)
                .setContentMsg(
                    inventRecordBean?.qty ?: ""
                )
            doubleUnitInputView.setQty("")
            doubleUnitInputView.qtyRequestFocus()
        } else {
            doubleUnitInputView.setQty(inventRecordBean?.qty)
            requireView().findViewById<SaleOutDetailView>(R.id.invent_stock_status_sv)
                .setContentMsg(inventRecordBean?.stockAccountQty ?: "")
        }
    }

    /**
     * A null record clears every id and resets stockAttribute to 1 and rowNo to 0. recordId and
     * storageLocationCode keep their values.
     */
    fun loadRecordFields(inventRecordBean: InventRecordBean?) {
        materialId = inventRecordBean?.materialId
        storageLocationId = inventRecordBean?.storageLocationId
        // subId takes the record's own id, while storageLocationId and materialId take the ids the
        // record refers to.
        subId = inventRecordBean?.id
        warehouseId = inventRecordBean?.warehouseId
        stockAttribute = inventRecordBean?.stockAttribute ?: 1
        rowNo = inventRecordBean?.rowNo ?: 0

        customerId = inventRecordBean?.customerId
        sequenceNo = inventRecordBean?.sequenceNo
        supplierId = inventRecordBean?.supplierId
        snInfoId = inventRecordBean?.snInfoId
    }

    /**
     * 选择库存条目模式 物料编码更新
     * @param materialBean
     */
    fun applyMaterialRecord(materialBean: InventRecordBean? = null) {
        // With a picked record, the material is filled at once and focus moves to the location
        // field. With null, the current text is looked up in scan mode, and the fuzzyMaterialState
        // observer fills the form from the first match.
        val materialView = requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
        // Detached so that setting the code text does not start a new fuzzy search. It is
        // re-attached at the end on both paths.
        materialView.removeTextWatcherListener(materialWatcher)
        if (materialBean != null) {
            materialSearchMode = MATERIAL_SEARCH_NORMAL
            materialView.setEditTextContent(materialBean.materialCode)
            // 根据物料编码 或者物料匹配回车，获取到的请求结果，更新页面对应组件
            fillMaterialFromRecord(materialBean)
            val materialSaleOutView =
                requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd) // 跳转到 库位
            materialSaleOutView.requestEditFocus()

        }
        materialView.fillerContent()
        val materialQueryStr = materialView.getEditText()
        if (materialBean == null) {
            // The mode is set before the request so the observer takes the scan branch when the
            // list arrives.
            materialSearchMode = MATERIAL_SEARCH_SCAN
            inventViewModel.loadFuzzyMaterials(materialQueryStr, MATERIAL_SEARCH_SCAN)
        }
        materialView.addTextWatcherListener(materialWatcher)
    }

    /**
     * Used by all three normal-mode observers when a non-null list comes back empty. It also
     * passes null to the popup data.
     */
    fun showNoMatchResult() {
        activity?.let { LoadingDialogFactory.showToast(it, "无匹配数据") }
        (activity as InventBaseActivity).setPopWindowData(null)
    }

    /**
     * 根据外部设置焦点状态
     *
     * @param isEnable
     */
    fun setInputEnabled(isEnable: Boolean) {
        //sn类型
        val serialNumberInputView = view?.findViewById<SerialInputView>(R.id.inventory_serial_number_sv)
        // false locks the serial view, the double unit input and every SaleOutDetailView that is a
        // direct child of invent_ll. Views nested deeper are not visited.
        serialNumberInputView?.setEnable(isEnable)
        if (isEnable) {
            serialNumberInputView?.setHeadHintText("请输入序列号前缀")
        } else {
            serialNumberInputView?.setHeadHintText("自动带出序列号前缀")
        }
        //双单位输入框
        requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit).setFocusEanble(isEnable)
        // childCount is 0 when the view or layout is missing, so the loop is skipped.
        val childCount = view?.findViewById<LinearLayout>(R.id.invent_ll)?.childCount ?: 0
        for (index in 0 until childCount) {
            val childAt = view?.findViewById<LinearLayout>(R.id.invent_ll)?.getChildAt(index)
            if (childAt is SaleOutDetailView) {
                childAt.setEdit(isEnable)

                // Disabled fields get a fixed hint in a transparent colour and grey content.
                // Enabled fields get the normal hint and content colours.
                if (!isEnable) {
                    childAt.setClearIConFocus()
                    childAt.setHintsMsg("当前字段不能编辑")
                    childAt.setTextHintsColor(childAt.context.resources.getColor(R.color.trans_color))
                    childAt.setContentEditViewColor(childAt.context.resources.getColor(R.color.color_666666))
                } else {
                    childAt.setTextHintsColor(childAt.context.resources.getColor(R.color.color_C6C9CD))
                    childAt.setContentEditViewColor(childAt.context.resources.getColor(R.color.color_303030))
                }
                childAt.setFocusEanble(isEnable)
            }
        }
    }

    /**
     * 输入结束 回车检索之后
     *
     * @param locationBean
     */
    fun applyLocationRecord(locationBean: InventRecordBean? = null) {
        // Same pattern as applyMaterialRecord. A picked location is stored and focus goes to the
        // quantity input. null means Enter or a scan, so the typed text and the current barcode
        // are sent in scan mode, and the observer takes the first match.
        val locationView = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
        // Detached so the formatted location text written below does not clear the ids just stored
        // or start a fuzzy search.
        locationView.removeTextWatcherListener(locationTextWatcher)
        //根据输入的库位编码请求到库位的数据

        //根据获取信息回显数据到库位名称
        if (locationBean != null) {
            locationSearchMode = LOCATION_SEARCH_NORMAL
            storageLocationId = locationBean.id
            storageLocationCode = locationBean.storageLocationCode
            warehouseId = locationBean.warehouseId
            locationView.setEditTextContent(
                getString(
                    R.string.lib_ll_place,
                    locationBean.storageLocationCode,
                    locationBean.storageLocationName
                )
            )
            locationView.clearFocus()
            requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit).qtyRequestFocus()
        }
        locationView.fillerContent()
        val locationQueryStr = locationView.getEditText()
        if (locationBean == null) {
            locationSearchMode = LOCATION_SEARCH_SCAN
            val barcode = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText()
            inventViewModel.loadFuzzyStorageLocations(locationQueryStr, barcode, LOCATION_SEARCH_SCAN)
        }
        locationView.addTextWatcherListener(locationTextWatcher)
    }

    /**
     *
     * 进行物料编码的填充处理
     *
     * @param inventRecordBean
     */
    fun fillMaterialFromRecord(inventRecordBean: InventRecordBean) {
        // Shared by the popup pick and the scan result.
        materialId = inventRecordBean.id
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_name)
            .setContentMsg(inventRecordBean.materialName ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_spec)
            .setContentMsg(inventRecordBean.materialSpec ?: "")
        // For material-type barcodes, the barcode field is overwritten with the material code,
        // with its watcher off so no barcode search starts.
        if (inventRecordBean.getbarcodeType() == BARCODE_TYPE_MATERIAL) {
            val barcodeView = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
            barcodeView.removeTextWatcherListener(barcodeWatcher)
            barcodeView.setEditTextContent(inventRecordBean.materialCode ?: "")
            barcodeView.addTextWatcherListener(barcodeWatcher)
        }
        // The barcode field is made editable in every case, whatever the barcode type.
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).setEditEanble(true)
        setBarcodeHint(inventRecordBean.getbarcodeType())
        // Only the first assistant unit of the list is passed on. A null or empty list passes
        // null.
        val doubleUnitResponseBean = if (inventRecordBean.materialAssistantUnitList.isNullOrEmpty())
            null else
            inventRecordBean.materialAssistantUnitList?.first()

        val doubleUnitInputView = requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit)
        doubleUnitInputView.setMaterialId(materialId)
        doubleUnitInputView.setDoubleUnitParamNullable(doubleUnitResponseBean, true)
    }

    /**
     * Material and location search modes share the values 0 and 1. ZERO_STOCK (1) pairs with the
     * literal 2 used for the other stock status.
     */
    companion object {
        const val BARCODE_TYPE_MATERIAL = 2
        const val MATERIAL_SEARCH_NORMAL = 0
        const val MATERIAL_SEARCH_SCAN = 1

        const val LOCATION_SEARCH_NORMAL = 0
        const val LOCATION_SEARCH_SCAN = 1
        const val ZERO_STOCK = 1
    }


    /**
     * Used after a successful save and by the clear button. It restores defaults, empties every
     * view under invent_ll, unlocks input, re-attaches the three watchers and puts focus on the
     * barcode.
     */
    private fun resetForm() {
        storageLocationId = null
        materialId = null
        stockAttribute = 1
        rowNo = 1
        fromType = 0
        customerId = null
        supplierId = null
        sequenceNo = null
        snInfoId = null
        subId = null
        stockState = false
        // stockStatus returns to ZERO_STOCK, the same as the field's initial value, and the icons
        // are redrawn to match.
        stockStatus = ZERO_STOCK
        updateZeroStockIcons(stockStatus)
        val doubleUnitInputView = requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit)
        doubleUnitInputView.setMaterialId(null)
        setBarcodeHint(-1)
        // The double unit view first loses its material id, so the warehouse-unit callback will
        // refuse lookups until a new material is chosen.
        doubleUnitInputView.clearDoubleUnitContent()
        ClearContentUtil.clearViewContentIml(requireView().findViewById(R.id.invent_ll))
        setInputEnabled(true)
        val barcodeView = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
        barcodeView.setEditEanble(true)
        barcodeView.addTextWatcherListener(barcodeWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
            .addTextWatcherListener(locationTextWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
            .addTextWatcherListener(materialWatcher)
        barcodeView.requestEditFocus()
        

    }

    /**
     * Runs after initListener in onViewCreated. It sets the initial zero-stock flag, labels and
     * input types, and the warehouse-unit callback.
     */
    private fun initData() {
        setZeroStockSelected(false)
        val doubleUnitInputView = requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit)
        doubleUnitInputView.setQtyTitle("*实际盘点量")
        doubleUnitInputView.setWarehouseQtyTitle("仓库单位数量")
        doubleUnitInputView.checkDoubleUnit()
        requireView().findViewById<SaleOutDetailView>(R.id.invent_operation_no_sv)
            .getContentEdittext().run { inputType = InputType.TYPE_CLASS_NUMBER }
        requireView().findViewById<LinearLayout>(R.id.ll_yes).setOnClickListener {
            setZeroStockSelected(true)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_no).setOnClickListener {
            setZeroStockSelected(false)
        }
        // When a warehouse unit name is typed, empty text hides the unit popup. Otherwise the
        // material id held by the double unit view is required before queryAssistantUnitInfo runs,
        // and the answer reaches the queryAssistantUnitState observer.
        doubleUnitInputView.setWarehouseUnitCallback(object : ResultCallback<String> {
            override fun onCall(t: String) {
                if (t.isNotEmpty()) {
                    // This local shadows the field and reads the id last passed to setMaterialId
                    // on the view, not the materialId field.
                    val materialId = requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit).getMaterialId() ?: ""
                    if (materialId.isEmpty()) {
                        activity?.let { LoadingDialogFactory.showToast(it, "请选择正确的物料编码") }
                    } else {
                        commonViewModel.queryAssistantUnitInfo(materialId, t)
                        requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit).showPopWindow(
                            t,
                            requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit).getWarehouseUnitNameView(),
                            2
                        )

                    }
                } else {
                    requireView().findViewById<DoubleUnitInputViewV3>(R.id.double_unit).hidePopWindow()
                }
            }
        })
    }


    private fun initListener() {
        requireView().findViewById<Button>(R.id.invent_clear_btn).singleClick {
            resetForm()
        }
        // Submission is gated by the StkCounting/submit permission check before submitStockCount
        // runs.
        requireView().findViewById<Button>(R.id.invent_submit_btn).permissionSingleClick(
            "StkCounting",
            "submit"
        ) {
            submitStockCount()
        }

        requireView().findViewById<TextView>(R.id.sout_tv_choose_stock).singleClick {
            // The zero-stock flag becomes 1 or 0 for the history screen. That screen also gets the
            // current location id, barcode text and material id, any of which may be null or
            // empty.
            val zeroStock = if (zeroStockSelected) {
                1
            } else {
                0
            }
            activity?.let {itActivity ->
                InventoryHistoryActivity.launch(
                    itActivity,
                    storageLocationId,
                    requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText(),
                    materialId, zeroStock
                )
            }

        }

        requireView().findViewById<LinearLayout>(R.id.ll_zero_yes).setOnClickListener {
            // Zero-stock status cannot change while the loaded record has stockState or when
            // fromType is 2.
            if (stockState != true && fromType != 2) {
                stockStatus = ZERO_STOCK
                updateZeroStockIcons(stockStatus)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_zero_no).setOnClickListener {
            if (stockState != true && fromType != 2) {
                stockStatus = 2
                updateZeroStockIcons(stockStatus)
            }
        }

        // 条码框 添加监听事件
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).addTextWatcherListener(barcodeWatcher)
        // 库位 添加监听事件
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).addTextWatcherListener(locationTextWatcher)
        // 物料编码 添加监听事件
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code).addTextWatcherListener(materialWatcher)


    }

    /**
     * Inflates with a null parent, so layout parameters on the root element are not resolved
     * against the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.inventory_home_fragment_new_v3, null)

    /**
     * Uses the Activity overload of onAttach, and the stored reference backs every cast in this
     * class.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: observers are registered first, then listeners and watchers, then the
        // initial view state. Only after that does the host, which must be an
        // InventoryAddActivityV3, run fillPreData, and finally the keyboard opens on the barcode
        // field.
        observeViewModels()
        initListener()
        initData()
        (activity as InventoryAddActivityV3).fillPreData()
        showSoftKeyBoard(requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getContentEdittext())
    }

}
