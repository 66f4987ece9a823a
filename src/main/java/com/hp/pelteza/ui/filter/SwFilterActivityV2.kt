/*
 * A filter page that collects scrap-record query criteria and hands them back as one
 * SwFilterEventBean posted on the LiveDataBus key "SW_FILTER_INFO_V2", then closes. Typing in the
 * card, product code, batch or work order field runs a viewModel fuzzy lookup and opens a popup
 * tagged 1, 3, 4 or 7. A newline, carriage return or scan key instead calls the matching *Fill
 * method, which runs an exact lookup. The LiveData observers registered in inject() receive those
 * results and fill the popup, store the resolved id, or clear the field. The chosen source type
 * code is saved under "sourceTypeCode_PpScrapStock_filter", and it decides which key input is
 * visible and which code the batch lookups pass.
 */
package com.hp.pelteza.ui.filter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.hp.sware.SwLayoutIds
import com.hp.sware.ViewIds
import com.hp.sware.models.SwFilterEventBean
import com.hp.sware.models.SwRecordBean
import com.hp.sware.ui.SwBaseActivity
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.SourceTypeView

/**
 * 报废台账查询筛选页
 */
class SwFilterActivityV2 : SwBaseActivity() {


    /**
     * Launches with no extras. Every filter field starts empty, and only the source type is
     * restored, from the saved preference in initData2.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SwFilterActivityV2::class.java))
        }
    }

    /**
     * Flow card id for the bill number field. It is set only from a pendingListState row or a
     * popup pick, and cleared on every edit of that field.
     */
    private var id: String? = null
    /**
     * Set only when a batch comes from a popup pick or an exact single match in codeListState.
     * Typed text alone leaves it null, so an unconfirmed batch is not posted.
     */
    private var batchNo: String? = null
    /**
     * Material id resolved for the product code field. recordListState or a popup pick sets it,
     * and every edit of the field clears it.
     */
    private var materialId: String? = null
    /**
     * Mirrors the SingleSelectView choice. empty() puts it back to 0.
     */
    private var selectType: Int = 0
    /**
     * Work order id. It is set only through workOrderNoFill with a bean, and cleared on every edit
     * or on an empty or failed lookup.
     */
    private var workOrderId: String? = null

    override fun getRootViewBackground(): Int {
        return Color.TRANSPARENT
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun getLayoutId(): Int {
        return SwLayoutIds.sw_query_record_layout_v2
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    /**
     * Stretches the window to full size with right gravity, shows the single-select row, and
     * restores the saved source type before the listeners are attached.
     */
    override fun initData2() {

        val window = window
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.RIGHT
        window.attributes = params
        findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.VISIBLE
        // The default -2 marks that no code was ever saved, which keeps it apart from every real
        // code, including 99.
        val value = AppShareUtil.getInstance().getInt("sourceTypeCode_PpScrapStock_filter", -2)
        // The third argument tells the source type setup whether the saved code is 99.
        initSourceTypeFilter("PpScrapStock", "sourceTypeCode_PpScrapStock_filter", (value == 99), 2)
        if (value != -2) {
            // Only a saved 99 gets an explicit bean here. Other saved codes, and the never-saved
            // case, get none in this method.
            if (value == 99) {
                findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv).setSourceTypeBean(
                    SourceTypeBean(-1, 99, "")
                )
            }
        }
        findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv).setLayoutOutLeft()
    }

    /**
     * Wires each input to its watcher, plus the close, query, clear, single-select and source type
     * callbacks.
     */
    override fun initListener() {
        findViewById<View>(ViewIds.finish).setOnClickListener {
            finish()
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).addTextWatcherListener(
            cardWatcher
        )
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).addTextWatcherListener(
            productCodeWatcher
        )
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).addTextWatcherListener(
            batchNoWatcher
        )
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)?.addTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.addTextWatcherListener(
            workOrderNoWatcher
        )
        // Reads the source type at click time and sends code 99 as -1. Any other code, or null,
        // goes through unchanged: code 10 posts 10 and code 99 posts -1.
        findViewById<Button>(ViewIds.sw_query_btn).setOnClickListener {
            val type = findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)
                ?.getSourceTypeCode()
            val sourceType = if (type == 99) {
                -1
            } else {
                type
            }
            // The hand-written number is read straight from its field at click time. The other
            // values come from the resolved fields above, so text that was never confirmed is not
            // included.
            LiveDataBus.get().with("SW_FILTER_INFO_V2", SwFilterEventBean::class.java)
                    .postValue(
                            SwFilterEventBean(
                                    batchNo,
                                    materialId,
                                    id,
                                    selectType,
                                    sourceType,
                                    findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)?.getEditText(),
                                    workOrderId
                            )
                    )
            // The page closes right after posting. Receivers get the value through the bus, not as
            // an activity result.
            finish()
        }
        // Resets the single-select checks first, then empty() clears the ids, the inputs and the
        // focus.
        findViewById<TextView>(ViewIds.sw_clear_tv).setOnClickListener {
            findViewById<SingleSelectView>(ViewIds.ssv_belong).resetCheckStatus()
            empty()
        }
        findViewById<SingleSelectView>(ViewIds.ssv_belong).setListener(object :
            SingleSelectView.OnResultListener {
            override fun onSelect(selectType: Int) {
                this@SwFilterActivityV2.selectType = selectType
            }
        })
        // onClick opens the source type popup anchored to the view. onClear hides any popup, saves
        // 99, and selects a code-99 bean through handleSourceTypeSelect, which hides the three key
        // inputs.
        findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv).setCallback(object :
            SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv))
            }

            override fun onClear() {
                hidePopWindow()
                AppShareUtil.getInstance().putInt("sourceTypeCode_PpScrapStock_filter", 99)
                handleSourceTypeSelect(SourceTypeBean(0, 99, ""), true)
            }
        })
    }

    override fun inject() {
        // Fuzzy results for the card field. A non-null empty list shows the empty state, and
        // anything else goes to the popup.
        viewModel.itemListState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        // Exact card lookup started by cardFill. The first row's flowCardId becomes id and focus
        // moves to the product code field. An empty result clears id and the field and shows a
        // toast.
        viewModel.pendingListState.observe(this, loadObserver({ idListState ->
            if ((idListState.isNullOrEmpty())) {
                id = null
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            } else {
                if (idListState.size > 0) {
                    id = idListState[0].flowCardId
                    findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).requestEditFocus()

                }
            }
        }, {
            id = null
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).clearAndRequestFocus()
        }, false))

        // Fuzzy material results for the product code popup, routed the same way as itemListState.
        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        // Exact product code lookup started by producrCodeFill. The first row's id becomes
        // materialId and focus moves on to the batch field. An empty result clears the field and
        // shows a toast.
        viewModel.recordListState.observe(this, loadObserver({
            if (it.isNullOrEmpty()) {
                materialId = null
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            } else {
                if (it.size > 0) {
                    materialId = it[0].id
                    findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).requestEditFocus()
                }
            }
        }, {
            materialId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).clearAndRequestFocus()
        }, false))

        // The lookup returns plain strings, so each one is wrapped in a SwRecordBean with only
        // batchNo set, which lets the popup list them and a pick reach batchNoFill.
        viewModel.materialListState.observe(this, loadObserver({
            if (!it.isNullOrEmpty() && (it.size > 0)) {
                val list = ArrayList<SwRecordBean>(it.size)
                for (mat in it) {
                    val bean = SwRecordBean().apply { batchNo = mat }
                    list.add(bean)
                }
                setPopWindowData(list)
            } else {
                queryEmpty()
            }
        }, false))
        // Exact batch lookup started by batchNoFill. The strings are wrapped the same way as in
        // materialListState before the checks below.
        viewModel.codeListState.observe(this, loadObserver({
            if (it.isNullOrEmpty() || (it.size <= 0)) {
                queryEmpty()
            } else {
                val list = ArrayList<SwRecordBean>(it.size)
                for (mat in it) {
                    val bean = SwRecordBean().apply { batchNo = mat }
                    list.add(bean)
                }
                // 唯一且与输入一致时直接填入
                if (list.size == 1) {
                    if (list[0].batchNo == findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd)?.getEditText()) {
                        batchNoFill(list[0])
                        hidePopWindow()
                        return@loadObserver
                    }
                }
                setPopWindowData(list)
            }
        }, false))
        // Fuzzy work order results. An empty list also clears workOrderId, because the typed text
        // no longer maps to any order.
        viewModel.pickListState.observe(this, loadObserver({
            if ((it.isNullOrEmpty()) || it.size == 0) {
                workOrderId = null
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        // Exact work order lookup. The first row goes through workOrderNoFill with a bean, which
        // sets the text and id without another lookup. An empty or failed result clears the field.
        viewModel.scanWorkOrderState.observe(this, loadObserver({
            if ((it.isNullOrEmpty()) || (it.size <= 0)) {
                workOrderId = null
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.clearAndRequestFocus()
                showToast("无匹配数据")
            } else {
                workOrderNoFill(it[0])
            }
        }, {
            workOrderId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.clearAndRequestFocus()
        }, false))
    }

    /**
     * Routes a popup pick by the tag given to showPopWindow: 1 card, 3 product code, 4 batch, 7
     * work order. Any other tag is ignored. The keyboard is closed using the bill number field.
     */
    override fun handleSelectItemMethod(bean: SwRecordBean?) {
        closeKeyBord(findViewById(ViewIds.sw_bill_no_sd), this)
        when (saleQueryPopWindow?.getSaleType()) {
            1 -> {
                cardFill(bean)
            }
            3 -> {
                producrCodeFill(bean)
            }
            4 -> {
                batchNoFill(bean)
            }
            7 -> {
                workOrderNoFill(bean)
            }
            else -> {
            }
        }
    }

    /**
     * Resets id, batchNo, materialId and selectType, and clears the inputs under ll_input. It then
     * focuses the first field for the current code: 0 hand-written number, 10 work order, 20 bill
     * number, 99 product code. Any other code leaves focus unchanged.
     */
    private fun empty() {
        id = null
        batchNo = null
        materialId = null
        selectType = 0
        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ViewIds.ll_input))
        when (findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.getSourceTypeCode()) {
            0 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)
                        ?.requestEditFocus()
            }
            10 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.requestEditFocus()
            }
            20 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd)?.requestEditFocus()
            }
            99 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv)?.requestEditFocus()
            }
        }
    }

    /**
     * id is cleared before any branch, so an old card id never outlives an edit. Empty text hides
     * the popup. A newline, carriage return or scan key resets the watcher and runs the exact
     * lookup. Any other text runs a fuzzy lookup with popup tag 1.
     */
    val cardWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(str: String) {
            id = null
            if (str.isEmpty()) {
                hidePopWindow()
            } else if (str.contains("\n") or str.contains("\r") or isScanKeyCode()) {
                reset()
                cardFill()
            } else {
                if (str.isNotEmpty()) {
                    viewModel.loadItemList(str)
                    showPopWindow(str, findViewById(ViewIds.sw_bill_no_sd), 1)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * The watcher is detached while the text is rewritten, so fillerContent and setEditTextContent
     * do not start a new lookup. It is reattached on both exit paths.
     */
    fun cardFill(bean: SwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).removeTextWatcherListener(
            cardWatcher
        )
        // A popup pick already carries the id and card number, so the exact lookup below is
        // skipped.
        if (bean != null) {
            id = bean.id
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).setEditTextContent(bean.cardNo)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).fillerContent()
        val cardContent =
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).getEditText()
        // Blank text after fillerContent ends with a toast and no lookup.
        if ((cardContent.isNullOrEmpty() ?: true)) {
            showToast("请输入流转卡编号")
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).addTextWatcherListener(
                cardWatcher
            )
            return
        }
        // Without a bean, the field text drives loadPendingList, and the pendingListState observer
        // sets or clears id.
        if (bean == null)
            viewModel.loadPendingList(cardContent)
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).addTextWatcherListener(
            cardWatcher
        )
    }


    /**
     * Same flow as cardWatcher, but it clears materialId and uses fuzzyMaterial with popup tag 3.
     */
    val productCodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(str: String) {
            materialId = null
            if (str.isEmpty()) {
                hidePopWindow()
            } else if (str.contains("\n") or str.contains("\r") or isScanKeyCode()) {
                reset()
                producrCodeFill()
            } else {
                if (str.isNotEmpty()) {
                    viewModel.fuzzyMaterial(str)
                    showPopWindow(str, findViewById(ViewIds.sw_pc_sv), 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Same detach and reattach pattern as cardFill. There is no blank-text check here, so
     * loadRecordList receives whatever the field holds after fillerContent.
     */
    fun producrCodeFill(bean: SwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).removeTextWatcherListener(
            productCodeWatcher
        )
        if (bean != null) {
            materialId = bean.id
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).setEditTextContent(bean.materialCode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).fillerContent()
        val productCodeContent = findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).getEditText()
        if (bean == null)
            viewModel.loadRecordList(productCodeContent)
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).addTextWatcherListener(
            productCodeWatcher
        )
    }

    /**
     * batchNo is cleared on each edit. For source codes 20, 10 and 0 the fuzzy batch lookup passes
     * that code, and any other code, 99 or null, uses the call without a code. Popup tag 4.
     */
    val batchNoWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(str: String) {
            batchNo = null
            if (str.isEmpty()) {
                hidePopWindow()
            } else if (str.contains("\n") or str.contains("\r") or isScanKeyCode()) {
                reset()
                batchNoFill()
            } else {
                if (str.isNotEmpty()) {
                    val type =
                            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.getSourceTypeCode()
                    when (type) {
                        20 -> {
                            viewModel.loadMaterialList(null, str, 20)
                        }
                        10 -> {
                            viewModel.loadMaterialList(null, str, 10)
                        }
                        0 -> {
                            viewModel.loadMaterialList(null, str, 0)
                        }
                        else -> {
                            viewModel.loadMaterialList(null, str)
                        }
                    }
                    showPopWindow(str, findViewById(ViewIds.sw_batch_num_sd), 4)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * With a bean, the text and batchNo come from it and no lookup runs. Without a bean, batchNo
     * stays null until codeListState either auto-fills a single exact match or the user picks from
     * the popup.
     */
    fun batchNoFill(bean: SwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd)
            .removeTextWatcherListener(batchNoWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).setEditTextContent(bean.batchNo)
            batchNo = bean.batchNo
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).fillerContent()
        val batchNoContent =
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).getEditText()
        // The exact lookup routes the source code the same way as batchNoWatcher, and the popup
        // opens at once so results have somewhere to appear.
        if ((bean == null)) {
            val type =
                findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.getSourceTypeCode()
            when (type) {
                10 -> {
                    viewModel.loadCodeList(null, batchNoContent, 10)
                }
                0 -> {
                    viewModel.loadCodeList(null, batchNoContent, 0)
                }
                20 -> {
                    viewModel.loadCodeList(null, batchNoContent, 20)
                }
                else -> {
                    viewModel.loadCodeList(null, batchNoContent)
                }
            }
            showPopWindow(batchNoContent, findViewById(ViewIds.sw_batch_num_sd), 4)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd)
                .addTextWatcherListener(batchNoWatcher)
    }

    /**
     * No lookup and no stored field: the hand-written number is read from the view when the query
     * button is pressed. Enter or a scan only tidies the text.
     */
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(str: String) {
            if (str.isEmpty()) return
            if ((str.contains("\n")) or (str.contains("\r")) or isScanKeyCode()) {
                handNumberFill()
            }
        }
    }

    /**
     * Detaches the watcher so fillerContent does not re-enter it, then reattaches it and puts
     * focus back on the field.
     */
    fun handNumberFill() {
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)
                ?.removeTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)?.fillerContent()
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)
                ?.addTextWatcherListener(
                        handNumberWatcher
                )
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)?.requestEditFocus()
    }

    /**
     * Same flow as cardWatcher, but it clears workOrderId and uses loadPickList with popup tag 7.
     */
    private val workOrderNoWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(str: String) {
            workOrderId = null
            if (str.isEmpty()) {
                hidePopWindow()
            } else if (str.contains("\n") or str.contains("\r") or isScanKeyCode()) {
                reset()
                workOrderNoFill()
            } else {
                if (str.isNotEmpty()) {
                    viewModel.loadPickList(str, true)
                    showPopWindow(str, findViewById(ViewIds.sw_work_order_no), 7)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * A bean supplies billNo as the text and its id as workOrderId directly. Without one, the text
     * is tidied and an exact scan lookup runs with the field text, or an empty string when the
     * view is absent.
     */
    fun workOrderNoFill(bean: SwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)
                ?.removeTextWatcherListener(
                        this.workOrderNoWatcher
                )
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.setEditTextContent(bean.billNo)
            workOrderId = bean.id
        } else {
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.fillerContent()
            viewModel.loadScanWorkOrder(
                    findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.getEditText()
                            ?: "", true)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)
                ?.addTextWatcherListener(
                        this.workOrderNoWatcher
                )
    }

    /**
     * Selecting the same code again only refreshes the bean and label, so entered values survive.
     * A different code also runs empty(). The code is then always saved and the key inputs are
     * switched.
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, isNormal: Boolean) {
        // The comparison must happen before the new bean is set, otherwise the codes would always
        // match.
        if (findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.getSourceTypeCode() == stb.code) {
            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.setSourceTypeBean(stb)
            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.setEditTextContent(
                stb.name
            )
        } else {
            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.setSourceTypeBean(stb)
            findViewById<SourceTypeView>(ViewIds.sw_outbound_source_type_stv)?.setEditTextContent(
                stb.name
            )
            empty()
        }
        // Saved so that initData2 restores this code the next time the page opens.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpScrapStock_filter", stb.code)
        // Code 0 shows the hand-written number, 20 the bill number, 10 the work order, and 99 none
        // of them. Other codes leave visibility as it was. The product code and batch fields are
        // not touched here.
        when (stb.code) {
            0 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd)?.visibility = View.GONE
            }
            20 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)?.visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd)?.visibility = View.VISIBLE
            }
            10 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)?.visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.visibility = View.VISIBLE
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd)?.visibility = View.GONE
            }
            99 -> {
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_hand_write_no_sd)?.visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_work_order_no)?.visibility = View.GONE
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd)?.visibility = View.GONE
            }
        }
    }
}
