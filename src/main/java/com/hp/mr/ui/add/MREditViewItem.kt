/*
 * Shows one record as an editable card and collects the user's return quantity, remark and
 * optional second unit back into that same record. Construction inflates the layout, styles it and
 * starts observing the view model's fuzzy unit results, and bind must then be called to set the
 * mode, fill the fields, attach the watchers and compute maxQty. Quantity edits are checked
 * against maxQty, and toggling the check mark fills in either maxQty or zero. Typing a unit runs a
 * fuzzy search whose results fill a drop-down popup. The view acts as its own lifecycle and view
 * model store owner, driven by window attach and visibility, so those results only arrive while it
 * is shown.
 */
package com.hp.mr.ui.add

import android.app.Activity
import android.content.Context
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
import com.hp.mr.R
import com.hp.mr.models.MRRecordBean
import com.hp.mr.vm.MRModelFactory
import com.hp.mr.vm.MRViewModel
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.MRDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils
import java.math.BigDecimal

/**
 * The view must be created with an Activity context, since the view model factory, the popup code
 * and the error toast all cast context to an Activity type.
 */
class MREditViewItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : LinearLayout(context, attrs, defStyle), ViewModelStoreOwner, LifecycleOwner {

    /**
     * Receives the bound record after each check toggle, so a parent can react to the selection.
     */
    interface OnEditListener {
        fun onEdit(record: MRRecordBean)
    }

    /**
     * Set in initView before observeFuzzyUnit first reads viewModel, which the lazy provider below
     * needs.
     */
    private lateinit var modelStore: ViewModelStore
    /**
     * Built on first access from this view's own store, so each item view gets its own MRViewModel
     * instance.
     */
    private val viewModel: MRViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, MRModelFactory(context as Activity)).get(MRViewModel::class.java)
    }

    override fun getViewModelStore() = modelStore
    override fun getLifecycle() = lifecycleRegistry

    /**
     * Starts in INITIALIZED, and onAttachedToWindow and onWindowVisibilityChanged move it through
     * the states that turn LiveData delivery on and off.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Replaced by the caller's object in bind, so later edits write straight into that caller's
     * instance.
     */
    private var record = MRRecordBean()

    // 10: work order, 20: flow card, 30 / 40: picking order line
    private var mode = 10
    /**
     * The upper bound for one entered quantity, set in bind, enforced by checkQty and used as the
     * fill value when toggleChecked checks the row.
     */
    private var maxQty = BigDecimal.ZERO
    /**
     * Built lazily by showSaleQueryPop and reused afterwards, and setPopWindowData only reaches a
     * popup that already exists.
     */
    var saleQueryPopWindow: QueryPopWindow<MRRecordBean>? = null
    private var onEditListener: OnEditListener? = null

    fun setOnEditListener(editListener: OnEditListener) {
        onEditListener = editListener
    }

    /**
     * Keeps the icon in step with record.isChecked, and every code path that changes that flag
     * calls it afterwards.
     */
    private fun updateCheckIcon() {
        if (record.isChecked) {
            findViewById<ImageView>(R.id.iv_check_status)
                .setImageResource(R.drawable.stock_selected)
        } else {
            findViewById<ImageView>(R.id.iv_check_status)
                .setImageResource(R.drawable.stock_normal)
        }
    }

    /**
     * Copies the bound record into the display fields. The order number comes from the field that
     * matches the mode, and only modes 30 and 40 show the second unit, as "code,name" or blank
     * when there is no code. The remark, the assistant quantity and the main quantity are reset to
     * blank, "0" and "0" on every bind.
     */
    private fun fillDetail() {
        when (mode) {
            10 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no)
                    .setContentMsg(record.workOrderBillNo)
            }

            20 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no)
                    .setContentMsg(record.flowCardNo)
            }

            40 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no)
                    .setContentMsg(record.pickingOrderBillNo)
                if (record.unitCodeSecond.isNullOrEmpty()) {
                    findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setContentMsg("")
                } else {
                    findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setContentMsg(record.unitCodeSecond + "," + record.unitNameSecond)
                }
            }

            30 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no)
                    .setContentMsg(record.pickingOrderBillNo)
                if (record.unitCodeSecond.isNullOrEmpty()) {
                    findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setContentMsg("")
                } else {
                    findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setContentMsg(record.unitCodeSecond + "," + record.unitNameSecond)
                }
            }


        }

        findViewById<MRDetailItemView>(R.id.mr_material_code)
            .setContentMsg(record.materialCode)
        findViewById<MRDetailItemView>(R.id.mr_material_name)
            .setContentMsg(record.materialName)
        findViewById<MRDetailItemView>(R.id.mr_material_spec)
            .setContentMsg(record.materialSpec)

        findViewById<SaleOutDetailView>(R.id.mr_remark).setContentMsg("")

        findViewById<MRDetailItemView>(R.id.mr_barcode)
            .setContentMsg(record.barcode)

        findViewById<MRDetailItemView>(R.id.mr_history_can_return_qty)
            .setContentMsg(record.toReturnStockQty?.toString())
        findViewById<MRDetailItemView>(R.id.mr_can_return_qty)
            .setContentMsg(record.returnDetailToStockQty?.toString())
        findViewById<MRDetailItemView>(R.id.mr_batch_no)
            .setContentMsg(record.batchNo)
        findViewById<MRDetailItemView>(R.id.mr_mto)
            .setContentMsg(record.mto)
        findViewById<MRDetailItemView>(R.id.mr_pre_batch_no)
            .setContentMsg(record.prepBatchNo)
        findViewById<MRDetailItemView>(R.id.mr_pre_no)
            .setContentMsg(record.prepNo)
        findViewById<MRDetailItemView>(R.id.mr_stock_flowcard_no)
            .setContentMsg(record.stockCardNo)
        findViewById<SaleOutDetailView>(R.id.mr_assistant_qty)
            .setContentMsg("0")

        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .setMaterialId(record.materialId)
        // The assistant unit settings are passed to the double-unit input, and a null conversion
        // rate becomes an empty string.
        val unitBean = DoubleUnitResponseBean().apply {
            id = record.assistantUnitId
            conversionMode = record.stockUnitConversionMode
            conversionRate = record.stockUnitConversionRate ?: ""
            unitName = record.assistantUnitName
            unitCode = record.assistantUnitCode
        }
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .setDoubleUnitParam(unitBean)
        // The qty write is wrapped in ignoreQtyFocus and notQtyFocus, the same pattern calcQty
        // uses.
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .ignoreQtyFocus()
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .setQty("0")
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .notQtyFocus()

    }

    /**
     * Derives the main quantity as the typed assistant quantity times record.netWeightOri, and
     * does nothing when that rate is null. Text that will not parse counts as 1, so with a rate of
     * 1.5, input "2" gives "3.0" and input "x" gives "1.5".
     */
    private fun calcQty(s: String) {
        val rate = record.netWeightOri ?: return
        val factor = try {
            BigDecimal(s)
        } catch (e: Exception) {
            BigDecimal.ONE
        }
        val out = factor.multiply(rate)
        val out2Str = out.toString()
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .ignoreQtyFocus()
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .setQtyWithoutFocus(out2Str)
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .notQtyFocus()
    }

    /**
     * Re-derives the main quantity from any non-empty assistant quantity text.
     */
    val assistantQtyWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(text: String) {
            if (text.isNotEmpty()) {
                calcQty(text)
            }
        }
    }

    /**
     * A positive quantity marks the row checked, but zero or a lower value never unchecks it.
     * Every non-empty value, even one that fails to parse, is then checked against maxQty.
     */
    val qtyWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(text: String) {
            if (text.isNotEmpty()) {
                try {
                    if (BigDecimal(text).compareTo(BigDecimal.ZERO) > 0) {
                        record.isChecked = true
                        updateCheckIcon()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                checkQty()
            }
        }
    }


    /**
     * Clears the quantity and the assistant quantity, with a toast, when the entered quantity is
     * above maxQty. An empty or non-numeric quantity throws inside the try and is ignored.
     */
    private fun checkQty() {
        try {
            // In mode 40, maxQty is the smaller of the two limits, and the message names whichever
            // limit applied. With a detail quantity of 5 and a history quantity of 8 the first
            // message is used, and with 10 and 8 the second.
            val warning = if ((mode == 40)
                && record.returnDetailToStockQty.compareTo(BigDecimal(record.toReturnStockQty)) <= 0
            ) {
                "本次退料入库数不允许超过可退料数量"
            } else {
                "本次退料入库数不允许超过领料历史可退料数"
            }
            if (BigDecimal(findViewById<DoubleUnitInputView>(R.id.double_unit).getQty()).compareTo(
                    maxQty
                ) > 0
            ) {
                ToastUtils.show(context, warning)
                findViewById<DoubleUnitInputView>(R.id.double_unit).setQty("")
                findViewById<SaleOutDetailView>(R.id.mr_assistant_qty).setContentMsg("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Flipping the flag fills in the full allowance (maxQty) when checking and "0" when
     * unchecking, then refreshes the icon and passes the record to the listener.
     */
    private fun toggleChecked() {
        record.isChecked = !record.isChecked
        if (record.isChecked) {
            findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(maxQty.toString())
        } else {
            findViewById<DoubleUnitInputView>(R.id.double_unit).setQty("0")
        }
        updateCheckIcon()
        onEditListener?.onEdit(record)
    }


    private fun dismissPop() {
        saleQueryPopWindow?.dismiss()
    }

    /**
     * Any edit of the unit text first drops the stored unit, so only a choice made in the popup
     * sets it again. Input ending in a newline or carriage return, or any input while scan mode is
     * on, is searched without a popup and then resets the scan state. Other non-empty text is
     * searched and shows the popup anchored to the unit field with sale type 8. Empty text only
     * closes the popup.
     */
    private val unitTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            updateUnit(null, true)
            if (content.isNotEmpty()) {
                if (content.contains("\n") or content.contains("\r") or isScanKeyCodeEnabled()) {
                    ScanKeyCodeUtils.traceScan()
                    viewModel.fuzzyUnit(content)
                    resetScanActivity()
                } else {
                    viewModel.fuzzyUnit(content)
                    showSaleQueryPop(
                        content,
                        findViewById(R.id.mr_assistant_unit),
                        8,
                        false
                    )
                }

            } else {
                dismissPop()
            }
        }
    }

    /**
     * Called from bind, so the watchers are attached once fields have been filled for a record.
     * Tapping the icon or anywhere on the root layout toggles the check.
     */
    private fun addListeners() {
        findViewById<SaleOutDetailView>(R.id.mr_assistant_qty)
            .addTextWatcherListener(assistantQtyWatcher)
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .addQtyTextWatcherListener(qtyWatcher)
        findViewById<SaleOutDetailView>(R.id.mr_assistant_unit)
            .addTextWatcherListener(unitTextWatcher)
        findViewById<ImageView>(R.id.iv_check_status).setOnClickListener {
            toggleChecked()
        }
        findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
            toggleChecked()
        }
    }

    private fun setFontStyles() {
        // set the input content style ,make the text to blue
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .setContentFontStyle("#2599f8", 16.0f, 1)
        findViewById<SaleOutDetailView>(R.id.mr_remark)
            .setContentFontStyle("#2599f8", 16.0f, 1)
        findViewById<SaleOutDetailView>(R.id.mr_assistant_qty)
            .setContentFontStyle("#2599f8", 16.0f, 1)
    }

    /**
     * Sets the order number header per mode and shows the current can-return row only in mode 40.
     * A mode outside 10 to 40 leaves both as they were.
     */
    private fun updateTitles() {
        when (mode) {
            10 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setHeadContent("工单编号")
                findViewById<MRDetailItemView>(R.id.mr_can_return_qty).visibility =
                    View.GONE
            }

            20 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setHeadContent("流转卡编号")
                findViewById<MRDetailItemView>(R.id.mr_can_return_qty).visibility =
                    View.GONE
            }

            30 ->{
                findViewById<MRDetailItemView>(R.id.mr_order_no).setHeadContent("领料单行号")
                findViewById<MRDetailItemView>(R.id.mr_can_return_qty).visibility =
                    View.GONE
            }
            40 -> {
                findViewById<MRDetailItemView>(R.id.mr_order_no).setHeadContent("领料单行号")
                findViewById<MRDetailItemView>(R.id.mr_can_return_qty).visibility =
                    View.VISIBLE

            }

        }
    }

    /**
     * Runs from the init block, which sits after every property declaration, so lifecycleRegistry
     * and the watchers already exist when observeFuzzyUnit registers against this owner.
     */
    private fun initView(context: Context) {
        modelStore = ViewModelStore()
        LayoutInflater.from(context)
            .inflate(R.layout.mr_edit_item_view_layout, this, true)
        setupUnitViews()
        setFontStyles()
        observeFuzzyUnit()
    }

    /**
     * The second-unit rows appear only when the system config flag is 1. At construction mode
     * still holds its default of 10, so bind sets the unit field's editability again once the real
     * mode is known.
     */
    private fun setupUnitViews() {
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .setQtyTitle("*本次退料入\n库数")
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .checkDoubleUnit()
        findViewById<DoubleUnitInputView>(R.id.double_unit)
            .setTitleTextAlign(5)
        findViewById<MRDetailItemView>(R.id.mr_history_can_return_qty)
            .setTitleTextAlign(5)
        findViewById<MRDetailItemView>(R.id.mr_stock_flowcard_no)
            .setTitleTextAlign(5)

        val config = AppConfig
        if (config.getSystemConfig().getEnableUnitSecond() == 1) {
            findViewById<SaleOutDetailView>(R.id.mr_assistant_qty).visibility = View.VISIBLE
            findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).visibility =
                View.VISIBLE
            if (mode == 10 || mode == 20) {
                findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setEditEanble(true)
            } else {
                findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setEditEanble(false)
            }
        } else {
            findViewById<SaleOutDetailView>(R.id.mr_assistant_qty).visibility = View.GONE
            findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).visibility = View.GONE
        }


        findViewById<MRDetailItemView>(R.id.mr_barcode)
            .setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        // Barcode use types 2 and 3 show the barcode row and type 1 hides it. Any other value
        // keeps the layout's own visibility.
        if (config.getSystemConfig().getBarcardUseType() == 3) {
            findViewById<MRDetailItemView>(R.id.mr_barcode).visibility = View.VISIBLE
        } else if (config.getSystemConfig().getBarcardUseType() == 2) {
            findViewById<MRDetailItemView>(R.id.mr_barcode).visibility = View.VISIBLE
        } else if (config.getSystemConfig().getBarcardUseType() == 1) {
            findViewById<MRDetailItemView>(R.id.mr_barcode).visibility = View.GONE
        }
    }

    /**
     * Error results are toasted unless their code equals the customer error code. A successful
     * result fills the popup, with an empty list sent as null. Any other status is ignored.
     */
    private fun observeFuzzyUnit() {
        viewModel.fuzzyUnitState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.ERROR -> {
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.getErrorCode()) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }

                NetState.Status.SUCCESS -> {
                    if (it.data?.size == 0) {
                        setPopWindowData(null)
                    } else {
                        setPopWindowData(it.data)
                    }
                }
            }
        })
    }

    private fun setPopWindowData(list: List<MRRecordBean>?) {
        saleQueryPopWindow?.updateData(list)
    }

    /**
     * With isClear set, only the record's unit fields are cleared and the view is left alone,
     * since the watcher calls this while its text is still changing. Otherwise the record takes
     * the chosen bean's code, name and id, or nulls for a null bean.
     */
    private fun updateUnit(bean: MRRecordBean?, isClear: Boolean) {
        if (isClear) {
            record.unitCode = null
            record.unitName = null
            record.unitIdSecond = null
            return
        }
        if (bean == null) {
            record.unitCode = null
            record.unitName = null
            record.unitIdSecond = null
        } else {
            record.unitCode = bean.unitCode
            record.unitName = bean.unitName
            record.unitIdSecond = bean.id
        }
        // The watcher is detached while the chosen "code,name" is written, so that text does not
        // start a new search and clear the unit just set, then it is attached again.
        findViewById<SaleOutDetailView>(R.id.mr_assistant_unit)
            .removeTextWatcherListener(unitTextWatcher)
        bean?.let {
            findViewById<SaleOutDetailView>(R.id.mr_assistant_unit)
                .setEditTextContent(it.unitCode + "," + it.unitName)
        }
        findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).fillerContent()
        findViewById<SaleOutDetailView>(R.id.mr_assistant_unit)
            .addTextWatcherListener(unitTextWatcher)
    }

    /**
     * Writes the remark, the quantities and the conversion rate from the inputs into the bound
     * record and returns that same instance, not a copy. Quantity strings are trimmed.
     */
    fun getData(): MRRecordBean {
        record.remark = findViewById<SaleOutDetailView>(R.id.mr_remark).getContent()
        record.qty = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty()?.trim()?.toString()
        record.stockUnitConversionRate = findViewById<DoubleUnitInputView>(R.id.double_unit).getRate()
        record.stockUnitQty = findViewById<DoubleUnitInputView>(R.id.double_unit).getWarehouseQty()
        record.secondQty = findViewById<SaleOutDetailView>(R.id.mr_assistant_qty)?.getContent()?.trim()?.toString()
        return record
    }

    /**
     * 输入框弹出展示
     */
    fun showSaleQueryPop(
        s: CharSequence?,
        saleOutDetailView: LinearLayout,
        saleType: Int,
        isShowAll: Boolean
    ) {
        // Errors here go to ErrorReporter instead of being thrown into the text watcher.
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<MRRecordBean>(context) {
                    override fun getAdapter(): BaseQueryAdapter<MRRecordBean> {
                        return object : BaseQueryAdapter<MRRecordBean>() {
                            override fun getText(item: MRRecordBean): String {
                                // List rows show "code,name" only while the popup's sale type is
                                // 8, and an empty string for any other type.
                                return if (saleQueryPopWindow!!.getSaleType() != 8) "" else item.unitCode + "," + item.unitName
                            }
                        }
                    }
                }
            }
            // The callback is set again on every call, so a selection always goes to
            // onSaleSelected, which acts only for sale type 8.
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<MRRecordBean>() {
                override fun <popWindow : BasePopWindow> onSelect(popupWindow: popWindow, bean: MRRecordBean?) {
                    onSaleSelected(bean)
                }
            })
            saleQueryPopWindow?.setWidth(saleOutDetailView.getWidth())
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.setSaleType(saleType)
            // Empty input with isShowAll false closes the popup instead of showing an empty list.
            if (!isShowAll && s != null && s.length == 0) {
                saleQueryPopWindow?.dismiss()
                return
            }
            // Showing is posted to the anchor's queue and skipped when the activity is finishing.
            // The content view is tagged "pop_" plus the anchor's tag.
            if (!(context as Activity).isFinishing) {
                saleOutDetailView.post {
                    val contentView = saleQueryPopWindow?.getContentView()
                    contentView?.setTag("pop_" + saleOutDetailView.getTag())
                    saleQueryPopWindow?.showAsDropDown(
                        saleOutDetailView,
                        0,
                        0,
                        Gravity.CENTER
                    )
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report("MRBaseActivity 下拉搜索异常：" + e.message, null)
        }
    }

    /**
     * 辅助单位搜索结果回调
     */
    fun onSaleSelected(bean: MRRecordBean?) {
        // Only sale type 8 is handled, and it stores and displays the selected unit. A null bean
        // clears the unit.
        when (saleQueryPopWindow?.getSaleType()) {
            8 -> updateUnit(bean, false)
        }
    }

    init {
        initView(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // CREATED alone keeps LiveData observers inactive. Fuzzy-unit results arrive only after
        // onWindowVisibilityChanged moves the registry to STARTED. A view attached again after a
        // detach registers the fuzzy-unit observer anew.
        val reattached = lifecycleRegistry.currentState == Lifecycle.State.DESTROYED
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        if (reattached) observeFuzzyUnit()
    }

    override fun onDetachedFromWindow() {
        // Going to DESTROYED removes the fuzzy-unit observer, and clearing the store clears the
        // cached viewModel. onAttachedToWindow registers the observer again on the next attach.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Becoming visible raises the registry to RESUMED through START then RESUME, which activates
     * the fuzzy-unit observer. Becoming hidden steps back through PAUSE then STOP to CREATED, so
     * results stop arriving until the view is visible again.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            View.VISIBLE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }

            View.GONE, View.INVISIBLE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
        }
    }

    /**
     * Scan mode can only be on inside a PDABaseLoadingActivity, and any other host gives false.
     */
    fun isScanKeyCodeEnabled(): Boolean {
        if (context is PDABaseLoadingActivity) {
            return (context as PDABaseLoadingActivity).isScanKeyCode()
        }
        return false
    }

    fun resetScanActivity() {
        if (context is PDABaseLoadingActivity) {
            (context as PDABaseLoadingActivity).reset()
        }
    }

    /**
     * Must be called before the user edits anything. It sets the mode and record, then refreshes
     * the titles, unit editability, fields and listeners, then computes maxQty.
     */
    fun bind(mode: Int, item: MRRecordBean) {
        this.mode = mode
        this.record = item
        updateTitles()
        if (AppConfig.getSystemConfig().getEnableUnitSecond() == 1) {
            findViewById<SaleOutDetailView>(R.id.mr_assistant_unit).setEditEanble(mode == 10 || mode == 20)
        }
        fillDetail()
        addListeners()
        try {
            // Mode 40 caps the quantity at the smaller of the two limits: a detail quantity of 5
            // with a history quantity of "8" gives 5, and 10 with "8" gives 8. Other modes use the
            // history quantity alone. A value that fails to parse leaves maxQty at zero, so
            // checkQty rejects any positive entry and a toggle fills in "0".
            if (this.mode == 40) {
                if (record.returnDetailToStockQty.compareTo(BigDecimal(record.toReturnStockQty)) > 0) {
                    maxQty = BigDecimal(record.toReturnStockQty)
                } else {
                    maxQty = record.returnDetailToStockQty ?: BigDecimal.ZERO
                }
            } else {
                maxQty = BigDecimal(record.toReturnStockQty)
            }
        } catch (e: Exception) {
            maxQty = BigDecimal.ZERO
            e.printStackTrace()
        }
    }
}
