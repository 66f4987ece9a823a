package com.hp.salesreturn.ui.add

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3

@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3: SaleReturnBaseActivity(),ClickCallBack {

    /**
     * Type 9 fills the product code, and fills the unit only when the source type has no source
     * document. Other types are ignored.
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
     * Types 3 and 10 both fill the location. Types not listed here are ignored.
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
        // Reselecting the current source type only refreshes the bean and its text. A different
        // type also clears entered data via empty(true) and collapses ll_can_hide for any non-zero
        // code; code 0 reopens it below.
        if (findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.getSourceTypeCode() == stb.code) {
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.setEditTextContent(stb.name)
        } else {
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.setEditTextContent(stb.name)
            empty(true)
            if(stb.code != 0){
                findViewById<LinearLayout>(R.id.ll_can_hide)?.visibility = View.GONE
            }
        }
        // Hiding the selector happens after the bean is set, so a hidden selector still holds the
        // chosen type.
        if(hideSource){
            findViewById<SourceTypeView>(R.id.sale_return_outbound_source_type_stv)?.visibility = View.GONE
        }
        // The code is stored and passed to the serial input view on every call, including
        // reselection of the same type.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", stb.code)
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setOutboundSourceType(stb.code)
        //隐藏不需要的视图
        when(stb.code){
            // With code 0 there is no search row. The source order number field is shown and gets
            // the keyboard.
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
            // Code 10 searches sales orders and focuses the order number field.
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
            // Code 20 searches delivery orders and focuses the delivery order field.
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
        magicBarcode(-1, false)
        val unit = findViewById<PricingUnitInputViewV3>(R.id.double_unit)
        unit.setQtyTitle("*本次退货数量")
        unit.checkDoubleUnit()
        // Non-empty text queries pricing units for the current material, using an empty id when
        // none is set, and opens the suggestion popup. Empty text closes the popup.
        unit.setPricingUnitCallback(object :ResultCallback<String>{
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    val materialId =  unit.getMaterialId()
                    getCommonViewModel().queryPricingUnitInfo(materialId ?: "", content)
                    unit.showPopWindow(content, unit.getPricingUnitNameView())
                } else {
                    unit.hidePopWindow()
                }
            }

        })
        // Unlike the pricing unit path, warehouse unit lookup is refused when there is no material
        // id, so no query runs without a product.
        unit.setWarehouseUnitCallback(object : ResultCallback<String>{
            override fun onCall(content: String) {
                if (content.isNotEmpty()) {
                    val code = unit.getMaterialId()?: ""
                    if (TextUtils.isEmpty(code)) {
                        showToast("请选择正确的产品编码")
                        return
                    }
                    getCommonViewModel().queryUnitInfo(code, content)
                    unit.showPopWindow(content, unit.getWarehouseUnitNameView(), 2)
                } else {
                    unit.hidePopWindow()
                }
            }
        }, object :ResultCallback<PricingUnitInfoBean>{
            // A picked warehouse unit is sent on to autoCreateDeleteAssistantUnit only when both a
            // material id and a bean are present. Otherwise a toast is shown.
            override fun onCall(bean: PricingUnitInfoBean?) {
                val code =  unit.getMaterialId()?: ""
                if (TextUtils.isEmpty(code)) {
                    showToast("请选择正确的产品编码")
                    return
                }
                bean?.let { getCommonViewModel().autoCreateDeleteAssistantUnit(code, it) } ?: kotlin.run { showToast("请选择正确的仓库单位") }
            }
        })
        // Source type setup runs last, after the unit view and its callbacks are configured.
        initSourceType("PdaSaleReturn");
    }

}
