/*
 * Drives a sales-return entry screen in which the user fills in a sales delivery number, a barcode
 * and a return location, then submits one return line. Each of the three input fields has a text
 * watcher. Plain typing fetches suggestions into a popup. A newline, a carriage return or a scan
 * key makes the watcher resolve the entry through shipmentBillFill, barcodeFill or locationFill.
 * Lookup results come back through viewModel LiveData observers wired in inject, or from the
 * selection screens through LiveDataBus. Either way they land in setData, which copies ids into
 * fields, and then fillData, which writes the form. Every programmatic text change is wrapped in
 * removing and re-adding the field's watcher so that filling the form does not start a new search.
 * Submit builds and validates a SaleEditBean, applies the MTO rule and calls saveSaleEdit; success
 * clears the whole form.
 */
package com.hp.salesreturn.ui.add

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SaleEditBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.models.SerialNumBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.ui.deliverOrder.SaleReturnSelectDeliverOrderActivity
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivity
import com.hp.salesreturn.ui.record.SaleReturnRecordListActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.arch.lib.base.repository.NetStateResponse
import toast.ToastUtils
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.fennomex.lib.trace.BusEvent
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Registered under this route path for ARouter navigation. The activity keeps the ids of the
 * currently chosen delivery line, stock and location in mutable fields, which setData, the
 * observers and empty() overwrite and createAddBean reads at submit time.
 */
@Route(path = "/saleReturn/page")
class SaleReturnActivity : SaleReturnBaseActivity() {

    /**
     * Kept as a field rather than passed inline so that barcodeFill can detach and re-attach this
     * exact observer around each queryPage call.
     */
    private lateinit var mObserver: Observer<NetStateResponse<PagedList<QueryDeliverOrderNumBean>>>
    /**
     * Set from the delivery-number field by shipmentBillFill and barcodeFill, then handed to
     * queryPage and to the delivery-line selection screen.
     */
    private var deliverOrderNum: String? = null // 单号
    /**
     * Location id and code come from four places: a popup pick in locationFill, the first fuzzy
     * match when locationStyle is 1, scanGetAccountState and setData.
     */
    private var currentStorageLocationId: String? = null // 货位id
    private var currentStorageLocationCode: String? = null // 货位code
    private var mBarcode: String? = null // 条码
    private var mMaterialId: String? = null // 物料ID
    private var customerIdNum: String? = null // 客户ID
    /**
     * The detail id is what the SaleEditBean builder receives; setData takes it from a different
     * bean field depending on isFromOut.
     */
    private var deliverDetailId: String? = null // 详情id
    private var deliverHeaderId: String? = null // 单据id
    /**
     * Only the "deliverOrder" bus event sets this; it is passed to saveSaleEdit alongside the
     * bean.
     */
    private var stockId: String? = null // 库存id
    private var warehouseId: String? = null // 仓库id
    private var snInfoId: String? = null // 序列号id
    /**
     * zeroShow mirrors which of the two zero-stock options is highlighted; stockStatus 1 is the
     * "yes" option, 2 is the "no" option, and stockStatus is what gets submitted.
     */
    private var zeroShow = false// 是否显示库存0数量
    private var stockStatus: Int = 1// 库存为0是否可退
    /**
     * Set only by the "outOrder" bus event and passed back into the out-order selection screen.
     */
    private var outStockId: String? = null

    /**
     * Any non-zero value makes createAddBean reject a fractional return quantity.
     */
    private var enableSerialNo: Int = 0 // 是否启用序列号
    /**
     * True only from an "outOrder" event until the end of fillData, which resets it; it decides
     * whether setData and fillData read the saleDeliverGoods* fields or the plain ones.
     */
    private var isFromOut: Boolean = false// 是否来自出库的详情
    /**
     * 0 means fuzzy location results go to the popup; 1 means the first result is taken silently
     * as the current location.
     */
    private var locationStyle: Int? = 0
    private var enbleMto: Int = -1

    /**
     * Both layouts must contain every view id this class looks up, because the lookups do not
     * depend on which layout was chosen.
     */
    override fun getLayoutId(): Int {
        return if (NewFunctionConfig.useBottomLayoutNewFun()) {
            R.layout.activity_sale_return_new
        } else {
            R.layout.activity_sale_return
        }
    }

    override fun getOptionMenu(): Int = R.menu.sreturn_menu

    /**
     * Focus starts on the delivery-number field because the barcode watcher and barcodeFill refuse
     * to work until that field has content.
     */
    override fun initData2() {
        findViewById<DoubleUnitInputView>(R.id.double_unit).setQtyTitle("*本次退货数量")
        findViewById<DoubleUnitInputView>(R.id.double_unit).checkDoubleUnit()
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).getContentEdittext().showSoftKeyBoard()
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).setHeadContent(BusinessUtils.getBarCodeLabelString())
    }

    /**
     * The click is reported as handled whether or not the "PdaSaleReturn"/"history" permission
     * check lets the record list open.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.menu_history_item) {
            PermissionBtnsUtil.checkBtnsPermission(activity, "PdaSaleReturn", "history") {
                SaleReturnRecordListActivity.start(this)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * The popup type numbers match those the watchers pass to showPopWindow: 5 for delivery
     * number, 3 for location, 2 for barcode; any other type is ignored.
     */
    override fun handleSelectItemMethod(bean: SaleReturnRecordBean?) {
        when (saleQueryPopWindow?.saleType) {
            5 -> {
                shipmentBillFill(bean)
            }
            3 -> {
                locationFill(bean)
            }
            2 -> {
                barcodeFill(bean)
            }
            else -> {
            }
        }
    }

    override fun inject() {
        // Branches on how many delivery lines matched. Zero clears the barcode with its watcher
        // detached, so the clear does not fire a search, then refocuses it. One fills the form and
        // moves focus to the return location. More than one opens the selection screen, whose pick
        // returns through the "deliverOrder" bus.
        mObserver = loadObserver({
            when {
                it!!.size == 0 -> {
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                    showToast("无匹配数据")
                }
                it.size == 1 -> {
                    setData(it[0])
                    fillData(it[0])
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clearFocus()
                    findViewById<SaleOutDetailView>(R.id.return_location).requestEditFocus()
                }
                it.size > 1 -> {
                    SaleReturnSelectDeliverOrderActivity.start(this,
                        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).getEditText(), stockId, deliverOrderNum)
                }
            }
        }, { netState ->
            dismissLoading()
            // On a failed query the loading indicator is dismissed and the server message is shown
            // instead.
            ToastUtils.show(this@SaleReturnActivity, netState?.msg)
        }, true)

        // Delivery-number suggestions arrive as plain strings; handleData with type 0 wraps each
        // one into a bean's billNo so the popup can list them.
        viewModel.stringListState.observe(this, loadObserver({
            val beans = handleData(0, it)
            setPopWindowData(beans)
        }, false))

        // With locationStyle 0 (typing) matches feed the popup. With 1 (confirmed entry) the first
        // match becomes the location. No match clears the ids so an earlier location id is not
        // submitted.
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({
            if (locationStyle == 0) {
                setPopWindowData(it)
            } else if (it?.isNotEmpty() == true) {
                currentStorageLocationId = it[0]?.id
                currentStorageLocationCode = it[0]?.storageLocationCode
                warehouseId = it[0]?.warehouseId
            } else {
                currentStorageLocationId = null
                currentStorageLocationCode = null
                warehouseId = null
            }
        }, false))

        viewModel.fuzzyStockAccountBarcodeState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))

        // A successful save runs afterSubmitSuccess, which fully empties the form.
        viewModel.saveState.observe(this, loadObserver({
            afterSubmitSuccess()
        }, true))
        viewModel.queryPageState.observe(this, mObserver)
        // On success the location ids are taken from the result after reset(); focus is cleared
        // and requested again on the location field. On failure the ids and that field are
        // cleared.
        viewModel.scanGetAccountState.observe(this, loadObserver({ result ->
            reset()
            warehouseId = result?.warehouseId
            currentStorageLocationId = result?.id
            currentStorageLocationCode = result?.storageLocationCode
            findViewById<SaleOutDetailView>(R.id.return_location).clearEditFocus()
            findViewById<SaleOutDetailView>(R.id.return_location).requestEditFocus()
        }, {
            warehouseId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailView>(R.id.return_location).clear()
        }, false))
        // Fed by fetchSaleRecords from shipmentBillFill; the first record's id is stored as both
        // the header and the detail id.
        viewModel.saleRecordState.observe(this, loadObserver({
            if (it?.isNotEmpty() == true) {
                deliverHeaderId = it[0]?.id
                deliverDetailId = it[0]?.id
            }
        }, false))
    }

    /**
     * Called with a bean from a popup pick or with null from the watcher on enter or scan. The
     * watcher stays detached while the text is set and cleared, and every exit path re-attaches
     * it. A delivery number is required before the barcode is looked up.
     */
    fun barcodeFill(bean: SaleReturnRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        if (bean != null) {
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).setEditTextContent(bean.barCode)
        }
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).fillerContent()

        val barcode = findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).getEditText()
        val shipmentBill = findViewById<SaleOutDetailView>(R.id.sale_deliver_order).getEditText()
        if (shipmentBill.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售发货单号")
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
            return
        }
        if (barcode.isNullOrEmpty()) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
            return
        }
        mBarcode = barcode
        deliverOrderNum = shipmentBill
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).barCode = mBarcode
        // The observer is detached before queryPage and attached again afterwards, so mObserver is
        // registered afresh around each request.
        viewModel.queryPageState.removeObservers(this)
        viewModel.queryPage(deliverOrderNum, mBarcode)
        viewModel.queryPageState.observe(this, mObserver)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * Turns suggestion strings into beans: type 0 fills billNo, any other type fills barCode, and
     * a null list gives an empty list. For example, ["A","B"] with type 0 yields two beans whose
     * billNo values are A and B.
     */
    private fun handleData(type: Int = 0, list: ArrayList<String>?): ArrayList<SaleReturnRecordBean> {
        val result = ArrayList<SaleReturnRecordBean>()
        list?.forEach {
            val bean = SaleReturnRecordBean()
            if (type == 0) {
                bean.billNo = it
            } else {
                bean.barCode = it
            }
            result.add(bean)
        }
        return result
    }

    /**
     * A popup pick (bean not null) sets the ids directly and shows the code and name through
     * lib_ll_place. A typed or scanned entry is looked up with style 1, so the location observer
     * adopts the first match.
     */
    fun locationFill(bean: SaleReturnRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.return_location).removeTextWatcherListener(returnLocationTextWatcher)
        if (bean != null) {
            locationStyle = 0
            currentStorageLocationCode = bean.storageLocationCode
            currentStorageLocationId = bean.id
            warehouseId = bean.warehouseId
            findViewById<SaleOutDetailView>(R.id.return_location).setEditTextContent(
                getString(R.string.lib_ll_place, bean.storageLocationCode, bean.storageLocationName)
            )
        }
        findViewById<SaleOutDetailView>(R.id.return_location).fillerContent()
        var location = findViewById<SaleOutDetailView>(R.id.return_location).getEditText()
        if (location.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入退货库位")
            findViewById<SaleOutDetailView>(R.id.return_location).addTextWatcherListener(returnLocationTextWatcher)
            findViewById<SaleOutDetailView>(R.id.return_location).requestEditFocus()
            return
        }

        // Only the text before the first comma is searched; for example, "A1,B" becomes "A1".
        if (location!!.contains(",")) {
            location = location.split(",")[0]
        }
        if (bean == null) {
            locationStyle = 1
            viewModel.fetchStorageLocations(location, 1)
        }
        findViewById<SaleOutDetailView>(R.id.return_location).addTextWatcherListener(returnLocationTextWatcher)

    }

    /**
     * Passes the delivery number to the serial view even when it is empty, and only fetches sale
     * records when it is not.
     */
    fun shipmentBillFill(bean: SaleReturnRecordBean? = null) {
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).removeTextWatcherListener(deliverOrderTextWatcher)
        if (bean != null) {
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(bean.billNo)
        }
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).fillerContent()
        deliverOrderNum = findViewById<SaleOutDetailView>(R.id.sale_deliver_order).getEditText()
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = deliverOrderNum
        if (deliverOrderNum.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售发货单号")
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(deliverOrderTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).requestEditFocus()
            return
        }
        viewModel.fetchSaleRecords(deliverOrderNum!!)
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(deliverOrderTextWatcher)
    }

    override fun initListener() {
        // The clear button does a full reset, including the delivery number and location.
        findViewById<Button>(R.id.sout_clear_btn).singleClick {
            empty(true)
        }
        // Submitting is gated by the "PdaSaleReturn"/"submit" button permission.
        findViewById<Button>(R.id.sout_submit_btn).permissionSingleClick("PdaSaleReturn", "submit") {
            submitNormal()
        }
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(R.id.return_location).addTextWatcherListener(returnLocationTextWatcher)
        // Manual line selection; the chosen line comes back through the "deliverOrder" bus
        // observer below.
        findViewById<TextView>(R.id.sout_tv_choose_stock).setOnClickListener {
            SaleReturnSelectDeliverOrderActivity.start(
                this,
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).getEditText(), stockId, findViewById<SaleOutDetailView>(R.id.sale_deliver_order).getEditText()
            )
        }
        // Out-order selection; the chosen line comes back through the "outOrder" bus observer,
        // which sets isFromOut.
        findViewById<TextView>(R.id.sout_tv_choose_out).setOnClickListener {
            SaleReturnSelectOutOrderActivity.start(
                this,
                outStockId, deliverHeaderId, findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).getEditText()
            )
        }
        findViewById<LinearLayout>(R.id.ll_zero_yes).setOnClickListener {
            stockStatus = 1
            zeroShow(true)
        }
        findViewById<LinearLayout>(R.id.ll_zero_no).setOnClickListener {
            stockStatus = 2
            zeroShow(false)
        }
        // serailNumberId is prefix, start and end joined with String plus; a null part is rendered
        // as the text "null".
        LiveDataBus.get().with("serial_number", SerialNumBean::class.java)
            .observe(this, Observer {
                snInfoId = it?.snInfoId
                findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).serailNumberId = it?.serialNoPre + it?.startSerialNo + it?.endSerialNo
                findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setHeadText(it?.serialNoPre ?: "")
                findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setFirstNumberText(it?.startSerialNo ?: "")
                findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setLastNumberText(it?.endSerialNo ?: "")
            })
        // isFromOut must be set before setData and fillData, because both read it to pick which
        // bean fields to use.
        LiveDataBus.get().with("deliverOrder", QueryDeliverOrderNumBean::class.java)
            .observe(this, Observer {
                isFromOut = false
                stockId = it?.id
                setData(it)
                fillData(it)
            })
        LiveDataBus.get().with("outOrder", QueryDeliverOrderNumBean::class.java)
            .observe(this, Observer {
                isFromOut = true
                outStockId = it?.id
                setData(it)
                fillData(it)
            })

        // The serial-number view is shown whenever the serial-number setting is anything other
        // than 0.
        if (AppConfig.getConf().enableSerialNumberManagement == 0) {
            findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).visibility = View.GONE
        } else {
            findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).visibility = View.VISIBLE
        }
    }

    /**
     * Swaps the selected and normal icons between the two zero-stock options so that exactly one
     * appears selected.
     */
    private fun zeroShow(isShow: Boolean) {
        zeroShow = isShow
        if (isShow) {
            findViewById<ImageView>(R.id.iv_zero_yes).setImageDrawable(getResources().getDrawable(R.drawable.icon_stock_zero_selected))
            findViewById<ImageView>(R.id.iv_zero_no).setImageDrawable(getResources().getDrawable(R.drawable.icon_stock_zero_normal))//未选中
        } else {
            findViewById<ImageView>(R.id.iv_zero_yes).setImageDrawable(getResources().getDrawable(R.drawable.icon_stock_zero_normal)) //未选中
            findViewById<ImageView>(R.id.iv_zero_no).setImageDrawable(getResources().getDrawable(R.drawable.icon_stock_zero_selected))
        }

    }

    /**
     * createAddBean runs first, so its field validation messages appear before the barcode-usage
     * check. Setting 1 blocks the return outright.
     */
    private fun submit() {
        val bean = createAddBean() ?: return
        if (AppConfig.getConf().barcardUseType == 1) {
            showToast("工厂业务规则“条码使用方式=不使用条码”时，不允许PDA销售退货")
            return
        } else {
            // MTO rule 1 is a soft check: when either MTO field has text and the two differ, a
            // dialog asks and saves only on confirm. With order MTO "M1" and an empty stock MTO,
            // rule 1 asks and rule 2 blocks; when both are empty the save goes straight through.
            if (AppConfig.getConf().mtoRule == 1) {
                if (!(TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.return_mto).getEditText()) && TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.return_stock_mto).getEditText()))) {
                    if (findViewById<SaleOutDetailView>(R.id.return_mto).getEditText() != findViewById<SaleOutDetailView>(R.id.return_stock_mto).getEditText()) {
                        if (findViewById<SaleOutDetailView>(R.id.return_mto).getEditText() != findViewById<SaleOutDetailView>(R.id.return_stock_mto).getEditText()) {
                            showFifoWeakControlDialog(this, "行" + findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order)?.getContent() + "单据MTO与库存MTO不一致，是否继续入库？", {
                                viewModel.saveSaleEdit(bean, stockId)
                            }, {})
                        }
                        return
                    }
                }
                viewModel.saveSaleEdit(bean, stockId)
            } else if (AppConfig.getConf().mtoRule == 2) { //严格控制
                if (!(TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.return_mto).getEditText()) && TextUtils.isEmpty(findViewById<SaleOutDetailView>(R.id.return_stock_mto).getEditText()))) {
                    if (findViewById<SaleOutDetailView>(R.id.return_mto).getEditText() != findViewById<SaleOutDetailView>(R.id.return_stock_mto).getEditText()) {
                        if (findViewById<SaleOutDetailView>(R.id.return_mto).getEditText() != findViewById<SaleOutDetailView>(R.id.return_stock_mto).getEditText()) {
                            showFifoForceControlDialog(this, "入库物料选择MTO不匹配。")
                        }
                        return
                    }
                }
                viewModel.saveSaleEdit(bean, stockId)
            } else {
                viewModel.saveSaleEdit(bean, stockId)
            }
        }
    }

    // 提交按钮的入口
    fun submitNormal() {
        submit()
    }

    /**
     * Validates in this order: delivery number, barcode, location text, quantity, integer check,
     * then assistant-unit fields. The first failure shows a toast and returns null.
     */
    private fun createAddBean(): SaleEditBean? {
        val deliverOrder = findViewById<SaleOutDetailView>(R.id.sale_deliver_order).getEditText()
        val barcode = findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).getEditText()
        // An empty quantity field stays zero, and unparseable text becomes null. For example, ""
        // leads to "enter quantity", "abc" or "-1" leads to "enter a valid quantity".
        var qty: BigDecimal? = BigDecimal.ZERO
        if (!TextUtils.isEmpty(findViewById<DoubleUnitInputView>(R.id.double_unit).getQty())) {
            qty = findViewById<DoubleUnitInputView>(R.id.double_unit).getQty()?.toBigDecimalOrNull()
        }
        if (deliverOrder.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的销售发货单号")
            return null
        }
        if (barcode.isNullOrEmpty()) {
            ToastUtils.show(this, BusinessUtils.getBarCodeLabelToastString())
            return null
        }

        val returnLocation = findViewById<SaleOutDetailView>(R.id.return_location).getEditText()

        // Only the location text is checked here; the builder receives currentStorageLocationId,
        // which can still be null if no lookup matched.
        if (returnLocation.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的退货库位")
            return null
        }
        if (qty?.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.show(this, "请输入退货数量")
            return null
        }
        if (qty == null || qty < BigDecimal.ZERO) {
            ToastUtils.show(this, "请输入有效的退货数量")
            return null
        }
        // With serial numbers on, the quantity is truncated and compared back: "2.5" gives 2,
        // which differs, so it is rejected; "2.0" passes because compareTo ignores scale.
        if (enableSerialNo != 0 && BigDecimal(qty.toInt()).compareTo(qty) != 0) {
            ToastUtils.show(this, "启用序列号，退货数量必须是整数")
            return null
        }
        val builder = SaleEditBean.Builder(barcode, deliverDetailId, currentStorageLocationId, qty.toString())
        // When the warehouse assistant unit is on, the warehouse quantity must be present and
        // above zero, and a conversion rate is required.
        if(DoubleUnitUtil.isOpenWareAssistantUnit()){
            if (findViewById<DoubleUnitInputView>(R.id.double_unit).getWarehouseQty().isNullOrEmpty()) {
                showToast("仓库单位数量为空")
                return null
            }

            if (!findViewById<DoubleUnitInputView>(R.id.double_unit).isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }
            if (findViewById<DoubleUnitInputView>(R.id.double_unit).getRate().isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            builder.assistantUnitId(findViewById<DoubleUnitInputView>(R.id.double_unit).getDoubleId())
            builder.stockUnitConversionRate(findViewById<DoubleUnitInputView>(R.id.double_unit).getRate())
            builder.stockUnitQty(findViewById<DoubleUnitInputView>(R.id.double_unit).getWarehouseQty())
        }
        // The optional fields are copied as they stand in the form, empty or not.
        builder.batchNo(findViewById<SaleOutDetailView>(R.id.return_batch_num).getEditText())
        builder.prepBatchNo(findViewById<SaleOutDetailView>(R.id.return_reserve_batch_num).getEditText())
        builder.prepNo(findViewById<SaleOutDetailView>(R.id.return_reserve_identify_num).getEditText())
        builder.processNo(findViewById<SaleOutDetailView>(R.id.sale_work_no).getEditText())
        builder.cardNo(findViewById<SaleOutDetailView>(R.id.sale_card_no).getEditText())
        builder.LPN(findViewById<SaleOutDetailView>(R.id.sale_lpn).getEditText())
        builder.boxNo(findViewById<SaleOutDetailView>(R.id.sale_box_no).getEditText())
        builder.stockStatus(stockStatus)
        builder.snInfoId(snInfoId)
        builder.customerId(customerIdNum)
        builder.materialId(mMaterialId)
        builder.mWarehouseId(warehouseId)
        builder.setStockMto(findViewById<SaleOutDetailView>(R.id.return_stock_mto).getEditText())
        builder.setMaterialSpec(findViewById<SaleOutDetailItemView>(R.id.sreturn_product_standards_sv).getContent())
        return builder.build()
    }

    /**
     * Reached from the saveState observer; it clears with flag true so the next return starts
     * again from the delivery number.
     */
    @BusEvent(eventKey = "PdaSaleReturnSuccess")
    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "销售退货成功")
        empty(true)
    }

    /**
     * Copies a selected delivery line into the fields. Only the first assistant unit is used, or
     * null when the list is null or empty.
     */
    fun setData(bean: QueryDeliverOrderNumBean?) {
        val tensorUnitList = bean?.materialAssistantUnitList
        var tensorBean: DoubleUnitResponseBean? = null
        if (tensorUnitList != null && tensorUnitList.isNotEmpty()) {
            tensorBean = tensorUnitList[0]
        }
        findViewById<DoubleUnitInputView>(R.id.double_unit).setDoubleUnitParam(tensorBean)
        mMaterialId = bean?.materialId
        customerIdNum = bean?.customerId
        findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(mMaterialId)
        // The quantity defaults to the line's delivery quantity, or "1" when that is empty.
        if (!TextUtils.isEmpty(bean?.deliveryQty)) {
            findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(bean?.deliveryQty)
        } else {
            findViewById<DoubleUnitInputView>(R.id.double_unit).setQty("1")
        }

        enbleMto = bean?.enableMto!!
        snInfoId = bean?.snInfoId
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).serailNumberId = bean?.serialNoPre + bean?.startSerialno + bean?.endSerialno
        warehouseId = bean?.warehouseId
        mBarcode = bean?.barcode
        enableSerialNo = bean?.enableSerialNo ?: 0
        currentStorageLocationId = bean?.storageLocationId
        currentStorageLocationCode = bean?.storageLocationCode
        // A line from an out-order carries its delivery ids in saleDeliverGoods* fields; a direct
        // delivery line uses parentId and id.
        if (!isFromOut) {
            deliverHeaderId = bean?.parentId
            findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).detailId = bean?.id
            deliverDetailId = bean?.id
        } else {
            deliverHeaderId = bean?.saleDeliverGoodsId
            findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).detailId = bean?.saleDeliverGoodsDetailId
            deliverDetailId = bean?.saleDeliverGoodsDetailId
        }
        // An empty stockStatus or "1" maps to 1, and any other value maps to 2; for example, "0"
        // gives 2.
        stockStatus = if (bean?.stockStatus.isNullOrEmpty() || bean?.stockStatus == "1") {
            1
        } else {
            2
        }
    }

    /**
     * Writes the line into the form with all three watchers detached, so filling does not trigger
     * lookups. It resets isFromOut at the end, so it must run after setData.
     */
    private fun fillData(bean: QueryDeliverOrderNumBean?) {
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).removeTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.return_location).removeTextWatcherListener(returnLocationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)

        if (isFromOut) {
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(
                bean?.saleDeliverGoodsBillNo
            )
            findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = (
                findViewById<SaleOutDetailView>(
                    R.id.sale_deliver_order
                ).getEditText()
            )
            findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order).setContentMsg(
                if (bean?.saleDeliverGoodsRowNo.toString().isNullOrEmpty()) "" else bean?.saleDeliverGoodsRowNo.toString()
            )
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).setEditTextContent(
                bean?.barcode ?: ""
            )
            findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).barCode = (
                bean?.barcode
            )

        } else {
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(
                bean?.billNo
            )
            findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = (
                findViewById<SaleOutDetailView>(
                    R.id.sale_deliver_order
                ).getEditText()
            )
            findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order).setContentMsg(
                if (bean?.rowNo.toString().isNullOrEmpty()) "" else bean?.rowNo.toString()
            )
            if (!TextUtils.isEmpty(bean?.barcode)) {
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).setEditTextContent(
                    bean?.barcode ?: ""
                )
                findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).barCode = (
                    bean?.barcode
                )
            }
        }
        findViewById<SaleOutDetailView>(R.id.return_mto).setEditTextContent(bean?.mto ?: "")
        findViewById<SaleOutDetailView>(R.id.return_stock_mto).setEditTextContent(bean?.stockMto
            ?: "")
        findViewById<SaleOutDetailView>(R.id.return_batch_num).setEditTextContent(bean?.batchNo
            ?: "")
        findViewById<SaleOutDetailView>(R.id.return_reserve_batch_num).setEditTextContent(bean?.prepBatchNo
            ?: "")
        findViewById<SaleOutDetailView>(R.id.return_reserve_identify_num).setEditTextContent(bean?.prepNo
            ?: "")
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setHeadText(bean?.serialNoPre
            ?: "")
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setFirstNumberText(bean?.startSerialno
            ?: "")
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setLastNumberText(bean?.endSerialno
            ?: "")
        findViewById<SaleOutDetailItemView>(R.id.sale_return_deliver_account).setContentMsg(bean?.deliveryQty
            ?: "")
        findViewById<SaleOutDetailItemView>(R.id.sale_return_account).setContentMsg(bean?.returnQty
            ?: "")
        findViewById<SaleOutDetailItemView>(R.id.sreturn_product_coding_sv).setContentMsg(bean?.materialCode
            ?: "")
        findViewById<SaleOutDetailItemView>(R.id.sreturn_product_sv).setContentMsg(bean?.materialName
            ?: "")
        findViewById<SaleOutDetailItemView>(R.id.sreturn_product_standards_sv).setContentMsg(bean?.materialSpec
            ?: "")
        findViewById<SaleOutDetailItemView>(R.id.sale_return_customer).setContentMsg(bean?.customerName
            ?: "")
        findViewById<SaleOutDetailView>(R.id.sale_card_no).setEditTextContent(bean?.cardNo ?: "")
        findViewById<SaleOutDetailView>(R.id.sale_lpn).setEditTextContent(bean?.lpn ?: "")
        findViewById<SaleOutDetailView>(R.id.sale_box_no).setEditTextContent(bean?.boxNo ?: "")
        findViewById<SaleOutDetailView>(R.id.sale_work_no).setEditTextContent(bean?.processNo
            ?: "")

        // The location field shows code and name together when a code exists; otherwise it is
        // blanked.
        if (!bean?.storageLocationCode.isNullOrEmpty()) {
            findViewById<SaleOutDetailView>(R.id.return_location).setEditTextContent(getString(R.string.lib_ll_place, bean?.storageLocationCode ?: "", bean?.storageLocationName ?: ""))
        } else {
            findViewById<SaleOutDetailView>(R.id.return_location).setEditTextContent("")
        }
        // The area holding the optional fields is made visible once a line is loaded.
        findViewById<LinearLayout>(R.id.ll_can_hide).visibility = View.VISIBLE
        // stockStatus is recomputed the same way as in setData, and the icons are synced to it.
        stockStatus = if (bean?.stockStatus.isNullOrEmpty() || bean?.stockStatus == "1") {
            1
        } else {
            2
        }
        if (stockStatus == 1) {
            zeroShow(true)
        } else {
            zeroShow(false)
        }

        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailView>(R.id.return_location).addTextWatcherListener(returnLocationTextWatcher)
        isFromOut = false
    }

    /**
     * Both modes drop the line ids, the serial info and the unit data. flag true also clears the
     * delivery number and location and refocuses the delivery field. flag false keeps the delivery
     * number, restores the location as its code only, and refocuses the barcode field.
     */
    fun empty(flag: Boolean = false) {
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).removeTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.return_location).removeTextWatcherListener(returnLocationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        mBarcode = null
        stockId = null
        deliverDetailId = null
        deliverHeaderId = null
        stockId = null
        outStockId = null
        enableSerialNo = 0
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).serailNumberId = null
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = null
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).barCode = null
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).detailId = null
        findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(null)
        findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
        if (flag) {
            // 清空单据号等
            deliverOrderNum = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).requestEditFocus()
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).clear()
        } else {
            // 只清空折叠区域内容, 保留销售发货单号和库位
            val saleReturnBillNo: String = findViewById<SaleOutDetailView>(R.id.sale_deliver_order).getEditText() ?: ""
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(saleReturnBillNo)
            findViewById<SaleOutDetailView>(R.id.return_location).setEditTextContent(currentStorageLocationCode)
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
        }

        // These four fields are cleared after either branch, regardless of flag.
        findViewById<SaleOutDetailView>(R.id.sale_card_no).clearContent(true)
        findViewById<SaleOutDetailView>(R.id.sale_work_no).clearContent(true)
        findViewById<SaleOutDetailView>(R.id.sale_lpn).clearContent(true)
        findViewById<SaleOutDetailView>(R.id.sale_box_no).clearContent(true)

        // The watchers are re-attached only after all clearing is done, so none of the clears
        // starts a search.
        findViewById<SaleOutDetailView>(R.id.return_location).addTextWatcherListener(returnLocationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
    }

    /**
     * Clears the last paged result held in queryPageState before this activity's observers are
     * removed.
     */
    override fun onDestroy() {
        viewModel.queryPageState.postValue(null)
        viewModel.queryPageState.removeObservers(this)
        super.onDestroy()
    }

    override fun title(): String = getString(R.string.sreturn_activity_title)


    /**
     * An empty field does a full reset with this watcher detached. Enter, carriage return or a
     * scan key confirms the number; other typing fetches suggestions for popup type 5.
     */
    private val deliverOrderTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val saleReturnNum = findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.getEditText()
            if (saleReturnNum.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(R.id.sale_deliver_order).removeTextWatcherListener(this)
                empty(true)
                findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(this)
                return
            }
            // The serial view receives the raw text on every change, before any confirm.
            findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = content
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                shipmentBillFill()
                reset()
            } else {
                // 模糊提示
                if (content.isNotEmpty()) {
                    viewModel.fetchStrings(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.sale_deliver_order), 5)
                } else {
                    hidePopWindow()
                }
            }

        }
    }

    /**
     * The guard reads the delivery-number field, not the barcode field: no barcode work happens
     * until a delivery number exists.
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val barcode = findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.getEditText()
            if (barcode.isNullOrEmpty()) {
                ToastUtils.show(this@SaleReturnActivity, "请输入销售发货单号")
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                barcodeFill()
                reset()
            } else {
                // Any typed change drops the material id and the unit data, so a unit from the
                // previous barcode is not kept.
                mMaterialId = null
                findViewById<DoubleUnitInputView>(R.id.double_unit).setMaterialId(mMaterialId)
                findViewById<DoubleUnitInputView>(R.id.double_unit).clearDoubleUnitContent()
                if (content.isNotEmpty()) {
                    viewModel.fuzzyStockAccountBarcode(content)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd), 2)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Typing resets locationStyle to 0 so the fuzzy results go to popup type 3; enter or scan goes
     * through locationFill, which switches to style 1.
     */
    private val returnLocationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                locationFill()
                reset()
            } else {
                // 模糊提示
                if (content.isNotEmpty()) {
                    locationStyle = 0
                    viewModel.fetchStorageLocations(content, 0)
                    showPopWindow(content, findViewById<SaleOutDetailView>(R.id.return_location), 3)
                } else {
                    hidePopWindow()
                }
            }
        }
    }
}
