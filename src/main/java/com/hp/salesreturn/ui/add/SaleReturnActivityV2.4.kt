package com.hp.salesreturn.ui.add

import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.StringIds
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack

@Route(path = "/saleReturn/page/v2")
class SaleReturnActivityV2 : SaleReturnBaseActivity(),
    ClickCallBack{

    private var isFromOut = false
    private var mFillRecommendStorage = false
    private var mMaterialIdRecommendStorage:String? = null
    private var materialName:String? = null
    private var materialSpec:String? = null

    private var zeroShow = false
    private var stockStatus = 1

    private val deliverOrderTextWatcher:TextWatcher
    private val barcodeTextWatcher:TextWatcher
    private val returnLocationTextWatcher:TextWatcher
    private val salesOrderNumberWatcher:TextWatcher
    private val productCodeTextWatcher:TextWatcher

    /**
     * Writes a looked-up record into the form for the current source type (10 or 20). A null bean
     * clears most fields, and isFirst decides whether the recommended-storage query is started.
     */
    private fun fillData(bean: QueryDeliverOrderNumBean?,isFirst:Boolean) {
        when(currentSourceType()){
            10 -> {
                // Watchers are detached before the fields are filled by code, so the
                // setEditTextContent calls below don't fire lookups; they are attached again after
                // the fill.
                findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).removeTextWatcherListener(salesOrderNumberWatcher)
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).removeTextWatcherListener(returnLocationTextWatcher)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                // When isFromOut is set, quantities, order number and row come from the saleOrder*
                // and saleDeliverGoods* fields; otherwise from returnQty, issueQty, billNo and
                // rowNo.
                if (isFromOut){
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_account).setContentMsg(bean?.saleOrderReturnQty?:"")
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_quantity_shipped)?.let {
                        it.setContentMsg(bean?.saleOrderIssueQty?:"")
                    }
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).setEditTextContent(bean?.saleOrderBillNo)
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_order_line_number)?.let {
                        it.setContentMsg(bean?.saleOrderRowNo.toString())
                    }

                    // The serial view is given the order number EditText view itself, not a copy
                    // of its current text.
                    findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setDeliverOrder(findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).getEditText())
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_deliver_sigle_order).setContentMsg(if (bean?.saleDeliverGoodsRowNo.toString().isNotEmpty()) bean?.saleDeliverGoodsRowNo.toString() else "")
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setEditTextContent(bean?.barcode?:"")
                    if (BusinessUtils.noBarcode()){
                        //code从materialCode上取
                        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setBarCode(bean?.materialCode)
                    }else{
                        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setBarCode(bean?.barcode)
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
                    findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setDeliverOrder(findViewById<SaleOutDetailView>(ViewIds.sale_return_order_number_sd).getEditText())
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_deliver_sigle_order).setContentMsg(if (bean?.rowNo.toString().isNotEmpty()) bean?.rowNo.toString() else "")
                    // Unlike the isFromOut branch, an empty materialCode or barcode here leaves
                    // the current barcode values untouched instead of clearing them.
                    if (BusinessUtils.noBarcode()){
                        //code从materialCode上取
                        if (!TextUtils.isEmpty(bean?.materialCode)){
                            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setBarCode(bean?.materialCode)
                        }
                    }else{
                        if (!TextUtils.isEmpty(bean?.barcode)){
                            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setEditTextContent(bean?.barcode?:"")
                            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setBarCode(bean?.barcode)
                        }
                    }
                }
            }
            20 -> {
                // Source type 20 keys on the deliver order field rather than the sales order
                // number field, so that is the watcher detached here and attached again later.
                findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).removeTextWatcherListener(deliverOrderTextWatcher)
                findViewById<SaleOutDetailViewV2>(ViewIds.return_location).removeTextWatcherListener(returnLocationTextWatcher)
                findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).removeTextWatcherListener(barcodeTextWatcher)
                if (isFromOut) {
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_account).setContentMsg(bean?.returnQty ?: "")
                    findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).setEditTextContent(bean?.saleDeliverGoodsBillNo)
                    findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setDeliverOrder(findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).getEditText())
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_deliver_sigle_order).setContentMsg(if (bean?.saleDeliverGoodsRowNo.toString().isNotEmpty()) bean?.saleDeliverGoodsRowNo.toString() else "")
                    findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setEditTextContent(bean?.barcode?:"")
                    if (BusinessUtils.noBarcode()){
                        //code从materialCode上取
                        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setBarCode(bean?.materialCode)
                    }else{
                        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setBarCode(bean?.barcode)
                    }
                }else{
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_return_account).setContentMsg(bean?.returnQty ?: "")
                    findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).setEditTextContent(bean?.billNo)
                    findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setDeliverOrder(findViewById<SaleOutDetailView>(ViewIds.sale_deliver_order).getEditText())
                    findViewById<SaleOutDetailItemView>(ViewIds.sale_deliver_sigle_order).setContentMsg(if (bean?.rowNo.toString().isNotEmpty()) bean?.rowNo.toString() else "")
                    if (BusinessUtils.noBarcode()){
                        //code从materialCode上取
                        if (!TextUtils.isEmpty(bean?.materialCode)){
                            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setBarCode(bean?.materialCode)
                        }
                    }else{
                        if (!TextUtils.isEmpty(bean?.barcode)){
                            findViewById<SaleOutDetailView>(ViewIds.sale_return_bar_code_sd).setEditTextContent(bean?.barcode?:"")
                            findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setBarCode(bean?.barcode)
                        }
                    }
                }
            }
        }


        // These fields are written for every source type; a null bean clears each one to an empty
        // string.
        findViewById<SaleOutDetailView>(ViewIds.return_mto).setEditTextContent(bean?.mto?:"")
        findViewById<SaleOutDetailView>(ViewIds.return_stock_mto).setEditTextContent(bean?.stockMto ?:"")
        findViewById<SaleOutDetailView>(ViewIds.return_batch_num).setEditTextContent(bean?.batchNo?:"")
        findViewById<SaleOutDetailView>(ViewIds.return_reserve_batch_num).setEditTextContent(bean?.prepBatchNo?:"")
        findViewById<SaleOutDetailView>(ViewIds.return_reserve_identify_num).setEditTextContent(bean?.prepNo?:"")

        // Serial prefix and range come from the same bean, so a null bean clears all three
        // together.
        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setHeadText(bean?.serialNoPre?:"")
        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setFirstNumberText(bean?.startSerialno?:"")
        findViewById<SerialInputDetailView>(ViewIds.select_serail_num_sv).setLastNumberText(bean?.endSerialno?:"")

        findViewById<SaleOutDetailItemView>(ViewIds.sale_return_deliver_account).setContentMsg(bean?.deliveryQty?:"")
        findViewById<SaleOutDetailItemView>(ViewIds.sreturn_product_coding_sv).setContentMsg(bean?.materialCode?:"")
        // Runs only in no-barcode mode, for source-backed types, with a non-null bean. The product
        // code field gets "materialCode,materialName", for example "M001,Bolt", and its watcher is
        // detached around the write.
        if (BusinessUtils.noBarcode() && !typeNoSource() && null != bean){
            // Detached so the combined code/name text is not treated as user input and does not
            // start a product lookup.
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).removeTextWatcherListener(productCodeTextWatcher)
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).setEditTextContent("${bean.materialCode},${bean.materialName}")
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).fillerContent()
            findViewById<SaleOutDetailView>(ViewIds.sale_return_product_code_sd).addTextWatcherListener(productCodeTextWatcher)
        }
        // Name and spec are left unchanged for the no-source type.
        if (!typeNoSource()) {
            findViewById<SaleOutDetailItemView>(ViewIds.sreturn_product_sv).setContentMsg(bean?.materialName?:"")
            findViewById<SaleOutDetailExpandItemView>(ViewIds.sreturn_product_standards_sv).setContentMsg(bean?.materialSpec?:"")
        }

        findViewById<SaleOutDetailItemView>(ViewIds.sale_return_customer).setContentMsg(bean?.customerName?:"")
        findViewById<SaleOutDetailView>(ViewIds.sale_card_no).setEditTextContent(bean?.cardNo?:"")
        findViewById<SaleOutDetailView>(ViewIds.sale_lpn).setEditTextContent(bean?.lpn?:"")
        findViewById<SaleOutDetailView>(ViewIds.sale_box_no).setEditTextContent(bean?.boxNo?:"")
        findViewById<SaleOutDetailView>(ViewIds.sale_work_no).setEditTextContent(bean?.processNo?:"")//工序号

        // With recommended storage on, the return location is written only for source types 10 and
        // 20, which also get command type 3; with it off, it is written for every source type.
        if (NewFunctionConfig.useRecommendStorage()){
            if (currentSourceType() == 10 || currentSourceType() == 20) {
                // A location is shown only when its code is non-empty; otherwise the field is
                // cleared.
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
        // The hideable section is shown again on every fill, whatever was hidden before.
        var ll_can_hide = findViewById<LinearLayout>(ViewIds.ll_can_hide)
        ll_can_hide.setVisibility(View.VISIBLE)
        // Elvis binds tighter than ==, so this compares (stockStatus ?: "") with "1": null, "" or
        // "1" give 1, and any other value such as "2" or "0" gives 2.
        stockStatus = if (bean?.stockStatus.isNullOrEmpty() || bean?.stockStatus?:"" == "1"){
            1
        }else{
            2
        }
        // Stock status 1 turns zero display on; any other status turns it off.
        if (stockStatus == 1){
            zeroShow(true)
        }else{
            zeroShow(false)
        }
        //数据回填之后要监听文本变化 避免一开始就触发查询
        when(currentSourceType()){
            // The same three watchers detached at the top for type 10 are attached again here, now
            // that every field holds its filled value.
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
        // The out-side flag holds for one fill only; later fills read the plain
        // billNo/rowNo/returnQty fields unless it is set again.
        isFromOut = false
        // The recommended-storage query runs only on the first fill and only when a material id is
        // set. The flag is raised before the query is issued, so it is already set when the result
        // comes back.
        if (NewFunctionConfig.useRecommendStorage() && isFirst && mMaterialIdRecommendStorage != null){
            mFillRecommendStorage = true
            getCommonViewModel().queryRecommendStorage(mMaterialIdRecommendStorage!!)
        }
    }

}
