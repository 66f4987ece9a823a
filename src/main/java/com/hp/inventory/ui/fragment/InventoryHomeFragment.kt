/*
 * Runs a stock-count entry form with barcode, storage location and material fields, each backed by
 * a search text watcher. Typed text starts a fuzzy lookup whose results fill a popup owned by the
 * host InventBaseActivity; a scan or newline starts an exact lookup whose first hit fills the form
 * directly. Results come back as InventViewModel LiveData handled in observeLiveData, where
 * locationSearchMode and materialSearchMode decide between popup and direct fill. A record posted
 * on the bus fills every field and locks the rows; submit validates the form into an
 * InventEditBean, and the success observer resets it. Almost every member finds widgets through
 * requireView, so the view must exist when they run.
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
import androidx.lifecycle.ViewModelProviders
import toast.ToastUtils
import com.hp.inventory.FeatureSwitch
import com.hp.inventory.R
import com.hp.inventory.models.InventEditBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.ui.InventBaseActivity
import com.hp.inventory.ui.add.InventoryHistoryActivity
import com.hp.inventory.ui.main.InventoryAddActivity
import com.hp.inventory.vm.InventViewModel
import com.ph.arch.lib.base.utils.LoadingDialogFactory
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.fennomex.lib.trace.BusEvent
import java.math.BigDecimal

class InventoryHomeFragment : Fragment() {
    /**
     * Zero-stock choice sent with the edit bean. The value 1 selects the iv_zero_yes icon and any
     * other value selects iv_zero_no. The two zero-stock toggles set it to 1 or 2, and a loaded
     * record copies in its own status.
     */
    private var stockStatus = 1

    /**
     * Where the loaded record came from, taken from the selected record. With 0, fillFromRecord
     * shows the record quantity as the book figure and blanks the count; other values pre-fill the
     * count. With 2, the zero-stock toggles are also blocked. buildEditBean sends it as the bean's
     * state.
     */
    var fromType = 0

    /**
     * IDs of the chosen location, material and record. Lookups or fillBaseFields fill them,
     * buildEditBean copies them into the edit bean, and resetForm nulls them (warehouseId
     * excepted).
     */
    private var storageLocationId: String? = null
    private var materialId: String? = null
    private var subId: String? = null
    private var warehouseId: String? = null
    /**
     * Copied from a selected record by fillBaseFields and sent unchanged; resetForm puts both back
     * to 1.
     */
    private var stockAttribute = 1
    private var rowNo = 0
    private var customerId: String? = null
    private var sequenceNo: String? = null
    private var supplierId: String? = null
    private var snInfoId: String? = null

    /**
     * Sent as the edit bean's id; nothing in this class assigns it.
     */
    var recordId: String? = null

    /**
     * True when the selected record reports a stock state; while it is true, clicks on the
     * zero-stock toggles are ignored.
     */
    var stockState: Boolean = false

    /**
     * Set by the exact location lookup and cleared whenever the location text is edited or the
     * clear_storage_location signal arrives; it is not put into the edit bean.
     */
    private var locationCode: String? = null

    /**
     * Whether the stock-account picker should include zero-stock rows; it is passed to
     * InventoryHistoryActivity as 1 or 0. The setter repaints the iv_yes and iv_no icons through
     * requireView, so it may only be assigned once the view exists, as initData does.
     */
    private var includeZeroStock = false
        set(value) {
            field = value
            if (value) {
                requireView().findViewById<ImageView>(R.id.iv_yes).apply {
                    this.setImageDrawable(getResources().getDrawable(R.drawable.inventory_icon_stock_zero_selected))
                }
                requireView().findViewById<ImageView>(R.id.iv_no).apply {
                    this.setImageDrawable(getResources().getDrawable(R.drawable.inventory_icon_stock_zero_normal))
                }
            } else {
                requireView().findViewById<ImageView>(R.id.iv_yes).apply {
                    this.setImageDrawable(getResources().getDrawable(R.drawable.inventory_icon_stock_zero_normal))
                }
                requireView().findViewById<ImageView>(R.id.iv_no).apply {
                    this.setImageDrawable(getResources().getDrawable(R.drawable.inventory_icon_stock_zero_selected))
                }
            }
        }

    /**
     * Host activity stored in onAttach. Many calls cast it to InventBaseActivity, and
     * onViewCreated casts it to InventoryAddActivity, so the fragment depends on a host of those
     * types.
     */
    private var attachedActivity: Activity? = null

    /**
     * Fragment-scoped view model, resolved on first access without synchronization.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(InventViewModel::class.java)
    }

    /**
     * Tells the location observer how to treat the next result: 0 sends it to the popup, 1 applies
     * the first hit. Each caller sets it before sending its query.
     */
    var locationSearchMode = 0
        private set
    /**
     * Same role as locationSearchMode, for the material lookups handled in the fuzzyMaterialState
     * observer.
     */
    var materialSearchMode = 0
        private set

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        attachedActivity = activity
    }

    /**
     * Picks one of four layouts from two flags. The feature switch chooses between the new and old
     * layout family, and the bottom-layout config chooses the variant within it. The code below
     * looks up the same widget IDs whichever layout is inflated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (FeatureSwitch.instance.isEnabled()){
            if (com.ph.commonlib.utils.NewFunctionConfig.useBottomLayoutNewFun()) {
                inflater.inflate(R.layout.inventory_home_fragment_new, null)
            } else {
                inflater.inflate(R.layout.inventory_home_fragment, null)
            }
        }else {
            if (com.ph.commonlib.utils.NewFunctionConfig.useBottomLayoutNewFun()) {
                inflater.inflate(R.layout.old_inventory_home_fragment_new, null)
            } else {
                inflater.inflate(R.layout.old_inventory_home_fragment, null)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Observers are registered first, then the watchers and click handlers, then the initial
     * state. Only after that is the host's fillPreData called, which needs the host to be an
     * InventoryAddActivity. Last, the barcode field gets focus and the soft keyboard.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLiveData()
        initListeners()
        initData()
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)?.setHeadContent(BusinessUtils.barCodeLabelString)
        (attachedActivity as InventoryAddActivity).fillPreData()
        showSoftKeyBoard(requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getContentEdittext())
    }

    /**
     * Sets the include-zero flag to false, which also paints its icons. The serial-number row is
     * shown only when serial management is enabled in the app config. It also sets the double-unit
     * titles, limits the operation-number field to numeric input and wires the include-zero
     * toggles.
     */
    private fun initData() {
        includeZeroStock = false
        if (AppConfig.config() .enableSerialNumberManagement != 0) {
            requireView().findViewById<LinearLayout>(R.id.inventory_serial_number_sv).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.inventory_serial_number_sv).setVisibility(View.GONE)
        }
        requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.setQtyTitle("*实际盘点量")
        requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.setWarehouseQtyTitle("*仓库单位量")
        requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.checkDoubleUnit()
        requireView().findViewById<SaleOutDetailView>(R.id.invent_operation_no_sv).getContentEdittext()
            .setInputType(InputType.TYPE_CLASS_NUMBER)
        requireView().findViewById<LinearLayout>(R.id.ll_yes).setOnClickListener {
            includeZeroStock = true
        }
        requireView().findViewById<LinearLayout>(R.id.ll_no).setOnClickListener {
            includeZeroStock = false
        }
    }

    /**
     * Loads a selected record into the form. The three search watchers are detached before any
     * text is written, so filling barcode, location and material does not start searches or null
     * the IDs that fillBaseFields has just set. This method does not re-attach them; resetForm,
     * applyBarcode, fillLocation and fillMaterial each add one back.
     */
    fun fillFromRecord(beforeRecord: InventRecordBean?) {
        fillBaseFields(beforeRecord)
        // Only the first assistant unit is used; a null or empty list passes null to the
        // double-unit view.
        var materials = beforeRecord?.getMaterialAssistantUnitList()
        var doubleUnitResponseBean: DoubleUnitResponseBean? = null
        if (!materials.isNullOrEmpty()) {
            doubleUnitResponseBean = materials[0]
        }
        requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.setMaterialId(materialId)
        requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)
            ?.setDoubleUnitParam(doubleUnitResponseBean)
        val inv_bar_code_sd = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
        inv_bar_code_sd.removeTextWatcherListener(barcodeWatcher)
        val inv_location_sd = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
        inv_location_sd.removeTextWatcherListener(locationTextWatcher)
        val materialCode = requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
        materialCode.removeTextWatcherListener(materialWatcher)

        // Status 1 is kept and any other value is copied as is. The non-null assertion requires a
        // record with a status.
        if (beforeRecord?.getStockStatus() == 1) {
            stockStatus = 1
        } else {
            stockStatus = beforeRecord?.getStockStatus()!!
        }
        updateZeroStockIcons(stockStatus)

        // Text fields fall back to an empty string when the record or value is null, so they are
        // cleared rather than left with old content.
        inv_bar_code_sd.setEditTextContent(beforeRecord?.getBarcode() ?: "")
        inv_location_sd.setEditTextContent(
            getString(
                R.string.lib_ll_place, beforeRecord?.getStorageLocationCode(),
                beforeRecord?.getStorageLocationName()
            )
        )
        materialCode.setEditTextContent(beforeRecord?.getMaterialCode() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_batch_no_sv)
            .setEditTextContent(beforeRecord?.getBatchNo() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_mto_sv)
            .setEditTextContent(beforeRecord?.getMto() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_batch_no_sv)
            .setEditTextContent(beforeRecord?.getPrepBatchNo() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_prep_identify_no_sv)
            .setEditTextContent(beforeRecord?.getPrepNo() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_card_no_sv)
            .setEditTextContent(beforeRecord?.getCardNo() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_operation_no_sv)
            .setEditTextContent(beforeRecord?.getProcessNo() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_lpn)
            .setEditTextContent(beforeRecord?.getLpn() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_box_no_sv)
            .setEditTextContent(beforeRecord?.getBoxNo() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_name)
            .setContentMsg(beforeRecord?.getMaterialName() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_spec)
            .setContentMsg(beforeRecord?.getMaterialSpec() ?: "")
        requireView().findViewById<SerialInputView>(R.id.inventory_serial_number_sv)
            .setHeadText(beforeRecord?.getSerialNoPre() ?: "")
            .setFirstNumberText(beforeRecord?.getStartSerialno() ?: "")
            .setLastNumberText(beforeRecord?.getEndSerialno() ?: "")

        // When fromType is 0, the record's qty is the book figure and the count is left blank with
        // focus for entry. Otherwise the qty pre-fills the count and the stock-account qty becomes
        // the book figure.
        if (fromType == 0) {
            requireView().findViewById<SaleOutDetailView>(R.id.invent_stock_status_sv).setContentMsg(beforeRecord?.getQty() ?: "")
            requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.setQty("")
            requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.qtyRequestFocus()
        } else {
            requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.setQty(beforeRecord?.getQty())
            requireView().findViewById<SaleOutDetailView>(R.id.invent_stock_status_sv).setContentMsg(beforeRecord?.getStockAccountQty() ?: "")
        }
    }

    /**
     * Confirms the barcode, either from a popup pick passed as record or from a scan in
     * barcodeWatcher. The watcher is detached while the text is set and fillerContent runs, so
     * those changes start no search. Both exit paths attach it again. An empty barcode shows the
     * barcode-label prompt; otherwise focus moves on to the material code.
     */
    fun applyBarcode(record: InventRecordBean? = null) {
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
            .removeTextWatcherListener(barcodeWatcher)
        if (record != null) {
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                .setEditTextContent(record.getBarcode())
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).fillerContent()
        val barCode = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText()
        if (barCode.isNullOrEmpty()) {
            attachedActivity?.let {
                LoadingDialogFactory.showMessage(
                    it,
                    BusinessUtils.getBarCodeLabelToastString()
                )
            }
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                .addTextWatcherListener(barcodeWatcher)
            return
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).clearFocus()
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code).requestEditFocus()
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
            .addTextWatcherListener(barcodeWatcher)
    }

    //type;0-模糊，1-精确
    fun fillLocation(record: InventRecordBean? = null) {
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
            .removeTextWatcherListener(locationTextWatcher)
        if (record != null) {
            locationSearchMode = 0
            storageLocationId = record.getId()
            val storageLocationCode = record.getStorageLocationCode()
            warehouseId = record.getWarehouseId()
            requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
                .setEditTextContent(
                    getString(
                        R.string.lib_ll_place, record.getStorageLocationCode(),
                        record.getStorageLocationName()
                    )
                )
            requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).clearFocus()
            //转到数量吧
            requireView().findViewById<DoubleUnitInputView>(R.id.double_unit).qtyRequestFocus()
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).fillerContent()
        var key = requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).getEditText()
        if (record==null) {
            // Set before the query is sent, so the observer applies the reply as an exact match.
            locationSearchMode = 1
            viewModel.loadFuzzyStorageLocations(
                key,
                requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                    .getEditText(),
                1
            )
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
            .addTextWatcherListener(locationTextWatcher)
    }

    /**
     * Stores the material id and shows name and spec. When barcardUseType is 2, the material code
     * is written into the barcode field and that field is locked, with its watcher detached so the
     * write starts no barcode search. Any other type unlocks the field. The first assistant unit,
     * if any, goes to the double-unit view.
     */
    fun fillMaterialDetails(record: InventRecordBean) {
        materialId = record.getId()
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_name)
            .setContentMsg(record.getMaterialName() ?: "")
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_spec)
            .setContentMsg(record?.getMaterialSpec() ?: "")
        if (AppConfig.config().barcardUseType == 2) {
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                .removeTextWatcherListener(barcodeWatcher)
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                .setEditTextContent(record.getMaterialCode() ?: "")
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                .setEditEanble(false)
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                .addTextWatcherListener(barcodeWatcher)
        } else {
            requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).setEditEanble(true)
        }
        var assistList = record.getMaterialAssistantUnitList()
        var doubleUnitResponseBean: DoubleUnitResponseBean? = null
        if (!assistList.isNullOrEmpty()) {
            doubleUnitResponseBean = assistList[0]
        }
        requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.setMaterialId(materialId)
        requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)
            ?.setDoubleUnitParam(doubleUnitResponseBean)
    }

    /**
     * Only direct children of invent_ll that are SaleOutDetailView rows are changed. Locked rows
     * get a hint message, a transparent hint colour and grey text; unlocked rows get the normal
     * hint and text colours. Focusability follows canEdit in both cases.
     */
    fun setEditable(canEdit: Boolean) {
        // The count is 0 when invent_ll is not found, so the loop is skipped.
        val count = requireView().findViewById<LinearLayout>(R.id.invent_ll)?.childCount ?: 0
        for (index in 0 until count) {
            val child = requireView().findViewById<LinearLayout>(R.id.invent_ll)?.getChildAt(index)
            if (child is SaleOutDetailView) {
                val saleOutDetailView = child as SaleOutDetailView
                saleOutDetailView.setEdit(canEdit)
                if (!canEdit) {
                    saleOutDetailView.setClearIConFocus()
                    saleOutDetailView.setHintsMsg("当前字段不能编辑")
                    saleOutDetailView.setTextHintsColor(saleOutDetailView.getContext()
                        .getResources().getColor(R.color.trans_color))
                    saleOutDetailView.setContentEditViewColor(saleOutDetailView.getContext().getResources().getColor(R.color.color_666666))
                } else {
                    saleOutDetailView.setTextHintsColor(saleOutDetailView.getContext()
                        .getResources().getColor(R.color.color_C6C9CD))
                    saleOutDetailView.setContentEditViewColor(saleOutDetailView.getContext()
                        .getResources().getColor(R.color.color_303030))
                }
                saleOutDetailView.setFocusEanble(canEdit)
            }
        }
    }

    /**
     * Shows the no-match message and passes null to the popup so its old list is dropped.
     */
    fun showNoMatch() {
        attachedActivity?.let { LoadingDialogFactory.showMessage(it, "无匹配数据") }
        (attachedActivity as InventBaseActivity).setPopWindowData(null)
    }

    /**
     * Handles the content passed in by SearchBaseTextWatcher. A newline, a carriage return or the
     * host's scan-key flag counts as a finished scan. A scan runs the exact lookup through
     * fillLocation and then resets the host flag. Any other edit drops the chosen location IDs,
     * because the text no longer names a confirmed location. Non-empty text then starts a fuzzy
     * search with popup type 2; empty text hides the popup.
     */
    private val locationTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(content: String) {
                if ((content.contains("\n") or content.contains("\r")) or ((attachedActivity as InventBaseActivity).isScanKeyCode())) {
                    fillLocation()
                    (attachedActivity as InventBaseActivity).reset()
                } else {
                    this@InventoryHomeFragment.storageLocationId=null
                    locationCode = null
                    warehouseId = null
                    if (content.length > 0) {
                        locationSearchMode = 0
                        viewModel.loadFuzzyStorageLocations(content, requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText(), 0)
                        (attachedActivity as InventBaseActivity).showPopWindow(
                            content,
                            requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd),
                            2
                        )
                    } else {
                        (attachedActivity as InventBaseActivity).hidePopWindow()
                    }
                }
            }
        }

    /**
     * A scan or newline confirms the barcode through applyBarcode. Typed text searches
     * stock-account barcodes, passing the text as both arguments, and shows popup type 1. Unlike
     * the location and material watchers, typing here clears no stored IDs.
     */
    private val barcodeWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(content: String) {
                if ((content.contains("\n") or content.contains("\r")) or (attachedActivity as InventBaseActivity).isScanKeyCode()) {
                    applyBarcode()
                    (attachedActivity as InventBaseActivity).reset()
                } else if (content.length > 0) {
                    //搜索
                    viewModel.loadFuzzyStockAccountBarcodes(content, content)
                    (attachedActivity as InventBaseActivity).showPopWindow(content, requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd), 1)
                } else {
                    (attachedActivity as InventBaseActivity).hidePopWindow()
                }
            }
        }

    /**
     * Empty text hides the popup. A scan resets the host flag first and then runs the exact lookup
     * through fillMaterial. Typed text clears materialId, so the material must be picked again,
     * and starts a fuzzy search with popup type 4.
     */
    private val materialWatcher: SearchBaseTextWatcher =
        object : SearchBaseTextWatcher() {
            override fun afterTextNoChanged(content: String) {
                if (content.length == 0) {
                    (attachedActivity as InventBaseActivity).hidePopWindow()
                } else {
                    if ((content.contains("\n") or content.contains("\r")) or (attachedActivity as InventBaseActivity).isScanKeyCode()) {
                        (attachedActivity as InventBaseActivity).reset()
                        fillMaterial()
                    } else {
                        materialId = null
                        if (content.length > 0) {
                            materialSearchMode = 0
                            viewModel.loadFuzzyMaterials(
                                content,
                                0
                            )
                            (attachedActivity as InventBaseActivity).showPopWindow(
                                content,
                                requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code),
                                4
                            )
                        } else {
                            (attachedActivity as InventBaseActivity).hidePopWindow()
                        }
                    }
                }
            }
        }

    /**
     * Confirms the material. With a record (a popup pick), it writes the code, fills the details
     * and moves focus to the location. Without one (a scan), it sends an exact lookup in mode 1,
     * and the fuzzyMaterialState observer fills the details from the first hit. The watcher is
     * detached for the whole method.
     */
    fun fillMaterial(record: InventRecordBean? = null) {
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
            .removeTextWatcherListener(materialWatcher)
        if (record != null) {
            materialSearchMode = 0
            requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
                .setEditTextContent(record.getMaterialCode())
            fillMaterialDetails(record)
            requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).requestEditFocus()
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code).fillerContent()
        val keyStr = requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code).getEditText()
        if (record==null) {
            materialSearchMode = 1
            viewModel.loadFuzzyMaterials(
                keyStr,
                1
            )
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
            .addTextWatcherListener(materialWatcher)
    }

    /**
     * The clear button resets the form. Submit runs only through permissionSingleClick with the
     * StkCounting/submit permission pair. The choose-stock text opens InventoryHistoryActivity
     * filtered by the current location id, barcode text, material id and include-zero flag. The
     * zero-stock toggles are ignored while stockState is set or fromType is 2. The watchers are
     * attached last, after the views are wired.
     */
    private fun initListeners() {
        requireView().findViewById<Button>(R.id.invent_clear_btn).singleClick {
            resetForm()
        }
        requireView().findViewById<Button>(R.id.invent_submit_btn).permissionSingleClick("StkCounting",
        "submit"){
            submit()
        }
        requireView().findViewById<TextView>(R.id.sout_tv_choose_stock).singleClick {
            // 打开库存账面选择界面，带上库位、条码和物料
            attachedActivity?.let {
                // For example, a selected include-zero option sends 1 and the other sends 0.
                val includeZeor = if (includeZeroStock) 1 else 0
                InventoryHistoryActivity.launch(
                    it,
                    storageLocationId,
                    requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
                        .getEditText(),
                    materialId,
                    includeZeor
                )
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_zero_yes).setOnClickListener{
            if (!stockState && fromType != 2) {
                stockStatus = 1
                updateZeroStockIcons(stockStatus)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_zero_no).setOnClickListener{
            if (!stockState && fromType != 2) {
                stockStatus = 2
                updateZeroStockIcons(stockStatus)
            }
        }
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
            .addTextWatcherListener(barcodeWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
            .addTextWatcherListener(locationTextWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
            .addTextWatcherListener(materialWatcher)
    }

    /**
     * Only 1 selects the yes icon; any other value, such as 2, selects the no icon.
     */
    private fun updateZeroStockIcons(newStockStatus: Int){
        if(newStockStatus == 1) {
            requireView().findViewById<ImageView>(R.id.iv_zero_yes).setImageResource(R.drawable.inventory_icon_stock_zero_selected)
            requireView().findViewById<ImageView>(R.id.iv_zero_no).setImageResource(R.drawable.inventory_icon_stock_zero_normal)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_zero_yes).setImageResource(R.drawable.inventory_icon_stock_zero_normal)
            requireView().findViewById<ImageView>(R.id.iv_zero_no).setImageResource(R.drawable.inventory_icon_stock_zero_selected)
        }
    }

    /**
     * Returns the form to a blank entry. It nulls the IDs, sets stockAttribute and rowNo to 1 and
     * fromType to 0, unlocks the zero-stock toggles and sets the status to 1. It then clears the
     * double-unit view and the fields under invent_ll, unlocks the rows and the barcode field,
     * re-attaches the three watchers and focuses the barcode. recordId, locationCode, warehouseId
     * and includeZeroStock keep their values.
     */
    private fun resetForm() {
        storageLocationId = null
        materialId = null
        subId = null
        stockAttribute = 1
        rowNo = 1
        fromType = 0
        customerId = null
        supplierId = null
        sequenceNo = null
        snInfoId = null
        stockState = false
        stockStatus = 1
        updateZeroStockIcons(stockStatus)
        requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.setMaterialId(null)
        requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)?.clearDoubleUnitContent()

        ClearContentUtil.clearViewContentIml(
            requireView().findViewById<LinearLayout>(
                R.id.invent_ll
            )
        )
        setEditable(true)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).setEditEanble(true)

        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
            ?.addTextWatcherListener(barcodeWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd)
            ?.addTextWatcherListener(locationTextWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_material_code)
            ?.addTextWatcherListener(materialWatcher)
        requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).requestEditFocus()
    }


    /**
     * Validates the form and builds the submit payload. At the first failed check it shows a
     * message and returns null. The checks run in order: barcard type 1, empty barcode, missing
     * location id, missing material id, then the count. Location and material count only once
     * picked or exact-matched, because typing in those fields nulls their IDs.
     */
    private fun buildEditBean(): InventEditBean? {
        val type = AppConfig.config().barcardUseType
        if (type == 1) {
            attachedActivity?.let { it1 ->
                LoadingDialogFactory.showMessage(it1,
                    "工厂业务规则“条码使用方式=不使用条码”时，无法通过PDA盘点")
                return null
            }
        }
        val barCode = requireView().findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText()
        if (TextUtils.isEmpty(barCode)) {
            attachedActivity?.let {
                LoadingDialogFactory.showMessage(
                    it,
                    BusinessUtils.getBarCodeLabelToastString()
                )
            }
            return null
        }
        if (TextUtils.isEmpty(storageLocationId)) {
            attachedActivity?.let { it1 -> LoadingDialogFactory.showMessage(it1, "请输入库位") }
            return null
        }
        if (TextUtils.isEmpty(materialId)) {
            attachedActivity?.let { it1 -> LoadingDialogFactory.showMessage(it1, "请输入物料编码") }
            return null
        }
        var qty = BigDecimal.ZERO
        // Zero passes, while negatives and text that is not a number are rejected. For example,
        // "0" passes and "-1" or a lone "-" fail.
        if (!TextUtils.isEmpty(requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)!!.getQty())) {
            qty = requireView().findViewById<DoubleUnitInputView>(R.id.double_unit).getQty()?.toBigDecimalOrNull()
            if (qty == null || qty < BigDecimal.ZERO) {
                attachedActivity?.let { it1 -> ToastUtils.show(it1, "请输入有效的盘点量") }
                return null
            }
        } else {
            attachedActivity?.let { it1 -> ToastUtils.show(it1, "请输入实际盘点量") }
            return null
        }
        // The quantity is sent as BigDecimal.toString, so an entry of "10.50" is sent as "10.50"
        // and "0" as "0".
        val builder = InventEditBean.Builder().barcode(barCode).qty(qty!!.toString())
            .storageLocationId(storageLocationId)
        // When the warehouse assistant unit is enabled, a conversion rate is required; the unit id
        // and the warehouse-unit quantity are sent with it.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val assistantUnitRate =
                requireView().findViewById<DoubleUnitInputView>(R.id.double_unit)
                    .getRate()
            if (assistantUnitRate.isNullOrEmpty()) {
                attachedActivity?.let { it1 -> ToastUtils.show(it1, "换算率为空") }
                return null
            }
            val assistantUnitId =
                requireView().findViewById<DoubleUnitInputView>(R.id.double_unit).getDoubleId()
            val assistantUnitQty =
                requireView().findViewById<DoubleUnitInputView>(R.id.double_unit).getWarehouseQty()
            builder.assistantUnitId(assistantUnitId)
                .stockUnitConversionRate(assistantUnitRate)
                .stockUnitQty(assistantUnitQty)
        }
        // Optional fields are sent as entered, empty text included. The book figure comes from the
        // stock-status row's displayed content, not from an edit field.
        builder.barcode(barCode)
            .batchNo(
                requireView().findViewById<SaleOutDetailView>(R.id.invent_batch_no_sv)
                    .getEditText()
            )
            .cardNo(
                requireView().findViewById<SaleOutDetailView>(R.id.invent_card_no_sv)
                    .getEditText()
            )
            .boxNo(
                requireView().findViewById<SaleOutDetailView>(R.id.invent_box_no_sv)
                    .getEditText()
            )
            .lpn(
                requireView().findViewById<SaleOutDetailView>(R.id.invent_lpn)
                    .getEditText()
            )
            .materialId(materialId)
            .mto(
                requireView().findViewById<SaleOutDetailView>(R.id.invent_mto_sv)
                    .getEditText()
            )
            .prepBatchNo(
                requireView().findViewById<SaleOutDetailView>(
                    R.id.invent_prep_batch_no_sv
                )
                    .getEditText()
            )
            .prepNo(
                requireView().findViewById<SaleOutDetailView>(
                    R.id.invent_prep_identify_no_sv
                )
                    .getEditText()
            )
            .stockStatus(stockStatus)
            .processNo(
                requireView().findViewById<SaleOutDetailView>(R.id.invent_operation_no_sv)
                    .getEditText()
            )
            .stockAccountQty(
                requireView().findViewById<SaleOutDetailView>(R.id.invent_stock_status_sv)
                    .getContent()
            )
            .warehouseId(warehouseId)
            .sequenceNo(sequenceNo)
            .supplierId(supplierId)
            .customerId(customerId).id(recordId)
            .snInfoId(snInfoId)
        builder.subId(subId)
            .stockAttribute(stockAttribute)
            .rowNo(rowNo)

        // fromType travels as the bean's state, so a fresh entry after resetForm sends 0.
        builder.state(fromType)
        return builder.build()
    }

    /**
     * Copies IDs from a selected record. subId takes the record's own id, while materialId and
     * storageLocationId take its references. The non-null assertions require both stockAttribute
     * and rowNo to be present.
     */
    fun fillBaseFields(record: InventRecordBean?) {
        materialId = record?.getMaterialId()
        storageLocationId = record?.getStorageLocationId()
        subId = record?.getId()
        val storageLocationCode = record?.getStorageLocationCode()
        warehouseId = record?.getWarehouseId()
        stockAttribute = record?.getStockAttribute()!!
        rowNo = record?.getRowNo()!!
        customerId = record?.getCustomerId()
        sequenceNo = record?.getSequenceNo()
        supplierId = record?.getSupplierId()
        snInfoId = record?.getSnInfoId()
    }

    /**
     * Tagged as the handler for the StkCountingSuccess bus event and also called directly by the
     * editState observer. It shows the success toast and resets the form.
     */
    @BusEvent(eventKey = "StkCountingSuccess")
    private fun afterSubmitSuccess(){
        ToastUtils.show(attachedActivity as Context, "盘点成功")
        resetForm()
    }

    /**
     * Sends only when validation passed; the outcome arrives through the editState observer.
     */
    private fun submit() {
        var bean = buildEditBean()
        if (bean != null) {
            viewModel.editInvent(bean)
        }
    }

    /**
     * Every observer is bound to the view lifecycle, and the host's loadObserver wraps each
     * callback.
     */
    private fun observeLiveData() {

        viewModel.fuzzyStockAccountBarcodeState.observe(
            this.viewLifecycleOwner,
            (attachedActivity as InventBaseActivity).loadObserver({
                // A non-null empty list shows no-match; null or non-empty lists go to the popup.
                if (it != null && it.size == 0) {
                    showNoMatch()
                } else {
                    (attachedActivity as InventBaseActivity).setPopWindowData(it)
                }
            }, isDetectableLoadView = false)
        )

        viewModel.fuzzyStorageLocationState.observe(
            this.viewLifecycleOwner,
            (attachedActivity as InventBaseActivity).loadObserver({
                // Mode 0 sends fuzzy results to the popup; mode 1 handles the exact lookup started
                // by fillLocation.
                when (locationSearchMode){
                    0 -> {
                        if (it != null && it.size == 0) {
                            showNoMatch()
                        } else {
                            (attachedActivity as InventBaseActivity).setPopWindowData(it)
                        }
                    }
                    1 -> {
                        if (it != null && it.size == 0) {
                            attachedActivity?.let { it1 ->
                                LoadingDialogFactory.showMessage(it1, "无匹配数据")
                            }
                        } else {
                            // Takes the first location but leaves the field text as scanned,
                            // unlike a popup pick, which rewrites it as code and name.
                            if (it!!.size > 0) {
                                //默认取第一个
                                var locationBean = it[0]
                                storageLocationId = locationBean.getId()
                                locationCode = locationBean.getStorageLocationCode()
                                warehouseId = locationBean.getWarehouseId()
                                requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).clearFocus()
                                //转到数量吧
                                requireView().findViewById<DoubleUnitInputView>(R.id.double_unit).qtyRequestFocus()
                            }
                        }
                    }
                }
            }, isDetectableLoadView = false)
        )

        // On success the form resets. When stkCountType is 1, the update and success signals are
        // also posted on the bus and the host activity finishes, so only other count types stay on
        // the form for further entries.
        this.viewModel.editState.observe(
            this.viewLifecycleOwner,
            (attachedActivity as InventBaseActivity).loadObserver({
                afterSubmitSuccess()
                if (AppConfig.config().stkCountType == 1) {
                    LiveDataBus.get().with("update_inventory_count", String::class.java)
                        .postValue("")
                    LiveDataBus.get().with("add_inventory_success", String::class.java)
                        .postValue("")
                    attachedActivity?.finish()
                }
            }, isDetectableLoadView = true)
        )

        viewModel.fuzzyMaterialState.observe(
            this.viewLifecycleOwner,
            (attachedActivity as InventBaseActivity).loadObserver({
                // Mode 0 sends fuzzy results to the popup; mode 1 handles the exact lookup started
                // by fillMaterial.
                when (materialSearchMode) {
                    0 -> {
                        if (it != null && it.size == 0) {
                            showNoMatch()
                        } else {
                            (attachedActivity as InventBaseActivity).setPopWindowData(it)
                        }
                    }
                    1 -> {
                        if (it != null && it.size == 0) {
                            attachedActivity?.let { it1 ->
                                LoadingDialogFactory.showMessage(it1, "无匹配数据")
                            }
                        } else {
                            // The first material fills the details; the code text stays as scanned
                            // and focus moves to the location.
                            if (it!!.size > 0) {
                                //默认取第一个
                                fillMaterialDetails(it[0])
                                requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).requestEditFocus()
                            }
                        }
                    }
                }
            }, isDetectableLoadView = false)
        )

        // Signal to drop the chosen location: clears its IDs and field text and puts focus back on
        // the location.
        LiveDataBus.get()
            .with("clear_storage_location", String::class.java)
            .observe(this.viewLifecycleOwner, Observer {
                storageLocationId = null
                locationCode = null
                warehouseId = null
                requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).clear()
                requireView().findViewById<SaleOutDetailView>(R.id.invent_location_sd).requestEditFocus()
            })

        // A record posted on select_inventory_record. fromType and stockState are set before
        // fillFromRecord, because it reads fromType. All rows are locked afterwards, so only the
        // count and zero-stock inputs stay in play.
        LiveDataBus.get()
            .with("select_inventory_record", InventRecordBean::class.java)
            .observe(this.viewLifecycleOwner, Observer {
                fromType = it?.getFromType() ?: 0
                stockState = it?.isStockState() ?: false
                fillFromRecord(it)
                setEditable(false)
            })
    }

}
