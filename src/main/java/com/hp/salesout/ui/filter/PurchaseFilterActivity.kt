/*
 * Full-screen filter panel, anchored to the right edge, that collects a barcode, a material code
 * and an order number, plus an option from ssv_belong. Each text field has a watcher that starts a
 * fuzzy lookup on viewModel and shows a popup of matches. The observers in inject either fill that
 * popup or, when it is hidden, store the first match and move focus to the next field. The query
 * button posts the stored values on LiveDataBus under "PO_FILTER_INFO" and closes the screen. The
 * codes 1 (material), 2 (barcode) and 3 (order number) link the watchers, showPopWindow,
 * setPopWindowData and handleSelectItemMethod.
 */
package com.hp.salesout.ui.filter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.hp.purchase.PurchaseLayoutIds
import com.hp.purchase.models.PoFilterEventBean
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.clearViewContentIml
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SingleSelectView

import kotlinx.android.synthetic.main.purchase_query_record_layout.*

class PurchaseFilterActivity : PurchaseBaseActivity() {
    // These three fields hold the resolved filter values. Null means unresolved, and null values
    // are posted as they are when the query runs.
    private var sourceId: String? = null
    private var barcode: String? = null
    private var materialId: String? = null
    // Holds the index reported by ssv_belong; the clear button sets it back to 0.
    private var selectType: Int = 0

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PurchaseFilterActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return PurchaseLayoutIds.purchase_query_record_layout
    }

    override fun isCurrentToolbarEnable(): Boolean = false

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getRootViewBackground(): Int {
        return 0
    }
    // Widens the window to fill the screen and pins it to the right. ssv_belong is shown only when
    // NewFunctionConfig.addFilterNewFun() returns true.
    override fun initData2() {
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.RIGHT
        }
        purchase_bar_code_sd.setHeadContent(BusinessUtils.barCodeLabelUnMustString)
        if (NewFunctionConfig.addFilterNewFun()) {
            ssv_belong.visibility = View.VISIBLE
        } else {
            ssv_belong.visibility = View.GONE
        }
    }

    // Handles a match picked in the popup by routing it to the fill method for the popup's type
    // code. When saleType is null or any other value, no branch runs and nothing is filled.
    override fun handleSelectItemMethod(bean: PurchaseRecordBean?) {
        closeKeyBord(purchase_bar_code_sd, this)
        val saleType = saleQueryPopWindow?.getSaleType()
        when (saleType) {
            2 -> {
                barcodeFill(bean)
            }

            1 -> {
                producrCodeFill(bean)
            }

            3 -> {
                shipCodeFill(bean)
            }
        }
    }

    override fun initListener() {
        finish.setOnClickListener { finish() }
        purchase_bar_code_sd.addTextWatcherListener(barcodeWatcher)
        purchase_material_code_sv.addTextWatcherListener(productCodeWatcher)
        purchase_order_no_sd.addTextWatcherListener(shipCodeWatcher)

        // The bean takes its arguments in the order materialId, sourceId, barcode, selectType. The
        // screen closes right after posting.
        purchase_query_btn.setOnClickListener {
            LiveDataBus.get()
                .with("PO_FILTER_INFO", PoFilterEventBean::class.java).postValue(
                    PoFilterEventBean(materialId, sourceId, barcode, selectType)
                )
            finish()
        }
        // The stored values are reset together with the views, so the next query posts nulls and 0
        // unless the fields are filled again. Focus then returns to the barcode field.
        purchase_clear_tv.setOnClickListener {
            barcode = null
            sourceId = null
            materialId = null
            selectType = 0
            ssv_belong.resetCheckStatus()
            clearViewContentIml(query_cl)
            purchase_bar_code_sd.requestEditFocus()
        }

        ssv_belong.setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(select: Int) {
                selectType = select
            }
        })
    }

    override fun inject() {
        // When the popup is showing, results only refresh its list. Otherwise an empty result
        // clears the stored value and refocuses the field. The it!! call throws if the state
        // carries a null list.
        viewModel.fuzzyBarcodeState.observe(this,
            loadObserver({
                if (saleQueryPopWindow?.isShowing == true) {
                    setPopWindowData(it, 2)
                    return@loadObserver
                }
                if (it!!.isEmpty()) {
                    barcode = null
                    queryEmpty()
                    purchase_bar_code_sd.clearAndRequestFocus()
                } else {
                    // Unlike the other two fields, barcode stores the typed text rather than an id
                    // from the result.
                    barcode = purchase_bar_code_sd.getEditText()
                    purchase_bar_code_sd.clearEditFocus()
                    purchase_material_code_sv.requestEditFocus()
                }
            }, false)
        )

        viewModel.fuzzyMaterialState.observe(this,
            loadObserver({
                if (saleQueryPopWindow?.isShowing == true) {
                    setPopWindowData(it, 1)
                    return@loadObserver
                }
                if (it!!.isEmpty()) {
                    materialId = null
                    queryEmpty()
                    purchase_material_code_sv.clearAndRequestFocus()
                } else {
                    materialId = it[0].id
                    purchase_material_code_sv.clearEditFocus()
                    purchase_order_no_sd.requestEditFocus()
                }
            }, false)
        )

        viewModel.fuzzyBillNoState.observe(this,
            loadObserver({
                if (saleQueryPopWindow?.isShowing == true) {
                    setPopWindowData(it, 3)
                    return@loadObserver
                }
                if (it!!.isEmpty()) {
                    sourceId = null
                    queryEmpty()
                    purchase_order_no_sd.clearAndRequestFocus()
                } else {
                    // The order number is the last field, so a match stores its id without moving
                    // focus.
                    sourceId = it[0].id
                }
            }, false)
        )
    }

    // Every text change first clears barcode, so a stale value is never posted after an edit. Only
    // a later fill or a non-empty lookup sets it again.
    val barcodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(editVal: String) {
            barcode = null
            val length = editVal.length
            when {
                length == 0 -> hidePopWindow()
                // The `or` operator does not short-circuit, so isScanKeyCode() is always
                // evaluated. Text such as "ABC\n" counts as a finished scan: reset() runs, then
                // barcodeFill(null) looks up the field text without opening the popup.
                editVal.contains("\n") or editVal.contains("\r") or isScanKeyCode() -> {
                    reset()
                    barcodeFill(null)
                }

                editVal.isNotEmpty() -> {
                    viewModel.fuzzyBarcode(editVal)
                    showPopWindow(editVal, purchase_bar_code_sd, 2)

                }

                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    // Works like barcodeWatcher, but for the material field with type code 1. It clears materialId
    // on each change.
    val productCodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(editVal: String) {
            materialId = null
            val length = editVal.length
            when {
                length == 0 -> {
                    hidePopWindow()
                }

                editVal.contains("\n") or editVal.contains("\r") or isScanKeyCode() -> {
                    reset()
                    producrCodeFill(null)
                }

                editVal.isNotEmpty() -> {
                    viewModel.fuzzyMaterial(editVal)
                    showPopWindow(editVal, purchase_material_code_sv, 1)
                }

                else -> {
                    hidePopWindow()
                }
            }
        }
    }

    // Works like barcodeWatcher, but for the order number field with type code 3. It clears
    // sourceId on each change.
    val shipCodeWatcher: SearchBaseTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(editVal: String) {
            sourceId = null
            val length = editVal.length
            when {
                length == 0 -> hidePopWindow()
                editVal.contains("\n") or editVal.contains("\r") or isScanKeyCode() -> {
                    reset()
                    shipCodeFill(null)
                }

                editVal.isNotEmpty() -> {
                    viewModel.fuzzyBillNo(editVal)
                    showPopWindow(editVal, purchase_order_no_sd, 3)
                }

                else -> hidePopWindow()
            }
        }
    }

    // Each fill method detaches its watcher before writing into its field and reattaches it at the
    // end. Without this, setEditTextContent would trigger the watcher, clear the stored id and
    // start a new lookup.
    fun shipCodeFill(bean: PurchaseRecordBean?) {
        purchase_order_no_sd.removeTextWatcherListener(shipCodeWatcher)
        if (null != bean) {
            purchase_order_no_sd.setEditTextContent(bean.billNo)
            sourceId = bean.id
        }
        purchase_order_no_sd.fillerContent()
        val shipCode = purchase_order_no_sd.getEditText()
        // A null bean means a scanned entry. The field text goes to the fuzzy lookup, and the
        // fuzzyBillNoState observer then stores the first match's id.
        if (null == bean) {
            viewModel.fuzzyBillNo(shipCode)
        }
        purchase_order_no_sd.addTextWatcherListener(shipCodeWatcher)
    }

    fun producrCodeFill(bean: PurchaseRecordBean?) {
        purchase_material_code_sv.removeTextWatcherListener(productCodeWatcher)
        if (null != bean) {
            purchase_material_code_sv.setEditTextContent(bean.materialCode)
            materialId = bean.id
        }
        purchase_material_code_sv.fillerContent()
        val mCode = purchase_material_code_sv.getEditText()
        // As with the order number, a scanned material code is resolved through the observer,
        // which takes it[0].id.
        if (null == bean) {
            viewModel.fuzzyMaterial(mCode)
        }
        purchase_material_code_sv.addTextWatcherListener(productCodeWatcher)
    }

    fun barcodeFill(bean: PurchaseRecordBean?) {
        purchase_bar_code_sd.removeTextWatcherListener(barcodeWatcher)
        if (null != bean) {
            purchase_bar_code_sd.setEditTextContent(bean.barcode)
        }
        purchase_bar_code_sd.fillerContent()
        // The barcode value is read from the field in both cases. For a picked bean it equals
        // bean.barcode as written just above; for a scan it is the typed text, which is also sent
        // to the lookup.
        barcode = purchase_bar_code_sd.getEditText()
        if (null == bean) {
            viewModel.fuzzyBarcode(barcode)
        }
        purchase_bar_code_sd.addTextWatcherListener(barcodeWatcher)
    }
}
