/*
 * Builds a filter panel for order and stock queries with seven inputs: storage location, material,
 * barcode and four kinds of order number. Each input accepts typed text or scanner input. Typed
 * text starts a fuzzy lookup in PSBFilterViewModel and opens one shared drop-down, whose type code
 * decides how rows are labelled and which filter fields a pick fills. Scanned text, marked by a
 * line break or the host activity's scan flag, starts an exact lookup whose first result fills the
 * filter. Replies come back as LiveData observed in inject(), and every write lands in the one
 * filterData bean that the query button passes to the result callback. The view is its own
 * lifecycle and view-model owner, so observers receive replies only while its window is visible
 * and are dropped on detach.
 */
package com.ph.commonlib.widgets.stock

import android.app.Activity
import android.content.Context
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
import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.commonlib.R
import com.ph.commonlib.base.PDABaseLoadingActivity
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.BasePopWindow
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.inter.ObjectCallBack
import com.ph.commonlib.widgets.inter.PopCallBackIml
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import com.ph.commonlib.widgets.stock.vm.PSBFilterViewModel
import com.ph.commonlib.widgets.stock.vm.PSBModelFactory
import net.http.client.core.api.error.ErrorCode
import toast.ToastUtils
import kotlin.LazyThreadSafetyMode
import com.ph.commonlib.widgets.querypop.BaseQueryAdapter

/**
 * Drop-down type codes for the four order fields. The watchers pass the same numbers as bare
 * literals (5, 6, 7, 8), and handleSelectItemMethod switches on literals, so a new value here must
 * also be changed there. Codes 2, 3 and 4 come from the constants in PSBFilterView.kt.
 */
const val WORK_ORDER = 5
const val FLOW_CARD_ORDER = 6
const val PICKING_ORDER = 7
const val MR_ORDER = 8

/**
 * @desc 订单明细筛选
 */
class OrderBarCodeMaterialFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr), ViewModelStoreOwner, LifecycleOwner {

    /**
     * Created on first use, which happens inside inject(). ViewModelProvider reads the store
     * through getViewModelStore, so mViewModelStore must already be set by then. The cast needs
     * the view's context to be an Activity, or it throws ClassCastException. NONE skips locking,
     * so first access must stay on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, PSBModelFactory(context as Activity)).get(PSBFilterViewModel::class.java)
    }

    /**
     * Runs once from the init block, and its steps must stay in this order. The store is created
     * before inject() first touches the lazy viewModel. The layout is inflated before initListener
     * and the header call look up child views by id.
     */
    private fun initView(context: Context) {
        mViewModelStore = ViewModelStore()
        LayoutInflater.from(context).inflate(R.layout.lib_base_order_bar_code_material_filter_layout, this, true)
        initListener()

        inject()

        // The barcode field's header comes from BusinessUtils here; setBarCodeHead can replace it
        // later.
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())

    }

    /**
     * Each watcher is kept in a field so that the fill and scan methods can detach and reattach
     * the very same instance.
     */
    private fun initListener() {
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd)?.addTextWatcherListener(productCodeWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_mr_sd).addTextWatcherListener(mrOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).addTextWatcherListener(workOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).addTextWatcherListener(flowCardTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).addTextWatcherListener(pickingOrderTextWatcher)
        findViewById<Button>(R.id.btn_query).setOnClickListener(object : View.OnClickListener {
            // Time of this button's last accepted click. Each button keeps its own, so a query
            // click never blocks a clear click.
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                // 1秒内的重复点击不处理
                val now = System.currentTimeMillis()
                // Accepts a click only more than 1000 ms after the last accepted one. Clicks at
                // 5000 and 5800 ms are 800 apart, so the second is dropped; a click at 6100 ms is
                // 1100 after the first and runs. Dropped clicks do not move lastClickTime.
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now
                    // Passes the live filterData object itself, so later edits made in this view
                    // also change what the callback received.
                    mResultCallBack?.onResult(filterData)
                }
            }
        })
        findViewById<Button>(R.id.btn_clear_condition).setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                // 1秒内的重复点击不处理
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now
                    // Swaps in a new empty bean instead of nulling fields, so a bean earlier given
                    // to setDefaultData or to the callback keeps its values. The callback is not
                    // called here; the caller sees the empty filter only on the next query click.
                    filterData = BaseSaleRecordBean()
                    findViewById<SaleOutDetailView>(R.id.sout_location_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sout_mr_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).clear()
                }
            }
        })
    }

    /**
     * The one filter state shared by every field. Watchers null the id they depend on when the
     * user types, scans and drop-down picks fill it, and the query button reports it. The four
     * order fields all write the same id and billNo, so only the order chosen last survives.
     */
    private var filterData = BaseSaleRecordBean()

    //流转卡号监听
    private val flowCardTextWatcher = object : SearchBaseTextWatcher() {
        // Pattern shared by all seven watchers. A line break in the text, or the activity's scan
        // flag, marks scanner input: if the trimmed text is non-empty, an exact lookup starts and
        // the scan flag is then cleared. Anything else counts as typing, which drops the
        // previously chosen id and opens a fuzzy drop-down, or closes it when the text is empty.
        override fun afterTextNoChanged(content: String) {
            // `or` is the non-short-circuit boolean operator, so isScanKeyCode() runs even when a
            // line break is already found. Scanner input that is only whitespace does nothing, and
            // the scan flag is not reset either.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    requestFlowCardScan()
                    resetCanKey()
                }
            } else {
                // filterData.id is shared by all four order fields. Typing here therefore also
                // drops an order chosen in another order field.
                filterData.id = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyFlowcardOrder(content)
                    // 6 is FLOW_CARD_ORDER, so the adapter labels each row with its cardNo.
                    showPopWindow(content, findViewById(R.id.sout_flow_card_sd), 6)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Writes the chosen order's billNo into the work order field. The watcher is detached around
     * the write; otherwise the new text would count as typing, null filterData.id and start
     * another fuzzy search. With no id, the field text is left as it is.
     */
    private fun workOrderFill() {
        findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).removeTextWatcherListener(workOrderTextWatcher)
        if (!this.filterData.id.isNullOrEmpty()) {
            findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).setEditTextContent(filterData.billNo)
        }
        findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).fillerContent()
        findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).addTextWatcherListener(workOrderTextWatcher)
    }

    /**
     * Same detach, write, reattach as workOrderFill, except that fillerContent runs only when an
     * order is chosen.
     */
    private fun mrOrderFill() {
        findViewById<SaleOutDetailView>(R.id.sout_mr_sd)?.removeTextWatcherListener(mrOrderTextWatcher)
        if (!this.filterData.id.isNullOrEmpty()) {
            findViewById<SaleOutDetailView>(R.id.sout_mr_sd).setEditTextContent(filterData.billNo)
            findViewById<SaleOutDetailView>(R.id.sout_mr_sd)?.fillerContent()
        }
        findViewById<SaleOutDetailView>(R.id.sout_mr_sd)?.addTextWatcherListener(mrOrderTextWatcher)
    }

    /**
     * Same steps as mrOrderFill, for the picking order field.
     */
    private fun pickingOrderFill() {
        findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd)?.removeTextWatcherListener(pickingOrderTextWatcher)
        if (!this.filterData.id.isNullOrEmpty()) {
            findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).setEditTextContent(filterData.billNo)
            findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd)?.fillerContent()
        }
        findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd)?.addTextWatcherListener(pickingOrderTextWatcher)
    }

    /**
     * Here billNo holds the card number, because both the pick path and the scan observer copy
     * cardNo into it.
     */
    private fun flowCardOrderFill() {
        findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).removeTextWatcherListener(flowCardTextWatcher)
        if (!this.filterData.id.isNullOrEmpty()) {
            findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).setEditTextContent(filterData.billNo)
        }
        findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).fillerContent()
        findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).addTextWatcherListener(flowCardTextWatcher)
    }

    private fun productCodeFill() {
        findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd)?.removeTextWatcherListener(productCodeWatcher)
        // Guarded by the name only. The text is materialCode, a comma, then materialName; code M01
        // with name Bolt shows "M01,Bolt".
        if (!this.filterData.materialName.isNullOrEmpty()) {
            findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).setEditTextContent(filterData.materialCode + "," + filterData.materialName)
            findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd)?.fillerContent()
        }
        findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd)?.addTextWatcherListener(productCodeWatcher)
    }

    //stock_account barcode  查询
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // A barcode needs no lookup on scan. The trimmed text becomes filterData.barcode
            // directly and is written back through barcodeFill.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    filterData.barcode = content.trim()
                    barcodeFill()
                    resetCanKey()
                }
            } else {
                filterData.barcode = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStockAccountBarcode(content)
                    // 2 is BAR_CODE; each row shows its barcode, or nothing when the barcode is
                    // null.
                    showPopWindow(content, findViewById(R.id.sout_bar_code_sd), 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    private val productCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    // Set before the lookup so that the fuzzyMaterialState observer treats the
                    // reply as a scan and takes its first row, rather than feeding the drop-down.
                    isCurrentScan = true
                    requestProductScan()
                    resetCanKey()
                }
            } else {
                isCurrentScan = false
                // Only materialId is dropped. materialName and materialCode keep their old values
                // until a new pick or scan.
                filterData.materialId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    showPopWindow(content, findViewById(R.id.sout_product_coding_sd), 4)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Shows the location as R.string.lib_ll_place formatted with code and name, guarded by the
     * code only. Detaching the watcher keeps this write from nulling storageLocationId and
     * starting a fuzzy search.
     */
    fun locationFill() {
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).removeTextWatcherListener(locationTextWatcher)
        if (!filterData.storageLocationCode.isNullOrEmpty()) {
            val placeStr = context.getString(R.string.lib_ll_place, filterData.storageLocationCode, filterData.storageLocationName)
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).setEditTextContent(placeStr)
        }
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).fillerContent()
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    /**
     * Adopts the caller's bean itself, not a copy, so later edits in this view change that object.
     * Every field is then redrawn from it. All four order fields show the same billNo when an id
     * is set, whether or not they are visible.
     */
    fun setDefaultData(fillData: BaseSaleRecordBean) {
        filterData = fillData
        productCodeFill()
        locationFill()
        barcodeFill()
        mrOrderFill()
        pickingOrderFill()
        flowCardOrderFill()
        workOrderFill()
    }

    /**
     * 单选选中
     */
    fun handleSelectItemMethod(bean: BaseSaleRecordBean?) {
        // Uses the drop-down's current saleType, set by the last showPopWindow call, so the pick
        // goes to the field that opened the list. With no pop window yet, nothing happens. A null
        // bean nulls the fields, but their text stays as typed, because each fill method writes
        // only non-empty values.
        when (saleQueryPopWindow?.saleType) {
            //仓位信息
            3 -> {
                filterData.storageLocationId = bean?.id
                filterData.storageLocationCode = bean?.storageLocationCode
                filterData.storageLocationName = bean?.storageLocationName
                locationFill()
            }
            //物料
            4 -> {
                filterData.materialName = bean?.materialName
                filterData.materialCode = bean?.materialCode
                filterData.materialId = bean?.id
                productCodeFill()
            }
            //条形码
            2 -> {
                filterData.barcode = bean?.barcode
                barcodeFill()
            }
            // 8 (MR_ORDER) also copies rowNo; the other order types leave rowNo as it was.
            8 -> {
                filterData.id = bean?.id
                filterData.billNo = bean?.billNo
                filterData.rowNo = bean?.rowNo
                mrOrderFill()
            }
            5 -> {
                filterData.id = bean?.id
                filterData.billNo = bean?.billNo
                workOrderFill()
            }
            7 -> {
                filterData.id = bean?.id
                filterData.billNo = bean?.billNo
                pickingOrderFill()
            }
            6 -> {
                filterData.id = bean?.id
                // A flow card carries its number in cardNo, which is stored in billNo so that
                // flowCardOrderFill can show it.
                filterData.billNo = bean?.cardNo
                flowCardOrderFill()
            }
        }
    }

    /**
     * Same detach, write, reattach as the other fill methods, so writing the barcode does not null
     * filterData.barcode through the watcher.
     */
    fun barcodeFill() {
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        if (!this.filterData.barcode.isNullOrEmpty()) {
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent(filterData.barcode)
        }
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).fillerContent()
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * One drop-down reused for all seven fields; its saleType records which field it currently
     * serves.
     */
    private var saleQueryPopWindow: QueryPopWindow<BaseSaleRecordBean>? = null
    private var mResultCallBack: ObjectCallBack<BaseSaleRecordBean>? = null
    fun setResultCallBack(callBack: ObjectCallBack<BaseSaleRecordBean>) {
        mResultCallBack = callBack
    }

    /**
     * Creates the drop-down once, then on each call rebinds it to the given field: width, keyboard
     * mode and type code. Empty text closes it. Otherwise it is shown under the field unless the
     * activity is finishing. Its rows arrive later through setPopWindowData, when the lookup
     * answers.
     */
    fun showPopWindow(content: CharSequence?, saleOutDetailView: LinearLayout, saleType: Int) {
        try {
            if (saleQueryPopWindow == null) {
                saleQueryPopWindow = object : QueryPopWindow<BaseSaleRecordBean>(context) {
                override fun getAdapter(): BaseQueryAdapter<BaseSaleRecordBean> {
                    return object : BaseQueryAdapter<BaseSaleRecordBean>() {
                        // Row text depends on the field the pop window is currently searching
                        override fun getText(item: BaseSaleRecordBean): String {
                            // Read at draw time rather than fixed at creation, because the same
                            // window serves every field. The !! holds because this adapter exists
                            // only inside that window. For example, with saleType 3 a row shows
                            // lib_ll_place filled with its location code and name.
                            return when (saleQueryPopWindow!!.saleType) {
                                BAR_CODE -> {
                                    item.barcode?:""
                                }
                                STORE_HOUSE -> {
                                    mContext.getString(R.string.lib_ll_place,item.storageLocationCode,item.storageLocationName)
                                }
                                PRODUCT_CODE -> {
                                    mContext.getString(R.string.lib_ll_place,item.materialCode,item.materialName)
                                }
                                WORK_ORDER -> {
                                    item.billNo
                                }
                                FLOW_CARD_ORDER -> {
                                    item.cardNo
                                }
                                PICKING_ORDER -> {
                                    item.billNo
                                }
                                MR_ORDER -> {
                                    item.billNo
                                }
                                else -> {""}
                            }

                        }
                    }
                }
                }
            }
            //定义回调事件
            saleQueryPopWindow?.setPopCallBack(object : PopCallBackIml<BaseSaleRecordBean>() {
                // The callback is set again on every call, replacing the previous one. It routes
                // each pick to handleSelectItemMethod.
                override fun <P : BasePopWindow> onSelect(popupWindow: P, bean: BaseSaleRecordBean?) {
                    handleSelectItemMethod(bean)
                }
            })
            // Takes the field's width as measured now; a field not yet laid out gives 0.
            saleQueryPopWindow?.width = saleOutDetailView.width
            // INPUT_METHOD_NEEDED keeps the keyboard usable while the list is open, so the user
            // can go on typing.
            saleQueryPopWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            saleQueryPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            saleQueryPopWindow?.saleType = saleType
            // Null content does not count as empty and goes on to show the window.
            if (content?.isEmpty() == true) {
                saleQueryPopWindow?.dismiss()
                return
            }
            // The cast requires an Activity context. A finishing activity gets no window.
            if (!(context as Activity).isFinishing) {
                // Posting puts the show step on the field's message queue, to run after the
                // current work.
                saleOutDetailView.post {
                    // The content view is tagged "pop_" plus the field's tag; a field tagged loc
                    // gives pop_loc.
                    saleQueryPopWindow?.getContentView()?.setTag("pop_" + saleOutDetailView.tag)
                    saleQueryPopWindow?.showAsDropDown(saleOutDetailView, 0, 0, Gravity.CENTER)
                }
            }
        } catch (e: Exception) {
            // A failure while building or showing the drop-down is logged and not rethrown, so
            // typing carries on without a list.
            ErrorReporter.logError("SaleOutBaseActivity 下拉搜索异常：${e.message}", null)
        }
    }

    /**
     * Shows exactly one of the four order fields: 10 work order, 20 flow card, 30 picking order,
     * 40 MR order. Any other value is stored but leaves visibility unchanged. The location,
     * material and barcode fields are never touched here.
     */
    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
        when (sourceType) {
            10 -> {
                findViewById<SaleOutDetailView>(R.id.sout_mr_sd).visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).visibility = View.GONE
            }
            20 -> {
                findViewById<SaleOutDetailView>(R.id.sout_mr_sd).visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).visibility = View.GONE
            }
            30 -> {
                findViewById<SaleOutDetailView>(R.id.sout_mr_sd).visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).visibility = View.VISIBLE
            }
            40 -> {
                findViewById<SaleOutDetailView>(R.id.sout_mr_sd).visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).visibility = View.GONE
            }
        }
    }

    private var sourceType: Int = 0

    /**
     * True while a scanned material lookup is pending. In the fuzzyMaterialState observer it
     * decides whether the reply feeds the drop-down or fills the field.
     */
    private var isCurrentScan = false

    fun hideBarCodeView() {
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).visibility = View.GONE
    }

    fun hideMaterialView() {
        findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).visibility = View.GONE
    }

    fun hidePopWindow() {
        saleQueryPopWindow?.dismiss()
    }

    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Scanned location text goes to the exact account lookup. Typed text drops
            // storageLocationId and searches fuzzily with type 3 (STORE_HOUSE).
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    requestLocationScan()
                    resetCanKey()
                }
            } else {
                filterData.storageLocationId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(content, findViewById(R.id.sout_location_sd), 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    //退料单监听
    private val mrOrderTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    requestMROrderScan()
                    resetCanKey()
                }
            } else {
                // Like the other order watchers, this nulls the shared order id.
                filterData.id = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMROrder(content)
                    showPopWindow(content, findViewById(R.id.sout_mr_sd), 8)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    //工单号监听
    private val workOrderTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    requestWorkOrderScan()
                    resetCanKey()
                }
            } else {
                // Typing a work order nulls the shared order id and searches with type 5.
                filterData.id = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyWorkOrder(content)
                    showPopWindow(content, findViewById(R.id.sout_work_order_sd), 5)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    //领料单监听
    private val pickingOrderTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                if (content.trim().isNotEmpty()) {
                    requestPickingOrderScan()
                    resetCanKey()
                }
            } else {
                // Typing a picking order nulls the shared order id and searches with type 7.
                filterData.id = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyPickingOrder(content)
                    showPopWindow(content, findViewById(R.id.sout_picking_order_sd), 7)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Detaches the watcher around fillerContent and the text read, so any change these make is not
     * treated as typing, then reattaches it before the lookup. Empty text shows a toast and
     * returns focus to the field. Otherwise the reply to scanWorkOrderScan arrives in the
     * scanWorkOrderState observer.
     */
    private fun requestWorkOrderScan() {
        findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).removeTextWatcherListener(workOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).fillerContent()
        val workOrderScanStr = findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).getEditText()
        findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).addTextWatcherListener(workOrderTextWatcher)
        if (workOrderScanStr.isNullOrEmpty()) {
            ToastUtils.show(context, "请输入工单号")
            findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).requestEditFocus()
        } else {
            viewModel.scanWorkOrderScan(workOrderScanStr)
        }
    }

    /**
     * Same steps as requestWorkOrderScan; the reply arrives in flowcardOrderStateScan.
     */
    private fun requestFlowCardScan() {
        findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).removeTextWatcherListener(flowCardTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).fillerContent()
        val flowCardScanStr = findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).getEditText()
        findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).addTextWatcherListener(flowCardTextWatcher)
        if (flowCardScanStr.isNullOrEmpty()) {
            ToastUtils.show(context, "请输入流转卡号")
            findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).requestEditFocus()
        } else {
            viewModel.flowcardOrderScan(flowCardScanStr)
        }
    }

    /**
     * Same steps as requestWorkOrderScan; the reply arrives in scanGetAccountState.
     */
    private fun requestLocationScan() {
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).removeTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).fillerContent()
        val locationCode = findViewById<SaleOutDetailView>(R.id.sout_location_sd).getEditText()
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
        if (locationCode.isNullOrEmpty()) {
            ToastUtils.show(context, "请输入库位")
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).requestEditFocus()
        } else {
            // Keeps only the text before the first comma, so "A01,Rack 3" is looked up as "A01";
            // text without a comma is sent whole.
            viewModel.scanGetAccount(if (locationCode.contains(",")) locationCode.split(",")[0] else locationCode)
        }
    }

    /**
     * Same steps as requestWorkOrderScan; the reply arrives in mrOrderState.
     */
    private fun requestMROrderScan() {
        findViewById<SaleOutDetailView>(R.id.sout_mr_sd).removeTextWatcherListener(mrOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_mr_sd).fillerContent()
        val mrOrderScanStr = findViewById<SaleOutDetailView>(R.id.sout_mr_sd).getEditText()
        findViewById<SaleOutDetailView>(R.id.sout_mr_sd).addTextWatcherListener(mrOrderTextWatcher)
        if (mrOrderScanStr.isNullOrEmpty()) {
            ToastUtils.show(context, "请输入退料单号")
            findViewById<SaleOutDetailView>(R.id.sout_mr_sd).requestEditFocus()
        } else {
            viewModel.mrOrderScan(mrOrderScanStr)
        }
    }

    /**
     * Same steps as requestWorkOrderScan; the reply arrives in pickingOrderState.
     */
    private fun requestPickingOrderScan() {
        findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).removeTextWatcherListener(pickingOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).fillerContent()
        val pickingOrderScanStr = findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).getEditText()
        findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).addTextWatcherListener(pickingOrderTextWatcher)
        if (pickingOrderScanStr.isNullOrEmpty()) {
            ToastUtils.show(context, "请输入领料单号")
            findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).requestEditFocus()
        } else {
            viewModel.pickingOrderScan(pickingOrderScanStr)
        }
    }

    /**
     * Unlike the order scans, there is no empty check, and the exact lookup reuses fuzzyMaterial.
     * isCurrentScan, set by the watcher, makes the observer take the first row.
     */
    private fun requestProductScan() {
        findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).removeTextWatcherListener(productCodeWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).fillerContent()
        val productScanStr = findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).getEditText()
        findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).addTextWatcherListener(productCodeWatcher)
        viewModel.fuzzyMaterial(productScanStr)
    }

    fun setMaterialHead(headName: String) {
        findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).setHeadContent(headName)
    }

    fun setBarCodeHead(headName: String) {
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setHeadContent(headName)
    }

    /**
     * Registers one observer per lookup and is called once, from initView. Fuzzy replies only
     * refill the drop-down, while scan replies write filterData and the field. Errors whose code
     * is CUSTOMER_ERROR are not shown. All others are toasted through the host BaseActivity, which
     * the cast requires.
     */
    fun inject() {
        viewModel.fuzzyStorageLocationState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.fuzzyStockAccountBarcodeState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.fuzzyMaterialState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    // A scan reply, or any reply that arrives before a drop-down exists, is
                    // handled as an exact match. Typed searches create the window right after the
                    // lookup call, so they normally take the first branch.
                    if (this.saleQueryPopWindow != null && !this.isCurrentScan) {
                        setPopWindowData(it.data)
                    } else {
                        // No match clears the material and tells the user. A null list is not
                        // empty and takes the else branch, which leaves all three material fields
                        // null.
                        if (it.data?.isEmpty() == true) {
                            filterData.materialId = null
                            filterData.materialName = null
                            filterData.materialCode = null
                            findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).clear()
                            ToastUtils.show(context, "无匹配数据")
                        } else {
                            // Only the first row is used, even when several rows match.
                            val materialResult = it.data?.get(0)
                            filterData.materialId = materialResult?.id
                            filterData.materialName = materialResult?.materialName
                            filterData.materialCode = materialResult?.materialCode
                            productCodeFill()
                            findViewById<SaleOutDetailView>(R.id.sout_product_coding_sd).clearEditFocus()
                        }
                    }
                }
                NetState.Status.ERROR -> {
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.scanGetAccountState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    // The scan flag is reset here on success; the error branch leaves it as it is.
                    resetCanKey()
                    filterData.storageLocationName = it.data?.storageLocationName
                    filterData.storageLocationId = it.data?.id
                    filterData.storageLocationCode = it.data?.storageLocationCode
                    locationFill()
                    findViewById<SaleOutDetailView>(R.id.sout_location_sd).clearEditFocus()
                }
                NetState.Status.ERROR -> {
                    // A failed location scan wipes both the field text and all three location
                    // fields.
                    findViewById<SaleOutDetailView>(R.id.sout_location_sd).clear()
                    filterData.storageLocationName = null
                    filterData.storageLocationId = null
                    filterData.storageLocationCode = null
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.fuzzyWorkOrderState.observe(this, {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.fuzzyFlowcardOrderState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.fuzzyPickingOrderState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.fuzzyMROrderState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    setPopWindowData(it.data)
                }
                NetState.Status.ERROR -> {
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.scanWorkOrderState.observe(this, {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    // A null list resets the scan flag but changes nothing else.
                    resetCanKey()
                    val dataList = it.data
                    if (dataList != null) {
                        if (dataList.isNotEmpty()) {
                            filterData.id = dataList[0].id
                            filterData.billNo = dataList[0].billNo
                            findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).clearEditFocus()
                            workOrderFill()
                        } else {
                            findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).clear()
                            ToastUtils.show(context, "无匹配数据")
                        }
                    }
                }
                // An error clears the field along with the shared id and billNo, which also drops
                // an order chosen in another order field.
                NetState.Status.ERROR -> {
                    findViewById<SaleOutDetailView>(R.id.sout_work_order_sd).clear()
                    filterData.id = null
                    filterData.billNo = null
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.flowcardOrderStateScan.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    resetCanKey()
                    val dataList = it.data
                    if (dataList != null) {
                        if (dataList.isNotEmpty()) {
                            filterData.id = dataList[0].id
                            // cardNo goes into billNo, matching the drop-down pick path.
                            filterData.billNo = dataList[0].cardNo
                            findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).clearEditFocus()
                            flowCardOrderFill()
                        } else {
                            findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).clear()
                            ToastUtils.show(context, "无匹配数据")
                        }
                    }
                }
                NetState.Status.ERROR -> {
                    findViewById<SaleOutDetailView>(R.id.sout_flow_card_sd).clear()
                    filterData.id = null
                    filterData.billNo = null
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.pickingOrderState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    resetCanKey()
                    val dataList = it.data
                    if (dataList != null) {
                        if (dataList.isNotEmpty()) {
                            filterData.id = dataList[0].id
                            filterData.billNo = dataList[0].billNo
                            findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).clearEditFocus()
                            pickingOrderFill()
                        } else {
                            findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).clear()
                            ToastUtils.show(context, "无匹配数据")
                        }
                    }
                }
                NetState.Status.ERROR -> {
                    findViewById<SaleOutDetailView>(R.id.sout_picking_order_sd).clear()
                    filterData.id = null
                    filterData.billNo = null
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })
        viewModel.mrOrderState.observe(this, Observer {
            when (it?.state?.status) {
                NetState.Status.SUCCESS -> {
                    resetCanKey()
                    val dataList = it.data
                    if (dataList != null) {
                        if (dataList.isNotEmpty()) {
                            filterData.id = dataList[0].id
                            filterData.billNo = dataList[0].billNo
                            // MR orders also take rowNo from the first row, and lose it on error.
                            filterData.rowNo = dataList[0].rowNo
                            findViewById<SaleOutDetailView>(R.id.sout_mr_sd).clearEditFocus()
                            mrOrderFill()
                        } else {
                            findViewById<SaleOutDetailView>(R.id.sout_mr_sd).clear()
                            ToastUtils.show(context, "无匹配数据")
                        }
                    }
                }
                NetState.Status.ERROR -> {
                    findViewById<SaleOutDetailView>(R.id.sout_mr_sd).clear()
                    filterData.id = null
                    filterData.billNo = null
                    filterData.rowNo = null
                    if (it.state.code != ErrorCode.CUSTOMER_ERROR.errorCode) {
                        (context as BaseActivity).showToast(it.state.msg)
                    }
                }
                else -> {}
            }
        })

    }

    /**
     * Clears the host activity's scan flag; does nothing for any other host.
     */
    fun resetCanKey() {
        if (context is PDABaseLoadingActivity) {
            (context as PDABaseLoadingActivity).reset()
        }
    }


    /**
     * Reports the scan flag of a PDABaseLoadingActivity host. Any other host always gives false,
     * so only line breaks mark scanner input there.
     */
    fun isScanKeyCode(): Boolean {
        return if (context is PDABaseLoadingActivity) {
            (context as PDABaseLoadingActivity).isScanKeyCode()
        } else {
            false
        }
    }

    /**
     * Fills the shared drop-down with a lookup's rows; does nothing before the window exists.
     */
    fun setPopWindowData(list: List<BaseSaleRecordBean>?) {
        saleQueryPopWindow?.updateData(list)
    }

    /**
     * Set in initView, and it must be set before viewModel is first used.
     */
    private lateinit var mViewModelStore: ViewModelStore

    /**
     * 获取ViewModelStore对象
     */
    override fun getViewModelStore(): ViewModelStore {
        return mViewModelStore
    }

    /**
     * Declared above the init block so that it exists when inject() registers observers with this
     * view as their owner.
     */
    private val mRegistry = LifecycleRegistry(this)

    /**
     * Kotlin runs property initializers and init blocks in source order. This block must stay
     * below the watcher fields, filterData and mRegistry, because initView reads them and above
     * this point they would still be null.
     */
    init {
        initView(context)
    }

    override fun getLifecycle(): Lifecycle {
        return mRegistry
    }

    /**
     * Attaching calls this before reporting window visibility, so the registry is already CREATED
     * when the later ON_START arrives.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * LiveData delivers only to observers in STARTED or RESUMED, so lookup replies reach this view
     * only while its window is visible. A reply that arrives while hidden is held, and the latest
     * value is delivered when the window shows again. Events go in order: START before RESUME,
     * PAUSE before STOP.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }

    }

    /**
     * DESTROYED makes LiveData drop every observer from inject(), and clearing the store clears
     * the view model. Both happen before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        mRegistry.currentState = Lifecycle.State.DESTROYED
        //清除内部维护的ViewModelStore
        viewModelStore.clear()
        super.onDetachedFromWindow()
    }

}
