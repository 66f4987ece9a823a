/*
 * Runs a sales-return entry screen whose fields change with the source type: 0 for no source, 10
 * for a sales order and 20 for a sales delivery note. Text watchers on the input fields do one of
 * two things. While the user types, they ask the view models for popup suggestions. On a scan or
 * line break, they call a fill method that checks the value and starts the next lookup. Observers
 * set up in inject() and initListener() put the answers into the form through setData and
 * fillData. submit() checks everything through createAddBean before saving, and each programmatic
 * text change is wrapped in removing and re-adding the field's watcher so it does not start a new
 * search.
 */
package com.hp.salesreturn.ui.add

import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.arch.lib.base.utils.singleClick
import com.ph.arch.lib.base.utils.ResultCallback
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.fennomex.lib.trace.BusEvent
import com.hp.salesreturn.R
import com.hp.salesreturn.StringIds
import com.hp.salesreturn.ViewIds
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
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.PermissionBtnsUtil
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.ui.CustomerAddActivity
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.DoubleUnitUtil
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
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2
import java.math.BigDecimal
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_sale_return_new_v2.*
import toast.ToastUtils

/**
 * Reachable through this ARouter path. It implements ClickCallBack so that a tap on the spec row's
 * icon reaches onClick and opens feature maintenance. The fields below are plain mutable state
 * shared by the watchers, the fill methods and the LiveData observers, so the order in which those
 * callbacks run decides what is finally submitted.
 */
@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(), ClickCallBack {
    /**
     * Watches the delivery-note number field. An emptied field resets the whole form with
     * empty(true). The watcher is taken off around that call so the clearing it does cannot call
     * back into this same watcher.
     */
    private val deliverOrderTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.editText.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).removeTextWatcherListener(this)
                empty(true)
                findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).addTextWatcherListener(this)
                return
            }
            // The text goes to the serial-number view before it is confirmed, so that view always
            // holds what is currently in the field.
            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).deliverOrder = content

            // A line break, a carriage return or a scan key code means the entry is finished, from
            // a scanner or the Enter key. All three checks are evaluated because the Boolean `or`
            // is not short-circuiting. A finished number goes to shipmentBillFill; anything else
            // is treated as a partial search.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                shipmentBillFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    // Asks for matching numbers and opens popup type 5. handleSelectItemMethod
                    // sends a pick from that popup to shipmentBillFill.
                    viewModel.fetchStrings(content)
                    showPopWindow(content, findViewById(ViewIds.sale_deliver_order), 5)
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Watches the barcode field. For source 10 the sales order number must be filled, and for
     * source 20 the delivery-note number must be filled. If it is missing, the watcher shows a
     * toast and stops. Source 0 has no such precondition.
     */
    private val barcodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            when (currentSourceType()) {
                10 -> {
                    if (findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)
                            ?.editText.isNullOrEmpty()
                    ) {
                        ToastUtils.show(this@SaleReturnActivityV2, "\u8bf7\u8f93\u5165\u9500\u552e\u8ba2\u5355\u53f7")
                        return
                    }
                }

                20 -> {
                    if (findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.editText.isNullOrEmpty()
                    ) {
                        ToastUtils.show(this@SaleReturnActivityV2, "\u8bf7\u8f93\u5165\u9500\u552e\u53d1\u8d27\u5355\u53f7")
                        return
                    }
                }
            }

            // For a no-source return, a finished barcode is only filtered by fillerContent, kept
            // in mBarcode and followed by a focus move to the return location. No lookup is made.
            // Sourced returns go through barcodeFill, which searches the chosen document for the
            // line.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                // 过滤处理
                if (typeNoSource()) {
                    // 自定义选择的时候
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(this)
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).fillerContent()
                    val barCode = findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).editText
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(this)
                    mBarcode = barCode
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location)?.requestEditFocus()
                } else {
                    // 选择其他类型的时候
                    barcodeFill()
                    reset()
                }
            } else {
                // With no source, partial text is kept as the barcode as it is typed. In every
                // other case a sourced return, or an empty field with no source, any chosen
                // material is forgotten and the unit inputs are cleared, because the barcode no
                // longer names it. A non-empty text then starts a fuzzy barcode search shown as
                // popup type 2.
                if (typeNoSource() && content.isNotEmpty()) {
                    mBarcode = content
                } else {
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setMaterialId(mMaterialId)
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).clearDoubleUnitContent()
                    if (content.isNotEmpty()) {
                        viewModel.fuzzyStockAccountBarcode(content)
                        showPopWindow(content, findViewById(ViewIds.sale_return_bar_code_sd), 2)
                    } else {
                        hidePopWindow()
                    }
                }
            }
        }
    }

    /**
     * Watches the return-location field. Typing sets locationStyle to 0, so the
     * fuzzyStorageLocationState observer lists the matches in popup type 3 instead of taking the
     * first one as the chosen location. A finished scan goes through locationFill, which checks
     * the text with style 1.
     */
    private val returnLocationTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                locationFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    locationStyle = 0
                    viewModel.fetchStorageLocations(content, 0)
                    showPopWindow(content, findViewById(ViewIds.return_location), 3)
                } else {
                    hidePopWindow()
                }
            }

            // An empty location resets the field's command type to 3. The recommended-storage
            // observer uses 3 whenever nothing recommended is filled in, and 1 or 2 when it fills
            // one.
            if (TextUtils.isEmpty(content)) {
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).setCommandType(3)
            }
        }
    }

    /**
     * Any edit drops the chosen customer id. A typed or scanned name therefore leaves it null, and
     * only a pick through customFill with a bean, or a setData call, sets it again. createAddBean
     * refuses a no-source return without it.
     */
    private val customTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            customerIdNum = null
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                customFill()
                reset()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fetchPopAddDeliver(content)
                    // Customer matches use button popup type 8. Its add button opens
                    // CustomerAddActivity through handleAddBtnClick.
                    showBtnPopWindow(content, findViewById(ViewIds.sale_return_user_sd), 8)
                } else {
                    hideBtnPopWindow()
                }
            }
        }
    }

    /**
     * Watches the sales order number field, with the same shape as the delivery-note watcher. An
     * emptied field resets the form, a finished entry goes to salesOrderNumberFill, and partial
     * text fills popup type 7. Unlike the delivery-note watcher, the finished path does not call
     * reset().
     */
    private val salesOrderNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.editText.isNullOrEmpty()) {
                findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).removeTextWatcherListener(this)
                empty(true)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).addTextWatcherListener(this)
                return
            }
            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).deliverOrder = content
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                salesOrderNumberFill()
            } else {
                if (content.isNotEmpty()) {
                    viewModel.fetchSaleReturnRecords(content)
                    showPopWindow(
                        content,
                        findViewById(ViewIds.sale_return_order_number_sd),
                        7
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Watches the manual source-order number. There is no search: a finished scan only runs
     * fillerContent on the field through handNumberFill, and empty text is ignored.
     */
    private val handNumberWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            if (content.isEmpty()) {
                return
            }
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                handNumberFill()
            }
        }
    }

    /**
     * Watches the product code field. It has the same order-number precondition as the barcode
     * watcher for sources 10 and 20.
     */
    private val productCodeTextWatcher = object : SearchBaseTextWatcher() {
        override fun afterTextNoChanged(content: String) {
            when (currentSourceType()) {
                10 -> {
                    if (findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)
                            ?.editText.isNullOrEmpty()
                    ) {
                        ToastUtils.show(this@SaleReturnActivityV2, "\u8bf7\u8f93\u5165\u9500\u552e\u8ba2\u5355\u53f7")
                        return
                    }
                }

                20 -> {
                    if (findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.editText.isNullOrEmpty()
                    ) {
                        ToastUtils.show(this@SaleReturnActivityV2, "\u8bf7\u8f93\u5165\u9500\u552e\u53d1\u8d27\u5355\u53f7")
                        return
                    }
                }
            }

            // A finished code is filtered with the watcher detached, then looked up through
            // fetchStoragePop. See the storagePopState observer, which fills the first hit or
            // clears the field with a toast.
            if (content.contains("\n") or content.contains("\r") or isScanKeyCode()) {
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(this)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).fillerContent()
                val productCode: String? = findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)
                    .editText
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(this)
                if (!productCode.isNullOrEmpty()) {
                    viewModel.fetchStoragePop(productCode)
                }
                reset()
            } else {
                // Partial text forgets the chosen material. For no-source returns it also drops
                // the feature data and the unit inputs, because only that source type fills them
                // from the material. The popup is button type 9, and its add button is enabled
                // only for no-source returns.
                mMaterialId = null
                mMaterialIdRecommendStorage = null
                if (typeNoSource()) {
                    clearCharacter()
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setMaterialId(mMaterialId)
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).clearDoubleUnitContent()
                }
                if (content.isNotEmpty()) {
                    viewModel.fetchMaterialPop(content)
                    showBtnPopWindow(
                        content,
                        findViewById(ViewIds.sale_return_product_code_sd),
                        9,
                        typeNoSource()
                    )
                } else {
                    hidePopWindow()
                }
            }
        }
    }

    /**
     * Header and detail ids of the chosen delivery-note line. setData fills them for source 20,
     * either from the line itself or from the outbound record's delivery fields when isFromOut is
     * true. deliverDetailId is one of the builder's required arguments.
     */
    private var deliverHeaderId: String? = null
    private var deliverDetailId: String? = null
    /**
     * Customer id sent with the return. It is set by customFill picks and by setData, and cleared
     * by every edit of the customer field.
     */
    private var customerIdNum: String? = null
    /**
     * Id from the last outbound-record pick. queryDetail passes it back to
     * SaleReturnSelectOutOrderActivity for source 20.
     */
    private var outStockId: String? = null
    private var materialCode: String? = null
    /**
     * Id of the current material. It is sent on submit, and in the lookups it replaces the barcode
     * when BusinessUtils.noBarcode() is true.
     */
    private var mMaterialId: String? = null
    /**
     * Same id kept separately as the key for recommended-location queries. Every place in this
     * class that drops the material nulls it together with mMaterialId.
     */
    private var mMaterialIdRecommendStorage: String? = null
    private var zeroShow: Boolean = false
    /**
     * Id of the last delivery-note or sales-order line taken from the selection screens. It is
     * passed back to those screens and to saveSaleEdit.
     */
    private var stockId: String? = null
    private var materialName: String? = null
    private var materialSpec: String? = null
    private var mMaterialName: String? = null
    private var warehouseId: String? = null
    /**
     * True while the bean being filled is an outbound record, from outOrder, outOrderV2 or a
     * single-row deliverOrderListState answer. setData and fillData then read the saleOrder* and
     * saleDeliverGoods* fields instead of the line's own fields. fillData sets it back to false at
     * its end.
     */
    private var isFromOut: Boolean = false
    private var enableEncode: Boolean = false //物料是否需要编码
    /**
     * Holds 1 or 2. The two icon rows set it, and setData and fillData set it from the bean, where
     * an empty value or "1" gives 1 and anything else gives 2.
     */
    private var stockStatus: Int = 1     //库存状态
    private var currentStorageLocationCode: String? = null
    private var currentStorageLocationId: String? = null
    private var saleOrderHeaderId: String? = null
    private var saleOrderDetailId: String? = null
    /**
     * Serial-number record id from the bean or from the serial_number bus event. It is sent with
     * the return.
     */
    private var snInfoId: String? = null
    private var mBarcode: String? = null
    /**
     * Tells the fuzzyStorageLocationState observer what to do with the matches. With 0 it shows
     * them in the popup; with 1 it takes the first match as the checked location.
     */
    private var locationStyle: Int? = 0
    private var materialTypeId: String? = null
    /**
     * Feature values passed to MaintainFeaturesActivity. The maintainFeatures event replaces it,
     * and clearCharacter resets it to an empty map.
     */
    private var cache: HashMap<String, String> = HashMap()
    /**
     * Set just before queryRecommendStorage when the answer should fill an empty location by
     * itself. The location command click clears it, so that query only fills the popup.
     */
    private var mFillRecommendStorage: Boolean = false // 是否自动填充推荐的仓库库位
    /**
     * Keeps its previous value when a bean carries no enableMto.
     */
    private var enbleMto: Int = -1

    /**
     * Created on first use without a lock, so the first access must not race across threads.
     */
    private val commonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }
    /**
     * A non-zero value means the return quantity must be a whole number. setData copies it from
     * the bean, keeping the old value when the bean has none, and empty resets it to 0.
     */
    private var enableSerialNo: Int = 0
    private var bindedCharacterList: List<BindedCharacterBean>? = null//物料关联的特性

    /**
     * Marked with the PdaSaleReturnSuccess bus key and also called directly by the saveState
     * observer. empty(false) keeps the order numbers, the remark and the manual number, so the
     * next line of the same document can be entered straight away.
     */
    @BusEvent(eventKey = "PdaSaleReturnSuccess")
    private fun afterSubmitSuccess() {
        ToastUtils.show(this, "销售退货成功")
        clearCharacter()
        empty(false)
    }

    /**
     * Forgets the material's feature data and hides the spec row's icon. A new map is assigned
     * instead of clearing the old one, so a map already handed to MaintainFeaturesActivity is left
     * as it is.
     */
    private fun clearCharacter() {
        materialTypeId = null
        bindedCharacterList = null
        enableEncode = false
        materialName = null
        materialCode =null
        sreturn_product_standards_sv?.iconVisible(false)
        cache = HashMap()
    }

    /**
     * 创建整理后的数据
     */
    private fun createAddBean(): SaleEditBean? {
        // Checks run in a fixed order, and the first failure shows a toast and returns null, so
        // submit() saves nothing. The order is: customer for no source, order number for source
        // 10, delivery-note number for source 20, barcode, location, quantity, whole quantity when
        // serial numbers are on, and then the warehouse-unit and pricing-unit inputs.
        if (typeNoSource()) {
            if (customerIdNum.isNullOrEmpty()) {
                ToastUtils.show(this@SaleReturnActivityV2, "客户不能为空");  return null
            }
        }
        val orderNumber = sale_deliver_order.editText
        val returnOrderNumber = sale_return_order_number_sd?.editText
        var barCode: String? = sale_return_bar_code_sd.editText
        // With no source and barcardUseType 2, the barcode comes from the material barcode row,
        // which productCodeFill and feature maintenance fill with the material code, not from the
        // scan field.
        if (typeNoSource() && AppConfig.getConfig().barcardUseType == 2) {
            barCode = sale_return_material_bar_code_sv?.content
        }
        // Starts at zero so that a blank quantity field leads to the enter-quantity toast. For
        // example, "" stays 0 and gives the first toast, "abc" becomes null and gives the second,
        // and "-2" also gives the second.
        var returnNumber: BigDecimal? = BigDecimal.ZERO
        if(!TextUtils.isEmpty(double_unit.getQty())) {
            returnNumber = double_unit.getQty()?.toBigDecimalOrNull()
        }
        if (typeSalesOrder()) {
            if (returnOrderNumber.isNullOrEmpty()) {
                ToastUtils.show(this@SaleReturnActivityV2, "请输入正确的销售订单号");
                return null
            }
        }
        if (typeSalesDeliveryNote()) {
            if (orderNumber.isNullOrEmpty()) {
                ToastUtils.show(this@SaleReturnActivityV2, "请输入正确的销售发货单号");
                return null
            }
        }
        //未使用物料条码录入时校验条码
        if (!(typeNoSource() && AppConfig.getConfig().barcardUseType == 2)) {
            if (!BusinessUtils.noBarcode() ) {
                if (barCode.isNullOrEmpty()) {
                    ToastUtils.show(this@SaleReturnActivityV2, BusinessUtils.getBarCodeLabelToastStringV2());
                    return null
                }
            }
        }
        // Only the text is checked here. The id passed to the builder is currentStorageLocationId,
        // which locationFill, setData or the location observers set.
        val warehouseView = return_location
        val warehouseInfo = warehouseView.editText
        if (warehouseInfo.isNullOrEmpty()) {
            ToastUtils.show(this@SaleReturnActivityV2, "请输入正确的退货库位");
            return null
        }
        // This is null here only for text that is not a number. compareTo
        // ignores scale, so "0.00" also counts as zero.
        if (returnNumber?.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.show(this@SaleReturnActivityV2, "请输入退货数量");
            return null
        }
        if (returnNumber == null || returnNumber.compareTo(BigDecimal.ZERO) < 0) {
            ToastUtils.show(this@SaleReturnActivityV2, "请输入有效的退货数量");
            return null
        }
        // toInt drops the fraction, so 3.5 becomes 3 and does not compare equal, while 3.00
        // becomes 3 and compares equal because compareTo ignores scale.
        if (enableSerialNo != 0 && BigDecimal(returnNumber.toInt()).compareTo(returnNumber) != 0) {
            ToastUtils.show(this@SaleReturnActivityV2, "启用序列号，退货数量必须是整数");
            return null
        }
        // Barcode, delivery detail id, location id and quantity text are the builder's fixed
        // arguments. Everything after this line is optional and depends on settings or source
        // type.
        val builder = SaleEditBean.Builder(
            barCode,
            deliverDetailId,
            currentStorageLocationId,
            returnNumber.toString()
        )
        // When the warehouse assistant unit is on, a warehouse quantity above zero and a
        // conversion rate are required. All three values come from the double-unit input.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            val warehouseQty = double_unit.getWarehouseQty()
            if (warehouseQty.isNullOrEmpty()){
                showToast("仓库单位数量为空")
                return null
            }
            if (!double_unit.isWarehouseQtyBigThenZero()) {
                showToast("仓库单位数量必须大于0")
                return null
            }
            val conversioningRate = double_unit.getRate()
            if (conversioningRate.isNullOrEmpty()) {
                showToast("换算率为空")
                return null
            }
            builder.assistantUnitId(double_unit.getDoubleId())
            builder.stockUnitConversionRate(double_unit.getRate())
            builder.stockUnitQty( double_unit.getWarehouseQty())
        }

        // When the sales assistant unit is on, pricing quantity, rate and unit id must all be
        // present. When it is off, whatever the input's pricingBean holds is copied, which may be
        // null.
        if (PricingUnitUtil.isOpenSaleAssistantUnit()){
            var pricingQty = double_unit.getPricingQty()
            val rate = double_unit.getPricingUnitRate()
            val id =  double_unit.getPricingUnitId()
            if (pricingQty.isNullOrEmpty()){
                showToast("计价单位数量")
                return null
            }
            if (rate.isNullOrEmpty()){
                showToast("计价单位换算率")
                return null
            }
            if (id.isNullOrEmpty()){
                showToast("计价单位")
                return null
            }
            builder.chargeQty(pricingQty)
            builder.conversionRateCharge(rate)
            builder.unitIdCharge(id)
        }else{
            builder.chargeQty(double_unit.pricingBean?.chargeQty)
            builder.conversionRateCharge(double_unit.pricingBean?.conversionRateCharge)
            builder.unitIdCharge(double_unit.pricingBean?.unitIdCharge)
        }
        builder.batchNo(return_batch_num.editText)
        builder.prepBatchNo(return_reserve_batch_num.editText)//预留批号
        builder.prepNo(return_reserve_identify_num.editText) //备货号
        builder.processNo(sale_work_no.editText)//加工单号
        builder.cardNo(sale_card_no.editText)//卡号
        builder.LPN(sale_lpn.editText)//LPN
        builder.boxNo(sale_box_no.editText)//箱号
        builder.stockStatus( stockStatus)
        builder.snInfoId(snInfoId)
        builder.customerId(customerIdNum)
        builder.materialId( mMaterialId)
        builder.mWarehouseId(warehouseId)
        builder.remark(sale_return_remark_sd?.content)
        // The stock MTO text is sent as read from the field; submit() compares it with return_mto
        // before saving.
        val stockMtoView = return_stock_mto
        val stockMtoInfo = stockMtoView.editText
        builder.setStockMto(stockMtoInfo)//库存现状
        builder.setMaterialSpec(sreturn_product_standards_sv.content)//规格
        builder.outboundSourceType(currentSourceType())
        // The source-order number, the bound features and the material code are sent only for
        // no-source returns.
        if (typeNoSource()) {
            //来源订单编号
            builder.writeSourceBillNo(sale_return_source_order_number_sd?.content)
            builder.setBindedCharacterList(bindedCharacterList)
            builder.setMaterialCode(materialCode)
        }
        // For source 20, saleOrderDetailId holds the sales order row that setData took from the
        // delivery line or the outbound record.
        if (typeSalesOrder() || typeSalesDeliveryNote()) {
            builder.saleOrderRowId( saleOrderDetailId)
        }
        return  builder.build()
    }

    /**
     * A missing view or an unset code reads as 0, the no-source type.
     */
    private fun currentSourceType(): Int {
        return sale_return_outbound_source_type_stv?.sourceTypeCode ?: 0
    }


    /**
     * 清空页面
     */
    fun empty(clearAll: Boolean = false) {
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).removeTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailViewV2>(R.id.return_location).removeTextWatcherListener(returnLocationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd).removeTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.removeTextWatcherListener(salesOrderNumberWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)

        findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
        mMaterialId = null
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
        findViewById<PricingUnitInputViewV2>(R.id.double_unit).setMaterialId(null)
        findViewById<PricingUnitInputViewV2>(R.id.double_unit).clearDoubleUnitContent()


        // A full reset clears every field in sout_ll and moves focus to the first entry field of
        // the current source type: the manual number for 0, the sales order number for 10 and the
        // delivery-note number for 20.
        if (clearAll) {
            clearCharacter()
            deliverHeaderId = null
            saleOrderHeaderId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            when (currentSourceType()) {
                0 -> {
                    findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.requestEditFocus()
                }
                10 -> {
                    findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.requestEditFocus()
                }
                20 -> {
                    findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.requestEditFocus()
                }
            }
        } else {
            // Partial reset. The document-level texts (delivery note, remark, manual number, sales
            // order number) are saved before clearViewContentIml wipes the container and are
            // written back afterwards. This lets further lines of the same document be returned.
            var mDeliverOrder = findViewById<SaleOutDetailView>(R.id.sale_deliver_order).editText ?: ""
            var remark = findViewById<SaleOutDetailView>(R.id.sale_return_remark_sd)?.content ?: ""
            var mHandOrder = findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.editText ?: ""
            var mSales = findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.editText ?: ""
            currentStorageLocationCode = null
            currentStorageLocationId = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(mDeliverOrder)
            findViewById<SaleOutDetailView>(R.id.sale_return_remark_sd)?.setEditTextContent(remark)
            findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd).setEditTextContent(mHandOrder)
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.setEditTextContent(mSales)
            // Focus goes to the product code field when entry is by material, otherwise to the
            // barcode field. For source 0 it goes to the customer field once a manual number is
            // present.
            when (currentSourceType()) {
                20 -> {
                    findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = mDeliverOrder
                    if (BusinessUtils.noBarcode()) {
                        findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                    } else {
                        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.requestEditFocus()
                    }
                }
                10 -> {
                    findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = mSales
                        if (BusinessUtils.noBarcode()) {
                            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                        } else {
                            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.requestEditFocus()
                        }
                }
                0 -> {
                    if (!TextUtils.isEmpty(findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.content)){
                       findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.requestEditFocus()
                    }else{
                        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.requestEditFocus()
                    }
                }
            }
        }



        // These four fields are cleared in both modes, in addition to the container reset above.
        findViewById<SaleOutDetailView>(R.id.sale_card_no).clearContent(true)
        //工单号
        findViewById<SaleOutDetailView>(R.id.sale_work_no).clearContent(true)
        //LPN
        findViewById<SaleOutDetailView>(R.id.sale_lpn).clearContent(true)
        //箱号
        findViewById<SaleOutDetailView>(R.id.sale_box_no).clearContent(true)
        // Re-attaches every watcher detached at the top of this method, now that all programmatic
        // text changes are done.
        findViewById<SaleOutDetailViewV2>(R.id.return_location).addTextWatcherListener(returnLocationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.addTextWatcherListener(salesOrderNumberWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
    }

    /**
     * Shows a chosen line in the form. isFirst set to false skips the recommended-location query
     * at the end. The barcardUseType 1 path and the outbound-record path pass false, so the
     * location stays as the bean gave it.
     */
    private fun fillData(bean: QueryDeliverOrderNumBean?,isFirst:Boolean = true) {
        when(currentSourceType()){
            10 -> {
                findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).removeTextWatcherListener(salesOrderNumberWatcher)
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).removeTextWatcherListener(returnLocationTextWatcher)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                // An outbound record carries the sales-order numbers in saleOrder* fields, while
                // an order line carries them in its own returnQty, issueQty, billNo and rowNo
                // fields.
                if (isFromOut){
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_account).setContentMsg(bean?.saleOrderReturnQty?:"")
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_quantity_shipped)?.let {
                        it.setContentMsg(bean?.saleOrderIssueQty?:"")
                    }
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).setEditTextContent(bean?.saleOrderBillNo)
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_order_line_number)?.let {
                        it.setContentMsg(bean?.saleOrderRowNo.toString())
                    }

                    findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).deliverOrder = findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).getEditText()
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_deliver_sigle_order).setContentMsg(if (bean?.saleDeliverGoodsRowNo.toString().isNotEmpty()) bean?.saleDeliverGoodsRowNo.toString() else "")
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setEditTextContent(bean?.barcode?:"")
                    // Under material entry the serial view is keyed by the material code instead
                    // of the barcode. In the outbound case the barcode field is written even when
                    // empty; in the line case only a non-empty barcode is written.
                    if (BusinessUtils.noBarcode()){
                        //code从materialCode上取
                        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).barCode = bean?.materialCode
                    }else{
                        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).barCode = bean?.barcode
                    }
                }else{
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_account).setContentMsg(bean?.returnQty?:"")
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_quantity_shipped)?.let {
                        it.setContentMsg(bean?.issueQty?:"")
                    }
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).setEditTextContent(bean?.billNo)
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_order_line_number)?.let {
                        it.setContentMsg(bean?.rowNo.toString())
                    }
                    findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).deliverOrder = findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).getEditText()
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_deliver_sigle_order).setContentMsg(if (bean?.rowNo.toString().isNotEmpty()) bean?.rowNo.toString() else "")
                    if (BusinessUtils.noBarcode()){
                        //code从materialCode上取
                        if (!TextUtils.isEmpty(bean?.materialCode)){
                            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).barCode = bean?.materialCode
                        }
                    }else{
                        if (!TextUtils.isEmpty(bean?.barcode)){
                            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setEditTextContent(bean?.barcode?:"")
                            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).barCode = bean?.barcode
                        }
                    }
                }
            }
            20 -> {
                findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).removeTextWatcherListener(deliverOrderTextWatcher)
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).removeTextWatcherListener(returnLocationTextWatcher)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                if (isFromOut) {
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_account).setContentMsg(bean?.returnQty ?: "")
                    findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).setEditTextContent(bean?.saleDeliverGoodsBillNo)
                    findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).deliverOrder = findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).getEditText()
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_deliver_sigle_order).setContentMsg(if (bean?.saleDeliverGoodsRowNo.toString().isNotEmpty()) bean?.saleDeliverGoodsRowNo.toString() else "")
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setEditTextContent(bean?.barcode?:"")
                    if (BusinessUtils.noBarcode()){
                        //code从materialCode上取
                        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).barCode = bean?.materialCode
                    }else{
                        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).barCode = bean?.barcode
                    }
                }else{
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_account).setContentMsg(bean?.returnQty ?: "")
                    findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).setEditTextContent(bean?.billNo)
                    findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).deliverOrder = findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).getEditText()
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_deliver_sigle_order).setContentMsg(if (bean?.rowNo.toString().isNotEmpty()) bean?.rowNo.toString() else "")
                    if (BusinessUtils.noBarcode()){
                        //code从materialCode上取
                        if (!TextUtils.isEmpty(bean?.materialCode)){
                            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).barCode = bean?.materialCode
                        }
                    }else{
                        if (!TextUtils.isEmpty(bean?.barcode)){
                            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setEditTextContent(bean?.barcode?:"")
                            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).barCode = bean?.barcode
                        }
                    }
                }
            }
        }


        findViewById<SaleOutDetailView>(ViewIds.return_mto).setEditTextContent(bean?.mto?:"")
        findViewById<SaleOutDetailView>(ViewIds.return_stock_mto).setEditTextContent(bean?.stockMto ?:"")
        findViewById<SaleOutDetailView>(ViewIds.return_batch_num).setEditTextContent(bean?.batchNo?:"")
        findViewById<SaleOutDetailView>(ViewIds.return_reserve_batch_num).setEditTextContent(bean?.prepBatchNo?:"")
        findViewById<SaleOutDetailView>(ViewIds.return_reserve_identify_num).setEditTextContent(bean?.prepNo?:"")

        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setHeadText(bean?.serialNoPre?:"")
        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setFirstNumberText(bean?.startSerialno?:"")
        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setLastNumberText(bean?.endSerialno?:"")

        findViewById<SaleOutDetailItemView>(ViewIds.sale_return_deliver_account).setContentMsg(bean?.deliveryQty?:"")
        findViewById<SaleOutDetailItemView>(ViewIds.sreturn_product_coding_sv).setContentMsg(bean?.materialCode?:"")
        // For sourced returns under material entry, the product code field shows "code,name" and
        // is then filtered, with its watcher off so no material search starts.
        if (BusinessUtils.noBarcode() && !typeNoSource() && null != bean){
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).setEditTextContent("${bean.materialCode},${bean.materialName}")
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).fillerContent()
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
        }
        if (!typeNoSource()) {
            findViewById<SaleOutDetailItemView>(ViewIds.sreturn_product_sv).setContentMsg(bean?.materialName?:"")
            findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv).setContentMsg(bean?.materialSpec?:"")
        }

        findViewById<SaleOutDetailItemView>(ViewIds.sale_return_customer).setContentMsg(bean?.customerName?:"")
        findViewById<SaleOutDetailView>(ViewIds.sale_card_no).setEditTextContent(bean?.cardNo?:"")
        findViewById<SaleOutDetailView>(ViewIds.sale_lpn).setEditTextContent(bean?.lpn?:"")
        findViewById<SaleOutDetailView>(ViewIds.sale_box_no).setEditTextContent(bean?.boxNo?:"")
        findViewById<SaleOutDetailView>(ViewIds.sale_work_no).setEditTextContent(bean?.processNo?:"")//工序号

        // With recommended storage on, the location text is replaced only for sources 10 and 20,
        // and the command type is reset to 3. With it off, the location text is replaced for every
        // source. Both use the lib_ll_place format with the code and name.
        if (NewFunctionConfig.useRecommendStorage()){
            if (currentSourceType() == 10 || currentSourceType() == 20) {
                if (null != bean?.storageLocationCode && bean.storageLocationCode!!.isNotEmpty()) {
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location)
                        .setEditTextContent(
                            getString(
                                StringIds.lib_ll_place,
                                bean?.storageLocationCode ?: "",
                                bean?.storageLocationName ?: ""
                            )
                        )
                }else{
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location)
                        .setEditTextContent("")
                }
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).setCommandType(3)
            }
        }else{
            if (null != bean?.storageLocationCode && bean.storageLocationCode!!.isNotEmpty()) {
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location)
                    .setEditTextContent(
                        getString(
                            StringIds.lib_ll_place,
                            bean?.storageLocationCode ?: "",
                            bean?.storageLocationName ?: ""
                        )
                    )
            }else{
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location)
                    .setEditTextContent("")
            }
        }
        // Shows the section that handleSourceTypeSelect hides for sourced types until a line is
        // filled.
        var ll_can_hide = findViewById<LinearLayout>(ViewIds.ll_can_hide)
        ll_can_hide.setVisibility(View.VISIBLE)
        // Example: "" or "1" gives 1, and "2" or "0" gives 2. The icon pair is then updated to
        // match.
        stockStatus = if (bean?.stockStatus.isNullOrEmpty() || bean?.stockStatus?:"" == "1"){
            1
        }else{
            2
        }
        if (stockStatus == 1){
            zeroShow(true)
        }else{
            zeroShow(false)
        }
        //数据回填之后要监听文本变化 避免一开始就触发查询
        when(currentSourceType()){
            10 -> {
                findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).addTextWatcherListener(salesOrderNumberWatcher)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).addTextWatcherListener(returnLocationTextWatcher)
            }
            20 -> {
                findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).addTextWatcherListener(deliverOrderTextWatcher)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).addTextWatcherListener(returnLocationTextWatcher)
            }
        }
        // Reset so that the next fill reads line fields unless a caller sets it again.
        isFromOut = false
        // The query runs only on a first fill with a known material. The flag makes the
        // recommended-storage observer fill the location if it is still empty.
        if (NewFunctionConfig.useRecommendStorage() && isFirst && mMaterialIdRecommendStorage != null){
            mFillRecommendStorage = true
            commonViewModel.queryRecommendStorage(mMaterialIdRecommendStorage!!)
        }
    }
        /**
         * Used for no-source returns. It stores the material's feature data and sets up the two
         * unit inputs from the material's unit list. The feature icon appears only when the
         * factory setting enableCharacter is 1 and the material has characters enabled.
         */
        private fun fillUnit(popAddBaseBean: PopAddBaseBean?) {
            popAddBaseBean?.let {
                materialTypeId = it.materialTypeId
                bindedCharacterList = it.bindedCharacterList
                enableEncode = it.materialEnableEncode()
                materialName = it.materialName
                materialCode = it.materialCode
                val sreturn_product_standards_sv: SaleOutDetailExpandItemView? = findViewById(R.id.sreturn_product_standards_sv)
                sreturn_product_standards_sv?.apply {
                    iconVisible(AppConfig.getFactoryConfigData()?.enableCharacter == 1 && popAddBaseBean.materialEnableCharacter())
                }
                sreturn_product_standards_sv?.apply {
                    registerIconClick(this@SaleReturnActivityV2)
                }
            }
            var doubleUnitResponseBean = DoubleUnitResponseBean()
            var tempMainUnitName = popAddBaseBean?.unitName
            var tempMainUnitId = popAddBaseBean?.unitId

            // By default, pricing uses the material's main unit with rate "1" and mode 1, and the
            // default-assistant flag stays false.
            var tempConversionRate = "1"
            var tempConversionMode = 1
            var isHasDefaultAssistantUnitId: Boolean = false
            var secondUnitCode = ""
            popAddBaseBean?.materialAssistantUnitList?.let {
                if (it.isNotEmpty()) {
                    popAddBaseBean.materialAssistantUnitList?.let { unitList ->
                        //若存在【默认选中 = 是】的【单位类型 = 辅助单位（销售）】，则【辅助单位】默认选中【单位类型 = 辅助单位（销售）】记录
                        unitList.firstOrNull { it.tacitlyApprove == 1 && it.materialUnitType == 5 }?.let { em ->
                            isHasDefaultAssistantUnitId = true
                            em.unitId?.let {
                                tempMainUnitId = it
                            }
                            em.unitName?.let {
                                tempMainUnitName = it
                            }
                            tempConversionRate = em.conversionRate ?: "1"
                            tempConversionMode = em.conversionMode
                            em.unitCode?.let { secondUnitCode = it }
                        }

                        // The first entry with tacitlyApprove 1 and unit type 3 becomes the
                        // warehouse double unit. Without one, an empty DoubleUnitResponseBean is
                        // passed, which resets that input. Example: for [type 3 default, type 5
                        // default], pricing comes from the type 5 entry and the double unit from
                        // the type 3 entry.
                        unitList.firstOrNull { doubleUnitBean ->
                            doubleUnitBean.tacitlyApprove == 1 && doubleUnitBean.materialUnitType == 3
                        }?.let { doubleUnitBean ->
                            doubleUnitResponseBean = doubleUnitBean
                        }
                    }
                }
            }
            (doubleUnitResponseBean).let {
                findViewById<PricingUnitInputViewV2>(R.id.double_unit).setDoubleUnitParam(it)
            }


            // The material id is set after the unit parameters, and the same id becomes the
            // recommended-storage key.
            mMaterialId = popAddBaseBean?.id

            mMaterialIdRecommendStorage = popAddBaseBean?.id
            findViewById<PricingUnitInputViewV2>(R.id.double_unit).setMaterialId(mMaterialId)
            //启用销售辅助单位才展示，也就是说，若启用销售辅助单位，且辅助单位设置选中了销售辅助单位，则显示销售辅助单位，
            // 未启用销售辅助，或未选中销售辅助单位，则展示物料默认的主计量单位
            if (PricingUnitUtil.isOpenSaleAssistantUnit()) {
                findViewById<PricingUnitInputViewV2>(R.id.double_unit)
                        .setPricingUnitData(
                                tempMainUnitName,
                                "",
                                tempConversionMode,
                                tempMainUnitId,
                                tempConversionRate,
                                secondUnitCode,
                                if (isHasDefaultAssistantUnitId) 1 else 0)
            } else {
                // When the sales assistant unit is off, the pricing input gets the main unit id
                // with rate "1".
                findViewById<PricingUnitInputViewV2>(R.id.double_unit).pricingUnitNotOpenPricingQty(popAddBaseBean?.unitId, "1")
            }

        }


    /**
     * Builds one popup row per string. Type 0 puts the string in billNo and any other type puts it
     * in barCode. Null data gives an empty list. This class calls it only with 0.
     */
    private fun handleData(type: Int = 0, data: ArrayList<String>?): ArrayList<SaleReturnRecordBean> {
        val list = ArrayList<SaleReturnRecordBean>()
        data?.forEach {
            SaleReturnRecordBean().apply {
                if (type == 0) {
                    billNo = it
                } else {
                    barCode = it
                }
            }.also { bean ->
                list.add(bean)
            }
        }
        return list
    }

    /**
     *维护物料特征
     */
    private fun maintainFeatures() {

        // Both ids are required. In this class materialTypeId is set only by fillUnit, so feature
        // maintenance works after a no-source material pick.
        if (mMaterialId != null && materialTypeId != null) {
            MaintainFeaturesActivity.start(this, materialTypeId!!, mMaterialId!!, materialName, enableEncode, cache)
        } else {
            showToast("请选择正确的产品编码")
        }
    }

    /**
     * 填充产品编码
     */
    private fun productCodeFill(popAddBaseBean: PopAddBaseBean? = null) {
        // With a bean, the field shows "code,name", the material is stored, the material barcode
        // row gets the code, and for no source the name and spec rows are filled. Without a bean,
        // only the typed text is filtered. In both cases the watcher is off while the text is
        // rewritten.
        val sale_return_product_code_sd = findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)
        sale_return_product_code_sd.removeTextWatcherListener(productCodeTextWatcher)
        popAddBaseBean?.let {
            mMaterialName = it.materialName
            mMaterialId = it.id

            mMaterialIdRecommendStorage = it.id
            materialSpec = it.materialSpec
            bindedCharacterList = it.bindedCharacterList
            findViewById<SaleOutDetailItemView>(R.id.sale_return_material_bar_code_sv)?.apply {
                setContentMsg(it.materialCode ?: "")
            }
            sale_return_product_code_sd.setEditTextContent("${it.materialCode},${it.materialName}")
            if (typeNoSource()) {
                findViewById<SaleOutDetailItemView>(R.id.sreturn_product_sv).apply {
                    setContentMsg(it.materialName ?: "")
                }
                findViewById<SaleOutDetailExpandItemView>(R.id.sreturn_product_standards_sv).apply {
                    setContentMsg(it.materialSpec ?: "")
                }
            }
        }
        sale_return_product_code_sd.fillerContent()
        sale_return_product_code_sd.addTextWatcherListener(productCodeTextWatcher)
        // The serial view gets the field's final text, which is "code,name" after a pick.
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).barCode = sale_return_product_code_sd?.editText
        //根据来源类型处理：销货单、销售订单自动获取绑定字段，无源单则将条码输入框设置上焦点
        when {
            typeSalesDeliveryNote() -> {
                queryDeliveryAuto()
            }
            typeSalesOrder() -> {
                querySaleOrderAuto()
            }
            typeNoSource() -> {
                findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.requestEditFocus()
            }

        }
        // Starts an automatic recommended-location fill whenever a material id is known.
        if (NewFunctionConfig.useRecommendStorage()&& mMaterialIdRecommendStorage != null) {
            mFillRecommendStorage = true
            commonViewModel.queryRecommendStorage(
                    mMaterialIdRecommendStorage!!
            )
        }
    }

    /**
     * 获取销货退仓绑定字段-销货单
     */
    private fun queryDelivery(deliverOrderId: String?, deliverOrderDetailId: String?) {
        // Opens the delivery-note line picker. Exactly one key is sent: the material id under
        // material entry, otherwise the scan field's barcode. The other key is passed as null.
        var barcode: String? = findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).editText
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            barcode = null
        } else {
            materialId = null
        }

        SaleReturnSelectDeliverOrderActivity.start(this, barcode, deliverOrderId, deliverOrderDetailId, materialId, this.currentSourceType())
    }

    /**
     * 获取销货退仓绑定字段-接口获取
     */
    private fun queryDeliveryAuto() {
        // Same key rule as queryDelivery, but it uses the stored mBarcode and calls the view
        // model. See the deliverNumListState observer, which fills on one match, lets the user
        // pick on several, and clears the entry with a toast on none.
        var barcode: String? = mBarcode
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            barcode = null
        } else {
            materialId = null
        }
        viewModel.fetchDeliverNumList(findViewById<SaleOutDetailView>(R.id.sale_deliver_order)?.editText
                ?: null, barcode, materialId, this.currentSourceType())
    }

    /**
     * 获取销货退仓绑定字段-接口获取
     */
    private fun querySaleOrderAuto() {
        // Like queryDeliveryAuto, but against the sales order number. Under material entry the
        // barcode is sent as "" instead of null. See the deliverNumState observer.
        var barcode: String? = mBarcode
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            barcode = ""
        } else {
            materialId = null
        }
        viewModel.fetchDeliverNums(findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.editText
                ?: null, barcode, materialId, this.currentSourceType())
    }

    /**
     * 获取销货退仓绑定字段-销售订单
     */
    private fun querySaleOrder(billNo: String?, deliverOrderId: String?) {
        // Opens the sales-order line picker with the same barcode-or-material rule, passing billNo
        // and deliverOrderId through as given.
        var barcode: String? = findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).editText
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            barcode = null
        } else {
            materialId = null
        }
        SaleReturnSelectSaleOrderActivity.start(this, billNo, deliverOrderId, barcode, materialId)

    }


    /**
     * 获取销货退仓绑定字段-出货单明细
     */
    private fun queryDetail(isSaleOrder: Boolean = false) {
        // Opens the outbound-record picker for the current source type; source 0 does nothing.
        // isSaleOrder set to true, used by the choose-out button, leaves out the detail id so all
        // records of the header are listed.
        var barcode: String? = mBarcode
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            barcode = null
        } else {
            materialId = null
        }
        when (this.currentSourceType()) {
            10 -> {
                SaleReturnSelectOutOrderActivityV2.start(this, stockId, saleOrderHeaderId, barcode, materialId, if (isSaleOrder) null else saleOrderDetailId)
            }
            20 -> {
                SaleReturnSelectOutOrderActivity.start(this, outStockId, deliverHeaderId, barcode, materialId, this.currentSourceType(), if (isSaleOrder) null else deliverDetailId)
            }
            else -> {
            }
        }

    }

    /**
     * 获取销货退仓绑定字段-接口获取
     */
    private fun queryDetailAuto(type: Int, billNo: String?, deliverOrderId: String?) {
        // Looks up outbound records of a line. Under material entry the barcode is sent as "". See
        // the deliverOrderListState observer: one record is filled as an outbound record, and
        // several open queryDetail().
        var barcode: String? = mBarcode
        var materialId: String? = mMaterialId
        if (BusinessUtils.noBarcode()) {
            barcode = ""
        } else {
            materialId = null
        }

        viewModel.fetchDeliverOrderList(billNo, barcode, type, deliverOrderId, materialId)
    }

    /**
     * No-source returns are saved directly. Sourced returns first compare the order MTO with the
     * stock MTO according to mtoRule: 1 asks for confirmation when they differ, 2 blocks the save
     * when they differ, and any other value saves. Two empty fields always pass. For example, "A"
     * against "" differ and trigger the rule.
     */
    fun submit() {
        val saleReturnSalesAddReq = createAddBean()
        saleReturnSalesAddReq?.let {
            if (typeNoSource()) {
                viewModel.saveSaleEdit(
                    it, stockId
                )
            } else {
                if (AppConfigHolder.core().mtoRule == 1) {  //弱控制
                    if (!TextUtils.isEmpty(return_mto.editText) || !TextUtils.isEmpty(return_stock_mto.editText)) {
                        if (return_mto.editText != return_stock_mto.editText) {
                            if (return_mto.editText != return_stock_mto.editText) {
                                // The line number in the message comes from the delivery line row
                                // for source 20, and from the sales order line row otherwise.
                                val orderNumber: String? = if (typeSalesDeliveryNote()) {
                                    sale_deliver_sigle_order?.content
                                } else sale_return_order_line_number?.content
                                showFifoWeakControlDialog(
                                    this,
                                    "行${orderNumber}单据MTO与库存MTO不一致，是否继续入库？",
                                    {
                                        viewModel.saveSaleEdit(
                                            it,
                                            stockId
                                        )
                                    },
                                    {}
                                )
                            }
                            // Returns whether the user confirms or not. The save for this case
                            // happens only inside the dialog's confirm callback.
                            return
                        }
                    }
                    viewModel.saveSaleEdit(
                        it, stockId
                    )
                } else if (AppConfigHolder.core().mtoRule == 2) { //强控制
                    if (!TextUtils.isEmpty(return_mto.editText) || !TextUtils.isEmpty(return_stock_mto.editText)) {
                        if (return_mto.editText != return_stock_mto.editText) {
                            if (return_mto.editText != return_stock_mto.editText) {
                                showFifoForceControlDialog(
                                    this,
                                    "入库物料选择MTO不匹配。"
                                )
                            }
                            return
                        }
                    }
                    viewModel.saveSaleEdit(it, stockId)
                } else {
                    viewModel.saveSaleEdit(
                        it, stockId
                    )
                }
            }
        }

    }

    /**
     * Button popup 8 opens customer creation with the typed text, and 9 opens material creation.
     * Their results come back through the customer and materialAdd bus observers in inject().
     */
    override fun handleAddBtnClick() {
        super.handleAddBtnClick()
        if (currentBtnPopType() == 8) {
            CustomerAddActivity.start(this, sale_return_user_sd?.content)
        } else if (currentBtnPopType() == 9) {
            MaterialAddActivity.start(this)
        }
    }

    private fun typeNoSource(): Boolean {
        return sale_return_outbound_source_type_stv?.sourceTypeCode == 0
    }

    private fun typeSalesDeliveryNote(): Boolean {
        return sale_return_outbound_source_type_stv?.sourceTypeCode == 20
    }

    private fun typeSalesOrder(): Boolean {
        return sale_return_outbound_source_type_stv?.sourceTypeCode == 10
    }

    /**
     * The two icons work as a radio pair, and exactly one of them shows the selected image.
     */
    private fun zeroShow(zeroShow: Boolean) {
        this.zeroShow = zeroShow
        if (zeroShow) {
            iv_zero_yes.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
            iv_zero_no.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
        } else {
            iv_zero_yes.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
            iv_zero_no.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
        }
    }
    /**
     * A bean comes from popup type 2; without one, the typed barcode is used. Each early exit
     * clears the field, re-attaches the watcher and puts focus back, so the user can scan again.
     */
    fun barcodeFill(bean: SaleReturnRecordBean? = null) {
        sale_return_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
        bean?.let {
            sale_return_bar_code_sd.setEditTextContent(it.barCode)
        }
        sale_return_bar_code_sd.fillerContent()
        val barCode: String? = sale_return_bar_code_sd.editText
        when (currentSourceType()) {
            10 -> {
                val orderNun: CharSequence? = sale_return_order_number_sd?.editText
                if (orderNun == null || orderNun.isEmpty()) {
                    ToastUtils.show(this, "请输入销售订单号")
                    sale_return_bar_code_sd.clear()
                    sale_return_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
                    sale_return_bar_code_sd.requestEditFocus()
                    return
                }
            }
            20 -> {
                val deliveryOrderNumber = sale_deliver_order?.editText
                if (deliveryOrderNumber == null || deliveryOrderNumber.isEmpty()) {
                    ToastUtils.show(this, "请输入销售发货单号")
                    sale_return_bar_code_sd.clear()
                    sale_return_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
                    sale_return_bar_code_sd.requestEditFocus()
                    return
                }
            }
            else -> {
            }
        }
        // A valid barcode becomes mBarcode and the serial view's barcode. Sourced returns then
        // look it up in their document.
        if (barCode.isNullOrEmpty()) {
            ToastUtils.show(this, BusinessUtils.barCodeLabelToastString)
            sale_return_bar_code_sd.clear()
            sale_return_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
            sale_return_bar_code_sd.requestEditFocus()
        } else {
            mBarcode = barCode
            select_serail_num_sv.barCode = barCode
            // 非无来源需要查询货源信息
            if (typeSalesDeliveryNote()) {
                queryDeliveryAuto()
            } else if (typeSalesOrder()) {
                querySaleOrderAuto()
            }
            sale_return_bar_code_sd.addTextWatcherListener(barcodeTextWatcher)
            // The recommended-location query runs only if a material id is already known; a
            // barcode alone does not start it.
            if (NewFunctionConfig.useRecommendStorage()) {
                val materialId = mMaterialIdRecommendStorage
                materialId?.run {
                    mFillRecommendStorage = true
                    commonViewModel.queryRecommendStorage(materialId)
                }
            }
        }

    }
    /**
     * Only a picked bean sets the customer id, writing "code,name" into the field. An empty field
     * after filtering gives a toast and focus, but the watcher is re-attached on both paths.
     */
    fun customFill(bean: PopAddBaseBean? = null) {
        sale_return_user_sd?.removeTextWatcherListener(customTextWatcher)
        bean?.let {
            sale_return_user_sd?.setEditTextContent(it.customerCode + "," + it.customerName)
            customerIdNum = it.id
        }
        sale_return_user_sd?.fillerContent()
        val customer: CharSequence? = sale_return_user_sd?.editText
        if (customer == null || customer.isEmpty()) {
            ToastUtils.show(this, "请输入客户")
            sale_return_user_sd?.addTextWatcherListener(customTextWatcher)
            sale_return_user_sd?.requestEditFocus()
            return
        } else {
            sale_return_user_sd?.addTextWatcherListener(customTextWatcher)
        }
    }
    fun handNumberFill() {
        sale_return_source_order_number_sd?.removeTextWatcherListener(handNumberWatcher)
        sale_return_source_order_number_sd?.fillerContent()
        sale_return_source_order_number_sd?.addTextWatcherListener(handNumberWatcher)
    }

    /**
     * Dispatches by button popup type. For 9 the product is filled, and the unit inputs too for no
     * source. For 8 the customer is filled.
     */
    override fun handleBtnPopSelectItemMethod(bean: PopAddBaseBean?) {
        when (saleQueryBtnPopWindow?.saleType) {
            9 -> {
                productCodeFill(bean)
                if (typeNoSource()) {
                    fillUnit(bean)
                }
            }
            8 -> customFill(bean)
            else -> {
            }
        }
    }


    /**
     * Dispatches by list popup type. Types 3 and 10 both go to locationFill, the first from typing
     * and the second from the command button's recommended list.
     */
    override fun handleSelectItemMethod(bean: SaleReturnRecordBean?) {
        when (saleQueryPopWindow?.saleType) {
            5 -> shipmentBillFill(bean)
            3 -> locationFill(bean)
            10 -> locationFill(bean)
            7 -> salesOrderNumberFill(bean)
            2 -> barcodeFill(bean)
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sale_return_new_v2
    }

    override fun getOptionMenu(): Int {
        return R.menu.sreturn_menu
    }

    /**
     * 初始化出库单类型
     * @param stb code 0 正常 10订单 20发货单
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, hide: Boolean) {
        // Picking the type already in use only refreshes its bean and name. Picking a new type
        // also resets the form with empty(true), and for sourced types hides the section that
        // fillData shows again later.
        if (findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.sourceTypeCode == stb.code) {
            findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.editTextContent = stb.name
        } else {
            findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.editTextContent = stb.name
            empty(true)
            if (stb.code != 0){
                findViewById<LinearLayout>(ViewIds.ll_can_hide)?.visibility = View.GONE
            }
        }
        if (hide) {
            findViewById<LinearLayout>(ViewIds.sale_return_outbound_source_type_stv)?.visibility = View.GONE
        }
        // The chosen code is stored through AppShareUtil under a key for this page, and is also
        // passed to the serial view.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", stb.code)
        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).outboundSourceType = stb.code
        when (stb.code) {
            // No source shows the manual number, customer and product code rows. barcardUseType 1
            // hides both barcode rows, 2 shows only the material barcode row, and any other value
            // shows only the scan field.
            0 ->{
                when (AppConfig.AppConfigHolder.getConfig().barcardUseType){
                    1 ->{
                        findViewById<LinearLayout>(ViewIds.sale_return_bar_code_sd)?.visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.sale_return_material_bar_code_sv)?.visibility = View.GONE
                    }
                    2 ->{
                        findViewById<LinearLayout>(ViewIds.sale_return_bar_code_sd)?.visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.sale_return_material_bar_code_sv)?.visibility = View.VISIBLE
                    }
                    else->{
                        findViewById<LinearLayout>(ViewIds.sale_return_bar_code_sd)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.sale_return_material_bar_code_sv)?.visibility = View.GONE
                    }
                }
                findViewById<LinearLayout>(ViewIds.sreturn_product_coding_sv)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_product_code_sd)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_user_sd)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_order_number_sd)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_deliver_order)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.return_mto)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.select_serail_num_sv)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_deliver_sigle_order)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_deliver_account)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_account)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_order_line_number)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_quantity_shipped)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_customer)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_ll_search)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.ll_can_hide)?.visibility = View.VISIBLE
                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(ViewIds.sale_return_source_order_number_sd).contentEdittext)

            }
            10 ->{
                // Sources 10 and 20 show either the product code field, under material entry, or
                // the barcode field together with the read-only product code row.
                if (BusinessUtils.noBarcode()) {
                    findViewById<LinearLayout>(ViewIds.sale_return_bar_code_sd)?.visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.sale_return_product_code_sd)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.sreturn_product_coding_sv)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(ViewIds.sale_return_bar_code_sd)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.sale_return_product_code_sd)?.visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.sreturn_product_coding_sv)?.visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(ViewIds.sale_return_material_bar_code_sv)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_source_order_number_sd)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_user_sd)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_order_number_sd)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_deliver_order)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.return_mto)?.visibility = View.VISIBLE
                // The serial row appears only when serial-number management is enabled.
                if (AppConfig.AppConfigHolder.getConfig().enableSerialNumberManagement == 0) {
                    findViewById<LinearLayout>(ViewIds.select_serail_num_sv)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(ViewIds.select_serail_num_sv)?.visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(ViewIds.sale_deliver_sigle_order)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_deliver_account)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_account)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_order_line_number)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_quantity_shipped)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_customer)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_ll_search)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.sout_tv_choose_stock)?.text = "[查询销售订单]"
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).contentEdittext)
            }
            20 ->{
                if (BusinessUtils.noBarcode()) {
                    findViewById<LinearLayout>(ViewIds.sale_return_bar_code_sd)?.visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.sale_return_product_code_sd)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.sreturn_product_coding_sv)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(ViewIds.sale_return_bar_code_sd)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.sale_return_product_code_sd)?.visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.sreturn_product_coding_sv)?.visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(ViewIds.sale_return_material_bar_code_sv)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_source_order_number_sd)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_user_sd)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_order_number_sd)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_deliver_order)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.return_mto)?.visibility = View.VISIBLE
                if (AppConfig.AppConfigHolder.getConfig().enableSerialNumberManagement == 0) {
                    findViewById<LinearLayout>(ViewIds.select_serail_num_sv)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(ViewIds.select_serail_num_sv)?.visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(ViewIds.sale_deliver_sigle_order)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_deliver_account)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_account)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_order_line_number)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_quantity_shipped)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.sale_return_customer)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_return_ll_search)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.sout_tv_choose_stock)?.text = "[查询发货单]"
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).contentEdittext)
            }
        }
    }

    /**
     * Sets up the quantity input and its pricing-unit search, labels the barcode field, and sets
     * the source type for this page.
     */
    override fun initData2() {
        findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setQtyTitle("*本次退货数量")
        findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setPriceRequired()
        findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).checkDoubleUnit()
        // Each change in the pricing-unit name searches units for the current material, or "" when
        // none is set, and opens the input's popup. See the queryPricingUnitState observer. Empty
        // text closes the popup.
        findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setPricingUnitCallback(object : ResultCallback<String> { override fun onCall(it: String) {
            if (it.isNotEmpty()) {
                commonViewModel.queryPricingUnitInfo(
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).getMaterialId()
                        ?: "", it
                )
                findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).showPopWindow(
                    it,
                    findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).getPricingUnitNameView()
                )
            } else {
                findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).hidePopWindow()
            }
        }})
        findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setHeadContent(BusinessUtils.barCodeLabelString)
        initSourceType("PdaSaleReturn")
    }

    override fun initListener() {
        findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.setCallback(object :
            SourceTypeView.imgClickCallback {
            override fun onClick() {
                autoPop(findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv))
            }
        })
        findViewById<Button>(ViewIds.sout_clear_btn).singleClick { empty(true) }
        // Submission is guarded by the page's submit permission, and clearing uses singleClick.
        findViewById<Button>(ViewIds.sout_submit_btn).permissionSingleClick(
            "PdaSaleReturn",
            "submit"
        ) { submit() }
        findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).addTextWatcherListener(
            deliverOrderTextWatcher
        )
        findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).addTextWatcherListener(
            returnLocationTextWatcher
        )
        // The location command button asks for recommendations with automatic fill off, so the
        // answer only fills popup type 10. The popup opens even when no material id is known.
        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).setCommandClick {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = false
                commonViewModel.queryRecommendStorage(it)
            }
            showPopWindow("content", findViewById<SaleOutDetailViewV2>(ViewIds.return_location), 10)
        }
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.sale_return_source_order_number_sd)//手工单号
            ?.addTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)//销售订单号
            ?.addTextWatcherListener(salesOrderNumberWatcher)
        findViewById<SaleOutDetailView>(ViewIds.sale_return_user_sd)//客户名称
            ?.addTextWatcherListener(customTextWatcher)
        findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)//产品编号
            ?.addTextWatcherListener(productCodeTextWatcher)
        // Opens the line picker for the current document type. Source 0 has no picker.
        findViewById<TextView>(ViewIds.sout_tv_choose_stock).setOnClickListener {
            when (currentSourceType()) {
                //销售订单
                10 -> querySaleOrder(
                    stockId, findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)
                        .getEditText()
                )
                //发货单
                20 ->
                    queryDelivery(
                        stockId, findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)
                            .getEditText()
                    )
            }
        }
        findViewById<TextView>(ViewIds.sout_tv_choose_out).setOnClickListener { queryDetail(true) }
        findViewById<LinearLayout>(ViewIds.ll_zero_yes).setOnClickListener {
            stockStatus = 1
            zeroShow(true)
        }
        findViewById<LinearLayout>(ViewIds.ll_zero_no).setOnClickListener {
            stockStatus = 2
            zeroShow(false)
        }
        // A serial-number pick keeps its record id and shows prefix, start and end, both in the
        // view's id text and in its three inputs.
        with(LiveDataBus.get().with("serial_number", SerialNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                snInfoId = it?.snInfoId
                findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).serailNumberId = (
                    "${it?.serialNoPre}${it?.startSerialNo}${it?.endSerialNo}"
                )
                findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).apply {
                    setHeadText(it?.serialNoPre ?: "")
                    setFirstNumberText(it?.startSerialNo ?: "")
                    setLastNumberText(it?.endSerialNo ?:"")
                }
            })
        }

        // A delivery-note line from the picker is stored and shown as a line, not an outbound
        // record. Then its outbound records are looked up with type 20.
        with(LiveDataBus.get().with("deliverOrder", QueryDeliverOrderNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                isFromOut = false
                stockId = it?.id
                setData(it)
                fillData(it)
                queryDetailAuto(20, it?.billId, it?.id)
            })
        }
        // Same as above for sales-order lines, using parentId as the bill and type 10.
        with(LiveDataBus.get().with("saleOrder", QueryDeliverOrderNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                isFromOut = false
                stockId = it?.id
                setData(it)
                fillData(it)
                queryDetailAuto(10, it?.parentId, it?.id)
            })
        }

        // Outbound records from either picker version are filled with isFromOut set to true, so
        // the saleOrder* and saleDeliverGoods* fields are read.
        with(LiveDataBus.get().with("outOrder", QueryDeliverOrderNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                isFromOut = true
                outStockId = it?.id
                setData(it)
                fillData(it)
            })
        }
        with(LiveDataBus.get().with("outOrderV2", QueryDeliverOrderNumBean::class.java)) {
            observe(this@SaleReturnActivityV2, Observer {
                isFromOut = true
                outStockId = it?.id
                setData(it)
                fillData(it)
            })
        }
        // The initial serial-row visibility also requires a sourced type; handleSourceTypeSelect
        // updates it when the type changes.
        if (AppConfig.getSettings().enableSerialNumberManagement != 0 && !typeNoSource()) {
            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).visibility = View.VISIBLE
        } else {
            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).visibility = View.GONE
        }
    }
    /**
     * Registers the observers for view-model answers and bus events. The flag passed last to
     * loadObserver differs between observers; the delivery, sales-order, save and product-lookup
     * answers pass true.
     */
    override fun inject() {
        commonViewModel.queryRecommendStorage.observe(this,
            loadObserver({ data ->
                val list = ArrayList<SaleReturnRecordBean>()
                // With no recommendation, the popup closes and the command type goes back to 3.
                if (data.isNullOrEmpty()) {
                    hidePopWindow()
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                    return@loadObserver
                }

                for (record in data) {
                    val recommend = SaleReturnRecordBean()
                    recommend.storageLocationCode = record.storageLocationCode
                    recommend.storageLocationName = record.storageLocationName
                    recommend.storageLocationId = record.storageLocationId
                    recommend.id = record.storageLocationId
                    recommend.warehouseId = record.warehouseId
                    recommend.defaultMaterialLocation = record.defaultMaterialLocation
                    list.add(recommend)
                }

                // With auto-fill on, the first recommendation is written only into an empty
                // location field. It gets command type 1 when it is the material's default
                // location and 2 otherwise. A filled field keeps its text and gets type 3. The
                // flag is cleared either way, so later queries do not overwrite the location.
                if (list.isNotEmpty()) {
                    //需要填充推荐的库存地点
                    if (mFillRecommendStorage) {
                        if (TextUtils.isEmpty(findViewById<SaleOutDetailViewV2>(ViewIds.return_location).editText)){
                            if (list[0].defaultMaterialLocation) {
                                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 1
                            } else {
                                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 2
                            }
                            locationFill(list[0])
                        }else{
                            findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        }
                        // 填充完毕后即将状态重置
                        mFillRecommendStorage = false
                    }
                } else {
                    hidePopWindow()
                    findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                }

                // The list always feeds the popup, including when it was filled in automatically.
                setPopWindowData(list)
            }, false))
        viewModel.deliverNumListState.observe(this, loadObserver({
            // No line matches. Under material entry the product code is cleared; otherwise the
            // barcode is cleared. Each is cleared with its watcher off, and a toast names the
            // missing item. Any recommended location is also dropped.
            if (it != null && it.isEmpty()) {
                if (BusinessUtils.noBarcode()) {

                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).requestEditFocus()

                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

                    showToast("物料${mMaterialName}在销售发货单${findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.content}中不存在")
                    if (NewFunctionConfig.useRecommendStorage()) {
                        mFillRecommendStorage = false
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
                    }
                } else {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).requestEditFocus()

                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)

                    showToast("条码${findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.content}对应的物料在销售发货单${findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.content}中不存在")

                    if (NewFunctionConfig.useRecommendStorage()) {
                        mFillRecommendStorage = false
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
                    }
                }

            } else if (it?.size == 1) {
                // One match is applied at once. fillData's isFirst follows barcardUseType: 1 gives
                // false and skips the recommended-location query, while 2 and 3 give true. Focus
                // then moves to the location, and the line's outbound records are looked up with
                // type 20.
                setData(it[0])

                if (AppConfig.systemConfig().barcardUseType == 1) {
                    fillData(it[0], false)
                } else if (AppConfig.systemConfig().barcardUseType == 2) {
                    fillData(it[0], true)
                } else if (AppConfig.systemConfig().barcardUseType == 3) {
                    fillData(it[0], true)
                }

                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clearFocus()
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()

                queryDetailAuto(20, it[0]?.billId, it[0]?.id)

            } else if (it != null && it.size > 1) {
                // Several matches open the delivery-note line picker so the user can choose.
                queryDelivery(stockId, findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order)?.editText)
            }
        }, {
            // On failure, the loading state is dismissed before the error message is shown.
            dismissLoading()
            ToastUtils.show(this, it?.msg)
        }, true))
        // Same handling as the delivery-note answer, but for the sales order number. The outbound
        // lookup uses type 10.
        viewModel.deliverNumState.observe(this, loadObserver({
            if (it != null && it.isEmpty()) {
                if (BusinessUtils.noBarcode()) {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                    mMaterialId = null
                    mMaterialIdRecommendStorage = null
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).requestEditFocus()

                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

                    showToast("物料${mMaterialName}在销售订单号${findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.content}中不存在")
                    if (NewFunctionConfig.useRecommendStorage()) {
                        mFillRecommendStorage = false
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
                    }
                } else {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clear()
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).requestEditFocus()

                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)

                    showToast("条码${findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd)?.content}对应的物料在销售订单号${findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.content}中不存在")

                    if (NewFunctionConfig.useRecommendStorage()) {
                        mFillRecommendStorage = false
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).commandType = 3
                        findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
                    }
                }

            } else if (it?.size == 1) {
                setData(it[0])

                if (AppConfig.systemConfig().barcardUseType == 1) {
                    fillData(it[0], false)
                } else if (AppConfig.systemConfig().barcardUseType == 2) {
                    fillData(it[0], true)
                } else if (AppConfig.systemConfig().barcardUseType == 3) {
                    fillData(it[0], true)
                }

                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clearFocus()
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()

                queryDetailAuto(10, it[0]?.billId, it[0]?.id)

            } else if (it != null && it.size > 1) {
                querySaleOrder(stockId, findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).editText)
            }
        }, {
            dismissLoading()
            ToastUtils.show(this, it?.msg)
        }, true))
        viewModel.stringListState.observe(this, loadObserver({
            val list = handleData(0, it)
            setPopWindowData(list)
        }, false))
        // Style 0 answers are popup data. Style 1 answers come from a checked entry, where the
        // first match becomes the location and warehouse and an empty answer clears all three.
        viewModel.fuzzyStorageLocationState.observe(
            this,
            loadObserver({ list ->
                if (locationStyle == 0) {
                    setPopWindowData(list)
                    return@loadObserver
                } else {
                    if (!list.isNullOrEmpty()) {
                        currentStorageLocationId = list[0]?.id
                        currentStorageLocationCode = list[0]?.storageLocationCode
                        warehouseId = list[0]?.warehouseId
                    } else {
                        currentStorageLocationId = null
                        currentStorageLocationCode = null
                        warehouseId = null
                    }
                }

            }, false)
        )
        viewModel.fuzzyStockAccountBarcodeState.observe(
            this,
            loadObserver({ list ->
                setPopWindowData(list)
            }, false)
        )
        viewModel.saveState.observe(this, loadObserver({
            afterSubmitSuccess()
        }, true))
        // A successful answer stores the warehouse and location ids and moves focus back onto the
        // location field. A failure clears both and empties the field.
        viewModel.scanGetAccountState.observe(
            this,
            loadObserver({ storageLocation ->
                reset()
                warehouseId = storageLocation?.warehouseId
                currentStorageLocationId = storageLocation?.id
                currentStorageLocationCode = storageLocation?.storageLocationCode
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clearEditFocus()
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).requestEditFocus()

            }, {
                warehouseId = null
                currentStorageLocationCode = null
                currentStorageLocationId = null
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).clear()
            }, false)
        )
        // The first record's id is kept as the delivery ids until setData replaces them with a
        // chosen line.
        viewModel.saleRecordState.observe(this, loadObserver({ list ->
            if (!list.isNullOrEmpty()) {
                deliverHeaderId = list[0]?.id
                deliverDetailId = list[0]?.id
            }
        }, false))
        viewModel.popAddDeliverState.observe(this, loadObserver({
            setBtnPopWindowData(it, 8)
        }, false))
        // Keeps the sales order header id. A failure clears the order number and puts focus back
        // so it can be scanned again.
        viewModel.recordDetailState.observe(this, loadObserver({

            saleOrderHeaderId = it?.id

        }, {
            findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.clear()
            findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd)?.requestEditFocus()
        }, false))
        viewModel.saleReturnRecordState.observe(this, loadObserver({
            setPopWindowData(it)
        }, false))
        // The first product found fills the code, and the unit inputs too for no source. No
        // result, or a failure, clears the field with its watcher off; only the empty case shows a
        // toast.
        viewModel.storagePopState.observe(this, loadObserver({
            if (it?.isNotEmpty() == true) {
                productCodeFill(it[0])
                if (typeNoSource()) fillUnit(it[0])
            } else {
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.clear()
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.requestEditFocus()
                findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

                ToastUtils.show(this, "物料不存在，请重新扫码")


            }
        }, {
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.clear()
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.requestEditFocus()
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)

        }, true))
        viewModel.materialPopState.observe(this, loadObserver({
            setBtnPopWindowData(it, 9)
        }, false))

        // A null customer from the creation screen clears the field; otherwise the new customer is
        // filled as if picked.
        LiveDataBus.get()
            .with<PopAddBaseBean>("customer", PopAddBaseBean::class.java)
            .observe(this, Observer {
                if (it == null) {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_user_sd).clear()
                } else {
                    customFill(it)
                }

            })
        // A newly created material is used only for no-source returns, and a null result clears
        // the barcode field.
        LiveDataBus.get()
            .with<PopAddBaseBean>("materialAdd", PopAddBaseBean::class.java)
            .observe(this, Observer {
                if (it == null) {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).clear()
                } else {
                    if (typeNoSource()) {
                        productCodeFill(it)
                        fillUnit(it)
                    }
                }

            })
        commonViewModel.queryPricingUnitState.observe(this, loadObserver({
            findViewById<PricingUnitInputViewV2>(ViewIds.double_unit).setPopWindowData(it)
        }, false))
        // A single outbound record is filled at once, without auto-filling a recommended location.
        // Several open the outbound-record picker.
        viewModel.deliverOrderListState.observe(this, loadObserver({
            if (it != null && it.size == 1) {
                mFillRecommendStorage = false
                isFromOut = true
                setData(it[0])
                fillData(it[0], false)

            } else if (it != null && it.size > 1) {
                queryDetail()
            }
        }, true))
        // A newMaterial result replaces the product code text, and for barcardUseType 2 also the
        // material barcode row. The spec row is overwritten only when enableCharacterCoverSpec is
        // 1. The feature list is always replaced.
        LiveDataBus.get()
            .with<MaintainFeaturesBean>("maintainFeatures", MaintainFeaturesBean::class.java)
            .observe(this, Observer {

                if (it?.operationType == "newMaterial") {
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)
                    materialCode = it?.materialCode
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).setContentMsg("${it?.materialCode},${it?.materialName}")
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
                    if (AppConfig.systemConfig().barcardUseType == 2) {
                        findViewById<SaleOutDetailItemView>(ViewIds.sale_return_material_bar_code_sv)?.setContentMsg(it?.materialCode)
                    }
                }
                if (AppConfig.systemConfig().enableCharacterCoverSpec == 1) {
                    findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv)?.setContentMsg(it?.materialSpec)
                }
                bindedCharacterList = it?.bindedCharacterList
                // 仅在返回了缓存时才替换
                it?.cache?.let { featureCache -> cache = featureCache }
            })


    }

    override fun title(): String {
       return getString(R.string.sreturn_activity_title)
    }


    /**
     * A bean comes from a popup pick: its ids are stored directly and locationStyle is 0. With no
     * bean, the text was typed or scanned, so the code before the first comma is checked with
     * locationStyle 1. For example, "A01,Shelf" is checked as "A01".
     */
    fun locationFill(bean: SaleReturnRecordBean? = null) {
        val returnLocation = findViewById<SaleOutDetailViewV2>(R.id.return_location)
        returnLocation.removeTextWatcherListener(returnLocationTextWatcher)
        if (null != bean) {
            locationStyle = 0
            currentStorageLocationCode = bean.storageLocationCode
            currentStorageLocationId = bean.id
            warehouseId = bean.warehouseId
            returnLocation.setEditTextContent(getString(R.string.lib_ll_place, bean.storageLocationCode, bean.storageLocationName))
        }
        returnLocation.fillerContent()
        val code: String? = returnLocation.getEditText()
        if (code.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入退货库位")
            returnLocation.addTextWatcherListener(returnLocationTextWatcher)
            returnLocation.requestEditFocus()
            return
        }

        val getFirstCode = if (null != code && code.contains(",")) {
            code.split(",")[0]
        } else {
            code
        }
        if (null == bean) {
            locationStyle = 1
            viewModel.fetchStorageLocations(getFirstCode, 1)//手动输入则调用校验接口
        }
        returnLocation.addTextWatcherListener(returnLocationTextWatcher)
    }

    override fun onClick() {
        maintainFeatures()
    }

    /**
     * History opens only after the page's history permission check passes.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when {
            item?.itemId == R.id.menu_history_item -> {
                PermissionBtnsUtil.checkBtnsPermission(getActivity(), "PdaSaleReturn", "history") {
                     SaleReturnRecordListActivityV2.start(this)
                }
                true
            }
            else -> super.onMenuItemClick(item)
        }

    }

    /**
     * 已发货计算： 销售订单下达的数量 - 已退货数量
     */
    fun quantityShipped(quantityValue: String, returnValue: String): String {
        var deliverNum = BigDecimal.ZERO
        val quantityValueB = if (TextUtils.isEmpty(quantityValue)) BigDecimal.ZERO else {
            try {
                BigDecimal(quantityValue)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }

        }
        val returnValueB = if (TextUtils.isEmpty(returnValue)) BigDecimal.ZERO else {
            try {
                BigDecimal(returnValue)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }

        }
        deliverNum = if (quantityValueB >= returnValueB) {
            quantityValueB - returnValueB
        } else {
            BigDecimal("0")
        }
        return deliverNum.toString()
    }


    /**
     * 销售开单
     */
    fun salesOrderNumberFill(bean: SaleReturnRecordBean? = null) {
        // Confirms the sales order number, from a type 7 pick or typed text, then asks for its
        // header. See the recordDetailState observer. An empty number gives a toast and focus back
        // on the field.
        val orderNumberView = findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)
        orderNumberView.removeTextWatcherListener(salesOrderNumberWatcher)
        if (null != bean) {
            orderNumberView.setEditTextContent(bean.billNo)
        }
        orderNumberView.fillerContent()
        val editableStr = orderNumberView.getEditText()
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = editableStr
        if (editableStr.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售订单号")
            orderNumberView.addTextWatcherListener(salesOrderNumberWatcher)
            orderNumberView.requestEditFocus()
            return
        }
        viewModel.fetchRecordDetail(editableStr)
        orderNumberView.addTextWatcherListener(salesOrderNumberWatcher)
    }


    /**
     * 拿到产品列表信息之后填充数据
     */
    fun setData(bean: QueryDeliverOrderNumBean?) {
        // Only the first assistant-unit entry becomes the double unit; a missing or empty list
        // passes null.
        val unitInfo: List<DoubleUnitResponseBean?>?=bean?.materialAssistantUnitList
       val unitData= if(null!=unitInfo && unitInfo.isNotEmpty()) unitInfo[0]else null
        val doubleUnit = findViewById<PricingUnitInputViewV2>(R.id.double_unit)
        doubleUnit.setDoubleUnitParam(unitData)
        mMaterialId = bean?.materialId
        mMaterialIdRecommendStorage = bean?.materialId
        customerIdNum = bean?.customerId
        doubleUnit.setMaterialId(mMaterialId)
        if (PricingUnitUtil.isOpenSaleAssistantUnit()){
            doubleUnit.setPricingUnitData(bean?.unitNameCharge, bean?.chargeQty,
                    bean?.chargeConversionMode ?: -1, bean?.unitIdCharge,
                    bean?.conversionRateCharge, bean?.unitCodeCharge, bean?.hasChargeAssistant ?: 0)
        }else{
            doubleUnit.pricingUnitNotOpenPricingQty(bean?.unitIdCharge, bean?.conversionRateCharge)
        }
        // The return quantity is prefilled. For source 10 it is quantityShipped of issued minus
        // returned, read from the saleOrder* fields when isFromOut is true, so issued "5" and
        // returned "2" give "3". For source 20 it is the delivery quantity, or "1" when that is
        // empty.
        when (currentSourceType()) {
            10 -> {
                if (isFromOut) {//已出 计算本次退货数量  数量计算 : 销售订单数量 - 累计退货
                    doubleUnit.setQty(quantityShipped(bean?.saleOrderIssueQty ?: "",
                            bean?.saleOrderReturnQty ?: ""))
                } else {//计算本次退货数量  数量计算 : 已发货累计数量 - 累计退货
                    doubleUnit.setQty(quantityShipped(bean?.issueQty ?: "",
                            bean?.returnQty ?: ""))
                }

            }
            20 -> {
                if (!TextUtils.isEmpty(bean?.deliveryQty)) {
                    doubleUnit.setQty(bean?.deliveryQty)
                } else {
                    doubleUnit.setQty("1")
                }
            }
        }

        // When the bean lacks these flags, the previous values are kept instead of being reset.
        enbleMto = bean?.enableMto ?: enbleMto
        snInfoId = bean?.snInfoId
        val serialNumberView = findViewById<SerialInputDetailView>(R.id.select_serail_num_sv)
        serialNumberView.serailNumberId = "${bean?.serialNoPre}${bean?.startSerialno}${bean?.endSerialno}"
        warehouseId = bean?.warehouseId
        mBarcode = bean?.barcode
        enableSerialNo = bean?.enableSerialNo ?: enableSerialNo
        currentStorageLocationId = bean?.storageLocationId
        currentStorageLocationCode = bean?.storageLocationCode
        // The same ids come from the line's own fields for a line, or from the outbound record's
        // source fields when isFromOut is true. This is why callers set isFromOut before calling
        // here.
        if (typeSalesDeliveryNote()) { //从销售发货单来的需要的参数
            if (!isFromOut) {
                saleOrderDetailId = bean?.sourceRowId
                deliverHeaderId = bean?.parentId
                deliverDetailId = bean?.id
                serialNumberView.detailId = bean?.id
            } else {
                saleOrderDetailId = bean?.saleOrderRowId
                deliverHeaderId = bean?.saleDeliverGoodsId
                deliverDetailId = bean?.saleDeliverGoodsDetailId
                serialNumberView.detailId = bean?.saleDeliverGoodsDetailId
            }
        } else if (typeSalesOrder()) {
            //销售订单
            if (!isFromOut) {
                saleOrderDetailId = bean?.id//销售订单明细表id
                saleOrderHeaderId = bean?.parentId //销售订单id
                serialNumberView.detailId = bean?.id
            } else {
                saleOrderDetailId = bean?.saleOrderRowId
                saleOrderHeaderId = bean?.saleOrderId
                serialNumberView.detailId = bean?.saleOrderRowId
            }
        }
        // Same rule as in fillData: empty or "1" gives 1, and anything else gives 2.
        stockStatus = if (bean?.stockStatus.isNullOrEmpty()) {
            1
        } else {
            if (bean?.stockStatus.toString() != "1") {
                2
            } else {
                1
            }
        }


    }


    /**
     * Confirms the delivery-note number, from a type 5 pick or typed text, then asks for its
     * records. See the saleRecordState observer. An empty number gives a toast and focus back on
     * the field.
     */
    fun shipmentBillFill(bean: SaleReturnRecordBean? = null) {
        val deliverOrderView = findViewById<SaleOutDetailView>(R.id.sale_deliver_order)
        deliverOrderView.removeTextWatcherListener(deliverOrderTextWatcher)
        if (null != bean) {
            deliverOrderView.setEditTextContent(bean.billNo)
        }
        deliverOrderView.fillerContent()
        val editableStr = deliverOrderView.getEditText()
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = editableStr
        if (editableStr.isNullOrEmpty()) {
            ToastUtils.show(this, "请输入销售发货单号")
            deliverOrderView.addTextWatcherListener(deliverOrderTextWatcher)
            deliverOrderView.requestEditFocus()
            return
        }
        viewModel.fetchSaleRecords(editableStr)
        deliverOrderView.addTextWatcherListener(deliverOrderTextWatcher)
    }
}
