/*
 * Right-docked, full-screen filter panel that resolves a card or box number, a material code and a
 * batch number into stored values, then posts them as a PwFilterEventBean on the PW_FILTER_INFO
 * bus channel and closes. Each search field has its own text watcher. Input ending in a carriage
 * return or newline, or entered with a scan key, starts a direct lookup. Other typed text runs a
 * fuzzy query whose rows fill a popup. Observers set up in inject either feed that popup or store
 * the first returned row into id, materialId or batchNo and move focus to the next field. Picking
 * a popup row goes through handleSelectItemMethod to the matching fill method, which detaches its
 * watcher while writing text so the edit neither clears the stored value nor starts another
 * search.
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
import androidx.core.view.isVisible
import com.hp.pelteza.Layouts
import com.hp.pelteza.ResourceIds
import com.hp.pelteza.StringResIds
import com.hp.pelteza.models.PwFilterEventBean
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView

class PwFilterActivity : PwBaseActivity() {


    private var pwType = 1 //1 流转卡 2 箱号
    /**
     * Index reported by the belonging selector. It stays 0 until the selector reports a choice,
     * returns to 0 on clear, and is posted unchanged with the filter.
     */
    private var selectType = 0
    /**
     * Scanned card text with CR/LF removed, kept for the not-found toast and reset to an empty
     * string when the scan finds nothing.
     */
    private var scanNo = ""
    private var isScanFlag = false //是否是扫码触发
    /**
     * The stored values sent by the query button. Each is set to null as soon as its field's text
     * changes, so only values from a finished lookup or a popup pick reach the query.
     */
    private var materialId: String? = null
    private var batchNo: String? = null
    private var id: String? = null



    /**
     * Stretches the window to full width and height with right gravity. Then reads pwType from the
     * "extra" int set by start(), which falls back to 1 when the extra is absent, and uses it to
     * pick the first field's header text.
     */
    override fun initData2() {
        val window = window
        val lp = window.attributes
        lp.gravity = Gravity.RIGHT
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        pwType = intent.getIntExtra("extra", 1)
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd)
            .setHeadContent(getString(if (pwType == 1) StringResIds.pw_bill_no_msg else StringResIds.pw_case_num_msg))
        // The belonging selector is visible only when addFilterNewFun returns true.
        if (NewFunctionConfig.addFilterNewFun()){
            findViewById<SingleSelectView>(ResourceIds.ssv_belong).isVisible = true
        }else{
            findViewById<SingleSelectView>(ResourceIds.ssv_belong).isVisible = false
        }
    }

    override fun initListener() {
        findViewById<View>(ResourceIds.finish).setOnClickListener {
            finish()
        }
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).addTextWatcherListener(cardOrBoxWatcher)
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).addTextWatcherListener(productCodeWatcher)
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).addTextWatcherListener(batchNoWatcher)
        findViewById<Button>(ResourceIds.pw_query_btn).setOnClickListener {
            // Fields that were never resolved are posted as null. The receiver gets what the
            // lookups stored, not the raw text in the inputs.
            LiveDataBus.get().with("PW_FILTER_INFO", PwFilterEventBean::class.java)
                .postValue(PwFilterEventBean(materialId, batchNo, id,selectType))
            finish()
        }
        // Resets the stored values and the selector, wipes the inputs inside query_cl, and returns
        // focus to the first field so the next scan lands there.
        findViewById<TextView>(ResourceIds.pw_clear_tv).setOnClickListener {
            id = null
            batchNo = null
            materialId = null
            selectType = 0
            findViewById<SingleSelectView>(ResourceIds.ssv_belong).resetCheckStatus()
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(ResourceIds.query_cl))
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).requestEditFocus()
        }
        findViewById<SingleSelectView>(ResourceIds.ssv_belong).setListener(object : SingleSelectView.OnResultListener{
            override fun onSelect(index: Int) {
                selectType = index
            }

        })
    }

    override fun inject() {
        // Serves two paths, told apart by isScanFlag at the moment the result arrives. For typed
        // text, an empty non-null list shows the empty state and anything else goes to the popup.
        // For a scan, the first row fills the card field and focus jumps to the product code
        // field.
        viewModel.checkListState.observe(this, loadObserver({
            if (!isScanFlag) {
                if (it != null && it.size == 0) queryEmpty() else setPopWindowData(it)
            } else {
                // A null list counts as empty, because the elvis gives 0 before the comparison:
                // null -> 0 > 0 -> false. The field is then cleared and scanNo reset.
                if (it?.size ?: 0 > 0) {
                    cardOrBoxFill(it?.let { list -> list[0] })
                    findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).requestEditFocus()
                } else {
                    findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).setEditTextContent("")
                    showToast("流转卡不{$scanNo}存在，请重新扫描")
                    scanNo = ""
                }
            }

        }, false))
        // On a non-empty result, id takes the first row's flowCardId. An empty result and the
        // extra callback both drop id and clear and refocus the product code field.
        viewModel.collectListState.observe(this, loadObserver({
            if (it!!.size > 0) {
                id = it[0].flowCardId
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).requestEditFocus()
            } else {
                id = null
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            id = null
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).clearAndRequestFocus()
        }, false))
        // Like fuzzyMaterialState and relatedListState, this only feeds the popup. An empty
        // non-null list shows the empty state, and any other value, null included, is handed to
        // setPopWindowData.
        viewModel.itemListState.observe(this, loadObserver({
            if (it != null && it.size == 0) queryEmpty() else setPopWindowData(it)
        }, false))
        // Stores the first row's id as id and moves on to the product code field. An empty result
        // and the extra callback drop id instead.
        viewModel.stockListState.observe(this, loadObserver({
            if (it!!.size > 0) {
                id = it[0].id
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).requestEditFocus()
            } else {
                id = null
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            id = null
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).clearAndRequestFocus()
        }, false))
        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            if (it != null && it.size == 0) queryEmpty() else setPopWindowData(it)
        }, false))
        // Stores the first row's id as materialId and moves focus to the batch field. Otherwise
        // materialId is dropped and the batch field cleared.
        viewModel.shelfListState.observe(this, loadObserver({
            if (it!!.size > 0) {
                materialId = it[0].id
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).requestEditFocus()
            } else {
                materialId = null
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            materialId = null
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).clearAndRequestFocus()
        }, false))
        viewModel.relatedListState.observe(this, loadObserver({
            if (it != null && it.size == 0) queryEmpty() else setPopWindowData(it)
        }, false))
        // Stores the first row's batchNo. No focus move follows, since the batch field is the last
        // input.
        viewModel.shelfAssignState.observe(this, loadObserver({
            if (it!!.size > 0) {
                batchNo = it[0].batchNo
            } else {
                batchNo = null
                findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            batchNo = null
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).clearAndRequestFocus()
        }, false))
    }

    override fun getLayoutId(): Int {
        return Layouts.pw_query_record_layout
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getRootViewBackground(): Int {
        return 0
    }

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    /**
     * The popup's sale type is the third argument given to showPopWindow: pwType (1 or 2) from the
     * card/box field, 4 from the product code field, 5 from the batch field. No popup or any other
     * type does nothing. The keyboard is closed through the card/box field whatever field was
     * used.
     */
    override fun handleSelectItemMethod(bean: PwRecordBean?) {
        closeKeyBord(findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd), this)
        when (getSaleQueryPopWindow()?.getSaleType()) {
            1, 2 -> cardOrBoxFill(bean)
            4 -> producrCodeFill(bean)
            5 -> batchNoFill(bean)
        }
    }

    /**
     * With a picked row, writes its batch number into the field and stores it at once. Without a
     * row, which is the scan path, it asks the view model to load the current text and leaves
     * batchNo unset here.
     */
    fun batchNoFill(bean: PwRecordBean? = null) {
        // The watcher is detached while filling so the search is not triggered again
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).removeTextWatcherListener(batchNoWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).setEditTextContent(bean.batchNo)
            batchNo = bean.batchNo
        }
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).fillerContent()
        val editText = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).getEditText()
        if (bean == null) {
            viewModel.loadBatchNo(editText)
        }
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd).addTextWatcherListener(batchNoWatcher)
    }

    /**
     * With a row, id and the shown text come from it: the card number when pwType is 1, the box
     * number when it is 2. Without a row, only box mode starts loadStockList. In card mode the
     * watcher's scan branch calls loadCheckList itself, and this method is later reached with the
     * first returned row.
     */
    fun cardOrBoxFill(bean: PwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).removeTextWatcherListener(cardOrBoxWatcher)
        if (bean != null) {
            id = bean.id
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd)
                .setEditTextContent(if (pwType == 1) bean.cardNo else bean.boxNo)
        }
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).fillerContent()
        val editText = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).getEditText()
        // An empty field stops with a prompt. The watcher is re-attached first, because the early
        // return skips the last line.
        if (editText.isNullOrEmpty()) {
            showToast(if (pwType == 1) "请输入流转卡编号" else "请输入箱号")
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).addTextWatcherListener(cardOrBoxWatcher)
            return
        }
        if (bean == null && pwType == 2) {
            viewModel.loadStockList(editText)
        }
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd).addTextWatcherListener(cardOrBoxWatcher)
    }

    /**
     * With a row, stores its id as materialId and shows its materialCode. Without one (the scan
     * path), loadShelfList runs on the current text.
     */
    fun producrCodeFill(bean: PwRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).removeTextWatcherListener(productCodeWatcher)
        if (bean != null) {
            materialId = bean.id
            findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).setEditTextContent(bean.materialCode)
        }
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).fillerContent()
        val editText = findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).getEditText()
        if (bean == null) {
            viewModel.loadShelfList(editText)
        }
        findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv).addTextWatcherListener(productCodeWatcher)
    }

    /**
     * Any change drops id first, so an id resolved for earlier text is never posted with new text.
     */
    val cardOrBoxWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(t: String) {
            id = null
            if (t.isEmpty()) {
                hidePopWindow()
                return
            }
            // Cleared before the branch so typed text is never treated as a scan. Only the
            // card-mode scan path sets it again.
            isScanFlag = false
            when {
                // Card mode strips CR/LF and sets isScanFlag before loadCheckList, so the observer
                // auto-fills the first row. For example, "A001\r\n" becomes scanNo "A001". Box
                // mode resolves through cardOrBoxFill instead.
                t.contains("\n") or t.contains("\r") or isScanKeyCode() -> {
                    reset()
                    when (pwType) {
                        1 //流转卡 只能扫流转卡
                        -> {
                            isScanFlag = true
                            scanNo = t.replace("\r", "").replace("\n", "")
                            viewModel.loadCheckList(scanNo, isScanFlag)
                        }
                        2 //箱号
                        -> cardOrBoxFill()
                    }
                }
                // Typed text runs the fuzzy query for the current mode and opens the popup with
                // pwType as its type, which handleSelectItemMethod later matches as 1 or 2.
                t.isNotEmpty() -> {
                    when (pwType) {
                        1 //流转卡
                        -> viewModel.loadCheckList(t)
                        2 //箱号
                        -> viewModel.loadItemList(t)
                    }
                    showPopWindow(t, findViewById<SaleOutSearchDetailView>(ResourceIds.pw_bill_no_sd), pwType)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Same pattern for the product code field. Any change drops materialId, a scan resolves
     * through producrCodeFill, and typed text queries fuzzyMaterial with popup type 4.
     */
    val productCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(t: String) {
            materialId = null
            if (t.isEmpty()) {
                hidePopWindow()
                return
            }
            when {
                t.contains("\n") or t.contains("\r") or isScanKeyCode() -> {
                    reset()
                    producrCodeFill()
                }
                t.isNotEmpty() -> {
                    viewModel.fuzzyMaterial(t)
                    showPopWindow(t, findViewById<SaleOutSearchDetailView>(ResourceIds.pw_pc_sv), 4)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Same pattern for the batch field. Any change drops batchNo, a scan resolves through
     * batchNoFill, and typed text queries loadRelatedList with popup type 5.
     */
    val batchNoWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(t: String) {
            batchNo = null
            if (t.isEmpty()) {
                hidePopWindow()
                return
            }
            when {
                t.contains("\n") or t.contains("\r") or isScanKeyCode() -> {
                    reset()
                    batchNoFill()
                }
                t.isNotEmpty() -> {
                    viewModel.loadRelatedList(t)
                    showPopWindow(t, findViewById<SaleOutSearchDetailView>(ResourceIds.pw_batch_num_sd), 5)
                }
                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    companion object {
        /**
         * Opens the panel with type stored under the "extra" key, which initData2 reads as pwType:
         * 1 for card numbers, 2 for box numbers.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, PwFilterActivity::class.java)
            intent.putExtra("extra", type)
            context.startActivity(intent)
        }
    }
}
