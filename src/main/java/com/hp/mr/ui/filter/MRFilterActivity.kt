/*
 * Shows a full-height filter panel docked to the right edge, where the user fills in a barcode, a
 * material code and/or a return bill number, then posts them as one filter event. Each field has a
 * text watcher. Typed text clears that field's stored value, asks the view model for matches and
 * opens a suggestion popup tagged 2, 6 or 3. Scanned input, detected by a line break or the scan
 * key, is taken directly through the field's fill method. The observers in inject feed the view
 * model's results into the popup. A picked suggestion is routed back to the matching fill method
 * by the popup's tag.
 */
package com.hp.mr.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hp.mr.LayoutIds
import com.hp.mr.ViewIdRegistry
import com.hp.mr.models.MRFilterEventBean
import com.hp.mr.models.MRRecordBean
import com.hp.mr.ui.MRBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView

/**
 * 生产退料记录过滤弹窗页
 */
class MRFilterActivity : MRBaseActivity() {
    /**
     * Barcode, bill number and material id stay null until a fill method or a material-name lookup
     * confirms them. The query button only checks these for null, not the raw text in the fields.
     */
    private var barcode: String? = null
    private var billNo: String? = null
    private var materialId: String? = null
    /**
     * Value reported by the ssv_belong selector. It stays 0 until the user picks an option, and it
     * is sent even when the selector is hidden.
     */
    private var selectType: Int = 0
    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return LayoutIds.mr_query_record_layout
    }

    override fun getRootViewBackground(): Int {
        return 0
    }

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    override fun initData2() {
        // Stretches the window to fill the screen with right gravity, so the form appears as a
        // side panel instead of a centred dialog.
        val win = window
        val wl = win.attributes
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT
        wl.gravity = Gravity.RIGHT
        win.attributes = wl
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).setHeadContent(BusinessUtils.barCodeLabelUnMustString)

        // The ownership selector only appears when this feature flag is on. Otherwise selectType
        // keeps its last value, which defaults to 0.
        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<SingleSelectView>(ViewIdRegistry.ssv_belong).visibility = View.VISIBLE
        } else {
            findViewById<SingleSelectView>(ViewIdRegistry.ssv_belong).visibility = View.GONE
        }
    }

    override fun initListener() {
        findViewById<View>(ViewIdRegistry.finish).setOnClickListener {
            finish()
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).addTextWatcherListener(barcodeWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).addTextWatcherListener(productCodeWatcher)
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_order_no_sd).addTextWatcherListener(shipCodeWatcher)
        findViewById<Button>(ViewIdRegistry.pm_query_btn).setOnClickListener {
            // At least one of the three confirmed values must be set. The event goes out on the
            // "MR_FILTER_INFO" bus key, and the page closes only after posting it.
            if (materialId != null || billNo != null || barcode != null) {
                LiveDataBus.get().with("MR_FILTER_INFO", MRFilterEventBean::class.java).postValue(MRFilterEventBean(materialId, billNo, barcode, selectType))
                finish()
            } else {
                showToast(BusinessUtils.barCodeLabelUnMustString + "、物料编码和生产退料单号至少有一个必填项")
            }
        }
        findViewById<TextView>(ViewIdRegistry.pm_clear_tv).setOnClickListener {
            // Clears the stored values as well as the visible text. Otherwise a stale value could
            // still be posted after the fields look empty.
            barcode = null
            billNo = null
            materialId = null
            selectType = 0
            findViewById<SingleSelectView>(ViewIdRegistry.ssv_belong).resetCheckStatus()
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(ViewIdRegistry.query_cl))
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).requestEditFocus()
        }
        findViewById<SingleSelectView>(ViewIdRegistry.ssv_belong).setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(type: Int) {
                selectType = type
            }
        })
    }

    override fun inject() {
        viewModel.run {
            // Barcode suggestions arrive as plain strings, so handleData wraps them into records
            // before they reach the popup.
            stringListState.observe(this@MRFilterActivity, loadObserver({
                if (it!!.size > 0) {
                    setPopWindowData(handleData(it))
                } else {
                    queryEmpty()
                }
            }, false))
            fuzzyMaterialState.observe(this@MRFilterActivity, loadObserver({
                if (it!!.size > 0) {
                    setPopWindowData(it)
                } else {
                    queryEmpty()
                }
            }, false))
            // Answers the exact lookup made by producrCodeFill for scanned or entered material
            // text. Only the first match's id is kept, and focus then moves on to the bill number
            // field.
            fuzzyNameListState.observe(this@MRFilterActivity, loadObserver({
                if (it!!.size > 0) {
                    materialId = it[0].id
                    findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).clearEditFocus()
                    findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_order_no_sd).requestEditFocus()
                } else {
                    materialId = null
                    findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).clearAndRequestFocus()
                    showToast("未查询到信息，请检查条码")
                }
            }, {
                materialId = null
                findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).clearAndRequestFocus()
            }, false))
            workOrderState.observe(this@MRFilterActivity, loadObserver({
                // Only an empty result is reported as "no data". Any other result goes straight to
                // the popup.
                if (it!=null&&it.size == 0){
                    queryEmpty()
                }else{
                    setPopWindowData(it)
                }
            }, false))
        }
    }

    /**
     * Hides the keyboard, then dispatches on the tag given to showPopWindow: 2 means barcode, 3
     * means bill number and 6 means material. Any other tag does nothing.
     */
    override fun handleSelectItemMethod(item: MRRecordBean?) {
        val editText = findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd)
        this.closeKeyBord(editText, this)
        when (saleQueryPopWindow?.saleType) {
            2 -> {
                //条形码搜索
                barcodeFill(item)
            }
            3 -> {
                //发货单号搜索
                shipCodeFill(item)
            }
            6 -> {
                //物料号搜索
                producrCodeFill(item)
            }
        }
    }

    val barcodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }
            // A line break or the scan key marks input from a scanner. For example, "ABC\n" skips
            // the suggestion search, and reset() is called before barcodeFill() takes the value as
            // final.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                barcodeFill()
                return
            }
            // Typing, for example "AB", drops any confirmed barcode, loads matching strings and
            // opens the popup with tag 2.
            barcode = null
            if (content.isNotEmpty()) {
                viewModel.loadStringList(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd), 2, false)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Runs with a suggestion picked from the popup or with no item after a scan. The watcher is
     * removed while the text is set so that the change does not start a new search. It is added
     * back at the end, and that last step must stay or the field stops reacting to input.
     */
    fun barcodeFill(item: MRRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).removeTextWatcherListener(barcodeWatcher)
        if (item != null) {
            // Only a picked suggestion rewrites the text and moves focus on to the material field.
            // After a scan, the typed text is kept as is.
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).setEditTextContent(item.barcode)

            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).clearFocus()

            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).requestEditFocus()
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).fillerContent()
        // The confirmed barcode is read back from the field, not taken from the item, so scans and
        // picks store it the same way.
        barcode = findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).getEditText()
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_bar_code_sd).addTextWatcherListener(barcodeWatcher)
    }

    val productCodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {

                reset()
                producrCodeFill()
                return
            }
            // Typing invalidates the material id until a popup pick or a name lookup sets it
            // again.
            materialId = null
            if (content.isNotEmpty()) {
                viewModel.fuzzyMaterial(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv), 6, false)
            } else {
                hidePopWindow()
            }
        }
    }

    fun producrCodeFill(item: MRRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).removeTextWatcherListener(productCodeWatcher)
        if (item != null) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).setEditTextContent(item.materialCode)
            // A picked record already carries its id, so no lookup is needed.
            materialId = item.id

            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).clearFocus()
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_order_no_sd).requestEditFocus()
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).fillerContent()
        val material = findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).getEditText()
        // Without a picked item there is no id yet. The entered text is sent for an exact-name
        // lookup, and its result is handled by the fuzzyNameListState observer.
        if (item == null) {
            viewModel.searchFuzzyNames(material ?: "")
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_material_code_sv).addTextWatcherListener(productCodeWatcher)
    }

    val shipCodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {

                reset()
                shipCodeFill()
                return
            }
            billNo = null
            if (content.isNotEmpty()) {
                viewModel.loadWorkOrders(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_order_no_sd), 3, false)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Like barcodeFill, but a picked bill number does not move focus to another field.
     */
    fun shipCodeFill(item: MRRecordBean? = null) {
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_order_no_sd).removeTextWatcherListener(shipCodeWatcher)
        if (item != null) {
            findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_order_no_sd).setEditTextContent(item.billNo)
        }
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_order_no_sd).fillerContent()
        // The bill number is taken straight from the field text, with no server check like the one
        // done for material.
        billNo = findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_order_no_sd).getEditText()
        findViewById<SaleOutSearchDetailView>(ViewIdRegistry.pm_order_no_sd).addTextWatcherListener(shipCodeWatcher)
    }

    /**
     * Turns each suggestion string into a record that has only its barcode set, so the shared
     * popup can show it. A null or empty list gives an empty result.
     */
    private fun handleData(it: ArrayList<String>?): ArrayList<MRRecordBean> {
        val recordList = arrayListOf<MRRecordBean>()
        if (it != null && it.size != 0) {
            it.forEach {
                val item = MRRecordBean()
                item.barcode = it
                recordList.add(item)
            }
        }
        return recordList
    }

    companion object {
        /**
         * Starts the page without extras. The chosen filter is returned only through the
         * LiveDataBus event.
         */
        fun start(context: Context) {
            val starter = Intent(context, MRFilterActivity::class.java)
            context.startActivity(starter)
        }
    }
}
