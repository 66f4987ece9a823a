package com.hp.salesreturn.ui.add

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.ph.arch.lib.common.business.AppConfigHolder
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.ui.CustomerAddActivity
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.utils.showFifoForceControlDialog
import com.ph.commonlib.utils.showFifoWeakControlDialog
import com.ph.commonlib.widgets.inter.ClickCallBack
import kotlinx.android.synthetic.main.activity_sale_return_new_v2.*
import toast.ToastUtils

@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(), ClickCallBack {

    /**
     * A null bean from createAddBean() means nothing is submitted and no MTO check runs.
     */
    fun submit() {
        val saleReturnSalesAddReq = createAddBean()
        saleReturnSalesAddReq?.let {
            // No-source returns skip the MTO comparison under every mtoRule.
            if (typeNoSource()) {
                viewModel.submitSaleReturn(
                    it, stockId
                )
            } else {
                if (AppConfigHolder.core().mtoRule == 1) {  //弱控制
                    // The check applies only when at least one MTO field has text; with both empty
                    // the return goes straight to submission.
                    if (!TextUtils.isEmpty(return_mto.editText) || !TextUtils.isEmpty(return_stock_mto.editText)) {
                        if (return_mto.editText != return_stock_mto.editText) {
                            if (return_mto.editText != return_stock_mto.editText) {
                                // The line number in the prompt comes from the delivery-note field
                                // for delivery-note sources and from the order-line field
                                // otherwise.
                                val orderNumber: String? = if (typeSalesDeliveryNote()) {
                                    sale_deliver_sigle_order?.content
                                } else sale_return_order_line_number?.content
                                // Under this rule a mismatch still lets the return through, but
                                // only after the user confirms; cancelling does nothing.
                                showFifoWeakControlDialog(
                                    this,
                                    "行${orderNumber}单据MTO与库存MTO不一致，是否继续入库？",
                                    {
                                        viewModel.submitSaleReturn(
                                            it,
                                            stockId
                                        )
                                    },
                                    {}
                                )
                            }
                            // Without this return, a mismatch would also reach the direct submit
                            // below without asking the user.
                            return
                        }
                    }
                    viewModel.submitSaleReturn(
                        it, stockId
                    )
                } else if (AppConfigHolder.core().mtoRule == 2) { //强控制
                    if (!TextUtils.isEmpty(return_mto.editText) || !TextUtils.isEmpty(return_stock_mto.editText)) {
                        if (return_mto.editText != return_stock_mto.editText) {
                            if (return_mto.editText != return_stock_mto.editText) {
                                // Under this rule a mismatch only shows the dialog; there is no
                                // path that submits it.
                                showFifoForceControlDialog(
                                    this,
                                    "入库物料选择MTO不匹配。"
                                )
                            }
                            return
                        }
                    }
                    viewModel.submitSaleReturn(it, stockId)
                } else {
                    // Any other mtoRule value submits without comparing the MTO fields.
                    viewModel.submitSaleReturn(
                        it, stockId
                    )
                }
            }
        }

    }

    override fun handleAddBtnClick() {
        super.handleAddBtnClick()
        if (currentBtnPopType() == 8) {
            // The add screen is pre-filled with whatever is currently in the customer field.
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

    private fun zeroShow(zeroShow: Boolean) {
        this.zeroShow = zeroShow
        // Exactly one of the two icons shows as selected.
        if (zeroShow) {
            iv_zero_yes.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
            iv_zero_no.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
        } else {
            iv_zero_yes.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_normal))
            iv_zero_no.setImageDrawable(resources.getDrawable(R.drawable.icon_stock_zero_selected))
        }
    }

    private var mBarcode: String? = null
    private var stockId: String? = null
    private val barcodeTextWatcher: BarcodeTextWatcher = BarcodeTextWatcher()

    private var mFillRecommendStorage = false
    private var mMaterialIdRecommendStorage: String? = null //物料id
    fun barcodeFill(bean: SaleReturnRecordBean?) {
        // The watcher is detached so the programmatic text change and fillerContent() do not
        // re-trigger it. Every exit path below attaches it again.
        sale_return_bar_code_sd.removeTextWatcherListener(barcodeTextWatcher)
        bean?.let {
            sale_return_bar_code_sd.setEditTextContent(it.barCode)
        }
        sale_return_bar_code_sd.fillerContent()
        val barCode: String? = sale_return_bar_code_sd.editText
        when (currentSourceType()) {
            // Order-based sources need their order number before a barcode is accepted; otherwise
            // the barcode is cleared and focus returns to it.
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
            // The storage recommendation runs only when a material id is already known; the flag
            // is set before the query starts.
            if (NewFunctionConfig.useRecommendStorage()) {
                val materialId = mMaterialIdRecommendStorage
                materialId?.run {
                    mFillRecommendStorage = true
                    getCommonViewModel().queryRecommendStorage(materialId)
                }
            }
        }

    }


    private var customerIdNum: String? = null
    private val customTextWatcher = CustomTextWatcher()
    fun customFill(bean: PopAddBaseBean?) {
        sale_return_user_sd?.removeTextWatcherListener(customTextWatcher)
        bean?.let {
            // Shown as "code,name", e.g. code C01 and name Name give "C01,Name".
            sale_return_user_sd?.setEditTextContent(it.customerCode + "," + it.customerName)
            // A null bean keeps the previously stored customer id.
            customerIdNum = it.id
        }
        sale_return_user_sd?.fillerContent()
        val customer: CharSequence? = sale_return_user_sd?.editText
        // A null bean with an empty field leaves no customer, so the user is prompted. The watcher
        // is reattached either way.
        if (customer == null || customer.isEmpty()) {
            ToastUtils.show(this, "请输入客户")
            sale_return_user_sd?.addTextWatcherListener(customTextWatcher)
            sale_return_user_sd?.requestEditFocus()
            return
        } else {
            sale_return_user_sd?.addTextWatcherListener(customTextWatcher)
        }
    }

    private val handNumberWatcher: HandNumberWatcher = HandNumberWatcher()
    fun handNumberFill() {
        // Detached around fillerContent() for the same reason as the barcode watcher.
        sale_return_source_order_number_sd?.removeTextWatcherListener(handNumberWatcher)
        sale_return_source_order_number_sd?.fillerContent()
        sale_return_source_order_number_sd?.addTextWatcherListener(handNumberWatcher)
    }

    override fun handleBtnPopSelectItemMethod(bean: PopAddBaseBean?) {
        when (saleQueryBtnPopWindow?.saleType) {
            9 -> {
                productCodeFill(bean)
                // The unit is filled from the picked item only for no-source returns.
                if (typeNoSource()) {
                    fillUnit(bean)
                }
            }
            8 -> customFill(bean)
            else -> {
            }
        }
    }


    override fun handleSelectItemMethod(bean: SaleReturnRecordBean?) {
        when (saleQueryPopWindow?.saleType) {
            5 -> shipmentBillFill(bean)
            // Types 3 and 10 both fill the location.
            3 -> locationFill(bean)
            10 -> locationFill(bean)
            7 -> salesOrderNumberFill(bean)
            2 -> barcodeFill(bean)
            else -> {
            }
        }
    }
    private var zeroShow = false

    override fun getLayoutId(): Int {
        return R.layout.activity_sale_return_new_v2
    }

    override fun getOptionMenu(): Int {
        return R.menu.sreturn_menu
    }

}
