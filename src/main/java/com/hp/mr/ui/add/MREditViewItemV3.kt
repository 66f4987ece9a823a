/*
 * An editable row view for one material-return record, hosting its own lifecycle and
 * ViewModelStore so it can observe MRViewModel and CommonViewModel LiveData without a fragment.
 * bindItem stores the source type and the caller's record, sets titles, fills the fields, attaches
 * watchers and click handlers, then derives maxReturnQty. Typing flows back through watchers: the
 * quantity watcher checks the row and enforces the limit, the assistant quantity watcher
 * recomputes the quantity from net weight, and the unit watcher runs a fuzzy unit search whose
 * results fill a drop-down. Lifecycle state follows attach, detach and window visibility, so
 * observers only fire while the window is shown. getData copies the current field values into the
 * record and returns it.
 */
package com.hp.mr.ui.add

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils
import com.hp.mr.R
import com.hp.mr.models.MRRecordBean
import com.hp.mr.vm.MRModelFactory
import com.hp.mr.vm.MRViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.api.vm.CommonModelFactory
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.MRDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import java.math.BigDecimal

class MREditViewItemV3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), ViewModelStoreOwner, LifecycleOwner {

    /** 来源类型：10 工单、20 流转卡、30/40 领料单 */
    private var sourceType: Int = 10

    /**
     * Notified only from toggleChecked; typing a quantity updates the record without calling it.
     */
    private var listener: OnEditListener? = null

    /**
     * Assigned in initView before any view model is requested and cleared in onDetachedFromWindow.
     */
    @SuppressLint("LateInitUsage")
    private lateinit var mViewModelStore: ViewModelStore

    /**
     * Created on first access, which happens in observeStates during init; the provider uses this
     * view as store owner, so the instance lives in mViewModelStore, not the activity's store. The
     * context must be an Activity or the cast fails at that first access.
     */
    @Suppress("LeakingThis")
    private val viewModel: MRViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            MRModelFactory(context as Activity)
        ).get(MRViewModel::class.java)
    }

    /**
     * Same pattern as viewModel: created lazily in this view's own store, also requiring an
     * Activity context.
     */
    @Suppress("LeakingThis")
    private val commonVm: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            CommonModelFactory(context as Activity)
        ).get(CommonViewModel::class.java)
    }

    /**
     * Only non-empty assistant quantities recompute the main quantity; clearing the field leaves
     * the quantity as it was.
     */
    val assistantQtyWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isNotEmpty()) {
                calcWeightQty(content)
            }
        }
    }

    /**
     * A positive quantity marks the row checked but zero never unchecks it. Unparseable text is
     * logged and checkQtyLimit still runs, where its own parse failure is caught. Example: typing
     * "5" with maxReturnQty 3 checks the row, then the limit check shows a toast and clears both
     * quantities.
     */
    val qtyWatcher = object : SearchBaseTextWatcher() {
        @SuppressLint("SetTextI18n")
        override fun afterTextNoChanged(content: String) {
            if (content.isNotEmpty()) {
                try {
                    if (BigDecimal(content) > BigDecimal.ZERO) {
                        record.isChecked = true
                        updateCheckStatusIcon()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                checkQtyLimit()
            }
        }
    }
    /**
     * bindItem replaces this with the caller's object itself, so every watcher and getData write
     * straight into the caller's record.
     */
    private var record: MRRecordBean = MRRecordBean()
    /**
     * Built once by showSaleQueryPopWindow and reused for each later unit search.
     */
    var saleQueryPopWindow: QueryPopWindow<MRRecordBean>? = null
    /**
     * Every settled change first clears unitCode, unitName and unitIdSecond, so text that is typed
     * but never picked from the list keeps no stale unit id. Text with a newline or carriage
     * return, or any text while the activity is in scan-key mode, counts as a scan: it runs the
     * search and resets scan state without opening the drop-down. Typed text opens the drop-down
     * with type 8; empty text closes it.
     */
    private val unitTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            fillAssistantUnit(null,true)
            if (content.isNotEmpty()){
                if (content.contains("\n") or content.contains("\r") or isScanKeyCodeEnabled()){
                    ScanKeyCodeUtils.traceScan()
                    viewModel.fuzzyUnit(content)
                    resetScanState()
                }else{
                    viewModel.fuzzyUnit(content)
                    showSaleQueryPopWindow(content,findViewById<SaleOutDetailView>(R.id.mr_assistant_unit),8,false)
                }
            }else{
                dismissPopWindow()
            }
        }

    }

    /** 本次最大可退数量 */
    private var maxReturnQty: BigDecimal = BigDecimal.ZERO

    /**
     * Starts at INITIALIZED; the attach, detach and visibility overrides below move it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Kotlin runs initializers in textual order, so this block must stay below lifecycleRegistry
     * and the watchers, since initView registers observers against the lifecycle.
     */
    init {
        initView(context)
    }

    /**
     * The icon is derived only from record.isChecked; callers flip the flag first, then call this.
     */
    private fun updateCheckStatusIcon() {
        if (record.isChecked) {
            findViewById<ImageView>(R.id.iv_check_status)
                .setImageResource(R.drawable.stock_selected)
        } else {
            findViewById<ImageView>(R.id.iv_check_status)
                .setImageResource(R.drawable.stock_normal)
        }
    }

    /**
     * The order-number row shows a different record field for each source type; only types 30 and
     * 40 prefill the assistant unit, written as "code,name", the same format the drop-down uses.
     * Remark, assistant quantity and quantity are always reset, so a rebound row starts from "0"
     * and not from the record's saved values.
     */
    private fun fillDetailViews() {
        when (sourceType) {
            10 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setContentMsg(record.workOrderBillNo)
            }

            20 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setContentMsg(record.flowCardNo)
            }

            30, 40 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setContentMsg(record.pickingOrderBillNo)
                if (record.unitCodeSecond.isNullOrEmpty()) {
                    findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setContentMsg("")
                } else {
                    findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setContentMsg("${record.unitCodeSecond},${record.unitNameSecond}")
                }
            }

            else -> {}
        }
        findViewById<MRDetailItemView>(R.id.mr_material_code).setContentMsg(record.materialCode)
        findViewById<MRDetailItemView>(R.id.mr_material_name).setContentMsg(record.materialName)
        findViewById<MRDetailItemView>(R.id.mr_material_spec).setContentMsg(record.materialSpec)
        findViewById<SaleOutDetailView>(R.id.mr_remark).setContentMsg("")
        findViewById<MRDetailItemView>(R.id.mr_barcode).setContentMsg(record.barcode)

        // These two lines pass null on to setContentMsg when the record has no value, because
        // toString is only called behind the safe call.
        findViewById<MRDetailItemView>(R.id.mr_history_can_return_qty).setContentMsg(record.toReturnStockQty?.toString())
        findViewById<MRDetailItemView>(R.id.mr_can_return_qty).setContentMsg(record.returnDetailToStockQty?.toString())

        findViewById<MRDetailItemView>(R.id.mr_batch_no).setContentMsg(record.batchNo)
        findViewById<SaleOutDetailView>(R.id.mr_mto).setContentMsg(record.mto)
        findViewById<MRDetailItemView>(R.id.mr_pre_batch_no).setContentMsg(record.prepBatchNo)
        findViewById<MRDetailItemView>(R.id.mr_pre_no).setContentMsg(record.prepNo)
        findViewById<MRDetailItemView>(R.id.mr_stock_flowcard_no).setContentMsg(record.stockCardNo)
        findViewById<SaleOutDetailView>(R.id.mr_assistant_qty).setContentMsg("0")
        // Setting the material id here lets the warehouse unit callback in setupViews read it back
        // through getMaterialId.
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(record.materialId)
        // Built from the record's saved assistant unit; a missing conversion rate becomes an empty
        // string.
        val doubleUnitParam = DoubleUnitResponseBean()
        doubleUnitParam.id = record.assistantUnitId
        doubleUnitParam.conversionMode = record.stockUnitConversionMode
        doubleUnitParam.conversionRate = record.stockUnitConversionRate ?: ""
        doubleUnitParam.unitName = record.assistantUnitName
        doubleUnitParam.unitCode = record.assistantUnitCode
        doubleUnitParam.useStockUnit = record.useStockUnit
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setDoubleUnitParamV3(doubleUnitParam)
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).ignoreQtyFocus()
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQty("0")
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).notQtyFocus()
    }

    /**
     * Quantity = assistant quantity × netWeightOri. Example: "2" with netWeightOri 1.5 gives 3.0.
     * Text that does not parse falls back to a multiplier of 1, so the quantity becomes
     * netWeightOri itself; without netWeightOri nothing changes.
     */
    private fun calcWeightQty(content: String) {
        val netWeightOri = record.netWeightOri ?: return
        val multiplier = try {
            BigDecimal(content)
        } catch (e: Exception) {
            BigDecimal.ONE
        }
        val netWeight = multiplier.multiply(netWeightOri)
        // setQtyWithoutFocus is wrapped in ignoreQtyFocus and notQtyFocus, the same pairing
        // fillDetailViews uses around setQty.
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).ignoreQtyFocus()
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQtyWithoutFocus(netWeight?.toString())
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).notQtyFocus()
    }

    private fun dismissPopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * The check icon and the whole row both toggle, so tapping anywhere on the row selects or
     * clears it.
     */
    private fun bindListeners() {
        findViewById<SaleOutDetailView>(R.id.mr_assistant_qty)
            .addTextWatcherListener(assistantQtyWatcher)
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit)
            .addQtyTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.mr_assistant_unit)
            .addTextWatcherListener(unitTextWatcher)
        findViewById<ImageView>(R.id.iv_check_status)
            .setOnClickListener {
                toggleChecked()
            }
        findViewById<RelativeLayout>(R.id.rl_root)
            .setOnClickListener {
                toggleChecked()
            }
    }

    /**
     * The three editable fields share one colour, size and style so they stand out from the
     * read-only detail rows.
     */
    private fun applyContentStyle() {
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit)
            .setContentFontStyle("#2599f8", 16F, 1)
        findViewById<SaleOutDetailView>(R.id.mr_remark)
            .setContentFontStyle("#2599f8", 16F, 1)
        findViewById<SaleOutDetailView>(R.id.mr_assistant_qty)
            .setContentFontStyle("#2599f8", 16F, 1)
    }

    /**
     * Only type 40 shows the returnable-quantity row; any type other than 10, 20, 30 and 40 leaves
     * titles and visibility as they were.
     */
    private fun updateHeadTitles() {
        when (sourceType) {
            10 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setHeadContent("工单编号")
                findViewById<LinearLayout>(R.id.mr_can_return_qty).visibility = View.GONE
            }

            20 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setHeadContent("流转卡编号")
                findViewById<LinearLayout>(R.id.mr_can_return_qty).visibility = View.GONE
            }

            30 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setHeadContent("领料单行号")
                findViewById<LinearLayout>(R.id.mr_can_return_qty).visibility = View.GONE
            }

            40 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setHeadContent("领料单行号")
                findViewById<LinearLayout>(R.id.mr_can_return_qty).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The store is created before inflation and before observeStates, because the lazy view models
     * need it. Inflating with attachToRoot true puts the layout's views inside this LinearLayout,
     * so findViewById works from here on.
     */
    private fun initView(context: Context) {
        mViewModelStore = ViewModelStore()
        LayoutInflater.from(context)
            .inflate(R.layout.mr_edit_item_view_layout_v3, this, true)
        setupViews()
        applyContentStyle()
        observeStates()
    }

    /**
     * Runs during init while sourceType still holds its default of 10, so the assistant unit
     * starts editable; bindItem applies the real type later.
     */
    private fun setupViews() {
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQtyTitle("*本次退料入\n库数")
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).checkDoubleUnit()
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setTitleTextAlign(Gravity.RIGHT)
        findViewById<MRDetailItemView>(R.id.mr_history_can_return_qty).setTitleTextAlign(Gravity.RIGHT)
        findViewById<MRDetailItemView>(R.id.mr_stock_flowcard_no).setTitleTextAlign(Gravity.RIGHT)
        if (AppConfig.getSystemConfig().enableUnitSecond == 1) {
            findViewById<SaleOutDetailView>(R.id.mr_assistant_qty).visibility = View.VISIBLE
            findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).visibility = View.VISIBLE
            if (sourceType == 10 || sourceType == 20) {
                findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setEditEanble(true)
            } else {
                findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setEditEanble(false)
            }
        } else {
            findViewById<SaleOutDetailView>(R.id.mr_assistant_qty).visibility = View.GONE
            findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).visibility = View.GONE
        }
        findViewById<MRDetailItemView>(R.id.mr_barcode).setHeadContent("条码")
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit)
            .setWarehouseUnitCallback(object : ResultCallback<String> {
                override fun onCall(result: String) {
                    if (result.isNotEmpty()) {
                        val materialId = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getMaterialId() ?: ""
                        if (TextUtils.isEmpty(materialId)) {
                            (context as BaseActivity).showToast("请选择正确的物料编码")
                        } else {
                            commonVm.queryUnitInfo(materialId, result)
                            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).showPopWindow(
                                result,
                                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).warehouseUnitNameView,
                                2
                            )
                        }
                    } else {
                        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).hidePopWindow()
                    }
                }
            })
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit)
            .setBaseUnitSelectCallback(object : ResultCallback<PricingUnitInfoBean> {
                override fun onCall(result: PricingUnitInfoBean) {
                    commonVm.autoCreateDeleteAssistantUnit(
                        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).getMaterialId() ?: "",
                        result
                    )
                }
            })
    }

    /**
     * Each observer ignores null responses and statuses other than SUCCESS and ERROR; on ERROR it
     * shows the server message unless the code equals CUSTOMER_ERROR.
     */
    private fun observeStates() {
        commonVm.autoCreateAssistantUnitState
            .observe(this, Observer { response ->
                when (response?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        // Rebuilds the double-unit parameters from the created unit, using -1 for
                        // conversionMode when the reply has none.
                        val param = DoubleUnitResponseBean()
                        param.id = response.data?.id
                        param.unitId = response.data?.unitId
                        param.conversionRate = response.data?.conversionRate
                        param.conversionMode = response.data?.conversionMode ?: -1
                        param.unitName = response.data?.unitName
                        findViewById<DoubleUnitInputViewV4>(R.id.double_unit)
                            .setDoubleUnitParamV3(param, true)
                    }

                    NetState.Status.ERROR -> {
                        if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                            (context as BaseActivity).showToast(response.state.msg)
                        }
                    }

                    else -> {}
                }
            })
        commonVm.queryUnitState
            .observe(this, Observer { response ->
                when (response?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        findViewById<DoubleUnitInputViewV4>(R.id.double_unit)
                            .setPopWindowData(response.data, 2)
                    }

                    NetState.Status.ERROR -> {
                        if (response.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                            (context as BaseActivity).showToast(response.state.msg)
                        }
                    }

                    else -> {}
                }
            })
        viewModel.fuzzyUnitState
            .observe(this, Observer { response ->
                when (response?.state?.status) {
                    NetState.Status.SUCCESS -> {
                        // An empty result list is passed on as null, so the drop-down gets null
                        // both for no data and for an empty list.
                        if (response.data != null && response.data!!.isEmpty()){
                            setPopWindowData(null)
                        }else{
                            setPopWindowData(response.data)
                        }
                    }
                    NetState.Status.ERROR -> {
                        if (response.state.code!= ErrorCode.CUSTOMER_ERROR.errorCode){
                            (context as BaseActivity).showToast(response.state.msg)
                        }
                    }
                    else -> {}
                }
            })
    }


    /**
     * Does nothing until showSaleQueryPopWindow has built the drop-down.
     */
    private fun setPopWindowData(data: List<MRRecordBean>?) {
        saleQueryPopWindow?.updateData(data)
    }

    /**
     * Any quantity above maxReturnQty shows a toast and clears both the quantity and the assistant
     * quantity. For type 40 the shorter message is used when returnDetailToStockQty is not
     * above toReturnStockQty. Any null or parse failure, including an empty quantity, is caught
     * and skips the check.
     */
    private fun checkQtyLimit() {
        try {
            var errorMsg = "本次退料入库数不允许超过领料历史可退料数"
            if (sourceType == 40){
                if (record.returnDetailToStockQty <= BigDecimal(record.toReturnStockQty)){
                    errorMsg = "本次退料入库数不允许超过可退料数量"
                }
            }
            // maxReturnQty is ZERO until bindItem sets it, so before binding any positive quantity
            // is rejected. Example: with a maximum of 3, "3.5" triggers the toast and clears both
            // fields, while "3" passes.
            val current = BigDecimal(findViewById<DoubleUnitInputViewV4>(R.id.double_unit).qty)
            if (current > maxReturnQty) {
                ToastUtils.show(context,errorMsg)
                findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQty("")
                findViewById<SaleOutDetailView>(R.id.mr_assistant_qty).setContentMsg("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checking fills the full maxReturnQty and unchecking writes "0"; the listener gets the record
     * after the icon is updated.
     */
    private fun toggleChecked() {
        record.isChecked = !record.isChecked
        if (record.isChecked) {
            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQty(maxReturnQty.toString())
        } else {
            findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQty("0")
        }
        updateCheckStatusIcon()
        listener?.onEdited(record)
    }

    /**
     * Returns the store built in initView, which backs both lazy view models.
     */
    override fun getViewModelStore(): ViewModelStore = mViewModelStore



    /**
     * 领料单辅单位
     */
    private fun fillAssistantUnit(data: MRRecordBean?,isClean:Boolean) {
        // The clean path returns before touching the view, so the user's typed text stays while
        // the stored unit fields are emptied.
        if (isClean){
            record.unitCode = null
            record.unitName = null
            record.unitIdSecond = null
            return
        }
        // A null selection with isClean false clears the stored unit but still rewrites the view
        // below without new text.
        if (data == null) {
            record.unitCode = null
            record.unitName = null
            record.unitIdSecond = null
        } else {
            record.unitCode = data.unitCode
            record.unitName = data.unitName
            record.unitIdSecond = data.id
        }
        val view = findViewById<SaleOutDetailView>(R.id.mr_assistant_unit)
        // The watcher is removed while the "code,name" text is written, so the write does not
        // reach unitTextWatcher, which would clear the fields just set and start another search.
        view.removeTextWatcherListener(unitTextWatcher)
        data?.let { item ->
           view.setEditTextContent("${item.unitCode},${item.unitName}")
        }
        view.fillerContent()
        view.addTextWatcherListener(unitTextWatcher)
    }


    /**
     * The drop-down is built only once; its adapter labels items as "code,name" only while the
     * type is 8 and returns an empty label otherwise. The select callback, width and type are
     * applied again on every call. It is shown when ignoreFilter is set, the filter is null, or
     * the filter is non-empty, and is dismissed otherwise. Any exception is logged, not thrown.
     */
    fun showSaleQueryPopWindow(
        filter: CharSequence?,
        saleOutDetailView: LinearLayout,
        saleType: Int,
        ignoreFilter: Boolean
    ) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<MRRecordBean>(context) {
                    override fun getAdapter(): BaseQueryAdapter<MRRecordBean> =
                        object : BaseQueryAdapter<MRRecordBean>() {
                            override fun getText(value: MRRecordBean): String {
                                return if (saleQueryPopWindow?.saleType == 8) {
                                    "${value.unitCode},${value.unitName}"
                                } else {
                                    ""
                                }
                            }
                        }
                }
            }
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<MRRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(
                    popupWindow: popWindow,
                    bean: MRRecordBean?
                ) {
                    onSaleItemSelected(bean)
                }
            })
            // The width is read from the anchor now, not inside the posted block, so it reflects
            // the anchor's size at call time.
            saleQueryPopWindow?.width = saleOutDetailView.width
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.setSaleType(saleType)
            if (ignoreFilter || filter == null || filter.isNotEmpty()) {
                if (!(context as Activity).isFinishing) {
                    // Showing is posted to the anchor's queue, and the content view is tagged
                    // "pop_" plus the anchor's tag at that moment.
                    saleOutDetailView.post {
                        saleQueryPopWindow?.contentView?.tag = "pop_${saleOutDetailView.tag}"
                        saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                    }
                }
            } else {
                saleQueryPopWindow?.dismiss()
            }
        } catch (e: Exception) {
            ErrorReporter.ErrorLogger.logError("MRBaseActivity 下拉搜索异常："+e.message, null)
        }
    }

    /**
     * Only unit searches, type 8, are handled; a selection from a drop-down of any other type is
     * ignored.
     */
    fun onSaleItemSelected(data: MRRecordBean?) {
        if (saleQueryPopWindow?.saleType == 8) {
            fillAssistantUnit(data,false)
        }
    }


    /**
     * Backs the LiveData observers registered in observeStates.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching moves the lifecycle to CREATED only. Observers stay inactive until the window
        // becomes visible. A view attached again after a detach registers its observers anew.
        val reattached = lifecycleRegistry.currentState == Lifecycle.State.DESTROYED
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        if (reattached) observeStates()
    }

    /**
     * DESTROYED removes every observer before the store is cleared; onAttachedToWindow checks for
     * this state to register them again.
     */
    override fun onDetachedFromWindow() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
        super.onDetachedFromWindow()
    }

    /**
     * VISIBLE steps the lifecycle through STARTED to RESUMED, which makes the LiveData observers
     * active; GONE or INVISIBLE steps back to CREATED, pausing delivery.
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

    fun setOnEditListener(editListener: OnEditListener) {
        listener = editListener
    }

    /**
     * Returns false whenever the context is not a PDABaseLoadingActivity.
     */
    fun isScanKeyCodeEnabled(): Boolean {
        if (context is PDABaseLoadingActivity){
            return (context as PDABaseLoadingActivity).isScanKeyCode()
        }
        return false
    }

    /**
     * Has no effect unless the context is a PDABaseLoadingActivity.
     */
    fun resetScanState() {
        if (context is PDABaseLoadingActivity){
            (context as PDABaseLoadingActivity).reset()
        }
    }

    /**
     * Implemented by the owner of the row to learn when the check state changes.
     */
    interface OnEditListener {
        fun onEdited(data: MRRecordBean)
    }

    /**
     * Fills the bound record from the fields and returns that same instance: quantity and
     * assistant quantity are trimmed, and the unit data comes from the double-unit input.
     */
    fun getData(): MRRecordBean {
        record.remark = findViewById<SaleOutDetailView>(R.id.mr_remark).content
        record.qty = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).qty?.trim()?.toString()
        record.stockUnitConversionRate = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).rate
        record.stockUnitQty = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).warehouseQty
        record.secondQty = findViewById<SaleOutDetailView>(R.id.mr_assistant_qty).content?.trim()?.toString()
        record.newStockUnitId = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).baseUnit?.id
        record.assistantUnitName = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).unitName
        record.assistantUnitId = findViewById<DoubleUnitInputViewV4>(R.id.double_unit).doubleId
        record.mto = findViewById<SaleOutDetailView>(R.id.mr_mto).realEdittext
        return record
    }

    /**
     * sourceType is stored first because updateHeadTitles and fillDetailViews both switch on it.
     * fillDetailViews runs before bindListeners, so the first prefill, such as the "code,name"
     * assistant unit, does not reach the watchers and clear the fields it just set.
     */
    fun bindItem(sourceType: Int, item: MRRecordBean) {
        this.sourceType = sourceType
        this.record = item
        updateHeadTitles()
        if (AppConfig.getSystemConfig().enableUnitSecond == 1) {
            findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setEditEanble(sourceType == 10 || sourceType == 20)
        }
        fillDetailViews()
        bindListeners()

        try {
            // Type 40 uses the smaller of returnDetailToStockQty and toReturnStockQty; other types
            // use toReturnStockQty. Example: with 5 and 3 the maximum is 3, and with 2 and 3 it is
            // 2. A null or unparseable value ends in the catch, which leaves ZERO.
            if (this.sourceType == 40){
                if (record.returnDetailToStockQty > BigDecimal(record.toReturnStockQty)){
                    //最大可退数量
                    maxReturnQty = BigDecimal(record.toReturnStockQty)
                }else{
                    maxReturnQty = record.returnDetailToStockQty ?: BigDecimal.ZERO
                }
            }else{
                //最大可退数量
                maxReturnQty = BigDecimal(record.toReturnStockQty)
            }

        } catch (e: Exception) {
            maxReturnQty = BigDecimal.ZERO
            e.printStackTrace()
        }
    }
}
