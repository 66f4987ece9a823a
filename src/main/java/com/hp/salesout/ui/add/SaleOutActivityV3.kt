/*
 * Runs the sales outbound screen. The user picks a source type: no source (0), sales order (10) or
 * delivery note (20). They then resolve the source document, a location, and a barcode or
 * material, and submit one outbound line. Text watchers on each field separate typed input, which
 * starts fuzzy searches shown in a pop-up list, from scanned input, which confirms the field
 * through its matching Fill method. Observers registered in inject write the view model's answers
 * into shared fields such as id, materialId, mBarcode, stockId and the storage-location fields;
 * createAddBean and submit read those fields later. Some error codes open dialogs that repeat the
 * material request with forceOut or ignoreMto set to 1. Clearing the form or changing the source
 * type resets state through empty.
 */
package com.hp.salesout.ui.add

import android.graphics.Color
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesout.R
import com.hp.salesout.models.SaleEditBean
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.models.StockAccountRecordBean
import com.hp.salesout.ui.SaleOutBaseActivity
import com.hp.salesout.ui.fifo.FifoActivityV2
import com.hp.salesout.ui.record.SaleOutRecordListActivityV2
import com.hp.salesout.ui.stock.NewSelectStockActivityV2
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SelectableItemView
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2ToV3
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import com.hp.salesout.ui.linenumber.SoutSelectLineNumberActivity
import toast.ToastUtils
import org.json.JSONObject

/**
 * 销售出库
 */
@Route(path = "/saleout/page/v3")
class SaleOutActivityV3 : SaleOutBaseActivity() {

    /**
     * Created on first use with no locking. It only serves the unit pop-ups of the double_unit
     * view, both from the callbacks set in initData2 and from the observers at the end of inject.
     */
    private val pricingUnitViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(CommonViewModel::class.java) }

    /**
     * Confirmed barcode. barcodeFill sets it from the field, and a successful material lookup sets
     * it from the reply. It always passes through barCodeParam, so an empty value reaches the view
     * model as null.
     */
    private var mBarcode: String? = null
    private var stockId: String? = null
    /**
     * Id of the stock account record chosen in stockSelected. It is sent again when an error
     * dialog in onError retries the material request. Typing a new material or calling empty
     * resets it to null.
     */
    private var highBatchNoStockId: String? = null
    private var warehouseId: String? = null
    /**
     * Location fields are filled by scanGetAccountState or by a material result. Typing in the
     * location field clears them, so a half-typed location never stays paired with an old id.
     */
    private var currentStorageLocationId: String? = null
    private var currentStorageLocationCode: String? = null
    private var currentStorageLocationName: String? = null
    /**
     * Detail row id of the delivery note. It is taken from the line-number bus or from the
     * material reply, and submit passes it on.
     */
    private var saleDeliverGoodsDetaiId: String? = null
    private var materialId: String? = null
    private var materialName: String? = null
    private var materialCode: String? = null
    /**
     * True only between barcodeFill's material request and its reply. The failure handler in
     * inject uses it to send focus back to the barcode field.
     */
    private var searchFromBarcode = false
    /**
     * Id of the resolved source document. It is null while unresolved; watchers reset it whenever
     * the bill text is typed. handleSourceTypeSelect sets it to an empty string for source type 0.
     * createAddBean only checks it for types 10 and 20.
     */
    private var id: String? = null
    private var customerId: String? = null
    /**
     * Read once from the intent extra. It picks the FIFO submit path, the FIFO success event, and
     * whether the FIFO button row is shown.
     */
    private var isFifoModule = false
    /**
     * forceOut and ignoreMto are 0 or 1. Every fresh lookup resets them to 0, and only the confirm
     * buttons of the dialogs in onError raise them to 1 before the request is repeated.
     */
    private var forceOut: Int = 0
    private var ignoreMto: Int = 0

    override fun initData2() {
        // Shows the FIFO row only in FIFO mode. Its click handler is still disabled later in
        // initListener until a document or item is resolved.
        isFifoModule = intent.getBooleanExtra("extra", false)
        if (isFifoModule) {
            findViewById<LinearLayout>(R.id.sout_ll_fifo).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.sout_ll_fifo).visibility = View.GONE
        }
        //单位相关
        findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).checkDoubleUnit()
        // Typing a pricing unit queries matching units for the current material; the result
        // arrives in inject's getQueryPricingUnitState observer. Empty text closes the pop-up.
        findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setPricingUnitCallback(object : ResultCallback<String> {
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    pricingUnitViewModel.queryPricingUnitInfo(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).materialId ?: "", content)
                    findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).showPopWindow(content, findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).getPricingUnitNameView())
                } else {
                    findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).hidePopWindow()
                }
            }
        })
        // Unlike the pricing callback, this one refuses to query without a material id and shows a
        // toast instead. Mode 2 on the pop-up pairs with setPopWindowData(list, 2) in inject.
        findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setWarehouseUnitCallback(object : ResultCallback<String> {
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    val id = findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).materialId ?: ""
                    if (TextUtils.isEmpty(id)) {
                        showToast("请选择正确的产品编码")
                    } else {
                        pricingUnitViewModel.queryAssistantUnitInfo(id, content)
                        findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).showPopWindow(content, findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).getWarehouseUnitNameView(), 2)
                    }
                } else {
                    findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).hidePopWindow()
                }
            }
        })

        initSourceType("SaleShip")

        // Caps the manual bill number at 32 characters and the remark at 2048. The safe calls
        // leave layouts without these views untouched.
        findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.setMaxLength(32)
        findViewById<SaleOutDetailView>(R.id.sout_remark_sd)?.setMaxLength(2048)
        // Starts the barcode field with its default heading, because no barcode type is known yet.
        magicBarcode(-1)
    }

    override fun initListener() {
        findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                // Tapping the source-type image opens the base class's chooser. A selection comes
                // back through handleSourceTypeSelect.
                autoPop(findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv))
            }
        })

        findViewById<Button>(R.id.sout_clear_btn).singleClick {
            // Passing true also wipes the header fields (document, customer, remark) and the
            // resolved id, and then moves focus to the header field of the current source type.
            empty(true)
        }

        // The submit action runs only when the permission helper allows the "SaleShip"/"submit"
        // pair.
        findViewById<Button>(R.id.sout_submit_btn).permissionSingleClick("SaleShip", "submit") {
            autoOutStock()
        }

        // Every field gets its own watcher. Each watcher treats typing and scanning differently,
        // and each Fill method detaches it while rewriting the text.
        findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).addTextWatcherListener(shipmentBillTextWatcher) // 发货单号
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher) // 库位
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher) // 条码
        findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.addTextWatcherListener(productTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_user_sd).addTextWatcherListener(customTextWatcher) // 客户
        findViewById<SaleOutDetailView>(R.id.sout_order_number_sd)?.addTextWatcherListener(salesOrderNumberWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)

        findViewById<LinearLayout>(R.id.sout_ll_fifo).setOnClickListener {
            fifoSearch()
        }
        findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).setOnClickListener {
            fifoSearch()
        }
        // Both FIFO rows start disabled. saleRecordState, saleEditState, barcodeFill, productFill
        // and fifoViewShow enable them once something is resolved.
        findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = false
        findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).isClickable = false

        findViewById<TextView>(R.id.sout_tv_choose_stock).setOnClickListener {
            // Before the stock picker opens, each source type checks its own minimum. Types 10 and
            // 20 need the document text and a resolved id. Type 0 needs a material id or a
            // barcode. Other codes open the picker without checks.
            if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode == 10) {
                if (findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).editText.isNullOrEmpty()) {
                    showToast("请输入销售订单号")
                    return@setOnClickListener
                }
                if (id.isNullOrEmpty()) {
                    showToast("请选择正确的销售订单号")
                    return@setOnClickListener
                }
            } else if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode == 20) {
                if (findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).editText.isNullOrEmpty()) {
                    showToast("请输入发货单号")
                    return@setOnClickListener
                }
                if (id.isNullOrEmpty()) {
                    showToast("请选择正确的发货单号")
                    return@setOnClickListener
                }
            } else if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode == 0) {
                if (materialId.isNullOrEmpty() && mBarcode.isNullOrEmpty()) {
                    showToast("请选择正确的产品编码或条码")
                    return@setOnClickListener
                }
            }
            toSelectStockPage()
        }

        // Stock picked on the stock page. A picked record is not a scan, so scanAction and
        // locationScanContent are cleared first; this keeps autoSubmit and the scan-submit trace
        // event from firing.
        LiveDataBus.get().with("stock", StockAccountRecordBean::class.java) // 选择[库存账]
            .observe(this, Observer<StockAccountRecordBean> {
                unMarkScan()
                locationScanContent = false
                stockSelected(it)
            })

        // A null customer clears the field. Otherwise customFill fills the field and stores the
        // customer id.
        LiveDataBus.get().with("customer", SaleRecordBean::class.java)// 选择[客户]
            .observe(this, Observer<SaleRecordBean> {
                if (it == null) {
                    findViewById<SaleOutDetailView>(R.id.sout_user_sd).clear()
                } else {
                    customFill(it)
                }
            })

        // Line number picked on the line-number page. A null pick clears the barcode, material and
        // location fields. A real pick shows its row number and repeats the material request with
        // that delivery detail id and both flags at 0.
        LiveDataBus.get().with("line_number", SaleRecordBean::class.java)// 选择[行号]
            .observe(this, Observer<SaleRecordBean> {
                if (it == null) {
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
                    magicBarcode(-1)
                    findViewById<SaleOutDetailView>(R.id.sout_location_sd).clear()
                    return@Observer
                }
                findViewById<SaleOutDetailItemView>(R.id.sout_linenumber).setContentMsg(it.rowNo)

                forceOut = 0
                ignoreMto = 0
                saleDeliverGoodsDetaiId = it.id
                viewModel.requestMaterial(barCodeParam(mBarcode), id, currentStorageLocationCode, currentStorageLocationId, saleDeliverGoodsDetaiId = it.id, ignoreMto = 0, outboundSourceType = currentSourceType(), materialId = this.materialId)
            })

        findViewById<TextView>(R.id.tv_select_line_number).singleClick {
            lineNumberSelect()
        }
    }

    private fun fifoSearch() {
        // The order id is normally the source document id. For source type 0 there is no document,
        // so the material id and the barcode field's text are sent in its place. The reply arrives
        // in fifoState.
        var orderId: String? = this.id
        var mBarcode: String? = null
        if (typeNoSource()) {
            orderId = this.materialId
            mBarcode = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).content
        }
        viewModel.queryFifo(orderId, currentSourceType(), mBarcode)
    }

    private fun lineNumberSelect() {
        // Checks run in this order: material id, resolved document id, shipment text. Only the
        // first failed check is shown. When all pass, the line-number page opens, and its pick
        // comes back on the "line_number" bus.
        val shipmentNo = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).editText
        if (materialId.isNullOrEmpty()) showToast("请先输入产品编码")
        else if (id.isNullOrEmpty()) showToast("请输入正确的发货单号")
        else if (shipmentNo.isNullOrEmpty()) showToast("请输入发货单号")
        else SoutSelectLineNumberActivity.start(this, id!!, materialId!!, shipmentNo)
    }

    private fun autoOutStock() {
        // Both branches reach submit. They differ only in the BusEvent key on the method called.
        if (isFifoModule) {
            submitFifo()
        } else {
            submitNormal()
        }
    }

    /**
     * Records how the last bill number was entered: "man", "gun" or "camera". reportEvent sends
     * it. The bill, sales order and manual number watchers all write to it.
     */
    private var billScanType = "man"
    private val shipmentBillTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // The scan key is checked first. Embedded newline or carriage-return characters then
            // count as camera input. Anything else is asked of the field's own gun-input check.
            if (isScanKeyCode()) {
                billScanType = "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                billScanType = "camera"
            } else {
                if (findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).isGunInput()) {
                    billScanType = "gun"
                } else {
                    billScanType = "man"
                }
            }

            // A scanned value confirms the bill through shipmentBillFill. Typed text drops the
            // resolved id and starts a fuzzy search in pop-up mode 5, the shipment-bill case of
            // handleSelectItemMethod. Clearing the text greys out and disables the FIFO row.
            val isScanKeyCode = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScanKeyCode) {
                ScanKeyCodeUtils.traceScan()
                shipmentBillFill()
                reset()
            } else {
                id = null
                if (content.isNotEmpty()) {
                    viewModel.queryBarcode(content)
                    showPopWindow(content, findViewById(R.id.sout_shipment_bill_sd), 5)
                } else {
                    findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
                    findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = false
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Confirms the shipment bill, either from a pop-up pick or from the field's current text. The
     * watcher is detached while the text changes, so the change does not start a new fuzzy search.
     * It is re-attached on both the empty and the success path. The query result arrives in
     * saleRecordState.
     */
    fun shipmentBillFill(recordBean: SaleRecordBean? = null) {
        val destinationView = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd)
        //先移除，防止重复触发
        destinationView.removeTextWatcherListener(shipmentBillTextWatcher)
        recordBean?.let {
            destinationView.setEditTextContent(recordBean.billNo)
        }
        destinationView.fillerContent()
        val shipmentBillNo = destinationView.editText
        if (shipmentBillNo.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入发货单号")
            destinationView.addTextWatcherListener(shipmentBillTextWatcher)
            destinationView.requestEditFocus()
            return
        }
        viewModel.queryRecord(shipmentBillNo)
        destinationView.addTextWatcherListener(shipmentBillTextWatcher)
    }


    private val salesOrderNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // This local value only shadows the watcher's method for the scan-type decision below.
            val isScanKeyCode = isScanKeyCode()
            if (isScanKeyCode) {
                billScanType = "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                billScanType = "camera"
            } else {
                if (findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).isGunInput()) {
                    billScanType = "gun"
                } else {
                    billScanType = "man"
                }
            }

            // Any change to the sales order number drops the chosen material, because the material
            // was matched against the previous order.
            materialId = null
            materialName = null
            materialCode = null

            if (content.isEmpty()) {
                hidePopWindow()
                findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
                findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = false
                return
            }

            // Same test as the other watchers. A scanned value goes straight to
            // salesOrderNumberFill; typed text starts a search in pop-up mode 7.
            val isTooFast = content.contains("\n") or content.contains("\r") or isScanKeyCode()

            if (isTooFast) {
                salesOrderNumberFill()
            } else {
                id = null
                if (content.isNotEmpty()) {
                    viewModel.queryCustomerInfo(content)
                    showPopWindow(content, findViewById(R.id.sout_order_number_sd), 7)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    //输入手工单号自动填充
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        // The manual bill number is free text with no lookup. It only records the scan type and,
        // on scan, normalizes the field through handNumberFill.
        override fun afterTextNoChanged(content: String) {

            if (isScanKeyCode()) {
                billScanType = "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                billScanType = "camera"
            } else {
                if (findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).isGunInput()) {
                    billScanType = "gun"
                } else {
                    billScanType = "man"
                }
            }

            if (content.isEmpty()) {
                return
            }
            val isScanKeyCode = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScanKeyCode) {
                handNumberFill()
            }
        }
    }

    /**
     * Runs only the field's own fillerContent, with the watcher detached. No query is made, and
     * nothing is stored in the activity's fields.
     */
    fun handNumberFill() {
        val destinationView = findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)
        //先移除，防止重复触发
        destinationView?.removeTextWatcherListener(handNumberWatcher)
        destinationView?.fillerContent()
        destinationView?.addTextWatcherListener(handNumberWatcher)

    }


    //销售订单号填充
    fun salesOrderNumberFill(recordBean: SaleRecordBean? = null) {
        // Mirrors shipmentBillFill for the sales order field. The confirmed number goes to
        // queryEditState, and the reply is handled by saleEditState in inject.
        val destinationView = findViewById<SaleOutDetailView>(R.id.sout_order_number_sd)
        //先移除，防止重复触发
        destinationView.removeTextWatcherListener(salesOrderNumberWatcher)
        recordBean?.let {
            destinationView.setEditTextContent(recordBean.billNo)
        }
        destinationView.fillerContent()
        val salesOrderNo = destinationView.editText
        if (salesOrderNo.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售订单号")
            destinationView.addTextWatcherListener(salesOrderNumberWatcher)
            destinationView.requestEditFocus()
            return
        }
        viewModel.queryEditState(salesOrderNo)
        destinationView.addTextWatcherListener(salesOrderNumberWatcher)
    }


    /**
     * Barcode entry mode for reportEvent. It has the same three values as billScanType.
     */
    private var barCodeScanType = "man"
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (isScanKeyCode()) {
                barCodeScanType = "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                barCodeScanType = "camera"
            } else {
                if (findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).isGunInput()) {
                    barCodeScanType = "gun"
                } else {
                    barCodeScanType = "man"
                }
            }

            // A scan marks scanAction, so the coming material reply may auto-submit through
            // autoSubmit. Typed text clears scanAction and mBarcode and fuzzy-searches stock
            // account barcodes in pop-up mode 2.
            val isScanKeyCode = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScanKeyCode) {
                markScan()
                ScanKeyCodeUtils.traceScan()
                barcodeFill()
                reset()
            } else {
                unMarkScan()
                mBarcode = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStockAccountBarcode(content)
                    showPopWindow(content, findViewById(R.id.sout_bar_code_sd), 2)
                } else {
                    // When the barcode is cleared with no source document, the FIFO rows are only
                    // disabled if the material id is also empty (see fifoViewShow).
                    if (typeNoSource()) {
                        fifoViewShow(false)
                    }
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Confirms a barcode from a pick or a scan, then requests the material for it. The watcher is
     * detached for the whole method. Each early return re-attaches it and puts focus back on the
     * barcode field.
     */
    fun barcodeFill(recordBean: SaleRecordBean? = null) {
        //先移除，防止重复触发
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        recordBean?.let {
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent(recordBean.barcode)
        }
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).fillerContent()
        val barcode = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).editText

        //校验关联表单
        if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode == 20) {
            // Types 20 and 10 need their document text before a barcode is accepted. If it is
            // missing, the barcode is cleared rather than kept, so no material request is sent
            // without a document.
            val txt = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).editText
            if (txt.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入发货单号")
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).requestEditFocus()
                return
            }
        }
        if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode == 10) {
            val txt = findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).editText
            if (txt.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入销售订单号")
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).requestEditFocus()
                return
            }
        }

        // A new barcode starts a new lookup, so both override flags go back to 0.
        mBarcode = barcode
        forceOut = 0
        ignoreMto = 0
        //产品编码和条码都为空时置灰先进先出
        if (materialId.isNullOrEmpty() && mBarcode.isNullOrEmpty()) {
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = false
        } else {
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = true
        }
        // Marks that the coming materialReqState reply answers a barcode, so a failure can return
        // focus to the barcode field.
        searchFromBarcode = true
        viewModel.requestMaterial(barCodeParam(mBarcode), id, currentStorageLocationCode, currentStorageLocationId, ignoreMto = 0, outboundSourceType = currentSourceType(), materialId = this.materialId)
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * Material entry mode for reportEvent. reportEvent uses it only when the barcode mode is still
     * "man".
     */
    private var materialScanType = "man"
    private val productTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Editing the material is never a scan that may auto-submit, so scanAction is always
            // cleared here.
            unMarkScan()
            if (isScanKeyCode()) {
                materialScanType = "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                materialScanType = "camera"
            } else {
                if (findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).isGunInput()) {
                    materialScanType = "gun"
                } else {
                    materialScanType = "man"
                }
            }

            // A scanned material code is looked up exactly through queryMaterial, and the reply
            // goes to materialQueryState. The watcher detaches itself around fillerContent so
            // reading the field does not retrigger it.
            val isScanKeyCode = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScanKeyCode) {
                ScanKeyCodeUtils.traceScan()
                val mMaterialView = findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)
                mMaterialView?.removeTextWatcherListener(this)
                mMaterialView?.fillerContent()
                val sub = mMaterialView?.editText
                mMaterialView?.addTextWatcherListener(this)
                if (!sub.isNullOrEmpty()) {
                    viewModel.queryMaterial(sub)
                }
                reset()
            } else {
                // Typed material text throws away everything tied to the previous item: stock id,
                // detail fields, barcode, units, detail id and picked stock. Only then does it
                // fuzzy-search in pop-up mode 4.
                stockId = null
                fillData(null)
                mBarcode = null
                materialId = null
                materialName = null
                materialCode = null

                findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setMaterialId(materialId)
                magicBarcode(-1)
                findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).clearDoubleUnitContent()

                // The barcode text is cleared with its own watcher detached. This stops the
                // barcode watcher from running its typed-input path and searching on an empty
                // string.
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.setContentMsg("")
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)

                saleDeliverGoodsDetaiId = null
                highBatchNoStockId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyMaterial(content)
                    showPopWindow(content, findViewById(R.id.sout_material_code_sd), 4)
                } else {
                    if (typeNoSource()) {
                        fifoViewShow(false)
                    }
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Confirms a material pick or a lookup reply. Callers set materialId, materialName and
     * materialCode before calling, because the FIFO check and the request below read those fields.
     * The barcode heading follows the record's barcodeType.
     */
    fun productFill(recordBean: SaleRecordBean? = null) {
        //先移除，防止重复触发
        findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.removeTextWatcherListener(productTextWatcher)
        recordBean?.let {
            findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.setEditTextContent(recordBean.materialCode + "," + recordBean.materialName)
            magicBarcode(recordBean.barcodeType)
        }
        findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.fillerContent()
        val materialCodeText = findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.editText


        //校验关联表单
        if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode == 20) {
            // With source type 20 or 10 but no document text, the material is refused. The field
            // is cleared, focus comes back, and the barcode heading is reset.
            val txt = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).editText
            if (txt.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入发货单号")
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.addTextWatcherListener(productTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.requestEditFocus()
                magicBarcode(-1)
                return
            }
        }
        if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode == 10) {
            val txt = findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).editText
            if (txt.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入销售订单号")
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.addTextWatcherListener(productTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.requestEditFocus()
                magicBarcode(-1)
                return
            }
        }

        //校验产品编码
        if (materialCodeText.isNullOrEmpty()) {
            // An empty material field after fillerContent stops the request.
            ToastUtils.show(this, "请输入产品编码")
            findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.addTextWatcherListener(productTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.requestEditFocus()
            magicBarcode(-1)
            return
        }
        //产品编码和条码都为空时置灰先进先出
        if (materialId.isNullOrEmpty() && mBarcode.isNullOrEmpty()) {
            // Same FIFO enabling rule as in barcodeFill: either identifier is enough.
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = false
        } else {
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = true
        }
        forceOut = 0
        ignoreMto = 0
        // Requests the material with the current barcode, document and location. The reply is
        // handled by materialReqState.
        viewModel.requestMaterial(barCodeParam(mBarcode), id, currentStorageLocationCode, currentStorageLocationId, ignoreMto = 0, outboundSourceType = currentSourceType(), materialId = this.materialId)
        findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.addTextWatcherListener(productTextWatcher)
    }

    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // A scan confirms the location through locationFill and sets locationScanContent,
            // which afterSubmitSuccess reads. Typing clears the warehouse and location fields
            // before searching in pop-up mode 3.
            val isScanKeyCode = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScanKeyCode) {
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                locationScanContent = false
                warehouseId = null
                currentStorageLocationCode = null
                currentStorageLocationName = null
                currentStorageLocationId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    showPopWindow(content, findViewById(R.id.sout_location_sd), 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * The pick path writes the location code and name into the field through the lib_ll_place
     * string. The scan path uses the field text as it is. Either way, the value goes to
     * scanGetAccount.
     */
    fun locationFill(recordBean: SaleRecordBean? = null) {
        //先移除，防止重复触发
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).removeTextWatcherListener(locationTextWatcher)
        recordBean?.let {
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).setEditTextContent(getString(R.string.lib_ll_place, recordBean.storageLocationCode, recordBean.storageLocationName))
        }
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).fillerContent()
        var locationCode = findViewById<SaleOutDetailView>(R.id.sout_location_sd).editText
        if (locationCode.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).requestEditFocus()
            return
        }
        // Only the part before the first comma is sent. For example, "L01,Rack A" becomes "L01".
        if (locationCode.contains(",")) locationCode = locationCode.split(",")[0]
        viewModel.scanGetAccount(locationCode)
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    private val customTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // The customer id is dropped on every edit. Only a record passed to customFill, from
            // the pop-up or the customer bus, sets it again, so typed text alone never yields a
            // customer id.
            customerId = null
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                customFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.queryCustomerRecords(content)
                    showBtnPopWindow(content, findViewById(R.id.sout_user_sd))
                } else {
                    hideBtnPopWindow()
                }
            }
        }
    }

    /**
     * A scan calls this without a record, so only the text is checked and customerId stays null.
     * createAddBean then rejects a submit with no source document.
     */
    fun customFill(recordBean: SaleRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.removeTextWatcherListener(customTextWatcher)
        recordBean?.let {
            findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.setEditTextContent(recordBean.customerCode + "," + recordBean.customerName)
            customerId = recordBean.id

        }
        findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.fillerContent()
        var user = findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.editText
        if (user.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入客户")
            findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.addTextWatcherListener(customTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.requestEditFocus()
            return
        }
        findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.addTextWatcherListener(customTextWatcher)
    }

    private fun checkShipmentAndLocation(): Boolean {
        if (id != null) {
            if (!findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).editText.isNullOrEmpty()) {
                if (currentStorageLocationCode != null || currentStorageLocationId != null || warehouseId != null) {
                    if (!findViewById<SaleOutDetailView>(R.id.sout_location_sd).editText.isNullOrEmpty()) {
                        return true
                    }
                }
                ToastUtils.show(this, "请输入正确的库位")
                return false
            }
        }
        ToastUtils.show(this, "请输入正确的发货单号")
        return false
    }

    /**
     * [input]
     * */
    private fun createAddBean(): SaleEditBean? {
        // 校验客户
        if (typeNoSource()) {
            // Checks run in this order: customer (type 0 only), sales order id (type 10), delivery
            // note id (type 20), a location or warehouse id, material id, and quantity. The first
            // failure shows a toast and returns null, so submit sends nothing.
            if (customerId.isNullOrEmpty()) {
                ToastUtils.show(this, "客户不能为空")
                return null
            }
        }
        // 校验条码
        var barcodeText = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).editText

        findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.editText

        // The quantity text comes from the double-unit view. An empty value fails the last check
        // below.
        val qtyText = findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).qty //库存数量

        // 校验销售订单号
        if (typeSalesOrder()) {
            if (id.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入正确的销售订单号")
                return null
            }
        }

        //发货单号
        if (typeSalesDeliveryNote()) {
            if (id.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入正确的发货单号")
                return null
            }
        }

        // Either id is enough. For example, a scanned location whose reply has a warehouseId but a
        // null location id still passes.
        if (currentStorageLocationId.isNullOrEmpty() && warehouseId.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的库位")
            return null
        }

        if (materialId.isNullOrEmpty()) {
            ToastUtils.show(this, "请选择正确的产品编码")
            return null
        }

        if (qtyText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入出库数量")
            return null
        }

        // The builder takes barcode, quantity, document id and location id. Unit data from the
        // double-unit view is added afterwards.
        val saleEditBean = SaleEditBean.Builder(
            barcodeText,
            qtyText,
            id,
            currentStorageLocationId
        ).apply {
            this.assistantUnitId(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).doubleId)
            this.stockUnitConversionRate(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).rate)
            this.stockUnitQty(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).getWarehouseQty())
            // When the sale assistant unit is on, the charge quantity, rate and unit come from
            // what the user typed in the pricing fields. Otherwise they come from the pricingBean
            // the view holds.
            if (PricingUnitUtil.isOpenSaleAssistantUnit()) {
                this.chargeQty(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).getPricingQty())
                this.conversionRateCharge(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).getPricingUnitRate())
                this.unitIdCharge(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).pricingUnitId)
            } else {
                this.chargeQty(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).pricingBean?.chargeQty)
                this.conversionRateCharge(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).pricingBean?.conversionRateCharge)
                this.unitIdCharge(findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).pricingBean?.unitIdCharge)
            }
        }.build()

        return saleEditBean
    }

    private fun afterSubmitSuccessByFifo() {
        // The trace event name differs by mode. The shared toast, trace and reset steps are in
        // afterSubmitSuccess.
        reportEvent("SaleShip-FIFOSuccess")
        afterSubmitSuccess()
    }

    private fun afterSubmitSuccessByNormal() {
        reportEvent("SaleShipSuccess")
        afterSubmitSuccess()
    }

    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "销售出库成功")
        // An extra trace event is sent only when the location was confirmed by scan and not
        // replaced by a stock pick.
        if (locationScanContent) { //库位扫码后的提交
            TraceAgent.getInstance().onEvent("SaleStock", "click", "ScanSubmit", "")
        }
        // Calls empty without clearTopData, so the document, customer and remark stay for the next
        // line.
        empty()
    }

    private fun reportEvent(eventName: String) {
        try {
            // The barcode mode wins over the material mode. For example, barcode "man" and
            // material "gun" report "gun", and barcode "camera" reports "camera" whatever the
            // material mode.
            var scanTypeBarcode = "man"
            val json = JSONObject()
            if (barCodeScanType != "man") {
                scanTypeBarcode = barCodeScanType
            } else if (materialScanType != "man") {
                scanTypeBarcode = materialScanType
            }
            json.put("scanTypeBarcode", scanTypeBarcode)
            json.put("barcode", findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).content)
            json.put("scanTypeBill", billScanType)
            // Type 0 has no document id, so the manual bill number text is sent as billId instead.
            if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode == 0) {
                json.put("billId", findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.content)
            } else {
                json.put("billId", id)
            }
            json.put("materialId", materialId)
            json.put("batchNo", findViewById<SaleOutDetailItemView>(R.id.sout_batch_num_sv).content)
            json.put("sourceType", findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).content)
            TraceAgent.getInstance().onEvent("click", eventName, json.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @BusEvent(eventKey = "saleDeliveryApi")
    private fun submitNormal() {
        submit()
    }

    @BusEvent(eventKey = "saleDeliveryFirstInOutApi")
    private fun submitFifo() {
        submit()
    }

    private fun submit() {
        // Nothing is sent if createAddBean rejects the form. The manual bill number and the
        // customer id are sent only for type 0; the other types pass null. The result arrives in
        // saleOutState or onError.
        val bean = createAddBean()
        if (bean != null) {
            val mReferencedForm = if (typeNoSource()) findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.content else null
            val myCustomerId = if (typeNoSource()) customerId else null
            viewModel.submitSaleOut(
                bean,
                warehouseId,
                stockId,
                saleDeliverGoodsDetaiId,
                currentSourceType(),
                mReferencedForm,
                findViewById<SaleOutDetailView>(R.id.sout_remark_sd)?.content,
                myCustomerId
            )
        }
    }

    private fun empty(clearTopData: Boolean = false) {
        // Both modes clear the item-level state: scan mark, line-number area, barcode, stock ids,
        // detail id, units and location. The location text is rewritten with its watcher detached
        // so no search starts.
        unMarkScan()
        findViewById<ConstraintLayout>(R.id.cl_linenumber).visibility = View.GONE
        mBarcode = null
        stockId = null
        highBatchNoStockId = null
        saleDeliverGoodsDetaiId = null
        locationScanContent = false
        findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setMaterialId(null)
        findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).clearDoubleUnitContent()
        warehouseId = null
        currentStorageLocationCode = null
        currentStorageLocationId = null
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).removeTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
        magicBarcode(-1)
        // A full clear also drops the resolved document id, wipes the whole form container, and
        // focuses the header field that matches the current source type. An unknown type falls
        // back to the shipment bill.
        if (clearTopData) {
            id = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            when (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.sourceTypeCode) {
                0 -> {
                    findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).requestEditFocus()
                }
                10 -> {
                    findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).requestEditFocus()
                }
                20 -> {
                    findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).requestEditFocus()
                }
                else -> {
                    findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).requestEditFocus()
                }
            }

        } else {
            // A partial clear reads the header texts first, because clearViewContentIml wipes
            // every field in the container. They are written back with their watchers detached, so
            // id and customerId survive and no lookup starts.
            val shipBill = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).editText ?: "" //发货单号
            val remark = findViewById<SaleOutDetailView>(R.id.sout_remark_sd).content ?: "" //备注
            val salesOrderNo = findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).editText ?: "" //销售订单号
            val mHandNumber = findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).editText ?: ""
            val mUser = findViewById<SaleOutDetailView>(R.id.sout_user_sd).editText ?: "" //客户

            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).removeTextWatcherListener(shipmentBillTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).removeTextWatcherListener(salesOrderNumberWatcher)
            findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).removeTextWatcherListener(handNumberWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_user_sd).removeTextWatcherListener(customTextWatcher)
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))

            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).setEditTextContent(shipBill)
            findViewById<SaleOutDetailView>(R.id.sout_remark_sd).setEditTextContent(remark)
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).setEditTextContent(salesOrderNo)
            findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).setEditTextContent(mHandNumber)
            findViewById<SaleOutDetailView>(R.id.sout_user_sd).setEditTextContent(mUser)

            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).addTextWatcherListener(shipmentBillTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).addTextWatcherListener(salesOrderNumberWatcher)
            findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).addTextWatcherListener(handNumberWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_user_sd).addTextWatcherListener(customTextWatcher)

            // After a partial clear, focus goes to the barcode field for the next item on the same
            // document.
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).requestEditFocus()
        }
    }

    private fun magicBarcode(barcodeType: Int? = -1) {
        // Barcode type 2 switches the field heading to its alternate text. Any other value,
        // including null and -1, restores the plain heading.
        if (barcodeType == 2) {
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.setHeadContent("物料编码条码")
            return
        }
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.setHeadContent("条码")
    }


    /**
     * [output]
     * */
    override fun handleSelectItemMethod(recordBean: SaleRecordBean?) {
        // Routes a pop-up pick by the mode given to showPopWindow: 5 shipment bill, 3 location, 2
        // barcode, 7 sales order, 4 material. Any other mode, or no pop-up, does nothing.
        when (saleQueryPopWindow?.saleType) {
            5 -> { // 发货单号
                shipmentBillFill(recordBean)
            }
            3 -> { // 库位
                locationFill(recordBean)
            }
            2 -> { // 条码
                barcodeFill(recordBean)
            }
            7 -> { // 销售订单号
                salesOrderNumberFill(recordBean)
            }
            4 -> { // 产品编码

                // The material fields are set before productFill, because productFill reads
                // materialId to decide the FIFO state and to send the request.
                materialId = recordBean?.id
                materialName = recordBean?.materialName
                materialCode = recordBean?.materialCode

                productFill(recordBean)
            }
        }
    }

    override fun handleBtnPopSelectItemMethod(recordBean: SaleRecordBean?) {
        // The button pop-up is used only by the customer field, so every pick goes to customFill.
        customFill(recordBean)
    }

    override fun handleSourceTypeSelect(stb: SourceTypeBean, notSelected: Boolean) {
        // Switching to a different code fully resets the form, because ids resolved under the old
        // source type do not apply to the new one.
        if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.sourceTypeCode != stb.code) {
            // 来源类型变化，重置
            empty(true)
        }

        // 隐藏来源类型选择
        if (notSelected) {
            findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.visibility = View.GONE
        }
        findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.sourceTypeBean = stb
        findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.setEditTextContent(stb.name)
        // The chosen code is saved under "sourceTypeCode_SaleShip" in shared app storage.
        AppShareUtil.getInstance().putInt("sourceTypeCode_SaleShip", stb.code)

        if (isFifoModule) {
            // In FIFO mode, type 0 shows the second FIFO row instead of the first. Both rows run
            // fifoSearch.
            if (typeNoSource()) {
                findViewById<LinearLayout>(R.id.sout_ll_fifo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.sout_ll_fifo).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).visibility = View.GONE
            }
        }
        when (stb.code) {
            // Each code shows only its own header fields and opens the keyboard on them. Type 0
            // shows customer and manual number; 20 shows shipment bill plus shipment and issued
            // counts; 10 shows sales order plus available quantity.
            0 -> {
                findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sout_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_shipment_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_issued_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv)?.visibility = View.GONE
                // Type 0 has no document, so id becomes an empty string rather than null.
                id = ""
                findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).contentEdittext.showSoftKeyBoard()
            }
            20 -> {
                findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sout_shipment_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sout_issued_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).contentEdittext.showSoftKeyBoard()
            }
            10 -> {
                findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_shipment_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_issued_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).contentEdittext.showSoftKeyBoard()
            }
        }
    }

    override fun handleAddBtnClick() {
        // Opens customer creation with whatever is typed in the customer field as the starting
        // text.
        super.handleAddBtnClick()
        CustomerAddActivity.start(
            this,
            findViewById<SaleOutDetailView>(R.id.sout_user_sd).content
        )
    }

    private fun stockSelected(bean: StockAccountRecordBean?) {
        // Picking a stock record pins its id for retries and restarts the flags. The material
        // request then uses the record's own barcode and location instead of the screen's, and
        // passes the record id positionally next to forceOut 0.
        highBatchNoStockId = bean?.id
        forceOut = 0
        ignoreMto = 0
        viewModel.requestMaterial(barCodeParam(bean?.barcode), id, bean?.storageLocationCode, bean?.storageLocationId, 0, bean?.id, saleDeliverGoodsDetaiId, 0, currentSourceType(), materialId)
    }

    private fun toSelectStockPage() {
        unMarkScan()
        // Passes the current barcode, location and material as filters. Empty code and name
        // strings stand in for the barcode entry. The picked record comes back on the "stock" bus.
        var stockBean = StockFilterDataBean(mBarcode, "", "")
        var locationBean = StockFilterDataBean(currentStorageLocationId, currentStorageLocationCode, currentStorageLocationName)

        var materialBean = StockFilterDataBean(materialId, materialCode, materialName)
        NewSelectStockActivityV2.start(this, stockBean, locationBean, materialBean, stockId, id, findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode)
    }

    override fun inject() {
        // Delivery note lookup. Success stores the id and enables FIFO. Focus goes to the barcode
        // when auto submit applies to delivery notes, and to the location otherwise. Failure
        // clears the bill, drops id and disables FIFO.
        viewModel.saleRecordState.observe(this, loadObserver({ result ->//发货单校验结果
            reset()
            this@SaleOutActivityV3.id = result?.id
            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).clearEditFocus()
            if (switchBarcodeFocus()) {
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.requestEditFocus()
            } else {
                findViewById<SaleOutDetailView>(R.id.sout_location_sd)?.requestEditFocus()
            }
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = true
        }, { netState ->
            id = null
            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).clear()
            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).requestEditFocus()
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = false
        }, false))
        // Sales order lookup works the same way, except focus always moves to the location field
        // after success.
        viewModel.saleEditState.observe(this, loadObserver({ result ->//销售订单号校验结果
            reset()
            this@SaleOutActivityV3.id = result?.id
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).clearEditFocus()
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).requestEditFocus()
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = true
        }, { netState ->
            id = null
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).clear()
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).requestEditFocus()
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = false
        }, false))
        // Location scan result. It fills the warehouse and location fields and moves on to the
        // barcode. Failure clears both the fields and the text.
        viewModel.scanGetAccountState.observe(this, loadObserver({
            reset()
            warehouseId = it?.warehouseId
            currentStorageLocationId = it?.id
            currentStorageLocationCode = it?.storageLocationCode
            currentStorageLocationName = it?.storageLocationName
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).clearEditFocus()
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.requestEditFocus()

        }, { netState ->
            warehouseId = null
            currentStorageLocationCode = null
            currentStorageLocationName = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).clear()
        }, false))
        viewModel.materialReqState.observe(this, loadObserver({ result ->//扫描条码返回校验结果
            searchFromBarcode = false
            if (typeNoSource()) {
                fifoViewShow(true)
            }
            reset()
            this.saleDeliverGoodsDetaiId = result?.saleDeliverGoodsDetaiId
            // A delivery note reply with detail state 2 fills only the material, barcode and
            // heading, and shows the line-number area. It stops there without quantity or
            // location, so the user must pick a line number; that pick repeats the request with a
            // detail id.
            if (this.typeSalesDeliveryNote() && result != null && result.saleDeliverGoodsDetailState == 2) {
                this.materialId = result.materialId
                this.materialName = result.materialName
                this.materialCode = result.materialCode

                findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setMaterialId(materialId)

                magicBarcode(result.barcodeType)
                mBarcode = result.barcode
                findViewById<ConstraintLayout>(R.id.cl_linenumber).visibility = View.VISIBLE
                //设置数据
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.removeTextWatcherListener(productTextWatcher)

                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.setEditTextContent(result.materialCode + "," + result.materialName)
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent(result.barcode)

                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.addTextWatcherListener(productTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                return@loadObserver
            }

            // A stock account state that is empty or "1" means the reply holds a full stock line.
            // Units, detail fields, location and stockId are all filled from it.
            if (result?.stockAccountState.isNullOrEmpty() || result?.stockAccountState == "1") {
                this.materialId = result?.materialId
                this.materialName = result?.materialName
                this.materialCode = result?.materialCode

                findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setMaterialId(materialId)

                magicBarcode(result?.barcodeType)
                mBarcode = result?.barcode

                // Builds the stock unit setup from the reply. A missing conversion mode becomes
                // -1.
                var mInboundDoubleUnit = DoubleUnitResponseBean().apply {
                    id = result?.assistantUnitId //辅助单位Id
                    unitId = result?.unitId  //物料基本单位Id
                    conversionRate = result?.stockUnitRate //库存单位换算率
                    conversionMode = result?.conversionMode ?: -1  //库存单位换算方式
                    unitName = result?.stockUnitName
                }
                findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setDoubleUnitParam(mInboundDoubleUnit)
                findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).updateMaterialUnitId(result?.unitId)

                fillData(result)

                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.removeTextWatcherListener(productTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.setEditTextContent("${result?.materialCode},${result?.materialName}")
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.addTextWatcherListener(productTextWatcher)

                // With the sale assistant unit on, the pricing fields get the reply's charge data.
                // Otherwise only the charge unit id and rate are kept for the quantity.
                if (PricingUnitUtil.isOpenSaleAssistantUnit()) {
                    findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setPricingUnitData(
                        result?.unitNameCharge,
                        result?.chargeQty,
                        result?.chargeConversionMode ?: -1,
                        result?.unitIdCharge,
                        result?.conversionRateCharge,
                        result?.unitCodeCharge,
                        result?.hasChargeAssistant ?: 0
                    )
                } else {
                    findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).pricingUnitNotOpenPricingQty(result?.unitIdCharge, result?.conversionRateCharge)
                }

                // The location from the reply replaces the one on screen. Its text is written with
                // the watcher detached, so the ids just stored are not cleared.
                currentStorageLocationId = result?.storageLocationId
                currentStorageLocationCode = result?.storageLocationCode
                currentStorageLocationName = result?.storageLocationName
                warehouseId = result?.warehouseId
                stockId = result?.id
                findViewById<SaleOutDetailView>(R.id.sout_location_sd).removeTextWatcherListener(locationTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_location_sd).setEditTextContent(getString(R.string.lib_ll_place, result?.storageLocationCode, result?.storageLocationName))
                findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)

                // Material and barcode are written again with both watchers detached. The barcode
                // may differ from what was typed, and the watchers must not treat this as new
                // input.
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.removeTextWatcherListener(productTextWatcher)

                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.setEditTextContent("${result?.materialCode},${result?.materialName}")
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.setEditTextContent(result?.barcode)

                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.addTextWatcherListener(productTextWatcher)

                // Focus moves to quantity. autoSubmit then decides, once per scan, whether to
                // submit at once.
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clearEditFocus()
                findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).qtyRequestFocus()

                val auto = autoSubmit()
                if (auto) {
                    autoOutStock()
                }

            } else { //查询库存账
                // Any other state means the material has no single stock line. Stock account
                // records are queried instead, but for types 10 and 20 only after the document id
                // is resolved.
                var sourceId = this.id
                if (sourceId.isNullOrEmpty()) {
                    if (typeSalesOrder()) {
                        ToastUtils.show(this, "请输入正确的销售订单号")
                        return@loadObserver
                    }
                    if (typeSalesDeliveryNote()) {
                        ToastUtils.show(this, "请输入正确的发货单号")
                        return@loadObserver
                    }
                }
                viewModel.queryStockAccountRecordsByCode(sourceId, materialId, barCodeParam(mBarcode), currentStorageLocationId, currentSourceType())
            }
        }, { netState ->
            if (searchFromBarcode) {
                // On failure, focus returns to the barcode only if the request came from
                // barcodeFill. fifoViewShow(false) disables FIFO only when no material or barcode
                // is left.
                searchFromBarcode = false
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.requestEditFocus()
            }
            if (typeNoSource()) {
                fifoViewShow(false)
            }
        }, true))
        viewModel.stockAccountState.observe(this, loadObserver({ resultList ->
            if (resultList == null) return@loadObserver
            if (resultList.isEmpty()) {
                showToast("无库存帐数据")
                return@loadObserver
            }
            if (resultList.size == 1) {
                if (resultList[0].barcode.isNullOrEmpty()) {
                    showToast("当前库存帐条码为空")
                    return@loadObserver
                }
                stockSelected(resultList[0])
                return@loadObserver
            }
            toSelectStockPage()

        }, true))

        // These lookups only feed the shared pop-up list. The pick comes back through
        // handleSelectItemMethod.
        viewModel.barcodeState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))
        viewModel.fuzzyStockAccountBarcodeState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))
        viewModel.saleOutState.observe(this, loadObserver({
            // The success event follows the mode chosen at start. Both paths end in a partial
            // clear.
            if (isFifoModule) {
                afterSubmitSuccessByFifo()
            } else {
                afterSubmitSuccessByNormal()
            }
        }, true))
        viewModel.fifoState.observe(this, loadObserver({
            // The FIFO result is passed to the FIFO page as JSON, together with the current source
            // type code.
            val json = JsonUtil.toJson(it)
            FifoActivityV2.launch(this, json, findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).sourceTypeCode)
        }, true))
        viewModel.customerRecordsState.observe(this, loadObserver({ list ->
            setBtnPopWindowData(list)
        }, false))
        viewModel.customerInfoState.observe(this, loadObserver({ result ->
            setPopWindowData(result)
        }, false))
        viewModel.fuzzyMaterialState.observe(this, loadObserver({ result -> // 产品编码
            setPopWindowData(result)
        }, false))

        viewModel.materialQueryState.observe(this, loadObserver({
            // An empty exact lookup clears the material field with its watcher detached and shows
            // a toast. Otherwise the first match is used.
            if (it.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.removeTextWatcherListener(productTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.requestEditFocus()
                magicBarcode(-1)
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd).addTextWatcherListener(productTextWatcher)
                ToastUtils.show(this, "无库存账数据")
                return@loadObserver
            }
            // Only the first match is taken. Its fields are stored before productFill, which reads
            // materialId.
            this.materialId = it[0].id
            this.materialName = it[0].materialName
            this.materialCode = it[0].materialCode

            productFill(it[0])


        }, { netState ->
            findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.removeTextWatcherListener(productTextWatcher)
            // A failed lookup resets the material field the same way as an empty result, but
            // without the toast.
            findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.requestEditFocus()
            magicBarcode(-1)
            findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.addTextWatcherListener(productTextWatcher)

        }, true))

        // Unit lists for the two pop-ups started by the callbacks in initData2. Mode 2 marks the
        // warehouse-unit list.
        pricingUnitViewModel.getQueryPricingUnitState().observe(this, loadObserver({ list ->
            findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setPopWindowData(list)
        }, false))

        pricingUnitViewModel.getQueryAssistantUnitState().observe(this, loadObserver({ list ->
            findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setPopWindowData(
                list, 2
            )
        }, false))
    }

    /**
     * 切换先进先出按钮的可用状态
     * */
    private fun fifoViewShow(isShow: Boolean) {
        // Enabling always turns on both rows. Disabling only happens when neither a material id
        // nor a barcode is left, so clearing one field keeps FIFO usable while the other still
        // identifies the item.
        if (isShow) {
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            findViewById<TextView>(R.id.sout_tv_fifo_v2).setTextColor(Color.parseColor("#2599F8"))

            findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = true
            findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).isClickable = true
        } else {
            if (materialId.isNullOrEmpty() && mBarcode.isNullOrEmpty()) {
                findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.sout_tv_fifo_v2).setTextColor(Color.parseColor("#999999"))

                findViewById<LinearLayout>(R.id.sout_ll_fifo).isClickable = false
                findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).isClickable = false
            }
        }
    }

    /**
     * 源数据填充
     * */
    private fun fillData(result: SaleRecordBean?) {
        // A null record blanks every detail field, which is how a typed material change clears the
        // previous item.
        findViewById<PricingUnitInputViewV2ToV3>(R.id.double_unit).setQty(result?.stockOutQty?.toString())//	出库数量

        findViewById<SaleOutDetailItemView>(R.id.sout_batch_num_sv).setContentMsg(result?.batchNo)//	批次号
        findViewById<SaleOutDetailItemView>(R.id.sout_reserved_batch_num_sv).setContentMsg(result?.prepBatchNo)//	预留批号
        // For sales orders the available quantity shows sendQty. Other types show stockOutQty.
        if (typeSalesOrder()) {
            findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv).setContentMsg(result?.sendQty)
        } else {
            findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv).setContentMsg(result?.stockOutQty?.toString())
        }
        findViewById<SaleOutDetailItemView>(R.id.sout_reserved_tag_num_sv).setContentMsg(result?.prepNo)
        findViewById<SaleOutDetailItemView>(R.id.sout_bar_code_num_sv).setContentMsg(result?.qty?.toString())//	条码存量
        findViewById<SaleOutDetailItemView>(R.id.sout_product_sv).setContentMsg(result?.materialName)//	产品名称
        findViewById<SaleOutDetailItemView>(R.id.sout_shipment_num_sv).setContentMsg(result?.sendQty?.toString())//	已出库数量
        findViewById<SaleOutDetailItemView>(R.id.sout_issued_num_sv).setContentMsg(result?.deliveryQty?.toString())//	发货数量
        findViewById<SaleOutDetailItemView>(R.id.sout_product_standards_sv).setContentMsg(result?.materialSpec ?: "")//	产品规格
        // Missing serial parts become empty strings, so the view never receives null text.
        findViewById<SerialInputView>(R.id.sout_serial_number_sv)
            .setHeadText(result?.serialNoPre ?: "")//	序列号前缀
            .setFirstNumberText(result?.startSerialno ?: "")//	序列号起始号
            .setLastNumberText(result?.endSerialno ?: "")//	序列号结束号
    }

    private fun autoSubmit(): Boolean {
        var needAutoSubmit = false
        val v = findViewById<SelectableItemView>(R.id.sout_auto_submit)
        // Auto submit needs all four: a scanned barcode, the checkbox present and checked, and a
        // delivery note source. The scan mark is then cleared, so one scan can submit at most
        // once.
        if (scanAction && v != null && v.checked() && typeSalesDeliveryNote()) {
            needAutoSubmit = true
        }
        unMarkScan()
        return needAutoSubmit
    }

    /**
     * Set only by a barcode scan. A stock pick, material edit, line-number pick, dialog or
     * autoSubmit clears it again.
     */
    private var scanAction = false
    private fun markScan() {
        scanAction = true
    }

    private fun unMarkScan() {
        scanAction = false
    }

    private fun switchBarcodeFocus(): Boolean {
        // True when the auto submit box is checked and the source type is delivery note.
        // saleRecordState then sends focus straight to the barcode.
        val findViewById = findViewById<SelectableItemView>(R.id.sout_auto_submit)
        return findViewById?.checked() == true && typeSalesDeliveryNote()
    }

    private fun currentSourceType(): Int {
        // A missing source-type view counts as type 0.
        return findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.sourceTypeCode ?: 0
    }

    private fun typeNoSource(): Boolean {
        return findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.sourceTypeCode == 0
    }


    private fun typeSalesOrder(): Boolean {
        return findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.sourceTypeCode == 10
    }

    private fun typeSalesDeliveryNote(): Boolean {
        return findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.sourceTypeCode == 20
    }

    /**
     * True only when the location was confirmed by scan. A stock pick, typed edit or empty clears
     * it.
     */
    private var locationScanContent = false

    private fun barCodeParam(result: String?): String? {
        // Turns an empty barcode into null, so requests never carry an empty string.
        return if (result.isNullOrEmpty()) null else result
    }

    override fun onError(logTag: String?, tip: String?) {
        // Codes "305038" and "305039" open FIFO control dialogs. "401013" and "401033" open a
        // confirm dialog for ignoreMto. Any other code clears barcode and material and falls back
        // to the base handler. In every case the scan mark is dropped first.
        when (logTag) {
            "305038", "305039" -> {
                unMarkScan()
                dismissLoading()
                if (logTag == "305039") {
                    // With code "305039", confirming retries the request with forceOut 1 and the
                    // same barcode, stock, detail id and ignoreMto. The barcode is restored with
                    // its watcher detached, and cancelling clears barcode and material.
                    forceOut = 1
                    showFifoWeakControlDialog(this, tip
                        ?: "", { //确认
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent(mBarcode)
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                        viewModel.requestMaterial(barCodeParam(mBarcode), id, currentStorageLocationCode, currentStorageLocationId, forceOut, highBatchNoStockId, saleDeliverGoodsDetaiId = saleDeliverGoodsDetaiId, ignoreMto = ignoreMto, outboundSourceType = currentSourceType(), materialId = this.materialId)
                    }, { //取消
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                        findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
                        magicBarcode(-1)
                    })
                } else {
                    // Code "305038" only informs the user. The flag stays 0, and barcode and
                    // material are dropped so another item must be entered.
                    forceOut = 0
                    showFifoForceControlDialog(this, tip ?: "")
                    mBarcode = null
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                    materialId = null
                    findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
                    magicBarcode(-1)
                }
            }
            "401013", "401033" -> {
                unMarkScan()
                dismissLoading()
                showFifoWeakControlDialog(this, tip ?: "",
                    {
                        // Confirming retries with ignoreMto 1 and the current forceOut. Cancelling
                        // resets it to 0 and clears the item.
                        ignoreMto = 1
                        viewModel.requestMaterial(barCodeParam(mBarcode), id, currentStorageLocationCode, currentStorageLocationId, forceOut, highBatchNoStockId, saleDeliverGoodsDetaiId, ignoreMto, currentSourceType(), materialId)
                    },
                    {
                        ignoreMto = 0
                        mBarcode = null
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                        materialId = null
                        findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
                        magicBarcode(-1)
                    }
                )
            }
            else -> {
                mBarcode = null
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                materialId = null
                findViewById<SaleOutDetailView>(R.id.sout_material_code_sd)?.clear()
                magicBarcode(-1)
                super.onError(logTag, tip)
            }
        }
    }


    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The history item opens the record list only if the "SaleShip"/"history" permission check
        // passes. It returns true either way, so the base class does not handle it too.
        when (item?.itemId) {
            R.id.menu_history_item -> {
                //历史记录
                PermissionBtnsUtil.checkPermission(activity, "SaleShip", "history") {
                    SaleOutRecordListActivityV2.start(this, 1)
                }
                return true
            }
        }
        return super.onMenuItemClick(item)
    }

    override fun getOptionMenu(): Int {
        return R.menu.sout_menu
    }

    override fun title(): String {
        return getString(R.string.sout_activity_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sale_out_new_v3
    }

}
