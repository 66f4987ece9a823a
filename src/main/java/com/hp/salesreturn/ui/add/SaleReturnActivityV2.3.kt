package com.hp.salesreturn.ui.add

import android.text.TextUtils
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2

/**
 *@Description 销售退货页面
 */
@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(), ClickCallBack {

    private var currentStorageLocationCode: String? = null
    private var currentStorageLocationId: String? = null
    private var deliverDetailId: String? = null
    private var deliverHeaderId: String? = null
    private var enableSerialNo = 0
    private var mBarcode: String? = null
    private var mMaterialId: String? = null
    private var mMaterialIdRecommendStorage: String? = null
    private var mMaterialName: String? = null
    private var outStockId: String? = null
    private var saleOrderDetailId: String? = null
    private var saleOrderHeaderId: String? = null
    private var stockId: String? = null

    private val deliverOrderTextWatcher = DeliverOrderTextWatcher(this)
    private val barcodeTextWatcher = BarcodeTextWatcher(this)
    private val returnLocationTextWatcher = ReturnLocationTextWatcher(this)
    private val salesOrderNumberWatcher = SalesOrderNumberWatcher(this)
    private val handNumberWatcher = HandNumberWatcher(this)
    private val productCodeTextWatcher = ProductCodeTextWatcher(this)


    /**
     * 清空页面
     */
    fun empty(clearAll: Boolean = false) {
        // Watchers are detached before anything is cleared or restored, so the text changes made
        // here do not fire their handlers. They are attached again only at the end of this method.
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).removeTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailViewV2>(R.id.return_location).removeTextWatcherListener(returnLocationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd).removeTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.removeTextWatcherListener(salesOrderNumberWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.removeTextWatcherListener(productCodeTextWatcher)

        findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
        // Line-level state is reset on every call. The deliver and sale order header ids survive
        // unless clearAll is set.
        mMaterialId = null
        mMaterialIdRecommendStorage = null
        mMaterialName = null
        mBarcode = null
        stockId = null
        deliverDetailId = null
        saleOrderDetailId = null
        outStockId = null
        enableSerialNo = 0
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setSerailNumberId(null)
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setDeliverOrder(null)
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setBarCode(null)
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setId(null)
        findViewById<PricingUnitInputViewV2>(R.id.double_unit).setMaterialId(null)
        findViewById<PricingUnitInputViewV2>(R.id.double_unit).clearDoubleUnitContent()


        // With clearAll the header ids and every field go, and focus returns to the source order
        // entry for the current source type. Without it only the line is cleared, and the order
        // numbers and remark are kept.
        if (clearAll) {
            clearCharacter()
            deliverHeaderId = null
            saleOrderHeaderId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            // Focus goes to the order field matching the source type: 0 to the source order
            // number, 10 to the sales order number, 20 to the deliver order. Any other value
            // leaves focus unchanged.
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
            // These values are read before the container is cleared and written back after it.
            // Reading them later would only give the cleared content.
            var mDeliverOrder = findViewById<SaleOutDetailView>(R.id.sale_deliver_order).editText ?: ""
            var remark = findViewById<SaleOutDetailView>(R.id.sale_return_remark_sd)?.content ?: ""
            var mHandOrder = findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.editText ?: ""
            var mSales = findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.editText ?: ""
            // The return location is cleared in both branches, so each new line needs its location
            // entered again.
            currentStorageLocationCode = null
            currentStorageLocationId = null
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.sout_ll))
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(mDeliverOrder)
            findViewById<SaleOutDetailView>(R.id.sale_return_remark_sd)?.setEditTextContent(remark)
            findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd).setEditTextContent(mHandOrder)
            findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.setEditTextContent(mSales)
            when (currentSourceType()) {
                20 -> {
                    // The serial input view is given the order that matches the source type: the
                    // deliver order for 20 and the sales order number for 10.
                    findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setDeliverOrder(mDeliverOrder)
                    // When noBarcode() holds, the next entry starts at the product code instead of
                    // the barcode.
                    if (BusinessUtils.noBarcode()) {
                        findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                    } else {
                        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.requestEditFocus()
                    }
                }
                10 -> {
                    findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setDeliverOrder(mSales)
                        if (BusinessUtils.noBarcode()) {
                            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                        } else {
                            findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd)?.requestEditFocus()
                        }
                }
                0 -> {
                    // If the source order number is still filled, entry moves on to the user
                    // field. Otherwise focus goes back to the source order number.
                    if (!TextUtils.isEmpty(findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.content)){
                       findViewById<SaleOutDetailView>(R.id.sale_return_user_sd)?.requestEditFocus()
                    }else{
                        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.requestEditFocus()
                    }
                }
            }
        }



        findViewById<SaleOutDetailView>(R.id.sale_card_no).clearContent(true)
        //工单号
        findViewById<SaleOutDetailView>(R.id.sale_work_no).clearContent(true)
        //LPN
        findViewById<SaleOutDetailView>(R.id.sale_lpn).clearContent(true)
        //箱号
        findViewById<SaleOutDetailView>(R.id.sale_box_no).clearContent(true)
        // This is done only after all content is final, so no watcher sees the intermediate
        // cleared state.
        findViewById<SaleOutDetailViewV2>(R.id.return_location).addTextWatcherListener(returnLocationTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(deliverOrderTextWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(barcodeTextWatcher)
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd)?.addTextWatcherListener(handNumberWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd)?.addTextWatcherListener(salesOrderNumberWatcher)
        findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)?.addTextWatcherListener(productCodeTextWatcher)
    }

}
