package com.hp.salesreturn.ui.add

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivity
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivityV2
import com.hp.salesreturn.ui.saleOrder.SaleReturnSelectSaleOrderActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ixrirex.salesreturn.vm.SaleReturnViewModel
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.ui.CustomerAddActivity
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack

import toast.ToastUtils

@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity<SaleReturnViewModel>(),
    ClickCallBack {

    private var autoSearchFromBarcode: Boolean = false
    private var customerIdNum: String? = null
    private var deliverDetailId: String? = null
    private var deliverHeaderId: String? = null
    private var mBarcode: String? = null
    private var mMaterialId: String? = null
    private var mMaterialIdRecommendStorage: String? = null
    private var outStockId: String? = null
    private var saleOrderDetailId: String? = null
    private var saleOrderHeaderId: String? = null
    private var stockId: String? = null
    private var barcodeType: Int = -1

    private val barcodeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private val customTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private val handNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_sale_return_new_v3

    override fun getOptionMenu(): Int = R.menu.sreturn_menu

    /**
     * 按来源类型打开明细选择页，empty 为 true 时不带已选明细
     */
    private fun queryDetail(empty: Boolean = false){
        val deliverDetailId = this.deliverDetailId
        val autoCode = this.mBarcode

        val saleOrderDetailId = this.saleOrderDetailId

        val autoCode1 = this.mMaterialId

        // Only codes 10 and 20 open a selection page; any other source type does nothing. With
        // empty = true the previously chosen detail id is left out, so nothing is preselected.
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
        // barcodeType 1 searches by material only, sending "" as the barcode and mMaterialId as
        // the material. Any other value, including the initial -1, sends mBarcode with a null
        // material.
        val autoCode = if (barcodeType == 1) "" else mBarcode
        val matCode = if (barcodeType == 1) mMaterialId else null

        getViewModel().fetchDeliverOrderList(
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
        // This reads the barcode field's current text rather than mBarcode, so text typed but not
        // yet confirmed is passed on.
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
        val autoCode = this.mBarcode
        val autoCode1 = this.mMaterialId
        getViewModel().fetchDeliverNums(
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.editText,
            autoCode,
            autoCode1,
            currentSourceType()
        )
    }

    fun submit() {
        // Nothing is submitted when createAddBean returns null.
        val entity = createAddBean() ?: return

        // Records with source type code 0 skip the MTO check entirely, whatever mtoRule is set to.
        if(typeNoSource())
            getViewModel().updateSaleEdit(entity, stockId)
        else {

            if (AppConfig.config().mtoRule == 1) { //MTO 普通控制
                val mto = findViewById<SaleOutDetailView>(R.id.return_mto).editText
                val inStockMto = findViewById<SaleOutDetailView>(R.id.return_stock_mto).editText
                // isNullOrEmpty treats null and "" alike, so a null field next to an empty one is
                // not a mismatch and saves straight away.
                if (mto.isNullOrEmpty() && inStockMto.isNullOrEmpty()) {
                    getViewModel().updateSaleEdit(entity, stockId)
                } else {
                    // Both fields are compared as read, so an empty field against a filled one
                    // counts as a mismatch. Under rule 1 the user may still confirm and save, and
                    // cancelling saves nothing.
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
                                        getViewModel().updateSaleEdit(
                                            entity,
                                            stockId
                                        )
                                    },
                                    {}
                                )
                            }
                        }
                    } else  getViewModel().updateSaleEdit(entity, stockId)
                }
            }else if(AppConfig.config().mtoRule == 2 ){//强制控制MTO
                val mto = findViewById<SaleOutDetailView>(R.id.return_mto).editText
                val inStockMto = findViewById<SaleOutDetailView>(R.id.return_stock_mto).editText
                if (mto.isNullOrEmpty() && inStockMto.isNullOrEmpty()) {
                    getViewModel().updateSaleEdit(entity, stockId)
                } else {
                    // Under rule 2 a mismatch only shows the blocking dialog and never calls
                    // updateSaleEdit, so the record cannot be saved until the two MTO values
                    // agree.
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
                    }else  getViewModel().updateSaleEdit(entity, stockId)
                }
            }else{
                getViewModel().updateSaleEdit(entity, stockId)
            }
        }
    }

    private fun typeNoSource(): Boolean {
        val component = findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)
        // Returns false when the source type view is missing, so submit then goes through the MTO
        // checks.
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
    private var zeroShow: Boolean = false

    private fun zeroShow(show: Boolean) {
        zeroShow = show
        // Exactly one of the two icons shows the selected state, matching zeroShow.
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
    fun barcodeFill(data: SaleReturnRecordBean?) {
        // The watcher is detached before the text is filled in, so the fill itself does not
        // trigger it. Every exit path below attaches it again; a new return must do the same or
        // the field stops reacting to typing.
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        data?.apply {
            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).setEditTextContent(barCode)
        }
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).fillerContent()
        val barCode = findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).editText

        // A barcode is only accepted once the source document number for the current source type
        // is filled: the sales order number for 10, the delivery note number for 20. Otherwise the
        // barcode is cleared and focus goes back to it.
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
        // mBarcode changes only after a non-empty barcode passes the checks above. The serial
        // number view gets the same value before the auto search starts.
        this.mBarcode = barCode
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setBarCode(this.mBarcode)

        // 根据来源类型决定是否自动查询
        if (typeSalesDeliveryNote()) {
            // The flag is set before the query starts, so the result can be told apart from a
            // manual search.
            autoSearchFromBarcode = true
            queryDeliveryAuto()
        } else if (typeSalesOrder()) {
            autoSearchFromBarcode = true
            querySaleOrderAuto()
        }

        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )

        if (NewFunctionConfig.useRecommendStorage()) {
            // This runs only when the feature is on and a material id is already known. The fill
            // flag is set before the query so the reply is applied as a fill.
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                getCommonViewModel().queryRecommendStorage(it)
            }
        }
    }

    fun customFill(newCustomer: PopAddBaseBean?) {
        findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.removeTextWatcherListener(
            customTextWatcher
        )
        // customerIdNum changes only when a customer is passed in; a null argument keeps the
        // previous id while the text is re-checked.
        newCustomer?.apply {
            // The field shows code and name joined by a comma, e.g. "C001,Acme".
            findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.setEditTextContent("${customerCode},${customerName}")
            customerIdNum = id
        }
        findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.fillerContent()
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

    fun handNumberFill() {

        // Detaching the watcher keeps fillerContent from triggering it; it is attached again right
        // after.
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.removeTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.fillerContent()
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )
    }

    override fun handleAddBtnClick() {
        super.handleAddBtnClick()

        // Pop type 8 opens customer creation prefilled with the customer field's content, and 9
        // opens material creation. The base handling always runs first.
        if (currentBtnPopType() == 8) {
            CustomerAddActivity.start(
                this,
                findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.content
            )
        } else if (currentBtnPopType() == 9) {
            MaterialAddActivity.start(this)
        }
    }

    private var mFillRecommendStorage: Boolean = false
}
