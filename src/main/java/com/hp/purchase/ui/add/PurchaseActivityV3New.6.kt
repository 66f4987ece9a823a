package com.hp.purchase.ui.add

import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.purchase.MenuResourceIds
import com.hp.purchase.PurchaseLayoutIds
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.ui.SupplierAddActivity
import com.ph.commonlib.utils.showSoftKeyBoard
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3

@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New: PurchaseBaseActivity(), ClickCallBack {

    private val handNumberWatcher: TextWatcher

    override fun getLayoutId(): Int {
        return PurchaseLayoutIds.activity_purchase_new_v3
    }

    override fun getOptionMenu(): Int {
        return MenuResourceIds.pm_menu
    }

    /*** 填充订单号 */
    fun handNumberFill() {
        // The watcher is detached while fillerContent() writes the field and reattached
        // afterwards, so the programmatic fill does not fire handNumberWatcher as if the user had
        // typed.
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.removeTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.fillerContent()
        findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
    }



    /***
     *  根据不同的按钮实现不同的跳转
     */
    override fun handleAddBtnClick() {
        super.handleAddBtnClick()
        // Type 6 opens supplier creation prefilled with the supplier text already entered. Type 7
        // opens material creation. Other types only get the base handling from super.
        if (currentBtnPopType() == 6) {
            SupplierAddActivity.start(this, findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.content)
        } else if (currentBtnPopType() == 7){
            MaterialAddActivity.start(this)
        }
    }

    /***
     *  根据不同的按钮实现不同的填充
     */
    override fun handleBtnPopSelectItemMethod(bean: PopAddBaseBean?) {
        // Only popup types 7 and 6 fill a field. Any other type, or a null popup, is ignored.
        when(getSaleQueryBtnPopWindow()?.saleType) {
            7 -> {
                productCodeFill(bean)
            }
            6 -> {
                supplierFill(bean)
            }
        }
    }

    /*** 根据查询类型填充选中的记录 */
    override fun handleSelectItemMethod(bean: PurchaseRecordBean?) {
        // Query types 4 and 9 both fill the location. Types not listed here select nothing.
        when(getSaleQueryPopWindow()?.saleType) {
            2 -> {
                barcodeFill(bean)
            }
            4 -> {
                locationFill(bean)
            }
            5 -> {
                receiptNoFill(bean)
            }
            8 -> {
                purchaseOrderNoFill(bean)
            }
            9 -> {
                locationFill(bean)
            }
        }
    }

    /***
     * 切换来源类型并刷新输入项
     */
    override fun handleSourceTypeSelect(stb: SourceTypeBean, isFirst: Boolean) {
        // Both branches set the bean and the shown name. Only a change of source code also calls
        // empty(true), which clears the entries made under the previous type. Reselecting the same
        // type keeps what was typed.
        if (findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)
                ?.getSourceTypeCode() == stb.code) {
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.setSourceTypeBean(stb)
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.setEditTextContent(stb.name)
        } else {
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.setSourceTypeBean(stb)
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.setEditTextContent(stb.name)
            empty(true)
        }
        // On the first selection the selector is hidden only after the type has been applied, so
        // the layout below still follows that type.
        if (isFirst) {
            findViewById<SourceTypeView>(ViewIds.purchase_outbound_source_type_stv)?.visibility = View.GONE
        }
        // The selected code is stored under a key ending in "PurDeliver", the same name initData2
        // passes to initSourceType.
        AppShareUtil.getInstance().put("sourceTypeCode_PurDeliver", stb.code)
        // 按来源类型切换显示的输入项
        when (stb.code) {
           // Code 10 enters by purchase order number. The supplier and material-code inputs are
           // hidden, and the side button reads "查看采购订单".
           10 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.text = "查看采购订单"
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd).contentEdittext)
            }

            // Code 0 enters by source order number with supplier and material code. The stock
            // button and the barcode, order-number, coding and supplier detail rows are hidden.
            0 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.visibility = View.GONE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv)?.visibility = View.GONE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.visibility = View.GONE
                showSoftKeyBoard(findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd).contentEdittext)
            }

            // Code 20 enters by receipt number. The side button reads "查看收货", and the supplier
            // input is hidden while the supplier detail row stays shown.
            20 -> {
                findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.visibility = View.GONE
                findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailView>(ViewIds.purchase_material_code_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd)?.visibility = View.VISIBLE

                findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_coding_sv)?.visibility = View.GONE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv)?.visibility = View.VISIBLE
                findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.purchase_tv_choose_stock)?.text = "查看收货"
                showSoftKeyBoard(findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).contentEdittext)
            }
        }
    }

    override fun initData2() {
        magicBarcode(false)
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).checkDoubleUnit()
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setPricingUnitCallback(
            object : ResultCallback<String> {
                override fun onCall(content: String) {
                    // Clearing the pricing-unit text hides the popup instead of querying.
                    if (content.isNotEmpty()) {
                        // The pricing-unit query runs even without a material, using an empty id.
                        // The warehouse-unit path below refuses that case.
                        getCommonViewModel().queryPricingUnitInfo(
                            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getMaterialId() ?: "",
                            content
                        )
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).showPopWindow(
                            content,
                            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getPricingUnitNameView())
                    } else {
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).hidePopWindow()
                    }
                }
            })
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setWarehouseUnitCallback(
            object : ResultCallback<String> {
                override fun onCall(content: String) {
                    if (content.isNotEmpty()) {
                        val materialId = findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getMaterialId() ?: ""
                        // A warehouse unit can only be looked up for a chosen material. Without
                        // one, the user is told to pick a valid product code.
                        if (TextUtils.isEmpty(materialId)) {
                            showToast("请选择正确的产品编码")
                        } else {
                            getCommonViewModel().queryUnitInfo(materialId, content)
                            findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).showPopWindow(
                                content,
                                findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getWarehouseUnitNameView(),
                                2)
                        }
                    } else {
                        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).hidePopWindow()
                    }
                }
            }, object : ResultCallback<PricingUnitInfoBean> {
                // A unit picked from the popup creates or deletes an assistant unit only when both
                // a material and a unit are present. Each missing part gets its own message.
                override fun onCall(bean: PricingUnitInfoBean?) {
                    val materialId = findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).getMaterialId() ?: ""
                    if (TextUtils.isEmpty(materialId)) {
                        showToast("请选择正确的产品编码")
                    } else {
                        if (bean != null) {
                            getCommonViewModel().autoCreateDeleteAssistantUnit(materialId, bean)
                        } else {
                            showToast("请选择正确的仓库单位")
                        }
                    }
                }
            })
        initSourceType("PurDeliver")
        // Called with -1 and an empty string after the source type has been initialised.
        magicMto(-1, "")
    }
}
