/*
 * Runs a full-screen, right-aligned filter screen where the user narrows sale-out records by
 * barcode, product code, shipment bill and an optional ownership-type choice. Each of the three
 * search fields has a watcher. Typing queries the view model and opens a suggestion popup tagged
 * with a type number: 2 for barcode, 4 for product, 1 for bill. A newline, a carriage return or a
 * scan key instead runs that field's fill method. A popup pick comes back through
 * handleSelectItemMethod, which uses the same type numbers. The query button posts the collected
 * values on the bus key "SALE_FILTER_INFO" and closes the screen.
 */
package com.hp.salesout.ui.filter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hp.salesout.R
import com.hp.salesout.models.SaleFilterEventBean
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.ui.SaleOutBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView

open class SaleOutFilterActivity(  ) : SaleOutBaseActivity() {

    /**
     * The confirmed barcode text. It is null until barcodeFill or a non-empty stock result sets
     * it, and any edit of the barcode field clears it again.
     */
    protected  var barcode: String? = null

    /**
     * The id of the chosen shipment bill, taken from a picked bean or from the first barcodeState
     * result.
     */
    protected  var billId: String? = null

    /**
     * The id of the chosen material, taken from a picked bean or from the first fuzzyMaterialState
     * result.
     */
    protected  var materialId: String? = null

    /**
     * The position last reported by the ssv_belong selector; the clear button sets it back to 0.
     */
    protected  var selectType : Int = 0

    /**
     * Every text change first drops the confirmed barcode, so a value confirmed earlier cannot be
     * posted after the text was edited.
     */
    val barcodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            barcode = null
            if (content.isEmpty()) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                barcodeFill()
            } else if (content.isNotEmpty()) {
                viewModel.queryStockInfo(content)
                // Type 2 makes a popup selection come back to barcodeFill through
                // handleSelectItemMethod.
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd), 2)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * 条形码输入框回填操作
     */
    fun barcodeFill(bean: SaleRecordBean?=null) {
        // The watcher is detached while the field is rewritten. Otherwise setEditTextContent and
        // fillerContent would fire afterTextNoChanged, clear barcode and reopen the popup. It is
        // attached again at the end.
        findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).setEditTextContent(bean.getBarcode())
        }
        findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).fillerContent()
        barcode = findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).getEditText()
        // A picked bean already confirms the barcode, so only scanned or typed text is sent to the
        // stock query. The stockResultState observer then keeps or clears barcode.
        if (bean == null)
            viewModel.queryStockInfo(barcode)
        findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeWatcher)
    }

    val productCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Works like barcodeWatcher but for the product field: materialId is dropped on each
            // change, and popup type 4 leads back to producrCodeFill.
            materialId = null
            if (content.isEmpty()) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                producrCodeFill()
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyMaterial(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv), 4)
            } else {
                hidePopWindow()
            }
        }
    }

    val shipCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Works like barcodeWatcher but for the shipment bill field: billId is dropped on each
            // change, and popup type 1 leads back to shipCodeFill.
            billId = null
            if (content.isEmpty()) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                shipCodeFill()
            } else if (content.isNotEmpty()) {
                viewModel.queryBarcode(content)
                showPopWindow(content, findViewById<SaleOutSearchDetailView>(R.id.sout_shipment_bill_sd), 1)
            } else {
                hidePopWindow()
            }
        }
    }


    /**
     * 发货单号回填操作
     */
    fun shipCodeFill(bean: SaleRecordBean?=null) {
        findViewById<SaleOutSearchDetailView>(R.id.sout_shipment_bill_sd).removeTextWatcherListener(shipCodeWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(R.id.sout_shipment_bill_sd).setEditTextContent(bean.getBillNo())
            // Unlike barcode, which stores text, the bill criterion stores the picked record's id.
            billId = bean.getId()
        }
        findViewById<SaleOutSearchDetailView>(R.id.sout_shipment_bill_sd).fillerContent()
        val target = findViewById<SaleOutSearchDetailView>(R.id.sout_shipment_bill_sd).getEditText()
        if (bean == null)
            // Without a bean, billId is filled later by the barcodeState observer from the first
            // result.
            viewModel.queryBarcode(target)
        findViewById<SaleOutSearchDetailView>(R.id.sout_shipment_bill_sd).addTextWatcherListener(shipCodeWatcher)
    }

    /**
     * 产品编码回填操作
     */
    fun producrCodeFill(bean: SaleRecordBean?=null) {
        findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv).removeTextWatcherListener(productCodeWatcher)
        if (bean != null) {
            findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv).setEditTextContent(bean.getMaterialCode())
            // Stores the id of the picked record, not its material code text.
            materialId = bean.getId()
        }
        findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv).fillerContent()
        val target = findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv).getEditText()
        if (bean == null)
            viewModel.fuzzyMaterial(target)
        findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv).addTextWatcherListener(productCodeWatcher)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SaleOutFilterActivity::class.java))
        }


    }

    override fun handleSelectItemMethod(bean: SaleRecordBean?) {
        // Hides the keyboard using the barcode field, whichever field is active. A null popup or
        // an unknown type then does nothing.
        closeKeyBord(findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd), this)
        when (saleQueryPopWindow?.getSaleType()) {
            2 -> {
                barcodeFill(bean)
            }
            4 -> {
                producrCodeFill(bean)
            }
            1 -> {
                shipCodeFill(bean)
            }
        }
    }


    override fun initListener() {

        findViewById<View>(R.id.finish).setOnClickListener {
            finish()
        }

        findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeWatcher)

        findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv).addTextWatcherListener(productCodeWatcher)

        findViewById<SaleOutSearchDetailView>(R.id.sout_shipment_bill_sd).addTextWatcherListener(shipCodeWatcher)

        // 查询按钮
        findViewById<Button>(R.id.sout_queery_btn).setOnClickListener {
            // Sends billId, materialId, barcode and selectType in that order. Null fields are
            // posted as they are.
            LiveDataBus.get().with("SALE_FILTER_INFO", SaleFilterEventBean::class.java)
                    .postValue(SaleFilterEventBean(billId,materialId,barcode,selectType))
            finish()
        }

        findViewById<TextView>(R.id.sout_clear_tv).setOnClickListener {
            // Clears all four criteria and the selector, empties the views under query_cl, and
            // puts focus back on the barcode field.
            barcode = null
            billId = null
            materialId = null
            selectType = 0
            // 重置单选
            findViewById<SingleSelectView>(R.id.ssv_belong).resetCheckStatus()
            ClearContentUtil.clearViewContentIml(findViewById<ConstraintLayout>(R.id.query_cl))
            findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).requestEditFocus()
        }

        findViewById<SingleSelectView>(R.id.ssv_belong).setListener(object : SingleSelectView.OnResultListener{
            override fun onSelect(position: Int) {
                selectType = position
            }
        })

    }

    override fun inject() {

        // Each of the three observers follows one pattern. While the popup is showing, results are
        // suggestions for it. Otherwise they answer a fill query: an empty list clears the
        // criterion and its field, and a non-empty list confirms it and moves focus on.
        viewModel.stockResultState.observe(this,loadObserver({
            if (saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(it)
                return@loadObserver
            }
            if (it!!.isEmpty()) {
                barcode = null

                queryEmpty()

                findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).clearAndRequestFocus()

            } else {
                // Confirms the barcode as the field's text, then moves focus to the product field.
                barcode = findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).getEditText()

                findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).clearEditFocus()

                findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv).requestEditFocus()

            }
        }, false))

        viewModel.fuzzyMaterialState.observe(this,loadObserver({
            if (saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(it)
                return@loadObserver
            }
            if (it!!.isEmpty()) {
                materialId = null

                queryEmpty()

                findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv).clearAndRequestFocus()

            } else {
                // Takes the first match even when several come back. For example, results [M1, M2]
                // set materialId to M1's id. Focus then moves to the shipment bill field.
                materialId = it[0].getId()

                findViewById<SaleOutSearchDetailView>(R.id.sout_product_coding_sv).clearEditFocus()

                findViewById<SaleOutSearchDetailView>(R.id.sout_shipment_bill_sd).requestEditFocus()

            }
        }, false))

        viewModel.barcodeState.observe(this,loadObserver({
            if (saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(it)
                return@loadObserver
            }
            if (it!!.isEmpty()) {
                billId = null

                queryEmpty()

                findViewById<SaleOutSearchDetailView>(R.id.sout_shipment_bill_sd).clearAndRequestFocus()

            } else {
                // The bill field is last in the chain, so no focus change follows.
                billId = it[0].getId()
            }
        }, false))

    }

    override fun initData2() {
        // Stretches the window to the full screen with right gravity, so the layout shows as a
        // panel on the right.
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.RIGHT
        }

        // The barcode header uses BusinessUtils' non-mandatory label.
        findViewById<SaleOutSearchDetailView>(R.id.sout_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())

        // The selector is shown only when this config flag is on. While it is hidden, onSelect is
        // never called, so selectType stays 0.
        if (NewFunctionConfig.addFilterNewFun()) {
            findViewById<SingleSelectView>(R.id.ssv_belong).visibility = View.VISIBLE
        } else {
            findViewById<SingleSelectView>(R.id.ssv_belong).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sout_query_record_layout
    }

    /**
     * The toolbar is turned off, and the status bar and root background are set to transparent.
     */
    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun getRootViewBackground(): Int {
        return Color.TRANSPARENT
    }

}
