/*
 * Runs a full-screen filter screen, anchored to the right, with three search fields: circulation
 * card number, product code and batch number. While the user types, each field's watcher asks the
 * view model for candidates and shows them in a popup. When the text holds a line break or
 * isScanKeyCode() is true, the watcher instead resolves the typed value directly through the
 * matching fill method. The fields id, materialId and batchNo are shared by each watcher, its fill
 * method and its observer in inject: they are set from a picked popup row or from the first lookup
 * result, and cleared on edits, empty results or failures. The query button posts these three
 * values and selectType on LiveDataBus and closes the screen.
 */
package com.hp.pelteza.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hp.sware.SwLayoutIds
import com.hp.sware.ViewIds
import com.hp.sware.models.SwFilterEventBean
import com.hp.sware.models.SwRecordBean
import com.hp.sware.ui.SwBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView

class SwFilterActivity : SwBaseActivity() {

    companion object {

        /**
         * Starts the screen with no extras, so every filter value begins as null or 0.
         */
        fun start(context: Context) {
            val intent = Intent(context, SwFilterActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * Filter values posted by the query button; each watcher nulls its own value on every text
     * change, so only a popup pick or a successful lookup can fill it again.
     */
    private var batchNo: String? = null
    private var materialId: String? = null
    private var id: String? = null
    /**
     * Set by the ssv_belong listener and reset to 0 by the clear button.
     */
    private var selectType = 0

    /**
     *
     * 流转卡编号
     *
     * */
    val cardWatcher = object : SearchBaseTextWatcher() {
        // Branch order matters: empty text hides the popup, a line break or scan key runs an exact
        // lookup, and any other text runs a fuzzy search.
        override fun afterTextNoChanged(content: String) {
            id = null
            when {
                content.isEmpty() -> {
                    hidePopWindow()
                }
                // Uses non-short-circuit or, so all three checks run. For example, a scanner
                // typing "FC001\n" takes this branch instead of the popup.
                content.contains("\n") or content.contains("\r") or this@SwFilterActivity.isScanKeyCode() -> {
                    reset()
                    cardFill()
                }
                content.isNotEmpty() -> {
                    viewModel.loadCheckList(content)
                    // The popup type 1 routes a picked row back to cardFill through
                    // handleSelectItemMethod.
                    showPopWindow(
                        content,
                        findViewById(ViewIds.sw_bill_no_sd),
                        1
                    )
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * The watcher is removed before the text is rewritten, so setEditTextContent cannot re-fire
     * afterTextNoChanged, which would null id and start a new search. With a row, id comes
     * straight from data.id; without one, the text is resolved through loadCollectList.
     */
    fun cardFill(data: SwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).removeTextWatcherListener(cardWatcher)
        data?.let {
            id = data.id
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).setEditTextContent(data.cardNo)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).fillerContent()
        val cardNo =findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).editText
        // On empty text the watcher is re-added before returning; otherwise the field would stop
        // reacting to typing.
        if (cardNo==null||cardNo.isEmpty()){
            showToast("请输入流转卡编号")
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).addTextWatcherListener(cardWatcher)
            return
        }
        if (null == data) viewModel.loadCollectList(cardNo)
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).addTextWatcherListener(cardWatcher)
    }

    /**
     *
     * 产品编码
     *
     * */
    val productCodeWatcher = object : SearchBaseTextWatcher() {
        // Same branch order as cardWatcher, but it clears materialId and uses fuzzyMaterial with
        // popup type 3.
        override fun afterTextNoChanged(content: String) {
            materialId = null
            when {
                content.isEmpty() -> {
                    hidePopWindow()
                }
                content.contains("\n") or content.contains("\r") or this@SwFilterActivity.isScanKeyCode() -> {
                    reset()
                    producrCodeFill()
                }
                content.isNotEmpty() -> {
                    viewModel.fuzzyMaterial(content)
                    showPopWindow(
                        content,
                        findViewById(ViewIds.sw_pc_sv),
                        3
                    )

                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     *
     * 选择查询结果
     *
     * */
    override fun handleSelectItemMethod(data: SwRecordBean?) {
        // The keyboard is closed against the card field, whichever field opened the popup.
        val editText = findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd)
        closeKeyBord(editText, this)
        val type = saleQueryPopWindow?.saleType
        // The types match the values passed to showPopWindow (1 card, 3 product, 4 batch). A null
        // popup or any other type does nothing.
        when (type) {
            4 -> {
                batchNoFill(data)
            }
            3 -> {
                producrCodeFill(data)
            }
            1 -> {
                cardFill(data)
            }
        }
    }

    /**
     * Follows cardFill's remove, fill, re-add order. A picked row supplies materialId directly;
     * typed text is resolved through loadShelfList, with no empty-text check here.
     */
    fun producrCodeFill(data: SwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).removeTextWatcherListener(productCodeWatcher)
        data?.let {
            materialId = data.id
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).setEditTextContent(data.materialCode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).fillerContent()
        val materialCode = findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).editText
        if (null == data) viewModel.loadShelfList(materialCode)
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).addTextWatcherListener(productCodeWatcher)
    }

    val batchNoWatcher = object : SearchBaseTextWatcher() {
        // Same branch order as the other watchers, but it clears batchNo and uses loadItemList
        // with popup type 4.
        override fun afterTextNoChanged(content: String) {
            batchNo = null
            when {
                content.isEmpty() -> {
                    hidePopWindow()
                }
                content.contains("\n") or content.contains("\r") or this@SwFilterActivity.isScanKeyCode() -> {
                    reset()
                    batchNoFill()
                }
                content.isNotEmpty() -> {
                    viewModel.loadItemList(content)
                    showPopWindow(
                        content,
                        findViewById(ViewIds.sw_batch_num_sd),
                        4
                    )
                }
                else -> {
                    hidePopWindow()
                }
            }
        }

    }

    /**
     * Unlike the other fields, this stores the batch number text itself rather than a record id.
     */
    fun batchNoFill(data: SwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).removeTextWatcherListener(batchNoWatcher)
        data?.let {
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).setEditTextContent(data.batchNo)
            batchNo = data.batchNo
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).fillerContent()
        val batchNumber = findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).editText
        if (null == data) viewModel.queryBatchNo(batchNumber)
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).addTextWatcherListener(batchNoWatcher)
    }

    override fun initData2() {
        // Stretches the window to match the parent on both axes, with right gravity.
        val window = window
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.RIGHT
        window.attributes = layoutParams
        // ssv_belong is shown only when NewFunctionConfig.addFilterNewFun() is true, but
        // selectType is posted either way.
        if (NewFunctionConfig.addFilterNewFun()){
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.VISIBLE
        }else{
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.GONE
        }
    }

    override fun initListener() {
        findViewById<View>(ViewIds.finish).setOnClickListener { finish() }
        // Each field gets its watcher here, and the fill methods remove and re-add the same
        // watcher instances, so these fields must stay the same objects.
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).addTextWatcherListener(cardWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).addTextWatcherListener(productCodeWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).addTextWatcherListener(batchNoWatcher)
        // Posts whatever values are currently held, including nulls for fields that were edited
        // but never resolved.
        findViewById<Button>(ViewIds.sw_query_btn).setOnClickListener {
            LiveDataBus.get().with("SW_FILTER_INFO", SwFilterEventBean::class.java)
                .postValue(SwFilterEventBean(batchNo, materialId, id, selectType))
            finish()
        }
        findViewById<TextView>(ViewIds.sw_clear_tv).setOnClickListener {
            // Clears the stored values and the selection, then clears the view contents inside
            // query_cl and puts focus back on the card field.
            id = null
            batchNo = null
            materialId = null
            selectType = 0
           findViewById<SingleSelectView>(ViewIds.ssv_belong).resetCheckStatus()
            val clearViews = findViewById<ConstraintLayout>(ViewIds.query_cl)
            ClearContentUtil.clearViewContentIml(clearViews)
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).requestEditFocus()
        }
        findViewById<SingleSelectView>(ViewIds.ssv_belong).setListener(object : SingleSelectView.OnResultListener{
            override fun onSelect(type: Int) {
                selectType = type
            }
        })
    }

    override fun inject() {
        viewModel.checkListState.observe(this, loadObserver({
            // An empty list shows queryEmpty; a null list still goes on to setPopWindowData.
            if (it != null && it.size == 0) {
                queryEmpty()
                return@loadObserver
            }
            setPopWindowData(it)
        }, false))
        viewModel.collectListState.observe(this, loadObserver({
            // The first record's flowCardId becomes id, and focus moves on to the product code,
            // giving the entry order card, product, batch.
            if (it!!.size > 0) {
                id = it[0].flowCardId
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).requestEditFocus()
            } else {
                id = null
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // On failure id is cleared and the card field is emptied for a new scan.
            id = null
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_bill_no_sd).clearAndRequestFocus()
        }, false))

        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
                return@loadObserver
            }
            setPopWindowData(it)
        }, false))
        viewModel.shelfListState.observe(this, loadObserver({
            // The first record's id becomes materialId, and focus moves on to the batch field.
            if (it!!.size > 0) {
                materialId = it[0].id
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).requestEditFocus()
            } else {
                materialId = null
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // On failure materialId is cleared and the product field is emptied.
            materialId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_pc_sv).clearAndRequestFocus()
        }, false))

        viewModel.itemListState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                queryEmpty()
                return@loadObserver
            }
            setPopWindowData(it)
        }, false))
        // Last step of the entry order: the first record's batchNo is stored and focus stays where
        // it is.
        viewModel.batchNoState.observe(this, loadObserver({
            if (it!!.size > 0) {
                batchNo = it[0].batchNo
            } else {
                batchNo = null
                findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            // On failure batchNo is cleared and the batch field is emptied.
            batchNo = null
            findViewById<SaleOutSearchDetailView>(ViewIds.sw_batch_num_sd).clearAndRequestFocus()
        }, false))
    }

    override fun getLayoutId(): Int = SwLayoutIds.sw_query_record_layout

    override fun isToolbarVisible(): Boolean = false

    override fun isCurrentToolbarEnable(): Boolean = false

    override fun getStatusBarColor(): Int = 0

    override fun getRootViewBackground(): Int = 0

}
