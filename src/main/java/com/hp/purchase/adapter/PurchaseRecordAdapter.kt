/*
 * Shows purchase receipt barcode records as rows of fields with a selection icon, and sends taps
 * to ReceiptNoActivity. The barcode row's heading comes from BusinessUtils at each bind. The
 * selected row is the one whose sourceRcvDetailId matches the id given to the constructor.
 */
package com.hp.purchase.adapter

import android.view.View
import android.widget.ImageView
import com.hp.purchase.DrawableRes
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.receipt.ReceiptNoActivity
import com.ph.arch.lib.base.adapter.BaseRecyclerAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.widgets.RecordContentView

class PurchaseRecordAdapter(private val purRcvBarcodeDetailsId: String) : BaseRecyclerAdapter<PurchaseRecordBean>() {

    /**
     * The receipt number is sourceBillNo, a hyphen and sourceRowNo. The quantity uses a safe call,
     * so a null quantity reaches setContentMsg as null rather than as text.
     */
    override fun convert(position: Int, helper: BaseViewHolder, item: PurchaseRecordBean, index: Int) {
        (helper.getView<RecordContentView>(ViewIds.purchase_material_code)).setContentMsg(item.materialCode)
        (helper.getView<RecordContentView>(ViewIds.purchase_material_name)).setContentMsg(item.materialName)
        (helper.getView<RecordContentView>(ViewIds.purchase_material_spec)).setContentMsg(item.materialSpec)
        (helper.getView<RecordContentView>(ViewIds.purchase_barcode)).setContentMsg(item.barcode)
        (helper.getView<RecordContentView>(ViewIds.purchase_barcode)).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        (helper.getView<RecordContentView>(ViewIds.purchase_receipt_no)).setContentMsg(item.sourceBillNo + "-" + item.sourceRowNo)
        (helper.getView<RecordContentView>(ViewIds.purchase_qty)).setContentMsg(item.barcodeNotStockQty?.toString())
        (helper.getView<RecordContentView>(ViewIds.purchase_batchNo)).setContentMsg(item.batchNo)
        (helper.getView<RecordContentView>(ViewIds.purchase_supplier)).setContentMsg(item.supplierName)
        // The match uses the record's source receipt detail id, not its own id. Both branches set
        // an image so reused views drop an old marker.
        if (item.sourceRcvDetailId == purRcvBarcodeDetailsId) {
            (helper.getView<ImageView>(ViewIds.iv_stock_selected)).setImageResource(DrawableRes.stock_selected)
        } else {
            (helper.getView<ImageView>(ViewIds.iv_stock_selected)).setImageResource(DrawableRes.stock_normal)
        }
    }

    /**
     * The adapter's context must be a ReceiptNoActivity, otherwise the cast throws
     * ClassCastException; the item and position are passed on unchanged.
     */
    override fun onItemClick(view: View, data: PurchaseRecordBean, position: Int) {
        val receiptNoActivity = context as ReceiptNoActivity
        receiptNoActivity.onItemClickListener(data, position);
    }
}
