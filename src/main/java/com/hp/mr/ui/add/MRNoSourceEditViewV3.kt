/*
 * Runs a form, hosted directly in a LinearLayout, that records a material return into stock with
 * no source document. The user picks a material, barcode, storage location and quantity, and the
 * form submits them as an MREditBean. Text watchers on most fields tell scanned input (a line
 * break, or the host's scan key flag) from typing. Scans start exact lookups through MRViewModel,
 * while typing starts fuzzy searches shown in one of two drop-down popups. The view is its own
 * LifecycleOwner and ViewModelStoreOwner, so every LiveData observer follows window attach,
 * visibility and detach. Submitting validates the fields, checks the barcode first when barcode
 * type is 3, then sends the record and resets the form.
 */
package com.hp.mr.ui.add

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.google.gson.Gson
import com.hp.mr.R
import com.hp.mr.models.MREditBean
import com.hp.mr.models.MRRecordBean
import com.hp.mr.vm.MRModelFactory
import com.hp.mr.vm.MRViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import com.fennomex.lib.trace.BusEvent as TraceEvent
import java.math.BigDecimal
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils

/**
 * Acts as both the form and its own lifecycle. Observers registered with this view receive values
 * only while the registry is at least STARTED, which happens when the window becomes visible.
 * ClickCallBack.onClick is the hook for the spec field's icon, registered in setMaterialRecord.
 * Field views are fetched through findViewCached and cast to their widget type at each use, so a
 * layout id that points to a different widget class fails with a ClassCastException at that call.
 */
class MRNoSourceEditViewV3 : LinearLayout, ViewModelStoreOwner, LifecycleOwner, ClickCallBack {

    /**
     * Delegates with -1 as defStyleAttr, so inflation from XML ends in the three-argument
     * constructor and runs initView.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Property initializers, including lifecycleRegistry and all the watchers, run before this
     * body, so initView can attach the watchers and register observers against a registry that
     * already exists.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Created in initView before any view model is requested. Both lazy view models resolve
     * through getViewModelStore, so reading them before initView would hit an uninitialized
     * lateinit.
     */
    @SuppressLint("LateInitUsage")
    private lateinit var mViewModelStore: ViewModelStore
    /**
     * Popup with an add button, used for material code search (saleType 1). It is created on first
     * use and reused afterwards.
     */
    var saleQueryBtnPopWindow: QueryPopWindow<MRRecordBean>? = null
    /**
     * Plain result popup shared by barcode, location, unit and flow card searches. Its saleType
     * decides both how rows are labelled and which setter a selection calls.
     */
    var saleQueryPopWindow: QueryPopWindow<MRRecordBean>? = null
    /**
     * Maps layout ids to views for findViewCached. A lookup that finds nothing is stored as null,
     * and the next call looks it up again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Id of the chosen material, used by the location command button and the automatic recommend
     * query. It is cleared together with materialRecord.
     */
    private var selectedMaterialId: String? = null
    /**
     * True only between the automatic recommend query in setMaterialRecord and its result, which
     * then may fill the location field. The location command button clears it first, so its own
     * query only fills the popup.
     */
    private var pendingRecommendRequest = false
    /**
     * Records for material, barcode, storage location and secondary unit. buildEditBean reads
     * these records, not the field text, so a location or unit that was typed but never selected
     * stays null and fails or is left out.
     */
    private var materialRecord: MRRecordBean? = null
    private var barcodeRecord: MRRecordBean? = null
    private var storageLocRecord: MRRecordBean? = null
    private var unitRecordSecond: MRRecordBean? = null
    /**
     * Net weight factor taken from the material's netWeightOri. When it is null, calcQtyByUnit
     * leaves the main quantity alone and drops the secondary quantity.
     */
    private var mrNetWeigth: BigDecimal? = null
    /**
     * Raw secondary quantity text as typed. It is sent as secondQty only when enableUnitSecond is
     * 1.
     */
    private var mrSecondQuantity: String? = null
    private var mrBindedCharacterList: List<BindedCharacterBean>? = null
    /**
     * Set true only by submitRecord just before it asks for a barcode check, so a successful
     * check, or confirming a new barcode in the dialog, goes on to submit. Scans, focus loss and
     * popup selections set it back to false, so their checks never submit.
     */
    private var enableScanRight = false
    /**
     * Becomes true when a barcode check succeeds and false whenever the barcode text changes.
     * While it is true, submitRecord skips the check and submits at once.
     */
    private var saveFlag = false
    /**
     * Resolved through this view's own store, so it is cleared in onDetachedFromWindow. The
     * context must be an Activity or the cast in the factory argument throws on first access.
     */
    private val viewModel: MRViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, MRModelFactory(context as Activity)).get(MRViewModel::class.java)
    }
    private val commonViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, CommonModelFactory(context as Activity)).get(CommonViewModel::class.java)
    }

    /**
     * Barcode mode of the selected material. Type 3 requires a barcode and runs checkBarcode; type
     * 2 uses the material code as the barcode and locks the field; type 1 leaves the barcode
     * optional; -1 is set when no material is chosen. It starts at 3 until setBarcodeTypeUi
     * changes it.
     */
    private var barcodeType = 3
    /**
     * Remark and handwritten source number from the last successful submit. resetForm writes them
     * back into their fields, so they carry over into the next entry, including after the clear
     * button.
     */
    private var remarkParam = ""
    private var sourceNoParam = ""
    /**
     * Characteristic values handed to the maintenance screen on each open and replaced from its
     * result. Any change of material resets it to an empty map.
     */
    private var bindedCache: HashMap<String, String> = HashMap()

    /**
     * Any edit first drops the material, which also empties the barcode. Scanned text looks up the
     * trimmed code, and the fuzzyNameState observer takes the first match. Typed text runs a fuzzy
     * search whose results fill the button popup, and empty text closes that popup.
     */
    private val materialCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            setMaterialRecord(null, true)
            // The `or` calls do not short-circuit, so all three tests run. A trailing line break
            // counts as a scan even when the scan key flag is off.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCodeActive()) {
                ScanKeyCodeUtils.traceScan()
                if (content.trim().isNotEmpty()) {
                    viewModel.searchFuzzyName(content.trim())
                    resetLoading()
                }
            } else {
                (findViewCached(R.id.pm_material_spec_sv) as SaleOutDetailExpandItemView?)?.iconVisible(false)
                // The spec icon is hidden and the characteristic cache dropped here as well as in
                // setMaterialRecord, so a half-typed code never keeps the old material's values.
                bindedCache = HashMap()
                if (content.isNotEmpty()) {
                    viewModel.searchFuzzyNames(content)
                    showSaleQueryBtnPopWindow(content, findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView, 1, true)

                } else {
                    dismissSaleQueryBtnPopWindow()
                }
            }
        }
    }
    /**
     * Any edit invalidates the chosen location. Without a material, the barcode field and record
     * are cleared and nothing is searched. A scan sends only the part before the first comma, so
     * "A01,Rack" looks up "A01", and the scanState observer fills the result. Typing shows the
     * location popup with saleType 4.
     */
    private val locationWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            setLocationRecord(null, true)
            if (content.isNotEmpty()) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).clear()
                    clearBarcodeContent()
                    return
                }
                if (content.contains("\n") or content.contains("\r") or isScanKeyCodeActive()) {
                    ScanKeyCodeUtils.traceScan()
                    val code = if (content.contains(",")) content.split(",")[0] else content
                    viewModel.loadScanResult(code.trim())
                    resetLoading()
                } else {
                    viewModel.fuzzyStorageLocation(content)
                    showSaleQueryPopWindow(content, findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2, 4, false)
                }
            } else {
                dismissPopWindow()
            }
            // An emptied location field sets the command button to type 3, the same state used
            // when no recommendation applies.
            if (TextUtils.isEmpty(content)) {
                (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).setCommandType(3)
            }
        }
    }
    /**
     * Any edit drops the barcode record and saveFlag, so the next submit checks the barcode again.
     * Without a material, the field is cleared and nothing is searched.
     */
    private val barcodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            setBarcodeRecord(null, true)
            saveFlag = false
            if (content.isNotEmpty()) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).clear()
                    clearBarcodeContent()
                    return
                }
                if (content.contains("\n") or content.contains("\r") or isScanKeyCodeActive()) {
                    ScanKeyCodeUtils.traceScan()
                    // For a scan, the trimmed text becomes the barcode record at once. The check
                    // result arrives in barcodeState, where enableScanRight being false means it
                    // only marks the barcode as checked or offers to create it.
                    barcodeRecord = MRRecordBean().apply { barcode = content.trim() }
                    enableScanRight = false
                    if (isBarcodeRequired()) {
                        viewModel.checkBarcode(content.trim(), materialRecord?.id ?: "")
                    }
                    resetLoading()
                } else {
                    // Typed text is stored untrimmed, so buildEditBean can send it even if the
                    // user never picks a suggestion from the popup.
                    barcodeRecord = MRRecordBean()
                    barcodeRecord?.barcode = content
                    viewModel.searchFuzzyDesc(content)
                    showSaleQueryPopWindow(content, findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView, 2, false)
                }
            } else {
                dismissPopWindow()
            }
        }
    }
    /**
     * Watches the secondary quantity field, and acts only when enableUnitSecond is 1. Each
     * non-empty change recomputes the main quantity through calcQtyByUnit, and clearing the field
     * drops mrSecondQuantity.
     */
    private val availableQtyWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            if (AppConfig.AppConfigHolder.getFactoryConfig().enableUnitSecond == 1) {
                val content = s?.toString() ?: ""
                if (!TextUtils.isEmpty(content)) {
                    calcQtyByUnit(content)
                    // A line break in the text makes the field move its selection through
                    // setSelectionCur.
                    if (content.contains("\r") or content.contains("\n")) {
                        (findViewCached(R.id.pm_available_qty_sd) as SaleOutDetailView).setSelectionCur()
                    }
                } else {
                    mrSecondQuantity = null
                }
            }
        }
    }
    /**
     * Shared by the batch, MTO, pre-batch and pre-no fields. Typing into any of them before a
     * material is chosen wipes the barcode and all five extra fields, the flow card included.
     * Clearing those fields fires this watcher again with empty text, which does nothing, so the
     * wipe does not repeat.
     */
    private val otherInputWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isNotEmpty()) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).clear()
                    clearBarcodeContent()
                    (findViewCached(R.id.pm_batch_num_sv) as SaleOutDetailView).clear()
                    (findViewCached(R.id.pm_mto_sv) as SaleOutDetailView).clear()
                    (findViewCached(R.id.pm_pre_batch_no_sv) as SaleOutDetailView).clear()
                    (findViewCached(R.id.pm_pre_no_sv) as SaleOutDetailView).clear()
                    (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView).clear()
                }
            }
        }
    }
    /**
     * Flow card field. Without a material, it shows a prompt and stops. A scan searches by the
     * whole field text through fillStockFlowCard(null), and fuzzyListState writes the first match
     * back. Typing loads a short list into the popup with saleType 12.
     */
    private val stockFlowCardWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isNotEmpty()) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    return
                }
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCodeActive()) {
                if (content.trim().isNotEmpty()) {
                    fillStockFlowCard(null)
                    resetLoading()
                }
            } else {
                if (content.isNotEmpty()) {
                    viewModel.loadShortList(content)
                    showSaleQueryPopWindow(content, findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView, 12, false)
                } else {
                    dismissPopWindow()
                }
            }
        }

    }
    /**
     * Any edit drops the secondary unit. Without a material, the field is cleared. Scans and
     * typing both call fuzzyUnit, but only typing opens the popup with saleType 8; a scan's
     * results only update the popup data.
     */
    private val unitWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            setUnitRecord(null, true)
            if (content.isNotEmpty()) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    (findViewCached(R.id.pm_au_sv) as SaleOutDetailView).clear()
                    return
                }
                if (content.contains("\n") or content.contains("\r") or isScanKeyCodeActive()) {
                    ScanKeyCodeUtils.traceScan()
                    viewModel.fuzzyUnit(content.trim())
                    resetLoading()
                } else {
                    viewModel.fuzzyUnit(content)
                    showSaleQueryPopWindow(content, findViewCached(R.id.pm_au_sv) as SaleOutDetailView, 8, false)
                }
            } else {
                dismissPopWindow()
            }
        }
    }
    /**
     * When the barcode field loses focus with both a material and text present, a type 3 barcode
     * is checked without submitting. This covers text that was typed and never scanned or picked.
     */
    private val barcodeFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        val barcode = (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).content
        if (!hasFocus && !materialRecord?.id.isNullOrEmpty() && !barcode.isNullOrEmpty()) {
            enableScanRight = false
            if (isBarcodeRequired()) {
                viewModel.checkBarcode(barcode, materialRecord?.id ?: "")
            }
        }
    }

    /**
     * Starts in INITIALIZED. Observers added in initView wait until onWindowVisibilityChanged
     * moves the registry to STARTED before LiveData delivers any value.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Opens characteristic maintenance when the spec field's icon is clicked.
     */
    override fun onClick() {
        openMaintainFeatures()
    }

    /**
     * Moving to DESTROYED makes LiveData remove every observer tied to this lifecycle, and
     * clearing the store clears both view models.
     */
    override fun onDetachedFromWindow() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED)
        viewModelStore.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Maps window visibility onto lifecycle events, so LiveData updates reach this form only while
     * its window is visible. A value emitted while hidden is delivered as the latest value once
     * the window is visible again.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else if (visibility == GONE || visibility == INVISIBLE) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    /**
     * Reads remark and source number before resetForm clears the fields, so they are restored into
     * the fresh form. It is called from the updateState SUCCESS branch.
     */
    @TraceEvent(eventKey = "PpReturnPickingSuccess")
    internal fun afterSubmitSuccess() {
        remarkParam = (findViewCached(R.id.pm_remark_sv) as SaleOutDetailView).content ?: ""
        sourceNoParam = (findViewCached(R.id.pm_write_bill_no_sd) as SaleOutDetailView).content
                ?: ""
        ToastUtils.show(context, "生产退料成功")
        resetForm()
    }

    /**
     * Empties the text inside the current barcode record but keeps the record object, so
     * buildEditBean then sees an empty barcode and rejects types 2 and 3. With a null record, it
     * does nothing.
     */
    private fun clearBarcodeContent() {
        barcodeRecord?.barcode = ""
    }

    /**
     * Validates in a fixed order, shows a toast for the first failure and returns null. The order
     * is material code, then barcode when type is 3 or 2, then a location record, then a quantity
     * above zero. On success it copies the double-unit, batch, MTO, secondary unit, source,
     * remark, flow card, spec and characteristic values into the builder.
     */
    private fun buildEditBean(): MREditBean? {
        var mEditBean: MREditBean? = null
        val barcode: String? = barcodeRecord?.barcode
        val materialCode: String? = materialRecord?.materialCode
        // Quantity comes from the double-unit view. Blank text keeps ZERO, so an untouched field
        // fails the last check. "2.50" becomes 2.50 and passes, while "0" is rejected.
        var qty: BigDecimal? = BigDecimal.ZERO
        if (!TextUtils.isEmpty((findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).qty)) {
            val stringQty = (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).qty
            qty = if (stringQty != null) BigDecimal(stringQty) else null
        }
        when {
            TextUtils.isEmpty(materialCode) -> {
                ToastUtils.show(context, "请输入物料编码")
            }
            barcodeType == 3 && TextUtils.isEmpty(barcode) -> {
                ToastUtils.show(context, "请输入条码")
            }
            barcodeType == 2 && TextUtils.isEmpty(barcode) -> {
                ToastUtils.show(context, "请输入条码")
            }
            storageLocRecord == null -> {
                ToastUtils.show(context, "请输入入库库位")
            }
            qty!! <= BigDecimal.ZERO -> {
                ToastUtils.show(context, "请输入有效的入库数量")
            }
            else -> {
                // Quantity is sent as the BigDecimal's string, so "2.50" stays "2.50". The
                // location record supplies both the storage location id and its warehouse id;
                // recommended entries use the storage location id as id.
                val build = MREditBean.Builder(barcode, materialRecord?.id, "${qty}", null, storageLocRecord?.id, storageLocRecord?.warehouseId)
                build.assistantUnitId((findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).doubleId)
                build.stockUnitConversionRate((findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).rate)
                build.stockUnitQty((findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).warehouseQty)
                build.newStockUnitId((findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).baseUnit?.id)
                build.batchNo((findViewCached(R.id.pm_batch_num_sv) as SaleOutDetailView).editText)
                build.prepBatchNo((findViewCached(R.id.pm_pre_batch_no_sv) as SaleOutDetailView).editText)
                build.mto((findViewCached(R.id.pm_mto_sv) as SaleOutDetailView).content)
                // Secondary unit values are sent only when the factory enables the second unit,
                // which is also when those fields are visible.
                if (AppConfig.AppConfigHolder.getFactoryConfig().enableUnitSecond == 1) {
                    build.unitIdSecond(unitRecordSecond?.id)
                    build.secondQty(mrSecondQuantity)
                }
                // sourceType is fixed at 0 for every record built here.
                build.sourceType(0)
                build.handwrittenSourceNo((findViewCached(R.id.pm_write_bill_no_sd) as SaleOutDetailView).editText)
                build.remark((findViewCached(R.id.pm_remark_sv) as SaleOutDetailView).editText)
                build.prepNo((findViewCached(R.id.pm_pre_no_sv) as SaleOutDetailView).editText)
                build.stockCardNo((findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView).editText)
                build.setBindedCharacterList(mrBindedCharacterList)
                build.materialSpec((findViewCached(R.id.pm_material_spec_sv) as SaleOutDetailExpandItemView?)?.content)
                // Material code is added to the bean only when the characteristic-flow whitelist
                // applies.
                if (NewFunctionConfig.characterFlowWhiteList()) {
                    build.setMaterialCode(
                        materialRecord?.materialCode
                    )
                }
                mEditBean = build.build()
            }
        }
        return mEditBean
    }

    /**
     * Clears all selection state and field contents. The four watchers that reset records are
     * detached while ClearContentUtil empties the container, so the clear does not start searches,
     * then they are reattached. Afterwards remark and source number from the last submit are
     * restored and focus moves to the source number field.
     */
    internal fun resetForm() {
        (findViewCached(R.id.pm_material_spec_sv) as SaleOutDetailExpandItemView?)?.iconVisible(false)
        bindedCache = HashMap()
        mrNetWeigth = null
        mrSecondQuantity = null
        materialRecord = null
        selectedMaterialId = null
        barcodeRecord = null
        storageLocRecord = null
        (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).setCommandType(3)
        // Puts barcodeType at -1 and makes the barcode field editable and optional until a
        // material is chosen.
        setBarcodeTypeUi(null)
        (findViewCached(R.id.pm_available_qty_sd) as SaleOutDetailView).setEditEditableWithBg(true)
        (findViewCached(R.id.pm_batch_num_sv) as SaleOutDetailView).setEditEditableWithBg(true)
        (findViewCached(R.id.pm_batch_num_sv) as SaleOutDetailView).contentEdittext.setTextColor(resources.getColor(R.color.color_333))
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).contentEdittext.setTextColor(resources.getColor(R.color.color_333))
        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setMaterialId(null)
        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).clearDoubleUnitContent()
        (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).removeTextWatcherListener(locationWatcher)
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).removeTextWatcherListener(barcodeWatcher)
        (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView).removeTextWatcherListener(materialCodeWatcher)
        (findViewCached(R.id.pm_available_qty_sd) as SaleOutDetailView).removeTextWatcherListener(availableQtyWatcher)
        // Runs while the location, barcode, material code and secondary quantity watchers are
        // detached.
        ClearContentUtil.clearViewContentIml(findViewCached(R.id.pm_ll) as LinearLayout)
        (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).addTextWatcherListener(locationWatcher)
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).addTextWatcherListener(barcodeWatcher)
        (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView).addTextWatcherListener(materialCodeWatcher)
        (findViewCached(R.id.pm_available_qty_sd) as SaleOutDetailView).addTextWatcherListener(availableQtyWatcher)
        (findViewCached(R.id.pm_remark_sv) as SaleOutDetailView).setContentMsg(remarkParam)
        (findViewCached(R.id.pm_write_bill_no_sd) as SaleOutDetailView).setContentMsg(sourceNoParam)
        (findViewCached(R.id.pm_write_bill_no_sd) as SaleOutDetailView).requestEditFocus()

    }

    /**
     * Derives the main quantity as secondary quantity times net weight. For example, "3" with a
     * net weight of 2.5 sets 7.5 into the double-unit view without moving focus there. Without a
     * net weight, it only forgets the secondary quantity.
     */
    private fun calcQtyByUnit(content: String) {
        if (mrNetWeigth == null) {
            mrSecondQuantity = null
            return
        }
        var num: BigDecimal
        num = try {
            BigDecimal(content)
        } catch (exception: Exception) {
            BigDecimal.ONE
        }
        mrSecondQuantity = content
        val newNum = num.multiply(mrNetWeigth)?.toString()
        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setQtyWithoutFocus(newNum)
    }

    /**
     * Closes only the plain popup; the material popup is closed by dismissSaleQueryBtnPopWindow.
     */
    private fun dismissPopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * Configures the double-unit quantity view and connects its unit lookups to commonViewModel.
     * Typing a warehouse unit name queries units for the view's current material id, and
     * queryUnitState fills the results. Choosing a base unit asks for the assistant unit to be
     * created or deleted, answered by autoCreateAssistantUnitState. It also sets flow card
     * editability from stockDetailSave and shows the secondary fields only when enableUnitSecond
     * is 1.
     */
    private fun initDoubleUnitView() {
        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setQtyTitle("*本次退料入库\n数量")
        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setTitleTextAlign(5)
        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).checkDoubleUnit()
        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setEnable(false)
        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setWarehouseUnitCallback(object : ResultCallback<String> {
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    // Uses the material id held by the double-unit view, set in setMaterialRecord,
                    // so without a selected material nothing is queried and a prompt appears.
                    val materialId = (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).getMaterialId() ?: ""
                    if (TextUtils.isEmpty(materialId)) {
                        (context as BaseActivity).showToast("请选择正确的物料编码")
                    } else {
                        commonViewModel.queryUnitInfo(materialId, content)
                        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).showPopWindow(content, (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).warehouseUnitNameView, 2)
                    }
                } else {
                    (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).hidePopWindow()
                }
            }
        })
        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setBaseUnitSelectCallback(object : ResultCallback<PricingUnitInfoBean> {
            override fun onCall(tip: PricingUnitInfoBean) {
                val materialId = (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).getMaterialId() ?: ""
                // Called with an empty id when the view holds no material.
                commonViewModel.autoCreateDeleteAssistantUnit(materialId, tip)
            }
        })
        // With stockDetailSave "2", the flow card field ends locked, greyed and empty; any other
        // value leaves it editable with a scan hint.
        if (AppConfig.AppConfigHolder.getFactoryConfig().stockDetailSave == "2") {
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.setEditEditableWithBg(true)
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.setEditEditableWithBg(false)
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.setContentEditViewColor(resources.getColor(R.color.color_666))
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.setContentMsg("")
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.setHint("")
        } else {
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.setEditEditableWithBg(true)
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.setHint("请输入或扫码")
        }
        if (AppConfig.AppConfigHolder.getFactoryConfig().enableUnitSecond == 1) {
            (findViewCached(R.id.pm_available_qty_sd) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.pm_au_sv) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.pm_available_qty_sd) as LinearLayout).visibility = View.GONE
            (findViewCached(R.id.pm_au_sv) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * Wires the two buttons, the location command button and all field watchers. The watchers are
     * added here once, and code that fills a field later removes and re-adds its watcher around
     * the write.
     */
    private fun initListeners() {
        val pm_back_btn = findViewCached(R.id.purchase_clear_btn) as Button
        // Ignores repeated clicks within one second
        pm_back_btn.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime < 1000L) return
                lastClickTime = now
                resetForm()
            }
        })
        val pm_submit_btn = findViewCached(R.id.purchase_submit_btn) as Button
        if (TextUtils.isEmpty("PpReturnPicking") || TextUtils.isEmpty("submit")) {
            ErrorReporter.ErrorLogger.logEvent("权限配置失败", "serviceCode:" + "PpReturnPicking", "operateCode:" + "submit", "permissionSingleClick 3")
            throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
        }
        // Ignores repeated clicks within one second and submits only with the submit permission
        pm_submit_btn.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime < 1000L) return
                lastClickTime = now
                // Without the submit permission, the click does nothing.
                if (AppConfig.AppConfigHolder.hasPermission("PpReturnPicking", "submit")) {
                    submitRecord()
                }
            }
        })
        (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).setCommandClick(View.OnClickListener {
            selectedMaterialId?.let {
                pendingRecommendRequest = false
                commonViewModel.queryRecommendStorage(it)
            }
            showSaleQueryPopWindow("content", findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2, 13)
        })
        (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView).addTextWatcherListener(materialCodeWatcher)
        (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).addTextWatcherListener(locationWatcher)
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).addTextWatcherListener(barcodeWatcher)
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).addOnFocusChangeListener(barcodeFocusListener)
        (findViewCached(R.id.pm_available_qty_sd) as SaleOutDetailView).addTextWatcherListener(availableQtyWatcher)
        (findViewCached(R.id.pm_available_qty_sd) as SaleOutDetailView).addFocusListener { v, hasFocus ->
            if (hasFocus) {
                (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).ignoreQtyFocus()
            } else {
                (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).notQtyFocus()
            }
        }
        (findViewCached(R.id.pm_batch_num_sv) as SaleOutDetailView).addTextWatcherListener(otherInputWatcher)
        (findViewCached(R.id.pm_mto_sv) as SaleOutDetailView).addTextWatcherListener(otherInputWatcher)
        (findViewCached(R.id.pm_pre_batch_no_sv) as SaleOutDetailView).addTextWatcherListener(otherInputWatcher)
        (findViewCached(R.id.pm_pre_no_sv) as SaleOutDetailView).addTextWatcherListener(otherInputWatcher)
        (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView).addTextWatcherListener(stockFlowCardWatcher)
        (findViewCached(R.id.pm_au_sv) as SaleOutDetailView).addTextWatcherListener(unitWatcher)
    }

    /**
     * Order matters: the store must exist before observeViewModels resolves the lazy view models,
     * and the layout must be inflated before any findViewCached call in the setup steps.
     */
    private fun initView(context: Context?) {
        mViewModelStore = ViewModelStore()
        LayoutInflater.from(context).inflate(R.layout.mr_activity_layout_v3, this, true)
        initDoubleUnitView()
        (findViewCached(R.id.pm_write_bill_no_sd) as SaleOutDetailView).setTitleTextAlign(5)
        (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView).setTitleTextAlign(5)
        initListeners()
        observeViewModels()
    }

    /**
     * Registers every LiveData observer against this view's lifecycle. Most follow one pattern:
     * LOADING does nothing, SUCCESS updates a popup, field or record, and ERROR closes the popup
     * and shows the message unless the code is ErrorCode.CUSTOMER_ERROR.
     */
    private fun observeViewModels() {
        commonViewModel.autoCreateAssistantUnitState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                }
                NetState.Status.SUCCESS -> {
                    // Builds the new assistant unit from the response and sets it on the
                    // double-unit view. conversionMode falls back to -1 when missing.
                    val amendDoubleUnitBean = DoubleUnitResponseBean()
                    amendDoubleUnitBean.id = it.data?.id
                    amendDoubleUnitBean.unitId = it.data?.unitId
                    amendDoubleUnitBean.conversionRate = it.data?.conversionRate
                    amendDoubleUnitBean.conversionMode = it.data?.conversionMode ?: -1
                    amendDoubleUnitBean.unitName = it.data?.unitName
                    (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setDoubleUnitParamV3(amendDoubleUnitBean, true)
                }
                NetState.Status.ERROR -> {
                    dismissPopWindow()
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        commonViewModel.queryUnitState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {

                }
                NetState.Status.SUCCESS -> {
                    (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setPopWindowData(it.data, 2)
                }
                NetState.Status.ERROR -> {
                    dismissPopWindow()
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        // Turns recommended storage entries into location records whose id is the storage location
        // id. When pendingRecommendRequest is set and the location field is empty, the first entry
        // is filled in, and the command button shows type 1 if that entry is the default location,
        // otherwise 2. A filled field keeps the user's value and gets type 3. The list also feeds
        // the popup. An empty result closes the popup and sets type 3.
        commonViewModel.queryRecommendStorage.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {

                }
                NetState.Status.SUCCESS -> {
                    it.data
                    val list = ArrayList<MRRecordBean>()
                    if (it.data.isNullOrEmpty()) {
                        dismissPopWindow()
                        (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).setCommandType(3)
                        return@Observer
                    }
                    it.data?.forEach {
                        val mrRecordBean = MRRecordBean().apply {
                            this.storageLocationCode = it.storageLocationCode
                            this.storageLocationName = it.storageLocationName
                            this.storageLocationId = it.storageLocationId
                            this.id = it.storageLocationId
                            this.warehouseId = it.warehouseId
                            this.defaultMaterialLocation = it.defaultMaterialLocation
                        }
                        list.add(mrRecordBean)
                    }
                    if (list.size > 0) {
                        if (pendingRecommendRequest) {
                            if (TextUtils.isEmpty((findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).editText)) {
                                if (list[0].defaultMaterialLocation) {
                                    (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).setCommandType(1)
                                } else {
                                    (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).setCommandType(2)
                                }
                                // Writes through setLocationRecord with the watcher detached, so
                                // filling the field does not clear the record again.
                                setLocationRecord(list[0], false)
                            } else {
                                (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).setCommandType(3)
                            }
                            // Cleared after the first result so a later popup query does not fill
                            // the field again.
                            pendingRecommendRequest = false
                        }
                    } else {
                        dismissPopWindow()
                        (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).setCommandType(3)
                    }
                    setPopWindowData(list)
                }
                NetState.Status.ERROR -> {
                    dismissPopWindow()
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        // Typed location search. An empty list shows a no-match toast and empties the popup; a
        // non-empty list fills it.
        viewModel.fuzzyStorageLocationState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                }
                NetState.Status.SUCCESS -> {
                    if (it.data?.size == 0) {
                        showNoMatchData()
                        return@Observer
                    }
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    dismissPopWindow()
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        // Submit result. The host activity's loading indicator is shown and hidden, and on success
        // afterSubmitSuccess resets the form.
        viewModel.updateState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                    (context as BaseActivity).showLoading()
                }
                NetState.Status.SUCCESS -> {
                    (context as BaseActivity).dismissLoading()
                    afterSubmitSuccess()
                }
                NetState.Status.ERROR -> {
                    (context as BaseActivity).dismissLoading()
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        // Typed material search results fill the button popup, where a pick calls
        // setMaterialRecord.
        viewModel.fuzzyNameListState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {

                }
                NetState.Status.SUCCESS -> {
                    if (it.data?.size == 0) {
                        showNoMatchData()
                        return@Observer
                    }
                    setBtnPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    dismissSaleQueryBtnPopWindow()
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        viewModel.fuzzyDescState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {

                }
                NetState.Status.SUCCESS -> {
                    if (it.data?.size == 0) {
                        showNoMatchData()
                        return@Observer
                    }
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    dismissPopWindow()
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        // Scanned material lookup. The first match becomes the material, no match shows a toast,
        // and an error clears the material.
        viewModel.fuzzyNameState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                }
                NetState.Status.SUCCESS -> {
                    it.data?.let {
                        if (it.isNotEmpty()) {
                            setMaterialRecord(it[0])
                        } else {
                            ToastUtils.show(context, "无匹配数据")
                        }
                    }
                }
                NetState.Status.ERROR -> {
                    dismissPopWindow()
                    setMaterialRecord(null)
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        // Scanned location lookup. The first record is taken and focus moves to the quantity. No
        // result or an error clears both the record and the field.
        viewModel.scanState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {

                }
                NetState.Status.SUCCESS -> {
                    if (it.data?.size!! > 0) {
                        resetLoading()
                        setLocationRecord(it.data!![0])
                        (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).qtyRequestFocus()
                    } else {
                        setLocationRecord(null)
                        (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).clear()
                        (context as BaseActivity).showToast("未查询到库位信息，请检查条码")
                    }
                }
                NetState.Status.ERROR -> {
                    if (it.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state?.msg)
                    }
                    setLocationRecord(null)
                    (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).clear()
                }
            }
        })
        // Fills the plain popup; an empty list is passed as null to clear it.
        viewModel.listState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                }
                NetState.Status.SUCCESS -> {
                    if (it.data?.size == 0) {
                        setPopWindowData(null)
                        return@Observer
                    }
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        // Unit search results fill the plain popup, where a pick calls setUnitRecord through
        // saleType 8.
        viewModel.fuzzyUnitState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                }
                NetState.Status.SUCCESS -> {
                    if (it.data?.size == 0) {
                        setPopWindowData(null)
                        return@Observer
                    }
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        // Barcode check result. Success marks the barcode as checked. If the response has isExist
        // 0, a dialog asks whether to create it, and any submit waits for that answer. Otherwise
        // the record is submitted only when submitRecord set enableScanRight. An error clears the
        // field and record with the watcher detached, so the clear starts no new search.
        viewModel.barcodeState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {

                }
                NetState.Status.SUCCESS -> {
                    saveFlag = true
                    if (it.data?.isExist == 0) {
                        showGenerateBarcodeDialog()
                        return@Observer
                    }
                    if (enableScanRight) {
                        buildEditBean()?.let {
                            viewModel.updateRecord(it)
                        }
                    }
                }
                NetState.Status.ERROR -> {
                    if (it.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state?.msg)
                    }
                    (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).removeTextWatcherListener(barcodeWatcher)
                    (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).clear()
                    clearBarcodeContent()
                    (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).addTextWatcherListener(barcodeWatcher)
                }
            }
        })
        // Fills the plain popup; an empty list is passed as null to clear it.
        viewModel.billState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {

                }
                NetState.Status.SUCCESS -> {
                    if (it.data?.size == 0) {
                        setPopWindowData(null)
                        return@Observer
                    }
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    if (it.state?.code == ErrorCode.CUSTOMER_ERROR.errorCode) return@Observer
                    (context as BaseActivity).showToast(it.state?.msg)
                }
            }
        })
        // A material posted on the "materialAdd" channel is copied into an MRRecordBean by a Gson
        // round trip, so fields match by JSON name, and then selected. A null post clears the code
        // field, and the watcher then clears the material.
        LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java).observe(this, Observer {
            if (it == null) {
                (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView).clear()
            } else {
                val mrRecordBean = JsonUtil.fromJson(Gson().toJson(it), MRRecordBean::class.java)
                setMaterialRecord(mrRecordBean)
            }
        })
        // Typed flow card results fill the popup; a null or empty list clears it.
        viewModel.shortListState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {

                }
                NetState.Status.SUCCESS -> {
                    if (it.data.isNullOrEmpty() || it?.data?.size == 0) {
                        setPopWindowData(null)
                    } else {
                        setPopWindowData(it.data)
                    }
                }
                NetState.Status.ERROR -> {
                    if (it.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it?.state?.msg)
                    }
                }
            }
        })

        // Result of the scanned flow card search. The first match is written into the field, and
        // an empty result shows a toast.
        viewModel.fuzzyListState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {

                }
                NetState.Status.SUCCESS -> {
                    if (it.data.isNullOrEmpty() || it?.data?.size == 0) {
                        (context as BaseActivity).showToast("未匹配到数据")
                    } else {
                        fillStockFlowCard(it?.data?.get(0))
                    }
                }
                NetState.Status.ERROR -> {
                    if (it.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it?.state?.msg)
                    }
                }
            }
        })
        // Result from the characteristic maintenance screen. For operationType "newMaterialV3"
        // without a material id, only the code text changes, plus the barcode for type 2, with
        // watchers detached so the current material stays. With an id, the returned bean replaces
        // the material. The spec text is overwritten only when enableCharacterCoverSpec is 1.
        LiveDataBus.get().with("maintainFeatures", MaintainFeaturesBean::class.java).observe(this, Observer {
            if (it?.operationType == "newMaterialV3") {
                if (it.materialBean?.id.isNullOrEmpty()) {
                    (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView?)?.removeTextWatcherListener(materialCodeWatcher)
                    materialRecord?.materialCode = it.materialCode
                    (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView?)?.setContentMsg("${it.materialCode},${it.materialName}")
                    (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView?)?.addTextWatcherListener(materialCodeWatcher)
                    if (barcodeType == 2) {
                        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.removeTextWatcherListener(barcodeWatcher)
                        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.setEditTextContent(it.materialCode)
                        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.addTextWatcherListener(barcodeWatcher)
                        if (barcodeRecord != null) {
                            barcodeRecord?.barcode = it.materialCode
                        }
                    }
                } else {
                    val mrRecordBean = JsonUtil.fromJson(Gson().toJson(it.materialBean), MRRecordBean::class.java)
                    setMaterialRecord(mrRecordBean)
                }
            }
            if (AppConfig.AppConfigHolder.getFactoryConfig().enableCharacterCoverSpec == 1) {
                (findViewCached(R.id.pm_material_spec_sv) as SaleOutDetailExpandItemView?)?.setContentMsg(it?.materialSpec)
            }
            // Runs after any setMaterialRecord above, so the screen's characteristic list replaces
            // the one on the material bean. The cache is replaced only when one is sent.
            mrBindedCharacterList = it?.bindedCharacterList
            it?.cache?.let { cache ->
                bindedCache = cache
            }
        })

    }

    /**
     * Only type 3 runs checkBarcode; type 2 sends the material code without a check.
     */
    private fun isBarcodeRequired(): Boolean {
        return barcodeType == 3
    }

    /**
     * Central switch for the material selection. The code watcher uses isClear while the user
     * edits: state and barcode are dropped, but the code text stays. Otherwise a null record
     * clears the same state and empties the fields. A record fills name, spec, secondary unit,
     * double-unit data, MTO and barcode mode, then may request recommended storage. The barcode
     * field is emptied first in every case, with its watcher detached.
     */
    private fun setMaterialRecord(f1: MRRecordBean?, isClear: Boolean = false) {

        /* 先清除条码输入框记录 确保编码，条码输入框的监听顺序 */
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.removeTextWatcherListener(barcodeWatcher)
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.setContentMsg("")
        clearBarcodeContent()
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.addTextWatcherListener(barcodeWatcher)

        // No field text except the barcode and unit is rewritten here, because the user is still
        // typing in the code field.
        if (isClear) {
            /* 清除物料、条码、单位等相关数据 */
            materialRecord = null
            selectedMaterialId = null
            setBarcodeTypeUi(null)
            (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setMaterialId(null)
            (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).clearDoubleUnitContent()
            (findViewCached(R.id.pm_au_sv) as SaleOutDetailView).clear()

            mrBindedCharacterList = null
            bindedCache = HashMap()
            (findViewCached(R.id.pm_material_spec_sv) as SaleOutDetailExpandItemView?)?.iconVisible(false)
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).removeTextWatcherListener(barcodeWatcher)
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setContentMsg("")
            clearBarcodeContent()
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).addTextWatcherListener(barcodeWatcher)
        } else {
            if (f1 == null) {
                materialRecord = null
                selectedMaterialId = null
                setBarcodeTypeUi(null)
                (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setMaterialId(null)
                (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).clearDoubleUnitContent()
                mrBindedCharacterList = null
                bindedCache = HashMap()
                (findViewCached(R.id.pm_material_spec_sv) as SaleOutDetailExpandItemView?)?.iconVisible(false)
                (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).removeTextWatcherListener(barcodeWatcher)
                (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setContentMsg("")
                clearBarcodeContent()
                (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).addTextWatcherListener(barcodeWatcher)
            } else {
                materialRecord = f1
                selectedMaterialId = f1.id
                // Set before the barcode branch below, which reads the new barcodeType.
                setBarcodeTypeUi(f1.barcodeType)
                mrBindedCharacterList = materialRecord?.bindedCharacterList
                val factoryConfig: FactoryConfigData? = AppConfig.AppConfigHolder.getFactoryConfig()
                (findViewCached(R.id.pm_material_spec_sv) as SaleOutDetailExpandItemView?)?.iconVisible((factoryConfig != null && factoryConfig.enableCharacter == 1)
                 && NewFunctionConfig.characterFlowWhiteList() && (materialRecord?.enableCharacter == 1))
                (findViewCached(R.id.pm_material_spec_sv) as SaleOutDetailExpandItemView?)?.registerIconClick(this)
            }
            // Runs for both null and non-null f1, so a null selection also empties the code, name,
            // spec and unit fields.
            mrNetWeigth = f1?.netWeightOri
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).removeTextWatcherListener(barcodeWatcher)
            (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView).removeTextWatcherListener(materialCodeWatcher)
            (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView).setEditTextContent(if (f1 == null) "" else "${f1.materialCode},${f1.materialName}")
            (findViewCached(R.id.pm_material_name_sv) as SaleOutDetailItemView).setContentMsg(f1?.materialName)
            (findViewCached(R.id.pm_material_spec_sv) as SaleOutDetailExpandItemView).setContentMsg(f1?.materialSpec)
            (findViewCached(R.id.pm_au_sv) as SaleOutDetailView).setContentMsg(f1?.unitNameSecond)
            (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setMaterialId(f1?.id)
            // Each assistant unit with materialUnitType 3 is passed to the double-unit view in
            // list order, with its material id.
            f1?.materialAssistantUnitList?.forEach {
                if (it.materialUnitType == 3) {
                    (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setMaterialId(it.materialId)
                    val doubleUnitBean = DoubleUnitResponseBean()
                    doubleUnitBean.apply {
                        this.id = it.id
                        this.conversionMode = it.conversionMode
                        this.conversionRate = it.conversionRate
                        this.unitName = it.unitName
                        this.unitCode = it.unitCode
                        this.useStockUnit = it.useStockUnit
                    }
                    (findViewCached(R.id.double_unit) as DoubleUnitInputViewV4).setDoubleUnitParamV3(doubleUnitBean)
                }
            }
            // The MTO field stays editable only when the material enables MTO; otherwise it is
            // locked, greyed and emptied.
            if (f1?.enableMto == 1) {
                (findViewCached(R.id.pm_mto_sv) as SaleOutDetailView).setEditEditableWithBg(true)
            } else {
                (findViewCached(R.id.pm_mto_sv) as SaleOutDetailView).setEditEditableWithBg(false)
                (findViewCached(R.id.pm_mto_sv) as SaleOutDetailView).setContentEditViewColor(resources.getColor(R.color.color_666))
                (findViewCached(R.id.pm_mto_sv) as SaleOutDetailView).setContentMsg("")
                (findViewCached(R.id.pm_mto_sv) as SaleOutDetailView).setHint("")
                (findViewCached(R.id.pm_mto_sv) as SaleOutDetailView).setHeadContent("MTO号")
            }
            // For type 2 the material code is put in the field and becomes the barcode record,
            // which buildEditBean then accepts as the required barcode.
            if (barcodeType == 3) {
                (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setEditEditableWithBg(true)
            } else if (barcodeType == 2) {
                (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setEditTextContent(f1?.materialCode)
                (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setEditEditableWithBg(false)
                barcodeRecord = if (f1 == null) null else MRRecordBean().apply {
                    this.barcode = f1.materialCode
                }
            } else if (barcodeType == 1) {
                (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setEditEditableWithBg(true)
            }
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).addTextWatcherListener(barcodeWatcher)
            (findViewCached(R.id.pm_material_coding_sv) as SaleOutDetailView).addTextWatcherListener(materialCodeWatcher)
            // Runs only when recommend storage is switched on. pendingRecommendRequest lets the
            // result fill an empty location field.
            if (NewFunctionConfig.useRecommendStorage() && selectedMaterialId != null) {
                pendingRecommendRequest = true
                commonViewModel.queryRecommendStorage(selectedMaterialId!!)
            }
        }
    }

    /**
     * isClear only forgets the unit. A selection writes "code,name" into the field with its
     * watcher detached, so the write does not clear the record again.
     */
    private fun setUnitRecord(MRRecordBean: MRRecordBean? = null, isClear: Boolean = false) {
        if (isClear) {
            unitRecordSecond = null
        } else {
            unitRecordSecond = MRRecordBean
            (findViewCached(R.id.pm_au_sv) as SaleOutDetailView).removeTextWatcherListener(unitWatcher)
            MRRecordBean?.let {
                (findViewCached(R.id.pm_au_sv) as SaleOutDetailView).setEditTextContent("${it.unitCode},${it.unitName}")
            }
            (findViewCached(R.id.pm_au_sv) as SaleOutDetailView).fillerContent()
            (findViewCached(R.id.pm_au_sv) as SaleOutDetailView).addTextWatcherListener(unitWatcher)
        }
    }

    /**
     * Empties the plain popup after the toast; the button popup is not touched.
     */
    private fun showNoMatchData() {
        (context as BaseActivity).showToast("无匹配数据")
        setPopWindowData(null)
    }

    /**
     * Calls reset on the host only when it is a PDABaseLoadingActivity; every scan branch calls
     * this after starting its request.
     */
    fun resetLoading() {
        if (context is PDABaseLoadingActivity) {
            (context as PDABaseLoadingActivity).reset()
        }
    }

    /**
     * Confirm takes the field's trimmed text as the barcode and submits if the check came from
     * submitRecord. saveFlag is already true from barcodeState, so a later submit skips the check.
     * Cancel clears the barcode field and record with the watcher detached.
     */
    private fun showGenerateBarcodeDialog() {
        CommonDialog.show(context, "是否生成新条码？", "取消", "确定", { dialog, _ ->
            dialog.dismiss()
            var mrRecordBean = MRRecordBean()
            var barcode = (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).content.toString()
            mrRecordBean.barcode = barcode.trim()
            barcodeRecord = mrRecordBean
            if (enableScanRight) {
                buildEditBean()?.let {
                    viewModel.updateRecord(it)
                }
            }
        }, { dialog, _ ->
            dialog.dismiss()
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).removeTextWatcherListener(barcodeWatcher)
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).clear()
            clearBarcodeContent()
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).addTextWatcherListener(barcodeWatcher)
        })
    }

    /**
     * Created once and reused. Each call refreshes the callback, width, saleType and add-button
     * visibility. The add button appears only with the ScmMaterial create permission, and is
     * hidden again for shop kind 1 with enableBase 0, or when either value is -1. Empty content
     * dismisses, while null content still shows.
     */
    fun showSaleQueryBtnPopWindow(content: CharSequence?, anchor: LinearLayout, saleType: Int, isShowMaintenance: Boolean) {
        try {
            if (saleQueryBtnPopWindow == null) {
                saleQueryBtnPopWindow = object : QueryPopWindow<MRRecordBean>(context) {
                    override fun getAdapter(): BaseQueryAdapter<MRRecordBean> {
                        val baseQueryAdapter = object : BaseQueryAdapter<MRRecordBean>() {
                            override fun getText(item: MRRecordBean): String {
                                // Read when each row is drawn, so only saleType 1 rows get text.
                                return when (saleQueryBtnPopWindow?.saleType) {
                                    1 -> mContext.getString(R.string.lib_ll_place, item.materialCode, item.materialName)
                                    else -> ""
                                }
                            }
                        }
                        return baseQueryAdapter
                    }

                    override fun requestLayoutId(): Int {
                        return R.layout.lib_pop_layout_common_button
                    }
                }
            }
            saleQueryBtnPopWindow?.setPopCallBack(object : PopCallBackIml<MRRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, bean: MRRecordBean?) {
                    onSelectSaleQueryBtn(bean)
                }

                override fun onBtnClick() {
                    openMaterialAdd()
                }
            })
            saleQueryBtnPopWindow?.width = anchor.width
            saleQueryBtnPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryBtnPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryBtnPopWindow?.saleType = saleType
            val shopKindInfo = AppConfig.AppConfigHolder.getShopKindInfo()?.shopKind
            val enableBase = AppConfig.AppConfigHolder.getShopKindInfo()?.enableBase
            if (isShowMaintenance && AppConfig.AppConfigHolder.hasPermission("ScmMaterial", "create")) {
                saleQueryBtnPopWindow?.add_btn?.visibility = View.VISIBLE
                if (shopKindInfo != null && shopKindInfo == 1 && enableBase != null && enableBase == 0) saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                if (shopKindInfo == -1 || enableBase == -1) saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
            } else saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
            if (content != null && content.isEmpty()) {
                saleQueryBtnPopWindow?.dismiss()
                return
            }
            // Showing is posted to the anchor and skipped once the activity is finishing. The
            // content view's tag becomes "pop_" plus the anchor's tag.
            if (!(context as Activity).isFinishing) {
                anchor.post {
                    saleQueryBtnPopWindow?.contentView?.tag = "pop_" + anchor.tag
                    saleQueryBtnPopWindow?.showAsDropDown(anchor, 0, 0, Gravity.CENTER)
                }
            }
        } catch (exception: Exception) {
            // Errors while building or showing the popup are logged here, not thrown.
            ErrorReporter.ErrorLogger.logError("SaleReturnBaseActivity 下拉搜索异常：" + exception.message, null)
        }
    }

    /**
     * Works like the button popup without the add button. saleType picks the row label: 4 gives
     * location "code,name", 13 appends the description, 12 the card number and 8 unit "code,name".
     * alwaysShow keeps it open on empty content.
     */
    fun showSaleQueryPopWindow(content: CharSequence?, anchor: LinearLayout, saleType: Int, alwaysShow: Boolean = false) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<MRRecordBean>(context) {
                    override fun getAdapter(): BaseQueryAdapter<MRRecordBean> {
                        val baseQueryAdapter = object : BaseQueryAdapter<MRRecordBean>() {
                            override fun getText(item: MRRecordBean): String? {
                                return when (saleQueryPopWindow?.saleType) {
                                    1 -> "${item.materialCode},${item.materialName}"
                                    2 -> item.barcode
                                    3 -> item.billNo
                                    4 -> "${item.storageLocationCode},${item.storageLocationName}"
                                    13 -> "${item.storageLocationCode},${item.storageLocationName}${item.storageLocationDes}"
                                    6 -> item.materialCode
                                    7 -> item.batchNo
                                    8 -> "${item.unitCode},${item.unitName}"
                                    12 -> item.cardNo
                                    else -> ""
                                }
                            }
                        }
                        return baseQueryAdapter
                    }

                }
            }
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<MRRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, bean: MRRecordBean?) {
                    onSelectSaleQuery(bean)
                }
            })
            saleQueryPopWindow?.width = anchor.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.saleType = saleType
            if (!alwaysShow && content != null && content.isEmpty()) {
                saleQueryPopWindow?.dismiss()
                return
            }
            if (!(context as Activity).isFinishing) {
                anchor.post {
                    saleQueryPopWindow?.contentView?.tag = "pop_" + anchor.tag
                    saleQueryPopWindow?.showAsDropDown(anchor, 0, 0, Gravity.CENTER)
                }
            }
        } catch (exception: Exception) {
            ErrorReporter.ErrorLogger.logError("MRBaseActivity 下拉搜索异常：" + exception.message, null)
        }
    }

    /**
     * With a record, writes its card number into the field with the watcher detached. Without one,
     * searches by the field's text, and fuzzyListState calls back here with the first match.
     */
    private fun fillStockFlowCard(r1: MRRecordBean? = null) {
        if (r1 != null) {
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.removeTextWatcherListener(stockFlowCardWatcher)
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.setContentMsg(r1.cardNo)
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.fillerContent()
            (findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.addTextWatcherListener(stockFlowCardWatcher)
        } else {
            viewModel.searchFuzzyList((findViewCached(R.id.pm_stock_flowcard_no_sv) as SaleOutDetailView?)?.content)
        }
    }

    /**
     * Validates through buildEditBean first. With barcode type 3 and no successful check since the
     * last barcode edit, it sets enableScanRight and checks, letting barcodeState submit.
     * Otherwise it submits directly. Example: scan a barcode, the check succeeds and sets
     * saveFlag, then submit makes one updateRecord call with no second check.
     */
    internal fun submitRecord() {
        var mREditBean = buildEditBean()
        if (mREditBean != null) {
            if (!saveFlag && isBarcodeRequired()) {
                barcodeRecord?.let {
                    enableScanRight = true
                    viewModel.checkBarcode(it.barcode, materialRecord?.id ?: "")
                }
            } else {
                viewModel.updateRecord(mREditBean)
            }
        }
    }

    /**
     * Stores the type, with null becoming -1, and sets the barcode field's title, hint and
     * editability. Type 2 also greys the text, and resetForm turns it back.
     */
    private fun setBarcodeTypeUi(barcodeType: Int?) {
        this@MRNoSourceEditViewV3.barcodeType = barcodeType ?: -1
        if (this@MRNoSourceEditViewV3.barcodeType == 1) {
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setEditEditableWithBg(true)
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setHeadContent("条码")
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.setHint("请输入或扫码")
        } else if (this@MRNoSourceEditViewV3.barcodeType == 3) {
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setEditEditableWithBg(true)
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setHeadContent("*条码")
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.setHint("请输入或扫码")
        } else if (this@MRNoSourceEditViewV3.barcodeType == 2) {
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setHeadContent("物料编码条码")
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setEditEditableWithBg(false)
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.setHint("自动带出物料编码条码")
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).contentEdittext.setTextColor(resources.getColor(R.color.color_666))
        } else {
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.setEditEditableWithBg(true)
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.setHeadContent("条码")
            (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView?)?.setHint("请输入或扫码")
        }
    }

    /**
     * Hides the list part when the data is null or empty, but still passes the data on.
     */
    private fun setBtnPopWindowData(mutableList: List<MRRecordBean>?) {
        if (mutableList.isNullOrEmpty() || mutableList.size == 0) {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.GONE
        } else {
            saleQueryBtnPopWindow?.lib_rlv?.visibility = View.VISIBLE
        }
        saleQueryBtnPopWindow?.updateData(mutableList)
    }

    private fun setPopWindowData(mutableList: List<MRRecordBean>?) {
        saleQueryPopWindow?.updateData(mutableList)
    }

    /**
     * Closes the material popup before opening MaterialAddActivity.
     */
    fun openMaterialAdd() {
        dismissSaleQueryBtnPopWindow()
        MaterialAddActivity.start(context)
    }

    /**
     * Only saleType 1 is handled; any other type ignores the pick.
     */
    fun onSelectSaleQueryBtn(item: MRRecordBean?) {
        when (saleQueryBtnPopWindow?.saleType) {
            1 -> setMaterialRecord(item, false)
            else -> {
            }
        }
    }

    /**
     * Dispatches a pick by the popup's current saleType. 4 and 13 both set the location, and other
     * types are ignored.
     */
    fun onSelectSaleQuery(item: MRRecordBean?) {
        when (saleQueryPopWindow?.saleType) {
            2 -> setBarcodeRecord(item)
            1 -> setMaterialRecord(item, false)
            4 -> setLocationRecord(item)
            13 -> setLocationRecord(item)
            12 -> fillStockFlowCard(item)
            8 -> setUnitRecord(item, false)
            else -> {
            }
        }
    }

    fun dismissSaleQueryBtnPopWindow() {
        saleQueryBtnPopWindow?.dismiss()
    }

    /**
     * isClear only forgets the record. A pick fills the field with the watcher detached, then
     * checks a type 3 barcode without submitting, since enableScanRight is reset.
     */
    fun setBarcodeRecord(item: MRRecordBean? = null, isClear: Boolean = false) {
        if (isClear) {
            barcodeRecord = null
            return
        }
        barcodeRecord = item
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).removeTextWatcherListener(barcodeWatcher)
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).setEditTextContent(item?.barcode)
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).fillerContent()
        (findViewCached(R.id.pm_bar_code_sd) as SaleOutDetailView).addTextWatcherListener(barcodeWatcher)
        item?.barcode?.let {
            enableScanRight = false
            if (isBarcodeRequired()) {
                viewModel.checkBarcode(it, materialRecord?.id ?: "")
            }
        }
    }

    /**
     * Falls back to findViewById on a miss. A null result is stored but not trusted, so the next
     * call looks it up again.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view
    }

    /**
     * Backs both lazy view models; valid only after initView has created the store.
     */
    override fun getViewModelStore(): ViewModelStore {
        return mViewModelStore
    }

    /**
     * isClear only forgets the location. A pick writes "code,name" with the watcher detached, so
     * filling the field keeps the record; a null pick still clears the record.
     */
    fun setLocationRecord(item: MRRecordBean? = null, isClear: Boolean = false) {
        if (isClear) {
            storageLocRecord = null
        } else {
            storageLocRecord = item
            (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).removeTextWatcherListener(locationWatcher)
            item?.let {
                (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).setEditTextContent(context.getString(R.string.lib_ll_place, it.storageLocationCode, it.storageLocationName))
            }
            (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).fillerContent()
            (findViewCached(R.id.pm_location_sd) as SaleOutDetailViewV2).addTextWatcherListener(locationWatcher)
        }
    }

    /**
     * Backs every observe(this, ...) call in observeViewModels.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * Moves the registry to CREATED; observers stay inactive until the window becomes visible.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * True only when the host is a PDABaseLoadingActivity reporting isScanKeyCode, so other hosts
     * rely on line breaks to mark scans.
     */
    fun isScanKeyCodeActive(): Boolean {
        return context is PDABaseLoadingActivity && (context as PDABaseLoadingActivity).isScanKeyCode()
    }

    /**
     * Requires a material with both id and materialTypeId, otherwise shows a toast. Passes
     * bindedCache back to the screen.
     */
    private fun openMaintainFeatures() {
        if (materialRecord == null || materialRecord?.id == null || materialRecord?.materialTypeId == null) {
            ToastUtils.show(context, "请选择正确的产品编码")
            return
        }
        materialRecord?.let {
            MaintainFeaturesActivity.start(context, it.materialTypeId, it.id, it.materialName, it.enableEncode == 1, bindedCache)
        }
    }
}
