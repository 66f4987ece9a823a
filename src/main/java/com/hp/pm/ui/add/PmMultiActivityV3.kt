/*
 * Runs a production material picking screen. The user chooses a source type (manual source number,
 * work order, flow card or picking order), enters or scans the source document, fills one or more
 * PmEditItemViewV3 detail rows from stock selection or a BOM reference, and submits all rows in
 * one batch. Each document field has its own text watcher: typing shows a fuzzy-search popup,
 * while a scan looks up the exact document; the observers registered in inject() handle the result
 * by setting billId, moving focus and enabling the FIFO or BOM entries. billId, mOrderQtyMap and
 * the rows inside ll_item_root are shared state; updateBillId pushes billId into every row, and
 * programmatic text changes detach the watchers first so they do not start new queries. Submission
 * runs showClearLocationDlg, submit, genRequestList and viewModel.batchEdit, and the batchState
 * observer logs a trace event, rebuilds the rows and re-applies the saved location.
 */
package com.hp.pm.ui.add

import android.graphics.Color
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pm.R
import com.hp.pm.models.PmEditBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.models.StockAccountRecordEventBean
import com.hp.pm.ui.PMBaseActivity
import com.hp.pm.ui.fifo.FifoActivity
import com.hp.pm.ui.record.PmRecordListActivityV2
import com.hp.pm.ui.stock.SelectBomActivity
import com.hp.pm.ui.stock.SelectStockActivityV2
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.ThreadUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.FunctionPromptBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.DataUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SelectableItemView
import com.ph.commonlib.widgets.SourceTypeView
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import toast.ToastUtils
import org.json.JSONObject

/**
 * 生产领料
 */
@Route(path = "/productionMaterial/page/v3")
class PmMultiActivityV3 : PMBaseActivity() {
    /**
     * Location of the first row, captured by genRequestList on every submit attempt;
     * reFillLocation puts it back on the new first row after a successful submit unless location
     * clearing applies, and then sets it to null.
     */
    private var mSaveLocation: StockFilterDataBean? = null
    /**
     * Set by markScan; autoSubmit reads and resets it, and unMarkScan also resets it from reset,
     * submit, stock selection and empty().
     */
    private var scanAction: Boolean = false
    /**
     * True when the last document field input arrived as a scan; afterSubmitSuccess sends an extra
     * ScanSubmit trace event only in that case.
     */
    private var isScan: Boolean = false
    /**
     * Message for the MTO dialog, built by genRequestList with the 1-based row number of the first
     * mismatching row.
     */
    var mMtoRuleAlert: String = ""
    /**
     * MTO alert level from genRequestList: 0 none, 1 weak-control dialog, 2 force-control dialog;
     * submit resets it to 0 before each validation.
     */
    var mMtoAlert: Int = 0
    /**
     * Remaining document quantity per key, carried through the rows by updateItemQty; cleared on
     * every updateBillId and on empty().
     */
    var mOrderQtyMap: HashMap<String, BigDecimal> = hashMapOf()
    /**
     * Seed for row ids; getNextItemId increments before returning, so the first row gets 2, and
     * the value is never lowered, so ids stay unique for this screen. -2 is passed to selection
     * pages when no row is selected.
     */
    private var mItemId: Int = 1
    /**
     * Reset by onFillDataFromSelectStock to the number of stock records just delivered.
     */
    internal var mNeedFinishCount: Int = 0//需要调用完成的item个数
    /**
     * Reset to 0 in onFillDataFromSelectStock together with mNeedFinishCount.
     */
    internal var mDetailFinishCount: Int = 0
    /**
     * Filter handed to SelectBomActivity; filled by updateBomFilterData from a work order or flow
     * card result and replaced with an empty bean by empty(false).
     */
    private var mBomFilter: PmRecordBean = PmRecordBean()

    var mBomTotalQty: BigDecimal = BigDecimal.ZERO

    //条码扫描标记
    private var barCodeScanType = "man"

    //单据扫描标记
    private var billScanType = "man"

    /**
     * Per-row barcodes joined with ";" by genRequestList, for the success trace only.
     */
    private var barCodeContent = ""
    private var materialIds = ""
    private var batchNos = ""

    /**
     * Id of the resolved source document. It stays null until a lookup succeeds; for the manual
     * source type it holds the trimmed typed text instead.
     */
    private var billId: String? = null //单据id
    /**
     * Read from the "extra" intent boolean in initData2; it decides the FIFO trace event and
     * whether the FIFO entry row can show.
     */
    internal var isFifoModule = false//是否是先进先出模式
    /**
     * Passed to every batchEdit call and set back to false by afterSubmitSuccess.
     */
    internal var mFifoForceOut = false
    /**
     * Tracks whether the FIFO entry is shown as enabled; it is set alongside the enabled or gray
     * text color of pm_tv_fifo.
     */
    private var mFifoClickable = false
    /**
     * Gate for the BOM click handler; only updateBomViewStatus sets it.
     */
    private var mBomClickable = false

    /**
     * Reset to 0 at the end of reFillLocation, so a dialog answer applies to one submit only.
     */
    var mFromAlertClear: Int = 0 //弹框选择结果 0-未弹框，1-不清空库位，2-清空库位
    var mClearLocation: Boolean = false //提交后是否清空库位
    var mShowClearConfirm: Int = 0 //不再提示 0-否(提交前弹框) 1-是

    //监听领料单号输入
    private val rmTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // Every change first clears the rows and billId, because the rows belonged to the
        // previously resolved document. A newline or carriage return in the text, or a scan key,
        // counts as a scan and triggers an exact lookup through rmFill; otherwise non-empty text
        // starts a fuzzy search and shows popup type 3, which handleSelectItemMethod maps back to
        // rmFill.
        override fun afterTextNoChanged(content: String) {
            updateBillScanType(content, findViewById<SaleOutDetailView>(R.id.pm_rm_sd))
            // resetData detaches and reattaches all four watchers while it rebuilds the rows, so
            // this call does not re-enter the watcher.
            resetData()
            updateBillId(null)
            // Kotlin's infix or is not short-circuit, so all three conditions are evaluated,
            // including isScanKeyCode().
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                this@PmMultiActivityV3.isScan = true
                ScanKeyCodeUtils.traceScan() //埋点
                rmFill()
                reset()
            } else {
                this@PmMultiActivityV3.isScan = false
                if (content.isNotEmpty()) {
                    viewModel.fetchPickingOrder(content, true)
                    // Popup type 3 is routed to rmFill when the user picks an entry.
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.pm_rm_sd), 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    //监听流转卡编号输入
    private val flowCardNumberTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // Same flow as the picking order watcher, for flow card numbers: a scan goes to
        // flowCardNumberFill, and typing goes to loadRecord and popup type 7.
        override fun afterTextNoChanged(content: String) {
            updateBillScanType(content, findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd))
            resetData()
            updateBillId(null)
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                this@PmMultiActivityV3.isScan = true
                ScanKeyCodeUtils.traceScan() //埋点
                flowCardNumberFill()
                reset()
            } else {
                this@PmMultiActivityV3.isScan = false
                if (content.isNotEmpty()) {
                    viewModel.loadRecord(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd), 7)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    //监听工单编号输入
    private val workOrderNumberTextWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // Same flow for work order numbers: a scan goes to workOrderNumberFill, and typing goes to
        // fetchWorkOrder and popup type 6.
        override fun afterTextNoChanged(content: String) {
            updateBillScanType(content, findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd))
            resetData()
            updateBillId(null)
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                this@PmMultiActivityV3.isScan = true
                ScanKeyCodeUtils.traceScan() //埋点
                workOrderNumberFill()
                reset()
            } else {
                this@PmMultiActivityV3.isScan = false
                if (content.isNotEmpty()) {
                    viewModel.fetchWorkOrder(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd), 6)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
    //来源订单号输入监听
    private val handNumberWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // Unlike the other three watchers, this one keeps the rows and does no server lookup: the
        // trimmed text itself becomes billId. Empty text returns with billId already cleared to
        // null.
        override fun afterTextNoChanged(content: String) {

            updateBillScanType(content, findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd))
            updateBillId(null)

            if (content.isEmpty()) {
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                this@PmMultiActivityV3.isScan = true
                // On a scan, handNumberFill rewrites the field with the watcher detached; billId
                // is set from the original content afterwards.
                handNumberFill()
                // Assigned directly rather than through updateBillId, so existing rows keep the
                // null order number set just above; rows created later pick it up through
                // setOrderNo.
                billId = content.trim() //填充
            } else {
                this@PmMultiActivityV3.isScan = false
                billId = content.trim() //填充
            }

        }
    }

    //在当前item上填充或追加数据(包括库存；历史)
    private fun addDataToView(data: StockAccountRecordEventBean, isForBom: Boolean = false) {
        // Holds the stock records that need newly appended rows.
        var youWantData: List<StockAccountRecordBean> = arrayListOf()
        // An empty selection changes nothing, not even the row numbering.
        if (data.stockList.isEmpty()) {
            return
        }
        // With several rows, the first record goes into the first checked row and the rest get new
        // rows; if no row is checked, every record becomes a new row. Example: 3 records and rows
        // A and B with B checked: B gets record 0 and two new rows get records 1 and 2.
        if (findViewById<LinearLayout>(R.id.ll_item_root).childCount > 1) {
            var checkItem: PmEditItemViewV3? = null
            for (i in 0 until findViewById<LinearLayout>(R.id.ll_item_root).childCount) {
                val childAt: PmEditItemViewV3 = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(i) as PmEditItemViewV3
                if (childAt.isCheckStatusValue()) {
                    checkItem = childAt as PmEditItemViewV3
                    break
                }
            }
            if (checkItem != null) {
                var subData: StockAccountRecordBean
                subData = data.stockList[0]
                fillViewData(checkItem, subData, isForBom)
                if (data.stockList.size > 1) {
                    // Every record except the first, which was already placed in checkItem.
                    youWantData = data.stockList.slice(IntRange(1, data.stockList.size - 1))
                }

            } else {
                youWantData = data.stockList
            }
        } else {
            // Single-row case: the existing row gets the first record whether or not it already
            // has a material.
            val childAt: PmEditItemViewV3 = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(0) as PmEditItemViewV3
            if (childAt.hasMaterialId()) {
                fillViewData(childAt, data.stockList[0], isForBom)
            } else {
                fillViewData(childAt, data.stockList[0], isForBom)
            }
            if (data.stockList.size > 1) {
                youWantData = data.stockList.slice(IntRange(1, data.stockList.size - 1))
            }
        }
        // Each remaining record gets a fresh row that is appended at the bottom.
        for (i in youWantData.indices) {
            //循环添加item
            val childAt: PmEditItemViewV3 = PmEditItemViewV3(this)
            fillViewData(childAt, youWantData[i], isForBom)
            findViewById<LinearLayout>(R.id.ll_item_root).addView(childAt)
        }
        // Renumbers all rows after the count changed.
        updateChildrenStatus()
    }

    /**
     * Gives the row a new id, the current billId, the current source type code, the shared
     * operation callback and the FIFO flag before applying the stock record, so the record is
     * applied to a row that already has this context.
     */
    private fun fillViewData(childAt: PmEditItemViewV3, data: StockAccountRecordBean, isForBom: Boolean) {
        childAt.itemId = getNextItemId()
        childAt.setOrderNo(billId)
        with(findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)) {
            childAt.setSourceType(this.getSourceTypeCode())
        }
        //为子item设置监听
        childAt.setOnItemOperationListener(onItemDelete)
        childAt.setFifoEnable(isFifoModule)

        childAt.onStockAccountSelected(data, isForBom)
    }

    //按参照bom的领料数量依次分配到各库存行
    private fun resetBomTotalQty(data: StockAccountRecordEventBean) {
        // Splits the BOM picking quantity over the stock records in list order, filling each
        // record up to its own qty. Example: total 15 over stocks 10, 8 and 5 gives 10 (15 > 10, 5
        // left), "5" (5 is not > 8, 0 left) and "0". When the total equals a stock's qty exactly,
        // the else branch writes the total and stops.
        var totalQty = data.pickingOutQty
        for (stock in data.stockList) {
            if (totalQty > BigDecimal.ZERO) {
                if (totalQty > DataUtil.str2BigDecimal(stock.qty)) {
                    stock.pickingOutQty = stock.qty
                    totalQty = totalQty.subtract(DataUtil.str2BigDecimal(stock.qty))
                } else {
                    stock.pickingOutQty = totalQty.toString()
                    totalQty = BigDecimal.ZERO
                }
            } else {
                // Records after the total is used up get "0" rather than keeping their old value.
                stock.pickingOutQty = "0"
            }
        }
    }

    /**
     * Builds one empty row with the same setup as fillViewData but without stock data, marks it as
     * the only child, and scrolls back to the top. The callers shown here run it only when
     * ll_item_root is empty, so the only-child flag holds.
     */
    private fun addDefaultOne() {
        val childAt = PmEditItemViewV3(this)
        childAt.itemId = getNextItemId()
        childAt.setOrderNo(billId)
        with(findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)) {
            childAt.setSourceType(this.getSourceTypeCode())
        }
        //为子item设置监听
        childAt.setOnItemOperationListener(onItemDelete)
        childAt.setFifoEnable(isFifoModule)
        childAt.setOnlyChild(true)
        findViewById<LinearLayout>(R.id.ll_item_root).addView(childAt)
        updateChildrenStatus()
        findViewById<NestedScrollView>(R.id.nsl_content).smoothScrollTo(0, 0)
    }

    /**
     * Pre-increment, so no id repeats within this activity instance.
     */
    private fun getNextItemId(): Int {
        mItemId++
        return mItemId
    }

    /**
     * One callback instance holding this activity, shared by every row.
     */
    private var onItemDelete: OrderCallbackImpl = OrderCallbackImpl(this)

    /**
     * With more than one row, each row gets its 1-based position and the total; a single row gets
     * (true, 0, 0). Example: 3 rows give (false, 1, 3), (false, 2, 3) and (false, 3, 3).
     */
    private fun updateChildrenStatus() {
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_item_root).childCount) {
            val childAt: PmEditItemViewV3 = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(i) as PmEditItemViewV3
            if (findViewById<LinearLayout>(R.id.ll_item_root).childCount > 1) {
                //多个
                childAt.updateRowLayout(false, i + 1, findViewById<LinearLayout>(R.id.ll_item_root).childCount)
            } else {
                childAt.updateRowLayout(true, 0, 0)
            }
        }
    }

    /**
     * Unchecks every row except itemId; the row with itemId is not changed here. Afterwards, only
     * the first row's only-child flag is updated to match the current row count.
     */
    internal fun updateCheckStatus(itemId: Int) {
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_item_root).childCount) {
            val childAt: PmEditItemViewV3 = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(i) as PmEditItemViewV3
            if (childAt.itemId != itemId) {
                childAt.setCheckStatus(false)
            }
        }

        if (findViewById<LinearLayout>(R.id.ll_item_root).childCount == 1) {
            val childAt: PmEditItemViewV3 = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(0) as PmEditItemViewV3
            childAt.setOnlyChild(true)
        } else {
            val childAt: PmEditItemViewV3 = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(0) as PmEditItemViewV3
            childAt.setOnlyChild(false)
        }

    }

    //按单据数量依次更新各行的数量
    internal fun updateItemQty() {
        // For each key, the quantity is handed from row to row: each row receives what the
        // previous row returned, and the amount left after the last row is stored back.
        for ((key, value) in mOrderQtyMap) {
            var qty = value
            for (i in 0 until findViewById<LinearLayout>(R.id.ll_item_root).childCount) {
                val itemView = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(i) as PmEditItemViewV3
                // The !! throws if a row returns null for a key.
                qty = itemView.calculateRemainQty(key, qty)!!
            }
            mOrderQtyMap[key] = qty
        }
    }

    /**
     * Removes only the first row with that id and renumbers the rest; it does not add a default
     * row when the list becomes empty.
     */
    fun deleteItem(itemId: Int) {
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_item_root).childCount) {
            val childAt = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(i) as PmEditItemViewV3
            if (childAt.itemId == itemId) {
                findViewById<LinearLayout>(R.id.ll_item_root).removeViewAt(i)
                break
            }
        }
        updateChildrenStatus()
    }

    fun rmFill(param: PmRecordBean? = null) {
        // The watcher is detached so that setting the text here does not fire rmTextWatcher, which
        // would reset the rows and start another query.
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).removeTextWatcherListener(rmTextWatcher)
        if (param != null) {
            // A popup selection supplies the bill number; a scan leaves the scanned text in place.
            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).setEditTextContent(param.billNo)//填充listItem
        }
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).fillerContent()
        val editText = findViewById<SaleOutDetailView>(R.id.pm_rm_sd).getEditText()
        // No text: show a toast and reattach the watcher before returning, so the field still
        // reacts to typing.
        if (editText.isNullOrEmpty()) {
            showToast("请输入领料单号")
            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).addTextWatcherListener(rmTextWatcher)
            return
        }
        // Exact lookup by the entered number; the watcher is reattached right after the request is
        // started.
        viewModel.postRecord(editText, true)//查询领料单
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).addTextWatcherListener(rmTextWatcher)

    }

    /**
     * Same detach, fill, validate and reattach sequence as rmFill, for the work order field,
     * looked up with loadMinBatch.
     */
    fun workOrderNumberFill(param: PmRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).removeTextWatcherListener(workOrderNumberTextWatcher)
        if (param != null) {
            findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).setEditTextContent(param.billNo)//填充listItem
        }
        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).fillerContent()
        val editText = findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).getEditText()
        if (editText.isNullOrEmpty()) {
            showToast("请输入工单编号")
            findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).addTextWatcherListener(workOrderNumberTextWatcher)
            return
        }
        viewModel.loadMinBatch(editText)//查询工单

        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).addTextWatcherListener(workOrderNumberTextWatcher)
    }

    /**
     * Same sequence for the flow card field; a popup selection fills cardNo rather than billNo.
     */
    fun flowCardNumberFill(param: PmRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).removeTextWatcherListener(flowCardNumberTextWatcher)
        if (param != null) {
            findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).setEditTextContent(param.cardNo)//填充listItem
        }
        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).fillerContent()

        val editText = findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).getEditText()
        if (editText.isNullOrEmpty()) {
            showToast("请输入流转卡编号")
            findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).addTextWatcherListener(flowCardNumberTextWatcher)
            return
        }
        viewModel.loadScanWorkOrder(editText)//查询流转卡
        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).addTextWatcherListener(flowCardNumberTextWatcher)
    }

    /**
     * Only normalizes the field text with its watcher detached. There is no lookup, and ?. skips
     * each step when the view is not found.
     */
    fun handNumberFill() {
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.removeTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.fillerContent()
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
    }

    override fun inject() {

        // For the fuzzy searches, a non-null empty list shows the empty-result state, while null
        // or a non-empty list goes to the popup.
        viewModel.fuzzyPickingOrderState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.fuzzyWorkOrderState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.recordState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        // Observed only for the standard loading handling; a result triggers no action here.
        viewModel.pickState.observe(this, loadObserver({}, false))
        //领料单查询结果
        viewModel.postState.observe(this, loadObserver<ArrayList<PmRecordBean>>({ data ->
            if (data != null && data.size > 0) {
                // Only the first match is used. The old rows are reset, billId is set on the rows,
                // and focus goes to the first row's barcode when auto submit is checked for a
                // picking order, otherwise to its location field.
                reset()
                updateBillId(data[0].id) //更新监听到的信息
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd).clearEditFocus()//清除焦点 便于更新焦点到barcode
                if (switchBarcodeFocus()) {
                    barcodeRequestFocus()
                } else {
                    locationRequestFocus()
                }
                // A resolved picking order enables the FIFO entry; misses and errors disable it
                // again.
                findViewById<TextView>(R.id.pm_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
                mFifoClickable = true
                //加载领料单明细
                viewModel.loadRecordDetail(data[0].id)
            } else {
                // No match: billId is cleared, the field is emptied and focused again, and FIFO is
                // disabled.
                updateBillId(null) //更新监听到的信息
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd).clear()
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd).requestEditFocus()
                findViewById<TextView>(R.id.pm_tv_fifo).setTextColor(Color.parseColor("#999999"))
                mFifoClickable = false
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // The error branch does the same as a miss, without the toast.
            updateBillId(null) //更新监听到的信息
            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).clear()
            findViewById<SaleOutDetailView>(R.id.pm_rm_sd).requestEditFocus()
            findViewById<TextView>(R.id.pm_tv_fifo).setTextColor(Color.parseColor("#999999"))
            mFifoClickable = false
        }, false))
        //工单查询结果
        viewModel.splitState.observe(this, loadObserver<ArrayList<PmRecordBean>>({ data ->
            if (data != null && data.size > 0) {
                // A work order hit also seeds the BOM filter from the first result; a miss or
                // error replaces the filter with an empty bean.
                reset()
                updateBillId(data[0].id) //更新监听到的信息
                updateBomFilterData(data[0])
                findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).clearEditFocus()//清除焦点 便于更新焦点到barcode
                locationRequestFocus()
            } else {
                updateBillId(null) //更新监听到的信息
                updateBomFilterData(null)
                findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).clear()
                findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).requestEditFocus()
                showToast("未查询到信息，请检查条码")
            }
            // Runs after every outcome because BOM enablement depends on billId, which changed
            // just above.
            updateBomViewStatus()
        }, {
            updateBillId(null) //更新监听到的信息
            updateBomFilterData(null)
            findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).clear()
            findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).requestEditFocus()
            updateBomViewStatus()
        }, false))

        //流转卡查询结果
        viewModel.orderState.observe(this, loadObserver<ArrayList<PmRecordBean>>({ data ->
            if (data != null && data.size > 0) {
                // Flow card result: same handling as a work order, except that updateBomFilterData
                // takes the work order id from the record.
                reset()
                updateBillId(data[0].id) //更新监听到的信息
                updateBomFilterData(data[0])
                findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).clearEditFocus() //光标重置
                locationRequestFocus()
            } else {
                updateBillId(null) //更新监听到的信息
                updateBomFilterData(null)
                findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).clear()
                findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).requestEditFocus()
                showToast("未查询到信息，请检查条码")
            }
            updateBomViewStatus()
        }, {
            updateBillId(null) //更新监听到的信息
            updateBomFilterData(null)
            findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).clear()
            findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).requestEditFocus()
            updateBomViewStatus()
        }, false))
        //提交领料成功
        viewModel.batchState.observe(this, loadObserver({
            if (isFifoModule) {
                afterSubmitSuccessByFifo()
            } else {
                afterSubmitSuccessByNormal()
            }
        }, NetStateHandlerV3(this), true))
        //获取先进先出库存
        viewModel.fifoState.observe(this, loadObserver({
            // FIFO stock is serialized to JSON and handed to FifoActivity together with the
            // current source type code.
            val data = JsonUtil.toJson(it)
            FifoActivity.start(this@PmMultiActivityV3, data, findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)?.getSourceTypeCode())
        }, true))

        //提示设置修改后重新获取
        viewModel.adjustState.observe(this, loadObserver({ viewModel.fetchPrompt() }, true))

        //获取记忆信息
        viewModel.promptState.observe(this, loadObserver<FunctionPromptBean>({ info ->
            if (info != null && info.functionDefaultValue == 1) {
                // A default value of 1 means the location is cleared after submit; any other value
                // or a null result means it is kept.
                findViewById<TextView>(R.id.tv_location_tips).text = "不再提示（提交后清空库位）"
                mClearLocation = true //提交后清空库位
            } else {
                findViewById<TextView>(R.id.tv_location_tips).text = "不再提示（提交后不清空库位）"
                mClearLocation = false //提交后不清空库位
            }
            // isSelected == 1 means the confirmation dialog is skipped before submit.
            if (info != null && info.isSelected == 1) {
                mShowClearConfirm = 1 //不再提示
            } else {
                mShowClearConfirm = 0 //提交前提示
            }
            updateCheckIv()
            // Re-applies the saved location using the settings just loaded; this also resets
            // mFromAlertClear.
            reFillLocation()
        }, false))
    }

    private fun reFillLocation() {
        with(findViewById<LinearLayout>(R.id.ll_item_root)) {
            // getChildAt returns null when there are no rows, and casting null to the non-null row
            // type throws; the catch turns that into null.
            var ll = try {
                this.getChildAt(0) as PmEditItemViewV3
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            if (ll == null) {
                // This return leaves reFillLocation itself, so with no rows mFromAlertClear keeps
                // its value.
                return
            }
            // Nothing happens unless location tips are enabled and a location was saved by
            // genRequestList.
            if (NewFunctionConfig.useLocationTips() && mSaveLocation != null) {
                // 0 (no dialog) follows the stored mClearLocation setting; 1 keeps the location
                // and 2 clears it, whatever the stored setting is. Example: the stored setting
                // says clear, but the user chose keep in the dialog, so the location is restored
                // for this one submit.
                if (mFromAlertClear == 0) {
                    if (mClearLocation) {
                        ll.requestLocationFocus()
                        mSaveLocation = null
                    } else {
                        ll.setLocation(mSaveLocation!!)
                    }
                } else if (mFromAlertClear == 1) {
                    ll.setLocation(mSaveLocation!!)
                } else if (mFromAlertClear == 2) {
                    ll.requestLocationFocus()
                    mSaveLocation = null
                }
            }
        }
        mFromAlertClear = 0
    }

    private fun updateCheckIv() {
        // Checked icon when the confirmation dialog is suppressed.
        if (mShowClearConfirm == 1) {
            findViewById<ImageView>(R.id.iv_location_check).setImageResource(R.drawable.lib_ic_checkbox_checked)
        } else {
            findViewById<ImageView>(R.id.iv_location_check).setImageResource(R.drawable.lib_ic_checkbox_normal)
        }
    }

    /**
     * 第一行条码输入框获取焦点
     */
    private fun barcodeRequestFocus() {
        // The catch also covers the case where there are no rows and the cast of null throws.
        try {
            with(findViewById<LinearLayout>(R.id.ll_item_root)) {
                val ll = this.getChildAt(0) as PmEditItemViewV3
                ll.requestBarcodeFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves focus to the first row's location field; a missing row or failed cast is caught and
     * only printed.
     */
    private fun locationRequestFocus() {
        try {
            with(findViewById<LinearLayout>(R.id.ll_item_root)) {
                val ll = this.getChildAt(0) as PmEditItemViewV3
                ll.requestLocationFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Priority order: a scan key code means gun, then a newline or carriage return in the text
     * means camera, then the view's own gun flag, and otherwise man.
     */
    private fun updateBillScanType(s: String, view: SaleOutDetailView) {
        if (isScanKeyCode()) {
            billScanType = "gun"
        } else if (s.contains("\n") or s.contains("\r")) {
            billScanType = "camera"
        } else if (view.isGunInput()) {
            billScanType = "gun"
        } else {
            billScanType = "man"
        }
    }

    /**
     * Same rules for the two-line manual source number field.
     */
    private fun updateBillScanType(s: String, view: SaleOutDetailViewTwoLine) {
        if (isScanKeyCode()) {
            billScanType = "gun"
        } else if (s.contains("\n") or s.contains("\r")) {
            billScanType = "camera"
        } else if (view.isGunInput()) {
            billScanType = "gun"
        } else {
            billScanType = "man"
        }
    }

    //校验单据并生成提交的明细列表，同时记录埋点用的条码、物料、批次信息
    private fun genRequestList(): ArrayList<PmEditBean>? {
        // The picking order type requires text in pm_rm_sd. The work order and flow card checks
        // below read getContent() instead.
        val sourceOrderNumber = findViewById<SaleOutDetailView>(R.id.pm_rm_sd).getEditText()
        if (typeProductionPickList() && TextUtils.isEmpty(sourceOrderNumber)) {
            ToastUtils.show(this, "请输入领料单号")
            return null
        }
        if (typeProductionOrder()) {
            val workOrderNumber = findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd)?.getContent()
            if (TextUtils.isEmpty(workOrderNumber)) {
                ToastUtils.show(this, "请输入工单编号")
                return null
            }
        }
        if (typeCirculationCard()) {
            val flowCardNumber = findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd)?.getContent()
            if (TextUtils.isEmpty(flowCardNumber)) {
                ToastUtils.show(this, "请输入流转卡编号")
                return null
            }
        }
        // Every source type except the manual one (0) needs a resolved billId. The toast wording
        // follows the code: 10 asks for a work order, 20 for a flow card, and anything else for a
        // picking order.
        if (!typeNoSource()) {
            if (billId.isNullOrEmpty()) {
                with(findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)) {
                    when (this?.getSourceTypeCode()) {
                        10 -> {
                            showToast("请输入正确的工单编号")
                        }
                        20 -> {
                            showToast("请输入正确的流转卡编号")
                        }
                        else -> {
                            showToast("请输入正确的领料单号")
                        }
                    }

                }
                return null
            }
        }

        val childCount = findViewById<LinearLayout>(R.id.ll_item_root).childCount
        val requestList: ArrayList<PmEditBean> = arrayListOf()

        // The trace fields are cleared before collecting and are written back only after every row
        // built successfully.
        barCodeScanType = "man"
        barCodeContent = ""
        materialIds = ""
        batchNos = ""
        val scanList = ArrayList<String>()
        val materialIdList = ArrayList<String>()
        val batchList = ArrayList<String>()
        var ij = 0
        while (ij < findViewById<LinearLayout>(R.id.ll_item_root).childCount) {

            val itemView = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(ij) as PmEditItemViewV3
            // Once any row reports camera or gun, that value is kept; otherwise each later row
            // overwrites it. Example: rows reporting man, gun, man give gun; rows reporting only
            // man give man.
            if (barCodeScanType != "camera" && barCodeScanType != "gun") {
                barCodeScanType = itemView.getBarCodeScanType() ?: ""
            }
            val barcodeContent = itemView.getBarcodeContent() ?: ""
            scanList.add(barcodeContent)
            val materialId = itemView.getMaterialIds() ?: ""
            materialIdList.add(materialId)
            val batchNo = itemView.getBatchNo() ?: ""
            batchList.add(batchNo)
            // Only the first row's location is saved for reFillLocation.
            if (ij == 0) {
                mSaveLocation = itemView.getLocationBean()
            }
            val stockItem = itemView.buildEditBean()
            val mto = itemView.getBillMto()

            // mtoRule 1 raises the weak level and 2 the strong level when the document MTO and the
            // stock MTO differ and at least one of them is non-empty. A level is only raised,
            // never lowered, so the message names the first mismatching row. Example: under rule 1
            // with mismatches on rows 2 and 4, the message names row 2.
            when {
                //弱控制
                AppConfig.getSystemConfig().mtoRule == 1 -> {
                    if ((mto?.isNotEmpty() == true || stockItem?.mto?.isNotEmpty() == true) && (mto != stockItem?.mto) && (mto != stockItem?.mto)) {
                        //mto不同
                        if (mMtoAlert < 1) {
                            mMtoAlert = 1//弱控制弹框
                            mMtoRuleAlert = "行${ij + 1}，单据MTO与所选库存不一致，是否继续出库？"
                        }
                    }
                }
                //强制控制
                AppConfig.getSystemConfig().mtoRule == 2 -> {
                    if ((mto?.isNotEmpty() == true || stockItem?.mto?.isNotEmpty() == true) && (mto != stockItem?.mto)) {
                        //mto不同
                        if (mMtoAlert < 2) {
                            mMtoAlert = 2//强控制弹框
                            mMtoRuleAlert = "行${ij + 1}，物料｛${itemView.getMaterialCode()}｝启用MTO管理，MTO必须一致。"
                        }
                    }
                }
                else -> {
                }
            }
            // A row that cannot build its bean aborts the whole list; the MTO check above has
            // already run for that row.
            if (stockItem == null) {
                return null
            }
            // Row numbers are 1-based and follow the on-screen order.
            stockItem.rowNo = ij + 1
            requestList.add(stockItem)
            ij++
        }

        // Only happens when there are no rows at all.
        if (requestList.isEmpty()) {
            return null
        }

        // Empty values keep their slot, e.g. barcodes A, empty and C join to "A;;C".
        barCodeContent = scanList.joinToString(";")
        this.materialIds = materialIdList.joinToString(";")
        this.batchNos = batchList.joinToString(";")
        return requestList

    }

    private fun typeCirculationCard(): Boolean {
        // The four type checks compare the source type code with 20 (flow card), 10 (work order),
        // 0 (manual) and 30 (picking order); ?. makes each of them false when the view is missing.
        return findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)?.getSourceTypeCode() == 20
    }

    private fun typeProductionOrder(): Boolean {
        return findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)?.getSourceTypeCode() == 10
    }

    private fun typeNoSource(): Boolean {
        return findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)?.getSourceTypeCode() == 0
    }

    private fun typeProductionPickList(): Boolean {
        return findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)?.getSourceTypeCode() == 30
    }

    /**
     * Changing the document discards the per-document quantities and stamps the new id, which can
     * be null, on every existing row.
     */
    private fun updateBillId(billId: String?) {
        this.billId = billId
        mOrderQtyMap.clear()
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_item_root).childCount) {
            val itemView = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(i) as PmEditItemViewV3
            itemView.setOrderNo(this.billId)
        }
    }

    /**
     * Used by the quick out-stock button; both modes go through the location dialog first.
     */
    internal fun autoOutStock() {
        //先进先出模式
        if (isFifoModule) {
            submitFifo()
        } else {
            submitNormal()
        }
    }

    internal fun submit(type: Int = 0) {
        // Cleared first so that the level reflects this validation only.
        mMtoAlert = 0
        val requestList = genRequestList()
        if (requestList != null) {
            // The first row supplies the source row id that batchEdit sends.
            val f = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(0) as PmEditItemViewV3
            if (requestList.isEmpty()) {
                return
            }
            // Strong mismatch: only the force-control dialog is shown, and nothing is sent.
            if (mMtoAlert == 2) {
                showFifoForceControlDialog(this, mMtoRuleAlert)
                return
            } else if (mMtoAlert == 1) {
                // Weak mismatch: batchEdit runs only from the dialog's confirm callback; the other
                // callback does nothing.
                showFifoWeakControlDialog(this, mMtoRuleAlert, {
                    viewModel.batchEdit(requestList, billId, f.getSourceRowId(), billId, findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getSourceTypeCode(), type, mFifoForceOut)
                }, {})
                return
            }
            // No MTO issue: billId is passed both as the order id and in the later parameter,
            // together with the source type, the type argument (0 by default) and the FIFO
            // force-out flag.
            viewModel.batchEdit(requestList, billId, f.getSourceRowId(), billId, findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getSourceTypeCode(), type, mFifoForceOut)

        }
    }

    private fun afterSubmitSuccessByFifo() {

        // The trace payload combines the scan types, the joined barcodes, materials and batches,
        // billId and the source type text; a JSON failure is swallowed so success handling still
        // runs.
        var tarceJ = JSONObject()
        try {
            tarceJ.put("scanTypeBarcode", barCodeScanType)
            tarceJ.put("barcode", barCodeContent)
            tarceJ.put("materialId", materialIds)
            tarceJ.put("batchNo", batchNos)
            tarceJ.put("scanTypeBill", billScanType)
            tarceJ.put("billId", billId)
            tarceJ.put("sourceType", findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getContent())

            TraceAgent.getInstance().onEvent("click", "SaleShip-PpPickingSuccess", tarceJ.toString())
        } catch (e: Exception) {

        }
        // afterSubmitSuccess creates a fresh default row first, so reFillLocation has a first row
        // to restore the location into.
        afterSubmitSuccess()
        reFillLocation()
    }

    /**
     * Same as the FIFO path but logs the PpPickingSuccess event.
     */
    private fun afterSubmitSuccessByNormal() {
        var tarceJ = JSONObject()
        try {
            tarceJ.put("scanTypeBarcode", barCodeScanType)
            tarceJ.put("barcode", barCodeContent)
            tarceJ.put("materialId", materialIds)
            tarceJ.put("batchNo", batchNos)
            tarceJ.put("scanTypeBill", billScanType)
            tarceJ.put("billId", billId)
            tarceJ.put("sourceType", findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getContent())
            TraceAgent.getInstance().onEvent("click", "PpPickingSuccess", tarceJ.toString())
        } catch (e: Exception) {

        }

        afterSubmitSuccess()
        reFillLocation()
    }

    /**
     * Both bus-event entry points only open the location dialog; the mode is told apart later,
     * when batchState succeeds.
     */
    @BusEvent(eventKey = "ppPickingFirstInOutApi")
    internal fun submitFifo() {
        showClearLocationDlg()
    }

    @BusEvent(eventKey = "ppPickingApi")
    internal fun submitNormal() {
        showClearLocationDlg()
    }

    private fun showClearLocationDlg() {
        // The dialog appears only when it is not suppressed and location tips are enabled. Confirm
        // records 1 (keep location) and the second callback records 2 (clear). In both cases the
        // checkbox value is saved as the don't-ask flag together with the matching clear flag (0
        // keep, 1 clear), the same argument order used by the toggle in initListener.
        if (mShowClearConfirm == 0 && NewFunctionConfig.useLocationTips()) {
            CommonDialog.showCheckDlg(this, "", {
                mFromAlertClear = 1
                viewModel.adjustStock(if (it) 1 else 0, 0)
                submit()
            }, {
                mFromAlertClear = 2
                viewModel.adjustStock(if (it) 1 else 0, 1)
                submit()
            })
        } else {
            submit()
        }
    }

    private fun afterSubmitSuccess() {
        // Force-out applies to one submit only.
        mFifoForceOut = false
        if (isScan) {
            TraceAgent.getInstance().onEvent("PpPicking", "click", "ScanSubmit", "")
        }
        ToastUtils.show(this, "生产领料成功")
        // reCache = true keeps the BOM filter and leaves FIFO enabled; billId is not cleared, so
        // the same document stays active for the next picking.
        empty(true)
        addDefaultOne()
    }

    /**
     * 重置为空
     */
    private fun empty(reCache: Boolean = false) {
        // Clears quantities and the scan mark, then removes all rows with the watchers detached
        // and reattaches them afterwards. With reCache false, FIFO is disabled and the BOM filter
        // is dropped as well.
        mOrderQtyMap.clear()
        unMarkScan()
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).removeTextWatcherListener(rmTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).removeTextWatcherListener(workOrderNumberTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).removeTextWatcherListener(flowCardNumberTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd).removeTextWatcherListener(handNumberWatcher)
        if (reCache) {
            fifoViewShow(true)
        } else {
            fifoViewShow(false)
            //清除bom筛选缓存
            mBomFilter = PmRecordBean()

        }
        findViewById<LinearLayout>(R.id.ll_item_root).removeAllViews()
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).addTextWatcherListener(rmTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).addTextWatcherListener(workOrderNumberTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).addTextWatcherListener(flowCardNumberTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd).addTextWatcherListener(handNumberWatcher)

    }

    /**
     * Also refreshes BOM enablement, since both entries are reset together.
     */
    private fun fifoViewShow(checked: Boolean) {
        if (checked) {
            findViewById<TextView>(R.id.pm_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            mFifoClickable = true
        } else {
            findViewById<TextView>(R.id.pm_tv_fifo).setTextColor(Color.parseColor("#999999"))
            mFifoClickable = false
        }
        updateBomViewStatus()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pm_layout_mutil_select
    }

    private fun clearCache() {
    }

    /**
     * SelectBomActivity keeps its cached filter in a static setter; it is cleared when this screen
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        SelectBomActivity.setCacheFilterData(null)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Opening history requires the PpPicking history permission; the click counts as handled
        // either way.
        if (item?.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkBtnsPermission(activity, "PpPicking", "history") {
                PmRecordListActivityV2.launch(this)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    override fun getOptionMenu(): Int {
        return R.menu.pm_menu
    }

    internal fun autoSubmit(): Boolean {
        // True only when the last action was a scan, auto submit is checked and the type is
        // picking order. The scan mark is consumed in every case; e.g. a scan with auto submit
        // checked under a work order returns false and still clears the mark.
        val result = (scanAction && findViewById<SelectableItemView>(R.id.pm_auto_submit)?.checked() == true
                && typeProductionPickList())
        unMarkScan()
        return result
    }

    internal fun markScan() {
        scanAction = true
    }

    internal fun unMarkScan() {
        scanAction = false
    }


    private fun onFillDataFromSelectStock(stockList: StockAccountRecordEventBean, isForBom: Boolean = false) {
        // The counters are reset before new rows are created. The BOM path first splits the
        // picking quantity over the records, so every row starts with its share.
        mDetailFinishCount = 0
        mNeedFinishCount = stockList.stockList.size//等待完成的item数目
        if (isForBom) {
            resetBomTotalQty(stockList)
        }
        addDataToView(stockList, isForBom)
    }

    /**
     * 清空明细并添加默认行
     */
    internal fun resetData() {
        // Used on document input changes and on the reset button; leaves exactly one empty row.
        empty(false)
        addDefaultOne()
    }

    private fun initLocationTips() {
        // When the feature is on, the tip row is shown and the stored prompt settings are fetched,
        // and the promptState observer applies them.
        if (NewFunctionConfig.useLocationTips()) {
            with(findViewById<LinearLayout>(R.id.ll_location_tips)) {
                visibility = View.VISIBLE
                viewModel.fetchPrompt()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_location_tips).visibility = View.GONE
        }
    }


    override fun title(): String {
        return getString(R.string.pm_activity_title)
    }

    override fun initListener() {
        // In quick out-stock mode the expand frame replaces the auto-submit switch; clicks are
        // debounced to one per 1000 ms.
        if (NewFunctionConfig.quickOutStock()) {
            findViewById<FrameLayout>(R.id.frame_expand)?.visibility = View.VISIBLE
            findViewById<SelectableItemView>(R.id.pm_auto_submit)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.frame_expand)?.singleClick(1000) {
                autoOutStock()
            }
        }
        with(findViewById<LinearLayout>(R.id.ll_location_tips)) {
            //切换不再提示
            this.singleClick(1000) {
                // Flips the don't-ask flag and saves it with the current clear-location setting;
                // the adjustState observer then refetches the prompt.
                if (mShowClearConfirm != 1) {
                    mShowClearConfirm = 1
                } else {
                    mShowClearConfirm = 0
                }
                viewModel.adjustStock(mShowClearConfirm, if (mClearLocation) 1 else 0)
                updateCheckIv()
            }
        }
        //关联的弹框单据
        findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                //选择弹框数据
                autoPop(findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv))
            }
        })

        with(findViewById<Button>(R.id.purchase_clear_btn)) {
            //重置
            this.singleClick(1000) {
                // The reset button drops the scan mark and rows, refocuses the picking order
                // field, and then, 200 ms later via changeEtFocus, the field matching the current
                // source type.
                unMarkScan() // 去除扫码行为
                resetData()
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd).requestEditFocus()
                showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.pm_rm_sd).getContentEdittext())
                changeEtFocus()
            }
        }


        with(findViewById<Button>(R.id.purchase_submit_btn)) {
            //提交
            this.permissionSingleClick("PpPicking", "submit") {
                if (isFifoModule) {
                    submitFifo()
                } else {
                    submitNormal()
                }
            }
        }

        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).addTextWatcherListener(rmTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd)?.addTextWatcherListener(workOrderNumberTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd)?.addTextWatcherListener(flowCardNumberTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)

        findViewById<LinearLayout>(R.id.pm_ll_fifo).setOnClickListener {
            // Without a resolved billId the FIFO click does nothing.
            billId?.apply {
                viewModel.loadFifo(this)
            }
        }
        // FIFO starts disabled until a picking order lookup succeeds.
        this.mFifoClickable = false//重置

        findViewById<LinearLayout>(R.id.pm_ll_bom).setOnClickListener {
            // BOM selection receives the current filter, the source type and the selected row id,
            // or -2 when no row is selected.
            if (mBomClickable) {
                SelectBomActivity.start(this, mBomFilter, findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getSourceTypeCode(),
                        getSelectItemView()?.itemId ?: -2)
            }
        }
        findViewById<TextView>(R.id.pm_tv_choose_stock).setOnClickListener {
            // The click is blocked only when billId is unresolved and the matching field is empty;
            // typed but unresolved text still opens stock selection. The manual type (0) is never
            // checked here.
            if (typeProductionPickList()) {
                if (billId.isNullOrEmpty()) {
                    val content = findViewById<SaleOutDetailView>(R.id.pm_rm_sd).getEditText()
                    if (content.isNullOrEmpty()) {
                        showToast("请输入领料单号")
                        return@setOnClickListener
                    }
                }
            }
            if (typeProductionOrder()) {
                if (billId.isNullOrEmpty()) {
                    val content = findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd)?.getEditText()
                    if (content.isNullOrEmpty()) {
                        showToast("请输入工单编号")
                        return@setOnClickListener
                    }
                }
            }
            if (typeCirculationCard()) {
                if (billId.isNullOrEmpty()) {
                    val content = findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).getEditText()
                    if (content.isNullOrEmpty()) {
                        showToast("请输入流转卡编号")
                        return@setOnClickListener
                    }
                }
            }
            toSelectStockPage()
        }


        // Stock chosen on the selection page fills rows and clears the scan mark.
        LiveDataBus.get().with("pm_stock", StockAccountRecordEventBean::class.java)
                .observe(this, {
                    unMarkScan()
                    onFillDataFromSelectStock(it)
                })
        //参照bom填充数据
        LiveDataBus.get().with("pm_stock_bom", StockAccountRecordEventBean::class.java)
                .observe(this, {
                    onFillDataFromSelectStock(it, true)
                })
    }

    /**
     * 根据来源类型和单据设置参照bom的显示状态
     */
    private fun updateBomViewStatus() {
        // The BOM entry is hidden for picking orders (30). For the manual type (0) it is always
        // enabled; for other types it is enabled only once billId is set.
        if (findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getSourceTypeCode() == 30) {
            findViewById<LinearLayout>(R.id.pm_ll_bom).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.pm_ll_bom).visibility = View.VISIBLE
        if (findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getSourceTypeCode() == 0) {
            findViewById<TextView>(R.id.pm_tv_bom).setTextColor(Color.parseColor("#2599F8"))
            mBomClickable = true
        } else if (billId.isNullOrEmpty()) {
            findViewById<TextView>(R.id.pm_tv_bom).setTextColor(Color.parseColor("#999999"))
            mBomClickable = false
        } else {
            findViewById<TextView>(R.id.pm_tv_bom).setTextColor(Color.parseColor("#2599F8"))
            mBomClickable = true
        }
    }

    private fun changeEtFocus() {

        // Delayed by 200 ms, then focuses the field that matches the current source type; unknown
        // codes fall back to the picking order field.
        ThreadUtil.postDelayed(Runnable {

            with(this@PmMultiActivityV3) {
                when (findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)?.getSourceTypeCode()) {
                    0 -> {
                        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.requestEditFocus()
                    }
                    10 -> {
                        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd)?.requestEditFocus()
                    }
                    20 -> {
                        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd)?.requestEditFocus()
                    }
                    else -> {
                        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).requestEditFocus()
                    }
                }
            }
        }, 200)
    }

    override fun initData2() {
        // FIFO mode comes only from the launching intent; the FIFO row starts visible only in that
        // mode.
        isFifoModule = intent.getBooleanExtra("extra", false)
        if (isFifoModule) {
            findViewById<LinearLayout>(R.id.pm_ll_fifo).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.pm_ll_fifo).visibility = View.GONE
        }


        showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.pm_rm_sd).getContentEdittext())
        changeEtFocus()
        initSourceType("PpPicking")
        // Manual source numbers are limited to 32 characters.
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.setMaxLength(32)

        updateBomViewStatus()

        initLocationTips()
    }

    private fun updateBomFilterData(data: PmRecordBean?) {
        // Null resets to an empty filter. Work order (10) uses the record id as the work order id,
        // and flow card (20) takes workOrderId from the record; the material fields are copied for
        // any code.
        if (data == null) {
            mBomFilter = PmRecordBean()
            return
        }
        if (findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getSourceTypeCode() == 10) {
            mBomFilter.workOrderId = data.id
            mBomFilter.id = data.id
        } else if (findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getSourceTypeCode() == 20) {
            mBomFilter.workOrderId = data.workOrderId
            mBomFilter.id = data.id
        }
        mBomFilter.materialId = data.materialId
        mBomFilter.materialCode = data.materialCode
        mBomFilter.materialName = data.materialName
        mBomFilter.materialSpec = data.materialSpec
    }

    private fun getSelectItemView(): PmEditItemViewV3? {
        // A single row counts as selected even when it is unchecked; with several rows the first
        // checked one is returned, or null if none is checked.
        if (findViewById<LinearLayout>(R.id.ll_item_root).childCount == 1) {
            return findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(0) as PmEditItemViewV3
        }
        for (i in 0 until findViewById<LinearLayout>(R.id.ll_item_root).childCount) {
            val childAt = findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(i) as PmEditItemViewV3
            if (childAt.isCheckStatusValue()) {
                return findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(i) as PmEditItemViewV3
            }
        }
        return null
    }

    private fun toSelectStockPage() {
        // Each filter comes from the selected row, or an empty bean when none is selected; the
        // item id falls back to -2.
        unMarkScan()
        val currentBean = getSelectItemView()
        SelectStockActivityV2.start(this, billId,
                currentBean?.getBarCodeFilterBean() ?: StockFilterDataBean(), currentBean?.getStorageLocationFilterBean()
                ?: StockFilterDataBean(),
                currentBean?.getMaterialFilterBean() ?: StockFilterDataBean(),
                null, findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv).getSourceTypeCode(), null
                , currentBean?.itemId
                ?: -2)
    }

    /**
     * Same condition as autoSubmit minus the scan mark; it decides whether a found picking order
     * moves focus to the barcode field.
     */
    private fun switchBarcodeFocus(): Boolean {
        return (findViewById<SelectableItemView>(R.id.pm_auto_submit)?.checked() == true
                && typeProductionPickList())
    }

    override fun handleSelectItemMethod(bean: PmRecordBean?) {
        // Popup types 3, 6 and 7 match the picking order, work order and flow card watchers; any
        // other type is ignored.
        when (saleQueryPopWindow?.saleType) {
            3 -> rmFill(bean)
            6 -> workOrderNumberFill(bean)
            7 -> flowCardNumberFill(bean)
        }
    }

    override fun handleSourceTypeSelect(stb: SourceTypeBean, showSelectSourceType: Boolean) {
        with(findViewById<SourceTypeView>(R.id.pm_outbound_source_type_stv)) {
            // A different type clears the rows, the BOM filter, billId and all document fields;
            // choosing the same type keeps everything.
            if (this?.getSourceTypeCode() != stb.code) {
                //不一致，清空
                empty() //清库
                clearBillInput() //清单号
            }
            if (showSelectSourceType) {
                this?.visibility = View.GONE
            }
            this?.setSourceTypeBean(stb)
            this?.setEditTextContent(stb.name)
            // The chosen code is persisted under a PpPicking-specific key.
            AppShareUtil.getInstance().putInt("sourceTypeCode_PpPicking", stb.code)
            // In FIFO mode the FIFO entry is visible only for picking orders (30).
            if (isFifoModule) {
                if (stb.code == 30) {
                    this@PmMultiActivityV3.findViewById<LinearLayout>(R.id.pm_ll_fifo).visibility = View.VISIBLE
                } else {
                    this@PmMultiActivityV3.findViewById<LinearLayout>(R.id.pm_ll_fifo).visibility = View.GONE
                }
            }

        }
        // Exactly one document field is shown per code and receives focus; codes outside 0, 10, 20
        // and 30 leave visibility unchanged.
        when (stb.code) {
            0 -> {
                //手工录入来源单号
                findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.requestEditFocus()
            }
            10 -> {
                findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd)?.requestEditFocus()
            }
            20 -> {
                findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd)?.requestEditFocus()
            }
            30 -> {
                findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.pm_rm_sd)?.requestEditFocus()
            }
        }
        updateBomViewStatus()

        // empty() removed all rows when the type changed, so a default row is added back; an
        // unchanged type keeps its rows.
        if (findViewById<LinearLayout>(R.id.ll_item_root).childCount <= 0) {
            addDefaultOne()
        }
    }

    /**
     * 清空出库单号信息
     */
    private fun clearBillInput() {
        //清空过程中先移除输入监听
        this.billId = null
        // Watchers are detached so that clearing the four fields does not start lookups or row
        // resets; billId is set directly because empty() already cleared the rows and quantities
        // in the shown caller.
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).removeTextWatcherListener(rmTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).removeTextWatcherListener(workOrderNumberTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).removeTextWatcherListener(flowCardNumberTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd).removeTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).clear()
        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).clear()
        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).clear()
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd).clear()
        findViewById<SaleOutDetailView>(R.id.pm_rm_sd).addTextWatcherListener(rmTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_work_order_number_sd).addTextWatcherListener(workOrderNumberTextWatcher)
        findViewById<SaleOutDetailView>(R.id.pm_flow_card_number_sd).addTextWatcherListener(flowCardNumberTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.pm_source_order_number_sd).addTextWatcherListener(handNumberWatcher)
    }

    /**
     * Errors with these two codes skip the base handler; every other code gets the default
     * handling.
     */
    override fun onError(code: String?, msg: String?) {
        //304108、304109不走默认的错误处理
        if (code != "304108" && code != "304109") {
            super.onError(code, msg)
        }
    }

}
