package com.hp.purchase.ui.add

import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3

@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New : PurchaseBaseActivity(), ClickCallBack {
    private var mMaterialId: String? = null
    private var currentStorageLocationCode: String? = null
    private var currentStorageLocationId: String? = null
    private var warehouseId: String? = null

    private var mMaterialIdRecommendStorage: String? = null
    private var mFillRecommendStorage = false

    //收货条码生成表的id
    private var purRcvBarcodeGenerateId: String? = null
    //收货条码拆分表的id
    private var purRcvBarcodeDetailsId: String? = null
    //采购单详情id，当采购来源为采购单的时候有 (就是采购订单号下面的分录id)
    private var orderLineId: String? = null
    private var purOrderDetailId: String? = null
    private var barcodeType: Int = -1

    //当手动输入库位后的扫码 ，禁止掉扫码防止弹框提示
    private var locationScanContent = false

    //采购订单id
    private var purOrderId: String? = null

    private val receiptNoTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    private val locationTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    private val productCodeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    private val handNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    private val purchaseOrderNoTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Resets the per-record state after a record is handled. isEmptyAll = false keeps location,
     * receipt number, remark, hand number and order number so the next scan reuses them. true
     * clears everything, ids included.
     */
    internal fun empty(isEmptyAll: Boolean = false) {
        orderLineId = null
        purRcvBarcodeGenerateId = null
        purRcvBarcodeDetailsId = null
        locationScanContent = false
        findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setCommandType(3)
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).setMaterialId(null)
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit).clearDoubleUnitContent()
        // -1 marks that no record's barcode type is loaded.
        barcodeType = -1
        magicBarcode(false)
        magicMto(-1, "")
        // With recommended storage on, the location and its ids are dropped even on a partial
        // clear, so a new recommendation can fill them.
        if (NewFunctionConfig.useRecommendStorage()) {
            currentStorageLocationCode = null
            currentStorageLocationId = null
            warehouseId = null
            mMaterialIdRecommendStorage = null
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).clearContent()
        }

        if (isEmptyAll) {
            //清空所有输入框
            clearCharacter()
            currentStorageLocationCode = null
            currentStorageLocationId = null
            warehouseId = null
            purOrderId = null
            mMaterialId = null
            mMaterialIdRecommendStorage = null
            purOrderDetailId = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ViewIds.purchase_ll))
            // Focus goes to the first field the source type needs: 0 hand number, 10 purchase
            // order number, 20 receipt number. Any other type leaves focus where it is.
            when (currentSourceType()) {
                0 -> findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.requestEditFocus()
                10 -> {
                    findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.requestEditFocus()
                }
                20 -> {
                    findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd)?.requestEditFocus()
                }
            }
        } else {
            // These values are read before purchase_ll is cleared below, because the clear would
            // wipe them. Only these five fields survive a partial clear.
            var location: String? = findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).editText
            var warehouse: String? = findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).editText
            var remark: String = findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.realEdittext
                    ?: ""
            var handNumber: String = findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.realEdittext
                    ?: ""
            var orderNumber: String = findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.realEdittext
                    ?: ""

            //清空所有输入框(除输入库位，仓库号，备注外),需要去掉所有输入框的监听，防止清空数据出现错误提示
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).removeTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).removeTextWatcherListener(receiptNoTextWatcher)
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.removeTextWatcherListener(handNumberWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.removeTextWatcherListener(purchaseOrderNoTextWatcher)

            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(ViewIds.purchase_ll))
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).setEditTextContent(location)
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).setEditTextContent(warehouse)
            findViewById<SaleOutDetailView>(ViewIds.purchase_remark_sd)?.setEditTextContent(remark)
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.setEditTextContent(handNumber)
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.setEditTextContent(orderNumber)

            //保持输入库位，仓库号，备注后又重新添加监听
            findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd).addTextWatcherListener(locationTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_receipt_no_sd).addTextWatcherListener(receiptNoTextWatcher)
            findViewById<SaleOutDetailViewTwoLine>(ViewIds.purchase_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
            findViewById<SaleOutDetailView>(ViewIds.purchase_order_number_sd)?.addTextWatcherListener(purchaseOrderNoTextWatcher)

            // After a partial clear the header is still filled, so focus moves on to the next
            // per-record field for the source type.
            when (currentSourceType()) {
                0 -> findViewById<SaleOutDetailView>(ViewIds.purchase_supplier_sd)?.requestEditFocus()
                10 -> findViewById<SaleOutDetailViewV2>(ViewIds.purchase_location_sd)?.requestEditFocus()
                20 -> findViewById<SaleOutDetailView>(ViewIds.purchase_bar_code_sd)?.requestEditFocus()
            }
        }
    }

    /**
     * Fills the detail fields from one record. A null bean blanks them but keeps the material ids
     * from earlier.
     */
    private fun fillContent(bean: PurchaseRecordBean?) {
        findViewById<PricingUnitInputViewV3>(ViewIds.double_unit)
                .setQty(bean?.barcodeNotStockQty)
        findViewById<SaleOutDetailView?>(ViewIds.purchase_product_batch_no_sd)?.setContentMsg(bean?.batchNo)
        findViewById<SaleOutDetailView?>(ViewIds.purchase_reserved_batch_no_sd)?.setContentMsg(bean?.prepBatchNo)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_barCode_store_sd).setContentMsg(bean?.barcodeNotStockQty?.toString())

        magicMto(bean?.enableMto, bean?.mto)

        if (bean == null) {
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).setContentMsg("")
        } else {
            // Shown as bill number and row joined by a dash, e.g. bill "A" and row 3 give "A-3".
            findViewById<SaleOutDetailItemView>(ViewIds.purchase_order_num_sv).setContentMsg(bean.sourceBillNo + "-" + bean.sourceRowNo)
            val productCode = findViewById<SaleOutDetailView?>(ViewIds.purchase_material_code_sd)
            // The product code is set in code here, so its watcher is detached around the set to
            // keep it from reacting.
            productCode?.removeTextWatcherListener(productCodeTextWatcher)
            mMaterialId = bean.materialId
            mMaterialIdRecommendStorage = bean.materialId
            barcodeType = bean.barcodeType
            // Only barcode type 2 passes false to magicBarcode. Every other type passes true.
            if (bean.barcodeType == 2) {
                //尝试解析条码
                magicBarcode(false, bean.barcode)
            } else {
                magicBarcode(true, bean.barcode)
            }
            productCode?.setContentMsg(bean.materialCode + "," + bean.materialName)
            productCode?.addTextWatcherListener(productCodeTextWatcher)
        }
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_material_name_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(ViewIds.purchase_material_spec_sv).setContentMsg(bean?.materialSpec)
        findViewById<SaleOutDetailItemView>(ViewIds.purchase_supplier_sv).setContentMsg(bean?.supplierName)
        // A record without a materialId keeps the previous value, so the recommendation below may
        // query the earlier material.
        bean?.materialId?.let { mMaterialIdRecommendStorage = it }
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                // The flag is set before the query so that the recommendation result can tell it
                // came from this fill.
                mFillRecommendStorage = true
                commonViewModel.queryRecommendStorage(it)
            }
        }
    }
}
