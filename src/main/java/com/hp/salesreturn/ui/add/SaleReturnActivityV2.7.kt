package com.hp.salesreturn.ui.add

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack

/**
 * Opened through the "/saleReturn/page/v2" route.
 */
@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(), ClickCallBack {

    /**
     * 初始化出库单类型
     * @param stb code 0 正常 10订单 20发货单
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, hide: Boolean) {
        // A re-selected type only refreshes the stored bean and its displayed name. Switching to a
        // different type also clears the form through empty(true), so entries made under the old
        // type don't carry over.
        if (findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.sourceTypeCode == stb.code) {
            findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.editTextContent = stb.name
        } else {
            findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.sourceTypeBean = stb
            findViewById<SourceTypeView>(ViewIds.sale_return_outbound_source_type_stv)?.editTextContent = stb.name
            empty(true)
            if (stb.code != 0){
                // Only reached when the type changes. For codes 10 and 20 the section stays
                // hidden, since neither branch below resets it. Code 0 makes it visible again
                // further down.
                findViewById<LinearLayout>(ViewIds.ll_can_hide)?.visibility = View.GONE
            }
        }
        // hide removes the type selector itself from the screen, so the user cannot switch the
        // type afterwards.
        if (hide) {
            // The selector row is hidden after the layout above has been applied.
            findViewById<LinearLayout>(ViewIds.sale_return_outbound_source_type_stv)?.visibility = View.GONE
        }
        // The chosen code is saved under "sourceTypeCode_PdaSaleReturn" on every call, including
        // re-selections and calls with hide set.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", stb.code)
        // The serial number view gets the code on every call, even when its row is hidden below.
        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setOutboundSourceType(stb.code)
        // Only codes 0, 10 and 20 change the field layout. Any other code keeps the visibility
        // left by the previous selection.
        when (stb.code) {
            0 ->{
                // barcardUseType decides which barcode input a plain return shows. 1 shows
                // neither, 2 shows only the material barcode, and any other value shows only the
                // regular barcode.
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
                // Focus and the soft keyboard go to whichever entry field is first for the
                // selected type. Here that is the source order number.
                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(ViewIds.sale_return_source_order_number_sd).contentEdittext)

            }
            10 ->{
                // With noBarcode set, goods are entered by product code. Otherwise the barcode
                // field and the product coding view are shown together.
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
                // An order return shows the order number, line number and shipped quantity fields.
                // A delivery note return shows the delivery fields instead.
                findViewById<LinearLayout>(ViewIds.sale_return_order_number_sd)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.sale_deliver_order)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.return_mto)?.visibility = View.VISIBLE
                // The serial number picker appears only when enableSerialNumberManagement is
                // nonzero.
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
                // The shared search link is relabelled for each type, so code 10 and code 20 must
                // each set their own text.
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
                // For delivery notes, input starts at the delivery note field.
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).contentEdittext)
            }
        }
    }

}
