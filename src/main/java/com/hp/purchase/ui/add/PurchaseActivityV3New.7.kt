package com.hp.purchase.ui.add

import android.text.TextUtils
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.hp.purchase.R
import com.hp.purchase.models.PurchaseOrderBean
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.PurchaseBaseActivity
import com.hp.purchase.ui.receipt.PurchaseOrderActivityV2
import com.hp.purchase.ui.receipt.ReceiptNoActivityV3
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SourceTypeView
import com.ph.commonlib.widgets.inter.ClickCallBack
import kotlin.properties.Delegates

/**
 *@Description:采购入库
 */
@Route(path = "/purchase/page/v3")
class PurchaseActivityV3New : PurchaseBaseActivity(), ClickCallBack {
    private val handNumberWatcher = HandNumberWatcher() //外部采购编号;外部合同号;外部订单号

    private val receiptNoTextWatcher = ReceiptNoTextWatcher() //收获单号;
    private val barcodeTextWatcher = BarcodeTextWatcher() //条码

    private val supplierTextWatcher = SupplierTextWatcher() //供应商

    private val purchaseOrderNoTextWatcher = PurchaseOrderNoTextWatcher() //采购单号

    private var purOrderId: String? = null//采购单id

    private var purRcvBarcodeDetailsId: String? =
        null//收货单id    收货单扫码带出的物料id 用于更新
    private var orderLineId: String? = null//采购单行id
    /**
     * Stays -1 until an order line arrives on "bill_no", and is submitted as is.
     */
    private var stockFinish = -1 // １已完成采购，０未完成采购

    private var mMaterialIdRecommendStorage: String? = null //推荐货位
    private var mMaterialId: String? = null
    private var mFillRecommendStorage = false // 是否填充完推荐货位
    private val locationTextWatcher = LocationTextWatcher()
    private val productCodeTextWatcher = ProductCodeTextWatcher() //物料

    override fun initListener() {
        findViewById<SourceTypeView>(R.id.purchase_outbound_source_type_stv)?.let {
            it.setCallback(object : SourceTypeView.imgClickCallback {
                override fun onClick() {
                    autoPop(findViewById<SourceTypeView>(R.id.purchase_outbound_source_type_stv))
                }
            })
        }
        //清空页面
        findViewById<Button>(R.id.purchase_clear_btn).singleClick {
            clearAllTips()
            cleanAllTips("")
        }

        //提交
        findViewById<Button>(R.id.purchase_submit_btn).permissionSingleClick(
            serviceCode = "PurDeliver",
            operateCode = "submit"
        ) {

            clearAllTips()
            //上传封装数据
            if (TextUtils.isEmpty(orderLineId)) {
                //提示采购单行不可为空
                showToast(R.string.purchase_check_purchase_line)
                return@permissionSingleClick
            }
            if (TextUtils.isEmpty(purOrderId)) {
                //参数异常
                showToast(R.string.purchase_sale_flag_no_null)
                return@permissionSingleClick
            }
            if (mMaterialId.isNullOrEmpty()) {
                //未填物料编码或者数量拼错
                showToast(R.string.purchase_scan_qty_hint)
                return@permissionSingleClick
            }

            //部分参数可以为空
            var materialId: String = mMaterialId ?: ""
            // Id and name are both read from the same trimmed supplier field text. The same holds
            // for batchId and batchCode below.
            var supplierId: String =
                findViewById<SaleOutDetailView>(R.id.purchase_supplier_sd)?.getEditText()?.trim()
                    ?: ""
            var supplierName: String =
                findViewById<SaleOutDetailView>(R.id.purchase_supplier_sd)?.getEditText()?.trim()
                    ?: ""
            var batchId: String =
                findViewById<SaleOutDetailView>(R.id.purchase_batch_data)?.getEditText()
                    ?.trim() ?: ""
            var batchCode: String =
                findViewById<SaleOutDetailView>(R.id.purchase_batch_data)?.getEditText()
                    ?.trim() ?: ""
            // Stays 0 only when the barcode field is empty and no receipt line came back from the
            // receipt screen. Any scanned barcode or returned parentId makes it 1.
            var barcodeType: Int? = if (findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd)?.getEditText()
                    .isNullOrEmpty() && (null == purRcvBarcodeDetailsId)
            ) {
                0
            } else {
                1
            }
            val productionBatchNo =
                findViewById<SaleOutDetailView>(R.id.purchase_production_date_sd)?.getEditText()
                    ?.trim()

            // Reading rdData before the next assignment would throw, and it is assigned at once.
            var rdData: Int by Delegates.notNull()

            // Decided by the current source type at submit time, not when the fields were filled.
            rdData = if (typePurchaseOrder()) {
                1
            } else {
                0
            } //0是收货单，1是采购单

            var rdCode =
                findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd)?.getEditText()
                    ?.trim()

            // In receipt mode (rdData 0) the receipt number is required and the submit stops here.
            // Order mode does not check it.
            if (rdData == 0 && (null == rdCode || "" == rdCode)) {
                showToast("poServiceNo参数不可为空")
                return@permissionSingleClick
            }

            viewModel.createPurchaseObj(
                materialId,
                supplierId,
                supplierName,
                rdCode,
                batchId,
                batchCode,
                purOrderId,
                stockFinish,
                barcodeType,
                null, rdData,
                purRcvBarcodeDetailsId,
                orderLineId,
                productionBatchNo
            )
            // Sends the JSON of viewModel.mPurchaseSignData, read right after createPurchaseObj is
            // called with the values above.
            submitData(Gson().toJson(viewModel.mPurchaseSignData))


        }

        // 收获单单号
        findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).addTextWatcherListener(
            receiptNoTextWatcher
        )

        findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(
            locationTextWatcher
        )
        //条码
        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(
            barcodeTextWatcher
        )

        //物料
        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.addTextWatcherListener(
            productCodeTextWatcher
        )

        //供应商
        findViewById<SaleOutDetailView>(R.id.purchase_supplier_sd)?.addTextWatcherListener(
            supplierTextWatcher
        )

        //手工填写来源单号
        findViewById<SaleOutDetailViewTwoLine>(R.id.purchase_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )

        //采购单号
        findViewById<SaleOutDetailView>(R.id.purchase_order_number_sd)?.addTextWatcherListener(
            purchaseOrderNoTextWatcher
        )

        //推荐货位
        findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setCommandClick {
            showPopWindow("content", findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd), 9)
            //已有物料时重新查询推荐货位
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = false
                commonViewModel.queryRecommendStorage(it)
            }
        }

        //选择收货单或采购单明细
        findViewById<TextView>(R.id.purchase_tv_choose_stock).setOnClickListener {

            if (typePurchaseReceipt()) {
                val receiptNo =
                    findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).getEditText()
                val barcode =
                    findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).getEditText()
                // Receipt mode needs at least one of receipt number, barcode or material. Empty
                // strings are passed on as null below.
                if (receiptNo.isNullOrEmpty() && barcode.isNullOrEmpty() && mMaterialId.isNullOrEmpty()) {
                    showToast("收货号和条码为空时，请选择正确的物料编码")
                    return@setOnClickListener
                }
                val mReceiptNo = if (receiptNo.isNullOrEmpty()) {
                    null
                } else {
                    receiptNo
                }
                val mBarcode = if (barcode.isNullOrEmpty()) {
                    null
                } else {
                    barcode
                }

                ReceiptNoActivityV3.start(
                    this@PurchaseActivityV3New,
                    mReceiptNo,
                    mBarcode,
                    purRcvBarcodeDetailsId,
                    mMaterialId
                )
            } else if (typePurchaseOrder()) {
                var orderNo = R.id.purchase_order_number_sd
                var billNo =
                    findViewById<SaleOutDetailView>(orderNo)?.getEditText()
                if (billNo.isNullOrEmpty()) {
                    showToast("采购订单号不能为空")
                    return@setOnClickListener
                }
                // A typed order number is not enough. purOrderId must already be set, and
                // stockFinish is passed along as it stands, -1 if no line was picked.
                if (purOrderId.isNullOrEmpty()) {
                    showToast("请选择正确的采购订单号")
                    return@setOnClickListener
                }
                PurchaseOrderActivityV2.start(
                    this@PurchaseActivityV3New,
                    purOrderId,
                    orderLineId,
                    stockFinish
                )

            }
        }
        // 当前页接收消息 ，收货单返回至入库单后填充内容
        LiveDataBus.get().with("receipt_no", PurchaseRecordBean::class.java)
            .observe(this, Observer { `object` ->
                if (`object` != null && `object`.barcodeType == 1) {//手台扫码返回
                    // Kept so submit and fetchUpdate refer to the same receipt line. A non-null
                    // value also forces barcodeType 1 on submit.
                    purRcvBarcodeDetailsId =
                        `object`.parentId //收货单扫码带出的物料id 用于更新

                    // Each programmatic fill below detaches the watcher first and reattaches it
                    // after setEditTextContent, so the text written here does not run the watcher
                    // as if it had been typed.
                    findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd)?.removeTextWatcherListener(
                        productCodeTextWatcher
                    )
                    // With no material id, the field is cleared but mMaterialId keeps any earlier
                    // value. Only the location may still be filled from the default.
                    if (`object`.materialId.isNullOrEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd).setEditTextContent(
                            ""
                        )
                        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd).addTextWatcherListener(
                            productCodeTextWatcher
                        )

                        // A default location id of "0" counts as no default, the same as empty,
                        // and leaves the location field untouched.
                        if (!`object`.defaultStorageLocationId.isNullOrEmpty() && `object`.defaultStorageLocationId != "0") {
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).removeTextWatcherListener(
                                locationTextWatcher
                            )
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setEditTextContent(
                                getString(
                                    R.string.lib_ll_place,
                                    `object`.defaultStorageLocationCode,
                                    `object`.defaultStorageLocationName
                                )
                            )
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(
                                locationTextWatcher
                            )
                        }
                    } else {// 根据物料编码查询单据详情
                        // The recommended-location query on the location command click uses this
                        // id from now on.
                        mMaterialId = `object`.materialId
                        mMaterialIdRecommendStorage = `object`.materialId //推荐货位
                        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd).setEditTextContent(
                            `object`.materialCode + "," + `object`.materialName
                        )
                        findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd).addTextWatcherListener(
                            productCodeTextWatcher
                        )

                        val receiptNo =
                            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd)?.getEditText()//收货单号
                        // The barcode is the raw field text, and an empty receipt number is sent
                        // as null.
                        viewModel.fetchUpdate(
                            findViewById<SaleOutDetailView>(
                                R.id.purchase_bar_code_sd
                            )?.getRealEdittext()
                                ?: null,
                            mMaterialId
                            ,
                            if (receiptNo.isNullOrEmpty()) null else receiptNo,
                            purRcvBarcodeDetailsId,
                            detailId = `object`.id
                        )
                    }
                } else {
                    // In this branch parentId also replaces any earlier id, even when no barcode
                    // comes back.
                    purRcvBarcodeDetailsId = `object`.parentId//收货单id    收货单扫码带出的物料id 用于更新
                    findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).removeTextWatcherListener(
                        barcodeTextWatcher
                    )
                    // With no barcode, the field is cleared and no detail fetch happens.
                    if (`object`.barcode.isNullOrEmpty()) {
                        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).setEditTextContent(
                            ""
                        )
                        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(
                            barcodeTextWatcher
                        )

                        if (!`object`.defaultStorageLocationId.isNullOrEmpty() && `object`.defaultStorageLocationId != "0") {
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).removeTextWatcherListener(
                                locationTextWatcher
                            )
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).setEditTextContent(
                                getString(
                                    R.string.lib_ll_place,
                                    `object`.defaultStorageLocationCode,
                                    `object`.defaultStorageLocationName
                                )
                            )
                            findViewById<SaleOutDetailViewV2>(R.id.purchase_location_sd).addTextWatcherListener(
                                locationTextWatcher
                            )
                        }
                    } else {// 根据条码查询单据详情
                        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).setEditTextContent(
                            `object`.barcode.toString()
                        )
                        findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).addTextWatcherListener(
                            barcodeTextWatcher
                        )
                        // The material id sent is whatever was last set from an earlier material
                        // return, possibly null.
                        val receiptNo =
                            findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).getEditText()
                        viewModel.fetchUpdate(
                            findViewById<SaleOutDetailView>(
                                R.id.purchase_bar_code_sd
                            )?.getRealEdittext()
                                ?: null,
                            mMaterialId
                            ,
                            if (receiptNo.isNullOrEmpty()) null else receiptNo,
                            purRcvBarcodeDetailsId,
                            detailId = `object`.id
                        )
                    }
                }
            })

        // 当前页接收消息 ，采购单号返回至入库单后填充内容
        LiveDataBus.get().with("bill_no", PurchaseOrderBean::class.java)
            .observe(this, Observer { purchaseOrderBean ->
                orderLineId = purchaseOrderBean?.id
                // An order line with waitStockQty 5 gives 0 (not finished), and 0, negative or
                // null gives 1 (finished). If toInt throws, the line is treated as not finished.
                stockFinish = try {
                    if ((purchaseOrderBean?.waitStockQty?.toInt() ?: 0) > 0) {
                        0
                    } else {
                        1
                    }
                } catch (e: Exception) {
                    0
                }
                fillContentByPurchaseOrder(purchaseOrderBean)
            })

    }
}
