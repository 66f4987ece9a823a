/*
 * A right-aligned, full-height filter screen where the user gives a barcode, a material code or a
 * picking order number, optionally with a belonging choice, and sends them back as a
 * PmFilterEventBean. Each of the three fields has a text watcher: plain typing runs a fuzzy search
 * shown in a pop window, while a line break or scan key resolves the exact value through the view
 * model. The observers registered in inject set or clear barcode, materialId and sourceId from
 * those results and move focus along barcode, material code, then order number. The fill methods
 * detach their field's watcher while writing text so their own edits do not start a new search.
 */
package com.hp.pm.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hp.pm.LayoutIds
import com.hp.pm.ViewIds
import com.hp.pm.models.PmFilterEventBean
import com.hp.pm.models.PmRecordBean
import com.hp.pm.ui.PMBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView

class PMFilterActivity : PMBaseActivity() {

    companion object {
        /**
         * Uses a plain Intent with no extras, so the screen always opens with empty fields and no
         * resolved ids.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    PMFilterActivity::class.java
                )
            )
        }
    }

    override fun isCurrentToolbarEnable(): Boolean = false

    override fun isToolbarVisible(): Boolean = false

    override fun getStatusBarColor(): Int = 0

    override fun getRootViewBackground(): Int = 0

    override fun getLayoutId(): Int = LayoutIds.pm_query_record_layout

    /**
     * Each loadObserver gets a success lambda, in some cases an error lambda, and false; a null
     * list on the success path throws through the `!!` in every observer except the picking order
     * one.
     */
    override fun inject() {
        viewModel.lookupState.observe(this, loadObserver({
            // A non-empty match list fills the pop window, and an empty one shows the empty state
            // instead.
            if (it!!.size > 0) {
                setPopWindowData(it)
            } else {
                queryEmpty()
            }
        }, false))
        viewModel.pickingState.observe(this, loadObserver({
            // A match keeps the barcode already stored by barcodeFill and moves focus to the
            // material code field; no match or an error drops it so the query button cannot send
            // an unverified barcode.
            if (it!!.size > 0) {
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).requestEditFocus()
            } else {
                barcode = null
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            barcode = null
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).clearAndRequestFocus()
        }, false))
        viewModel.fuzzyMaterialState.observe(this, loadObserver({
            if (it!!.size > 0) {
                setPopWindowData(it)
            } else {
                queryEmpty()
            }
        }, false))
        viewModel.detailState.observe(this, loadObserver({
            if (it!!.size > 0) {
                // Only the first result is used: its id becomes materialId and focus moves on to
                // the order number field.
                materialId = it[0].getId()
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).clearEditFocus()
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).requestEditFocus()
            } else {
                materialId = null
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            materialId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).clearAndRequestFocus()
        }, false))
        viewModel.fuzzyPickingOrderState.observe(this, loadObserver({
            // This check uses a safe call, so a null list goes to setPopWindowData rather than
            // throwing.
            if (it?.size == 0) {
                queryEmpty()
            } else {
                setPopWindowData(it)
            }
        }, false))
        viewModel.postState.observe(this, loadObserver({
            if (it!!.size > 0) {
                // The first result's id becomes sourceId; unlike the other lookups, focus stays
                // where it is on success.
                sourceId = it[0].getId()
            } else {
                sourceId = null
                findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).clearAndRequestFocus()
                showToast("未查询到信息，请检查条码")
            }
        }, {
            sourceId = null
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).clearAndRequestFocus()
        }, false))
    }

    override fun initData2() {
        // Widens the window to fill the screen and anchors it to the right edge, so the screen
        // appears as a side panel.
        window.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.RIGHT
            it.attributes = params
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).setHeadContent(
            BusinessUtils.getBarCodeLabelUnMustString()
        )
        // When the belonging selector is hidden, selectType stays at 0 and is still sent with the
        // filter.
        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.VISIBLE
        } else {
            findViewById<SingleSelectView>(ViewIds.ssv_belong).visibility = View.GONE
        }
    }

    override fun initListener() {
        findViewById<View>(ViewIds.finish).setOnClickListener {
            finish()
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).addTextWatcherListener(
            barcodeWatcher
        )
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).addTextWatcherListener(
            productCodeWatcher
        )
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).addTextWatcherListener(
            shipCodeWatcher
        )
        findViewById<Button>(ViewIds.pm_query_btn).setOnClickListener {
            // At least one of the three values must be resolved; selectType alone is not enough.
            if (materialId == null && sourceId == null && barcode == null) {
                showToast(
                    BusinessUtils.getBarCodeLabelUnMustString() +
                            "、物料编码和领料单号至少有一个必填项"
                )
                return@setOnClickListener
            }
            // Listeners on the "PM_FILTER_INFO" key receive the filter; postValue hands it to the
            // main thread later, so the screen may already be finishing when it arrives.
            LiveDataBus.get().with("PM_FILTER_INFO", PmFilterEventBean::class.java).postValue(
                PmFilterEventBean(materialId, sourceId, barcode, selectType)
            )
            finish()
        }
        findViewById<TextView>(ViewIds.pm_clear_tv).setOnClickListener {
            // State is reset before the views are cleared, so no stale id survives if the clearing
            // does not reach a field's watcher.
            barcode = null
            sourceId = null
            materialId = null
            selectType = 0
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(ViewIds.query_cl))
            findViewById<SingleSelectView>(ViewIds.ssv_belong).resetCheckStatus()
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).requestEditFocus()
        }
        // The selected index is stored as given and only read when the query button posts the
        // filter.
        findViewById<SingleSelectView>(ViewIds.ssv_belong).setListener(object : SingleSelectView.OnResultListener{
            override fun onSelect(selectIndex: Int) {
                this@PMFilterActivity.selectType = selectIndex
            }
        })
    }

    /**
     * Null in any of these three fields means that field has no resolved value; each watcher sets
     * its own field back to null on every edit.
     */
    private var materialId: String? = null
    private var sourceId: String? = null
    private var barcode: String? = null
    /**
     * Index from the belonging selector; 0 by default and after a clear.
     */
    private var selectType: Int = 0

    /**
     * Called when the user picks an entry in the pop window; the type read here is the one passed
     * to showPopWindow by the watcher that opened it.
     */
    override fun handleSelectItemMethod(bean: PmRecordBean?) {
        closeKeyBord(findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd), this)
        // Pop window type: 1 material code, 2 barcode, 3 picking order number
        when (saleQueryPopWindow?.getSaleType()) {
            3 -> {
                shipCodeFill(bean)
            }
            1 -> {
                producrCodeFill(bean)
            }
            2 -> {
                barcodeFill(bean)
            }
        }
    }

    /**
     * With a bean the picked barcode is accepted without a server check; without one, as after a
     * scan, the field text is sent to loadPickingState to be checked.
     */
    fun barcodeFill(bean: PmRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).removeTextWatcherListener(
            barcodeWatcher
        )
        bean?.apply {
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).setEditTextContent(
                getBarcode()
            )
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).fillerContent()
        // The barcode is stored from the field text in both cases, before any check has returned;
        // the pickingState observer clears it on failure.
        barcode = findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).getEditText()
        if (bean == null) {
            viewModel.loadPickingState(barcode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd).addTextWatcherListener(
            barcodeWatcher
        )
    }

    /**
     * A picked bean sets materialId straight away, while a scanned code goes to loadStorageRecords
     * and leaves materialId null until a lookup result sets it.
     */
    fun producrCodeFill(bean: PmRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).removeTextWatcherListener(
            productCodeWatcher
        )
        bean?.apply {
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).setEditTextContent(
                getMaterialCode()
            )
            materialId = getId()
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).fillerContent()
        val materialCode =
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).getEditText()
        if (bean == null) {
            viewModel.loadStorageRecords(materialCode)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv).addTextWatcherListener(
            productCodeWatcher
        )
    }

    /**
     * Works like producrCodeFill for the order number: a picked bean gives sourceId directly, and
     * scanned text is sent to postRecord.
     */
    fun shipCodeFill(bean: PmRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).removeTextWatcherListener(
            shipCodeWatcher
        )
        bean?.apply {
            findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).setEditTextContent(
                getBillNo()
            )
            sourceId = getId()
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).fillerContent()
        val billNo = findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).getEditText()
        if (bean == null) {
            viewModel.postRecord(billNo, false)
        }
        findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd).addTextWatcherListener(
            shipCodeWatcher
        )
    }

    /**
     * For example, typing "AB" runs searchItems("AB") and opens a type 2 pop window, while a scan
     * ending in "\n" calls barcodeFill to check the full code.
     */
    val barcodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            barcode = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            // A line break or the scanner key means the input is complete
            if ((content.contains("\n") or content.contains("\r") or isScanKeyCode())) {
                reset()
                barcodeFill()
            } else if (content.isNotEmpty()) {
                viewModel.searchItems(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIds.pm_bar_code_sd), 2)
            } else {
                hidePopWindow()
            }
        }
    }

    val productCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Any edit invalidates an earlier material selection; for example, typing "M1" runs
            // fuzzyMaterial("M1") and opens a type 1 pop window.
            materialId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            if ((content.contains("\n") or content.contains("\r") or isScanKeyCode())) {
                reset()
                producrCodeFill()
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyMaterial(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIds.pm_material_code_sv), 1)
            } else {
                hidePopWindow()
            }
        }
    }

    val shipCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Any edit invalidates an earlier order selection; typed text runs fetchPickingOrder
            // and opens a type 3 pop window.
            sourceId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            if ((content.contains("\n") or content.contains("\r") or isScanKeyCode())) {
                reset()
                shipCodeFill()
            } else if (content.isNotEmpty()) {
                viewModel.fetchPickingOrder(content, false)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIds.pm_order_no_sd), 3)
            } else {
                hidePopWindow()
            }
        }
    }
}
