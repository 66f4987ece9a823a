/*
 * Binds each purchase order line to a row of labelled fields and a selection icon, and passes row
 * taps to the hosting PurchaseOrderActivityV2. Which barcode, batch and reserved-batch rows appear
 * depends on two global switches read at each bind: NewFunctionConfig.useSimpleStock() and, when
 * that is off, the app config's barcardUseType. The row whose id equals the orderLineId given to
 * the constructor gets the selected icon, and that id stays fixed for the adapter's lifetime.
 */
package com.hp.purchase.adapter

import android.view.View
import android.widget.ImageView
import com.hp.purchase.DrawableRes
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseOrderBean
import com.hp.purchase.ui.receipt.PurchaseOrderActivityV2
import com.ph.arch.lib.base.adapter.BaseRecyclerAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.RecordContentView

class PurchaseOrderAdapter(private val orderLineId: String) : BaseRecyclerAdapter<PurchaseOrderBean>() {

    /**
     * Every field and the icon are written on each call, including rows that end up hidden or
     * cleared, so a reused row view never keeps an earlier item's values. The receipt number joins
     * bill and row numbers with a hyphen, e.g. billNo "PO01" and rowNo 3 give "PO01-3".
     */
    override fun convert(position: Int, helper: BaseViewHolder, item: PurchaseOrderBean, index: Int) {
        (helper.getView<RecordContentView>(ViewIds.purchase_order_material_code)).setContentMsg(item.materialCode)
        (helper.getView<RecordContentView>(ViewIds.purchase_order_material_name)).setContentMsg(item.materialName)
        (helper.getView<RecordContentView>(ViewIds.purchase_order_material_spec)).setContentMsg(item.materialSpec)
        (helper.getView<RecordContentView>(ViewIds.purchase_order_receipt_no)).setContentMsg(item.billNo + "-" + item.rowNo)

        if (NewFunctionConfig.useSimpleStock()) {// 精简版采购入库，显示条码
            helper.getView<RecordContentView>(ViewIds.purchase_order_barcode).setHeadContent("条码")
            helper.getView<RecordContentView>(ViewIds.purchase_order_barcode).visibility = View.VISIBLE
            // Only barcodeType 2 shows the material code as the barcode. Any other type writes an
            // empty string, so a recycled row cannot show a previous item's code.
            if (item.barcodeType == 2) {
                helper.getView<RecordContentView>(ViewIds.purchase_order_barcode)
                    .setContentMsg(item.materialCode)
            } else {
                helper.getView<RecordContentView>(ViewIds.purchase_order_barcode)
                    .setContentMsg("")
            }
            // These rows are made visible here because the other branch hides them and views are
            // reused.
            helper.getView<RecordContentView>(ViewIds.purchase_order_batchNo).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.purchase_order_reserved_batch_no).visibility = View.VISIBLE

            helper.getView<RecordContentView>(ViewIds.purchase_order_batchNo).setContentMsg(item.batchNo)
            helper.getView<RecordContentView>(ViewIds.purchase_order_reserved_batch_no).setContentMsg(item.prepBatchNo)
        } else {// 非精简版，按条码使用类型显示物料编码条码
            helper.getView<RecordContentView>(ViewIds.purchase_order_barcode).setHeadContent("物料编码条码")
            // This branch uses the app-wide barcardUseType rather than the item's own barcodeType.
            // With 2 the row shows the material code; otherwise the row is gone and its old text
            // is left in place but unseen.
            if (AppConfig.AppConfigHolder.getConfig().barcardUseType == 2) {
                helper.getView<RecordContentView>(ViewIds.purchase_order_barcode).visibility = View.VISIBLE
                helper.getView<RecordContentView>(ViewIds.purchase_order_barcode)
                    .setContentMsg(item.materialCode)
            } else {
                helper.getView<RecordContentView>(ViewIds.purchase_order_barcode).visibility = View.GONE
            }
            helper.getView<RecordContentView>(ViewIds.purchase_order_batchNo).visibility = View.GONE
            helper.getView<RecordContentView>(ViewIds.purchase_order_reserved_batch_no).visibility = View.GONE
        }

        (helper.getView<RecordContentView>(ViewIds.purchase_order_qty)).setContentMsg(item.waitStockQty)
        (helper.getView<RecordContentView>(ViewIds.purchase_order_mto_no)).setContentMsg(item.mto)
        (helper.getView<RecordContentView>(ViewIds.purchase_order_supplier)).setContentMsg(item.supplierName)
        // Both outcomes set an image so reuse cannot leave a stale marker. This is plain string
        // equality, so every row sharing that id shows as selected.
        if (item.id == orderLineId) {
            (helper.getView<ImageView>(ViewIds.purchase_order_iv_stock_selected)).setImageResource(
                DrawableRes.stock_selected
            )
        } else {
            (helper.getView<ImageView>(ViewIds.purchase_order_iv_stock_selected)).setImageResource(
                DrawableRes.stock_normal
            )
        }
    }

    /**
     * The cast throws ClassCastException unless the adapter's context is a
     * PurchaseOrderActivityV2.
     */
    override fun onItemClick(view: View, data: PurchaseOrderBean, position: Int) {
        val purchaseOrderActivity = context as PurchaseOrderActivityV2
        purchaseOrderActivity.onItemClickListener(data, position);
    }
}
