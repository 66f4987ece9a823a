/*
 * Drives a sales shipment screen where the user enters or scans a delivery bill, a storage
 * location and a barcode, then a quantity, and submits one outbound record. Each input field has a
 * watcher: scanner input goes to the matching *Fill method, which queries the view model, while
 * typed input runs a fuzzy search into a popup whose chosen row comes back through
 * handleSelectItemMethod. Observers registered in inject receive the view model results and store
 * the bill, location, material, stock account and delivery-line ids in activity fields that later
 * requests and createAddBean read. Some error codes from material requests open dialogs that can
 * resend the same request with forceOut or ignoreMto set to 1. After a successful submit, empty()
 * clears the item fields but keeps the bill number for the next item.
 */
package com.hp.salesout.ui.add

import android.graphics.Color
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesout.R
import com.hp.salesout.models.SaleEditBean
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.models.StockAccountRecordBean
import com.hp.salesout.ui.SaleOutBaseActivity
import com.hp.salesout.ui.fifo.FifoActivity
import com.hp.salesout.ui.linenumber.SoutSelectLineNumberActivity
import com.hp.salesout.ui.record.SaleOutRecordListActivity
import com.hp.salesout.ui.stock.NewSelectStockActivity
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.JsonUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.base.ScanKeyCodeUtils
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.fennomex.lib.trace.BusEvent
import com.fennomex.lib.trace.TraceAgent
import toast.ToastUtils
import kotlinx.android.synthetic.main.activity_sale_out.*

/**
 * 销售出库
 */
@Route(path = "/saleout/page")
class SaleOutActivity : SaleOutBaseActivity() {
    //发货单主键
    internal var id: String? = null

    // Id of the delivery line for the current material; set from the material response or the
    // line-number picker, and sent with material requests and with submit.
    private var saleDeliverGoodsDetaiId: String? = null
    // True only when the current location was confirmed by a scan; typing a location, picking a
    // stock account and empty() reset it, and afterSubmitSuccess reads it to log a scan-submit
    // trace event.
    private var locationScanContent = false//是否扫码

    //物料ID
    internal var materialId: String? = null

    //货位库存主键
    private var stockId: String? = null
    // Barcode from the last material response; unlike mBarcode, it is reused when a line number is
    // picked, to request the same material again for that line.
    private var barcode: String? = null

    //是否是先进先出模块
    internal var isFifoModule: Boolean = false

    /**
     * 当前扫码或输入的条码
     */
    private var mBarcode: String? = null
    // 0 or 1 flag sent with material requests; it becomes 1 only when the user confirms the dialog
    // for error 305039, and is reset to 0 on each new barcode, stock account or line choice.
    private var forceOut: Int = 0
    // Follows the same pattern as forceOut, but becomes 1 when the user confirms the dialog for
    // error 401013.
    private var ignoreMto: Int = 0
    // Location values come from the location or material response; checkShipmentAndLocation and
    // createAddBean accept a location id or a warehouse id.
    private var warehouseId: String? = null
    private var currentStorageLocationId: String? = null
    private var currentStorageLocationCode: String? = null
    // Id of the stock account picked through stockSelected; it is passed to later material
    // requests, so dialog retries target the same account.
    private var highBatchNoStockId: String? = null

    /**
     * 发货单号输入框的文本监听
     */
    private val shipmentBillTextWatcher = object : SearchBaseTextWatcher() {
        // Text with a line break, or a scanner key event, counts as a finished scan and goes
        // straight to the bill lookup. Typed text clears the bill id and starts a fuzzy search. An
        // empty field disables the FIFO entry.
        override fun afterTextNoChanged(content: String) {
            val isScan = content.contains("\n")
                .or(content.contains("\r"))
                .or(isScanKeyCode())//如果输入的字符串包含换行符或者包含回车分为 是扫码操作
            if (isScan) {
                ScanKeyCodeUtils.traceScan()
                shipmentBillFill()
                reset()
            } else {
                // Any manual edit drops the previously loaded bill id until a lookup succeeds
                // again, so a stale bill cannot be used.
                id = null
                if (content.isNotEmpty()) {
                    viewModel.queryBarcode(content)
                    // Tag 5 marks the popup as a bill search, so handleSelectItemMethod routes the
                    // chosen row to shipmentBillFill.
                    showPopWindow(content, sout_shipment_bill_sd, 5)
                } else {
                    sout_tv_fifo.setTextColor(Color.parseColor("#999999"))
                    sout_ll_fifo.isClickable = false
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * 货位的文本监听
     */
    private val locationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val isScan = content.contains("\n")
                .or(content.contains("\r"))
                .or(isScanKeyCode())//如果输入的字符串包含换行符或者包含回车分为 是扫码操作
            if (isScan) {
                locationScanContent = true
                ScanKeyCodeUtils.traceScan()
                locationFill()
                reset()
            } else {
                // Typing clears the resolved location, so a partly edited code is never paired
                // with the old ids.
                locationScanContent = false
                warehouseId = null
                currentStorageLocationCode = null
                currentStorageLocationId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStorageLocation(content)
                    // Tag 3 routes a popup selection to locationFill.
                    showPopWindow(content, sout_location_sd, 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * 条码的文本监听
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val isScan = content.contains("\n")
                .or(content.contains("\r"))
                .or(isScanKeyCode())//如果输入的字符串包含换行符或者包含回车分为 是扫码操作
            if (isScan) {
                ScanKeyCodeUtils.traceScan()
                barcodeFill()
                reset()
            } else {
                // Editing the barcode drops every value derived from the last material: stock ids,
                // displayed fields, double-unit data and the line id. The form then reflects only
                // the new entry.
                stockId = null
                fillData(null)
                mBarcode = null
                materialId = null
                double_unit.setMaterialId(materialId)
                double_unit.clearDoubleUnitContent()
                saleDeliverGoodsDetaiId = null
                highBatchNoStockId = null
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStockAccountBarcode(content)
                    // Tag 2 routes a popup selection to barcodeFill.
                    showPopWindow(content, sout_bar_code_sd, 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }


    // The synthetic views are imported from activity_sale_out, so the alternate layout must use
    // the same view ids for them to resolve.
    override fun getLayoutId(): Int {
            return if (NewFunctionConfig.useBottomLayoutNewFun()) R.layout.activity_sale_out_new else R.layout.activity_sale_out
        }

    override fun title(): String = getString(R.string.sout_activity_title)

    override fun getOptionMenu(): Int {
        return R.menu.sout_menu
    }

    // Dispatches a popup selection by the tag the watcher passed to showPopWindow; any other tag
    // is ignored.
    override fun handleSelectItemMethod(bean: SaleRecordBean?) {
        when (saleQueryPopWindow?.saleType) {
            5 -> shipmentBillFill(bean)
            3 -> locationFill(bean)
            2 -> barcodeFill(bean)
        }
    }

    override fun initData2() {
        // The intent's boolean "extra" turns on FIFO mode, which shows the FIFO entry and selects
        // the FIFO submit path.
        isFifoModule = intent.getBooleanExtra("extra", false)
        if (isFifoModule) { //如果是先进先出模块，展示先进先出的两个字
            sout_ll_fifo.visibility = View.VISIBLE
        } else {
            sout_ll_fifo.visibility = View.GONE
        }

        double_unit.checkDoubleUnit()

        showSoftKeyBoard(sout_shipment_bill_sd.contentEdittext)

        //改变条码的头
        sout_bar_code_sd.setHeadContent(BusinessUtils.getBarCodeLabelString())
    }

    override fun initListener() {
        sout_clear_btn.singleClick {
            empty(true)
        }
        // Submit runs only with the SaleShip submit permission. The two submit functions differ
        // only in their BusEvent key.
        sout_submit_btn.permissionSingleClick("SaleShip", "submit") {
            if (isFifoModule) submitFifo()
            else submitNormal()
        }

        sout_shipment_bill_sd.addTextWatcherListener(shipmentBillTextWatcher)

        sout_location_sd.addTextWatcherListener(locationTextWatcher)

        sout_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
        //打开先进先出逻辑
        sout_ll_fifo.setOnClickListener {
            // Copying id into a local lets the null check smart-cast it before queryFifo.
            val billId = id
            if (billId.isNullOrEmpty()) showToast("请输入发货单号")
            else viewModel.queryFifo(billId)
        }
        // The FIFO entry starts disabled; the saleRecordState observer enables it after a bill
        // lookup succeeds.
        sout_ll_fifo.isClickable = false

        //选择库存帐
        sout_tv_choose_stock.setOnClickListener {
            //如果发货单号输入框和当前 id 都为空，提示输入发货单号
            if (sout_shipment_bill_sd.editText.isNullOrEmpty() && id.isNullOrEmpty()) {
                showToast("请输入发货单号")
                return@setOnClickListener
            }
            // Passes the current barcode, location, stock and bill to the picker; the chosen
            // account comes back through the "stock" LiveDataBus channel below.
            NewSelectStockActivity.start(this, mBarcode, currentStorageLocationId, stockId, id)
        }

        LiveDataBus.get()
            .with("stock", StockAccountRecordBean::class.java)
            .observe(this, Observer {
                // A picked account supplies its own location, so the scan flag is cleared before
                // the material request.
                locationScanContent = false
                stockSelected(it)
            })

        LiveDataBus.get()
            .with("line_number", SaleRecordBean::class.java)
            .observe(this, Observer {
                // A null line result clears the barcode and location fields, so the user starts
                // that entry again.
                if(it == null){
                    sout_bar_code_sd.clear()
                    sout_location_sd.clear()
                }else{
                    sout_linenumber.setContentMsg(it.rowNo)
                    forceOut = 0
                    ignoreMto = 0
                    saleDeliverGoodsDetaiId = it.id
                    // Requests the last barcode again for the picked line, with both override
                    // flags reset to 0.
                    viewModel.requestMaterial(barcode, id, currentStorageLocationCode, currentStorageLocationId, saleDeliverGoodsDetaiId = it.id, ignoreMto = 0)

                }
            })

        tv_select_line_number.singleClick {
            // The !! on id and materialId rely on the two checks above; a line can be picked only
            // after both a material and a bill are resolved.
            if (materialId.isNullOrEmpty()) showToast("请先输入${BusinessUtils.getBarCodeLabelUnMustString()}")
            else if (id.isNullOrEmpty()) showToast("请输入正确的发货单号")
            else SoutSelectLineNumberActivity.start(this, id!!, materialId!!, sout_shipment_bill_sd.editText!!)
        }
    }


    // Each of these four functions only forwards to submit or afterSubmitSuccess; they differ only
    // in the BusEvent key attached for the mode in use.
    @BusEvent(eventKey = "saleDeliveryApi")
    private fun submitNormal() {
        submit()
    }

    @BusEvent(eventKey = "saleDeliveryFirstInOutApi")
    private fun submitFifo() {
        submit()
    }

    @BusEvent(eventKey = "SaleShipSuccess")
    private fun afterSubmitSuccessByNormal() {
        afterSubmitSuccess()
    }


    @BusEvent(eventKey = "SaleShip-FIFOSuccess")
    private fun afterSubmitSuccessByFifo() {
        afterSubmitSuccess()
    }

    override fun inject() {
        //获取到发货单数据
        viewModel.saleRecordState.observe(this, loadObserver({ bean ->
            reset()
            // Storing the bill id here enables location lookup, FIFO and submit; the failure
            // branch below clears both the id and the bill field.
            id = bean?.id
            sout_shipment_bill_sd.clearEditFocus()
            sout_location_sd.requestEditFocus()
            sout_tv_fifo.setTextColor(Color.parseColor("#2599F8"))
            sout_ll_fifo.isClickable = true
        }, {
            id = null
            sout_shipment_bill_sd.clear()
            sout_shipment_bill_sd.requestEditFocus()
            sout_tv_fifo.setTextColor(Color.parseColor("#999999"))
            sout_ll_fifo.isClickable = false
        }, false))

        //获取到货位数据
        viewModel.scanGetAccountState.observe(this, loadObserver({ bean ->
            reset()
            // Stores the resolved location and moves focus to the barcode field, ready for the
            // next scan.
            warehouseId = bean?.warehouseId
            currentStorageLocationId = bean?.id
            currentStorageLocationCode = bean?.storageLocationCode
            sout_location_sd.clearEditFocus()
            sout_bar_code_sd.requestEditFocus()
        }, {
            warehouseId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            sout_location_sd.clear()
        }, false))

        //获取到条码
        viewModel.materialReqState.observe(this, loadObserver({ bean ->
            reset()
            barcode = bean?.barcode
            saleDeliverGoodsDetaiId = bean?.saleDeliverGoodsDetaiId
            materialId = bean?.materialId
            double_unit.setMaterialId(materialId)
            //如果按行号查询的时候，不用填充其他数据再校验行号
            if (bean?.saleDeliverGoodsDetailState == 2) {
                // When saleDeliverGoodsDetailState is 2, only the line-number row is shown and the
                // barcode filled in. Picking a line then requests the material again through the
                // line_number channel.
                cl_linenumber.visibility = View.VISIBLE
                //行号时需要填充条码
                sout_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
                sout_bar_code_sd.setEditTextContent(bean.barcode)
                sout_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
            } else {
                //状态为 1 或为空时填充条码数据，否则去请求出库明细
                if (!bean?.stockAccountState.isNullOrEmpty() && bean?.stockAccountState!! != "1") {
                    // If stockAccountState is non-empty and not "1", no fields are filled. The
                    // stock accounts for the bill are queried instead, and the stockAccountState
                    // observer applies one account or opens the picker.
                    if (id.isNullOrEmpty()) {
                        showToast("请输入正确的发货单号")
                        return@loadObserver
                    }
                    // An empty barcode field is sent as null rather than as an empty string.
                    viewModel.queryStockByShop(id!!, sout_bar_code_sd.editText.let { if (it.isNullOrEmpty()) null else it }, currentStorageLocationId)
                    return@loadObserver
                }

                // Only the first assistant unit is used; an empty or missing list passes null to
                // the double-unit view.
                val doubleUnitResponseBean = bean?.materialAssistantUnitList?.let {
                    if (it.isNotEmpty()) {
                        it[0]
                    } else null
                }

                double_unit.setDoubleUnitParam(doubleUnitResponseBean)

                fillData(bean)

                //如果是扫码过来的数据，需要替换货位信息和条码信息
                currentStorageLocationId = bean?.storageLocationId
                // The material response overwrites the location, warehouse and stock ids. Both
                // fields are then rewritten with their watchers detached, so these writes do not
                // start a new search.
                currentStorageLocationCode = bean?.storageLocationCode
                warehouseId = bean?.warehouseId
                stockId = bean?.id
                sout_location_sd.removeTextWatcherListener(locationTextWatcher)
                sout_location_sd.setEditTextContent(getString(R.string.lib_ll_place, bean?.storageLocationCode, bean?.storageLocationName))
                sout_location_sd.addTextWatcherListener(locationTextWatcher)
                sout_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
                sout_bar_code_sd.setEditTextContent(bean?.barcode)
                sout_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
                // mBarcode keeps the confirmed barcode for dialog retries in onError and for the
                // stock picker.
                mBarcode = bean?.barcode

                //清除条码输入框的焦点
                sout_bar_code_sd.clearEditFocus()
                //让焦点跳转到数量的输入框
                double_unit.qtyRequestFocus()
            }
        }, true))

        //获取到库存帐
        viewModel.stockAccountState.observe(this, loadObserver({
            // A null result is ignored. One account with a barcode is applied at once; one without
            // a barcode only shows a toast; several accounts open the picker.
            if (it == null) return@loadObserver
            if (it.isEmpty()) {
                showToast("无库存帐数据")
            } else if (it.size == 1) {
                if (it[0].barcode.isNullOrEmpty()) {
                    showToast("当前库存帐" + BusinessUtils.getBarCodeLabelUnMustString() + "为空")
                } else stockSelected(it[0])
            } else {
                //多个库存帐跳转到另一个页面选择库存帐
                NewSelectStockActivity.start(this, mBarcode, currentStorageLocationId, stockId, id)
            }
        }, true))

        //模糊查询发货单
        viewModel.barcodeState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))

        //根据货位模糊查询货位
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))

        //根据条码模糊查询库存信息
        viewModel.fuzzyStockAccountBarcodeState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))

        //提交销售
        viewModel.saleOutState.observe(this, loadObserver({
            // Branches on the current mode, so the success BusEvent key matches the submit key
            // used.
            if (isFifoModule) afterSubmitSuccessByFifo()
            else afterSubmitSuccessByNormal()
        }, true))

        //获取到先进先出数据
        viewModel.fifoState.observe(this, loadObserver({
            //跳转到先进先出page
            FifoActivity.launch(this, JsonUtil.toJson(it))
        }, true))
    }

    // Handles three error codes from material requests specially. Any other error clears the
    // barcode before the base handling.
    override fun onError(baseError: String?, msg: String?) {
        when (baseError) {
            "305039", "305038" -> {
                dismissLoading()
                // For 305039, the dialog can resend the request with forceOut = 1 and the same
                // ids, while cancel clears the barcode. For 305038, nothing is resent, forceOut
                // goes back to 0 and the barcode is cleared.
                if (baseError == "305039") {
                    forceOut = 1
                    showFifoWeakControlDialog(this, msg!!, forceOut = {
                        sout_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
                        sout_bar_code_sd.setEditTextContent(mBarcode)
                        sout_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
                        viewModel.requestMaterial(mBarcode, id, currentStorageLocationCode, currentStorageLocationId, forceOut, highBatchNoStockId, saleDeliverGoodsDetaiId, ignoreMto)
                    }, cancel = {
                        sout_bar_code_sd.clear()
                    })
                } else {
                    forceOut = 0
                    showFifoForceControlDialog(this, msg!!)
                    mBarcode = null
                    sout_bar_code_sd.clear()
                }
            }
            "401013" -> {
                dismissLoading()
                // For 401013, confirming sets ignoreMto to 1 and resends the request with the
                // current forceOut; cancelling resets ignoreMto and clears the barcode.
                showFifoWeakControlDialog(this, msg!!, forceOut = {
                    ignoreMto = 1
                    viewModel.requestMaterial(mBarcode, id, currentStorageLocationCode, currentStorageLocationId, forceOut, highBatchNoStockId, saleDeliverGoodsDetaiId, ignoreMto)
                }, cancel = {
                    ignoreMto = 0
                    mBarcode = null
                    sout_bar_code_sd.clear()
                })
            }
            else -> {
                mBarcode = null
                sout_bar_code_sd.clear()
                super.onError(baseError, msg)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_history_item) {
            //有查看权限时打开出库记录
            PermissionBtnsUtil.checkPermission(getActivity(), "SaleShip", "history") {
                SaleOutRecordListActivity.start(this, 1)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * 真正填充出库数据的方法
     * @param bean 出库数据
     */
    private fun fillData(bean: SaleRecordBean?) {
        // A null bean clears every displayed field; the barcode watcher uses this to wipe the
        // form.
        double_unit.setQty(bean?.stockOutQty?.toString())
        //批号
        sout_batch_num_sv.setContentMsg(bean?.batchNo)
        //数量
        sout_bar_code_num_sv.setContentMsg(bean?.qty?.toString())
        //产品编号
        sout_product_coding_sv.setContentMsg(bean?.materialCode)
        //产品名称
        sout_product_sv.setContentMsg(bean?.materialName)
        //已出库
        sout_shipment_num_sv.setContentMsg(bean?.sendQty)
        //发货数量
        sout_issued_num_sv.setContentMsg(bean?.deliveryQty)
        //产品规格
        sout_product_standards_sv.setContentMsg(bean?.materialSpec ?: "")
        //串号
        if (AppConfig.getInstance().enableSerialNumberManagement == 0) {
            // The serial-number row is hidden when enableSerialNumberManagement is 0, but its
            // texts are still set.
            sout_serial_number_sv.visibility = View.GONE
        } else {
            sout_serial_number_sv.visibility = View.VISIBLE
        }
        sout_serial_number_sv.setHeadText(bean?.serialNoPre ?: "")
            .setFirstNumberText(bean?.startSerialno ?: "")
            .setLastNumberText(bean?.endSerialno ?: "")
    }

    /**
     * 用户输入货位后，调用的方法
     * @param bean 成功获取到货位后的数据
     */
    fun locationFill(bean: SaleRecordBean? = null) {
        //先去掉货位输入框的输入监听，避免造成死循环
        sout_location_sd.removeTextWatcherListener(locationTextWatcher)
        // A popup selection writes the code and name into the field before it is read back; a scan
        // uses the field as it stands.
        if (bean != null) {
            sout_location_sd.setEditTextContent(getString(R.string.lib_ll_place, bean.storageLocationCode, bean.storageLocationName))
        }
        sout_location_sd.fillerContent()
        val locationContent = sout_location_sd.editText
        if (locationContent.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入库位")
            // Every exit path re-adds the watcher; otherwise the field would stop reacting to
            // input.
            sout_location_sd.addTextWatcherListener(locationTextWatcher)
            sout_location_sd.requestEditFocus()
            return
        }


        //货位存在多个货位条码时返回以','隔开的字符串，只取第一个
        val truthLocationContent = if (locationContent.contains(",")) locationContent.split(",")[0] else locationContent
        // For example, "A1,A2" looks up only "A1"; a value without a comma is sent whole.
        viewModel.scanGetAccount(truthLocationContent)
        //重新添加货位输入框的监听
        sout_location_sd.addTextWatcherListener(locationTextWatcher)
    }

    /**
     * 用户输入条码后调用下面方法
     * @param bean 成功获取到条码后的数据
     */
    fun barcodeFill(bean: SaleRecordBean? = null) {
        // The watcher is detached while the field is rewritten and is re-added on every exit.
        sout_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
        if (bean != null) {
            sout_bar_code_sd.setEditTextContent(bean.barcode)
        }
        sout_bar_code_sd.fillerContent()
        val barCodeContent = sout_bar_code_sd.editText

        val shipmentContent = sout_shipment_bill_sd.editText
        // A barcode is accepted only once the bill field has text; otherwise the barcode field is
        // cleared and the scan has to be repeated.
        if (shipmentContent.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入发货单号")
            sout_bar_code_sd.clear()
            sout_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
            sout_bar_code_sd.requestEditFocus()
            return
        }
        if (barCodeContent.isNullOrEmpty()) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
            sout_bar_code_sd.clear()
            sout_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
            sout_bar_code_sd.requestEditFocus()
            return
        }
        // Starts a fresh material request: the barcode is saved for dialog retries and both
        // override flags are reset.
        mBarcode = barCodeContent
        forceOut = 0
        ignoreMto = 0
        viewModel.requestMaterial(barCodeContent, id, currentStorageLocationCode, currentStorageLocationId, ignoreMto = 0)
        sout_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * 用户输入发货单后调用的方法
     * @param bean 成功获取到发货单后的数据
     */
    fun shipmentBillFill(bean: SaleRecordBean? = null) {
        sout_shipment_bill_sd.removeTextWatcherListener(shipmentBillTextWatcher)
        if (bean != null) {
            sout_shipment_bill_sd.setEditTextContent(bean.billNo)
        }
        sout_shipment_bill_sd.fillerContent()
        val billContent = sout_shipment_bill_sd.editText
        if (billContent.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入发货单号")
            sout_shipment_bill_sd.addTextWatcherListener(shipmentBillTextWatcher)
            sout_shipment_bill_sd.requestEditFocus()

            return
        }
        // The result arrives through saleRecordState, whose observer sets id and moves focus to
        // the location field.
        viewModel.queryRecord(billContent)
        sout_shipment_bill_sd.addTextWatcherListener(shipmentBillTextWatcher)
    }

    /**
     * 获取到单个库存帐后选中的模块
     */
    private fun stockSelected(bean: StockAccountRecordBean?) {
        // The account id is kept so dialog retries resend the same account. The request uses the
        // account's own location, not the entered one.
        highBatchNoStockId = bean?.id
        forceOut = 0
        ignoreMto = 0
        viewModel.requestMaterial(bean?.barcode, id, bean?.storageLocationCode, bean?.storageLocationId, 0, bean?.id, saleDeliverGoodsDetaiId,ignoreMto)
    }

    /**
     * 校验发货单和货位是否已正确输入
     */
    private fun checkShipmentAndLocation(): Boolean {
        // Returns true only when a bill id and bill text exist, plus at least one location value
        // and location text; otherwise it shows a toast for the missing part.
        if (id != null && !sout_shipment_bill_sd.editText.isNullOrEmpty()) {
            if ((currentStorageLocationCode != null || currentStorageLocationId != null || warehouseId != null)
                && !sout_location_sd.editText.isNullOrEmpty()) {
                return true
            }
            ToastUtils.show(this, "请输入正确的库位")
            return false
        }
        ToastUtils.show(this, "请输入正确的发货单号")
        return false
    }

    /**
     * 封装之后提交数据的bean实体类
     */
    private fun createAddBean(): SaleEditBean? {
        val str_bar_code = sout_bar_code_sd.editText
        val qty = double_unit.qty
        // The checks run in this order: bill, location, barcode, quantity. The first failure shows
        // a toast and returns null, which stops submit.
        if (id.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的发货单号")
            return null
        }

        // A location id or a warehouse id alone is enough.
        if (currentStorageLocationId.isNullOrEmpty() && warehouseId.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的库位")
            return null
        }

        if (str_bar_code.isNullOrEmpty()) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
            return null
        }

        if (qty.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入出库数量")
            return null
        }

        val saleEditBean = SaleEditBean.Builder(str_bar_code, qty, id, currentStorageLocationId)
        // With warehouse assistant units on, the warehouse quantity must be present and above
        // zero, and a rate must exist, before the unit fields are added.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            if (double_unit.warehouseQty.isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return null
            }
            if (!double_unit.isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }
            if (double_unit.rate.isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            saleEditBean.assistantUnitId(double_unit.doubleId)
            saleEditBean.stockUnitQty(double_unit.warehouseQty)
            saleEditBean.stockUnitConversionRate(double_unit.rate)
        }
        return saleEditBean.build()
    }

    /**
     * 提交数据的方法
     */
    private fun submit() {
        // A null bean means validation has already shown a toast. Otherwise the warehouse, stock
        // and delivery-line ids are sent alongside the bean.
        val saleEditBean = createAddBean() ?: return
        viewModel.submitSaleOut(saleEditBean, warehouseId, stockId,saleDeliverGoodsDetaiId)
    }

    /**
     * 重置信息的方法
     * @param empty_sale_record 是否清空发货单, true 清空，false 不清空
     */
    internal fun empty(empty_sale_record: Boolean = false) {
        // With the clear-location switch on, the location and its ids are always cleared. The bill
        // is kept unless empty_sale_record is true.
        if (NewFunctionConfig.addClearLocationFun()) {
            cl_linenumber.visibility = View.GONE
            mBarcode = null
            stockId = null
            highBatchNoStockId = null
            saleDeliverGoodsDetaiId = null
            locationScanContent = false
            double_unit.setMaterialId(null)
            double_unit.clearDoubleUnitContent()
            warehouseId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null

            sout_location_sd.removeTextWatcherListener(locationTextWatcher)
            sout_location_sd.setEditTextContent("")
            sout_location_sd.addTextWatcherListener(locationTextWatcher)

            if (empty_sale_record) {
                id = null
                ClearContentUtil.clearViewContentIml(sout_ll)
                sout_shipment_bill_sd.requestEditFocus()
            } else {
                // The bill text is saved and restored around clearing the container, with its
                // watcher detached so restoring it does not start a new lookup.
                val content = sout_shipment_bill_sd.editText ?: ""
                sout_shipment_bill_sd.removeTextWatcherListener(shipmentBillTextWatcher)
                ClearContentUtil.clearViewContentIml(sout_ll)
                sout_shipment_bill_sd.setEditTextContent(content)
                sout_shipment_bill_sd.addTextWatcherListener(shipmentBillTextWatcher)

                //让焦点跳转到条码的输入框
                sout_bar_code_sd.requestEditFocus()
            }
            return
        }

        emptyOld(empty_sale_record)
    }

    // Unlike empty(), this path clears the location ids only together with the bill; otherwise the
    // location field is refilled from currentStorageLocationCode.
    private fun emptyOld(empty_sale_record: Boolean = false) {
        cl_linenumber.visibility = View.GONE
        mBarcode = null
        stockId = null
        highBatchNoStockId = null
        saleDeliverGoodsDetaiId = null
        locationScanContent = false
        double_unit.setMaterialId(null)
        double_unit.clearDoubleUnitContent()
        if (empty_sale_record) {
            id = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            warehouseId = null
            ClearContentUtil.clearViewContentIml(sout_ll)
            sout_shipment_bill_sd.requestEditFocus()
        } else {
            //保留发货单号和货位，清空其余数据
            val content = sout_shipment_bill_sd.editText ?: ""
            sout_shipment_bill_sd.removeTextWatcherListener(shipmentBillTextWatcher)
            sout_location_sd.removeTextWatcherListener(locationTextWatcher)
            ClearContentUtil.clearViewContentIml(sout_ll)
            sout_shipment_bill_sd.setEditTextContent(content)
            // Restores only the location code, not the code-and-name text that locationFill
            // writes.
            sout_location_sd.setEditTextContent(currentStorageLocationCode)
            sout_location_sd.addTextWatcherListener(locationTextWatcher)
            sout_shipment_bill_sd.addTextWatcherListener(shipmentBillTextWatcher)

            //让焦点跳转到条码的输入框
            sout_bar_code_sd.requestEditFocus()
        }
    }

    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "销售出库成功")
        // The trace event is logged only when the location was scanned. empty() then keeps the
        // bill for the next item.
        if(locationScanContent){
            TraceAgent.getInstance().onEvent("SaleStock", "click", "ScanSubmit", "")
        }
        empty()
    }
}
