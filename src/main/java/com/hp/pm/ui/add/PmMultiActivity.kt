/*
 * Runs the production-material picking screen. The user picks a source type, enters or scans a
 * bill number, fills one or more PmEditItemView rows in ll_item_root with stock, and submits them
 * as one batch. The text watchers on the four bill inputs either query at once on a scan or drive
 * a fuzzy popup, and the viewModel observers in inject() then set billId, the BOM filter and focus
 * from the results. billId is the shared key: every row carries it, every sourced type needs it to
 * submit, and it enables the BOM entry. Submission runs autoOutStock, showClearLocationDlg,
 * submit, genRequestList and viewModel.batchEdit; batchState then resets the rows and refills or
 * clears the first row's location.
 */
package com.hp.pm.ui.add

import android.graphics.Color
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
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
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.CommonDialog
import com.ph.commonlib.utils.DataUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SourceTypeView
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import toast.ToastUtils
import kotlinx.android.synthetic.main.activity_pm_layout_mutil_select.*
import java.math.BigDecimal
import org.json.JSONObject

@Route(path = "/productionMaterial/page/v2")
class PmMultiActivity : PMBaseActivity() {

    /**
     * Tracks whether the FIFO label is in its blue or grey state; fifoViewShow and the postState
     * observer keep it in step with the text color.
     */
    private var mFifoClickable: Boolean = false
    /**
     * True when the BOM entry may open SelectBomActivity; only updateBomViewStatus recomputes it,
     * from the source type and billId.
     */
    private var mBomClickable: Boolean = false
    /**
     * Id of the bill found for the current input, null until a lookup succeeds (for the no-source
     * type, until text is typed). It is mostly changed through updateBillId, which pushes it into
     * every row; handNumberWatcher and clearBillInput assign it directly.
     */
    private var billId: String? = null
    /**
     * Read from the intent extra "extra" in initData2; chooses the FIFO or normal submit and
     * success paths and enables FIFO on each row.
     */
    internal var isFifoModule = false

    /**
     * 是否是扫码操作
     * */
    private var isScan = false
    /**
     * Filter handed to SelectBomActivity. updateBomFilterData fills it from work order or flow
     * card lookups, and it is replaced by a blank bean when a lookup fails or empty(false) runs.
     */
    private var mBomFilter = PmRecordBean()
    /**
     * Last row id handed out; getNextItemId increments before returning, so the first row gets 2.
     */
    private var mItemId = 1
    /**
     * Sent to batchEdit on every submit and set back to false after a successful one.
     */
    internal var mFifoForceOut = false
    /**
     * Message for the first row that raised the current mMtoAlert level.
     */
    var mMtoRuleAlert: String = ""
    /**
     * Highest MTO warning level that genRequestList found for the current submit: 0 none, 1 soft
     * (confirm dialog), 2 hard (blocked). submit resets it to 0 before each check.
     */
    var mMtoAlert: Int = 0
    /**
     * Location of the first row, captured in genRequestList; reFillLocation restores it after a
     * submit, and it is set to null when the location is to be cleared.
     */
    private var mSaveLocation: StockFilterDataBean? = null
    /**
     * Whether the location is cleared after a submit, taken from the prompt's functionDefaultValue
     * == 1.
     */
    var mClearLocation: Boolean = false
    /**
     * 1 when the prompt's isSelected is 1; showClearLocationDlg then submits without asking.
     */
    var mShowClearConfirm: Int = 0
    /**
     * Read once by reFillLocation, which resets it to 0 after deciding whether to keep or clear
     * the location.
     */
    var mFromAlertClear: Int = 0 //0:初始化 1:确定 2:取消
    /**
     * Remaining quantity per key, which updateItemQty spreads across the rows; emptied whenever
     * billId changes and in empty().
     */
    var mOrderQtyMap: HashMap<String, BigDecimal> = HashMap()

    var mBomTotalQty: BigDecimal = BigDecimal.ZERO

    internal var mNeedFinishCount: Int = 0 //需要添加到列表的总数
    /**
     * Reset to 0 together with mNeedFinishCount each time a stock selection arrives, while
     * mNeedFinishCount takes the size of that selection.
     */
    internal var mDetailFinishCount: Int = 0


    override fun getLayoutId(): Int = R.layout.activity_pm_layout_mutil_select

    override fun getOptionMenu(): Int {
        return R.menu.pm_menu
    }

    override fun title(): String = getString(R.string.pm_activity_title)

    /**
     * The FIFO flag is read first because the visibility and the rows depend on it. changeEtFocus
     * reads the source type only when its delayed task runs, so the source type set up afterwards
     * decides which input gets focus.
     */
    override fun initData2() {
        isFifoModule = intent.getBooleanExtra("extra", false)

        pm_ll_fifo.visibility = if (isFifoModule) View.VISIBLE else View.GONE

        showSoftKeyBoard(pm_rm_sd.getContentEdittext())

        changeEtFocus()

        initSourceType("PpPicking")

        // Caps the hand-entered bill number at 32 characters.
        pm_source_order_number_sd?.setMaxLength(32)
        updateBomViewStatus()
        initLocationTips()
    }

    override fun initListener() {
        // When quick out-stock is enabled, the expand frame replaces the auto-submit switch and
        // submits straight through autoOutStock, without the permission check that the submit
        // button uses.
        if (NewFunctionConfig.quickOutStock()) {
            frame_expand?.isVisible = true
            pm_auto_submit?.isVisible = false

            frame_expand?.singleClick {
                autoOutStock()
            }
        }

        // Sends the flipped value of mShowClearConfirm together with the current clear-location
        // setting; adjustState then fetches the prompt again, and promptState updates the checkbox
        // and label.
        ll_location_tips.singleClick {
            viewModel.adjustStock(if (mShowClearConfirm == 1) 0 else 1, if (mClearLocation) 1 else 0)
        }

        pm_outbound_source_type_stv.setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(pm_outbound_source_type_stv)
            }
        })

        // Clears only the bill inputs and billId; the rows stay as they are.
        purchase_clear_btn.singleClick {
            clearBillInput()
        }

        // Submitting is gated by the PpPicking/submit permission before autoOutStock chooses the
        // FIFO or the normal path.
        purchase_submit_btn.permissionSingleClick("PpPicking", "submit") {
            autoOutStock()
        }
        // The watchers are attached once here; every later programmatic change to these inputs
        // detaches them and attaches them again.
        pm_rm_sd.addTextWatcherListener(rmTextWatcher)
        pm_work_order_number_sd?.addTextWatcherListener(workOrderNumberTextWatcher)
        pm_flow_card_number_sd?.addTextWatcherListener(flowCardNumberTextWatcher)
        pm_source_order_number_sd?.addTextWatcherListener(handNumberWatcher)

        // Requests FIFO suggestions only when billId is set; fifoState then starts FifoActivity.
        pm_ll_fifo.setOnClickListener {
            billId?.let { fifo ->
                viewModel.loadFifo(fifo)
            }
        }
        mFifoClickable = false

        // -2 is sent as the item id when no row is selected.
        pm_ll_bom.setOnClickListener {
            if (mBomClickable) {
                SelectBomActivity.start(this, mBomFilter, pm_outbound_source_type_stv.getSourceTypeCode(), getSelectItemView()?.itemId ?: -2)
            }
        }

        // Each sourced type needs either a found bill or text in its input before stock selection
        // opens; the no-source type skips these checks. Example: type 10 with billId null and an
        // empty work order field shows a toast and stops.
        pm_tv_choose_stock.setOnClickListener {
            if (typeProductionPickList() && billId.isNullOrEmpty() && pm_rm_sd.getEditText().isNullOrEmpty()) {
                showToast("请输入领料单号")
                return@setOnClickListener
            }
            if (typeProductionOrder() && billId.isNullOrEmpty() && pm_work_order_number_sd?.getEditText().isNullOrEmpty()) {
                showToast("请输入工单编号")
                return@setOnClickListener
            }
            if (typeCirculationCard() && billId.isNullOrEmpty() && pm_flow_card_number_sd.getEditText().isNullOrEmpty()) {
                showToast("请输入流转卡编号")
                return@setOnClickListener
            }
            toSelectStockPage()
        }

        // Stock chosen for the rows arrives on this channel; the scan flag is cleared first, so
        // the next autoSubmit call returns false.
        LiveDataBus.get().with("pm_stock", StockAccountRecordEventBean::class.java).observe(this, Observer {
            //选择物料
            unMarkScan()
            onFillDataFromSelectStock(it)
        })

        // BOM-filtered stock first has the requested quantity spread over its entries by
        // resetBomTotalQty.
        LiveDataBus.get().with("pm_stock_bom", StockAccountRecordEventBean::class.java).observe(this, Observer {
            //选择BOM过滤后的库存
            onFillDataFromSelectStock(it, true)
        })
    }

    /**
     * Filters come from the selected row, or are empty when no row is selected; actionId -2 marks
     * that case.
     */
    private fun toSelectStockPage() {
        unMarkScan()
        val item = getSelectItemView()
        SelectStockActivityV2.start(
                this,
            billId,
            item?.barCodeFilterBean ?: StockFilterDataBean(),
            item?.storageLocationFilterBean ?: StockFilterDataBean(),
            item?.materialFilterBean ?: StockFilterDataBean(),
            null,
            pm_outbound_source_type_stv.getSourceTypeCode(),
            actionId = item?.itemId ?: -2
        )
    }

    /**
     * The counters are reset before the rows are filled, so they describe only this selection.
     */
    private fun onFillDataFromSelectStock(it: StockAccountRecordEventBean, isBomFilter: Boolean = false) {
        mDetailFinishCount = 0
        mNeedFinishCount = it.stockList.size
        if (isBomFilter) {
            resetBomTotalQty(it)
        }
        addDataToView(it, isBomFilter)
    }

    /**
     * A single handler is shared by every row for its operations, such as delete.
     */
    private var onItemDelete = ItemEventHandler(this)

    /**
     * With several rows, the checked row takes the first stock and the rest become new rows; if no
     * row is checked, every stock becomes a new row. With a single row, that row is overwritten by
     * the first stock whether or not it had material. Example: three rows, none checked, and two
     * stocks give five rows.
     */
    private fun addDataToView(it: StockAccountRecordEventBean, isBom: Boolean = false) {
        if (it.stockList.isEmpty()) {
            return
        }
        val cacheList = mutableListOf<StockAccountRecordBean>()
        if (ll_item_root.childCount > 1) {
            val selItem = ll_item_root.children.find { (it as PmEditItemView).isChecked() }
            if (selItem != null) {
                selItem as PmEditItemView
                val bean = it.stockList[0]
                fillViewData(selItem, bean, isBom)
                if (it.stockList.size > 1) {
                    // subList(1, size) leaves out the stock already placed in the checked row.
                    cacheList.addAll(it.stockList.subList(1, it.stockList.size))
                }
            } else {
                cacheList.addAll(it.stockList)
            }
        } else {
            val item = ll_item_root.getChildAt(0) as PmEditItemView
            if (!item.hasMaterial()) {
                val bean = it.stockList[0]
                fillViewData(item, bean, isBom)
            } else {
                val bean = it.stockList[0]
                fillViewData(item, bean, isBom)
            }
            if (it.stockList.size > 1) {
                cacheList.addAll(it.stockList.subList(1, it.stockList.size))
            }
        }
        //剩余的库存生成新条目
        cacheList.forEach { bean ->
            val item = PmEditItemView(this)
            fillViewData(item, bean, isBom)
            // New rows are appended after the existing ones, and updateChildrenStatus then
            // renumbers them all.
            ll_item_root.addView(item)
        }
        updateChildrenStatus()
    }

    /**
     * Each fill gives the row a new id, so a refilled row's id changes too. The bill id, source
     * type, handler and FIFO flag are set before the stock record is applied.
     */
    private fun fillViewData(item: PmEditItemView, bean: StockAccountRecordBean, isBom: Boolean) {
        item.itemId = getNextItemId()
        item.updateWorkOrderNo(billId)
        item.setSourceType(pm_outbound_source_type_stv.getSourceTypeCode())
        item.setOnItemOperationListener(onItemDelete)
        item.setFifoEnable(isFifoModule)
        item.applyStockAccountRecord(bean, isBom)
    }

    /**
     * Spreads pickingOutQty over the stocks in list order: each stock takes its full qty while the
     * remainder exceeds it, the stock where it fits takes the remainder, and the rest get 0.
     * Example: 150 over qtys 100, 80 and 30 gives 100, 50 and 0. When the remainder equals a qty
     * exactly, the else branch takes it and sets the remainder to zero.
     */
    private fun resetBomTotalQty(it: StockAccountRecordEventBean) {
        var totalSum = it.pickingOutQty
        it.stockList.forEach { stock ->
            if (totalSum > BigDecimal.ZERO) {
                if (totalSum > DataUtil.str2BigDecimal(stock.qty)) {
                    stock.pickingOutQty = stock.qty
                    totalSum -= DataUtil.str2BigDecimal(stock.qty)
                } else {
                    stock.pickingOutQty = totalSum.toString()
                    totalSum = BigDecimal.ZERO
                }
            } else {
                stock.pickingOutQty = "0"
            }
        }
    }

    /**
     * Marks the current action as a scan, so the next autoSubmit call can return true.
     */
    fun markScan() {
        scanAction = true
    }

    /**
     * Separate from isScan; unMarkScan, empty() and every autoSubmit call clear it.
     */
    private var scanAction = false

    fun unMarkScan() {
        scanAction = false
    }

    private fun getNextItemId(): Int {
        mItemId += 1
        return mItemId
    }

    /**
     * Clears all four bill inputs with their watchers detached, so clearing does not run
     * afterTextNoChanged, which would reset the rows and start a lookup.
     */
    private fun clearBillInput() {
        billId = null
        pm_rm_sd.removeTextWatcherListener(rmTextWatcher)
        pm_work_order_number_sd.removeTextWatcherListener(workOrderNumberTextWatcher)
        pm_flow_card_number_sd.removeTextWatcherListener(flowCardNumberTextWatcher)
        pm_source_order_number_sd.removeTextWatcherListener(handNumberWatcher)
        pm_rm_sd.clear()
        pm_work_order_number_sd.clear()
        pm_flow_card_number_sd.clear()
        pm_source_order_number_sd.clear()
        pm_rm_sd.addTextWatcherListener(rmTextWatcher)
        pm_work_order_number_sd.addTextWatcherListener(workOrderNumberTextWatcher)
        pm_flow_card_number_sd.addTextWatcherListener(flowCardNumberTextWatcher)
        pm_source_order_number_sd.addTextWatcherListener(handNumberWatcher)
    }

    /**
     * Adds the single blank row used after a reset, marks it as the only child and scrolls the
     * content back to the top.
     */
    private fun addDefaultOne() {
        val item = PmEditItemView(this)
        item.itemId = getNextItemId()
        item.updateWorkOrderNo(billId)
        item.setSourceType(pm_outbound_source_type_stv.getSourceTypeCode())
        item.setOnItemOperationListener(onItemDelete)
        item.setFifoEnable(isFifoModule)
        item.setOnlyChild(true)
        ll_item_root.addView(item)
        updateChildrenStatus()
        nsl_content.smoothScrollTo(0, 0)
    }

    /**
     * 延迟让当前来源类型对应的输入框获取焦点
     * */
    private fun changeEtFocus() {
        // The source type is read when the task runs, 200 ms later, not when it is scheduled.
        // Codes 0, 10 and 20 focus their own inputs; any other code, 30 included, focuses the
        // picking list input.
        ThreadUtil.postDelayed(Runnable {
            when (pm_outbound_source_type_stv?.getSourceTypeCode()) {
                0 -> {
                    pm_source_order_number_sd?.requestEditFocus()
                }
                10 -> {
                    pm_work_order_number_sd?.requestEditFocus()
                }
                20 -> {
                    pm_flow_card_number_sd?.requestEditFocus()
                }
                else -> {
                    pm_rm_sd.requestEditFocus()
                }
            }
        }, 200L)
    }

    /**
     * 扫码框修改事件
     * */
    private val rmTextWatcher = object : SearchBaseTextWatcher() {
        // Every edit first clears the rows, the BOM filter and billId. Text containing a line
        // break, or typed by a scan key, counts as a scan and is queried at once through rmFill.
        // Otherwise non-empty text starts a fuzzy lookup whose popup uses type 3, which
        // handleSelectItemMethod maps back to rmFill.
        override fun afterTextNoChanged(content: String) {
            val view: SaleOutDetailView = findViewById(R.id.pm_rm_sd)
            updateBillScanType(content, view)
            resetData()
            updateBillId(null)
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                //扫码直接查询，不走输入框联想
                isScan = true
                // 埋点：扫码
                ScanKeyCodeUtils.traceScan()
                rmFill()
                reset()
            } else {
                isScan = false
                if (content.isNotEmpty()) {
                    viewModel.fetchPickingOrder(content, true)
                    showPopWindow(content, pm_rm_sd, 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Records how the bill was entered, for the success trace: a scan key code gives gun, a line
     * break gives camera, and otherwise the view's own gun-input flag decides between gun and man.
     */
    private fun updateBillScanType(s: String, view: SaleOutDetailView) {
        if (isScanKeyCode()) {
            billScanType = "gun"
        } else {
            val canner = s.contains("\n") or s.contains("\r")
            if (canner) {
                billScanType = "camera"
            } else {
                billScanType = if (view.isGunInput()) {
                    "gun"
                } else {
                    "man"
                }
            }
        }
    }

    /**
     * The same classification for the two-line view that holds the hand-entered bill number.
     */
    private fun updateBillScanType(s: String, view: SaleOutDetailViewTwoLine) {
        if (isScanKeyCode()) {
            billScanType = "gun"
        } else {
            val canner = s.contains("\n") or s.contains("\r")
            if (canner) {
                billScanType = "camera"
            } else {
                billScanType = if (view.isGunInput()) {
                    "gun"
                } else {
                    "man"
                }
            }
        }
    }

    /**
     * 流转卡修改事件
     * */
    private val flowCardNumberTextWatcher = object : SearchBaseTextWatcher() {
        // Works like the picking list watcher but for flow cards: scans go to flowCardNumberFill,
        // and typing runs loadRecord with popup type 7.
        override fun afterTextNoChanged(content: String) {
            val view: SaleOutDetailView = findViewById(R.id.pm_flow_card_number_sd)
            updateBillScanType(content, view)
            resetData()
            updateBillId(null)
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                //扫码直接查询，不走输入框联想
                isScan = true
                ScanKeyCodeUtils.traceScan()
                flowCardNumberFill()
                reset()
            } else {
                isScan = false
                if (content.isNotEmpty()) {
                    viewModel.loadRecord(content)
                    showPopWindow(content, pm_flow_card_number_sd, 7)
                } else {
                    hidePopWindow()
                }
            }
        }

    }

    /**
     * 工单修改事件
     * */
    private val workOrderNumberTextWatcher = object : SearchBaseTextWatcher() {
        // Work order variant: scans call workOrderNumberFill, and typing runs fetchWorkOrder with
        // popup type 6.
        override fun afterTextNoChanged(content: String) {
            val view: SaleOutDetailView = findViewById(R.id.pm_work_order_number_sd)
            updateBillScanType(content, view)
            resetData()
            updateBillId(null)
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                //扫码直接查询，不走输入框联想
                isScan = true
                ScanKeyCodeUtils.traceScan()
                workOrderNumberFill()
                reset()
            } else {
                isScan = false
                if (content.isNotEmpty()) {
                    viewModel.fetchWorkOrder(content)
                    showPopWindow(content, pm_work_order_number_sd, 6)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     *手动填充修改事件
     * */
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        // The no-source number needs no lookup: rows are not reset, billId becomes the trimmed
        // text, and empty text leaves billId null. Scanned text first goes through handNumberFill.
        override fun afterTextNoChanged(content: String) {
            val view: SaleOutDetailViewTwoLine = findViewById(R.id.pm_source_order_number_sd)
            updateBillScanType(content, view)
            updateBillId(null)
            if (content.isEmpty()) {
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                isScan = true
                handNumberFill()
                billId = content.trim()
            } else {
                isScan = false
                billId = content.trim()
            }

        }

    }

    /**
     * Detaches the watcher while fillerContent rewrites the text, so the rewrite does not run
     * handNumberWatcher again.
     */
    fun handNumberFill() {
        pm_source_order_number_sd?.removeTextWatcherListener(handNumberWatcher)
        pm_source_order_number_sd?.fillerContent()
        pm_source_order_number_sd?.addTextWatcherListener(handNumberWatcher)
    }

    /**
     * 用户选择弹框填充
     * */
    fun rmFill(item: PmRecordBean? = null) {
        // Puts the popup choice's billNo into the field, or keeps the scanned text, then posts the
        // bill number; postState handles the result. The watcher is attached again on both exits,
        // so the field keeps reacting to input.
        val view: SaleOutDetailView = findViewById(R.id.pm_rm_sd)
        view.removeTextWatcherListener(rmTextWatcher)
        item?.let {
            view.setEditTextContent(it.billNo)
        }
        view.fillerContent()
        val billNos = view.getEditText()
        if (billNos.isNullOrEmpty()) {
            showToast("请输入领料单号")
            view.addTextWatcherListener(rmTextWatcher)
            return
        }
        viewModel.postRecord(billNos, true)
        view.addTextWatcherListener(rmTextWatcher)
    }

    /**
     * 用户选择工单弹框填充
     * */
    fun workOrderNumberFill(item: PmRecordBean? = null) {
        // Same as rmFill, for work orders; the result of scanWorkOrder arrives in splitState.
        val view: SaleOutDetailView = findViewById(R.id.pm_work_order_number_sd)
        view.removeTextWatcherListener(workOrderNumberTextWatcher)
        item?.let {
            view.setEditTextContent(it.billNo)
        }
        view.fillerContent()
        val billNos = view.getEditText()
        if (billNos.isNullOrEmpty()) {
            showToast("请输入工单编号")
            view.addTextWatcherListener(workOrderNumberTextWatcher)
            return
        }
        viewModel.scanWorkOrder(billNos)
        view.addTextWatcherListener(workOrderNumberTextWatcher)
    }

    /**
     * 用户选择流转卡弹框填充
     * */
    fun flowCardNumberFill(item: PmRecordBean? = null) {
        // Takes cardNo rather than billNo from the chosen record; the result of loadScanWorkOrder
        // arrives in orderState.
        val view: SaleOutDetailView = findViewById(R.id.pm_flow_card_number_sd)
        view.removeTextWatcherListener(flowCardNumberTextWatcher)
        item?.let {
            view.setEditTextContent(it.cardNo)
        }
        view.fillerContent()
        val billNos = view.getEditText()
        if (billNos.isNullOrEmpty()) {
            showToast("请输入流转卡编号")
            view.addTextWatcherListener(flowCardNumberTextWatcher)
            return
        }
        viewModel.loadScanWorkOrder(billNos)
        view.addTextWatcherListener(flowCardNumberTextWatcher)
    }

    /**
     * 用户选择联想到的信息填充到界面
     * */
    override fun handleSelectItemMethod(item: PmRecordBean?) {
        // saleType is the number that the watcher passed to showPopWindow when it opened the
        // popup; any other value is ignored.
        val type = saleQueryPopWindow?.saleType
        when (type) {
            3 -> {
                rmFill(item)
            }
            6 -> {
                workOrderNumberFill(item)
            }
            7 -> {
                flowCardNumberFill(item)
            }

        }
    }

    /**
     * How the bill field was filled (gun, camera or man), sent with the success trace.
     */
    private var billScanType = "man"
    /**
     * genRequestList fills these from the rows for the success trace: the barcode scan type, plus
     * semicolon-joined barcodes, material ids and batch numbers.
     */
    private var barCodeScanType = "man"
    private var barCodeContent = ""
    private var materialIds = ""
    private var batchNos = ""

    /**
     * 更新bill id
     * */
    private fun updateBillId(id: String?) {
        // The quantity map belongs to the old bill, so it is cleared whenever the bill changes;
        // every row receives the new id, including null.
        billId = id
        mOrderQtyMap.clear()

        //更新所有item的单据id
        ll_item_root.children.forEach {
            (it as PmEditItemView).updateWorkOrderNo(billId)
        }
    }

    /**
     *  检查是否可以提交
     * */
    private fun genRequestList(): ArrayList<PmEditBean>? {
        // Returns null after a toast when validation fails. Every type except 0 needs a bill id.
        // Example: type 20 with flow card text typed but no successful lookup leaves billId null
        // and shows the correct-flow-card-number toast.
        val testId = pm_rm_sd.getEditText()
        if (typeProductionPickList() && TextUtils.isEmpty(testId)) {
            ToastUtils.show(this, "请输入领料单号")
            return null
        }
        if (typeProductionOrder() && TextUtils.isEmpty(pm_work_order_number_sd?.getContent())) {
            ToastUtils.show(this, "请输入工单编号")
            return null
        }

        if (typeCirculationCard() && TextUtils.isEmpty(pm_flow_card_number_sd?.getContent())) {
            ToastUtils.show(this, "请输入流转卡编号")
            return null
        }

        if (!typeNoSource() && billId.isNullOrEmpty()) {
            when (pm_outbound_source_type_stv?.getSourceTypeCode()) {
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
            return null
        }

        val requestList = arrayListOf<PmEditBean>()
        val count = ll_item_root.childCount

        // The trace fields are reset before the loop, so values from an earlier submit never leak
        // into this one.
        barCodeScanType = "man"
        barCodeContent = ""
        materialIds = ""
        batchNos = ""
        val barcodeList = arrayListOf<String>()
        val materialIdList = arrayListOf<String>()
        val baseNoList = arrayListOf<String>()

        for (i in 0 until count) {
            val item: PmEditItemView = ll_item_root.getChildAt(i) as PmEditItemView
            // Once any row reports camera or gun, that value stays for the rest of the loop; until
            // then each row's type replaces the last.
            barCodeScanType = if (barCodeScanType == "camera" || barCodeScanType == "gun") {
                barCodeScanType
            } else {
                item.barCodeScanType
            }
            barcodeList.add(item.barcodeContent ?: "")
            materialIdList.add(item.materialIds)
            baseNoList.add(item.getBatchNo())

            // Only the first row's location is saved, for refilling after the submit.
            if (i == 0) {
                mSaveLocation = item.locationBean
            }

            val bean = item.buildEditBean()
            val mto = item.billMto
            // Compares the row's bill MTO with the chosen stock's MTO whenever either one is
            // non-empty. Rule 1 raises a soft warning and rule 2 a blocking one. The level only
            // rises, so the message names the first mismatching row. Example: rule 1 with rows 1
            // and 3 mismatching keeps the row 1 message.
            val mtoRule = AppConfig.instance.getFactoryConfig()
            if (mtoRule.mtoRule == 1) {
                // 软控制
                if (!TextUtils.isEmpty(mto) || !TextUtils.isEmpty(bean?.mto)) {
                    if (mto != bean?.mto) {
                        if (mMtoAlert < 1) {
                            mMtoAlert = 1
                            mMtoRuleAlert = "行${i + 1}，单据MTO与所选库存不一致，是否继续出库？"
                        }
                    }
                }
            } else if (mtoRule.mtoRule == 2) {
                // 强控制
                if (!TextUtils.isEmpty(mto) || !TextUtils.isEmpty(bean?.mto)) {
                    if (mto != bean?.mto) {
                        if (mMtoAlert < 2) {
                            mMtoAlert = 2
                            mMtoRuleAlert = "行${i + 1}，物料｛${item.getMaterialCode()}｝启用MTO管理，MTO必须一致。"
                        }
                    }
                }
            }

            when {
                // Any row that cannot build a bean aborts the whole list.
                bean == null -> {
                    return null
                }
                else -> {
                    // rowNo is the row's 1-based position in ll_item_root.
                    bean.rowNo = i + 1
                    requestList.add(bean)
                }
            }
        }
        // With no rows the list is empty, and null is returned.
        if (requestList.isEmpty()) {
            return null
        }
        // Joined in row order, with an empty string for each row that has no barcode.
        barCodeContent = barcodeList.joinToString(";")
        materialIds = materialIdList.joinToString(";")
        batchNos = baseNoList.joinToString(";")
        return requestList
    }

    /**
     * Source type codes as used across this screen: 30 picking list, 10 work order, 20 flow card,
     * 0 no source, each read from the source type view.
     */
    private fun typeProductionPickList(): Boolean {
        return pm_outbound_source_type_stv?.getSourceTypeCode() == 30
    }

    private fun typeProductionOrder(): Boolean {
        return pm_outbound_source_type_stv?.getSourceTypeCode() == 10
    }

    private fun typeNoSource(): Boolean {
        return pm_outbound_source_type_stv?.getSourceTypeCode() == 0
    }

    private fun typeCirculationCard(): Boolean {
        return pm_outbound_source_type_stv?.getSourceTypeCode() == 20
    }

    /**
     * When the source type changes, rows, BOM filter and bill inputs are cleared before the new
     * type is applied; picking the same type keeps them. The code is saved under
     * sourceTypeCode_PpPicking, and in FIFO mode the FIFO entry shows only for code 30.
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, showList: Boolean) {
        val oldSourceType = pm_outbound_source_type_stv?.getSourceTypeCode()
        val isClear = oldSourceType != stb.code
        if (isClear) {
            //来源类型变化时清空数据
            empty(false)
            clearBillInput()
        }
        if (showList) {
            pm_outbound_source_type_stv?.isVisible = false
        }
        pm_outbound_source_type_stv?.setSourceTypeBean(stb)
        pm_outbound_source_type_stv?.setEditTextContent(stb.name)
        AppShareUtil.getInstance().saveInt("sourceTypeCode_PpPicking", stb.code)
        if (isFifoModule) {
            pm_ll_fifo.visibility = if (stb.code == 30) View.VISIBLE else View.GONE
        }
        /**
         * 根据来源类型切换显示的输入框
         * */
        when (stb.code) {
            // Exactly one of the four bill inputs is shown and focused; any other code leaves the
            // inputs' visibility unchanged.
            0 -> {
                pm_source_order_number_sd?.isVisible = true
                pm_flow_card_number_sd?.isVisible = false
                pm_work_order_number_sd?.isVisible = false
                pm_rm_sd?.isVisible = false
                pm_source_order_number_sd?.requestEditFocus()
            }
            10 -> { // 生产工单
                pm_source_order_number_sd?.isVisible = false
                pm_flow_card_number_sd?.isVisible = false
                pm_work_order_number_sd?.isVisible = true
                pm_rm_sd?.isVisible = false
                pm_work_order_number_sd?.requestEditFocus()
            }
            20 -> { // 流转卡
                pm_source_order_number_sd?.isVisible = false
                pm_flow_card_number_sd?.isVisible = true
                pm_work_order_number_sd?.isVisible = false
                pm_rm_sd?.isVisible = false
                pm_flow_card_number_sd?.requestEditFocus()
            }
            30 -> {
                pm_source_order_number_sd?.isVisible = false
                pm_flow_card_number_sd?.isVisible = false
                pm_work_order_number_sd?.isVisible = false
                pm_rm_sd?.isVisible = true
                pm_rm_sd?.requestEditFocus()
            }
        }
        // The BOM entry is refreshed for the new type, and a blank row is added if the clear above
        // removed every row.
        updateBomViewStatus()
        if (ll_item_root.childCount <= 0) {
            addDefaultOne()
        }
    }

    override fun inject() {
        // Fuzzy lookups feed the popup; an empty list shows queryEmpty, while a null list still
        // goes to setPopWindowData.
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

        viewModel.materialLookupState.observe(this, loadObserver({

        }, false))

        // Picking list lookup: the first record becomes the bill. Focus moves to the barcode when
        // auto-submit is checked for type 30, and to the location otherwise. The FIFO label turns
        // active and the bill detail is loaded. No record, or a failure, clears the bill and the
        // input and greys the FIFO label.
        viewModel.postState.observe(this, loadObserver({
            if (it!!.size > 0) {
                reset()
                updateBillId(it[0].id)
                pm_rm_sd.clearEditFocus()
                if (switchBarcodeFocus()) {
                    barcodeRequestFocus()
                } else {
                    locationRequestFocus()
                }
                pm_tv_fifo.setTextColor(Color.parseColor("#2599F8"))
                mFifoClickable = true
                val id = (it[0].id)
                viewModel.loadRecordDetail(id)
            } else {
                updateBillId(null)
                pm_rm_sd.clear()
                pm_rm_sd.requestEditFocus()
                pm_tv_fifo.setTextColor(Color.parseColor("#999999"))
                mFifoClickable = false
                showToast("未查询到信息，请检查条码")
            }
        }, { state ->
            updateBillId(null)
            pm_rm_sd.clear()
            pm_rm_sd.requestEditFocus()
            pm_tv_fifo.setTextColor(Color.parseColor("#999999"))
            mFifoClickable = false
        }, false))

        // Work order lookup: the BOM filter is also filled from the first record, and
        // updateBomViewStatus runs in every case, so the BOM entry follows billId.
        viewModel.splitState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                reset()
                updateBillId(it[0].id)
                updateBomFilterData(it[0])
                pm_work_order_number_sd.clearEditFocus()
                locationRequestFocus()
            } else {
                updateBillId(null)
                updateBomFilterData(null)
                pm_work_order_number_sd.clear()
                pm_work_order_number_sd.requestEditFocus()
                showToast("未查询到信息，请检查条码")
            }
            updateBomViewStatus()
        }, { state ->
            updateBillId(null)
            updateBomFilterData(null)
            pm_work_order_number_sd.clear()
            pm_work_order_number_sd.requestEditFocus()
            updateBomViewStatus()
        }, false))

        // Flow card lookup, handled like the work order one; for code 20 the BOM filter takes
        // workOrderId from the record.
        viewModel.orderState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                reset()
                updateBillId(it[0].id)
                updateBomFilterData(it[0])
                pm_flow_card_number_sd.clearEditFocus()
                locationRequestFocus()
            } else {
                updateBillId(null)
                updateBomFilterData(null)
                pm_flow_card_number_sd.clear()
                pm_flow_card_number_sd.requestEditFocus()
                showToast("未查询到信息，请检查条码")
            }
            updateBomViewStatus()
        }, { state ->
            updateBillId(null)
            updateBomFilterData(null)
            pm_flow_card_number_sd.clear()
            pm_flow_card_number_sd.requestEditFocus()
            updateBomViewStatus()
        }, false))

        // The location is refilled on failure as well, not only on success; the FIFO codes then
        // ask to force the pick (304109) or stop it (304108).
        viewModel.batchState.observe(this, loadObserver({
            // Success picks the trace event by mode; both paths end in afterSubmitSuccess and then
            // reFillLocation.
            if (isFifoModule) {
                afterSubmitSuccessByFifo()
            } else {
                afterSubmitSuccessByNormal()
            }
        }, { state ->
            reFillLocation()
            NetStateHandler(this)(state)
        }, true))

        // FIFO suggestions are passed to FifoActivity as JSON, together with the source type code.
        viewModel.fifoState.observe(this, loadObserver({
            val json = JsonUtil.toJson(it)
            FifoActivity.start(this, json, pm_outbound_source_type_stv?.getSourceTypeCode())
        }, true))

        // After a prompt setting changes, the prompt is fetched again, so the tips row shows the
        // saved state.
        viewModel.adjustState.observe(this, loadObserver({
            viewModel.fetchPrompt()
        }, true))

        viewModel.promptState.observe(this, loadObserver({
            // Sets the label and mClearLocation from functionDefaultValue and the checkbox from
            // isSelected, then applies the setting to the first row's location.
            if (it != null && it.functionDefaultValue == 1) {
                tv_location_tips.text = "不再提示（提交后清空库位）"
                mClearLocation = true
            } else {
                tv_location_tips.text = "不再提示（提交后不清空库位）"
                mClearLocation = false
            }
            if (it != null && it.isSelected == 1) {
                mShowClearConfirm = 1
            } else {
                mShowClearConfirm = 0
            }
            updateCheckIv()
            reFillLocation()
        }, false))
    }

    /**
     * Builds the trace payload from the values genRequestList gathered; when
     * BusinessUtils.noBarcode() is true, an empty barcode is sent. JSON errors are swallowed, so
     * the reset after success still runs.
     */
    private fun afterSubmitSuccessByFifo() {
        try {
            val jsonObject = JSONObject()
            if (BusinessUtils.noBarcode()) {
                jsonObject.put("scanTypeBarcode", barCodeScanType)
                jsonObject.put("barcode", "")
            } else {
                jsonObject.put("scanTypeBarcode", barCodeScanType)
                jsonObject.put("barcode", barCodeContent)
            }
            jsonObject.put("materialId", materialIds)
            jsonObject.put("batchNo", batchNos)
            jsonObject.put("scanTypeBill", billScanType)
            jsonObject.put("billId", billId)
            jsonObject.put("sourceType", pm_outbound_source_type_stv.getContent())
            // 生产领料提交成功后，扫码对应统计
            TraceAgent.getInstance().onEvent("click", "SaleShip-PpPickingSuccess", jsonObject.toString())
        } catch (e: Exception) {

        }
        afterSubmitSuccess()
        reFillLocation()
    }

    /**
     * Same as the FIFO version, except for the event name.
     */
    private fun afterSubmitSuccessByNormal() {
        try {
            val jsonObject = JSONObject()
            if (BusinessUtils.noBarcode()) {
                jsonObject.put("scanTypeBarcode", barCodeScanType)
                jsonObject.put("barcode", "")
            } else {
                jsonObject.put("scanTypeBarcode", barCodeScanType)
                jsonObject.put("barcode", barCodeContent)
            }
            jsonObject.put("materialId", materialIds)
            jsonObject.put("batchNo", batchNos)
            jsonObject.put("scanTypeBill", billScanType)
            jsonObject.put("billId", billId)
            jsonObject.put("sourceType", pm_outbound_source_type_stv.getContent())
            // 生产领料提交成功后，扫码对应统计
            TraceAgent.getInstance().onEvent("click", "PpPickingSuccess", jsonObject.toString())
        } catch (e: Exception) {
        }
        afterSubmitSuccess()
        reFillLocation()
    }

    /**
     * Prepares for the next pick: empty(true) keeps the BOM filter and makes the FIFO label
     * active, and a fresh blank row is added, so the reFillLocation that follows acts on that new
     * row.
     */
    private fun afterSubmitSuccess() {
        mFifoForceOut = false
        if (isScan) {
            TraceAgent.getInstance().onEvent("PpPicking", "click", "ScanSubmit", "")
        }
        ToastUtils.show(this, "生产领料成功")
        empty(true)
        addDefaultOne()
    }

    /**
     * Removes every row with the bill watchers detached. showFifo true keeps mBomFilter and makes
     * FIFO active; false resets the filter and greys FIFO. It leaves ll_item_root empty, and the
     * callers shown add a row afterwards.
     */
    private fun empty(showFifo: Boolean = false) {
        mOrderQtyMap.clear()
        unMarkScan()
        pm_rm_sd.removeTextWatcherListener(rmTextWatcher)
        pm_work_order_number_sd.removeTextWatcherListener(workOrderNumberTextWatcher)
        pm_flow_card_number_sd.removeTextWatcherListener(flowCardNumberTextWatcher)
        pm_source_order_number_sd.removeTextWatcherListener(handNumberWatcher)
        if (showFifo) {
            fifoViewShow(true)
        } else {
            fifoViewShow(false)
            mBomFilter = PmRecordBean()
        }
        ll_item_root.removeAllViews()
        pm_rm_sd.addTextWatcherListener(rmTextWatcher)
        pm_work_order_number_sd.addTextWatcherListener(workOrderNumberTextWatcher)
        pm_flow_card_number_sd.addTextWatcherListener(flowCardNumberTextWatcher)
        pm_source_order_number_sd.addTextWatcherListener(handNumberWatcher)
    }

    /**
     * Also refreshes the BOM entry, whose state depends on the source type and billId.
     */
    private fun fifoViewShow(isShow: Boolean) {
        if (isShow) {
            pm_tv_fifo.setTextColor(Color.parseColor("#2599F8"))
            mFifoClickable = true
        } else {
            pm_tv_fifo.setTextColor(Color.parseColor("#999999"))
            mFifoClickable = false
        }
        updateBomViewStatus()
    }

    /**
     * The three lookup watchers call this on every edit.
     */
    fun resetData() {
        empty(false)
        addDefaultOne()
    }

    fun autoOutStock() {
        if (isFifoModule) {
            submitFifo()
        } else {
            submitNormal()
        }
    }

    /**
     * super.onError is skipped for 304108 and 304109, so the base class handling does not run for
     * these two codes.
     */
    override fun onError(code: String?, message: String?) {
        if (code == "304108" || code == "304109") {
            //这两个错误码不弹出提示
        } else {
            super.onError(code, message)
        }
    }


    /**
     * When location tips are on and the prompt's isSelected was not 1, asks whether to keep the
     * location. Confirm stores mFromAlertClear 1 and keeps it; cancel stores 2 and clears it. Each
     * sends the dialog's check value through adjustStock before submitting. In every other case it
     * submits at once.
     */
    private fun showClearLocationDlg() {
        if (NewFunctionConfig.useLocationTips()) {
            if (mShowClearConfirm == 0) {
                CommonDialog.showCheckDlg(this, "", {
                    mFromAlertClear = 1
                    viewModel.adjustStock(if (it) 1 else 0, 0)
                    submit(0)
                }, {
                    mFromAlertClear = 2
                    viewModel.adjustStock(if (it) 1 else 0, 1)
                    submit(0)
                })
            } else {
                submit(0)
            }
        } else {
            submit(0)
        }
    }

    /**
     * Validation and MTO warnings come first: level 2 shows the blocking dialog and nothing is
     * sent, level 1 sends only after the user confirms, and 0 sends at once. The first row's
     * sourceRowId goes with the batch, and billId is passed in two argument positions.
     */
    internal fun submit(forceOut: Int = 0) {
        mMtoAlert = 0
        genRequestList()?.let { saleEditBeanList ->
            val itemView = ll_item_root.getChildAt(0) as PmEditItemView
            if (saleEditBeanList.isEmpty()) {
                return
            }
            if (mMtoAlert == 2) {
                showFifoForceControlDialog(this, mMtoRuleAlert)
                return
            } else if (mMtoAlert == 1) {
                showFifoWeakControlDialog(this, mMtoRuleAlert, {
                    viewModel.batchEdit(saleEditBeanList, billId,
                        itemView.sourceRowId, billId, pm_outbound_source_type_stv.getSourceTypeCode(),
                        forceOut,
                        mFifoForceOut)
                }, {
                    // CANCEL
                })
                return
            }
            viewModel.batchEdit(saleEditBeanList, billId,
                itemView.sourceRowId, billId, pm_outbound_source_type_stv.getSourceTypeCode(), forceOut,
                mFifoForceOut)
        }
    }

    /**
     * Both submit entry points behave alike; they differ only in the BusEvent key they record.
     */
    @BusEvent(eventKey = "ppPickingFirstInOutApi")
    internal fun submitFifo() {//记录点击事件埋点
        showClearLocationDlg()
    }

    @BusEvent(eventKey = "ppPickingApi")
    internal fun submitNormal() {
        showClearLocationDlg()
    }

    /**
     * History opens only after the PpPicking/history permission check; the menu item is consumed
     * either way.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkPermission(activity, "PpPicking", "history") {
                PmRecordListActivityV2.launch(this@PmMultiActivity)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Drops the filter data cached in SelectBomActivity when this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        SelectBomActivity.setCacheFilterData(null)
    }

    /**
     * Null resets the filter to a blank bean. Code 10 uses the record id as both workOrderId and
     * id; code 20 takes workOrderId from the flow card record; other codes copy only the material
     * fields.
     */
    private fun updateBomFilterData(item: PmRecordBean?) {
        if (item == null) {
            mBomFilter = PmRecordBean()
        } else {
            when (pm_outbound_source_type_stv.getSourceTypeCode()) {
                10 -> {
                    mBomFilter.workOrderId = item.id
                    mBomFilter.id = item.id
                }
                20 -> {
                    mBomFilter.workOrderId = item.workOrderId
                    mBomFilter.id = item.id
                }
            }

            mBomFilter.materialId = item.materialId
            mBomFilter.materialCode = item.materialCode
            mBomFilter.materialName = item.materialName
            mBomFilter.materialSpec = item.materialSpec
        }
    }

    /**
     * The BOM entry is hidden for code 30, always active for code 0, and for other codes active
     * only once billId is set. Example: a work order typed but not yet found leaves it grey and
     * unclickable.
     */
    private fun updateBomViewStatus() {
        if (pm_outbound_source_type_stv.getSourceTypeCode() == 30) {
            pm_ll_bom.isVisible = false
        } else {
            pm_ll_bom.isVisible = true
            when (pm_outbound_source_type_stv.getSourceTypeCode()) {
                0 -> {
                    pm_tv_bom.setTextColor(Color.parseColor("#2599F8"))
                    mBomClickable = true
                }
                else -> {
                    if (billId.isNullOrEmpty()) {
                        pm_tv_bom.setTextColor(Color.parseColor("#999999"))
                        mBomClickable = false
                    } else {
                        pm_tv_bom.setTextColor(Color.parseColor("#2599F8"))
                        mBomClickable = true
                    }
                }
            }
        }
    }

    /**
     * True only for a scan action with auto-submit checked on the picking list type. The scan flag
     * is cleared on every call, so a second call returns false.
     */
    fun autoSubmit(): Boolean {
        val flag = scanAction && pm_auto_submit?.checked() == true && typeProductionPickList()
        unMarkScan()
        return flag
    }

    /**
     * Any error, such as there being no first row, is printed and ignored.
     */
    private fun barcodeRequestFocus() {
        try {
            val item: PmEditItemView = ll_item_root.getChildAt(0) as PmEditItemView
            item.requestBarcodeFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun locationRequestFocus() {
        try {
            val item: PmEditItemView = ll_item_root.getChildAt(0) as PmEditItemView
            item.focusLocation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 当前选中需要物料所在item
     * */
    private fun getSelectItemView(): PmEditItemView? {
        // With exactly one row, that row is used even if unchecked; otherwise the checked row is
        // used, or null when none is checked, including when there are no rows.
        return if (ll_item_root.childCount != 1) {
            val index = ll_item_root.children.indexOfFirst { (it as PmEditItemView).isChecked() }
            if (index != -1) (ll_item_root.children.find { (it as PmEditItemView).isChecked() }) as PmEditItemView? else null
        } else {
            ll_item_root.getChildAt(0) as PmEditItemView
        }
    }

    /**
     * For each key, passes the remaining amount through every row's deductStockQty in row order
     * and stores what is left.
     */
    fun updateItemQty() {
        mOrderQtyMap.iterator().forEach {
            var map = it.value
            val count = ll_item_root.childCount
            for (i in 0 until count) {
                val item: PmEditItemView = ll_item_root.getChildAt(i) as PmEditItemView
                map = item.deductStockQty(it.key, map)!!
            }
            mOrderQtyMap[it.key] = map
        }
    }

    /**
     * 删除指定id的条目
     * */
    fun deleteItem(id: Int) {
        // Removes only the first row with that id, then renumbers the rest.
        val count = ll_item_root.childCount
        for (i in 0 until count) {
            val item: PmEditItemView = ll_item_root.getChildAt(i) as PmEditItemView
            val temId = item.itemId
            if (temId == id) {
                ll_item_root.removeViewAt(i)
                break
            }
        }
        updateChildrenStatus()
    }

    private fun switchBarcodeFocus(): Boolean {
        return pm_auto_submit?.checked() == true && typeProductionPickList()
    }

    /**
     * Unchecks every other row and leaves the named row's own state as it is; the first row's
     * only-child flag follows the row count.
     */
    fun updateCheckStatus(id: Int) {
        val count = ll_item_root.childCount
        for (i in 0 until count) {
            val item: PmEditItemView = ll_item_root.getChildAt(i) as PmEditItemView
            val temId = item.itemId
            if (temId != id) {
                item.setCheckStatus(false)
            }
        }
        if (ll_item_root.childCount == 1) {
            (ll_item_root.getChildAt(0) as PmEditItemView).setOnlyChild(true)
        } else {
            (ll_item_root.getChildAt(0) as PmEditItemView).setOnlyChild(false)
        }
    }

    /**
     * 更新各条目的序号与总数，只有一条时按单条显示
     * */
    private fun updateChildrenStatus() {
        // Example: three rows get (false,1,3), (false,2,3) and (false,3,3); a single row gets
        // (true,0,0).
        val count = ll_item_root.childCount
        for (i in 0 until count) {
            val item: PmEditItemView = ll_item_root.getChildAt(i) as PmEditItemView
            if (ll_item_root.childCount > 1) {
                item.updateItemLayout(false, i + 1, ll_item_root.childCount)
            } else {
                item.updateItemLayout(true, 0, 0)
            }
        }
    }

    /**
     * 初始化库位提示
     * */
    private fun initLocationTips() {
        // When enabled, the tips row is shown and its state is loaded through fetchPrompt, whose
        // result lands in promptState.
        if (NewFunctionConfig.useLocationTips()) {
            ll_location_tips.isVisible = true
            viewModel.fetchPrompt()
        } else {
            ll_location_tips.isVisible = false
        }
    }

    private fun updateCheckIv() {
        if (mShowClearConfirm == 1) {
            iv_location_check.setImageResource(R.drawable.lib_ic_checkbox_checked)
        } else {
            iv_location_check.setImageResource(R.drawable.lib_ic_checkbox_normal)
        }
    }

    /**
     * 提交后根据设置回填或清空第一行的库位
     * */
    private fun reFillLocation() {
        // With no first row there is nothing to refill. A value of mFromAlertClear set by the
        // dialog overrides the saved setting: 1 restores mSaveLocation, 2 clears it, and 0 follows
        // mClearLocation. It is reset to 0 at the end, even when tips are off or no location was
        // saved.
        val selectItem = try {
            ll_item_root.getChildAt(0) as PmEditItemView
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return
        if (NewFunctionConfig.useLocationTips()) {
            mSaveLocation?.let { filter ->
                when (mFromAlertClear) {
                    0 -> {
                        if (mClearLocation) {
                            //设置请求焦点，清空数据
                            selectItem.requestLocationFocus()
                            mSaveLocation = null
                        } else {
                            //设置成当前选中库位数据
                            selectItem.setLocation(filter)
                        }
                    }
                    1 -> {//强制刷新库位数据
                        selectItem.setLocation(filter)
                    }
                    2 -> {//强制清空库位数据
                        //设置请求焦点，清空数据
                        selectItem.requestLocationFocus()
                        mSaveLocation = null
                    }
                }
            }
        }
        mFromAlertClear = 0
    }

    private fun clearCache() {}
}
