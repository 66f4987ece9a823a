package com.hp.salesreturn.ui.add

import android.text.TextUtils
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.salesreturn.R
import com.hp.salesreturn.ui.SaleReturnBaseActivity
import com.hp.salesreturn.widgets.SerialInputDetailView
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.inter.ClickCallBack
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3

@Route(path = "/saleReturn/page/v3")
class SaleReturnActivityV3 : SaleReturnBaseActivity(), ClickCallBack {
    private var outStockId // 出货库存
            : String? = null
    private var stockId // 库存ID
            : String? = null
    private var deliverHeaderId // 送货头
            : String? = null
    private var deliverDetailId // 送货明细
            : String? = null
    private var saleOrderHeaderId // 订单主键
            : String? = null
    private var saleOrderDetailId // 订单明细
            : String? = null
    private var enableSerialNo // 启用序列号
            = 0
    private var mMaterialId // 物料主键
            : String? = null
    private var mBarcode // 物料条码
            : String? = null
    private var mMaterialIdRecommendStorage: String? = null //物料ID推荐库位
    private var currentStorageLocationCode // 库位
            : String? = null
    private var currentStorageLocationId // 库位id
            : String? = null
    private var mMaterialName: String? = null // 物料名

    private var barcodeType = -1 // 条码类型


    private val deliverOrderTextWatcher = object : SimpleTextWatcher() {
        override fun changedText(content: String) {
            // An empty value, as left by clearing, starts no lookup.
            if (TextUtils.isEmpty(content)) return
            checkDeliverOrder(content)
        }
    }

    private val returnLocationTextWatcher = object : SimpleTextWatcher() {
        override fun changedText(content: String) {
            checkReturnLocation(content)
        }
    }

    private val barcodeTextWatcher = object : SimpleTextWatcher() {
        override fun changedText(content: String) {
            // Barcode lookups are skipped for source type 0.
            if (currentSourceType() != 0) {
                if (checkMagicBarcode(content)) return
                //请求服务器
                checkBarcode(content, null)
            }
        }
    }

    private val productCodeTextWatcher = object : SimpleTextWatcher() {
        override fun changedText(content: String) {
            // Focus moves on from inside the lookup callback, not right after the call.
            checkBarcode(content, null) {
                nextFocus()
            }
        }
    }

    /**
     * 销售单号监听
     */
    private val salesOrderNumberWatcher = object : SimpleTextWatcher() {
        override fun changedText(content: String) {
            // Same empty check as the delivery watcher; the magic sale-order check can stop the
            // lookup before any ids change.
            if (TextUtils.isEmpty(content)) return
            if (checkMagicSaleOrder(content)) return
            //删掉之前的数据
            saleOrderHeaderId = ""
            saleOrderDetailId = ""
            checkSaleOrder(content) { adapter ->
                if (adapter != null && !TextUtils.isEmpty(adapter[0].saleOrderDetailId)) {
                    currentBarcode = adapter[0].barcode
                    handleSaleOrderNumber(adapter)
                }
            }
        }
    }

    private val handNumberWatcher = object : SimpleTextWatcher() {
        override fun changedText(content: String) {
            checkHandNumber(content)
        }
    }


    /**
     * Resets the current item for the next scan. Watchers are detached first so the clearing and
     * restoring below do not start lookups; they are attached again at the end. With clearAll
     * false, the order numbers stay filled so several items can be returned against one order.
     */
    fun empty(clearAll: Boolean = false) {
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).removeTextWatcherListener(
            deliverOrderTextWatcher
        )
        findViewById<SaleOutDetailViewV2>(R.id.return_location).removeTextWatcherListener(
            returnLocationTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).removeTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd).removeTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.removeTextWatcherListener(
            salesOrderNumberWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.removeTextWatcherListener(
            productCodeTextWatcher
        )
        findViewById<SaleOutDetailViewV2>(R.id.return_location).setCommandType(3)
        mMaterialId = null
        // -1 means no barcode type has been resolved yet.
        barcodeType = -1
        mMaterialIdRecommendStorage = null
        mMaterialName = null
        mBarcode = null
        stockId = null
        deliverDetailId = null
        saleOrderDetailId = null
        outStockId = null
        // 0 restores the default of enableSerialNo.
        enableSerialNo = 0
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).serailNumberId = null
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder = null
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).barCode = null
        findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).setId(null)
        findViewById<PricingUnitInputViewV3>(R.id.double_unit).setMaterialId(null)
        findViewById<PricingUnitInputViewV3>(R.id.double_unit).clearDoubleUnitContent()

        // A full reset also drops the header ids and the chosen location, and focus goes to the
        // first field of the source type: 20 to the delivery order, 10 to the sales order, 0 to
        // the hand number.
        if (clearAll) {
            clearCharacter()
            deliverHeaderId = null
            saleOrderHeaderId = null
            currentStorageLocationCode = null
            currentStorageLocationId = null
            ClearContentUtil.clearViewContentIml(
                findViewById<LinearLayout>(R.id.sout_ll)
            )
            // 按来源类型定位焦点
            when (currentSourceType()) {
                20 -> {
                    findViewById<SaleOutDetailView?>(R.id.sale_deliver_order)?.requestEditFocus()
                }
                10 -> {
                    findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.requestEditFocus()
                }
                0 -> {
                    findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.requestEditFocus()
                }
            }
        } else {

            // Read these entries before the layout is cleared, then write them back, so only the
            // per-item fields end up empty.
            val deliveryNumber =
                findViewById<SaleOutDetailView>(R.id.sale_deliver_order).editText ?: ""
            val returnType = findViewById<SaleOutDetailView?>(R.id.sale_return_remark_sd)?.content
                ?: ""
            val handNumber = findViewById<SaleOutDetailViewTwoLine?>(
                R.id.sale_return_source_order_number_sd
            )?.editText
                ?: ""

            val salesNumber =
                findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.editText ?: ""

            // The location is cleared on both paths because it belongs to one item.
            currentStorageLocationCode = null
            currentStorageLocationId = null
            ClearContentUtil.clearViewContentIml(
                findViewById<LinearLayout>(R.id.sout_ll)
            )
            findViewById<SaleOutDetailView>(R.id.sale_deliver_order).setEditTextContent(
                deliveryNumber
            )
            findViewById<SaleOutDetailView?>(R.id.sale_return_remark_sd)?.setEditTextContent(
                returnType
            )
            findViewById<SaleOutDetailViewTwoLine>(R.id.sale_return_source_order_number_sd).setEditTextContent(
                handNumber
            )
            findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.setEditTextContent(
                salesNumber
            )
            // The serial view's deliverOrder was set to null above, so it is given the kept
            // delivery (20) or sales (10) number again.
            when (currentSourceType()) {
                20 -> {
                    findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder =
                        deliveryNumber
                    findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                }
                10 -> {
                    findViewById<SerialInputDetailView>(R.id.select_serail_num_sv).deliverOrder =
                        salesNumber
                    findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.requestEditFocus()
                }

                0 -> {
                    // With source type 0 and a hand number already present, focus skips ahead to
                    // the user field.
                    if (TextUtils.isEmpty(findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.content)) {
                        findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.requestEditFocus()
                    } else {
                        findViewById<SaleOutDetailView?>(R.id.sale_return_user_sd)?.requestEditFocus()
                    }
                }
            }

        }

        findViewById<SaleOutDetailView>(R.id.sale_card_no).clearContent(true)
        findViewById<SaleOutDetailView>(R.id.sale_work_no).clearContent(true)
        findViewById<SaleOutDetailView>(R.id.sale_lpn).clearContent(true)
        findViewById<SaleOutDetailView>(R.id.sale_box_no).clearContent(true)
        // Attached only after the kept entries are written back, so restoring them does not run
        // the delivery, hand-number or sales-order checks again.
        findViewById<SaleOutDetailViewV2>(R.id.return_location).addTextWatcherListener(
            returnLocationTextWatcher
        )
        findViewById<SaleOutDetailView>(R.id.sale_deliver_order).addTextWatcherListener(
            deliverOrderTextWatcher
        )

        findViewById<SaleOutDetailView>(R.id.sale_return_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )
        findViewById<SaleOutDetailViewTwoLine?>(R.id.sale_return_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_order_number_sd)?.addTextWatcherListener(
            salesOrderNumberWatcher
        )
        findViewById<SaleOutDetailView?>(R.id.sale_return_product_code_sd)?.addTextWatcherListener(
            productCodeTextWatcher
        )
        magicBarcode(-1, false)
    }



}
