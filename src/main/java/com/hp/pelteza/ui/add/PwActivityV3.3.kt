package com.hp.pelteza.ui.add

import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.pelteza.R
import com.hp.pelteza.models.PwRecordBean
import com.hp.pelteza.ui.PwBaseActivity
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.utils.ClearContentUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.SaleOutDetailExpandItemView
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SerialInputView
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputViewV4
import com.ph.commonlib.widgets.inter.ClickCallBack

/**
 * Product-warehousing bill page. The three source-number fields and the barcode field each have
 * their own watcher, and code that fills those fields detaches the watcher first.
 */
@Route(path = "/productWarehouse/bill/page/v3")
class PwActivityV3 : PwBaseActivity(), ClickCallBack {
    private val handNumberWatcher = HandNumberWatcher()
    private val workOrderNoWatcher = WorkOrderNoWatcher()
    private val cardNoTextWatcher = CardNoTextWatcher()
    private val barcodeWatcher = BarcodeWatcher()

    private var cardId: String? = null
    private var materialCode: String? = null
    private var materialName: String? = null
    private var materialTypeId: String? = null
    private var workOrderId: String? = null
    private var qty: String? = null
    private var stockQty: String? = null
    private var waitStockQty: String? = null
    private var billNo: String? = null
    private var warehouseId: String? = null
    private var currentStorageLocationId: String? = null
    private var bindedCharacterList: List<BindedCharacterBean>? = null
    private var enableEncode = false
    private var cache = HashMap<String, String>()

    private var locationScanContent = false
    private var barcodeType = 3
    private var mFillRecommendStorage = false
    private var mMaterialIdRecommendStorage: String? = null

    /**
     * Resets the form. With isBarCodeScan, the material state, cached values and all fields are
     * wiped and focus returns to the source field. Otherwise the remark and source numbers survive
     * and focus moves on to the next field to fill.
     */
    internal fun empty(isBarCodeScan: Boolean = false) {
        currentStorageLocationId = null
        warehouseId = null
        locationScanContent = false
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setMaterialId(null)
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit)
            .clearDoubleUnitContent()
        findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).setCommandType(3)
        // The watchers stay detached until the end of this method, so clearing and restoring these
        // fields cannot fire them. They are re-added only after every field is set.
        findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)?.removeTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.removeTextWatcherListener(
            workOrderNoWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.removeTextWatcherListener(
            cardNoTextWatcher
        )
        magicMto(-1, "")
        serialNumberClear()
        if (isBarCodeScan) {
            materialTypeId = null
            bindedCharacterList = null
            enableEncode = false
            materialName = null
            materialCode = null
            findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv)?.iconVisible(false)
            // A new map is assigned rather than the old one being cleared.
            cache = HashMap()

            cardId = null
            workOrderId = null
            qty = null
            stockQty = null
            billNo = null

            //清空数据
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.pw_tc_ll))

            //如果是扫码，重新获取焦点
            when (currentSourceType()) {
                // Source type 0 uses the source order number, 10 the work order number and 20 the
                // bill number. Any other type leaves focus where it is.
                0 -> {
                    findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)?.requestEditFocus()
                }
                10 -> {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.requestEditFocus()
                }
                20 -> {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.requestEditFocus()
                }
            }
        } else {
            // These values are read before the form is cleared, because the clear below also wipes
            // these fields.
            val detail = findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)?.content ?: ""
            val content =
                findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)?.content
                    ?: ""
            val workOrder = findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.content
                ?: ""
            val billNo = findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.content ?: ""
            // Clear the form, then restore the remark and source numbers
            ClearContentUtil.clearViewContentIml(findViewById<LinearLayout>(R.id.pw_tc_ll))
            // Only non-empty values are written back, so an empty field stays as the clear left
            // it.
            if (detail.isNotEmpty()) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)?.setContentMsg(detail)
            }
            if (content.isNotEmpty()) {
                findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)
                    ?.setContentMsg(content)
            }
            if (workOrder.isNotEmpty()) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)
                    ?.setContentMsg(workOrder)
            }
            if (billNo.isNotEmpty()) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.setContentMsg(billNo)
            }

            // The source number is kept, so focus skips ahead. Type 0 goes to the product code,
            // and types 10 and 20 go to the storage location.
            when (currentSourceType()) {
                0 -> {
                    findViewById<SaleOutDetailView>(R.id.pw_tc_product_code_sd)?.requestEditFocus()
                }
                10, 20 -> {
                    findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd)?.requestEditFocus()
                }
            }
        }
        // This runs in both branches before the watchers are re-attached.
        updateBarCodeType(null)
        findViewById<SaleOutDetailViewTwoLine>(R.id.pw_tc_source_order_number_sd)?.addTextWatcherListener(
            handNumberWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pw_tc_work_order_no_sd)?.addTextWatcherListener(
            workOrderNoWatcher
        )
        findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd)?.addTextWatcherListener(
            cardNoTextWatcher
        )
    }

    /**
     * Fills the detail fields from a card record. A null bean blanks both barcode fields and
     * writes null into the remaining ones.
     */
    private fun fillData(bean: PwRecordBean?) {
        if (bean == null) {
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg("")
            // The barcode watcher is detached around each programmatic write, so filling the field
            // does not count as a new scan.
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                .removeTextWatcherListener(barcodeWatcher)
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                .addTextWatcherListener(barcodeWatcher)
        } else {
            // barcodeType 2 shows the material code in the read-only item. Type 3 puts the card
            // number in the editable barcode field. Any other value leaves both barcode fields
            // unchanged.
            if (barcodeType == 2) {
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg(
                    bean.materialCode
                        ?: ""
                )
            } else if (barcodeType == 3) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                    .removeTextWatcherListener(barcodeWatcher)
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg(
                    bean.cardNo
                        ?: ""
                )
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                    .addTextWatcherListener(barcodeWatcher)
            }
        }
        // The pending quantity is shown and also preset as the entry quantity.
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_to_outgo_num_sd).setContentMsg(bean?.waitStockQty?.toString())
        findViewById<DoubleUnitInputViewV4>(R.id.double_unit).setQty(bean?.waitStockQty?.toString())
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_done_num_sv).setContentMsg(bean?.finishQty?.toString())
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pc_sv).setContentMsg(bean?.materialCode)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pn_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv).setContentMsg(bean?.materialSpec)
        findViewById<SaleOutDetailItemView>(R.id.pw_unit_sv).setContentMsg(bean?.materialUnitName)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_batch_num_sv).setContentMsg(bean?.batchNo)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_rbn_sv).setContentMsg(bean?.prepBatchNo)
        findViewById<SerialInputView>(R.id.pw_serial_number_sv).setHeadText(bean?.serialNoPre ?: "")
            .setFirstNumberText(bean?.startSerialno ?: "")
            .setLastNumberText(bean?.endSerialno ?: "")
        findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)?.setContentMsg(bean?.remark)
        findViewById<SaleOutDetailView>(R.id.pw_tc_reserved_identity_no_sd)
            ?.setEditTextContent(bean?.prepNo)
        magicMto(bean?.enableMto, bean?.mto)
        checkSerialState(bean)
        // The recommendation query runs only when the feature is on and a material id is already
        // held. The flag is set before the query is issued.
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                getCommonVm().queryRecommendStorage(it)
            }
        }
    }

    /**
     * Variant used for work-order lookups. Here type 3 puts the bill number, not the card number,
     * in the barcode field.
     */
    private fun fillDateByWorkOrderNo(bean: PwRecordBean?) {
        // A null bean leaves billNo, stockQty and waitStockQty as empty strings, while qty becomes
        // null.
        billNo = bean?.billNo ?: ""
        qty = bean?.qty
        stockQty = bean?.stockQty?.toString() ?: ""
        waitStockQty = bean?.waitStockQty?.toString() ?: ""
        if (bean == null) {
            // Unlike fillData, this path resets the barcode type when no record is found.
            updateBarCodeType(null)
            findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                .removeTextWatcherListener(barcodeWatcher)
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg("")
            findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                .addTextWatcherListener(barcodeWatcher)
        } else {
            if (barcodeType == 2) {
                findViewById<SaleOutDetailItemView>(R.id.pw_tc_bar_code_sv)?.setContentMsg(
                    bean.materialCode
                        ?: ""
                )
            } else if (barcodeType == 3) {
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                    .removeTextWatcherListener(barcodeWatcher)
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)?.setContentMsg(
                    bean.billNo
                        ?: ""
                )
                findViewById<SaleOutDetailView>(R.id.pw_tc_barcode_sd)
                    .addTextWatcherListener(barcodeWatcher)
            }
        }
        // These use the string fields set above, so a missing record shows an empty string here.
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_to_outgo_num_sd)?.setContentMsg(waitStockQty)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_in_stock_num_sv)?.setContentMsg(stockQty)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pc_sv).setContentMsg(bean?.materialCode)
        findViewById<SaleOutDetailItemView>(R.id.pw_tc_pn_sv).setContentMsg(bean?.materialName)
        findViewById<SaleOutDetailExpandItemView>(R.id.pw_tc_spec_sv).setContentMsg(bean?.materialSpec)
        findViewById<SaleOutDetailItemView>(R.id.pw_unit_sv).setContentMsg(bean?.unitName)
        findViewById<SerialInputView>(R.id.pw_serial_number_sv).setHeadText(bean?.serialNoPre ?: "")
            .setFirstNumberText(bean?.startSerialno ?: "").setLastNumberText(bean?.endSerialno ?: "")
        findViewById<SaleOutDetailView>(R.id.pw_tc_remark_sd)?.setContentMsg(bean?.remark)
        magicMto(bean?.enableMto, bean?.mto)
        checkSerialState(bean)
        if (NewFunctionConfig.useRecommendStorage()) {
            mMaterialIdRecommendStorage?.let {
                mFillRecommendStorage = true
                getCommonVm().queryRecommendStorage(it)
            }
        }
    }

}
