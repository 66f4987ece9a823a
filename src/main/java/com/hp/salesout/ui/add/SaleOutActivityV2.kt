/*
 * Runs the sales outbound entry screen. The user picks a source type (code 0, 10 or 20) and then
 * fills in the bill or order, location, barcode or material, quantity and customer. Each input's
 * text watcher tells scanned input (a newline, a carriage return or a scan key) from typing.
 * Typing starts a fuzzy lookup shown in a popup. A scan, or a popup pick, goes through a *Fill
 * method that queries the view model. The observers in inject() write the results into shared
 * fields such as id, the location ids, the material ids, stockId and saleDeliverGoodsDetaiId, and
 * call requestMaterial to fill the form. submit() builds a SaleEditBean from those fields and the
 * inputs. onError turns certain server codes into dialogs that retry requestMaterial with forceOut
 * or ignoreMto set.
 */
package com.hp.salesout.ui.add

import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.models.StockFilterDataBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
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
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import com.hp.salesout.ui.linenumber.SoutSelectLineNumberActivity
import org.json.JSONObject
import toast.ToastUtils

/**
 * The ARouter path lets other screens open this activity by route. Nearly all behaviour hangs off
 * the mutable fields below, which the watchers, view-model observers and bus observers read and
 * write in turn, so a change to one field's lifecycle affects several callbacks.
 */
@Route(path = "/saleout/page/v2")
class SaleOutActivityV2 : SaleOutBaseActivity() {


    override fun title() = getString(R.string.sout_activity_title)

    override fun getLayoutId() = R.layout.activity_sale_out_new_v2

    override fun getOptionMenu() = R.menu.sout_menu
    /**
     * Read from the "extra" intent boolean in initData2. It decides whether the FIFO row is shown,
     * which submit wrapper runs and which success trace event is sent.
     */
    var isFifoModule: Boolean = false

    /**
     * Reset to 0 before every fresh requestMaterial call. Only the confirm path of error 305039
     * sets it to 1, and later retries reuse the current value.
     */
    private var forceOut: Int = 0 //0.正常模式 1.强制模式;
    /**
     * Only the confirm button of the 401013/401033 dialog sets this to 1. barcodeFill,
     * stockSelected and a line-number pick put it back to 0.
     */
    private var ignoreMto = 0 // 0 - 不忽略, 1 - 忽略

    /**
     * Set only by markScan when a barcode scan goes to barcodeFill. autoSubmit reads it and then
     * clears it, so a stock page pick or a popup pick never triggers auto submit.
     */
    private var scanAction = false
    /**
     * warehouseId and the three currentStorageLocation fields come from scanGetAccountState or
     * from a material result. All four are nulled whenever the location text is typed.
     * createAddBean accepts either a location id or a warehouse id.
     */
    private var warehouseId: String? = null
    private var currentStorageLocationCode: String? = null
    private var currentStorageLocationName: String? = null
    /**
     * Last barcode text sent to requestMaterial from barcodeFill or a material result. The onError
     * retries send it again, and it is cleared when an error dialog is cancelled.
     */
    private var mBarcode: String? = null
    /**
     * The id of the material result that filled the form. It is sent with the submit and is
     * preselected on the stock selection page.
     */
    private var stockId: String? = null
    /**
     * The id of the stock row given to stockSelected. The error retries in onError send it again
     * so the chosen row survives the retry.
     */
    private var highBatchNoStockId: String? = null
    /**
     * Line detail id from a line-number pick or a material result. It goes into requestMaterial
     * and submitSaleOut.
     */
    private var saleDeliverGoodsDetaiId: String? = null
    /**
     * Barcode from the last material result, not the field text. toSelectStockPage uses it as a
     * filter and may overwrite it with "".
     */
    private var barcode: String? = null
    /**
     * materialId, materialName and materialCode come from a popup material pick, a material query
     * or a material result. They are cleared when the barcode or the sales order text is typed.
     */
    private var materialId: String? = null
    private var materialName: String? = null
    private var materialCode: String? = null
    private var currentStorageLocationId: String? = null
    /**
     * Id of the resolved source bill (sales order or delivery note). It is null while a bill
     * number is typed or after its lookup fails. It is set to "" for source type 0. createAddBean
     * requires it for types 10 and 20.
     */
    private var id: String? = null
    /**
     * Only a popup pick, or a bean from the "customer" bus, sets this. It is checked only for
     * source type 0.
     */
    private var customerId: String? = null
    /**
     * billScanType and barCodeScanType hold "gun", "camera" or "man" as set by the watchers. They
     * are read only when the success trace JSON is built.
     */
    private var billScanType = "man"
    private var barCodeScanType = "man"

    /**
     * True only after a scanned location. Typing the location, picking a stock row or calling
     * empty() resets it. afterSubmitSuccess sends an extra trace event when it is true.
     */
    private var locationScanContent = false
    /**
     * The FIFO row is shown only when the screen was opened with extra=true. Non-empty pricing
     * unit text queries pricing units for the current material, sending "" when none is set, and
     * anchors a popup on the unit name view. Empty text hides the popup. The product code row is
     * hidden in noBarcode mode, and the order number and remark inputs are capped at 32 and 2048
     * characters.
     */
    override fun initData2() {

        isFifoModule = intent.getBooleanExtra("extra", false)
        if (isFifoModule) {
            findViewById<LinearLayout>(R.id.sout_ll_fifo).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.sout_ll_fifo).visibility = View.GONE
        }
        findViewById<PricingUnitInputViewV2>(R.id.double_unit).apply {
            checkDoubleUnit()
            setPricingUnitCallback(object : ResultCallback<String> {
                override fun onCall(content: String) {
                    if (content.isNotEmpty()) {
                        pricingUnitViewModel.queryPricingUnitInfo(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getMaterialId() ?: "", content)
                        showPopWindow(content, getPricingUnitNameView())
                    } else {
                        hidePopWindow()
                    }
                }
            })
        }
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelStringV2())
        if (BusinessUtils.noBarcode()) {
            findViewById<SaleOutDetailItemView>(R.id.sout_product_coding_sv)?.visibility = View.GONE
        } else {
            findViewById<SaleOutDetailItemView>(R.id.sout_product_coding_sv)?.visibility = View.VISIBLE
        }
        initSourceType("SaleShip")
        findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.setMaxLength(32)
        findViewById<SaleOutDetailView>(R.id.sout_remark_sd)?.setMaxLength(2048)
    }


    /**
     * Wires the buttons, the text watchers on every input and the three LiveDataBus keys. Both
     * FIFO rows start non-clickable and become clickable only when a bill or a material resolves.
     */
    override fun initListener() {
        //source_type_view
        findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).setCallback(object : SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv))
            }
        })

        //清空内容
        findViewById<Button>(R.id.sout_clear_btn).singleClick {
            empty(true)
        }

        //创建出库
        val submitButton = findViewById<Button>(R.id.sout_submit_btn)
        // The permission check on "SaleShip"/"submit" wraps autoOutStock, so the click does
        // nothing without that button permission.
        submitButton.permissionSingleClick("SaleShip", "submit") { autoOutStock() }

        //发货单号监听
        findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).addTextWatcherListener(shipmentBillTextWatcher)
        //库位监听
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
        //物料监听
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        //客户监听
        findViewById<SaleOutDetailView>(R.id.sout_user_sd).addTextWatcherListener(customTextWatcher)

        //销售订单号
        findViewById<SaleOutDetailView>(R.id.sout_order_number_sd)?.addTextWatcherListener(salesOrderNumberWatcher)

        findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)

        // Both FIFO rows run the same search. handleSourceTypeSelect decides which one is visible.
        findViewById<LinearLayout>(R.id.sout_ll_fifo).setOnClickListener {
            fifoSearch()
        }
        findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).setOnClickListener {
            fifoSearch()
        }

        findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(false)
        findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).setClickable(false)


        // Checks before the stock selection page opens. For type 10 the order text must be present
        // and resolved to id, for type 20 the delivery bill likewise, and for type 0 the barcode
        // text must be present. Any other code goes straight on.
        findViewById<TextView>(R.id.sout_tv_choose_stock).setOnClickListener {
            if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode() == 10) {
                val orderNumber = findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).getEditText()
                if (orderNumber.isNullOrEmpty()) {
                    showToast("请输入销售订单号")
                    return@setOnClickListener
                } else if (id.isNullOrEmpty()) {
                    showToast("请选择正确的销售订单号")
                    return@setOnClickListener
                }
            }
            if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode() == 20) {
                val shipmentBillNumber = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).getEditText()
                if (shipmentBillNumber.isNullOrEmpty()) {
                    showToast("请输入发货单号")
                    return@setOnClickListener
                } else if (id.isNullOrEmpty()) {
                    showToast("请选择正确的发货单号")
                    return@setOnClickListener
                }
            }
            if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode() == 0) {
                val materialNum = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getEditText()
                if (materialNum.isNullOrEmpty()) {
                    showToast("请输入${BusinessUtils.getBarCodeLabelUnMustStringV2()}")
                    return@setOnClickListener
                }
            }

            toSelectStockPage()
        }

        // A stock row posted on the "stock" key restarts the material request with that row. The
        // scan mark is cleared so auto submit cannot fire, and the location no longer counts as
        // scanned.
        LiveDataBus.get().with("stock", StockAccountRecordBean::class.java).observe(this@SaleOutActivityV2) { stockAccountRecordBean ->
            unMarkScan()
            locationScanContent = false
            stockSelected(stockAccountRecordBean)
        }
        // A null bean clears the customer field. Otherwise customFill writes "code,name" and sets
        // customerId.
        LiveDataBus.get().with("customer", SaleRecordBean::class.java).observe(this@SaleOutActivityV2) { saleRecordBean ->
            if (saleRecordBean == null) {
                findViewById<SaleOutDetailView>(R.id.sout_user_sd).clear()
            } else {
                customFill(saleRecordBean)
            }
        }

        // A null bean clears both the barcode and location fields. Otherwise the row number is
        // shown and the material is requested again with the picked line's id, the barcode from
        // the last material result and the current location. Both retry flags are reset to 0
        // first.
        LiveDataBus.get().with("line_number", SaleRecordBean::class.java).observe(this@SaleOutActivityV2) { saleRecordBean ->
            if (saleRecordBean == null) {
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                findViewById<SaleOutDetailView>(R.id.sout_location_sd).clear()
            } else {
                findViewById<SaleOutDetailItemView>(R.id.sout_linenumber).setContentMsg(saleRecordBean.rowNo)
                forceOut = 0
                ignoreMto = 0
                saleDeliverGoodsDetaiId = saleRecordBean.id
                viewModel.requestMaterial(barcode, id, currentStorageLocationCode, currentStorageLocationId, forceOut, null, saleRecordBean.id, ignoreMto, currentSourceType(), null)
            }
        }

        findViewById<TextView>(R.id.tv_select_line_number).singleClick {
            toSelectLineNumber()
        }
    }

    /**
     * Scan type is judged in this order: scan key ("gun"), a newline or carriage return
     * ("camera"), the view's own gun-input flag ("gun"), and otherwise "man". A scan goes to
     * shipmentBillFill. Typing nulls id, so nothing can be submitted until the bill resolves
     * again, and opens popup type 5, which handleSelectItemMethod sends back to shipmentBillFill.
     */
    private val shipmentBillTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            billScanType = if (isScanKeyCode()) {
                "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                "camera"
            } else if (findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).isGunInput()) {
                "gun"
            } else {
                "man"
            }
            // Example: "SH001\n" from a camera scan has a newline, so isScan is true even without
            // a scan key.
            val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScan) {
                ScanKeyCodeUtils.traceScan()
                shipmentBillFill()
                reset()
            } else {
                id = null
                if (content.isNotEmpty()) {
                    viewModel.queryBarcode(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd), 5)
                } else {
                    // Empty text dims the FIFO label and makes the row non-clickable. id was
                    // already nulled above.
                    findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
                    findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(false)
                    hidePopWindow()
                }
            }

        }
    }
    /**
     * Typing a location drops all four location fields at once, so a half-typed location can never
     * be submitted with the previous one's ids. Fuzzy results go to popup type 3.
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {

        override fun afterTextNoChanged(content: String) {
            val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScan) {
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                // locationFill queries the location by text, and scanGetAccountState then fills
                // the ids and moves focus to the barcode.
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
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.sout_location_sd), 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * In noBarcode mode this field holds a material. A scan queries materials by text, and
     * materialQueryState takes the first match. Otherwise a scan is marked for auto submit and
     * goes to barcodeFill. Typing clears all material-derived state and opens popup type 4
     * (material) or 2 (stock barcode).
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            barCodeScanType = if (isScanKeyCode()) {
                "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                "camera"
            } else if (findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).isGunInput()) {
                "gun"
            } else {
                "man"
            }
            val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (isScan) {
                ScanKeyCodeUtils.traceScan()
                if (BusinessUtils.noBarcode()) {
                    unMarkScan()
                    // The watcher removes itself while fillerContent rewrites the text, so the
                    // rewrite does not run this watcher again.
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(this)
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.fillerContent()
                    val materialNum = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.getEditText()
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(this)
                    if (!materialNum.isNullOrEmpty()) {
                        viewModel.queryMaterial(materialNum)
                    }
                } else {
                    // The mark lets autoSubmit fire once the material result for this scan
                    // arrives.
                    markScan()
                    barcodeFill()
                }
                reset()
            } else {
                // Any typed change wipes the material, stock, line-detail and stock-row ids and
                // blanks the detail rows through fillData(null). A half-typed barcode therefore
                // never keeps the previous item's data.
                unMarkScan()
                stockId = null
                fillData(null)
                mBarcode = null
                barcode = null
                materialId = null
                materialName = null
                materialCode = null
                findViewById<PricingUnitInputViewV2>(R.id.double_unit).setMaterialId(materialId)
                findViewById<PricingUnitInputViewV2>(R.id.double_unit).clearDoubleUnitContent()
                saleDeliverGoodsDetaiId = null
                highBatchNoStockId = null

                if (content.isNotEmpty()) {
                    if (BusinessUtils.noBarcode()) {
                        viewModel.fuzzyMaterial(content)
                        showPopWindow(content, findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd), 4)
                    } else {
                        viewModel.fuzzyStockAccountBarcode(content)
                        showPopWindow(content, findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd), 2)
                    }
                } else {
                    // For source type 0 the FIFO rows depend on the barcode alone, so an empty
                    // barcode disables them.
                    if (typeNoSource()) {
                        fifoViewShow(false)
                    }
                    hidePopWindow()
                }
            }
        }
    }


    //客户监听
    private val customTextWatcher = object : SearchBaseTextWatcher() {
        // customerId is nulled on every change, scans included. customFill() with no bean does not
        // set it again, so only a popup or bus pick leaves a usable customerId.
        override fun afterTextNoChanged(content: String) {
            customerId = null
            val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()

            if (isScan) {
                customFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.queryCustomerRecords(content)
                    // This popup has its own button. A pick goes to handleBtnPopSelectItemMethod
                    // and the button to handleAddBtnClick.
                    showBtnPopWindow(content, findViewById<SaleOutDetailView>(R.id.sout_user_sd))
                } else {
                    hideBtnPopWindow()
                }
            }
        }
    }

    /**
     * 销售订单号
     */
    private val salesOrderNumberWatcher = object : SearchBaseTextWatcher() {
        // Any change clears the material fields. Empty text disables FIFO and returns without
        // touching id. Typed text nulls id and queries orders for popup type 7, which resolves
        // through salesOrderNumberFill.
        override fun afterTextNoChanged(content: String) {
            billScanType = if (isScanKeyCode()) {
                "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                "camera"
            } else if (findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).isGunInput()) {
                "gun"
            } else {
                "man"
            }
            materialId = null
            materialName = null
            materialCode = null
            if (content.isEmpty()) {
                hidePopWindow()

                findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
                findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(false)
                return

            }
            val isScan = content.contains("\n") or content.contains("\r") or isScanKeyCode()

            if (isScan) {
                salesOrderNumberFill()
            } else {
                id = null

                if (content.isNotEmpty()) {
                    viewModel.queryCustomerInfo(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.sout_order_number_sd), 7)
                } else {
                    hidePopWindow()
                }


            }
        }
    }

    /**
     * The manual number triggers no lookup. A scan only lets the view rewrite the text through
     * handNumberFill, and submit reads the value as sourceId for source type 0.
     */
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {

            billScanType = if (isScanKeyCode()) {
                "gun"
            } else if (content.contains("\n") or content.contains("\r")) {
                "camera"
            } else if (findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).isGunInput()) {
                "gun"
            } else {
                "man"
            }



            if (content.isEmpty()) {
                return

            }
            val isScan = content.contains("\r") or content.contains("\n") or isScanKeyCode()

            if (isScan) {
                handNumberFill()
            }
        }
    }


    /**
     * True only for a scanned barcode, with the auto submit box checked and source type 20.
     * Example: the same scan on type 10 returns false. The flag is cleared either way, so one scan
     * can trigger at most one auto submit.
     */
    private fun autoSubmit(): Boolean {
        val result = scanAction && findViewById<SelectableItemView>(R.id.sout_auto_submit)?.checked() == true
                && typeSalesDeliveryNote()
        unMarkScan()
        return result
    }

    /**
     * 销售订单号
     */
    fun salesOrderNumberFill(saleRecordBean: SaleRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).removeTextWatcherListener(salesOrderNumberWatcher)
        saleRecordBean?.run {
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).setEditTextContent(this.billNo)
        }
        findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).fillerContent()
        val salesOrderNumberEditText = findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).getEditText()
        if (salesOrderNumberEditText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售订单号")
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).addTextWatcherListener(salesOrderNumberWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).requestEditFocus()
            return
        }
        viewModel.queryEditState(salesOrderNumberEditText)
        findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).addTextWatcherListener(salesOrderNumberWatcher)
    }


    /**
     * 手工单号
     */
    fun handNumberFill(){
        findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.removeTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.fillerContent()
        findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
    }

    /**
     * 发货单号
     */
    fun shipmentBillFill(saleRecordBean: SaleRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).removeTextWatcherListener(shipmentBillTextWatcher)
        saleRecordBean?.run {
            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).setEditTextContent(this.billNo)
        }
        findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).fillerContent()
        val shipmentBillEditText = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).getEditText()
        if (shipmentBillEditText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入发货单号")
            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).addTextWatcherListener(shipmentBillTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).requestEditFocus()
            return
        }
        viewModel.queryRecord(shipmentBillEditText)
        findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).addTextWatcherListener(shipmentBillTextWatcher)
    }

    /**
     * 客户
     */
    fun customFill(saleRecordBean: SaleRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.removeTextWatcherListener(customTextWatcher)
        saleRecordBean?.run {
            findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.setEditTextContent("${this.customerCode},${this.customerName}")
            customerId = this.id
        }
        findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.fillerContent()

        val customerEditText = findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.getEditText()
        if (customerEditText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入客户")
            findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.addTextWatcherListener(customTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.requestEditFocus()
            return
        }
        findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.addTextWatcherListener(customTextWatcher)
    }

    /**
     * Only the text before the first comma is looked up. Example: "A-01,Shelf 3" sends "A-01" to
     * scanGetAccount, and text with no comma is sent whole. The result arrives in
     * scanGetAccountState.
     */
    fun locationFill(saleRecordBean: SaleRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).removeTextWatcherListener(locationTextWatcher)
        saleRecordBean?.run {
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).setEditTextContent(getString(R.string.lib_ll_place, this.storageLocationCode, this.storageLocationName))
        }
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).fillerContent()
        val locationEditText = findViewById<SaleOutDetailView>(R.id.sout_location_sd).getEditText()
        if (locationEditText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).requestEditFocus()
            return
        }
        val fillerContent = if (locationEditText.contains(",")) {
            locationEditText.split(",")[0]
        } else {
            locationEditText.toString()
        }
        viewModel.scanGetAccount(fillerContent)
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
    }

    /**
     * Puts a picked bean into the field as "code,name" in noBarcode mode or as the raw barcode
     * otherwise, and sets the FIFO row state from the field. Types 20 and 10 need their bill text
     * first, or the barcode is cleared. Then the material is requested with both flags at 0. In
     * noBarcode mode requestMaterial gets materialId instead of the text, so callers must set
     * materialId first.
     */
    fun barcodeFill(saleRecordBean: SaleRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        saleRecordBean?.run {
            if (BusinessUtils.noBarcode()) {
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent("${this.materialCode},${this.materialName}")
            } else {
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent(this.barcode)
            }
        }
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).fillerContent()
        // The FIFO row follows whether the barcode field has content, before any of the checks
        // below.
        if (findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.getContent()?.isNullOrEmpty() == true) {
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(false)
        } else {
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(true)

        }

        val barcodeEditText = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getEditText()


        if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode() == 20) {
            val shipmentBillNumber = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).getEditText()
            if (shipmentBillNumber.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入发货单号")
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).requestEditFocus()
                return
            }
        }


        if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode() == 10) {
            val salesOrderNumberEditText = findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).getEditText()
            if (salesOrderNumberEditText.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入销售订单号")
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).requestEditFocus()
                return
            }
        }



        if (barcodeEditText.isNullOrEmpty()) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastStringV2())
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).requestEditFocus()
            return
        }
        // Stored so that onError can restore and resend this exact barcode.
        mBarcode = barcodeEditText
        forceOut = 0
        ignoreMto = 0
        if (BusinessUtils.noBarcode()) {
            viewModel.requestMaterial(null, id, currentStorageLocationCode, currentStorageLocationId, forceOut, null, null, ignoreMto, currentSourceType(), materialId)
        } else {
            viewModel.requestMaterial(barcodeEditText, id, currentStorageLocationCode, currentStorageLocationId, forceOut, null, null, ignoreMto, currentSourceType(), null)
        }
        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * Same rule as autoSubmit without the scan flag. It sends the focus straight to the barcode
     * once a delivery note resolves.
     */
    private fun switchBarcodeFocus(): Boolean {
        return findViewById<SelectableItemView>(R.id.sout_auto_submit)?.checked() == true && typeSalesDeliveryNote()
    }


    private fun markScan() {
        scanAction = true
    }

    private fun unMarkScan() {
        scanAction = false
    }

    /**
     * The checks run in a set order: material, then a resolved id, then the shipment text. Only
     * the first failure is shown.
     */
    private fun toSelectLineNumber() {
        val shipmentNo = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).editText
        if (materialId.isNullOrEmpty()) showToast("请先输入${BusinessUtils.getBarCodeLabelUnMustStringV2()}")
        else if (id.isNullOrEmpty()) showToast("请输入正确的发货单号")
        else if (shipmentNo.isNullOrEmpty()) showToast("请输入发货单号")
        else SoutSelectLineNumberActivity.start(this, id!!, materialId!!, shipmentNo)
    }

    /**
     * The two wrappers both call submit. They differ only in the eventKey on their BusEvent
     * annotation.
     */
    private fun autoOutStock() {
        if (isFifoModule) {
            submitFifo()
        } else {
            submitNormal()
        }
    }

    @BusEvent(eventKey = "saleDeliveryFirstInOutApi")
    private fun submitFifo() {
        submit()
    }

    @BusEvent(eventKey = "saleDeliveryApi")
    private fun submitNormal() {
        submit()
    }

    /**
     * With clearAll false, called after a successful submit, the bill, order, manual number, customer and
     * remark are kept and id is not cleared. The next line can then be scanned against the same
     * bill. Watchers are detached while these values are restored so no lookup runs and nulls id.
     * The location is cleared in both modes.
     */
    fun empty(clearAll: Boolean = false) {
        unMarkScan()
        findViewById<ConstraintLayout>(R.id.cl_linenumber).visibility = View.GONE
        this.mBarcode = null
        stockId = null
        highBatchNoStockId = null
        saleDeliverGoodsDetaiId = null
        locationScanContent = false
        findViewById<PricingUnitInputViewV2>(R.id.double_unit).setMaterialId(null)
        findViewById<PricingUnitInputViewV2>(R.id.double_unit).clearDoubleUnitContent()
        warehouseId = null
        currentStorageLocationCode = null
        currentStorageLocationId = null
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).removeTextWatcherListener(locationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).setEditTextContent("")
        findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)
        // With clearAll, focus goes to the first input of the current type, and the shipment bill
        // for an unknown code.
        if (clearAll) {
            id = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            when (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.getSourceTypeCode()) {
                10 -> findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).requestEditFocus()
                20 -> findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).requestEditFocus()
                0 -> findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).requestEditFocus()
                else -> findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).requestEditFocus()
            }
        } else {
            // The values are read before clearViewContentIml, because it wipes every input inside
            // the sout_ll container.
            val billNumber = findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).getEditText() ?: ""

            val remark = findViewById<SaleOutDetailView>(R.id.sout_remark_sd).getContent() ?: ""


            val salesOrderNumber = findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).getEditText() ?: ""

            val handNumber = findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).getEditText() ?: ""

            val user = findViewById<SaleOutDetailView>(R.id.sout_user_sd).getEditText() ?: ""

            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).removeTextWatcherListener(shipmentBillTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).removeTextWatcherListener(salesOrderNumberWatcher)
            findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).removeTextWatcherListener(handNumberWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_user_sd).removeTextWatcherListener(customTextWatcher)

            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).setEditTextContent(billNumber)
            findViewById<SaleOutDetailView>(R.id.sout_remark_sd).setEditTextContent(remark)
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).setEditTextContent(salesOrderNumber)
            findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).setEditTextContent(handNumber)
            findViewById<SaleOutDetailView>(R.id.sout_user_sd).setEditTextContent(user)

            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).addTextWatcherListener(shipmentBillTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).addTextWatcherListener(salesOrderNumberWatcher)
            findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).addTextWatcherListener(handNumberWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_user_sd).addTextWatcherListener(customTextWatcher)
            // Focus goes to the barcode, ready for the next scan on the same bill.
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).requestEditFocus()
        }
    }


    /**
     * Switching to a different code, or having no selector view, runs empty(true) first, so no
     * state from the previous type survives. The code is saved under "sourceTypeCode_SaleShip". In
     * FIFO mode, type 0 uses the second FIFO row. The branches set which inputs show: 0 has
     * customer and manual number, 10 the order and available quantity, 20 the delivery bill with
     * shipped and issued quantities. Any other code changes no visibility.
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, hideSelector: Boolean) {
        if (findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv) == null ||
                findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode() != stb.code) {
            empty(true)
        }
        if (hideSelector) {
            findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.visibility = View.GONE
        }
        findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.setSourceTypeBean(stb)
        findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.setEditTextContent(stb.name)
        AppShareUtil.getInstance().putInt("sourceTypeCode_SaleShip", stb.code)
        if (isFifoModule) {
            if (typeNoSource()) {
                //fifo
                findViewById<LinearLayout>(R.id.sout_ll_fifo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.sout_ll_fifo).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).visibility = View.GONE
            }
        }


        when (stb.code) {
            0 -> {
                findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sout_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_shipment_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_issued_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv)?.visibility = View.GONE
                // Type 0 has no source bill. id is set to "" instead of null, and it is passed on
                // as the bill id in later requests.
                id = ""
                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd).getContentEdittext())
            }
            10 -> {
                findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_shipment_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_issued_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv)?.visibility = View.VISIBLE

                showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).getContentEdittext())
            }
            20 -> {
                findViewById<SaleOutDetailView>(R.id.sout_user_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sout_shipment_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sout_issued_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv)?.visibility = View.GONE

                showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).getContentEdittext())
            }
        }
    }
    /**
     * Opens customer creation with whatever is in the customer field.
     */
    override fun handleAddBtnClick() {
        super.handleAddBtnClick()
        CustomerAddActivity.start(this, findViewById<SaleOutDetailView>(R.id.sout_user_sd).getContent())
    }

    /**
     * The popup type numbers are the ones the watchers passed to showPopWindow: 5 delivery bill, 3
     * location, 2 barcode, 7 sales order, 4 material. Any other type is ignored.
     */
    override fun handleSelectItemMethod(saleRecordBean: SaleRecordBean?) {
        val saleType = saleQueryPopWindow?.getSaleType()
        when (saleType) {
            5 -> {
                shipmentBillFill(saleRecordBean)
            }
            3 -> {
                locationFill(saleRecordBean)
            }
            2 -> {
                barcodeFill(saleRecordBean)
            }
            7 -> {
                salesOrderNumberFill(saleRecordBean)
            }
            4 -> {
                // The material ids are stored before barcodeFill, because in noBarcode mode
                // barcodeFill sends materialId rather than the text.
                this.materialId = saleRecordBean?.id
                this.materialName = saleRecordBean?.materialName
                this.materialCode = saleRecordBean?.materialCode
                barcodeFill(saleRecordBean)
            }
        }
    }

    override fun handleBtnPopSelectItemMethod(saleRecordBean: SaleRecordBean?) {
        customFill(saleRecordBean)
    }



    /**
     * Requests the material with the stock row's own barcode and location rather than the current
     * field values, keeps the current line detail id and resets both retry flags.
     */
    private fun stockSelected(stockAccountRecordBean: StockAccountRecordBean?) {

        highBatchNoStockId = stockAccountRecordBean?.id
        forceOut = 0
        ignoreMto = 0
        viewModel.requestMaterial(stockAccountRecordBean?.barcode, id, stockAccountRecordBean?.storageLocationCode, stockAccountRecordBean?.storageLocationId, forceOut, stockAccountRecordBean?.id, saleDeliverGoodsDetaiId, ignoreMto, currentSourceType(), null)
    }

    /**
     * Binds every view-model result to the screen. Each loadObserver takes a success lambda, an
     * optional failure lambda and a flag.
     */
    override fun inject() {
        // Success stores the delivery note id and sends the focus to the barcode in auto submit
        // mode, or to the location otherwise, then enables FIFO. Failure nulls id, clears the bill
        // and refocuses it.
        viewModel.saleRecordState.observe(this, this.loadObserver({ saleRecordBean ->
            this.reset()
            id = saleRecordBean?.id

            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).clearEditFocus()
            if (switchBarcodeFocus()) {


                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.requestEditFocus()
            } else {
                findViewById<SaleOutDetailView>(R.id.sout_location_sd)?.requestEditFocus()
            }
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(true)
        }, {
            id = null
            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).clear()
            findViewById<SaleOutDetailView>(R.id.sout_shipment_bill_sd).requestEditFocus()
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(false)
        }, false))


        // Same as the delivery note observer, but for sales orders, and focus always goes to the
        // location.
        viewModel.saleEditState.observe(this, this.loadObserver({ saleRecordBean ->
            this.reset()
            id = saleRecordBean?.id

            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).clearEditFocus()
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).requestEditFocus()

            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(true)
        }, {
            id = null
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).clear()
            findViewById<SaleOutDetailView>(R.id.sout_order_number_sd).requestEditFocus()

            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(false)
        }, false))




        // Success stores the scanned location's ids and moves focus to the barcode. Failure clears
        // them and the location text.
        viewModel.scanGetAccountState.observe(this, this.loadObserver({ saleRecordBean ->
            this.reset()
            warehouseId = saleRecordBean?.warehouseId
            currentStorageLocationId = saleRecordBean?.id
            currentStorageLocationCode = saleRecordBean?.storageLocationCode
            currentStorageLocationName = saleRecordBean?.storageLocationName
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).clearEditFocus()
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.requestEditFocus()
        }, {
            warehouseId = null
            currentStorageLocationCode = null
            currentStorageLocationName = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailView>(R.id.sout_location_sd).clear()
        }, false))
        // A material result has three outcomes. For delivery notes with detail state 2 it shows
        // the line-number row and waits for a line pick. With stockAccountState empty or "1" it
        // fills the form and may auto submit. Otherwise it looks up stock rows and lets
        // stockAccountState choose.
        viewModel.materialReqState.observe(this, this.loadObserver({ it ->

            // 是否为无来源
            if (typeNoSource()) {
                fifoViewShow(true)
            }
            this.reset()
            barcode = it?.barcode
            saleDeliverGoodsDetaiId = it?.saleDeliverGoodsDetaiId
            // Only the material and barcode text are set here. Quantities and location stay empty
            // until a line is picked on the "line_number" bus.
            if (typeSalesDeliveryNote() && it != null && it.saleDeliverGoodsDetailState == 2) {
                this.materialId = it.materialId
                this.materialName = it.materialName
                this.materialCode = it.materialCode
                findViewById<PricingUnitInputViewV2>(R.id.double_unit).setMaterialId(materialId)
                findViewById<ConstraintLayout>(R.id.cl_linenumber).visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                if (BusinessUtils.noBarcode()) {
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent("${it.materialCode},${it.materialName}")
                } else {
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent(it.barcode)
                }
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
            } else {
                if (it?.stockAccountState.isNullOrEmpty() || it?.stockAccountState == "1") {
                    this.materialId = it?.materialId
                    this.materialName = it?.materialName
                    this.materialCode = it?.materialCode
                    findViewById<PricingUnitInputViewV2>(R.id.double_unit).setMaterialId(materialId)

                    //多单位
                    findViewById<PricingUnitInputViewV2>(R.id.double_unit).setDoubleUnitParam(if (it?.materialAssistantUnitList.isNullOrEmpty()) null else it?.materialAssistantUnitList!![0])
                    findViewById<PricingUnitInputViewV2>(R.id.double_unit).updateMaterialUnitId(it?.unitId)
                    fillData(it)
                    //开销售多单位
                    if (PricingUnitUtil.isOpenSaleAssistantUnit()) {
                        // Missing values default to -1 for chargeConversionMode and 0 for
                        // hasChargeAssistant.
                        findViewById<PricingUnitInputViewV2>(R.id.double_unit).setPricingUnitData(it?.unitNameCharge,
                                it?.chargeQty,
                                it?.chargeConversionMode ?: -1, it?.unitIdCharge,
                                it?.conversionRateCharge,
                                it?.unitCodeCharge, it?.hasChargeAssistant ?: 0)
                    } else {
                        findViewById<PricingUnitInputViewV2>(R.id.double_unit).pricingUnitNotOpenPricingQty(it?.unitIdCharge,
                                it?.conversionRateCharge)
                    }


                    // The result's location replaces any typed or scanned location, so the submit
                    // uses the stock row's location.
                    currentStorageLocationId = it?.storageLocationId
                    currentStorageLocationCode = it?.storageLocationCode
                    currentStorageLocationName = it?.storageLocationName
                    warehouseId = it?.warehouseId
                    stockId = it?.id

                    // Each field is written with its watcher detached, because the typed branches
                    // would null the ids just stored.
                    findViewById<SaleOutDetailView>(R.id.sout_location_sd).removeTextWatcherListener(locationTextWatcher)
                    findViewById<SaleOutDetailView>(R.id.sout_location_sd).setEditTextContent(getString(R.string.lib_ll_place, it?.storageLocationCode, it?.storageLocationName))
                    findViewById<SaleOutDetailView>(R.id.sout_location_sd).addTextWatcherListener(locationTextWatcher)

                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    if (BusinessUtils.noBarcode()) {
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent("${it?.materialCode},${it?.materialName}")
                    } else {
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent(it?.barcode)
                    }

                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                    this.mBarcode = it?.barcode
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clearEditFocus()
                    findViewById<PricingUnitInputViewV2>(R.id.double_unit).qtyRequestFocus()
                    // Runs last, after every field is filled, so createAddBean sees the complete
                    // form.
                    if (autoSubmit()) {
                        autoOutStock()
                    }
                } else {
                    // Keeps the field text as the barcode filter for the stock selection page.
                    barcode = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.getEditText()
                    if (BusinessUtils.noBarcode()) {
                        viewModel.queryStockAccountRecords(materialId, "", currentStorageLocationId, currentSourceType())
                    } else {
                        // Only for non-empty bill ids. The return leaves this lambda only, and no
                        // stock query runs.
                        if (id.isNullOrEmpty()) {
                            if (typeSalesOrder()) {
                                showToast("请输入正确的销售订单号")
                            } else if (typeSalesDeliveryNote()) {
                                showToast("请输入正确的发货单号")
                            }
                            return@loadObserver
                        }
                        val code = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getEditText()
                        val stockBarcode = if (code.isNullOrEmpty()) null else code
                        viewModel.queryStockByShop(id!!, stockBarcode, currentStorageLocationId, currentSourceType())
                    }
                }
            }
        }, {
            // A failed material request in source type 0 disables both FIFO rows.
            if (typeNoSource()) {
                //fifo
                fifoViewShow(false)
            }
        }, true))


        // No rows shows a toast. One row is taken at once unless its barcode is empty. Two or more
        // open the selection page. A null list does nothing.
        viewModel.stockAccountState.observe(this, this.loadObserver({
            it?.run {
                if (isEmpty()) {
                    showToast("无库存帐数据")
                } else if (size == 1) {
                    if (it[0].barcode.isNullOrEmpty()) {
                        showToast("当前库存帐${BusinessUtils.getBarCodeLabelUnMustStringV2()}为空")
                    } else {
                        stockSelected(it[0])
                    }
                } else {
                    toSelectStockPage()
                }
            }
        }, true))

        viewModel.barcodeState.observe(this, this.loadObserver({
            this.setPopWindowData(it)
        }, false))


        viewModel.fuzzyStorageLocationState.observe(this, this.loadObserver({
            this.setPopWindowData(it)
        }, false))

        viewModel.fuzzyStockAccountBarcodeState.observe(this, this.loadObserver({
            this.setPopWindowData(it)
        }, false))
        // Picks the trace matching the FIFO mode. Both then call afterSubmitSuccess.
        viewModel.saleOutState.observe(this, this.loadObserver({
            if (isFifoModule) {
                afterSubmitSuccessByFifo()
            } else {
                afterSubmitSuccessByNormal()

            }
        }, true))

        // The FIFO result is passed to the FIFO screen as JSON, along with the current source type
        // code.
        viewModel.fifoState.observe(this, this.loadObserver({
            val fifoBeanJson = JsonUtil.toJson(it);
            FifoActivityV2.launch(this, fifoBeanJson, findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode())
        }, true))


        viewModel.customerRecordsState.observe(this, this.loadObserver({
            this.setBtnPopWindowData(it)
        }, false))

        viewModel.customerInfoState.observe(this, this.loadObserver({
            this.setPopWindowData(it)
        }, false))


        viewModel.fuzzyMaterialState.observe(this, this.loadObserver({
            this.setPopWindowData(it)
        }, false))
        // The first match is treated as the scanned material. No match clears the barcode,
        // refocuses and shows a toast, with the watcher detached so clearing starts no fuzzy
        // lookup.
        viewModel.materialQueryState.observe(this, this.loadObserver({
            if (it != null && it.isNotEmpty()) {
                materialId = it[0].id
                materialName = it[0].materialName
                materialCode = it[0].materialCode
                barcodeFill(it[0])
            } else {
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.clear()
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.requestEditFocus()
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                ToastUtils.show(this, "无库存账数据")
            }
        }, {
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.requestEditFocus()
            findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        }, true))
        pricingUnitViewModel.queryPricingUnitState.observe(this, this.loadObserver({
            findViewById<PricingUnitInputViewV2>(R.id.double_unit).setPopWindowData(it)
        }, false))
    }

    /**
     * Codes 305038, 305039, 401013 and 401033 hide the loading view and show dialogs without
     * clearing the form. Every other code clears the barcode and mBarcode and passes to the base
     * handler.
     */
    override fun onError(code: String?, msg: String?) {
        when (code) {
            "305039", "305038" -> {
                unMarkScan()
                dismissLoading()
                // For 305039, forceOut stays 1 even if the user cancels, until barcodeFill,
                // stockSelected or a line-number pick sets it back to 0.
                if (code == "305039") {
                    //需要check fifo 可以继续出库
                    forceOut = 1
                    showFifoWeakControlDialog(this, msg ?: "", {
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).setEditTextContent(mBarcode)
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                        // The retry passes highBatchNoStockId so a stock row picked on the
                        // selection page is kept.
                        viewModel.requestMaterial(mBarcode, id, currentStorageLocationCode, currentStorageLocationId, forceOut, highBatchNoStockId, saleDeliverGoodsDetaiId, ignoreMto, currentSourceType(), null)
                    }, {
                        findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                    })
                } else {
                    //需要check fifo 阻止出库
                    forceOut = 0
                    // For 305038, only a message is shown, and the barcode must be entered again.
                    showFifoForceControlDialog(this, msg ?: "")
                    mBarcode = null
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                }
            }

            "401013", "401033" -> {
                //需要check 指定批次可用数量
                unMarkScan()
                dismissLoading()
                // The retry keeps the current forceOut. Example: after a confirmed 305039 retry
                // (forceOut=1) hits 401013, confirming sends forceOut=1 and ignoreMto=1.
                showFifoWeakControlDialog(this, msg ?: "", {
                    ignoreMto = 1
                    viewModel.requestMaterial(mBarcode, id, currentStorageLocationCode, currentStorageLocationId, forceOut, highBatchNoStockId, saleDeliverGoodsDetaiId, ignoreMto, currentSourceType(), null)
                }, {
                    ignoreMto = 0
                    mBarcode = null
                    findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                })
            }


            else -> {
                mBarcode = null
                findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).clear()
                super.onError(code, msg)
            }
        }
    }

    /**
     * History opens only after the "SaleShip"/"history" permission check passes.
     */
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        if (menuItem != null && menuItem.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkBtnsPermission(activity, "SaleShip", "history") {
                SaleOutRecordListActivityV2.start(this, 1)
            }
            return true
        }
        return super.onMenuItemClick(menuItem)

    }

    /**
     * customerId and the manual number go with the submit only for source type 0, and are null
     * otherwise. The local customerId shadows the field.
     */
    private fun submit() {
        val addBean = createAddBean() ?: return

        val customerId = if (typeNoSource()) customerId else null
        val sourceId = if (typeNoSource()) findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.getContent() else null
        viewModel.submitSaleOut(addBean, warehouseId, stockId, saleDeliverGoodsDetaiId, currentSourceType(), sourceId, findViewById<SaleOutDetailView>(R.id.sout_remark_sd)?.getContent(), customerId)


    }

    /**
     * empty() runs with clearAll false, so the bill, order, customer and remark stay for the next
     * line.
     */
    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "销售出库成功")
        if (locationScanContent) {
            TraceAgent.getInstance().onEvent("SaleStock", "click", "ScanSubmit", "");
        }
        empty()
    }


    /**
     * With no selector view the code counts as 0, the same as no source.
     */
    private fun currentSourceType(): Int =
            findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.getSourceTypeCode() ?: 0

    /**
     * Checks run in order, and the first failure shows a toast and returns null: customer (type
     * 0), bill id (types 10 and 20), location or warehouse, barcode text, quantity. In noBarcode
     * mode the field text must still be non-empty, but the builder gets a null barcode.
     */
    private fun createAddBean(): SaleEditBean? {


        if (typeNoSource()) {
            if (customerId.isNullOrEmpty()) {
                ToastUtils.show(this, "客户不能为空")
                return null
            }
        }
        val editBarcode = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getEditText()
        val qty = findViewById<PricingUnitInputViewV2>(R.id.double_unit)?.getQty()

        if (typeSalesOrder()) {
            //销售订单
            if (id.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入正确的销售订单号")
                return null
            }
        }
        if (typeSalesDeliveryNote()) {
            //发货通知单
            if (id.isNullOrEmpty()) {
                ToastUtils.show(this, "请输入正确的发货单号")
                return null
            }
        }
        if (currentStorageLocationId.isNullOrEmpty() && warehouseId.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的库位")
            return null
        }

        if (editBarcode.isNullOrEmpty()) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastStringV2())
            return null
        }
        if (qty.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入出库数量")
            return null
        }
        val saleEditBeanBuilder = if (BusinessUtils.noBarcode())
            SaleEditBean.Builder(null, qty, id, currentStorageLocationId) else SaleEditBean.Builder(editBarcode, qty, id, currentStorageLocationId)
        //多单位
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            //开多单位
            val wareQty = findViewById<PricingUnitInputViewV2>(R.id.double_unit).getWarehouseQty()

            if (wareQty.isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return null
            }
            if (!findViewById<PricingUnitInputViewV2>(R.id.double_unit).isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }
            val rate = findViewById<PricingUnitInputViewV2>(R.id.double_unit).getRate()
            if (rate.isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            saleEditBeanBuilder.assistantUnitId(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getDoubleId())
            saleEditBeanBuilder.stockUnitConversionRate(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getRate())
            saleEditBeanBuilder.stockUnitQty(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getWarehouseQty())
        }
        //销售计价单位
        if (PricingUnitUtil.isOpenSaleAssistantUnit()) {
            saleEditBeanBuilder.chargeQty(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getPricingQty())
            saleEditBeanBuilder.conversionRateCharge(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getPricingUnitRate())
            saleEditBeanBuilder.unitIdCharge(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getPricingUnitId())
        } else {

            saleEditBeanBuilder.chargeQty(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getPricingBean()?.chargeQty)
            saleEditBeanBuilder.conversionRateCharge(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getPricingBean()?.conversionRateCharge)
            saleEditBeanBuilder.unitIdCharge(findViewById<PricingUnitInputViewV2>(R.id.double_unit).getPricingBean()?.unitIdCharge)

        }

        return saleEditBeanBuilder.build()
    }



    /**
     * These three compare the selector's code with 10, 20 and 0. All are false when the view is
     * missing.
     */
    private fun typeSalesOrder() = findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.getSourceTypeCode() == 10


    private fun typeSalesDeliveryNote() = findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.getSourceTypeCode() == 20

    private fun typeNoSource() = findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv)?.getSourceTypeCode() == 0


    /**
     * The barcode and material filters follow the business setting. Example: setting 1 sends
     * barcode "" and the material id, setting 3 sends both, and any other setting sends a null
     * material id but still the code and name. Setting 1 also writes "" into the barcode field, so
     * a later line-number request sends "".
     */
    private fun toSelectStockPage() {
        unMarkScan()
        // 按条码使用方式决定物料筛选条件，类型1时同时清空条码筛选
        val materialFilterId = when (AppConfig.AppConfigHolder.getBusinessSetting().getBarcardUseType()) {
            3 -> {
                materialId
            }
            1 -> {
                barcode = ""
                materialId
            }
            else -> {
                null
            }
        }
        NewSelectStockActivityV2.start(this,
            StockFilterDataBean(barcode, "", ""),
            StockFilterDataBean(currentStorageLocationId, currentStorageLocationCode, currentStorageLocationName),
            StockFilterDataBean(materialFilterId, materialCode, materialName), stockId, id, findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode())
    }

    /**
     * Created on first use. LazyThreadSafetyMode.NONE takes no lock, so it must first be touched
     * from one thread.
     */
    private val pricingUnitViewModel: CommonViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(CommonViewModel::class.java) }


    /**
     * Builds the success trace. In noBarcode mode the barcode is "". billId is the manual number
     * for type 0 and the bill id otherwise. Any exception while building is swallowed, so
     * afterSubmitSuccess always runs.
     */
    private fun afterSubmitSuccessByFifo() {
        try {
            val json = JSONObject()
            if (BusinessUtils.noBarcode()) {
                json.put("barcode", "")
                json.put("scanTypeBarcode", barCodeScanType)

            } else {
                json.put("scanTypeBarcode", barCodeScanType)
                json.put("barcode", findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getContent())
            }
            json.put("scanTypeBill", billScanType)
            json.put("materialId", materialId)
            json.put("batchNo", findViewById<SaleOutDetailItemView>(R.id.sout_batch_num_sv).getContent())
            if(findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode() == 0){
                json.put("billId", findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.getContent())
            } else {
                json.put("billId", id)
            }
            json.put("sourceType", findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getContent())
            TraceAgent.getInstance().onEvent("click", "SaleShip-FIFOSuccess", json.toString())


        } catch (e: Exception) {

        }
        afterSubmitSuccess()
    }

    /**
     * Same trace as the FIFO version, sent under a different event name.
     */
    private fun afterSubmitSuccessByNormal() {
        try {
            val json = JSONObject()
            if (BusinessUtils.noBarcode()) {
                json.put("barcode", "")
                json.put("scanTypeBarcode", barCodeScanType)

            } else {
                json.put("scanTypeBarcode", barCodeScanType)
                json.put("barcode", findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getContent())
            }
            json.put("scanTypeBill", billScanType)
            json.put("materialId", materialId)
            json.put("batchNo", findViewById<SaleOutDetailItemView>(R.id.sout_batch_num_sv).getContent())

            if(findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getSourceTypeCode() == 0){
                json.put("billId", findViewById<SaleOutDetailViewTwoLine>(R.id.sout_source_order_number_sd)?.getContent())
            } else {
                json.put("billId", id)
            }
            json.put("sourceType", findViewById<SourceTypeView>(R.id.sout_outbound_source_type_stv).getContent())
            TraceAgent.getInstance().onEvent("click", "SaleShipSuccess", json.toString())


        } catch (e: Exception) {

        }
        afterSubmitSuccess()
    }

    /**
     * Switches both FIFO rows together, whichever one is visible.
     */
    private fun fifoViewShow(isOpen: Boolean) {
        if (isOpen) {
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#2599F8"))
            findViewById<TextView>(R.id.sout_tv_fifo_v2).setTextColor(Color.parseColor("#2599F8"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(true)
            findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).setClickable(true)
        } else {
            findViewById<TextView>(R.id.sout_tv_fifo).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.sout_tv_fifo_v2).setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.sout_ll_fifo).setClickable(false)
            findViewById<LinearLayout>(R.id.sout_ll_fifo_v2).setClickable(false)
        }
    }

    /**
     * The local id shadows the field. For type 0 the query uses the material id in noBarcode mode,
     * or the barcode text with a null id. Other types send the bill id and no barcode.
     */
    private fun fifoSearch() {
        var id = this.id
        var barcode: String? = null

        if (typeNoSource()) {
            if (BusinessUtils.noBarcode()) {
                id = this.materialId
            } else {
                barcode = findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd)?.getContent()
                id = null
            }
        }
        viewModel.queryFifo(id, currentSourceType(), barcode)
    }

    /**
     * A null bean blanks every detail row and the quantity. Available quantity shows sendQty for
     * sales orders and stockOutQty otherwise. The serial row is hidden when the setting is 0, and
     * its three parts default to "".
     */
    private fun fillData(recordBean: SaleRecordBean?) {
        findViewById<PricingUnitInputViewV2>(R.id.double_unit).setQty(recordBean?.stockOutQty?.toString())
        findViewById<SaleOutDetailItemView>(R.id.sout_batch_num_sv).setContentMsg(recordBean?.batchNo)
        findViewById<SaleOutDetailItemView>(R.id.sout_reserved_batch_num_sv).setContentMsg(recordBean?.prepBatchNo)

        if (typeSalesOrder()) {
            findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv).setContentMsg(recordBean?.sendQty)
        } else {
            findViewById<SaleOutDetailItemView>(R.id.sout_available_quantity_sv).setContentMsg(recordBean?.stockOutQty?.toString())
        }

        findViewById<SaleOutDetailItemView>(R.id.sout_reserved_tag_num_sv).setContentMsg(recordBean?.prepNo)
        findViewById<SaleOutDetailItemView>(R.id.sout_bar_code_num_sv).setContentMsg(recordBean?.qty?.toString())
        findViewById<SaleOutDetailItemView>(R.id.sout_product_coding_sv).setContentMsg(recordBean?.materialCode)
        findViewById<SaleOutDetailItemView>(R.id.sout_product_sv).setContentMsg(recordBean?.materialName)

        findViewById<SaleOutDetailItemView>(R.id.sout_shipment_num_sv).setContentMsg(recordBean?.sendQty)
        findViewById<SaleOutDetailItemView>(R.id.sout_issued_num_sv).setContentMsg(recordBean?.deliveryQty)
        findViewById<SaleOutDetailItemView>(R.id.sout_product_standards_sv).setContentMsg(recordBean?.materialSpec ?: "")

        if (AppConfig.AppConfigHolder.getBusinessSetting().getEnableSerialNumberManagement() == 0) {
            findViewById<SerialInputView>(R.id.sout_serial_number_sv).visibility = View.GONE
        } else {
            findViewById<SerialInputView>(R.id.sout_serial_number_sv).visibility = View.VISIBLE
        }
        findViewById<SerialInputView>(R.id.sout_serial_number_sv).setHeadText(recordBean?.serialNoPre
                ?: "").setFirstNumberText(recordBean?.startSerialno
                ?: "").setLastNumberText(recordBean?.endSerialno ?: "")
    }

}
