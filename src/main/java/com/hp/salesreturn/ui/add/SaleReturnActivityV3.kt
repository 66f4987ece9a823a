/*
 * Runs a sales-return entry screen in three modes, chosen by the source-type view: code 0 has no
 * source document, 10 works from a sales order and 20 works from a sales delivery note. Text
 * watchers on the input fields send typed text to fuzzy lookups shown in popups, and treat a
 * newline, a carriage return or a scan key as a commit that fills the field and starts a
 * view-model query. Query results and picks from other screens arrive through LiveData observers
 * in inject and bus observers in initListener, and most pass through setData and then fillData,
 * which copy one document row into the mutable fields and the views. Fill paths usually detach a
 * field's watcher before writing it and reattach it after, so their own writes do not start
 * another lookup. submit builds a SaleEditBean with createAddBean, applies the configured MTO rule
 * and calls updateSaleEdit; the success event then clears the form for the next line.
 */
package com.hp.salesreturn.ui.add

import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.fennomex.lib.trace.BusEvent
import com.hp.salesreturn.R
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.ViewIds.double_unit
import com.hp.salesreturn.ViewIds.return_location
import com.hp.salesreturn.ViewIds.sale_deliver_order
import com.hp.salesreturn.ViewIds.sale_return_bar_code_sd
import com.hp.salesreturn.ViewIds.sale_return_order_number_sd
import com.hp.salesreturn.ViewIds.sale_return_product_code_sd
import com.hp.salesreturn.ViewIds.sale_return_user_sd
import com.hp.salesreturn.ViewIds.select_serail_num_sv
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SaleEditBean
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.models.SerialNumBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.ui.deliverOrder.SaleReturnSelectDeliverOrderActivity
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivity
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivityV2
import com.hp.salesreturn.ui.record.SaleReturnRecordListActivityV2
import com.hp.salesreturn.ui.saleOrder.SaleReturnSelectSaleOrderActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.App
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.ui.CustomerAddActivity
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.PricingUnitUtil
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3
import java.math.BigDecimal
import java.util.HashMap
import toast.ToastUtils

/**
 * Reached through its router path. It implements ClickCallBack so that a click on the spec row's
 * icon, which fillUnit registers with this activity, arrives in onClick and opens feature
 * maintenance.
 */
@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity(), ClickCallBack {

    //料号
    private var materialCode: String? = null

    //料名
    private var materialName: String? = null

    //物料
    private var materialSpec: String? = null

    /**
     * Set from a picked material in productCodeFill and cleared by empty; it is read only to build
     * the not-found toasts in the deliverNumListState and deliverNumState observers.
     */
    private var mMaterialName: String? = null

    /**
     * The committed barcode. barcodeFill sets it, the barcode watcher sets it in no-source mode
     * and setData sets it. It is sent to fetchDeliverNumList and fetchDeliverNums, and to
     * fetchDeliverOrderList unless barcodeType is 1.
     */
    private var mBarcode: String? = null

    //物料Id
    private var mMaterialId: String? = null

    //暂存库位
    private var currentStorageLocationCode: String? = null

    //暂存库位id
    private var currentStorageLocationId: String? = null

    //暂存仓库id
    private var warehouseId: String? = null

    //是否启动序列号管理
    private var enableSerialNo = 0

    //客户id
    private var customerIdNum: String? = null

    //是否启动SN录入
    private var enableEncode = false

    /**
     * True while the row being applied came from an out-order pick (the outOrder and outOrderV2
     * bus events, or a single row in deliverOrderListState). setData and fillData then read the
     * saleOrder* and saleDeliverGoods* fields instead of the plain ones. fillData sets it back to
     * false at its end, so it covers only the setData/fillData pair that follows it.
     */
    private var isFromOut = false

    //是否展零
    private var zeroShow = false

    /**
     * materialId 和barcode是否自动触发请求条码
     */
    private var autoSearchFromBarcode = false

    /**
     * 魔法条码类型
     */
    private var barcodeType = -1

    /**
     * Holds 1 or 2 and goes into the built bean. The zero-stock toggles set it to 1 or 2. setData
     * and fillData derive it from the row: a null, empty or "1" value gives 1, and any other value
     * gives 2.
     */
    private var stockStatus = 1

    /**
     * Stays -1 until setData receives a row that carries enableMto; a row without it keeps the
     * previous value.
     */
    private var enbleMto = -1//-1 默认

    /**
     * The material id used for recommended-storage queries. It is set together with mMaterialId
     * and cleared whenever the material is cleared. Every recommendation query in this class runs
     * only when it is non-null.
     */
    private var mMaterialIdRecommendStorage: String? = null
    /**
     * When true, the next recommendation result fills an empty location field with its first
     * entry. The inject observer resets it to false after one attempt. The location field's
     * command click sets it to false, so that result only lists the recommendations.
     */
    private var mFillRecommendStorage = false

    //第一列表（sale_deliver_order）的相关id
    private var outStockId: String? = null
    /**
     * Set by setData in mode 10 and by the recordDetailState result after a sales order number is
     * confirmed. queryDetail passes it to the mode-10 out-order picker.
     */
    private var saleOrderHeaderId: String? = null
    /**
     * The source row id. createAddBean sends it as saleOrderRowId in modes 10 and 20. setData
     * picks it from saleOrderRowId, sourceRowId or id, depending on the mode and on isFromOut.
     */
    private var saleOrderDetailId: String? = null
    /**
     * The id of the row last picked through the deliverOrder or saleOrder bus. It is sent with
     * every updateSaleEdit call, passed to the mode-10 detail picker, and passed as the first
     * argument of querySaleOrder and queryDelivery.
     */
    private var stockId: String? = null
    /**
     * Comes from the serial-number bus event or from setData, and is copied into the built bean.
     */
    private var snInfoId: String? = null

    //物料类型id
    private var materialTypeId: String? = null

    //销售订单号查询 销售发货单详情Id
    private var deliverDetailId: String? = null

    //销售订单号查询 销售发货单Id
    private var deliverHeaderId: String? = null

    /**
     * Chooses how fuzzyStorageLocationState results are used. The location watcher and a popup
     * pick set it to 0, so results list in the popup. locationFill with typed text sets it to 1,
     * so the first match is stored silently.
     */
    private var locationStyle: Int? = 0

    /**
     * The material's bound features. fillUnit and productCodeFill set it, and the maintainFeatures
     * bus event replaces it. It is sent only in no-source mode, and clearCharacter sets it to
     * null.
     */
    private var bindedCharacterList: List<BindedCharacterBean>? = null

    /**
     * Handed to MaintainFeaturesActivity and replaced by the map the maintainFeatures bus event
     * returns, so edits made there show again on the next opening. clearCharacter swaps in a new
     * map instead of clearing the old one, so a map already handed out is left as it was.
     */
    private var cache: HashMap<String, String> = HashMap()

    /**
     * Watches the delivery-note number field used in mode 20. The popup opens with type 5, and
     * handleSelectItemMethod sends a pick from it back to shipmentBillFill.
     */
    private val deliverOrderTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val deliver_order = findViewById<SaleOutDetailView>(sale_deliver_order)
            val text = deliver_order?.getEditText()
            // Emptying the number resets the whole form. This watcher is detached around
            // empty(true) so that clearing the form does not call it again.
            if (text.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(sale_deliver_order).removeTextWatcherListener(this)
                empty(true)
                findViewById<SaleOutDetailView>(sale_deliver_order).addTextWatcherListener(this)
                return
            }
            // The serial view gets the number on every change, before any commit, so serial
            // lookups always see the current document.
            findViewById<SerialInputDetailView>(select_serail_num_sv).deliverOrder = content
            // Each check is a Kotlin `or` on Booleans, so all three are evaluated. A commit
            // validates the number and loads its records through shipmentBillFill. Plain typing
            // asks fetchStrings for suggestions, which return through stringListState.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                shipmentBillFill()
                reset()
            } else if (content.isNotEmpty()) {
                viewModel.fetchStrings(content)
                showPopWindow(content, deliver_order, 5)
            } else {
                hidePopWindow()
            }
        }
    }

    /**
     * Watches the barcode field. A barcode is refused until the document number is filled: the
     * delivery number in mode 20, the sales order number in mode 10. Mode 0 skips this check.
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            when (currentSourceType()) {
                20 -> {
                    val deliver_order = findViewById<SaleOutDetailView>(sale_deliver_order)
                    val text = deliver_order?.getEditText()
                    if (text.isNullOrEmpty()) {
                        ToastUtils.show(this@SaleReturnActivityV3, "请输入销售发货单号")
                        return
                    }
                }
                10 -> {
                    val saleOrder = findViewById<SaleOutDetailView>(sale_return_order_number_sd)
                    val text = saleOrder?.getEditText()
                    if (text.isNullOrEmpty()) {
                        ToastUtils.show(this@SaleReturnActivityV3, "请输入销售订单号")
                        return
                    }
                }
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // In no-source mode a committed barcode is finalised and stored with no lookup,
                // and focus moves on to the return location. In sourced modes barcodeFill checks
                // it and runs the document query.
                if (typeNoSource()) {
                    val barcode = findViewById<SaleOutDetailView>(sale_return_bar_code_sd)
                    barcode.removeTextWatcherListener(this)
                    barcode.fillerContent()
                    mBarcode = barcode.getEditText()
                    barcode.addTextWatcherListener(this)
                    val location = findViewById<SaleOutDetailViewV2>(return_location)
                    location?.requestEditFocus()
                } else {
                    barcodeFill()
                    reset()
                }
            } else if (typeNoSource() && content.isNotEmpty()) {
                mBarcode = content
            } else if (content.isNotEmpty()) {
                // Fuzzy barcode matches return through fuzzyStockAccountBarcodeState. Popup type 2
                // sends a pick to barcodeFill.
                viewModel.fuzzyStockAccountBarcode(content)
                val view = findViewById<SaleOutDetailView>(sale_return_bar_code_sd)
                showPopWindow(content, view, 2)
            } else {
                hidePopWindow()
            }
        }
    }

    private val returnLocationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // A commit runs locationFill with no bean, which queries the typed code with
            // locationStyle 1 and keeps the first match.
            val fill = content.contains("\n") or content.contains("\r") or isScanKeyCode()
            if (fill) {
                locationFill()
                reset()
            } else if (content.isNotEmpty()) {
                // While typing, locationStyle 0 sends matches to popup type 3, and a pick there
                // goes to locationFill with the chosen bean.
                locationStyle = 0
                viewModel.fetchStorageLocations(content, 0)
                val location = findViewById<SaleOutDetailViewV2>(return_location)
                showPopWindow(content, location, 3)
            } else {
                hidePopWindow()
            }

            // An empty field always goes back to command type 3. The recommendation observer uses
            // 1 for a filled default location and 2 for a filled non-default one.
            if (TextUtils.isEmpty(content)) {
                findViewById<SaleOutDetailViewV2>(return_location).setCommandType(3)
            }
        }
    }

    private val customTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // Any edit drops the chosen customer id. Text typed without a pick therefore leaves
            // customerIdNum null, and createAddBean rejects it in no-source mode.
            customerIdNum = null
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                customFill()
                reset()
            } else if (content.isNotEmpty()) {
                // Customer matches return through popAddDeliverState into button popup 8. A pick
                // goes to customFill, and the popup's add button opens CustomerAddActivity.
                viewModel.fetchPopAddDeliver(content)
                val customer = findViewById<SaleOutDetailView>(sale_return_user_sd)
                showBtnPopWindow(content, customer, 8)
            } else {
                hideBtnPopWindow()
            }
        }
    }

    /**
     * 销售订单号输入框监听
     */
    private val salesOrderNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            val sale_return_order_number = findViewById<SaleOutDetailView>(sale_return_order_number_sd)
            val text = sale_return_order_number?.getEditText()
            // Same reset-on-empty handling as the delivery-note watcher: the watcher is detached
            // around empty(true).
            if (text.isNullOrEmpty()) {
                sale_return_order_number.removeTextWatcherListener(this)
                empty(true)
                sale_return_order_number.addTextWatcherListener(this)
                return
            }
            findViewById<SerialInputDetailView>(select_serail_num_sv).deliverOrder = content
            // A commit confirms the order number through salesOrderNumberFill. Unlike the other
            // watchers, this path does not call reset afterwards.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                salesOrderNumberFill()
            } else if (content.isNotEmpty()) {
                // Order-number suggestions return through saleReturnRecordState into popup type 7,
                // and a pick goes to salesOrderNumberFill.
                viewModel.fetchSaleReturnRecords(content)
                showPopWindow(content, sale_return_order_number, 7)
            } else {
                hidePopWindow()
            }
        }
    }

    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            // The handwritten source number starts no lookup. Only a commit reaches
            // handNumberFill, which finalises the field with its watcher detached.
            if (content.isEmpty()) {
                return
            }

            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                handNumberFill()
            }
        }
    }

    /**
     * Created on first use without synchronisation; it is touched only from activity and observer
     * callbacks.
     */
    private val commonViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(CommonViewModel::class.java) }

    private val productCodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {

            // Same document-number check as the barcode watcher, so the product code cannot be
            // entered in modes 10 and 20 until the document number is filled.
            when (currentSourceType()) {
                20 -> {
                    val deliver_order = findViewById<SaleOutDetailView>(sale_deliver_order)
                    val text = deliver_order?.getEditText()
                    if (text.isNullOrEmpty()) {
                        ToastUtils.show(this@SaleReturnActivityV3, "请输入销售发货单号")
                        return
                    }
                }
                10 -> {
                    val saleOrder = findViewById<SaleOutDetailView>(sale_return_order_number_sd)
                    val text = saleOrder?.getEditText()
                    if (text.isNullOrEmpty()) {
                        ToastUtils.show(this@SaleReturnActivityV3, "请输入销售订单号")
                        return
                    }
                }
            }

            // A commit looks up the finalised field text with fetchStoragePop. storagePopState
            // then applies the first match through productCodeFill, or clears the field if nothing
            // matches.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                val output = findViewById<SaleOutDetailView>(sale_return_product_code_sd)
                output.removeTextWatcherListener(this)
                output.fillerContent()
                val editText = output.getEditText()
                output.addTextWatcherListener(this)

                if (!editText.isNullOrEmpty()) {
                    viewModel.fetchStoragePop(editText)
                }
                reset()
            } else {
                // Any typed change drops the chosen material, its barcode type and its
                // recommendation id, so a half-typed code is never submitted with the id of an
                // earlier pick.
                barcodeType = -1
                mMaterialId = null
                mMaterialIdRecommendStorage = null

                // fillUnit fills features and unit inputs only in no-source mode, so only that
                // mode clears them here.
                if (typeNoSource()) {
                    //清除特征码
                    clearCharacter()
                    findViewById<PricingUnitInputViewV3>(double_unit).setMaterialId(mMaterialId)
                    findViewById<PricingUnitInputViewV3>(double_unit).clearDoubleUnitContent()
                }

                // Locks the barcode field and empties it until a material is chosen again.
                magicBarcode(-1, false)

                if (content.isNotEmpty()) {
                    // Matches return through materialPopState into button popup 9, and
                    // handleBtnPopSelectItemMethod applies a pick. typeNoSource() is passed as the
                    // last argument of the popup call.
                    viewModel.fetchMaterialPop(content)
                    val output = findViewById<SaleOutDetailView>(sale_return_product_code_sd)
                    showBtnPopWindow(content, output, 9, typeNoSource())
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Runs on the bus event and also from the saveState observer. empty(false) keeps the document
     * numbers, remark and handwritten source number, so the next line of the same document can be
     * entered straight away.
     */
    @BusEvent(eventKey = "PdaSaleReturnSuccess")
    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "销售退货成功")
        clearCharacter()
        empty(false)
    }

    /**
     * Resets the per-material feature state and hides the spec row's feature icon.
     */
    private fun clearCharacter() {
        materialTypeId = null
        bindedCharacterList = null
        enableEncode = false
        materialName = null
        materialCode = null
        val spiv = findViewById<SaleOutDetailExpandItemView>(R.id.sreturn_product_standards_sv)
        spiv?.iconVisible(false)
        cache = HashMap()
    }

    /**
     * Checks the form in a fixed order and returns null after the first failure, each failure
     * shown as a toast: customer (mode 0); barcode for barcode types 2 and 3 (mode 0); order
     * number (mode 10); delivery number (mode 20); material id; location text; quantity parsing,
     * then zero, then negative; whole quantity when serials are on; and the pricing fields when
     * sale assistant units are on. Otherwise it returns a fully built SaleEditBean.
     */
    private fun createAddBean(): SaleEditBean? {
        if (typeNoSource()) {
            if (customerIdNum.isNullOrEmpty()) {
                ToastUtils.show(this, "客户不能为空")
                return null
            }
        }

        val classTypeCodeSv =
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order)  //销售发货单号
        val content = classTypeCodeSv!!.editText

        val saleOrderSv =
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)  //销售订单
        val saleOrder = saleOrderSv?.editText

        val barCodeSv =
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)  //物料条码
        val barcode = barCodeSv!!.editText

        // Barcode types 2 and 3 need a barcode in no-source mode. In sourced modes fillData writes
        // the barcode from the document row.
        if (typeNoSource() && (barcodeType == 2 || barcodeType == 3)) {
            if (TextUtils.isEmpty(barcode)) {
                ToastUtils.show(this, "物料启用条码，条码不能为空")
                return null
            }
        }

        // An empty quantity field leaves qty at zero, so it is caught by the "请输入退货数量" check below
        // rather than failing to parse; text that is not a number leaves qty null and is rejected
        // below.
        var qty: BigDecimal? = BigDecimal.ZERO
        if (!TextUtils.isEmpty(
                findViewById<PricingUnitInputViewV3>(
                    R.id.double_unit
                ).qty
            )
        )
            qty = findViewById<PricingUnitInputViewV3>(R.id.double_unit).qty
                ?.toBigDecimalOrNull()

        // Only the number matching the current mode is required; the other number field is read
        // but not checked.
        if (typeSalesOrder() && saleOrder.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的销售订单号")
            return null
        }

        if (typeSalesDeliveryNote() && content.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入正确的销售发货单号")
            return null
        }

        if (mMaterialId.isNullOrEmpty()) {
            ToastUtils.show(this, "请选择正确的产品编码")
            return null
        }

        val returnLocationSv =
            findViewById<SaleOutDetailViewV2>(R.id.return_location)  //库位
        val returnLocationEt = returnLocationSv!!.editText

        // Only the presence of location text is checked here. The id sent in the bean is
        // currentStorageLocationId, which a pick or the location lookup sets.
        if (returnLocationEt.isNullOrEmpty()){
            ToastUtils.show(this, "请输入正确的退货库位")
            return null
        }

        if (qty == null) {
            ToastUtils.show(this, "请输入有效的退货数量")
            return null
        }

        // compareTo ignores scale, so "0", "0.0" and "0.000" all fail here.
        if (qty?.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.show(this, "请输入退货数量")
            return null
        }

        if (qty!!.compareTo(BigDecimal.ZERO) < 0) {
            ToastUtils.show(this, "请输入有效的退货数量")
            return null
        }

        // Example: with serials on, "2.5" gives toInt 2, and BigDecimal(2) against 2.5 is
        // non-zero, so it is rejected. "3.00" gives BigDecimal(3), which compares equal to 3.00,
        // so it passes.
        if (enableSerialNo != 0) {
            if (BigDecimal(qty.toInt()).compareTo(qty) != 0) {
                ToastUtils.show(this, "启用序列号，退货数量必须是整数")
                return null
            }
        }

        // qty.toString keeps the typed scale, so "3.00" is sent as "3.00". The first two arguments
        // are the barcode field text and deliverDetailId.
        val builder = SaleEditBean.Builder(barcode, deliverDetailId, currentStorageLocationId, qty.toString())
            .assistantUnitId(findViewById<PricingUnitInputViewV3>(R.id.double_unit).doubleId)
            .stockUnitConversionRate(findViewById<PricingUnitInputViewV3>(R.id.double_unit).rate)
            .stockUnitQty(findViewById<PricingUnitInputViewV3>(R.id.double_unit).warehouseQty)
            .newStockUnitId(findViewById<PricingUnitInputViewV3>(R.id.double_unit)?.baseUnit?.id)
        // With sale assistant units on, the pricing quantity, rate and unit id must all be
        // present, and each missing one is named in its own toast. Otherwise the three values are
        // copied from the unit view's pricing bean and may be null.
        if (PricingUnitUtil.isOpenSaleAssistantUnit()) {
            val pricingQty = findViewById<PricingUnitInputViewV3>(R.id.double_unit).pricingQty
            val pricingUnitRate =
                findViewById<PricingUnitInputViewV3>(R.id.double_unit).getPricingUnitRate()
            val pricingUnitId =
                findViewById<PricingUnitInputViewV3>(R.id.double_unit).getPricingUnitId()

            if (pricingQty.isNullOrEmpty()){
                showToast("计价单位数量")
                return null
            }

            if (pricingUnitRate.isNullOrEmpty()){
                showToast("计价单位换算率")
                return null
            }

            if (pricingUnitId.isNullOrEmpty()){
                showToast("计价单位")
                return null
            }

            builder.chargeQty(pricingQty)
                .conversionRateCharge(pricingUnitRate)
                .unitIdCharge(pricingUnitId)
        } else {
            builder.chargeQty(findViewById<PricingUnitInputViewV3>(R.id.double_unit).getPricingBean()?.chargeQty)
                .conversionRateCharge(findViewById<PricingUnitInputViewV3>(R.id.double_unit).getPricingBean()?.conversionRateCharge)
                .unitIdCharge(findViewById<PricingUnitInputViewV3>(R.id.double_unit).getPricingBean()?.unitIdCharge)
        }

        // Fields shared by every mode. The remark and the spec come from the row views' content,
        // and the other fields come from their edit text.
        builder.batchNo(findViewById<SaleOutDetailView>(R.id.return_batch_num).editText)
            .prepBatchNo(findViewById<SaleOutDetailView>(R.id.return_reserve_batch_num).editText)
            .prepNo(findViewById<SaleOutDetailView>(R.id.return_reserve_identify_num).editText)
            .processNo(findViewById<SaleOutDetailView>(R.id.sale_work_no).editText)
            .cardNo(findViewById<SaleOutDetailView>(R.id.sale_card_no).editText)
            .LPN(findViewById<SaleOutDetailView>(R.id.sale_lpn).editText)
            .boxNo(findViewById<SaleOutDetailView>(R.id.sale_box_no).editText)
            .stockStatus(stockStatus)
            .snInfoId(snInfoId)
            .customerId(customerIdNum)
            .materialId(mMaterialId)
            .mWarehouseId(warehouseId)
            .remark(findViewById<SaleOutDetailView>(R.id.sale_return_remark_sd)?.content)
            .setStockMto(findViewById<SaleOutDetailView>(R.id.return_stock_mto).editText)
            .setMaterialSpec(findViewById<SaleOutDetailExpandItemView>(R.id.sreturn_product_standards_sv).content)
            .outboundSourceType(currentSourceType())

        // Only no-source returns carry the handwritten source number, the bound features and the
        // material code.
        if (typeNoSource()) {
            builder.writeSourceBillNo(findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.content) //销售退货原单号
            builder.setBindedCharacterList(bindedCharacterList)
                .setMaterialCode(materialCode)
        }

        // Sourced modes link the return to the row id that setData chose.
        if (typeSalesOrder() || typeSalesDeliveryNote()) {
            builder.saleOrderRowId(saleOrderDetailId)
        }
        return builder.build()
    }

    /**
     * Returns 0 when the view or its code is missing. The typeNoSource family instead returns
     * false when the view is missing, so the two disagree only when the view is absent.
     */
    private fun currentSourceType():Int{
        return findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.getSourceTypeCode()?:0
    }


    /**
     * Resets the form. All watchers except the customer watcher are detached first and reattached
     * at the end, so clearing fields starts no lookups. clearAll=false keeps the document context
     * for the next line; clearAll=true also drops features, header ids and the location and clears
     * every field.
     */
    fun empty(clearAll: Boolean = false) {
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).removeTextWatcherListener(
            deliverOrderTextWatcher
        )
        findViewById<SaleOutDetailViewV2>(R.id.return_location).removeTextWatcherListener(
            returnLocationTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd).removeTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.removeTextWatcherListener(
            salesOrderNumberWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.removeTextWatcherListener(
            productCodeTextWatcher
        )
        findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
        // Per-line state is always reset. customerIdNum and the header ids are not reset in this
        // shared part.
        mMaterialId = null
        barcodeType = -1
        mMaterialIdRecommendStorage = null
        mMaterialName = null
        mBarcode = null
        stockId = null
        deliverDetailId = null
        saleOrderDetailId = null
        outStockId = null
        enableSerialNo = 0
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).serailNumberId = null
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = null
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).barCode = null
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).detailId = null
        findViewById<PricingUnitInputViewV3>(R.id.double_unit).setMaterialId(null)
        findViewById<PricingUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()

        // A full clear also forgets the document header ids, so the next number starts a new
        // document.
        if (clearAll) {
            clearCharacter()
            deliverHeaderId = null
            saleOrderHeaderId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            // Clears every field inside the form container. The focus target afterwards is the
            // first document field of the current mode.
            ClearContentUtil.clearViewContentIml(
                findViewById<LinearLayout>(R.id.sout_ll)
            )
            // 按来源类型定位焦点
            when (currentSourceType()) {
                20 -> {
                    findViewById<SaleOutDetailView?>(R.id.sale_deliver_order)?.requestEditFocus()
                }
                10 -> {
                    findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.requestEditFocus()
                }
                0 -> {
                    findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.requestEditFocus()
                }
            }
        } else {

            // Reads the delivery number, remark, handwritten number and sales order number before
            // the container is cleared and writes them back after, so a partial clear keeps the
            // document context.
            val deliveryNumber =
                findViewById<SaleOutDetailView>(R.id.sale_deliver_order).editText ?: ""
            val returnType = findViewById<SaleOutDetailView?>(R.id.sale_return_remark_sd)?.content
                ?: ""
            val handNumber = findViewById<SaleOutDetailViewTwoLine?>(
                R.id.sale_return_source_order_number_sd
            )?.editText
                ?: ""

            val salesNumber =
                findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.editText ?: ""

            currentStorageLocationCode = null
            currentStorageLocationId = null
            ClearContentUtil.clearViewContentIml(
                findViewById<LinearLayout>(R.id.sout_ll)
            )
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(
                deliveryNumber
            )
            findViewById<SaleOutDetailView?>(R.id.sale_return_remark_sd)?.setEditTextContent(
                returnType
            )
            findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd).setEditTextContent(
                handNumber
            )
            findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.setEditTextContent(
                salesNumber
            )
            // After a partial clear, mode 10 or 20 refills the serial view's document number and
            // focuses the product code. Mode 0 focuses the source number if it is empty, and the
            // customer otherwise.
            when (currentSourceType()) {
                20 -> {
                    findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder =
                        deliveryNumber
                    findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                }
                10 -> {
                    findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder =
                        salesNumber
                    findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                }

                0 -> {
                    if (TextUtils.isEmpty(findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.content)) {
                        findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.requestEditFocus()
                    } else {
                        findViewById<SaleOutDetailView?>(R.id.sale_return_user_sd)?.requestEditFocus()
                    }
                }
            }

        }

        // These four fields are cleared separately after the container pass, with the same
        // argument each time.
        findViewById<SaleOutDetailView>(R.id.sale_card_no).clearContent(true)
        findViewById<SaleOutDetailView>(R.id.sale_work_no).clearContent(true)
        findViewById<SaleOutDetailView>(R.id.sale_lpn).clearContent(true)
        findViewById<SaleOutDetailView>(R.id.sale_box_no).clearContent(true)
        // Reattached in the same set that was detached above. The customer watcher was never
        // detached.
        findViewById<SaleOutDetailViewV2>(R.id.return_location).addTextWatcherListener(
            returnLocationTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(
            deliverOrderTextWatcher
        )

        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.addTextWatcherListener(
            salesOrderNumberWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.addTextWatcherListener(
            productCodeTextWatcher
        )
        // Ends with a locked, empty barcode field and the default barcode header.
        magicBarcode(-1, false)
    }

    /**
     * Writes one document row into the views. In modes 10 and 20 it detaches that mode's number,
     * location and barcode watchers first and reattaches them near the end, then fills the MTO,
     * batch, serial, quantity, material, customer and location fields. queryRecommend=false skips
     * the final recommendation query; the single-row observers pass false when the barcode type is
     * 1. Mode 0 writes only the shared fields.
     */
    private fun fillData(
        bean: QueryDeliverOrderNumBean?,
        queryRecommend: Boolean = true
    ) {

        // 10: 销售订单来源, 20: 销售发货来源
        when (currentSourceType()) {
            10 -> {
                findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).removeTextWatcherListener(
                    salesOrderNumberWatcher
                )
                findViewById<SaleOutDetailViewV2>(R.id.return_location).removeTextWatcherListener(
                    returnLocationTextWatcher
                )
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(
                    barcodeTextWatcher
                )
                // Out-order rows carry their order data in saleOrder* fields and their delivery
                // line in saleDeliverGoodsRowNo; the plain fields are used otherwise.
                if (isFromOut) {
                    findViewById<SaleOutDetailItemView>(R.id.sale_return_account).setContentMsg(
                        bean?.saleOrderReturnQty.orEmpty()
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_return_quantity_shipped)?.let {
                        it.setContentMsg(bean?.saleOrderIssueQty.orEmpty())
                    }
                    findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).setEditTextContent(
                        bean?.saleOrderBillNo
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_return_order_line_number)?.let {
                        it.setContentMsg(bean?.saleOrderRowNo.toString())
                    }
                    findViewById<SerialInputDetailView>(
                        R.id.select_serail_num_sv
                    ).deliverOrder = (
                        findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).editText
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order).setContentMsg(
                        if (bean?.saleDeliverGoodsRowNo.toString().isNullOrEmpty()) {
                            ""
                        } else {
                            bean?.saleDeliverGoodsRowNo.toString()
                        }
                    )
                    // Barcode type 2 is shown read-only with the row's barcode. Every other type
                    // is shown editable, prefilled with that barcode.
                    if (bean != null && bean.barcodeType == 2) {
                        magicBarcode(
                            bean?.barcodeType,
                            false,
                            bean?.barcode.orEmpty()
                        )
                    } else {
                        magicBarcode(
                            bean?.barcodeType,
                            true,
                            bean?.barcode.orEmpty()
                        )
                    }

                    // For barcode type 1 the serial view's barcode is the material code; otherwise
                    // it is the row's barcode.
                    if (bean != null && bean.barcodeType == 1) {
                        findViewById<SerialInputDetailView>(
                            R.id.select_serail_num_sv
                        ).barCode = bean.materialCode
                    } else {
                        findViewById<SerialInputDetailView>(
                            R.id.select_serail_num_sv
                        ).barCode = bean?.barcode
                    }
                } else {
                    //退货帐户存入当前退货数量
                    findViewById<SaleOutDetailItemView>(R.id.sale_return_account).setContentMsg(
                        bean?.returnQty.orEmpty()
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_return_quantity_shipped)?.let {
                        it.setContentMsg(bean?.issueQty.orEmpty())
                    }
                    findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).setEditTextContent(
                        bean?.billNo
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_return_order_line_number)?.let {
                        it.setContentMsg(bean?.rowNo.toString())
                    }
                    findViewById<SerialInputDetailView>(
                        R.id.select_serail_num_sv
                    ).deliverOrder = (
                        findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).editText
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order).setContentMsg(
                        if (bean?.rowNo.toString().isNullOrEmpty()) {
                            ""
                        } else {
                            bean?.rowNo.toString()
                        }
                    )
                    // Outside out-order rows, type 1 always gets an editable barcode field. The
                    // other types change the barcode field and the serial barcode only when the
                    // row has a barcode, so an empty one leaves the field as it was.
                    if (bean != null && bean.barcodeType == 1) {
                        if (!TextUtils.isEmpty(bean.materialCode)) {
                            findViewById<SerialInputDetailView>(
                                R.id.select_serail_num_sv
                            ).barCode = bean.materialCode
                        }
                        magicBarcode(
                            bean.barcodeType,
                            true,
                            bean?.barcode.orEmpty()
                        )
                    } else {
                        if (!TextUtils.isEmpty(bean?.barcode)) {
                            if (bean != null && bean.barcodeType == 2) {
                                magicBarcode(
                                    bean.barcodeType,
                                    false,
                                    bean.barcode.orEmpty()
                                )
                            } else {
                                magicBarcode(
                                    bean?.barcodeType,
                                    true,
                                    bean?.barcode.orEmpty()
                                )
                            }

                            findViewById<SerialInputDetailView>(
                                R.id.select_serail_num_sv
                            ).barCode = bean?.barcode
                        }
                    }
                }
            }

            // Mode 20 uses the same barcode rules as mode 10 but writes the delivery number and
            // delivery line. It shows the returned quantity in every case.
            20 -> {
                findViewById<SaleOutDetailView>(R.id.sale_deliver_order).removeTextWatcherListener(
                    deliverOrderTextWatcher
                )
                findViewById<SaleOutDetailViewV2>(R.id.return_location).removeTextWatcherListener(
                    returnLocationTextWatcher
                )
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(
                    barcodeTextWatcher
                )
                //退货帐户存入当前退货数量
                findViewById<SaleOutDetailItemView>(R.id.sale_return_account).setContentMsg(
                    bean?.returnQty.orEmpty()
                )
                if (isFromOut) {
                    findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(
                        bean?.saleDeliverGoodsBillNo
                    )
                    findViewById<SerialInputDetailView>(
                        R.id.select_serail_num_sv
                    ).deliverOrder = (
                        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).editText
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order).setContentMsg(
                        if (bean?.saleDeliverGoodsRowNo.toString().isNullOrEmpty()) {
                            ""
                        } else {
                            bean?.saleDeliverGoodsRowNo.toString()
                        }
                    )
                    if (bean != null && bean.barcodeType == 2) {
                        magicBarcode(
                            bean?.barcodeType,
                            false,
                            bean?.barcode.orEmpty()
                        )
                    } else {
                        magicBarcode(
                            bean?.barcodeType,
                            true,
                            bean?.barcode.orEmpty()
                        )
                    }

                    if (bean != null && bean.barcodeType == 1) {
                        findViewById<SerialInputDetailView>(
                            R.id.select_serail_num_sv
                        ).barCode = bean.materialCode
                    } else {
                        findViewById<SerialInputDetailView>(
                            R.id.select_serail_num_sv
                        ).barCode = bean?.barcode
                    }

                } else {
                    findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(
                        bean?.billNo
                    )
                    findViewById<SerialInputDetailView>(
                        R.id.select_serail_num_sv
                    ).deliverOrder = (
                        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).editText
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order).setContentMsg(
                        if (bean?.rowNo.toString().isNullOrEmpty()) {
                            ""
                        } else {
                            bean?.rowNo.toString()
                        }
                    )
                    if (bean != null && bean.barcodeType == 1) {
                        if (!TextUtils.isEmpty(bean.materialCode)) {
                            findViewById<SerialInputDetailView>(
                                R.id.select_serail_num_sv
                            ).barCode = bean.materialCode
                        }
                        magicBarcode(
                            bean.barcodeType,
                            true,
                            bean?.barcode.orEmpty()
                        )
                    } else {
                        if (!TextUtils.isEmpty(bean?.barcode)) {
                            if (bean != null && bean.barcodeType == 2) {
                                magicBarcode(
                                    bean.barcodeType,
                                    false,
                                    bean.barcode.orEmpty()
                                )
                            } else {
                                magicBarcode(
                                    bean?.barcodeType,
                                    true,
                                    bean?.barcode.orEmpty()
                                )
                            }

                            findViewById<SerialInputDetailView>(
                                R.id.select_serail_num_sv
                            ).barCode = bean?.barcode
                        }
                    }
                }
            }
            else -> {
                //Do nothing
            }
        }


        //mto
        findViewById<SaleOutDetailView>(R.id.return_mto).setEditTextContent(bean?.mto.orEmpty())
        // Every value below falls back to an empty string, so a null row empties these fields
        // rather than leaving old values.
        findViewById<SaleOutDetailView>(R.id.return_stock_mto).setEditTextContent(bean?.stockMto.orEmpty())

        //批次号处理
        findViewById<SaleOutDetailView>(R.id.return_batch_num).setEditTextContent(bean?.batchNo.orEmpty())
        findViewById<SaleOutDetailView>(R.id.return_reserve_batch_num).setEditTextContent(bean?.prepBatchNo.orEmpty())
        findViewById<SaleOutDetailView>(R.id.return_reserve_identify_num).setEditTextContent(bean?.prepNo.orEmpty())

        //序列号数据
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setHeadText(
            bean?.serialNoPre.orEmpty()
        )
        // The serial prefix, first number and last number are shown separately from the row.
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setFirstNumberText(
            bean?.startSerialno.orEmpty()
        )
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setLastNumberText(
            bean?.endSerialno.orEmpty()
        )

        //出货数量
        findViewById<SaleOutDetailItemView>(R.id.sale_return_deliver_account)
            .setContentMsg(bean?.deliveryQty.orEmpty())

        //销售订单和物料信息
        if (!typeNoSource() && bean != null) {
            // In sourced modes the material comes from the row. The code field shows "code,name"
            // with its watcher detached, so no product lookup or material reset is started.
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(
                productCodeTextWatcher
            )
            mMaterialId = bean.materialId
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)
                .setEditTextContent("${bean.materialCode},${bean.materialName}")
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).fillerContent()
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(
                productCodeTextWatcher
            )
        }

        // Name and spec are written here only in sourced modes; in no-source mode productCodeFill
        // writes them.
        if (!typeNoSource()) {
            findViewById<SaleOutDetailItemView>(R.id.sreturn_product_sv).setContentMsg(
                bean?.materialName.orEmpty()
            )
            findViewById<SaleOutDetailExpandItemView>(R.id.sreturn_product_standards_sv).setContentMsg(
                bean?.materialSpec.orEmpty()
            )
        }
        findViewById<SaleOutDetailItemView>(R.id.sale_return_customer)
            .setContentMsg(bean?.customerName.orEmpty())
        findViewById<SaleOutDetailView>(R.id.sale_card_no).setEditTextContent(bean?.cardNo.orEmpty())
        findViewById<SaleOutDetailView>(R.id.sale_lpn).setEditTextContent(bean?.lpn.orEmpty())
        findViewById<SaleOutDetailView>(R.id.sale_box_no).setEditTextContent(bean?.boxNo.orEmpty())
        findViewById<SaleOutDetailView>(R.id.sale_work_no).setEditTextContent(bean?.processNo.orEmpty())

        //推荐库位
        if (NewFunctionConfig.useRecommendStorage()) {
            // With recommended storage on, only sourced modes take the location from the row, and
            // a row without one empties the field; command type 3 is set in both cases. With it
            // off, every mode takes the location from the row.
            if (currentSourceType() == 10 || currentSourceType() == 20) {
                if (bean?.storageLocationCode.isNullOrEmpty()) {
                    findViewById<SaleOutDetailViewV2>(R.id.return_location).setEditTextContent("")
                } else {
                    findViewById<SaleOutDetailViewV2>(R.id.return_location).setEditTextContent(
                        getString(
                            R.string.lib_ll_place,
                            bean?.storageLocationCode.orEmpty(), bean?.storageLocationName ?: ""
                        )
                    )
                }
                findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
            }
        } else {
            if (bean?.storageLocationCode.isNullOrEmpty()) {
                findViewById<SaleOutDetailViewV2>(R.id.return_location).setEditTextContent("")
            } else {
                findViewById<SaleOutDetailViewV2>(R.id.return_location).setEditTextContent(
                    getString(
                        R.string.lib_ll_place,
                        bean?.storageLocationCode.orEmpty(), bean?.storageLocationName ?: ""
                    )
                )
            }
        }

        // Shows the group that handleSourceTypeSelect hides in sourced modes, so it appears once a
        // row is applied.
        findViewById<LinearLayout>(R.id.ll_can_hide).visibility = View.VISIBLE

        // Example: a stockStatus of null or "1" gives 1; "2" or any other text gives 2. The
        // zero-stock icons are then synced to match.
        stockStatus = if (bean?.stockStatus.isNullOrEmpty() || bean?.stockStatus == "1")
            1
        else
            2

        zeroShow(stockStatus == 1)


        // Reattaches only the watchers this method detached for the current mode.
        when (currentSourceType()) {
            10 -> {
                findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).addTextWatcherListener(
                    salesOrderNumberWatcher
                )
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(
                    barcodeTextWatcher
                )
                findViewById<SaleOutDetailViewV2>(R.id.return_location).addTextWatcherListener(
                    returnLocationTextWatcher
                )
            }
            20 -> {
                findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(
                    deliverOrderTextWatcher
                )
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(
                    barcodeTextWatcher
                )
                findViewById<SaleOutDetailViewV2>(R.id.return_location).addTextWatcherListener(
                    returnLocationTextWatcher
                )
            }
            else -> {
                //Do nothing
            }
        }

        // Ends the out-order context so that later fills read the plain row fields.
        isFromOut = false
        // The recommended location is requested last, with auto-fill on, so it can fill an empty
        // location field after the row's own location was written.
        if (NewFunctionConfig.useRecommendStorage() && queryRecommend) {
            if (mMaterialIdRecommendStorage != null) {
                mFillRecommendStorage = true
                commonViewModel.queryRecommendStorage(mMaterialIdRecommendStorage!!)
            }
        }
    }

    /**
     * Applies a material's unit setup, used in no-source mode and after maintainFeatures events.
     * It stores the material's type, features, encoding flag, code and name, and shows the feature
     * icon only when the factory enables features and the material does too. It then chooses the
     * pricing unit and the stock unit from the assistant-unit list and pushes both into the unit
     * view.
     */
    private fun fillUnit(bean:PopAddBaseBean?) {

        bean?.let {
            // 存一份全局的物料类型id
            materialTypeId = it.getMaterialTypeId()
            bindedCharacterList = it.getBindedCharacterList()
            enableEncode = it.materialEnableEncode()
            materialName = it.getMaterialName()
            materialCode = it.getMaterialCode()

            findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv)?.iconVisible(AppConfig.getFactoryConfig()?.enableCharacter == 1 && it.materialEnableCharacter()==true)
            findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv)?.registerIconClick(this)
        }

        // Defaults used when the list holds no matching unit: pricing falls back to the material's
        // own unit with rate "1", conversion mode 1 and enableSaleUnit 0.
        var billaryUnit = DoubleUnitResponseBean()
        var mainUnitName = bean?.getUnitName()
        var mainUnitId = bean?.getUnitId()
        var enableSaleUnit = 0
        var saleUnitId = ""
        var rate = "1"
        var conversionMode = 1

        // An empty list becomes null here, so both loops are skipped.
        val unitList = bean?.getMaterialAssistantUnitList()?.takeIf { it.isNotEmpty() && bean!=null }?.let {
            bean?.getMaterialAssistantUnitList()
        }

        // 取第一个默认的类型5单位作为计价单位
        if (unitList != null) {
            // Example: a default type-5 unit with rate "12" becomes the pricing unit with rate 12
            // and enableSaleUnit 1. Null fields in that unit keep the fallback values, and only
            // the first default type-5 unit is used.
            for (it in unitList) {
                if (it.tacitlyApprove == 1&&it.materialUnitType==5){
                    enableSaleUnit = 1
                    mainUnitId = it.unitId ?: mainUnitId
                    mainUnitName = it.unitName ?: mainUnitName
                    rate = it.conversionRate ?: rate
                    conversionMode = it.conversionMode
                    saleUnitId = it.unitCode?: ""
                    break
                }
            }
        }
        // 取第一个默认的类型3单位作为双单位参数
        if (unitList != null) {
            // The first default type-3 unit becomes the stock-unit parameter; without one, the
            // unit view gets an empty DoubleUnitResponseBean.
            for (it in unitList) {
                if (it.tacitlyApprove == 1&&it.materialUnitType==3){
                    billaryUnit = it
                    break
                }
            }
        }
        if (billaryUnit == null) {
            billaryUnit = DoubleUnitResponseBean()
        }
        // The material's useStockUnit flag overrides the unit's own flag when the material has
        // one.
        billaryUnit?.apply {
            useStockUnit = bean?.getUseStockUnit() ?: useStockUnit
        }

        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setDoubleUnitParam(billaryUnit)

        // With a null bean these become null and -1, which clears the material and resets the
        // barcode type.
        mMaterialId = bean?.getId()
        barcodeType = bean?.getBarcodeType() ?: -1
        mMaterialIdRecommendStorage = bean?.getId()
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setMaterialId(mMaterialId)
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).updateBaseUnitId(billaryUnit?.unitId)

        // With sale assistant units on, the chosen pricing unit is set. Otherwise the material's
        // unit is passed with a rate of "1".
        if(PricingUnitUtil.isOpenSaleAssistantUnit()){
            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPricingUnitData(mainUnitName, "", conversionMode, mainUnitId, rate, saleUnitId, enableSaleUnit)
        }else{
            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).pricingUnitNotOpenPricingQty(bean?.getUnitId(), "1")
        }

        // Runs after the unit and material parameters are set.
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).noSourceQtyUpdate()
    }



    /**
     * Wraps plain strings as SaleReturnRecordBean items for the popup: type 0 sets billNo and any
     * other type sets barCode. A null list gives an empty list.
     */
    private fun handleData(type:Int=0,list: ArrayList<String>?): ArrayList<SaleReturnRecordBean> {

        val tempList=ArrayList<SaleReturnRecordBean>()
        list?.forEach {
            val bean=SaleReturnRecordBean()
            if (type==0){
                bean.setBillNo(it)
            }else{
                bean.setBarCode(it)
            }
            tempList.add(bean)
        }

        return tempList
    }
    /**
     * Sets up the barcode field for a barcode type. The header text depends on the type: 2 shows
     * the material-code barcode header, 3 shows a header marked with an asterisk, and any other
     * type shows the plain one. autoEnable makes the field editable with a type-or-scan hint;
     * otherwise it is read-only with an auto-fill hint. The content is always replaced with
     * barcode, default "", while the watcher is detached, so a call without a barcode empties the
     * field.
     */
    private fun magicBarcode(barcodeType:Int?=-1, autoEnable:Boolean, barcode:String?=""){
        when (barcodeType){
            1->{

                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHeadContent("条码")
            }
            2->{
                // 物料编码条码
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHeadContent("物料编码条码")
            }
            3->{
                // 强制条码
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHeadContent("*条码")
            }
            else->{
                // 没设置条码
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHeadContent("条码")
            }
        }
        if (autoEnable){
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setFocusEanble(true)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setEdit(true)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHint("请输入或扫码")
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setContentMsg(barcode)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
        }else{
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setFocusEanble(false)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setEdit(false)

            if (barcodeType==2){
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHint("自动带出物料编码条码")
            }else{
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setHint("自动带出条码")
            }
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.setContentMsg(barcode)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
        }
    }

    /**
     * Opens feature maintenance for the chosen material. materialTypeId is set only in fillUnit,
     * so without it a toast asks for a correct product code. The cache map is passed along so
     * earlier edits reappear.
     */
    private fun maintainFeatures(){

        val materialId = mMaterialId
        val typeId = materialTypeId
        if (materialId == null || typeId == null) {
            showToast("请选择正确的产品编码")
            return
        }else{

            MaintainFeaturesActivity.start(this,typeId,materialId,materialName ,enableEncode,cache)
        }

    }
    /**
     * Applies a product-code pick or commit, then starts the next step for the mode. A bean stores
     * the material fields and writes "code,name". In no-source mode it also shows name and spec;
     * in sourced modes the barcode field becomes editable and empty. A null bean only finalises
     * the typed text.
     */
    private fun productCodeFill(bean: PopAddBaseBean?=null){
        findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
        if (bean!=null){
            mMaterialName = bean.getMaterialName()
            mMaterialId = bean.getId()
            barcodeType=bean.getBarcodeType()
            mMaterialIdRecommendStorage = bean.getId()
            materialSpec = bean.getMaterialSpec()
            bindedCharacterList = bean.getBindedCharacterList()
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).setEditTextContent("${bean.getMaterialCode()},${bean.getMaterialName()}")
            // 没来源单，需要设置物料名称和规格进去
            if (typeNoSource()){
                findViewById<SaleOutDetailItemView>(ViewIds.sreturn_product_sv).setContentMsg(bean.getMaterialName()?:"")
                findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv).setContentMsg(bean.getMaterialSpec()?:"")
            }else{
                magicBarcode(bean.getBarcodeType(),true)
            }
        }
        // The serial view's barcode is taken from the finalised product field text.
        findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).fillerContent()
        findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).barCode = findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.getEditText()

        // Mode 20 and mode 10 search for the document row by material. autoSearchFromBarcode=false
        // makes an empty result clear the product field rather than the barcode.
        when{

            typeSalesDeliveryNote()->{


                autoSearchFromBarcode=false
                queryDeliveryAuto()

            }
            typeSalesOrder()->{
                autoSearchFromBarcode=false
                querySaleOrderAuto()

            }
            typeNoSource()->{

                // In no-source mode a type-2 material gets its material code as a read-only
                // barcode, and focus moves to the location. Other types get an editable barcode
                // field with focus on it; with no bean the barcode field is locked.
                if (bean!=null){
                    if (bean.getBarcodeType()!=2){
                        magicBarcode(bean.getBarcodeType(),true)
                        findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.requestEditFocus()
                    }else {
                        // 物料编码条码，自动带出物料编码条码
                        magicBarcode(bean.getBarcodeType(),false,bean.getMaterialCode()?:"")
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()
                    }
                }else{
                    magicBarcode(-1,false)
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()
                }

            }
        }


        // 获取推荐仓库
        if(NewFunctionConfig.useRecommendStorage()){
            // Queried with auto-fill on, so an empty location field takes the first
            // recommendation.
            val materialId = mMaterialIdRecommendStorage
            if (materialId != null) {
                mFillRecommendStorage=true
                commonViewModel.queryRecommendStorage(materialId)
            }
        }
    }

    /**
     * Opens the delivery-note picker with the barcode field text, the given values, the chosen
     * material id and the current mode. Callers pass stockId as text.
     */
    private fun queryDelivery(text: String?, order: String?) {
        val number: String? = findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).getEditText()
        SaleReturnSelectDeliverOrderActivity.start(
                this, number,  text, order, mMaterialId,
                currentSourceType()
        )
    }

    /**
     * Searches rows by delivery number, barcode and material. deliverNumListState handles the
     * result: no rows clears the input, one row is applied and several rows open the picker.
     */
    private fun queryDeliveryAuto() {
        viewModel.fetchDeliverNumList(
            findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.getEditText(),
            mBarcode, mMaterialId, currentSourceType()
        )
    }

    override fun getLayoutId(): Int =
        R.layout.activity_sale_return_new_v3

    override fun getOptionMenu(): Int = R.menu.sreturn_menu

    /**
     * 按来源类型打开明细选择页，empty 为 true 时不带已选明细
     */
    private fun queryDetail(empty: Boolean = false){
        // The ids are read into locals before the mode switch; mode 0 opens nothing.
        val deliverDetailId = this.deliverDetailId
        val autoCode = this.mBarcode

        val saleOrderDetailId = this.saleOrderDetailId

        val autoCode1 = this.mMaterialId

        // Mode 10 passes stockId and the sales order header; mode 20 passes outStockId, the
        // delivery header and the mode code.
        when(currentSourceType()){
            10 -> {
                SaleReturnSelectOutOrderActivityV2.start(
                    this,
                    stockId,
                    saleOrderHeaderId,
                    autoCode,
                    autoCode1,
                    if (empty) null else saleOrderDetailId
                )
            }
            20 -> {
                SaleReturnSelectOutOrderActivity.start(
                    this,
                    outStockId,
                    deliverHeaderId,
                    autoCode,
                    autoCode1,
                    currentSourceType(),
                    if (empty) null else deliverDetailId
                )
            }
        }
    }

    /**
     * 条码类型为 1 时只按物料查询，否则只按条码查询
     */
    private fun queryDetailAuto(stockId: Int, orderNumber: String?, deliverNumber: String?){
        // The stockId parameter hides the field; callers pass the mode code 10 or 20. Example:
        // with barcode type 1 the query sends an empty barcode and the material id; with type 2 it
        // sends mBarcode and a null material.
        val autoCode = if (barcodeType == 1) "" else mBarcode
        val matCode = if (barcodeType == 1) mMaterialId else null

        // Results go to deliverOrderListState: one row is applied as an out-order row, and several
        // open queryDetail.
        viewModel.fetchDeliverOrderList(
            orderNumber,
            autoCode,
            stockId,
            deliverNumber,
            matCode
        )
    }

    /**
     * 打开销售订单选择页
     */
    private fun querySaleOrder(orderNumber: String?, deliverNumber: String?) {
        // Uses the barcode field text, where the automatic search uses mBarcode.
        val autoCode = findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).editText
        val autoCode1 = this.mMaterialId

        SaleReturnSelectSaleOrderActivity.start(
            this,
            orderNumber,
            deliverNumber,
            autoCode,
            autoCode1
        )
    }

    /**
     * 按订单号、条码和物料自动查询
     */
    private fun querySaleOrderAuto() {
        // Results go to deliverNumState, which mirrors the delivery-note handling with the order
        // number in its messages.
        val autoCode = this.mBarcode
        val autoCode1 = this.mMaterialId
        viewModel.fetchDeliverNums(
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.editText,
            autoCode,
            autoCode1,
            currentSourceType()
        )
    }

    fun submit() {
        // Nothing is sent when validation fails; createAddBean has already shown the reason.
        val entity = createAddBean() ?: return

        // No-source returns skip the MTO comparison.
        if(typeNoSource())
            viewModel.updateSaleEdit(entity, stockId)
        else {

            // Rule 1 warns. If both MTO fields are empty, or they match, the bean is sent. If they
            // differ, a dialog names the line (the delivery line in mode 20, the order line in
            // mode 10); confirming sends and cancelling does nothing. Example: an MTO of "A"
            // against an empty stock MTO opens the dialog.
            if (AppConfig.config().mtoRule == 1) { //MTO 普通控制
                val mto = findViewById<SaleOutDetailView>(R.id.return_mto).editText
                val inStockMto = findViewById<SaleOutDetailView>(R.id.return_stock_mto).editText
                if (mto.isNullOrEmpty() && inStockMto.isNullOrEmpty()) {
                    viewModel.updateSaleEdit(entity, stockId)
                } else {
                    if (mto != inStockMto) {
                        if (findViewById<SaleOutDetailView>(R.id.return_mto).editText != findViewById<SaleOutDetailView>(
                                R.id.return_stock_mto
                            ).editText
                        ) {
                            (if (typeSalesDeliveryNote()) findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order)?.content
                            else findViewById<SaleOutDetailItemView>(R.id.sale_return_order_line_number)?.content).let {
                                showFifoWeakControlDialog(
                                    this,
                                    "行${it}单据MTO与库存MTO不一致，是否继续入库？",
                                    {
                                        viewModel.updateSaleEdit(
                                            entity,
                                            stockId
                                        )
                                    },
                                    {}
                                )
                            }
                        }
                    } else  viewModel.updateSaleEdit(entity, stockId)
                }
            }else if(AppConfig.config().mtoRule == 2 ){//强制控制MTO
                // Rule 2 blocks. A mismatch shows a dialog and sends nothing; an empty pair or a
                // matching pair is sent.
                val mto = findViewById<SaleOutDetailView>(R.id.return_mto).editText
                val inStockMto = findViewById<SaleOutDetailView>(R.id.return_stock_mto).editText
                if (mto.isNullOrEmpty() && inStockMto.isNullOrEmpty()) {
                    viewModel.updateSaleEdit(entity, stockId)
                } else {
                    if (mto != inStockMto) {
                        if (findViewById<SaleOutDetailView>(R.id.return_mto).editText != findViewById<SaleOutDetailView>(
                                R.id.return_stock_mto
                            ).editText
                        ) {
                            showFifoForceControlDialog(
                                this,
                                "入库物料选择MTO不匹配。"
                            )
                        }
                    }else  viewModel.updateSaleEdit(entity, stockId)
                }
            }else{
                // Any other rule value sends with no MTO check.
                viewModel.updateSaleEdit(entity, stockId)
            }
        }
    }

    /**
     * Each mode check returns false when the source-type view is missing.
     */
    private fun typeNoSource(): Boolean {
        val component = findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)
        return component != null && component.getSourceTypeCode() == 0
    }

    private fun typeSalesDeliveryNote(): Boolean {
        val component = findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)
        return component != null && component.getSourceTypeCode() == 20
    }

    private fun typeSalesOrder(): Boolean {
        val component = findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)
        return component != null && component.getSourceTypeCode() == 10
    }

    /*
    * 是否显示零库存
    * */

    private fun zeroShow(show: Boolean) {
        // Stores the flag and swaps the two selection icons; callers keep stockStatus in step
        // themselves.
        zeroShow = show
        if (show) {
            findViewById<ImageView>(R.id.iv_zero_yes)
                .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
            findViewById<ImageView>(R.id.iv_zero_no)
                .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
        } else {
            findViewById<ImageView>(R.id.iv_zero_yes)
                .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
            findViewById<ImageView>(R.id.iv_zero_no)
                .setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
        }
    }

    /**
     * 填充条码
     */
    fun barcodeFill(data: SaleReturnRecordBean? = null) {
        // Confirms a barcode from a pick (data) or from the typed text. The watcher stays detached
        // until a return path reattaches it. The mode's document number is checked first, and on
        // failure the barcode is cleared and focused. On success the barcode is stored and sent to
        // the serial view, then the mode's automatic search starts.
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        data?.apply {
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).setEditTextContent(barCode)
        }
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).fillerContent()
        val barCode = findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).editText

        // Each early return clears the barcode, reattaches the watcher and focuses the field, so
        // the user can scan again at once.
        when (currentSourceType()) {
            10 -> {
                if (findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.editText.isNullOrEmpty()) {
                    ToastUtils.show(this, "请输入销售订单号")
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(
                        barcodeTextWatcher
                    )

                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
                    return
                }
            }
            20 -> {
                if (findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.editText.isNullOrEmpty()) {
                    ToastUtils.show(this, "请输入销售发货单号")
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(
                        barcodeTextWatcher
                    )

                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
                    return
                }
            }
        }

        if (barCode.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入条码")

            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(
                barcodeTextWatcher
            )

            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
            return
        }
        // Only a non-empty barcode gets this far; it also becomes the serial view's barcode.
        this.mBarcode = barCode
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).barCode = this.mBarcode
        // 根据来源类型决定是否自动查询
        if (typeSalesDeliveryNote()) {
            // autoSearchFromBarcode=true makes an empty result clear the barcode field rather than
            // the product code. Mode 0 starts no search.
            autoSearchFromBarcode = true
            queryDeliveryAuto()
        } else if (typeSalesOrder()) {
            autoSearchFromBarcode = true
            querySaleOrderAuto()
        }

        // Reattached before the recommendation query, which only lists results for the location
        // field.
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )

        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                commonViewModel.queryRecommendStorage(it)
            }
        }
    }

    /**
     * Applies a customer pick: the field shows "code,name" and the customer id is stored. The
     * watcher is detached, so writing the field does not drop the id. A null argument only
     * finalises the typed text, which leaves customerIdNum as the watcher last set it.
     */
    fun customFill(newCustomer: PopAddBaseBean? = null) {
        findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.removeTextWatcherListener(
            customTextWatcher
        )
        newCustomer?.apply {
            findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.setEditTextContent("${customerCode},${customerName}")
            customerIdNum = id
        }
        findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.fillerContent()
        // Empty text shows a toast asking for a customer and refocuses the field; the watcher is
        // reattached on both paths.
        if (findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.editText.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入客户")

            findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.addTextWatcherListener(
                customTextWatcher
            )
            findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.requestEditFocus()
            return
        }

        findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.addTextWatcherListener(
            customTextWatcher
        )
    }

    /**
     * Finalises the handwritten number with its watcher detached, so the finalising write does not
     * look like another commit.
     */
    fun handNumberFill() {

        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.removeTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.fillerContent()
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )
    }

    /**
     * Popup 8 opens customer creation with the typed text, and popup 9 opens material creation.
     * The customer and materialAdd bus observers in inject accept PopAddBaseBean values.
     */
    override fun handleAddBtnClick() {
        super.handleAddBtnClick()

        if (currentBtnPopType() == 8) {
            CustomerAddActivity.start(
                this,
                findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.content
            )
        } else if (currentBtnPopType() == 9) {
            MaterialAddActivity.start(this)
        }
    }

    /**
     * A material pick (9) always runs productCodeFill; fillUnit follows only in no-source mode,
     * matching storagePopState. A customer pick (8) goes to customFill.
     */
    override fun handleBtnPopSelectItemMethod(bean: PopAddBaseBean?) {
        when(saleQueryBtnPopWindow?.saleType) {
            9 -> {
                productCodeFill(bean)
                if(typeNoSource()){
                    fillUnit(bean)
                }
            }
            8 -> {
                customFill(bean)
            }
        }
    }

    /**
     * Popup types come from the watchers: 5 delivery number, 3 typed location, 10 recommended
     * location, 2 barcode and 7 sales order number.
     */
    override fun handleSelectItemMethod(bean: SaleReturnRecordBean?) {
        when(saleQueryPopWindow?.saleType) {
            5 -> {
                shipmentBillFill(bean)
            }
            3 -> {
                locationFill(bean)
            }
            10 ->{
                locationFill(bean)
            }
            2 ->{
                barcodeFill(bean)
            }
            7 -> {
                salesOrderNumberFill(bean)
            }
        }
    }



    override fun handleSourceTypeSelect(stb: SourceTypeBean, hideSource: Boolean) {
        // Choosing the current mode again only refreshes the bean and the label, keeping the form.
        if (findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.getSourceTypeCode() == stb.code) {
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.setEditTextContent(stb.name)
        } else {
            // The new bean is stored before empty(true), so the focus step in empty uses the new
            // mode.
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.setEditTextContent(stb.name)
            empty(true)
            // Sourced modes hide this group until fillData shows it for a document row.
            if(stb.code != 0){
                findViewById<LinearLayout>(R.id.ll_can_hide)?.visibility = View.GONE
            }
        }
        if(hideSource){
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.visibility = View.GONE
        }
        // The chosen code is saved under the page key, and the serial view gets the same code.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", stb.code)
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).outboundSourceType = stb.code
        //隐藏不需要的视图
        when(stb.code){
            // Mode 0 shows the product code, handwritten source number and customer and hides
            // every document field; modes 10 and 20 show their own number field and counters, set
            // the search link text and open the keyboard on that number.
            0 -> {
                findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.return_mto)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_deliver_account)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_account)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_order_line_number)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_quantity_shipped)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_customer)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.sale_return_ll_search)?.visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_can_hide)?.visibility = View.VISIBLE

                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd).getContentEdittext())
            }
            10 ->{
                findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.return_mto)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_deliver_account)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_account)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_order_line_number)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_quantity_shipped)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_customer)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.sale_return_ll_search)?.visibility = View.VISIBLE

                findViewById<TextView>(R.id.sout_tv_choose_stock)?.text = "[查询销售订单]"
                showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).getContentEdittext())
            }
            20 ->{
                findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(R.id.return_mto)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_deliver_account)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_account)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_order_line_number)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_quantity_shipped)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(R.id.sale_return_customer)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.sale_return_ll_search)?.visibility = View.VISIBLE

                findViewById<TextView>(R.id.sout_tv_choose_stock)?.text = "[查询发货单]"
                showSoftKeyBoard(findViewById<SaleOutDetailView>(R.id.sale_deliver_order).getContentEdittext())
            }
        }
    }

    override fun initData2() {
        // Starts with the barcode field locked, before any material is chosen.
        magicBarcode(-1, false)
        val unit = findViewById<PricingUnitInputViewV3>(R.id.double_unit)
        unit.setQtyTitle("*本次退货数量")
        unit.checkDoubleUnit()
        // Typed pricing-unit text is queried for the current material, with an empty id when none
        // is set. Results return through queryPricingUnitState into the unit view's popup.
        unit.setPricingUnitCallback(object :ResultCallback<String>{
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    val materialId =  unit.getMaterialId()
                    commonViewModel.queryPricingUnitInfo(materialId ?: "", content)
                    unit.showPopWindow(content, unit.getPricingUnitNameView())
                } else {
                    unit.hidePopWindow()
                }
            }

        })
        // The warehouse-unit search needs a material and shows a toast without one. Results use
        // popup type 2, which queryUnitState fills.
        unit.setWarehouseUnitCallback(object : ResultCallback<String>{
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    val code = unit.getMaterialId()?: ""
                    if (TextUtils.isEmpty(code)) {
                        showToast("请选择正确的产品编码")
                        return
                    }
                    commonViewModel.queryUnitInfo(code, content)
                    unit.showPopWindow(content, unit.getWarehouseUnitNameView(), 2)
                } else {
                    unit.hidePopWindow()
                }
            }
        }, object :ResultCallback<PricingUnitInfoBean>{
            // A picked unit is created or removed for the material through
            // autoCreateDeleteAssistantUnit, and autoCreateAssistantUnitState writes the outcome
            // back into the view.
            override fun onCall(bean: PricingUnitInfoBean) {
                val code =  unit.getMaterialId()?: ""
                if (TextUtils.isEmpty(code)) {
                    showToast("请选择正确的产品编码")
                    return
                }
                bean?.let { commonViewModel.autoCreateDeleteAssistantUnit(code, it) } ?: kotlin.run { showToast("请选择正确的仓库单位") }
            }
        })
        // Runs after the unit view is configured.
        initSourceType("PdaSaleReturn");
    }


    override fun initListener() {
        // Tapping the source-type view opens the source-type chooser.
        findViewById<SourceTypeView?>(R.id.sale_return_outbound_source_type_stv)?.setCallback(
                object : SourceTypeView.imgClickCallback {
                    override fun onClick() {
                        autoPop(findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv))
                    }
                })


        // Clear always does a full reset, and submit runs only after the permission check on the
        // page's submit operation.
        findViewById<Button>(R.id.sout_clear_btn).apply {
            singleClick { empty(true) }
        }
        findViewById<Button>(R.id.sout_submit_btn).apply {
            // Service and operate codes must be configured for the permission check
            if (TextUtils.isEmpty("PdaSaleReturn") || TextUtils.isEmpty("submit")) {
                ErrorReporter.report(
                    "权限配置失败",
                    "serviceCode:" + "PdaSaleReturn",
                    "operateCode:" + "submit",
                    "permissionSingleClick 3"
                )
                throw IllegalArgumentException("permissionSingleClick3 serviceCode or operateCode is empty")
            }
            permissionSingleClick("PdaSaleReturn", "submit") { submit() }
        }

        // Attaches the field watchers once. fillData, empty and the fill methods detach and
        // reattach them around their own writes.
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order)
            .addTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)
            .addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailViewV2>(R.id.return_location).addTextWatcherListener(
            returnLocationTextWatcher
        )
        // 查询返品仓库
        findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandClick(View.OnClickListener {
            // A manual tap lists recommendations without auto-filling them. Popup type 10 opens at
            // once and is filled when queryRecommendStorage answers; with no material it opens
            // with no query.
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = false
                commonViewModel.queryRecommendStorage(it)
            }
            showPopWindow("content", findViewById(R.id.return_location), 10)
        })

        findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )

        findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.addTextWatcherListener(
            salesOrderNumberWatcher
        )

        findViewById<SaleOutDetailView?>(R.id.sale_return_user_sd)?.addTextWatcherListener(
            customTextWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.addTextWatcherListener(
            productCodeTextWatcher
        )

        // The search link opens the picker for the current mode with the current number; mode 0
        // does nothing.
        findViewById<TextView>(R.id.sout_tv_choose_stock).setOnClickListener {
            when (currentSourceType()) {
                10 -> querySaleOrder(
                    stockId,
                    findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).editText
                )
                20 -> queryDelivery(
                    stockId,
                    findViewById<SaleOutDetailView>(R.id.sale_deliver_order).editText
                )
                else -> {
                }
            }

        }
        // Opens the detail picker without the current detail id.
        findViewById<TextView>(R.id.sout_tv_choose_out).setOnClickListener {
            queryDetail(true)
        }
        // Each zero-stock toggle sets stockStatus and its icons together.
        findViewById<LinearLayout>(R.id.ll_zero_yes).setOnClickListener {
            stockStatus = 1
            zeroShow(true)

        }
        findViewById<LinearLayout>(R.id.ll_zero_no).setOnClickListener {
            stockStatus = 2
            zeroShow(false)

        }

        //序列号
        LiveDataBus.get()
            .with("serial_number", SerialNumBean::class.java)
            .observe(this, Observer { serialNumBean ->
                snInfoId = serialNumBean?.snInfoId
                // The serial id is the prefix, first number and last number joined as one string.
                findViewById<SerialInputDetailView>(R.id.select_serail_num_sv)
                    .apply {
                        serailNumberId = (
                            "${serialNumBean?.serialNoPre}${serialNumBean?.startSerialNo}${serialNumBean?.endSerialNo}"
                        )
                        setHeadText(serialNumBean?.serialNoPre ?: "")
                        setFirstNumberText(serialNumBean?.startSerialNo ?: "")
                        setLastNumberText(serialNumBean?.endSerialNo ?: "")
                    }

            })

        //送货函
        LiveDataBus.get()
            .with("deliverOrder", QueryDeliverOrderNumBean::class.java)
            .observe(this,
                Observer { numBean ->
                    isFromOut = false
                    // setData runs before fillData because setData reads isFromOut and the mode to
                    // pick ids and quantities, and fillData resets isFromOut. The detail search
                    // then runs for mode 20 with the row's billId.
                    stockId = numBean?.id
                    this.setData(numBean)
                    fillData(numBean)
                    queryDetailAuto(20, numBean?.billId, numBean?.id)
                })

        //销售单
        LiveDataBus.get()
            .with("saleOrder", QueryDeliverOrderNumBean::class.java)
            .observe(this,
                Observer { numBean ->
                    isFromOut = false
                    // Same sequence as the delivery-note pick, with mode 10 and the row's
                    // parentId.
                    stockId = numBean?.id
                    this.setData(numBean)
                    fillData(numBean)
                    queryDetailAuto(10, numBean?.parentId, numBean?.id)
                })


        //出库单
        LiveDataBus.get()
            .with("outOrder", QueryDeliverOrderNumBean::class.java)
            .observe(this, Observer { numBean ->
                isFromOut = true
                // Out-order picks keep isFromOut true through setData and fillData and store
                // outStockId; no detail search follows.
                outStockId = numBean?.id
                this.setData(numBean)
                fillData(numBean)
            })

        //出库单V2
        LiveDataBus.get()
            .with("outOrderV2", QueryDeliverOrderNumBean::class.java)
            .observe(this, Observer { numBean ->
                isFromOut = true
                outStockId = numBean?.id
                this.setData(numBean)
                fillData(numBean)
            })
    }
    override fun inject(){
        //获取推荐库位信息
        commonViewModel.queryRecommendStorage.observe(this, loadObserver({
            // Converts recommendations into popup items and auto-fills the location when
            // mFillRecommendStorage is set. A null or empty result closes the popup and resets the
            // location command to 3.
            val recommendedList = ArrayList<SaleReturnRecordBean>()
            if (it.isNullOrEmpty()) {
                hidePopWindow()
                findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
                return@loadObserver
            }
            for (recommend in it) {
                val bean = SaleReturnRecordBean()
                bean.apply {
                    storageLocationCode = recommend.storageLocationCode
                    storageLocationName = recommend.storageLocationName
                    storageLocationId = recommend.storageLocationId
                    // The location id is copied into id because locationFill reads the picked
                    // bean's id as the location id.
                    id = storageLocationId
                    warehouseId = recommend.warehouseId
                    defaultMaterialLocation = recommend.defaultMaterialLocation
                }
                recommendedList.add(bean)
            }
            if (recommendedList.size > 0) {
                // Auto-fill happens only when the location field is empty. Example: with an empty
                // field, a first entry marked as the default gives command type 1 and fills it; an
                // entry not so marked gives type 2.
                if (mFillRecommendStorage) {
                    if (TextUtils.isEmpty(findViewById<SaleOutDetailViewV2>(R.id.return_location).editText)) {
                        if(recommendedList[0].defaultMaterialLocation){
                            findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(1)
                        }else{
                            findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(2)
                        }
                        locationFill(recommendedList[0])
                    } else {
                        findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
                    }
                    mFillRecommendStorage = false
                }
            } else {
                hidePopWindow()
                findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
            }
            // The list also feeds the popup, so a popup opened by the command click shows it.
            setPopWindowData(recommendedList)
        }, false))
        // Results of the automatic delivery-note search.
        viewModel.deliverNumListState.observe(this, loadObserver({
            // With no rows, autoSearchFromBarcode picks the field to clear: the barcode after a
            // barcode search, or the product code together with the material after a product
            // search. A toast names the material and the document, and the recommended location is
            // dropped.
            if (it != null && it.size == 0) {
                if (autoSearchFromBarcode) {
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                } else {
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).requestEditFocus()
                    magicBarcode(-1, false)
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
                }
                showToast("物料" + mMaterialName + "在销售发货单" + findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.content + "中不存在")
                if(NewFunctionConfig.useRecommendStorage()){
                    mFillRecommendStorage = false
                    findViewById<SaleOutDetailViewV2>(R.id.return_location).apply {
                        setCommandType(3)
                        clear()
                    }
                }
                return@loadObserver
            } else if (it != null && it.size == 1) {
                // A single row sets barcodeType first, then setData. fillData then runs without
                // recommendation for type 1 and with it for types 2 and 3; any other type leaves
                // only setData applied.
                barcodeType = it[0].barcodeType
                setData(it[0])
                when (barcodeType) {
                    1->fillData(it[0], false)
                    2->fillData(it[0], true)
                    3->fillData(it[0], true)
                }
                // Focus moves to the location, and the detail search follows for mode 20.
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clearFocus()
                findViewById<SaleOutDetailViewV2>(R.id.return_location).requestEditFocus()
                queryDetailAuto(20,it[0]?.billId, it[0]?.id)
            } else if (it != null && it.size > 1) {
                // Several rows open the delivery-note picker with the current number.
                queryDelivery(stockId, findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.editText)
            }
        }, {
            // On error the loading state ends and the server message is shown.
            dismissLoading()
            ToastUtils.show(this, it?.msg)
        }, true))
        // Same handling as the delivery-note search, for the sales-order search, with mode 10
        // passed to the detail search.
        viewModel.deliverNumState.observe(this, loadObserver({
            if (it != null && it.size == 0) {
                if (autoSearchFromBarcode) {
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).requestEditFocus()
                    findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                } else {
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).clear()
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).requestEditFocus()
                    magicBarcode(-1, false)
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
                }
                showToast("物料" + mMaterialName + "在销售订单号" + findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.content + "中不存在")
                if (NewFunctionConfig.useRecommendStorage()){
                    mFillRecommendStorage = false
                    findViewById<SaleOutDetailViewV2>(R.id.return_location).apply {
                        setCommandType(3)
                        clear()
                    }
                }
                return@loadObserver
            } else if (it != null && it.size == 1) {
                barcodeType = it[0].barcodeType
                setData(it[0])
                when (barcodeType) {
                    1->fillData(it[0], false)
                    2->fillData(it[0], true)
                    3->fillData(it[0], true)
                }
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clearFocus()
                findViewById<SaleOutDetailViewV2>(R.id.return_location).requestEditFocus()
                queryDetailAuto(10,it[0]?.billId, it[0]?.id)
            } else if (it != null && it.size > 1) {
                querySaleOrder(stockId, findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).editText)
            }
        }, {
            dismissLoading()
            ToastUtils.show(this, it?.msg)
        }, true))
        // Delivery-number suggestions become popup items carrying billNo, which shipmentBillFill
        // reads after a pick.
        viewModel.stringListState.observe(this, loadObserver({
            val list = handleData(0, it)
            setPopWindowData(list)
        }, false))
        viewModel.fuzzyStorageLocationState.observe(this, loadObserver({
            // With locationStyle 0 the matches go to the popup. With any other value the first
            // match is taken silently as the current location, and an empty result clears the
            // stored location.
            if(locationStyle == 0) setPopWindowData(it)
            else{
                if (it != null && it.size > 0) {
                    currentStorageLocationId = it?.get(0)?.id
                    currentStorageLocationCode = it?.get(0)?.storageLocationCode
                    warehouseId = it?.get(0)?.warehouseId
                } else {
                    currentStorageLocationId = null
                    currentStorageLocationCode = null
                    warehouseId = null
                }
            }
        }, false))
        // Fuzzy barcode matches go to the popup opened by the barcode watcher.
        viewModel.fuzzyStockAccountBarcodeState.observe(this,loadObserver({
            setPopWindowData(it)
        }, false))
        // A successful save uses the same reset as the success bus event.
        viewModel.saveState.observe(this, loadObserver({
            afterSubmitSuccess()
        }, true))
        // A successful scan stores the location and its warehouse and refocuses the location
        // field. An error clears the ids and the field.
        viewModel.scanGetAccountState.observe(this, loadObserver({
            reset()
            warehouseId = it?.warehouseId
            currentStorageLocationId = it?.id
            currentStorageLocationCode = it?.storageLocationCode
            findViewById<SaleOutDetailViewV2>(R.id.return_location).clearEditFocus()
            findViewById<SaleOutDetailViewV2>(R.id.return_location).requestEditFocus()
        }, {
            warehouseId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            findViewById<SaleOutDetailViewV2>(R.id.return_location).clear()
        }, false))

        // After shipmentBillFill, the first record's id is stored as both the delivery header id
        // and the detail id. An empty result keeps the previous ids.
        viewModel.saleRecordState.observe(this, loadObserver({ it ->
            if (it != null && it.size > 0) {
                deliverHeaderId = it[0]?.id
                deliverDetailId = it[0]?.id
            }
        }, false))

        // Customer matches fill button popup 8.
        viewModel.popAddDeliverState.observe(this, loadObserver({result ->
            setBtnPopWindowData(result,8)
        }, false))

        // After salesOrderNumberFill, success stores the order header id. An error clears the
        // order number and focuses it for another try.
        viewModel.recordDetailState.observe(this, loadObserver({
            saleOrderHeaderId = it?.id
        }, {
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.requestEditFocus()
        }, false))

        // Order-number suggestions go to popup 7.
        viewModel.saleReturnRecordState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))

        // The first match of a committed product code is applied, with its units in no-source
        // mode. No match or an error clears the field with its watcher detached and refocuses it;
        // no match also shows a toast asking for a rescan.
        viewModel.storagePopState.observe(this, loadObserver({
            if (it != null && it.size > 0) {
                productCodeFill(it[0])
                if(typeNoSource()) fillUnit(it[0])
            } else {
                findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.clear()
                findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
                ToastUtils.show(this, "物料不存在，请重新扫码")
            }
        }, {
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.clear()
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.requestEditFocus()
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
        }, true))

        // Material matches fill button popup 9.
        viewModel.materialPopState.observe(this, loadObserver({ result ->
            setBtnPopWindowData(result,9)
        }, false))

        // A null customer clears the customer field; any other value is applied through
        // customFill.
        LiveDataBus.get().with("customer", PopAddBaseBean::class.java).observe(this, Observer<PopAddBaseBean> {
            if(it==null){
                findViewById<SaleOutDetailView>(R.id.sale_return_user_sd).clear()
                return@Observer
            }
            customFill(it)
        })

        // A null material clears the barcode field. A created material is applied only in
        // no-source mode.
        LiveDataBus.get().with("materialAdd", PopAddBaseBean::class.java).observe(this, Observer<PopAddBaseBean> {
            if(it==null){
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).clear()
                return@Observer
            }
            if(typeNoSource()) {
                productCodeFill(it)
                fillUnit(it)
            }
        })

        // Pricing-unit results use the default popup and warehouse-unit results use type 2,
        // matching the calls in initData2.
        commonViewModel.queryPricingUnitState.observe(this, loadObserver({
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setPopWindowData(it)
        }, false));

        commonViewModel.queryUnitState.observe(this, loadObserver({
            findViewById<PricingUnitInputViewV3>(R.id.double_unit).setPopWindowData(it, 2)
        }, false));

        // The status is handled directly: loading shows a spinner, success writes the unit name
        // and ends loading, an error reports and blanks the name, and a filter status is passed to
        // onFilter.
        commonViewModel.autoCreateAssistantUnitState.observe(this, Observer<NetStateResponse<PricingUnitInfoBean>> {
            when (it?.state?.status) {
                NetState.Status.LOADING -> {
                    showLoading();
                }
                NetState.Status.SUCCESS -> {
                    findViewById<PricingUnitInputViewV3>(R.id.double_unit)?.setWarehouseUnitName(it?.data)
                    dismissLoading()
                }
                NetState.Status.ERROR -> {
                    onError(it?.state?.code, it?.state?.msg);
                    findViewById<PricingUnitInputViewV3>(R.id.double_unit)?.setWarehouseUnitName("")
                }
                NetState.Status.FILTER -> {
                    onFilter(it?.state?.code, it?.state?.msg);
                }
            }
        })

        // Results of queryDetailAuto. One row is applied as an out-order row, with no
        // recommendation query and no location auto-fill.
        viewModel.deliverOrderListState.observe(this, loadObserver({
            if(it!= null && it.size == 1){
                mFillRecommendStorage = false
                isFromOut = true
                setData(it[0])
                fillData(it[0], false)
            }else if(it!=null && it.size>1){
                // Several rows open the detail picker with the current detail id; no rows changes
                // nothing.
                queryDetail()
            }
        }, true))

        // Handles the result of feature maintenance.
        LiveDataBus.get().with("maintainFeatures", MaintainFeaturesBean::class.java).observe(this, Observer {
            if (it?.operationType == "newMaterialV3") {
                // A new material without an id only sets the code text and materialCode; the
                // material id stays as it was. When the barcode type is 2, the barcode field also
                // gets the material code. A material with an id is applied fully through
                // productCodeFill and fillUnit.
                if (it?.materialBean?.id.isNullOrEmpty()) { // 新建填充物料主数据
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)
                    materialCode = it?.materialCode
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).setContentMsg("${it?.materialCode},${it?.materialName}")
                    findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
                    if (barcodeType == 2) {
                        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.removeTextWatcherListener(barcodeTextWatcher)
                        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.setContentMsg(it?.materialCode)
                        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.addTextWatcherListener(barcodeTextWatcher)
                    }
                } else {
                    productCodeFill(it?.materialBean)
                    fillUnit(it?.materialBean)
                }
            }
            // Applies to every event, whatever its operation type: the spec is overwritten when
            // the config enables it, the features are replaced and the cache is replaced only when
            // one is returned.
            if (App.config.enableCharacterCoverSpec == 1){
                findViewById<SaleOutDetailExpandItemView>(R.id.sreturn_product_standards_sv)?.setContentMsg(it?.materialSpec)
            }
            bindedCharacterList = it?.bindedCharacterList
            it?.cache?.let { map -> cache = map }
        })
    }

    /**
     * Called by the spec row's icon, registered in fillUnit.
     */
    override fun onClick() {
        maintainFeatures()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The history menu item opens the record list only after the permission check; other items
        // go to the base class.
        if (item != null && item.itemId == R.id.menu_history_item) {
            //历史记录查询
            PermissionBtnsUtil.checkBtnsPermission(activity, "PdaSaleReturn", "history") {
                SaleReturnRecordListActivityV2.start(this)
            }
            return true
        }
        return super.onMenuItemClick(item)
    }

    override fun title(): String = getString(R.string.sreturn_activity_title)

    /**
     *退货库位填充
     * @param currentBean 单据详情数据
     */
    fun locationFill(currentBean: SaleReturnRecordBean? = null) {
        // Confirms the return location. A picked bean sets the code, id and warehouse directly and
        // shows them formatted. Typed text is sent to fetchStorageLocations with locationStyle 1,
        // so the first match is stored silently.
        val mainSv = findViewById<SaleOutDetailViewV2>(R.id.return_location)
        mainSv.removeTextWatcherListener(returnLocationTextWatcher)

        if (currentBean != null) {
            locationStyle = 0
            currentStorageLocationCode = currentBean.storageLocationCode
            currentStorageLocationId = currentBean.id
            warehouseId = currentBean.warehouseId
            mainSv.setEditTextContent(getString(R.string.lib_ll_place, currentBean.storageLocationCode, currentBean.storageLocationName))
        }
        // Empty text shows a toast asking for a return location, reattaches the watcher and
        // refocuses the field.
        mainSv.fillerContent()
        val text = mainSv.editText
        if (text.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入退货库位")
            mainSv.addTextWatcherListener(returnLocationTextWatcher)
            mainSv.requestEditFocus()
            return
        }

        // Only the text before the first comma is queried. Example: typed "A01,Rack 3" queries
        // "A01"; text without a comma is queried whole.
        var result = text
        if (text.contains(",")) {
            val split = text.split(",")
            result = split[0]
        }
        // A picked bean needs no query because its id is already stored.
        if (currentBean == null) {
            //自己手输走库位查询接口
            locationStyle = 1
            viewModel.fetchStorageLocations(result, 1)
        }
        mainSv.addTextWatcherListener(returnLocationTextWatcher)
    }

    /**
     *可退数量（已发货数量-已退货数量）
     */
    fun quantityShipped(quantityValue: String, returnValue: String): String {
        // Returns the issued quantity minus the returned quantity, floored at zero. Blank or
        // unparsable values count as zero. Example: "10" and "3" give "7"; "10.5" and "3" give
        // "7.5"; "3" and "5" give "0"; "abc" and "2" give "0".
        val quantity = if (TextUtils.isEmpty(quantityValue)) {
            BigDecimal.ZERO
        } else {
            try {
                BigDecimal(quantityValue)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }
        val quantityReturn = if (TextUtils.isEmpty(returnValue)) {
            BigDecimal.ZERO
        } else {
            try {
                BigDecimal(returnValue)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }

        return if (quantity.compareTo(quantityReturn) >= 0) {
            val result = quantity.subtract(quantityReturn)
            result.toString()
        } else {
            "0"
        }
    }

    fun salesOrderNumberFill(currentBean: SaleReturnRecordBean? = null) {
        // Confirms a sales order number from a pick or from the typed text; success runs
        // fetchRecordDetail, whose result recordDetailState stores.
        val saleOrderNumberSv = findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)
        saleOrderNumberSv.removeTextWatcherListener(salesOrderNumberWatcher)

        if (currentBean != null) {
            saleOrderNumberSv.setEditTextContent(currentBean.billNo)
        }
        // The serial view gets the number even when it is empty, before the check.
        saleOrderNumberSv.fillerContent()
        val text = saleOrderNumberSv.editText

        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = text
        if (text.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售订单号")
            saleOrderNumberSv.addTextWatcherListener(salesOrderNumberWatcher)
            saleOrderNumberSv.requestEditFocus()
            return
        }
        // Reattached only after the query starts; the empty path reattaches on its own.
        viewModel.fetchRecordDetail(text)

        saleOrderNumberSv.addTextWatcherListener(salesOrderNumberWatcher)
    }

    /**
     * Copies a document row into the unit view and the per-line state: the stock unit, material,
     * customer, pricing unit, default quantity, serial data, location, and the ids that depend on
     * the mode and isFromOut. It writes ids and quantity only in modes 10 and 20, and must run
     * before fillData resets isFromOut.
     */
    fun setData(data: QueryDeliverOrderNumBean?) {
        val doubleUnitinputView = findViewById<PricingUnitInputViewV3>(R.id.double_unit)
        val selectSerailNumSv = findViewById<SerialInputDetailView>(R.id.select_serail_num_sv)
        // The stock unit comes from the row's stock unit fields.
        val doubleUnitResponseBean = DoubleUnitResponseBean()
        doubleUnitResponseBean.id = data?.assistantUnitId
        doubleUnitResponseBean.unitId = data?.stockUnitId
        doubleUnitResponseBean.conversionRate = data?.stockUnitConversionRate
        // A row without a conversion mode uses 1.
        doubleUnitResponseBean.conversionMode = data?.stockConversionMode ?: 1
        doubleUnitResponseBean.unitName = data?.stockUnitName
        //售后默认是主单位
        doubleUnitResponseBean.useStockUnit = 1

        doubleUnitinputView.setDoubleUnitParam(doubleUnitResponseBean)
        mMaterialId = data?.materialId
        mMaterialIdRecommendStorage = data?.materialId
        customerIdNum = data?.customerId
        doubleUnitinputView.setMaterialId(mMaterialId)
        // With sale assistant units on, the row's pricing data is set, using -1 for a missing
        // conversion mode and 0 for a missing assistant flag. Otherwise only the pricing unit id
        // and rate are passed.
        if (PricingUnitUtil.isOpenSaleAssistantUnit()) {
            doubleUnitinputView.setPricingUnitData(data?.unitNameCharge, data?.chargeQty, data?.chargeConversionMode
                    ?: -1, data?.unitIdCharge, data?.conversionRateCharge, data?.unitCodeCharge, data?.hasChargeAssistant
                    ?: 0)
        } else {
            doubleUnitinputView.pricingUnitNotOpenPricingQty(data?.unitIdCharge, data?.conversionRateCharge)
        }
        // Mode 10 defaults the quantity to what is still returnable; for example, 10 issued and 3
        // returned gives 7. Mode 20 uses the delivery quantity, or "1" when it is empty.
        when (currentSourceType()) {
            10 -> {
                if (isFromOut) {
                    doubleUnitinputView.setQty(quantityShipped(data?.saleOrderIssueQty ?: "", data?.saleOrderReturnQty
                            ?: ""))
                } else {
                    doubleUnitinputView.setQty(quantityShipped(data?.issueQty ?: "", data?.returnQty
                            ?: ""))
                }
            }

            20 -> {
                if (!TextUtils.isEmpty(data?.deliveryQty)) {
                    doubleUnitinputView.setQty(data?.deliveryQty)
                } else {
                    doubleUnitinputView.setQty("1")
                }
            }
        }

        // Missing values keep the previous enbleMto and enableSerialNo. empty sets enableSerialNo
        // back to 0 between lines, so a row without the flag then counts as no serials.
        enbleMto = data?.enableMto ?: enbleMto
        snInfoId = data?.snInfoId
        selectSerailNumSv.serailNumberId = (data?.serialNoPre + data?.startSerialno + data?.endSerialno)

        warehouseId = data?.warehouseId
        mBarcode = data?.barcode
        enableSerialNo = data?.enableSerialNo ?: enableSerialNo
        currentStorageLocationId = data?.storageLocationId
        currentStorageLocationCode = data?.storageLocationCode

        // Mode 20 takes the order row, delivery header and delivery detail from the
        // saleDeliverGoods* fields for out-order rows, and from sourceRowId, parentId and id
        // otherwise.
        if (typeSalesDeliveryNote()) {

            if (isFromOut) {
                saleOrderDetailId = data?.saleOrderRowId
                deliverHeaderId = data?.saleDeliverGoodsId
                selectSerailNumSv.detailId = data?.saleDeliverGoodsDetailId
                deliverDetailId = data?.saleDeliverGoodsDetailId
            } else {
                saleOrderDetailId = data?.sourceRowId
                deliverHeaderId = data?.parentId
                selectSerailNumSv.detailId = data?.id
                deliverDetailId = data?.id
            }

        } else if (typeSalesOrder()) {

            // Mode 10 takes the order header and row from saleOrderId and saleOrderRowId for
            // out-order rows, and from parentId and id otherwise. The serial view's detail id
            // follows the same row.
            if (isFromOut) {
                saleOrderHeaderId = data?.saleOrderId
                selectSerailNumSv.detailId = data?.saleOrderRowId
                saleOrderDetailId = data?.saleOrderRowId
            } else {
                saleOrderHeaderId = data?.parentId
                selectSerailNumSv.detailId = data?.id
                saleOrderDetailId = data?.id
            }

        }
        // Same rule as fillData: only a non-empty value other than "1" gives 2.
        stockStatus = if (!data?.stockStatus.isNullOrEmpty() && data?.stockStatus != "1") {
            2
        } else {
            1
        }
    }

    //发货单 数据回填
    fun shipmentBillFill(currentBean: SaleReturnRecordBean? = null) {
        // Confirms a delivery-note number from a pick or from the typed text, mirroring
        // salesOrderNumberFill.
        val mainSv = findViewById<SaleOutDetailView>(R.id.sale_deliver_order)
        mainSv.removeTextWatcherListener(deliverOrderTextWatcher)
        if (currentBean != null) {
            mainSv.setEditTextContent(currentBean.billNo)
        }
        mainSv.fillerContent()
        val text = mainSv.editText

        // The serial view gets the number before validation; empty text shows a toast, refocuses
        // the field and reattaches the watcher.
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = text
        if (text.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售发货单号")
            mainSv.addTextWatcherListener(deliverOrderTextWatcher)
            mainSv.requestEditFocus()
            return
        }
        // Loads the delivery records; saleRecordState stores the first record's id as the header
        // and detail ids.
        viewModel.fetchSaleRecords(text)
        mainSv.addTextWatcherListener(deliverOrderTextWatcher)
    }
}
