package com.hp.salesreturn.ui.add

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack

/**
 * Pages reach this screen through this ARouter path string, so changing it breaks those links.
 */
@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity(), ClickCallBack {

    /**
     * Picks which bean fields feed the form, the saleOrder and saleDeliverGoods ones when true and
     * the plain billNo, rowNo and returnQty ones when false. Reset to false at the end of every
     * fill.
     */
    private var isFromOut: Boolean = false

    /**
     * Id passed to the recommended-storage query at the end of fillData; while null, no query is
     * made.
     */
    private var mMaterialIdRecommendStorage: String? = null
    private var mMaterialId: String? = null

    private var materialName = ""
    private var materialSpec = ""

    /**
     * Fills the return form from one looked-up record; a null bean clears every field to empty
     * text rather than leaving old values. Watchers are detached before any text is written and
     * reattached near the end, so these writes never fire them. Watchers outside source types 10
     * and 20 are neither removed nor added.
     */
    private fun fillData(
        bean: QueryDeliverOrderNumBean?,
        queryRecommend: Boolean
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
                if (isFromOut) {
                    findViewById<SaleOutDetailItemView>(R.id.sale_return_account).setContentMsg(
                        bean?.saleOrderReturnQty.orEmpty()
                    )
                    // The ?.let skips the write when this layout has no such view.
                    findViewById<SaleOutDetailItemView>(R.id.sale_return_quantity_shipped)?.let {
                        it.setContentMsg(bean?.saleOrderIssueQty.orEmpty())
                    }
                    findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).setEditTextContent(
                        bean?.saleOrderBillNo
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_return_order_line_number)?.let {
                        it.setContentMsg(bean?.saleOrderRowNo.toString())
                    }
                    // The serial view is handed the order field's own EditText. For type 20 it
                    // gets the deliver-order field instead.
                    findViewById<SerialInputDetailView>(
                        R.id.select_serail_num_sv
                    ).setDeliverOrder(
                        findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).editText
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order).setContentMsg(
                        if (bean?.saleDeliverGoodsRowNo.toString().isNullOrEmpty()) {
                            ""
                        } else {
                            bean?.saleDeliverGoodsRowNo.toString()
                        }
                    )
                    // Barcode type 2 passes false to magicBarcode and every other type, including
                    // a null bean, passes true.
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

                    // For barcode type 1 the serial view is keyed by material code; for any other
                    // type it is keyed by the barcode.
                    if (bean != null && bean.barcodeType == 1) {
                        findViewById<SerialInputDetailView>(
                            R.id.select_serail_num_sv
                        ).setBarCode(bean.materialCode)
                    } else {
                        findViewById<SerialInputDetailView>(
                            R.id.select_serail_num_sv
                        ).setBarCode(bean?.barcode)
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
                    ).setDeliverOrder(
                        findViewById<SaleOutDetailView>(R.id.sale_return_order_number_sd).editText
                    )
                    findViewById<SaleOutDetailItemView>(R.id.sale_deliver_sigle_order).setContentMsg(
                        if (bean?.rowNo.toString().isNullOrEmpty()) {
                            ""
                        } else {
                            bean?.rowNo.toString()
                        }
                    )
                    // Here type 1 sets the material code only when it is non-empty. In the other
                    // branch nothing is written to either barcode target when the barcode is
                    // empty, so earlier values stay.
                    if (bean != null && bean.barcodeType == 1) {
                        if (!TextUtils.isEmpty(bean.materialCode)) {
                            findViewById<SerialInputDetailView>(
                                R.id.select_serail_num_sv
                            ).setBarCode(bean.materialCode)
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
                            ).setBarCode(bean?.barcode)
                        }
                    }
                }
            }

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
                    ).setDeliverOrder(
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
                        ).setBarCode(bean.materialCode)
                    } else {
                        findViewById<SerialInputDetailView>(
                            R.id.select_serail_num_sv
                        ).setBarCode(bean?.barcode)
                    }

                } else {
                    findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(
                        bean?.billNo
                    )
                    findViewById<SerialInputDetailView>(
                        R.id.select_serail_num_sv
                    ).setDeliverOrder(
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
                            ).setBarCode(bean.materialCode)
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
                            ).setBarCode(bean?.barcode)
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
        findViewById<SaleOutDetailView>(R.id.return_stock_mto).setEditTextContent(bean?.stockMto.orEmpty())

        //批次号处理
        findViewById<SaleOutDetailView>(R.id.return_batch_num).setEditTextContent(bean?.batchNo.orEmpty())
        findViewById<SaleOutDetailView>(R.id.return_reserve_batch_num).setEditTextContent(bean?.prepBatchNo.orEmpty())
        findViewById<SaleOutDetailView>(R.id.return_reserve_identify_num).setEditTextContent(bean?.prepNo.orEmpty())

        //序列号数据
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setHeadText(
            bean?.serialNoPre.orEmpty()
        )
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
            // The product watcher is detached around this write so that filling "code,name", for
            // example "M01,Bolt", and the fillerContent call do not count as user input.
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).removeTextWatcherListener(
                productCodeTextWatcher
            )
            // Kept only when the page has a source and a bean was found; a null bean leaves the
            // previous id in place.
            mMaterialId = bean.materialId
            // The "code,name" text is built from the two fields exactly as they are, with nothing
            // checked first.
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd)
                .setEditTextContent("${bean.materialCode},${bean.materialName}")
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).fillerContent()
            findViewById<SaleOutDetailView>(R.id.sale_return_product_code_sd).addTextWatcherListener(
                productCodeTextWatcher
            )
        }

        // The product name and spec are shown only when the page has a source; with a null bean
        // they are cleared.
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
            if (currentSourceType() == 10 || currentSourceType() == 20) {
                // A missing code clears the field. Otherwise the lib_ll_place format gets the code
                // and the name, with the name falling back to empty.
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

        // Shown after every fill, even when bean is null.
        findViewById<LinearLayout>(R.id.ll_can_hide).visibility = View.VISIBLE

        // An empty or missing status counts as 1, so "" or null gives 1, "1" gives 1, and any
        // other value such as "2" gives 2.
        stockStatus = if (bean?.stockStatus.isNullOrEmpty() || bean?.stockStatus == "1")
            1
        else
            2

        // The zero display follows the status, on only for status 1.
        zeroShow(stockStatus == 1)


        // Watchers go back on only after every field is written, so this order must stay; moving
        // it earlier would let the fills above trigger them.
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

        // Cleared after each fill, so the sale-order field set applies to one fill only and the
        // caller must set it again before the next.
        isFromOut = false
        // The recommended-storage query runs only when the feature is on, the caller asked for it
        // and an id is held. The flag is raised before the call.
        if (NewFunctionConfig.useRecommendStorage() && queryRecommend) {
            if (mMaterialIdRecommendStorage != null) {
                // Set before the query starts, so it is already true when the result comes back.
                mFillRecommendStorage = true
                commonViewModel.queryRecommendStorage(mMaterialIdRecommendStorage!!)
            }
        }
    }

    private val deliverOrderTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val salesOrderNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val returnLocationTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val barcodeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val productCodeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * 1 or 2, as set at the end of fillData; it starts at 1.
     */
    private var stockStatus: Int = 1
    private var zeroShow = false

    /**
     * Raised right before each recommended-storage query.
     */
    private var mFillRecommendStorage = false

}
