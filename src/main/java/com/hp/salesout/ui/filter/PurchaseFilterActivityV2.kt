/*
 * A right-aligned, full-height filter panel for purchase delivery records. Barcode, material,
 * bill-number and hand-written-number fields each have a watcher: plain typing starts a fuzzy
 * lookup shown in a popup, while Enter or a scan locks the field through its fill method.
 * Observers registered in inject() either feed results to the open popup or store the matched ids
 * and move focus. The source-type selector decides which fields are visible and wipes state when
 * it changes. The query button posts a PoFilterEventBean on the "PO_FILTER_INFO_V2" bus key and
 * closes the panel.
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
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SingleSelectView
import com.ph.commonlib.widgets.SourceTypeView
import kotlinx.android.synthetic.main.purchase_query_record_layout_v2.*

class PurchaseFilterActivityV2 : PurchaseBaseActivity() {
    // Barcode text accepted as confirmed. It is set by barcodeFill or by a non-empty lookup
    // result, and nulled on every edit of the barcode field, so only a confirmed value reaches the
    // query.
    private var barcode: String? = null

    // Id of the chosen or first-matched bill; nulled on every edit of the order-number field.
    private var sourceId: String? = null

    // Id of the chosen or first-matched material; nulled on every edit of the material field.
    private var materialId: String? = null

    // Index last reported by ssv_belong; empty() resets it to 0.
    private var selectType: Int = 0

    companion object {
        /**
         * Passes no extras, so every filter value starts empty.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PurchaseFilterActivityV2::class.java))
        }
    }

    // The hand-written field never queries anything; it is only locked when Enter or a scan ends
    // the input.
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                return
            }

            // Kotlin's infix `or` does not short-circuit, so all three checks run on every call.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                handNumberFill()
            }
        }
    }

    val barcodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Cleared before any other check, so even a partial edit invalidates a previously
            // confirmed barcode.
            barcode = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            // A newline or scan key means the whole code has arrived: the state is reset, then
            // barcodeFill(null) looks up the exact text.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                barcodeFill(null)
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyBarcode(content)
                // Type 2 tags the popup as barcode results; handleSelectItemMethod and the barcode
                // observer rely on this same code.
                showPopWindow(content, purchase_bar_code_sd, 2)
            } else {
                hidePopWindow()
            }
        }
    }

    val productCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            materialId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                producrCodeFill(null)
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyMaterial(content)
                // Type 7 tags the popup as material results, matching the branch in
                // handleSelectItemMethod.
                showPopWindow(content, purchase_material_code_sv, 7)
            } else {
                hidePopWindow()
            }
        }
    }

    val shipCodeWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            sourceId = null
            if (content.isEmpty()) {
                hidePopWindow()
                return
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                reset()
                shipCodeFill(null)
            } else if (content.isNotEmpty()) {
                viewModel.fuzzyBillNo(content)
                // Type 3 tags the popup as bill-number results.
                showPopWindow(content, purchase_order_no_sd, 3)
            } else {
                hidePopWindow()
            }
        }
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    // Each observer follows the same rule. While the popup is showing, results are treated as
    // suggestions and passed to it under the matching type code. Otherwise they are the answer to
    // an exact lookup made by a fill method.
    override fun inject() {
        viewModel.fuzzyBarcodeState.observe(this, loadObserver<ArrayList<PurchaseRecordBean>>({ infoBean ->

            if (saleQueryPopWindow != null && saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(infoBean, 2)
                return@loadObserver
            }

            // No match: the value is dropped, the user is told, and the field is cleared for
            // another attempt.
            if (infoBean == null || infoBean.isEmpty()) {
                barcode = null
                queryEmpty()
                purchase_bar_code_sd.clearAndRequestFocus()
            } else {
                // A match keeps the typed text itself as the barcode and moves focus on to the
                // material field.
                barcode = purchase_bar_code_sd.editText
                purchase_bar_code_sd.clearEditFocus()
                purchase_material_code_sv.requestEditFocus()
            }
        }, false))

        viewModel.fuzzyMaterialState.observe(this, loadObserver<ArrayList<PurchaseRecordBean>>({ infoBean ->

            if (saleQueryPopWindow != null && saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(infoBean, 7)
                return@loadObserver
            }

            if (infoBean == null || infoBean.isEmpty()) {
                materialId = null
                queryEmpty()
                purchase_material_code_sv.clearAndRequestFocus()
            } else {
                // Only the first match is used, even when the lookup returns several records.
                val bean = infoBean[0]
                materialId = bean?.id
                purchase_material_code_sv.clearEditFocus()
                // Source type 0 is the one that shows the hand-written field (see
                // handleSourceTypeSelect), so focus goes there; every other type moves focus to
                // the order-number field.
                if (filter_purchase_outbound_source_type_stv != null && filter_purchase_outbound_source_type_stv?.sourceTypeCode == 0)
                    purchase_hand_write_no_sd?.requestEditFocus()
                else {
                    purchase_order_no_sd.requestEditFocus()
                }
            }
        }, false))

        viewModel.fuzzyBillNoState.observe(this, loadObserver<ArrayList<PurchaseRecordBean>>({ infoBean ->

            if (saleQueryPopWindow != null && saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(infoBean, 3)
                return@loadObserver
            }

            if (infoBean == null || infoBean.isEmpty()) {
                sourceId = null
                queryEmpty()
                purchase_order_no_sd.clearAndRequestFocus()
            } else {
                val bean = infoBean[0]
                // Unlike the other two observers, a bill match leaves focus where it is.
                sourceId = bean?.id
            }
        }, false))
    }

    // Clears all ids, selectType and every input under ll_input. It then focuses the first field
    // that handleSourceTypeSelect keeps visible: the barcode field, unless barcodes are disabled
    // and simple stock is off.
    private fun empty() {
        barcode = null
        sourceId = null
        materialId = null
        selectType = 0
        ClearContentUtil.clearViewContentIml(ll_input)
        if (NewFunctionConfig.useSimpleStock()) {
            purchase_bar_code_sd?.requestEditFocus()
        } else if (BusinessUtils.noBarcode()) {
            purchase_material_code_sv?.requestEditFocus()
        } else {
            purchase_bar_code_sd?.requestEditFocus()
        }
    }

    // Routes a popup pick by the popup's type code to the matching fill method with the chosen
    // bean. Any other code is ignored.
    override fun handleSelectItemMethod(bean: PurchaseRecordBean?) {
        closeKeyBord(purchase_bar_code_sd, this)
        when (saleQueryPopWindow?.saleType) {
            2 -> {
                barcodeFill(bean)
            }

            3 -> {
                shipCodeFill(bean)
            }

            7 -> {
                producrCodeFill(bean)
            }
        }
    }

    fun barcodeFill(bean: PurchaseRecordBean?) {
        // The watcher is detached while the text is set programmatically; otherwise the change
        // would re-enter the watcher, null the barcode and reopen the popup. It is re-attached at
        // the end.
        purchase_bar_code_sd.removeTextWatcherListener(barcodeWatcher)
        if (bean != null)
            purchase_bar_code_sd.setEditTextContent(bean.barcode)
        purchase_bar_code_sd.fillerContent()
        barcode = purchase_bar_code_sd.editText
        // A null bean means the text came from Enter or a scan, so it is looked up exactly and the
        // observer confirms or clears it.
        if (bean == null) {
            viewModel.fuzzyBarcode(barcode)
        }
        purchase_bar_code_sd.addTextWatcherListener(barcodeWatcher)
    }

    fun producrCodeFill(bean: PurchaseRecordBean?) {
        purchase_material_code_sv.removeTextWatcherListener(productCodeWatcher)
        if (bean != null) {
            // The field shows code and name joined by a comma (for example "M01" and "Bolt" become
            // "M01,Bolt"), and the id is taken straight from the bean without a lookup.
            purchase_material_code_sv.setEditTextContent(bean.materialCode + "," + bean.materialName)
            materialId = bean.id
        }
        purchase_material_code_sv.fillerContent()
        val content = if (bean != null) bean.materialCode else purchase_material_code_sv?.editText
        if (bean == null) {
            // With no bean, the raw field text is sent to the material lookup.
            viewModel.fuzzyMaterial(content)
        }
        purchase_material_code_sv.addTextWatcherListener(productCodeWatcher)
    }

    fun shipCodeFill(bean: PurchaseRecordBean?) {
        purchase_order_no_sd.removeTextWatcherListener(shipCodeWatcher)
        if (bean != null) {
            purchase_order_no_sd.setEditTextContent(bean.billNo)
            // A picked bill sets sourceId immediately; typed text waits for the fuzzyBillNo
            // observer.
            sourceId = bean.id
        }
        purchase_order_no_sd.fillerContent()
        val content = purchase_order_no_sd.editText
        if (bean == null) {
            viewModel.fuzzyBillNo(content)
        }
        purchase_order_no_sd.addTextWatcherListener(shipCodeWatcher)
    }

    // Only locks the text, with the watcher paused so the lock does not trigger it again.
    fun handNumberFill() {
        purchase_hand_write_no_sd?.removeTextWatcherListener(handNumberWatcher)
        purchase_hand_write_no_sd?.fillerContent()
        purchase_hand_write_no_sd?.addTextWatcherListener(handNumberWatcher)
    }

    override fun initData2() {
        // Turns the window into a full-screen panel pinned to the right edge.
        window.apply {
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.RIGHT
            }
        }
        // Simple-stock mode uses a fixed barcode label; otherwise the label comes from
        // BusinessUtils.
        if (NewFunctionConfig.useSimpleStock()) {
            purchase_bar_code_sd?.setHeadContent("条码")
        } else {
            purchase_bar_code_sd?.setHeadContent(BusinessUtils.barCodeLabelUnMustString)
        }

        ssv_belong.visibility = View.VISIBLE
        // Source-type options use the "PurDeliver" key, the same prefix as the
        // "sourceTypeCode_PurDeliver_filter" entry stored on selection.
        initSourceTypeNoCacheFilter("PurDeliver")
        filter_purchase_outbound_source_type_stv?.setLayoutOutLeft()

    }

    override fun getLayoutId(): Int {
        return PurchaseLayoutIds.purchase_query_record_layout_v2
    }

    override fun initListener() {
        finish.setOnClickListener { this.finish() }

        // Watchers are attached only here, after the views exist; the fill methods detach and
        // re-attach them around their own edits.
        purchase_bar_code_sd.addTextWatcherListener(barcodeWatcher)
        purchase_material_code_sv.addTextWatcherListener(productCodeWatcher)
        purchase_order_no_sd.addTextWatcherListener(shipCodeWatcher)
        purchase_hand_write_no_sd?.addTextWatcherListener(handNumberWatcher)

        purchase_query_btn.setOnClickListener {
            // Codes 0, 10 and 20 are passed through; code 0 also sends the hand-written number.
            // Any other code, such as the 99 set by onClear, uses the constructor without a source
            // code.
            val code = filter_purchase_outbound_source_type_stv.sourceTypeCode

            when (code) {
                0 -> {
                    LiveDataBus.get().with("PO_FILTER_INFO_V2", PoFilterEventBean::class.java)
                        .postValue(PoFilterEventBean(materialId, sourceId, barcode, selectType, 0, purchase_hand_write_no_sd?.editText))

                }
                10 -> {
                    LiveDataBus.get().with("PO_FILTER_INFO_V2", PoFilterEventBean::class.java)
                        .postValue(PoFilterEventBean(materialId, sourceId, barcode, selectType, 10))
                }
                20 -> {
                    LiveDataBus.get().with("PO_FILTER_INFO_V2", PoFilterEventBean::class.java)
                        .postValue(PoFilterEventBean(materialId, sourceId, barcode, selectType, 20))
                }
                else -> {
                    LiveDataBus.get().with("PO_FILTER_INFO_V2", PoFilterEventBean::class.java)
                        .postValue(PoFilterEventBean(materialId, sourceId, barcode, selectType))
                }
            }
            // The panel closes straight after posting; the receiver reads the filter from the bus.
            this@PurchaseFilterActivityV2.finish()
        }

        // Resets the belong selector and the inputs but keeps the current source type.
        purchase_clear_tv.setOnClickListener {
            ssv_belong.resetCheckStatus()
            empty()
        }

        ssv_belong.setListener(object : SingleSelectView.OnResultListener {
            override fun onSelect(index: Int) {
                selectType = index
            }
        })

        filter_purchase_outbound_source_type_stv.setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(filter_purchase_outbound_source_type_stv)
            }

            override fun onClear() {
                hideSourceTypePopWindow()
                hidePopWindow()
                // Clearing the source type stores 99 and applies it as a selection. Code 99 hides
                // both the order-number and hand-written fields.
                AppShareUtil.getInstance()["sourceTypeCode_" + "PurDeliver_filter"] = 99
                handleSourceTypeSelect(SourceTypeBean(0, 99, ""), true)
            }
        })
    }

    // Re-selecting the current code only refreshes the displayed name. A different code also runs
    // empty(), because the ids found under the old type no longer apply. In both cases the code is
    // saved under the filter key.
    override fun handleSourceTypeSelect(stb: SourceTypeBean, flag: Boolean) {
        if (filter_purchase_outbound_source_type_stv?.sourceTypeCode == stb.code) {
            filter_purchase_outbound_source_type_stv?.setSourceTypeBean(stb)
            filter_purchase_outbound_source_type_stv?.setEditTextContent(stb.name)
        } else {
            filter_purchase_outbound_source_type_stv?.setSourceTypeBean(stb)
            filter_purchase_outbound_source_type_stv?.setEditTextContent(stb.name)
            empty()
        }
        AppShareUtil.getInstance()["sourceTypeCode_" + "PurDeliver_filter"] = stb.code
        // Visibility per code: 99 hides the order and hand-written fields; 10 and 20 show the
        // order field; 0 shows the hand-written field and hides the order field. The barcode field
        // is hidden only when barcodes are disabled and simple stock is off.
        when (stb.code) {
            99 -> {
                purchase_hand_write_no_sd?.setVisibility(View.GONE)
                if (NewFunctionConfig.useSimpleStock()) {
                    purchase_bar_code_sd?.setVisibility(View.VISIBLE)
                } else if (BusinessUtils.noBarcode()) {
                    purchase_bar_code_sd?.setVisibility(View.GONE)
                } else {
                    purchase_bar_code_sd?.setVisibility(View.VISIBLE)
                }
                purchase_order_no_sd?.setVisibility(View.GONE)
            }
            10 -> {
                purchase_hand_write_no_sd?.setVisibility(View.GONE)
                if (NewFunctionConfig.useSimpleStock()) {
                    purchase_bar_code_sd?.setVisibility(View.VISIBLE)
                } else if (BusinessUtils.noBarcode()) {
                    purchase_bar_code_sd?.setVisibility(View.GONE)
                } else {
                    purchase_bar_code_sd?.setVisibility(View.VISIBLE)
                }
                purchase_order_no_sd?.setVisibility(View.VISIBLE)
            }

            20 -> {
                purchase_hand_write_no_sd?.setVisibility(View.GONE)

                if (NewFunctionConfig.useSimpleStock()) {
                    purchase_bar_code_sd?.setVisibility(View.VISIBLE)
                } else if (BusinessUtils.noBarcode()) {
                    purchase_bar_code_sd?.setVisibility(View.GONE)
                } else {
                    purchase_bar_code_sd?.setVisibility(View.VISIBLE)
                }
                purchase_order_no_sd?.setVisibility(View.VISIBLE)
            }

            0 -> {
                purchase_hand_write_no_sd?.setVisibility(View.VISIBLE)
                if (NewFunctionConfig.useSimpleStock()) {
                    purchase_bar_code_sd?.setVisibility(View.VISIBLE)
                } else if (BusinessUtils.noBarcode()) {
                    purchase_bar_code_sd?.setVisibility(View.GONE)
                } else {
                    purchase_bar_code_sd?.setVisibility(View.VISIBLE)
                }
                purchase_order_no_sd?.setVisibility(View.GONE)
            }
        }
    }

    // The toolbar stays hidden here as well as in isToolbarVisible; the panel is closed with its
    // own finish view instead.
    override fun isCurrentToolbarEnable(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getRootViewBackground(): Int {
        return 0
    }
}
