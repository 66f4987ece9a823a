/*
 * Collects search criteria on a full-screen panel aligned to the right, then posts them as a
 * PwFilterEventBean on the LiveDataBus key "PW_FILTER_INFO_V2" and finishes. Each input has a text
 * watcher that does one of two things. Typed text starts a view-model query and opens a suggestion
 * pop window. Text containing a line break, or arriving with a scan key code, is treated as a scan
 * and resolved directly. Observers registered in inject receive the query results and do one of
 * three things: fill the pop window, fill the field, or clear the stored id and show a toast.
 * Chosen ids live in private fields that the query button reads. The source type decides which
 * input rows are visible and is saved under a shared-preference key.
 */
package com.hp.pelteza.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.hp.pelteza.Layouts
import com.hp.pelteza.ResourceIds
import com.hp.pelteza.StringResIds
import com.hp.pelteza.models.PwFilterEventBean
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.SourceTypeView

class PwFilterActivityV2 : PwBaseActivity() {
    /**
     * Set from the "extra" intent value, defaulting to 1. A value of 1 means card numbers searched
     * through loadCheckList; 2 means box numbers searched through loadItemList and loadStockList.
     */
    private var pwType = 1
    /**
     * Card or stock id sent with the query. It is cleared whenever the card/box text changes or a
     * lookup returns nothing.
     */
    private var id: String? = null
    private var materialId: String? = null
    private var batchNo: String? = null
    /**
     * True only while a scanned card lookup is pending. It makes the checkListState observer fill
     * the field instead of opening the pop window.
     */
    private var isScanFlag = false
    /**
     * Index reported by the ssv_belong selector; empty() resets it to 0.
     */
    private var selectType = 0
    /**
     * Scanned card text with CR and LF removed. It is shown in the not-found toast and then
     * cleared.
     */
    private var scanNo: String? = ""
    private var workOrderId: String? = null

    companion object {
        /**
         * Whatever Int is passed becomes pwType. Values other than 1 or 2 make the card/box
         * watcher skip both its queries and its scan handling.
         */
        fun start(
            context: Context,
            extra: Int
        ) {
            val starter = Intent(context, PwFilterActivityV2::class.java)
            starter.putExtra("extra", extra)
            context.startActivity(starter)
        }
    }

    /**
     * Registers every result observer. Where a second lambda is given, it clears the same id and
     * refocuses the same field as the empty-result case.
     */
    override fun inject() {

        // One state serves both scanned and typed card searches, and isScanFlag decides which. A
        // scan with results fills the first record and moves focus to the product field. A scan
        // with no results clears the card field and resets scanNo.
        viewModel.checkListState.observe(this, loadObserver({ checkList ->
            if (isScanFlag) {
                if ((checkList?.size ?: 0) > 0) {
                    cardOrBoxFill(checkList?.get(0))
                    findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).requestEditFocus()
                } else {
                    findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).setEditTextContent(
                        ""
                    )
                    showToast("\u6d41\u8f6c\u5361\u4e0d{$scanNo}\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf")
                    scanNo = ""
                }
            } else {
                // Only an empty non-null list counts as empty; a null list is still handed to
                // setPopWindowData.
                if (checkList != null && checkList.size == 0) {
                    queryEmpty()
                } else {
                    setPopWindowData(checkList)
                }
            }
        }, false))

        // The first record's flowCardId becomes id. Any empty or failed result clears id so a
        // stale card is never sent.
        viewModel.collectListState.observe(this, loadObserver({
            if (it.isNullOrEmpty() || (it?.size ?: 0) <= 0) {
                id = null
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).clearAndRequestFocus()
                showToast("\u672a\u67e5\u8be2\u5230\u4fe1\u606f\uff0c\u8bf7\u68c0\u67e5\u6761\u7801")
            } else {
                if ((it?.size ?: 0) > 0) {
                    id = it!![0].flowCardId
                    findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).requestEditFocus()
                }
            }
        }, {
            id = null
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).clearAndRequestFocus()
        }, false))

        viewModel.itemListState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // Results of loadStockList, which runs after a box scan. The first record's id becomes id.
        viewModel.stockListState.observe(this, loadObserver({
            if (it.isNullOrEmpty() || (it?.size ?: 0) <= 0) {
                id = null
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).clearAndRequestFocus()
                showToast("\u672a\u67e5\u8be2\u5230\u4fe1\u606f\uff0c\u8bf7\u68c0\u67e5\u6761\u7801")
            } else {
                if ((it?.size ?: 0) > 0) {
                    id = it!![0].id
                    findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).requestEditFocus()
                }
            }
        }, {
            id = null
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).clearAndRequestFocus()
        }, false))

        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        // Results of loadShelfList, which runs after a product scan. The first record's id becomes
        // materialId and focus moves to the batch field.
        viewModel.shelfListState.observe(this, loadObserver({
            if (it.isNullOrEmpty() || (it?.size ?: 0) <= 0) {
                materialId = null
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).clearAndRequestFocus()
                showToast("\u672a\u67e5\u8be2\u5230\u4fe1\u606f\uff0c\u8bf7\u68c0\u67e5\u6761\u7801")
            } else {
                if ((it?.size ?: 0) > 0) {
                    materialId = it!![0].id
                    findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).requestEditFocus()
                }
            }
        }, {
            materialId = null
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).clearAndRequestFocus()
        }, false))

        // Batch numbers come back as plain strings. Each one is wrapped in a PwRecordBean with
        // only batchNo set so the pop window can list it.
        viewModel.codeListState.observe(this, loadObserver({
            if (it.isNullOrEmpty() || (it?.size ?: 0) <= 0) {
                queryEmpty()
            } else {
                val list = it.map {
                    PwRecordBean().apply {
                        batchNo = it
                    }
                }
                setPopWindowData(list)
            }
        }, false))

        viewModel.materialListState.observe(this, loadObserver({
            if (it.isNullOrEmpty() || (it?.size ?: 0) <= 0) {
                queryEmpty()
            } else {
                val list = it.map {
                    PwRecordBean().apply {
                        batchNo = it
                    }
                }
                // An exact single match is filled without asking. For text "B01", the result
                // ["B01"] fills directly, while ["B01", "B012"] opens the pop window.
                if (list.size == 1 && list[0].batchNo == findViewById<SaleOutSearchDetailView>(
                        ResourceIds.pw_batch_num_sd
                    )?.getEditText()
                ) {
                    batchNoFill(list[0])
                    hidePopWindow()
                } else {
                    setPopWindowData(list)
                }
            }
        }, false))

        // Suggestions for typed work-order text. An empty result also clears workOrderId.
        viewModel.zoneListState.observe(this, loadObserver({
            if (it.isNullOrEmpty() || it?.size == 0) {
                workOrderId = null
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))

        viewModel.scanWorkOrderState.observe(this, loadObserver({
            if (it.isNullOrEmpty() || (it?.size ?: 0) <= 0) {
                workOrderId = null
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_work_order_no)?.clearAndRequestFocus()
                showToast("\u65e0\u5339\u914d\u6570\u636e")
            } else {
                // Filling from the first match sets both the field text and workOrderId through
                // workOrderNoFill.
                workOrderNoFill(it[0])
            }
        }, {
            workOrderId = null
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_work_order_no)?.clearAndRequestFocus()
        }, false))
    }

    override fun getLayoutId(): Int {
        return Layouts.pw_query_record_layout_v2
    }

    override fun getRootViewBackground(): Int {
        return 0
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    override fun initData2() {
        val window = window
        // Stretches the window to full width and height, anchored to the right edge.
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.RIGHT
        window.attributes = params

        pwType = intent.getIntExtra("extra", 1)

        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).setHeadContent(
            if (pwType == 1) {
                getString(StringResIds.pw_bill_no_msg)
            } else {
                getString(StringResIds.pw_case_num_msg)
            }
        )

        val ssv_belong = findViewById<SingleSelectView>(ResourceIds.ssv_belong)
        ssv_belong.visibility = View.VISIBLE

        // -2 marks a code that has never been saved, and 99 is the cleared source type. Only 99
        // selects the extra setup below.
        val defaultSourceTypeCode = AppShareUtil.getInstance().getInt(
            "sourceTypeCode_PpFlowCardStock_filter", -2
        )
        initSourceTypeFilter(
            "PpFlowCardStock",
            "sourceTypeCode_PpFlowCardStock_filter",
            defaultSourceTypeCode == 99,
            2
        )
        // The -2 check is implied by the 99 check; together they mean the saved code was 99.
        if (defaultSourceTypeCode != -2 && defaultSourceTypeCode == 99) {
            findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv).setSourceTypeBean(
                SourceTypeBean(
                    -1,
                    99,
                    ""
                )
            )
        }

        findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv).setLayoutOutLeft()
    }

    override fun initListener() {
        findViewById<View>(ResourceIds.finish).setOnClickListener { finish() }
        val viewSourceType =
            findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)
        viewSourceType.setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(viewSourceType)
            }

            // Clearing saves 99 as the source type. handleSourceTypeSelect then saves stb.code
            // again and hides the hand-written, work-order and card/box rows.
            override fun onClear() {
                hidePopWindow()
                AppShareUtil.getInstance().putInt(
                    "sourceTypeCode_PpFlowCardStock_filter",
                    99
                )
                this@PwFilterActivityV2.handleSourceTypeSelect(
                    SourceTypeBean(
                        0, 99, ""
                    ), true
                )
            }
        })
        // The watchers are attached once here. The fill methods temporarily detach and reattach
        // the same instances.
        val viewBillNoSd =
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd)
        viewBillNoSd.addTextWatcherListener(cardOrBoxWatcher)
        val viewPcSv = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv)
        viewPcSv.addTextWatcherListener(productCodeWatcher)
        val viewBatchNumSd =
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd)
        viewBatchNumSd.addTextWatcherListener(batchNoWatcher)

        val viewHandWriteNoSd =
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_hand_write_no_sd)
        viewHandWriteNoSd?.addTextWatcherListener(handNumberWatcher)

        val viewWorkOrderNo = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_work_order_no)
        viewWorkOrderNo?.addTextWatcherListener(workOrderNoWatcher)

        // Sends the stored ids rather than the field text, so only values confirmed by a selection
        // or lookup are included. The handwritten number is the exception and is read straight
        // from its field.
        findViewById<Button>(ResourceIds.pw_query_btn).setOnClickListener {
            val viewSourceType =
                findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)
            val viewHandWriteNoSd =
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_hand_write_no_sd)
            // 99 is sent as -1, and other codes pass through unchanged. For example, 20 is sent as
            // 20 and 99 as -1; a missing view gives null.
            val sourceTypeCode =
                if (viewSourceType?.getSourceTypeCode() == 99) -1 else viewSourceType?.getSourceTypeCode()
            val event = LiveDataBus.get().with("PW_FILTER_INFO_V2", PwFilterEventBean::class.java)
            event.postValue(
                PwFilterEventBean(
                    materialId,
                    batchNo,
                    id,
                    selectType,
                    sourceTypeCode,
                    viewHandWriteNoSd?.getEditText(),
                    workOrderId
                )
            )
            // The screen closes right after posting, so the result reaches the caller only through
            // observers of the bus key.
            finish()
        }

        // Resets the selector's check state before empty() resets selectType to 0.
        findViewById<TextView>(ResourceIds.pw_clear_tv).setOnClickListener {
            val ssv_belong =
                findViewById<SingleSelectView>(ResourceIds.ssv_belong)
            ssv_belong.resetCheckStatus()
            empty()
        }
        val ssv_belong =
            findViewById<SingleSelectView>(ResourceIds.ssv_belong)
        ssv_belong.setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(index: Int) {
                selectType = index
            }
        })

    }

    /**
     * Clears every stored id and every input under ll_input, then focuses the input that belongs
     * to the current source type.
     */
    private fun empty() {
        id = null
        batchNo = null
        materialId = null
        selectType = 0
        workOrderId = null

        ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ResourceIds.ll_input))
        val viewSourceType =
            findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)
        val sourceType = viewSourceType?.getSourceTypeCode()
        // 按来源类型让对应输入框获取焦点
        when (sourceType) {
            0 -> {
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_hand_write_no_sd)?.requestEditFocus()
            }
            10 -> {
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_work_order_no)?.requestEditFocus()
            }
            20 -> {
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd)?.requestEditFocus()
            }
            99 -> {
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv)?.requestEditFocus()
            }
            else -> {
            }
        }
    }

    /**
     * 流转卡/箱号输入
     */
    val cardOrBoxWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // id is cleared on every change, so edited text can never keep the id of an earlier
        // selection.
        override fun afterTextNoChanged(content: String) {
            id = null

            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            // Reset before branching so that typed searches use the pop-window path in the
            // checkListState observer.
            isScanFlag = false
            // A CR, an LF, or a scan key code marks the text as scanned.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                when (pwType) {
                    1 -> {
                        isScanFlag = true
                        scanNo = content.replace("\r", "").replace("\n", "")
                        viewModel.loadCheckList(scanNo, isScanFlag)
                    }
                    2 -> {
                        // A box scan goes through cardOrBoxFill with no bean, which starts
                        // loadStockList using the field text.
                        cardOrBoxFill()
                    }
                    else -> {
                    }
                }
            } else if (content.isNotEmpty()) {
                when (pwType) {
                    1 -> {
                        viewModel.loadCheckList(content)
                    }
                    2 -> {
                        viewModel.loadItemList(content)
                    }
                    else -> {
                    }
                }
                // The pop type equals pwType (1 or 2), which handleSelectItemMethod routes back to
                // cardOrBoxFill.
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd), pwType)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * 扫码货品
     */
    val productCodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // A scan runs producrCodeFill, which looks up the shelf list. Typed text runs
        // fuzzyMaterial and opens pop type 6.
        override fun afterTextNoChanged(content: String) {
            materialId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                producrCodeFill()
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyMaterial(content)
                showPopWindow(
                    content, findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv), 6
                )
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * 批次号
     */
    val batchNoWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        // A scan runs batchNoFill, which calls loadCodeList. Typed text calls loadMaterialList,
        // passing the source type only when it is 0, 10 or 20. Both paths show pop type 5.
        override fun afterTextNoChanged(content: String) {
            batchNo = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                batchNoFill()
            } else if (content.isNotEmpty()) {
                val sourceType =
                    findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)?.getSourceTypeCode()
                when (sourceType) {
                    0 -> {
                        viewModel.loadMaterialList(null, content, 0)
                    }
                    10 -> {
                        viewModel.loadMaterialList(null, content, 10)
                    }
                    20 -> {
                        viewModel.loadMaterialList(null, content, 20)
                    }
                    else -> {
                        viewModel.loadMaterialList(null, content)
                    }
                }
                showPopWindow(
                    content, findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd), 5
                )
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * 手写流转卡号
     */
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        // Starts no query and stores nothing. Only a scan is handled, and the text is read
        // directly when the query button is pressed.
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                handNumberFill()
            }
        }
    }

    /**
     * 作业令号
     */
    private val workOrderNoWatcher = object : SearchBaseTextWatcher() {
        // Typed text loads work-order suggestions into pop type 7. A scan resolves the text
        // through workOrderNoFill.
        override fun afterTextNoChanged(content: String) {
            workOrderId = null

            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                workOrderNoFill()
            } else if (content.isNotEmpty()) {
                viewModel.loadZoneList(content, true)
                showPopWindow(
                    content, findViewById<SaleOutSearchDetailView>(ResourceIds.pw_work_order_no), 7
                )
            } else {
                hidePopWindow()
            }
        }

    }

    /**
     * 选中pop 流转卡/箱号 情况
     */
    fun cardOrBoxFill(pwRecordBean: PwRecordBean? = null) {
        val cardOrBoxSv = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd)
        // The watcher is detached so the writes below do not start a new search. Every exit path
        // must reattach it.
        cardOrBoxSv.removeTextWatcherListener(cardOrBoxWatcher)
        if (pwRecordBean != null) {
            id = pwRecordBean.id
            // In card mode the card number is shown; otherwise the box number is shown.
            cardOrBoxSv.setEditTextContent(if (pwType == 1) pwRecordBean.cardNo else pwRecordBean.boxNo)
        }
        cardOrBoxSv.fillerContent()
        val cardOrBoxSearchText = cardOrBoxSv.getEditText()
        // With no text, the method warns and reattaches the watcher before returning.
        if (cardOrBoxSearchText.isNullOrEmpty()) {
            showToast(if (pwType == 1) "\u8bf7\u8f93\u5165\u6d41\u8f6c\u5361\u7f16\u53f7" else "\u8bf7\u8f93\u5165\u7bb1\u53f7")
            cardOrBoxSv.addTextWatcherListener(cardOrBoxWatcher)
            return
        }
        // Only a box scan without a bean looks up stock. A scanned card already arrives with its
        // record from checkListState.
        if (pwRecordBean == null && pwType == 2) {
            viewModel.loadStockList(cardOrBoxSearchText)
        }
        cardOrBoxSv.addTextWatcherListener(cardOrBoxWatcher)
    }

    /**
     * 选中pop 货品 情况
     */
    fun producrCodeFill(pwRecordBean: PwRecordBean? = null) {
        val productCodeSv = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv)
        productCodeSv.removeTextWatcherListener(productCodeWatcher)
        if (pwRecordBean != null) {
            materialId = pwRecordBean.id
            // The field shows code and name joined by a comma. The id is kept separately in
            // materialId.
            productCodeSv.setEditTextContent(pwRecordBean.materialCode + "," + pwRecordBean.materialName)
        }
        productCodeSv.fillerContent()
        val cardOrBoxSearchText = productCodeSv.getEditText()
        // On the scan path the shelf lookup uses the whole field text, and shelfListState later
        // sets materialId.
        if (pwRecordBean == null) {
            viewModel.loadShelfList(cardOrBoxSearchText)
        }
        productCodeSv.addTextWatcherListener(productCodeWatcher)
    }

    /**
     * 选中pop 批次情况
     */
    fun batchNoFill(pwRecordBean: PwRecordBean? = null) {
        val cardOrBoxSv = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd)
        cardOrBoxSv.removeTextWatcherListener(batchNoWatcher)
        if (pwRecordBean != null) {
            cardOrBoxSv.setEditTextContent(pwRecordBean.batchNo)
            batchNo = pwRecordBean.batchNo
        }
        cardOrBoxSv.fillerContent()
        val cardOrBoxSearchText = cardOrBoxSv.getEditText()
        // On the scan path the batch is looked up by the current source type and the pop window
        // opens. On the selection path only batchNo is recorded.
        if (pwRecordBean == null) {
            val viewSourceType =
                findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)
            val sourceType = viewSourceType?.getSourceTypeCode()
            when (sourceType) {
                0 -> {
                    viewModel.loadCodeList(null, cardOrBoxSearchText, 0)
                }
                10 -> {
                    viewModel.loadCodeList(null, cardOrBoxSearchText, 10)
                }
                20 -> {
                    viewModel.loadCodeList(null, cardOrBoxSearchText, 20)
                }
                else -> {
                    viewModel.loadCodeList(null, cardOrBoxSearchText)
                }
            }

            showPopWindow(
                cardOrBoxSearchText, findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd), 5
            )
        }
        cardOrBoxSv.addTextWatcherListener(batchNoWatcher)
    }

    /**
     * 手写 流转卡编号
     */
    fun handNumberFill() {
        // Detaches the watcher around fillerContent so that call does not re-enter
        // handNumberWatcher, then returns focus to the field.
        val handWriteSv = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_hand_write_no_sd)
        handWriteSv?.removeTextWatcherListener(handNumberWatcher)
        handWriteSv?.fillerContent()
        handWriteSv?.addTextWatcherListener(handNumberWatcher)
        handWriteSv?.requestEditFocus()
    }

    /**
     * 作业令号填充
     */
    fun workOrderNoFill(item: PwRecordBean? = null) {
        val viewWorkOrderNo = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_work_order_no)
        viewWorkOrderNo?.removeTextWatcherListener(workOrderNoWatcher)
        // With an item, the text and workOrderId are set directly. Without one, the scanned text
        // is looked up, and scanWorkOrderState calls back here with the first result, which takes
        // the item branch.
        if (item != null) {
            viewWorkOrderNo?.setEditTextContent(item.billNo)
            workOrderId = item.id
        } else {
            viewWorkOrderNo?.fillerContent()
            viewModel.loadScanWorkOrder(viewWorkOrderNo?.getEditText() ?: "", true)
        }
        viewWorkOrderNo?.addTextWatcherListener(workOrderNoWatcher)
    }

    /**
     * The pop window's sale type matches the number passed to showPopWindow in this class: 1 or 2
     * for card/box, 5 for batch, 6 for product, 7 for work order. Other types are ignored.
     */
    override fun handleSelectItemMethod(bean: PwRecordBean?) {
        closeKeyBord(
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd), this
        )
        when (getSaleQueryPopWindow()?.getSaleType()) {
            1, 2 -> {
                cardOrBoxFill(bean)
            }
            5 -> {
                batchNoFill(bean)
            }
            6 -> {
                producrCodeFill(bean)
            }

            7 -> {
                workOrderNoFill(bean)
            }
        }
    }

    /**
     * Picking the current source type again only refreshes its display. Picking a different one
     * also runs empty(), which drops every stored id and clears all inputs.
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, flag: Boolean) {
        val sourceTypeCode = findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)?.getSourceTypeCode()
        if (sourceTypeCode == stb.code) {
            findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)?.setSourceTypeBean(stb)
            findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)?.setEditTextContent(stb.name)
        } else {
            findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)?.setSourceTypeBean(stb)
            findViewById<SourceTypeView>(ResourceIds.pw_outbound_source_type_stv)?.setEditTextContent(stb.name)
            empty()
        }
        // Saved on every call, so initData2 restores this code the next time the screen opens.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpFlowCardStock_filter", stb.code)
        // 0 shows only the hand-written row, 10 only the work-order row, 20 only the card/box row,
        // and 99 hides all three. Any other code leaves visibility unchanged.
        when (stb.code) {
            0 -> {
                findViewById<LinearLayout>(ResourceIds.pw_hand_write_no_sd)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.pw_work_order_no)?.visibility = View.GONE

                findViewById<LinearLayout>(ResourceIds.pw_bill_no_sd)?.visibility = View.GONE
            }
            20 -> {
                findViewById<LinearLayout>(ResourceIds.pw_hand_write_no_sd)?.visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.pw_work_order_no)?.visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.pw_bill_no_sd)?.visibility = View.VISIBLE
            }
            10 -> {
                findViewById<LinearLayout>(ResourceIds.pw_hand_write_no_sd)?.visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.pw_work_order_no)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.pw_bill_no_sd)?.visibility = View.GONE
            }
            99 -> {
                findViewById<LinearLayout>(ResourceIds.pw_hand_write_no_sd)?.visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.pw_work_order_no)?.visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.pw_bill_no_sd)?.visibility = View.GONE
            }
            else -> {
            }
        }
    }
}
