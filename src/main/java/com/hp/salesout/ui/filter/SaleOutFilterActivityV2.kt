/*
 * Adds a sales-order search field, a source type picker and a hand-written number field to the
 * parent filter panel, then posts every value on the bus and closes. Text typed into the
 * sales-order field opens a search popup. Scanned text is filled in at once, and the
 * customerInfoState observer in inject() resolves it. saleOrderId is the state these paths share:
 * the watcher clears it, a popup pick or a query result sets it, and the query button sends it.
 */
package com.hp.salesout.ui.filter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import com.hp.salesout.R
import com.hp.salesout.models.SaleFilterEventBean
import com.hp.salesout.models.SaleRecordBean
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ph.commonlib.widgets.SourceTypeView

/**
 * History filter of SaleOutRecordListActivityV2: the V1 panel plus the source type (99 = none)
 * and, for no-source records, the hand-written number; posts the V2 bean.
 */
class SaleOutFilterActivityV2 : SaleOutFilterActivity() {

    private fun sourceTypeView() = findViewById<SourceTypeView>(R.id.sout_filter_source_type_stv)

    /**
     * Id of the chosen sales order. It is null until a popup pick or a query result sets it, and
     * the watcher clears it again on every edit.
     */
    private var saleOrderId: String? = null

    private fun saleOrderView() = findViewById<SaleOutSearchDetailView>(R.id.sout_sale_order_sd)

    /** Sales order: typing searches (popup 7), a scan takes the first match; any edit drops the stored id. */
    private val saleOrderWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            saleOrderId = null
            if (content.isEmpty()) {
                hidePopWindow()
            } else if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                saleOrderFill()
            } else {
                // The result comes back through the customerInfoState observer in inject(), which
                // fills the popup while it is showing.
                viewModel.queryCustomerInfo(content)
                showPopWindow(content, saleOrderView(), 7)
            }
        }
    }

    private fun saleOrderFill(bean: SaleRecordBean? = null) {
        // The watcher is detached while the field is rewritten, so filling neither starts a new
        // search nor clears saleOrderId; it is attached again at the end.
        saleOrderView().removeTextWatcherListener(saleOrderWatcher)
        if (bean != null) {
            saleOrderView().setEditTextContent(bean.billNo)
            saleOrderId = bean.id
        }
        saleOrderView().fillerContent()
        // On the scan path no bean was picked, so the id is unknown; the current text is queried
        // and the observer takes the first match's id.
        if (bean == null) viewModel.queryCustomerInfo(saleOrderView().getEditText())
        saleOrderView().addTextWatcherListener(saleOrderWatcher)
    }

    override fun handleSelectItemMethod(bean: SaleRecordBean?) {
        // Popup type 7 is the sales-order search opened by the watcher; every other popup type
        // keeps the parent's handling.
        if (saleQueryPopWindow?.getSaleType() == 7) saleOrderFill(bean) else super.handleSelectItemMethod(bean)
    }

    override fun inject() {
        super.inject()
        viewModel.customerInfoState.observe(this, loadObserver({
            // While the popup is open, the result is a list of suggestions and is used only to
            // fill the popup.
            if (saleQueryPopWindow?.isShowing == true) {
                setPopWindowData(it)
                return@loadObserver
            }
            // Outside the popup, the first record wins: a scanned number matching two orders takes
            // the first order's id. A null or empty list leaves saleOrderId null, so the field is
            // cleared and gets focus again.
            saleOrderId = it?.firstOrNull()?.id
            if (saleOrderId == null) {
                queryEmpty()
                saleOrderView().clearAndRequestFocus()
            }
        }, false))
    }

    override fun getLayoutId(): Int = R.layout.sout_query_record_layout_v2

    override fun initData2() {
        super.initData2()
        initSourceTypeNoCacheFilter("SaleShip")
    }

    override fun handleSourceTypeSelect(stb: SourceTypeBean, closeEdit: Boolean) {
        sourceTypeView().setSourceTypeBean(stb)
        sourceTypeView().setEditTextContent(stb.name)
        // The hand-written number field is visible only for source type code 0; every other code
        // hides it.
        findViewById<SaleOutSearchDetailView>(R.id.sout_hand_write_no_sd).visibility = if (stb.code == 0) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        super.initListener()
        saleOrderView().addTextWatcherListener(saleOrderWatcher)
        sourceTypeView().setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(sourceTypeView())
            }

            override fun onClear() {
                hideSourceTypePopWindow()
                // Clearing resets the picker to code 99 with an empty name, which also hides the
                // hand-written number field.
                handleSourceTypeSelect(SourceTypeBean(-1, 99, ""), true)
            }
        })
        findViewById<Button>(R.id.sout_queery_btn).setOnClickListener {
            val type = sourceTypeView().getSourceTypeCode()
            // The hand-written number is sent only for code 0; otherwise null is sent, so text
            // left in a hidden field is ignored.
            val handNo = if (type == 0) findViewById<SaleOutSearchDetailView>(R.id.sout_hand_write_no_sd).getEditText() else null
            // billId, materialId, barcode and selectType come from the parent panel; their
            // positions must match SaleFilterEventBean's constructor.
            LiveDataBus.get().with("SALE_FILTER_INFO", SaleFilterEventBean::class.java)
                .postValue(SaleFilterEventBean(billId, materialId, barcode, selectType, saleOrderId, handNo, type))
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SaleOutFilterActivityV2::class.java))
        }
    }
}
