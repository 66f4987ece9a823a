/*
 * Runs an entry form for returning production material into stock: the user picks a material,
 * barcode, storage location, quantities and extra fields, then submits one record. The view is its
 * own LifecycleOwner and ViewModelStoreOwner, so it can get MRViewModel and CommonViewModel and
 * observe their LiveData; attach, window visibility and detach move that lifecycle. Field text
 * watchers either treat input as a scan (newline, carriage return or the host activity's scan-key
 * state) and query directly, or start a fuzzy search and open a dropdown popup. Popup picks go
 * through onSaleItemSelected or onBtnPopItemSelected to the bind methods. Submitting validates
 * through buildEditBean, sometimes after a barcode check round trip, and success resets the form.
 */
package com.hp.mr.ui.add

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils
import com.google.gson.Gson
import com.hp.mr.R
import com.hp.mr.models.MREditBean
import com.hp.mr.models.MRRecordBean
import com.hp.mr.vm.MRModelFactory
import com.hp.mr.vm.MRViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.BaseTextWatcher
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import com.fennomex.lib.trace.BusEvent as TrackEvent
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.mr_activity_layout_v2.view.*

class MRNoSourceEditView @JvmOverloads constructor(
    context: Context, set: AttributeSet, i: Int = -1
) : LinearLayout(context, set, i), ViewModelStoreOwner, androidx.lifecycle.LifecycleOwner,
    com.ph.commonlib.widgets.inter.ClickCallBack {
    // Lifecycle reported by getLifecycle. The observers registered in observeViewModels get values
    // only while this registry is at least STARTED, which happens only after
    // onWindowVisibilityChanged reports VISIBLE.
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    // Both values are captured in afterSubmitSuccess and written back at the end of resetForm, so
    // they survive a submit. The clear button restores whatever was captured last, which starts
    // out as empty.
    private var handwrittenSourceNo: String = ""
    private var remark: String = ""
    // Created in initViews before anything asks for the store. The lazy view models below must not
    // be touched before that.
    private lateinit var mViewModelStore: ViewModelStore
    // Copy of materialRecord.id. It is null when no material is bound and is the key for
    // recommended-storage queries.
    private var materialId: String? = null
    // Map handed to MaintainFeaturesActivity and replaced by the "maintainFeatures" bus result. It
    // is swapped for a new empty map whenever the material is cleared, typed over or the form is
    // reset.
    private var cache = HashMap<String, String>()
    // Character list sent with the record. It comes from the bound material or from the
    // "maintainFeatures" bus result.
    private var bindedCharacters: List<BindedCharacterBean>? = null
    // Set to true only by bindMaterialOf. The next recommended-storage result then auto-fills an
    // empty location field once. The location command button sets it to false, so its results only
    // fill the popup.
    private var recommendStoragePending = false

    // Both view models are scoped to this view's store, so they live until onDetachedFromWindow
    // clears it. The context cast means the view must be inflated with an Activity context,
    // otherwise the first access throws ClassCastException.
    private val viewModel: MRViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, MRModelFactory(context as Activity)).get(MRViewModel::class.java)
    }
    private val commonViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, CommonModelFactory(context as Activity)).get(CommonViewModel::class.java)
    }

    /** 提交成功后保留备注和手写单号并清空界面 */
    @TrackEvent(eventKey = "PpReturnPickingSuccess")
    internal fun afterSubmitSuccess() {
        remark = pm_remark_sv.content ?: ""
        handwrittenSourceNo = pm_write_bill_no_sd.content ?: ""
        ToastUtils.show(context, "生产退料成功")
        resetForm()
    }

    /** 条码必填且尚未校验时先校验条码，否则直接提交 */
    internal fun submitEditBean() {
        if (!barcodeQueried && isBarcodeRequired()) {
            barcodeRecord?.let {
                barcodeQueryPending = true
                viewModel.checkBarcode(it.barcode, materialRecord?.id ?: "")
            }
        } else {
            val editBean = buildEditBean()
            if (editBean != null) {
                viewModel.updateRecord(editBean)
            }
        }
    }

    /** 校验输入并组装提交数据 */
    private fun buildEditBean(): MREditBean? {
        val r1 = barcodeRecord
        var barcode = if (r1 != null) r1.barcode else null
        var quantity: BigDecimal? = BigDecimal.ZERO
        val materialCode = materialRecord?.materialCode
        // TextUtils.isEmpty treats null as empty, so the null branch on the next lines is not
        // reached when qty returns the same value on both reads. That is why the later quantity!!
        // holds.
        if (!TextUtils.isEmpty(double_unit.qty)) {
            val qty = double_unit.qty
            quantity = if (qty != null) BigDecimal(qty) else null
        }

        if (TextUtils.isEmpty(materialCode)) {
            ToastUtils.show(context, "请输入物料编码"); return null
        }
        val appConfig = AppConfigHolder
        // barcardUseType 3 and 2 both require a non-empty barcode. Type 1 drops any held barcode,
        // so the builder gets null. Any other value passes the barcode through unchecked.
        when {
            appConfig.getFactoryConfig().barcardUseType == 3 -> {
                if (TextUtils.isEmpty(barcode)) {
                    ToastUtils.show(context, BusinessUtils.barCodeLabelToastString); return null
                }
            }
            appConfig.getFactoryConfig().barcardUseType == 2 -> {
                if (TextUtils.isEmpty(barcode)) {
                    ToastUtils.show(context, BusinessUtils.barCodeLabelToastString); return null
                }
            }
            appConfig.getFactoryConfig().barcardUseType == 1 -> barcode = null
        }
        if (locationRecord == null) { ToastUtils.show(context, "请输入入库库位"); return null }
        if (quantity!!.compareTo(BigDecimal.ZERO) <= 0) { ToastUtils.show(context, "请输入有效的入库数量"); return null }

        // Positional arguments: barcode, material id, quantity as plain BigDecimal text (for
        // example "1.50" stays "1.50"), null, location id and the location's warehouse id.
        val builder = MREditBean.Builder(
            barcode, materialRecord?.id, quantity.toString(), null,
            locationRecord?.id, locationRecord?.warehouseId
        )
        // With the assistant unit on, the warehouse-unit quantity must be present and above zero
        // and a conversion rate must exist. Then the unit id, rate and warehouse quantity are
        // added to the record.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val warehouseQty = double_unit.warehouseQty
            if (warehouseQty == null || warehouseQty.isEmpty()) { (context as BaseActivity).showToast("仓库单位数量为空"); return null }
            if (!double_unit.isWarehouseQtyBigThenZero) { (context as BaseActivity).showToast("仓库单位数量必须大于0"); return null }
            val conversionRate = double_unit.rate
            if (conversionRate == null || conversionRate.isEmpty()) { (context as BaseActivity).showToast("换算率为空"); return null }
            if (conversionRate == null || conversionRate.isEmpty()) { (context as BaseActivity).showToast("换算率为空"); return null }
            builder.assistantUnitId(double_unit.doubleId)
            builder.stockUnitConversionRate(double_unit.rate)
            builder.stockUnitQty(double_unit.warehouseQty)
        }
        builder.batchNo(pm_batch_num_sv.editText)
        builder.prepBatchNo(pm_pre_batch_no_sv.editText)
        builder.mto(pm_mto_sv.content)
        // The second unit and second quantity are sent only when enableUnitSecond is 1. This
        // matches setupFieldsByConfig, which shows those fields only in that mode.
        if (appConfig.getFactoryConfig().enableUnitSecond == 1) {
            builder.unitIdSecond(secondUnitRecord?.id)
            builder.secondQty(secondQty)
        }
        // This form always sends source type 0.
        builder.sourceType(0)
        builder.handwrittenSourceNo(pm_write_bill_no_sd.editText)
        builder.remark(pm_remark_sv.editText)
        builder.prepNo(pm_pre_no_sv.editText)
        builder.stockCardNo(pm_stock_flowcard_no_sv.editText)
        builder.setBindedCharacterList(bindedCharacters)
        builder.materialSpec(pm_material_spec_sv?.content)
        // The material code is added to the builder only when the character-flow whitelist check
        // returns true.
        if (NewFunctionConfig.characterFlowWhiteList()){
            builder.setMaterialCode(materialRecord?.materialCode?: null)
        }

        return builder.build()
    }

    /** 清空界面 */
    internal fun resetForm() {
        pm_material_spec_sv?.iconVisible(false)
        cache = HashMap()
        netWeight = null
        secondQty = null
        materialRecord = null
        materialId = null
        barcodeRecord = null
        locationRecord = null
        pm_location_sd.setCommandType(3)
        updateBarcodeVisibility()
        // These fields may have been made read-only or grey by a bound material, so editability
        // and colour are reset before clearing.
        pm_available_qty_sd.setEditEditableWithBg(true)
        pm_batch_num_sv.setEditEditableWithBg(true)
        pm_batch_num_sv.contentEdittext.setTextColor(getResources().getColor(com.hp.mr.R.color.color_333))
        pm_bar_code_sd.contentEdittext.setTextColor(getResources().getColor(com.hp.mr.R.color.color_333))

        this.double_unit.setMaterialId(null)
        this.double_unit.clearDoubleUnitContent()

        pm_location_sd.removeTextWatcherListener(locationTextWatcher)
        pm_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
        pm_material_coding_sv.removeTextWatcherListener(materailTextWatcher)
        pm_available_qty_sd.removeTextWatcherListener(availableQtyTextWatcher)

        ClearContentUtil.clearViewContentIml(pm_ll)

        pm_location_sd.addTextWatcherListener(locationTextWatcher)
        pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
        pm_material_coding_sv.addTextWatcherListener(materailTextWatcher)
        pm_available_qty_sd.addTextWatcherListener(availableQtyTextWatcher)

        pm_remark_sv.setContentMsg(remark)
        pm_write_bill_no_sd.setContentMsg(handwrittenSourceNo)
        pm_write_bill_no_sd.requestEditFocus()
    }

    /** 按辅助数量计算数量 */
    private var netWeight: BigDecimal? = null
    private var secondQty: String? = null

    // Main quantity = second quantity × net weight, written without taking focus. Example: "3"
    // with net weight 2.5 gives "7.5". Text that does not parse counts as 1, so "x" gives "2.5"
    // while "x" is still stored. Without a net weight, secondQty is cleared and the main quantity
    // is left as it is.
    private fun syncQtyFromSecond(secondQty: String) {
        if (netWeight == null) {
            this.secondQty = null
            return
        }
        val quantity: BigDecimal = try {
            BigDecimal(secondQty)
        } catch (e: Exception) {
            BigDecimal.ONE
        }
        this.secondQty = secondQty
        this.double_unit.setQtyWithoutFocus(quantity.multiply(netWeight)?.toString())
    }

    // Closes only the general popup. The material popup with the add button is closed by
    // dismissBarcodePopWindow.
    private fun dismissSalePopWindow() {
        if (saleQueryPopWindow != null) saleQueryPopWindow!!.dismiss()
    }

    // barcardUseType 3 gives an editable, visible barcode. Type 2 makes the field read-only and
    // shows grey prompt text; the watcher is detached during that write, so the prompt is not
    // taken as a barcode. Type 1 hides the field. Any other value leaves the field unchanged.
    private fun updateBarcodeVisibility() {
        val appConfig = AppConfigHolder
        when {
            appConfig.getFactoryConfig().barcardUseType == 3 -> {
                pm_bar_code_sd.setEditEditableWithBg(true)
                pm_bar_code_sd.visibility = View.VISIBLE
            }
            appConfig.getFactoryConfig().barcardUseType == 2 -> {
                pm_bar_code_sd.setEditEditableWithBg(false)
                pm_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
                pm_bar_code_sd.setEditTextContent("请先选择物料")
                pm_bar_code_sd.contentEdittext.setTextColor(getResources().getColor(com.hp.mr.R.color.color_666))
                pm_bar_code_sd.visibility = View.VISIBLE
                pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
            }
            appConfig.getFactoryConfig().barcardUseType == 1 -> {
                pm_bar_code_sd.visibility = View.GONE
            }
        }
    }
    /** 按配置初始化各字段的显示和可编辑状态 */
    private fun setupFieldsByConfig() {
        double_unit.setQtyTitle("*本次退料入库\n数量")
        double_unit.setTitleTextAlign(5)
        double_unit.checkDoubleUnit()
        double_unit.setEnable(false)
        val config = AppConfigHolder
        if (config.getFactoryConfig().stockDetailSave == "2") {
            pm_stock_flowcard_no_sv?.setEditEditableWithBg(true)
            pm_stock_flowcard_no_sv?.setEditEditableWithBg(false)
            pm_stock_flowcard_no_sv?.setContentEditViewColor(getResources().getColor(com.hp.mr.R.color.color_666))
            pm_stock_flowcard_no_sv?.setContentMsg("")
            pm_stock_flowcard_no_sv?.setHint("")
        } else {
            pm_stock_flowcard_no_sv?.setEditEditableWithBg(true)
            pm_stock_flowcard_no_sv?.setHint("请输入或扫码")
        }
        if (config.getFactoryConfig().enableUnitSecond == 1) {
            pm_available_qty_sd.visibility = View.VISIBLE
            pm_au_sv.visibility = View.VISIBLE
        } else {
            pm_available_qty_sd.visibility = View.GONE
            pm_au_sv.visibility = View.GONE
        }
        pm_bar_code_sd.setHeadContent(BusinessUtils.barCodeLabelUnMustString)
        updateBarcodeVisibility()
    }
    // The location command button asks for recommended locations for the bound material with
    // recommendStoragePending false, so the result only fills the popup it opens. The popup opens
    // even when no material is bound.
    private fun initListener() {
        purchase_clear_btn.singleClick { resetForm() }
        purchase_submit_btn.permissionSingleClick("PpReturnPicking", "submit") { submitEditBean() }

        pm_location_sd.setCommandClick(View.OnClickListener {
            materialId?.let {
                recommendStoragePending = false
                commonViewModel.queryRecommendStorage(it)
            }
            showSalePopup("content", pm_location_sd, 13, false)
        })
        pm_material_coding_sv.addTextWatcherListener(materailTextWatcher)
        pm_location_sd.addTextWatcherListener(locationTextWatcher)
        pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
        pm_bar_code_sd.addOnFocusChangeListener(barcodeFocusListener)
        pm_available_qty_sd.addTextWatcherListener(availableQtyTextWatcher)
        // Tells double_unit whether the second-quantity field has gained or lost focus.
        pm_available_qty_sd.addFocusListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) double_unit.ignoreQtyFocus() else double_unit.notQtyFocus()
        })
        // Batch, MTO, pre-batch and pre-number share one watcher, which only enforces that a
        // material is chosen first.
        pm_batch_num_sv.addTextWatcherListener(otherInputWatcher)
        pm_mto_sv.addTextWatcherListener(otherInputWatcher)
        pm_pre_batch_no_sv.addTextWatcherListener(otherInputWatcher)
        pm_pre_no_sv.addTextWatcherListener(otherInputWatcher)
        pm_stock_flowcard_no_sv.addTextWatcherListener(stockFlowCardWatcher)
        pm_au_sv.addTextWatcherListener(unitTextWatcher)
    }

    // The order matters. The store must exist before observeViewModels touches the lazy view
    // models, and the layout must be inflated before the synthetic view references, config setup
    // and listeners use the child views.
    private fun initViews(context: Context) {
        mViewModelStore = ViewModelStore()
        LayoutInflater.from(context).inflate(com.hp.mr.R.layout.mr_activity_layout_v2, this, true)
        setupFieldsByConfig()
        pm_write_bill_no_sd.setTitleTextAlign(5)
        pm_stock_flowcard_no_sv.setTitleTextAlign(5)
        initListener()
        observeViewModels()
        
    }

    // Each observer follows one pattern. SUCCESS updates fields or a popup. FAIL may dismiss a
    // popup and shows the server message unless the code equals ErrorCode.CUSTOMER_ERROR. Other
    // states are ignored, except LOADING for the submit.
    private fun observeViewModels() {
        // 推荐库位
        commonViewModel.queryRecommendStorage.observe(this, Observer { responseBean ->
            val status = responseBean?.state?.status ?: return@Observer
            // An empty or null list dismisses the popup, sets command type 3 and returns before
            // the popup list is updated.
            when (status) {
                NetState.Status.SUCCESS -> {
                    val storageLocList = ArrayList<MRRecordBean>()
                    if (responseBean.data.isNullOrEmpty()) {
                        dismissSalePopWindow()
                        pm_location_sd.setCommandType(3)
                        return@Observer
                    }
                    responseBean.data?.forEach { item ->
                        storageLocList.add(MRRecordBean().apply {
                            storageLocationCode = item.storageLocationCode
                            storageLocationName = item.storageLocationName
                            storageLocationId = item.storageLocationId
                            // The location id is also stored as id, because buildEditBean reads
                            // locationRecord.id for the submit.
                            id = item.storageLocationId
                            warehouseId = item.warehouseId
                            defaultMaterialLocation = item.defaultMaterialLocation
                        })
                    }
                    if (storageLocList.size > 0) {
                        // This applies only after a material bind. If the location field is empty,
                        // the first location is bound, with command type 1 when it is the
                        // material's default location and 2 otherwise. A field that already has
                        // text gets type 3. The flag is consumed either way.
                        if (recommendStoragePending) {
                            if (TextUtils.isEmpty(pm_location_sd.editText)) {
                                if (storageLocList[0].defaultMaterialLocation) {
                                    pm_location_sd.setCommandType(1)
                                } else {
                                    pm_location_sd.setCommandType(2)
                                }
                                bindLocationOf(storageLocList[0],false)
                            } else {
                                pm_location_sd.setCommandType(3)
                            }
                            recommendStoragePending = false
                        }
                    } else {
                        dismissSalePopWindow()
                        pm_location_sd.setCommandType(3)
                    }
                    setPopWindowData(storageLocList)
                }
                NetState.Status.FAIL -> {
                    dismissSalePopWindow()
                    if (responseBean.state.code != ErrorCode.CUSTOMER_ERROR.errorCode)
                        (context as BaseActivity).showToast(responseBean.state.msg)
                }
                else -> {}
            }
        })
        //库位
        viewModel.fuzzyStorageLocationState.observe(this, Observer { response ->
            val status = response?.state?.status
            when (status) {
                // An empty list shows a "no match" toast and empties the popup. A null list does
                // not equal size 0, so it empties the popup without a toast.
                NetState.Status.SUCCESS -> if (response.data?.size == 0) showNoMatch() else setPopWindowData(response.data)
                NetState.Status.FAIL -> {
                    dismissSalePopWindow()
                    if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                        response.state.msg
                    )
                }
                else -> {}
            }
        })

        // 提交
        viewModel.updateState.observe(this, Observer { responseBean ->
            val status = responseBean?.state?.status
            when (status) {
                // Shows the loading state on the host BaseActivity during submit. Success hides it
                // and resets the form through afterSubmitSuccess.
                NetState.Status.LOADING -> (context as BaseActivity).showLoading()
                NetState.Status.SUCCESS -> {
                    (context as BaseActivity).dismissLoading()
                    afterSubmitSuccess()
                }
                NetState.Status.FAIL -> {
                    (context as BaseActivity).dismissLoading()
                    if (responseBean.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                        responseBean.state.msg
                    )
                }
                else -> {}
            }
        })

        // 物料模糊查询
        viewModel.fuzzyMaterialState.observe(this, Observer { response ->
            when (response?.state?.status) {
                // Material fuzzy results go to the button popup opened by the material watcher.
                // showNoMatch empties only the general popup.
                NetState.Status.SUCCESS -> if (response.data?.size == 0) showNoMatch() else setBtnPopWindowData(response.data)
                NetState.Status.FAIL -> {
                    dismissBarcodePopWindow()
                    if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                        response.state.msg
                    )
                }
                else -> {}
            }
        })

        viewModel.fuzzyDescState.observe(this, Observer { response ->
            when (response?.state?.status) {
                // Results of the barcode fuzzy search started by the barcode watcher, shown in the
                // general popup as type 2.
                NetState.Status.SUCCESS -> if (response.data?.size == 0) showNoMatch() else setPopWindowData(response.data)
                NetState.Status.FAIL -> {
                    dismissSalePopWindow()
                    if (response?.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                        response?.state?.msg
                    )
                }
                else -> {}
            }
        })

        // 扫码查询物料
        viewModel.pickingState.observe(this, Observer { response ->
            val status = response?.state?.status ?: return@Observer
            // A scanned material code binds the first match. An empty list shows a toast, and null
            // data does nothing. A failure unbinds the material and clears its fields.
            when (status) {
                NetState.Status.SUCCESS -> {
                    val data = response.data
                    if (data != null) {
                        if (!data.isNullOrEmpty()) {
                            bindMaterialOf(data[0], false)
                        } else {
                            ToastUtils.show(context, "无匹配数据")
                        }
                    }
                }
                NetState.Status.FAIL -> {
                    dismissSalePopWindow()
                    bindMaterialOf(null, false)
                    if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                        response.state.msg
                    )
                }
                else -> {}
            }
        })
        // 扫码查询库位
        viewModel.scanState.observe(this, Observer { response ->
            when (response?.state?.status) {
                // A scanned location binds the first result, ends the scan state and moves focus
                // to the quantity. No result unbinds and clears the location field.
                NetState.Status.SUCCESS -> {
                    if (response.data!!.size > 0) {
                        barcodeScanReset()
                        bindLocationOf(response.data!!.get(0),false)
                        double_unit.qtyRequestFocus()
                    } else {
                        bindLocationOf(null, false)
                        pm_location_sd.clear()
                        (context as BaseActivity).showToast("未查询到库位信息，请检查${BusinessUtils.barCodeLabelUnMustString}")
                    }
                }
                NetState.Status.FAIL -> {
                    if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                        response.state.msg
                    )
                    bindLocationOf(null, false)
                    pm_location_sd.clear()
                }
                else -> {}
            }
        })

        viewModel.shortListState.observe(this, Observer { response ->
            val status = response?.state?.status ?: return@Observer
            when (status) {
                // Flow-card short-list results for the type 12 popup. An empty list empties the
                // popup.
                NetState.Status.SUCCESS -> if (response.data?.size == 0) setPopWindowData(null) else setPopWindowData(
                    response.data
                )
                NetState.Status.FAIL -> if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                    response.state.msg
                )
                else -> {}
            }
        })

        // 辅助单位模糊查询
        viewModel.fuzzyUnitState.observe(this, Observer { response ->
            when (response?.state?.status) {
                // Unit search results. Both the typed and scanned unit paths end up here, so a
                // scanned unit only fills the popup and is not bound automatically.
                NetState.Status.SUCCESS -> if (response.data?.size == 0) setPopWindowData(null) else setPopWindowData(response.data)
                NetState.Status.FAIL -> if (response?.state?.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                    response?.state?.msg
                )
                else -> {}
            }
        })

        // 条码校验
        viewModel.barcodeState.observe(this, Observer { response ->
            val status = response?.state?.status ?: return@Observer
            when (status) {
                NetState.Status.SUCCESS -> {
                    // barcodeQueried becomes true even when the barcode does not exist, so a later
                    // submit skips the check and builds directly. If the barcode exists, the
                    // submit continues only when the check was started by submitEditBean.
                    barcodeQueried = true
                    when {
                        response.data?.isExist == 0 -> showBarcodeDialog()
                        barcodeQueryPending -> buildEditBean()?.let { viewModel.updateRecord(it) }
                        else -> {}
                    }
                }
                NetState.Status.FAIL -> {
                    if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                        response.state.msg
                    )
                    // The field is cleared with its watcher detached, so this clearing starts no
                    // new search.
                    pm_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
                    pm_bar_code_sd.clear()
                    pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
                }
                else -> {}
            }
        })

        viewModel.listState.observe(this, Observer { response ->
            when (response?.state?.status) {
                NetState.Status.SUCCESS -> if (null != response.data && response.data!!.size == 0) setPopWindowData(
                    null
                ) else setPopWindowData(response.data)
                NetState.Status.FAIL -> if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                    response.state.msg
                )
                else -> {}
            }
        })

        // 新增物料回调
        LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java).observe(this, Observer {
            // A null result clears the material field. Otherwise the bus object is turned into
            // JSON and read back as MRRecordBean, so only fields with matching JSON names carry
            // over before binding.
            if (it == null) pm_material_coding_sv.clear()
            else {
                val json = Gson().toJson(it)
                val materialRecord = JsonUtil.fromJson(json, MRRecordBean::class.java)
                bindMaterialOf(materialRecord, false)
            }
        })

        viewModel.billState.observe(this, Observer { response ->
            when (response?.state?.status) {
                NetState.Status.SUCCESS -> if (null != response.data && response.data!!.size != 0) setPopWindowData(
                    response.data
                ) else setPopWindowData(null)
                NetState.Status.FAIL -> if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                    response?.state?.msg
                )
                else -> {}
            }
        })

        // 扫码查询流转卡
        viewModel.fuzzyListState.observe(this, Observer { response ->
            when (response?.state?.status) {
                // A scanned flow card fills the field with the first match's card number through
                // applyStockFlowCard.
                NetState.Status.SUCCESS -> if (null == response.data || response.data!!.size == 0) (context as BaseActivity).showToast(
                    "未匹配到数据"
                ) else applyStockFlowCard(response.data!!.get(0))
                NetState.Status.FAIL -> if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) (context as BaseActivity).showToast(
                    response?.state?.msg
                )
                else -> {}
            }
        })

        // Result of MaintainFeaturesActivity. For "newMaterial", the material code in the record
        // and in the field is replaced with the watcher detached, so no search starts. With
        // barcardUseType 2 the barcode follows that code. The spec is overwritten only when
        // enableCharacterCoverSpec is 1. The character list is always replaced, and the cache is
        // replaced when the result carries one.
        LiveDataBus.get().with("maintainFeatures", MaintainFeaturesBean::class.java)
            .observe(this, Observer { bean ->
                // 如果是新增产品编码，则重新刷新物料信息
                if (bean?.operationType == "newMaterial") {
                    pm_material_coding_sv?.removeTextWatcherListener(materailTextWatcher)
                    materialRecord?.materialCode = bean?.materialCode
                    pm_material_coding_sv?.setContentMsg(bean?.materialCode.toString() + "," + bean?.materialName)
                    pm_material_coding_sv?.addTextWatcherListener(materailTextWatcher)

                    if (AppConfigHolder.getFactoryConfig().barcardUseType == 2) {
                        pm_bar_code_sd?.removeTextWatcherListener(barcodeTextWatcher)
                        pm_bar_code_sd?.setEditTextContent(bean?.materialCode)
                        pm_bar_code_sd?.addTextWatcherListener(barcodeTextWatcher)
                        if (barcodeRecord != null) {
                            barcodeRecord?.barcode = bean?.materialCode
                        }
                    }
                }
                if (AppConfigHolder.getFactoryConfig().enableCharacterCoverSpec == 1) {
                    pm_material_spec_sv?.setContentMsg(bean?.materialSpec)
                }
                bindedCharacters = bean?.bindedCharacterList
                bean?.cache?.let { cache = it }
            })
    }


    /** 物料编码 */
    private var materialRecord: MRRecordBean? = null
    
    // Every edit first drops the bound material's state. A scan sends the trimmed code to
    // loadPickingOrders, and the pickingState observer binds the result. Typed text starts a fuzzy
    // search and opens the material popup with the add option. Empty typed text closes that popup.
    private val materailTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            bindMaterialOf(null, true)
            if (content.contains("\n") || content.contains("\r") || isScanning()) {
                ScanKeyCodeUtils.traceScan()
                if (content.trim().isNotEmpty()) {
                    viewModel.loadPickingOrders(content.trim())
                    barcodeScanReset()
                }
            } else {
                pm_material_spec_sv?.iconVisible(false)
                cache = HashMap()
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    showBarcodePopup(content, pm_material_coding_sv, 1, true)
                } else {
                    dismissBarcodePopWindow()
                }
            }
        }
    }
    // With clear true, only state is reset and the field text is left alone, because the caller is
    // the watcher on that field. Otherwise a null record clears state and fields, and a non-null
    // record is stored and shown. The material and barcode watchers are detached while fields are
    // rewritten, so these writes start no searches.
    private fun bindMaterialOf (record: MRRecordBean?, clear: Boolean = false) {
        if (clear) {
            materialRecord = null
            materialId = null
            double_unit.setMaterialId(null)
            double_unit.clearDoubleUnitContent()
            pm_au_sv.clear()
            bindedCharacters = null
            cache = HashMap()
            pm_material_spec_sv?.iconVisible(false)
            return
        }
        if (record == null) {
            materialRecord = null
            materialId = null
            double_unit.setMaterialId(null)
            double_unit.clearDoubleUnitContent()
            bindedCharacters = null
            cache = HashMap()
            pm_material_spec_sv?.iconVisible(false)
        } else {
            materialRecord = record
            materialId = record.id
            bindedCharacters = materialRecord?.bindedCharacterList
            pm_material_spec_sv?.apply {
                // The spec icon shows only when the factory config enables characters, the
                // whitelist check passes and the material itself has enableCharacter 1.
                iconVisible(AppConfigHolder.getFactoryConfig()?.let { config ->
                    config.enableCharacter == 1 &&
                            NewFunctionConfig.characterFlowWhiteList() &&
                            materialRecord?.enableCharacter == 1
                } ?: false)
                registerIconClick(this@MRNoSourceEditView)
            }
        }
        netWeight = record?.netWeightOri
        pm_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
        pm_material_coding_sv.removeTextWatcherListener(materailTextWatcher)
        // The field shows "code,name", for example "M01,Bolt" for code M01 and name Bolt.
        pm_material_coding_sv.setEditTextContent(if (record == null) "" else record.materialCode.toString() + "," + record.materialName)
        pm_material_name_sv.setContentMsg(record?.materialName)
        pm_material_spec_sv.setContentMsg(
            record?.materialSpec
        )
        pm_au_sv.setContentMsg(record?.unitNameSecond)
        double_unit.setMaterialId(record?.id)
        var isDoubleUnit = false
        // Each assistant-unit entry of type 3 configures double_unit, so when there are several,
        // the last one wins. With no such entry, the double-unit content is cleared.
        record?.materialAssistantUnitList?.forEach { item ->
            if (item.materialUnitType == 3) {
                double_unit.setMaterialId(item.materialId)
                val doubleUnitData = DoubleUnitResponseBean().apply {
                    id = item.id
                    conversionMode = item.conversionMode
                    conversionRate = item.conversionRate
                    unitName = item.unitName
                    unitCode = item.unitCode
                }
                double_unit.setDoubleUnitParam(doubleUnitData)
                isDoubleUnit = true
            }
        }
        if (!isDoubleUnit) double_unit.clearDoubleUnitContent()

        // The MTO field is editable only when the material has enableMto 1. Otherwise it is
        // emptied, greyed and relabelled.
        if (record?.enableMto == 1) {
            pm_mto_sv.setEditEditableWithBg(true)
        } else {
            pm_mto_sv.setEditEditableWithBg(false)
            pm_mto_sv.setContentEditViewColor(getResources().getColor(com.hp.mr.R.color.color_666))
            pm_mto_sv.setContentMsg("")
            pm_mto_sv.setHint("")
            pm_mto_sv.setHeadContent("MTO号")
        }

        val appConfig = AppConfigHolder
        when {
            appConfig.getFactoryConfig().barcardUseType == 3 -> {
                pm_bar_code_sd.setEditEditableWithBg(true)
                pm_bar_code_sd.visibility = View.VISIBLE
            }
            // With barcardUseType 2, the material code serves as the barcode. barcodeRecord is set
            // directly, not through bindBarcodeOf, so no barcode check starts.
            appConfig.getFactoryConfig().barcardUseType == 2 -> {
                pm_bar_code_sd.setEditTextContent(record?.materialCode)
                pm_bar_code_sd.setEditEditableWithBg(false)
                barcodeRecord = if (record == null) null else {
                    MRRecordBean().apply { barcode = record.materialCode }
                }
            }
            appConfig.getFactoryConfig().barcardUseType == 1 -> {
                pm_bar_code_sd.visibility = View.GONE
            }
        }

        pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
        pm_material_coding_sv.addTextWatcherListener(materailTextWatcher)

        // The pending flag lets the recommended-storage observer auto-fill an empty location with
        // the first suggestion.
        if (NewFunctionConfig.useRecommendStorage()) {
            materialId?.let {
                recommendStoragePending = true
                commonViewModel.queryRecommendStorage(it)
            }
        }
    }

    /** 库位 */
    private var locationRecord: MRRecordBean? = null

    // Every edit drops the bound location. Without a material, it shows a toast and returns before
    // reaching the scan or search. For a scan, only the text before the first comma is used, so
    // "A-01,Shelf 1" looks up "A-01". Typed text searches and opens popup type 4. Empty text
    // closes the popup and sets command type 3.
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            bindLocationOf(null, true)
            if (content.length > 0) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    pm_bar_code_sd.clear()
                    return
                }
                if (content.contains("\n") || content.contains("\r") || isScanning()) {
                    ScanKeyCodeUtils.traceScan()
                    val locationCode = if (content.contains(",")) content.split(",")[0] else content
                    viewModel.loadScanResult(locationCode.trim())
                    barcodeScanReset()
                } else {
                    viewModel.fuzzyStorageLocation(content)
                    showSalePopup(content, pm_location_sd, 4, false)
                }
            } else {
                dismissSalePopWindow()
            }
            if (TextUtils.isEmpty(content)) {
                pm_location_sd.setCommandType(3)
            }
        }
    }
    // With clear true, only the record is dropped. Otherwise the record is stored and, when not
    // null, written as code and name through the lib_ll_place string, with the watcher detached. A
    // null record leaves the text as it is.
    fun bindLocationOf(record: MRRecordBean? = null, clear: Boolean = false) {
        if (clear) {
            locationRecord = null
        } else {
            locationRecord = record
            pm_location_sd.removeTextWatcherListener(locationTextWatcher)
            if (record != null) {
                pm_location_sd.setEditTextContent( getContext().getString(R.string.lib_ll_place, record.storageLocationCode, record.storageLocationName))
            }
            pm_location_sd.fillerContent()
            pm_location_sd.addTextWatcherListener(locationTextWatcher)
        }
    }
    /** 单位 */
    private var secondUnitRecord: MRRecordBean? = null
    // Every edit drops the bound unit, and a material must be bound first. The scan path searches
    // with trimmed text but opens no popup itself. Typed text opens popup type 8.
    private val unitTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            bindSecondUnitOf(null, true)
            if (content.length > 0) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    pm_au_sv.clear()
                    return
                }
                if (content.contains("\n") || content.contains("\r") || isScanning()) {
                    ScanKeyCodeUtils.traceScan()
                    viewModel.fuzzyUnit(content.trim())
                    barcodeScanReset()
                } else {
                    viewModel.fuzzyUnit(content)
                    showSalePopup(content, pm_au_sv, 8, false)
                }
            } else {
                dismissSalePopWindow()
            }
        }
    }
    // Writes "code,name" with the watcher detached, so showing the selection does not search
    // again.
    private fun bindSecondUnitOf(record: MRRecordBean? = null, clear: Boolean = false) {
        if (clear) {
            secondUnitRecord = null
        } else {
            secondUnitRecord = record
            pm_au_sv.removeTextWatcherListener(unitTextWatcher)
            if (record != null) {
                pm_au_sv.setEditTextContent(record.unitCode + "," + record.unitName)
            }
            pm_au_sv.fillerContent()
            pm_au_sv.addTextWatcherListener(unitTextWatcher)
        }
    }

    /** 批次、MTO号、预批次、预编号：未选物料时清空 */
    private val otherInputWatcher = object : SearchBaseTextWatcher() {
        // Non-empty input without a material shows a toast and empties the barcode, batch, MTO,
        // pre-batch, pre-number and flow-card fields together.
        override fun afterTextNoChanged(content: String) {
            if (content.length > 0) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    pm_bar_code_sd.clear()
                    pm_batch_num_sv.clear()
                    pm_mto_sv.clear()
                    pm_pre_batch_no_sv.clear()
                    pm_pre_no_sv.clear()
                    pm_stock_flowcard_no_sv.clear()
                    return
                }
            }
        }
    }

    /** 条码 */
    private var barcodeRecord: MRRecordBean? = null
    // True only while a check started by submitEditBean is in flight, so its result goes on to
    // submit. Scan, focus loss and bind checks set it to false, so they only verify.
    private var barcodeQueryPending = false
    // Set when a check succeeds and reset by any barcode edit, so submitEditBean checks again
    // after the text changes.
    private var barcodeQueried = false

    // Every edit drops the record and marks the barcode unchecked, and a material must be bound. A
    // scan holds the trimmed text and checks it when required. Typed text is held untrimmed,
    // searched and shown in popup type 2, and is checked only on focus loss or submit.
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            bindBarcodeOf(null, true)
            barcodeQueried = false
            if (content.length > 0) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    pm_bar_code_sd.clear()
                    return
                }
                if (content.contains("\n") || content.contains("\r") || isScanning()) {
                    ScanKeyCodeUtils.traceScan()
                    barcodeQueryPending = false
                    barcodeRecord = MRRecordBean().apply { barcode = content.trim() }
                    if (isBarcodeRequired()) {
                        viewModel.checkBarcode(content.trim(), materialRecord?.id ?: "")
                    }
                    barcodeScanReset()
                } else {
                    barcodeRecord = MRRecordBean()
                    barcodeRecord?.barcode = content
                    viewModel.searchFuzzyDesc(content)
                    showSalePopup(content, pm_bar_code_sd, 2, false)
                }
            } else {
                dismissSalePopWindow()
            }
        }
    }
    // On focus loss with a bound material and text present, the barcode is checked when required.
    // Pending is set to false, so this check never submits.
    private val barcodeFocusListener = OnFocusChangeListener { v1, focus ->
        val content = pm_bar_code_sd.content
        if (!focus) {
            if (!materialRecord?.id.isNullOrEmpty() && !content.isNullOrEmpty()) {
                barcodeQueryPending = false
                if (isBarcodeRequired()) {
                    viewModel.checkBarcode(content, materialRecord?.id ?: "")
                }
            }
        }
    }
    // With clear false, the record is stored and its barcode written with the watcher detached.
    // The barcode is checked when required, but barcodeQueried is left as the earlier edit set it.
    fun bindBarcodeOf(barcodeRecord: MRRecordBean? = null, clear: Boolean = false) {
        if (clear) {
            this.barcodeRecord = null
        } else {
            this.barcodeRecord = barcodeRecord
            pm_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
            pm_bar_code_sd.setEditTextContent(barcodeRecord?.barcode)
            pm_bar_code_sd.fillerContent()
            pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
            val barcode = barcodeRecord?.barcode
            if (barcode != null) {
                barcodeQueryPending = false
                if (isBarcodeRequired()) {
                    viewModel.checkBarcode(barcode, materialRecord?.id ?: "")
                }
            }
        }
    }

    /** 辅助数量变化时同步入库数量 */
    private val availableQtyTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            if (AppConfigHolder.getFactoryConfig().enableUnitSecond == 1) {
                var contentStr = s?.toString() ?: ""
                if (TextUtils.isEmpty(contentStr)) { secondQty = null; return }
                syncQtyFromSecond(contentStr)
                var end = false
                if (contentStr.contains("\n")) end = true
                if (contentStr.contains("\r") || end) {
                    pm_available_qty_sd.setSelectionCur()
                }
            }
        }
    }

    /** 流转卡号 */
    private val stockFlowCardWatcher = object : SearchBaseTextWatcher() {
        // Without a material, it shows a toast and returns but keeps the text. A non-blank scan
        // looks up the field's current text through applyStockFlowCard(null). Typed text loads the
        // short list into popup type 12. Empty typed text closes the popup.
        override fun afterTextNoChanged(content: String) {
            if (content.length > 0) {
                if (materialRecord?.id.isNullOrEmpty()) {
                    (context as BaseActivity).showToast("请输入物料编码")
                    return
                }
            }
            if (content.contains("\n") || content.contains("\r") || isScanning()) {
                if (content.trim().isNotEmpty()) {
                    applyStockFlowCard(null)
                    barcodeScanReset()
                }
            } else {
                if (content.length > 0) {
                    viewModel.loadShortList(content)
                    showSalePopup(content, pm_stock_flowcard_no_sv, 12, false)
                } else {
                    dismissSalePopWindow()
                }
            }
        }
    }
    // A card writes its number with the watcher detached. Null starts a lookup of the current
    // field text, and the fuzzyListState observer applies the first match.
    private fun applyStockFlowCard(element: MRRecordBean? = null) {
        if (element != null) {
            pm_stock_flowcard_no_sv?.removeTextWatcherListener(stockFlowCardWatcher)
            pm_stock_flowcard_no_sv?.setContentMsg(element.cardNo)
            pm_stock_flowcard_no_sv?.fillerContent()
            pm_stock_flowcard_no_sv?.addTextWatcherListener(stockFlowCardWatcher)
        } else {
            viewModel.searchFuzzyList(pm_stock_flowcard_no_sv?.content)
        }
    }
    
    /** 查询弹窗 */
    var saleQueryBtnPopWindow: QueryPopWindow<MRRecordBean>? = null
    var saleQueryPopWindow: QueryPopWindow<MRRecordBean>? = null

    // An empty list hides the list area, leaving only the add button visible.
    private fun setBtnPopWindowData(stringList: List<MRRecordBean>?) {
        saleQueryBtnPopWindow?.lib_rlv?.visibility = if (stringList.isNullOrEmpty()) View.GONE else View.VISIBLE
        saleQueryBtnPopWindow?.updateData(stringList)
    }

    private fun setPopWindowData(stringList: List<MRRecordBean>?) {
        saleQueryPopWindow?.updateData(stringList)
    }

    /** 新增物料 */
    fun openMaterialAdd() {
        dismissBarcodePopWindow()
        MaterialAddActivity.start(context)
    }

    // Only type 1, material, is handled. Other types are ignored.
    fun onBtnPopItemSelected(element: MRRecordBean?) {
        when {
            saleQueryBtnPopWindow?.saleType == 1 -> bindMaterialOf(element, false)
        }
    }

    // Shows a "no match" toast and empties the general popup.
    private fun showNoMatch() {
        (context as BaseActivity).showToast("无匹配数据")
        setPopWindowData(null)
    }

    /** 弹窗选择回调 */
    fun onSaleItemSelected(element: MRRecordBean?) {
        when {
            saleQueryPopWindow?.saleType == 4 -> bindLocationOf(element, false)
            saleQueryPopWindow?.saleType == 13 -> bindLocationOf(element, false)
            saleQueryPopWindow?.saleType == 2 -> bindBarcodeOf(element, false)
            saleQueryPopWindow?.saleType == 1 -> bindMaterialOf(element, false)
            saleQueryPopWindow?.saleType == 8 -> bindSecondUnitOf(element, false)
            saleQueryPopWindow?.saleType == 12 -> applyStockFlowCard(element)
        }
    }

    fun dismissBarcodePopWindow() {
        saleQueryBtnPopWindow?.dismiss()
    }

    /** 条码在系统中不存在时询问是否生成新条码 */
    private fun showBarcodeDialog() {
        CommonDialog.show(
            context,
            "是否生成新条码？",
            "取消", "确定",
            { dialog, which ->
                dialog.dismiss()
                val barcodeRecord = MRRecordBean()
                barcodeRecord.barcode = pm_bar_code_sd.content.toString().trim()
                this.barcodeRecord = barcodeRecord
                if (barcodeQueryPending) {
                    val editBean = buildEditBean()
                    if (editBean != null) {
                        viewModel.updateRecord(editBean)
                    }
                }
            },
            { dialog, which ->
                dialog.dismiss()
                pm_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
                pm_bar_code_sd.clear()
                pm_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
            }
        )
    }

    /** 带新增按钮的物料查询弹窗 */
    fun showBarcodePopup(
        content: CharSequence?,
        saleOutDetailView: LinearLayout,
        type: Int,
        canAdd: Boolean
    ) {
        try {
            if (saleQueryBtnPopWindow == null) {
                saleQueryBtnPopWindow = object : QueryPopWindow<MRRecordBean>(context) {
                    override fun getAdapter(): BaseQueryAdapter<MRRecordBean>
                        = object : BaseQueryAdapter<MRRecordBean>() {
                            override fun getText(item: MRRecordBean): String {
                                return if (saleQueryBtnPopWindow?.saleType == 1) {
                                    mContext.getString(R.string.lib_ll_place, item.materialCode, item.materialName)
                                } else {
                                    ""
                                }
                            }
                        }

                    override fun requestLayoutId(): Int { return com.hp.mr.R.layout.lib_pop_layout_common_button }
                }
            }
            saleQueryBtnPopWindow?.setPopCallBack(object : PopCallBackIml<MRRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, bean: MRRecordBean?) {
                    onBtnPopItemSelected(bean)
                }
                override fun onBtnClick() {
                    openMaterialAdd()
                }
            })
            saleQueryBtnPopWindow?.width = saleOutDetailView.width
            saleQueryBtnPopWindow?.inputMethodMode = 1
            saleQueryBtnPopWindow?.softInputMode = 16
            saleQueryBtnPopWindow?.saleType = type
            val configBean = AppConfigHolder
            val businessMode = configBean?.getShopKindInfo()?.shopKind
            val baseAccountConfig = configBean?.getShopKindInfo()?.enableBase
            // The add button needs canAdd and the create permission. It is hidden again for
            // shopKind 1 with enableBase 0, or when either value is -1. For example, shopKind 1
            // with enableBase 0 hides it even with permission.
            if (canAdd && configBean.hasPermission("ScmMaterial", "create")) {
                saleQueryBtnPopWindow?.add_btn?.visibility = View.VISIBLE
                if (businessMode == 1 && baseAccountConfig == 0) {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                }
                if (businessMode == -1 || baseAccountConfig == -1) {
                    saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
                }
            } else {
                saleQueryBtnPopWindow?.add_btn?.visibility = View.GONE
            }
            if (content != null && content.length == 0) {
                saleQueryBtnPopWindow?.dismiss(); return
            }
            if (!(context as Activity).isFinishing) {
                saleOutDetailView.post {
                    saleQueryBtnPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                    saleQueryBtnPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }
        } catch (e: Exception) {
            ErrorReporter.logError("SaleReturnBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }

    // Labels depend on the type. For example, type 4 shows "A-01,Shelf 1", and type 13 appends the
    // location description right after the name with no separator. Empty content closes the popup
    // unless canAdd is true. Unknown types get empty labels.
    fun showSalePopup(
        content: CharSequence?,
        saleOutDetailView: LinearLayout,
        type: Int,
        canAdd: Boolean = false
    ) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<MRRecordBean>(context) {
                    override fun getAdapter(): BaseQueryAdapter<MRRecordBean>
                        = object : BaseQueryAdapter<MRRecordBean>() {
                            override fun getText(item: MRRecordBean): String {
                                return when (saleQueryPopWindow!!.saleType) {
                                    1 -> item.materialCode + "," + item.materialName
                                    2 -> item.barcode
                                    3 -> item.billNo
                                    4 -> item.storageLocationCode + "," + item.storageLocationName
                                    6 -> item.materialCode
                                    7 -> item.batchNo
                                    8 -> item.unitCode + "," + item.unitName
                                    12 -> item.cardNo
                                    13 -> item.storageLocationCode + "," + item.storageLocationName + item.storageLocationDes
                                    else -> ""
                                }
                            }
                        }
                }
            }
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<MRRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, bean: MRRecordBean?) {
                    onSaleItemSelected(bean)
                }
            })
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = 1
            saleQueryPopWindow?.softInputMode = 16
            saleQueryPopWindow?.saleType = type
            if (!canAdd && content != null && content.length == 0) {
                saleQueryPopWindow?.dismiss(); return
            }
            if (!(context as Activity).isFinishing) {
                saleOutDetailView.post {
                    saleQueryPopWindow?.contentView?.tag = "pop_" + saleOutDetailView.tag
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }
        } catch (e: Exception) {
            ErrorReporter.logError("MRBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }


    // LiveData observers registered with this view as owner follow this registry.
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    // The store is created in initViews and cleared on detach.
    override fun getViewModelStore(): ViewModelStore = mViewModelStore


    /** 条码使用方式为 3 时需要校验条码 */
    private fun isBarcodeRequired(): Boolean {
        return AppConfigHolder.getFactoryConfig().barcardUseType == 3
    }

    // Attaching moves the lifecycle only to CREATED. Observers start receiving values once a
    // VISIBLE window visibility sends START and RESUME.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    // Fired by the spec field's icon, which bindMaterialOf registers with this view as the
    // callback.
    override fun onClick() {
        openMaintainFeatures()
    }

    // DESTROYED removes every observer registered with this owner, and clearing the store ends
    // both view models. Re-attaching does not register the observers again.
    override fun onDetachedFromWindow() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
        super.onDetachedFromWindow()
    }

    // Visible sends START then RESUME. Gone or invisible sends PAUSE then STOP, so observers go
    // inactive while the window is hidden.
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    // True only when the host is a PDABaseLoadingActivity reporting a scan key. Watchers treat
    // this like a trailing newline.
    fun isScanning(): Boolean {
        return context is PDABaseLoadingActivity && (context as PDABaseLoadingActivity).isScanKeyCode()
    }

    // Each watcher calls this after handling a scan, so the host's scan state does not carry into
    // the next input.
    fun barcodeScanReset() {
        if (context is PDABaseLoadingActivity) {
            (context as PDABaseLoadingActivity).reset()
        }
    }

    // Needs both the material id and its type id. It passes whether the material has enableEncode
    // 1, plus the current cache; the result returns through the "maintainFeatures" bus observer.
    private fun openMaintainFeatures() {
        if (materialRecord?.id == null
            || materialRecord?.materialTypeId == null
        ) {
            ToastUtils.show(context, "请选择正确的产品编码")
            return
        }
        MaintainFeaturesActivity.start(
            context,
            materialRecord?.materialTypeId,
            materialRecord?.id,
            materialRecord?.materialName,
            materialRecord?.enableEncode == 1,
            cache
        )
    }

    // This init block comes after every property declaration, so the watchers and fields are
    // initialized before initViews registers them. Kotlin runs initializers in source order.
    init {
        initViews(context)
    }
}
