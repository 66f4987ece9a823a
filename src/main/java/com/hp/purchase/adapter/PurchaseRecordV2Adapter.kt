/*
 * Binds purchase receipt records like PurchaseRecordAdapter, but adds MTO and reserved batch
 * fields and reacts to BusinessUtils.noBarcode(). That switch decides, on every bind, whether the
 * barcode row is shown, how the quantity row is headed, and which record field is matched against
 * the constructor's id to mark the selected row. Taps go to ReceiptNoActivityV2.
 */
package com.hp.purchase.adapter

import android.view.View
import android.widget.ImageView
import com.hp.purchase.DrawableRes
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.receipt.ReceiptNoActivityV2
import com.ph.arch.lib.base.adapter.BaseRecyclerAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.widgets.RecordContentView

/**
 * This id is compared either with a record's id or with its sourceRcvDetailId, depending on the
 * noBarcode mode. The caller must therefore pass the kind of id that suits the current mode.
 */
class PurchaseRecordV2Adapter(private val purRcvBarcodeDetailsId: String) : BaseRecyclerAdapter<PurchaseRecordBean>() {

    override fun convert(position: Int, helper: BaseViewHolder, item: PurchaseRecordBean, index: Int) {
        (helper.getView<RecordContentView>(ViewIds.purchase_material_code)).setContentMsg(item.materialCode)
        (helper.getView<RecordContentView>(ViewIds.purchase_material_name)).setContentMsg(item.materialName)
        (helper.getView<RecordContentView>(ViewIds.purchase_material_spec)).setContentMsg(item.materialSpec)
        (helper.getView<RecordContentView>(ViewIds.purchase_barcode)).setContentMsg(item.barcode)
        (helper.getView<RecordContentView>(ViewIds.purchase_barcode)).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        (helper.getView<RecordContentView>(ViewIds.purchase_receipt_no)).setContentMsg(item.sourceBillNo + "-" + item.sourceRowNo)

        // Visibility is set in both branches because views are reused. The barcode text written
        // above stays in the view even while it is hidden.
        if (BusinessUtils.noBarcode()) {// 无条码模式，隐藏条码相关内容
            (helper.getView<RecordContentView>(ViewIds.purchase_barcode)).visibility = View.GONE
            (helper.getView<RecordContentView>(ViewIds.purchase_qty)).setHeadContent("待入库数量")
        } else {
            (helper.getView<RecordContentView>(ViewIds.purchase_barcode)).visibility = View.VISIBLE
            (helper.getView<RecordContentView>(ViewIds.purchase_qty)).setHeadContent("条码待入库数量")
        }

        (helper.getView<RecordContentView>(ViewIds.purchase_qty)).setContentMsg(item.barcodeNotStockQty?.toString())
        (helper.getView<RecordContentView>(ViewIds.purchase_mto_no)).setContentMsg(item.mto)
        (helper.getView<RecordContentView>(ViewIds.purchase_batchNo)).setContentMsg(item.batchNo)
        (helper.getView<RecordContentView>(ViewIds.purchase_reserved_batch_no)).setContentMsg(item.prepBatchNo)
        (helper.getView<RecordContentView>(ViewIds.purchase_supplier)).setContentMsg(item.supplierName)
        // In no-barcode mode the record's own id is matched; otherwise its sourceRcvDetailId is.
        // For example, with constructor id "A" and a record whose id is "A" but whose
        // sourceRcvDetailId is "B", the row is selected only in no-barcode mode.
        if (BusinessUtils.noBarcode()) {
            if (item.id == purRcvBarcodeDetailsId) {
                (helper.getView<ImageView>(ViewIds.iv_stock_selected)).setImageResource(DrawableRes.stock_selected)
            } else {
                (helper.getView<ImageView>(ViewIds.iv_stock_selected)).setImageResource(DrawableRes.stock_normal)
            }
        } else {
            if (item.sourceRcvDetailId == purRcvBarcodeDetailsId) {
                (helper.getView<ImageView>(ViewIds.iv_stock_selected)).setImageResource(DrawableRes.stock_selected)
            } else {
                (helper.getView<ImageView>(ViewIds.iv_stock_selected)).setImageResource(DrawableRes.stock_normal)
            }
        }

    }

    /**
     * The context must be a ReceiptNoActivityV2, or the cast throws ClassCastException; data and
     * position are handed to its listener unchanged.
     */
    override fun onItemClick(view: View, data: PurchaseRecordBean, position: Int) {
        val receiptNoActivity = context as ReceiptNoActivityV2
        receiptNoActivity.onItemClickListener(data, position);
    }
}
