/*
 * Binds purchase receipt barcode records to rows and labels the barcode and quantity fields by
 * barcodeType. It marks as selected the row whose key matches purRcvBarcodeDetailsId. An update
 * icon calls onUpdate when the user holds the barcode-update permission and the record allows
 * updating. Item clicks either raise a warning on the barcode field or hand the record to the
 * hosting ReceiptNoActivityV3, so the adapter's context must be that activity.
 */
package com.hp.purchase.adapter

import android.view.View
import android.widget.ImageView
import com.hp.purchase.DrawableRes
import com.hp.purchase.ViewIds
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.models.UpdateCallbackBean
import com.hp.purchase.ui.receipt.ReceiptNoActivityV3
import com.ph.arch.lib.base.adapter.BaseAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.widgets.RecordContentUpdateView
import com.ph.commonlib.widgets.RecordContentView

/**
 * onUpdate is nullable; when it is null the update icon still shows but tapping it does nothing.
 */
class PurchaseReceiptDelegateV3(private val purRcvBarcodeDetailsId : String, private val onUpdate : ((UpdateCallbackBean)->Unit)?) :
  BaseAdapter<PurchaseRecordBean>() {

  override fun bindViewHolder(viewType: Int, helper: BaseViewHolder, item: PurchaseRecordBean, position: Int) {
    helper.getView<RecordContentView>(ViewIds.purchase_material_code).setContentMsg(item.materialCode)
    helper.getView<RecordContentView>(ViewIds.purchase_material_name).setContentMsg(item.materialName)
    helper.getView<RecordContentView>(ViewIds.purchase_material_spec).setContentMsg(item.materialSpec)
    helper.getView<RecordContentUpdateView>(ViewIds.purchase_barcode).setContentMsg(item.barcode)
    helper.getView<RecordContentView>(ViewIds.purchase_receipt_no).setContentMsg(item.sourceBillNo + "-" + item.sourceRowNo)
    helper.getView<RecordContentUpdateView>(ViewIds.purchase_barcode).visibility = View.VISIBLE
    // Only type 2 gets the material-code barcode header. Every other type, including values other
    // than 1, gets the plain barcode header.
    if(item.barcodeType == 2){
      helper.getView<RecordContentUpdateView>(ViewIds.purchase_barcode).setHeadContent("物料编码条码")
    }else {
      helper.getView<RecordContentUpdateView>(ViewIds.purchase_barcode).setHeadContent("条码")
    }
    // Only type 1 uses the pending-quantity header; type 2 or any other value, for example 3, uses
    // the barcode pending-quantity header.
    if(item.barcodeType == 1)
      helper.getView<RecordContentView>(ViewIds.purchase_qty).setHeadContent("待入库数量")
    else
      helper.getView<RecordContentView>(ViewIds.purchase_qty).setHeadContent("条码待入库数量")
    helper.getView<RecordContentView>(ViewIds.purchase_qty).setContentMsg(item.barcodeNotStockQty?.toString())
    helper.getView<RecordContentView>(ViewIds.purchase_mto_no).setContentMsg(item.mto)
    helper.getView<RecordContentView>(ViewIds.purchase_batchNo).setContentMsg(item.batchNo)
    helper.getView<RecordContentView>(ViewIds.purchase_reserved_batch_no).setContentMsg(item.prepBatchNo)
    helper.getView<RecordContentView>(ViewIds.purchase_supplier).setContentMsg(item.supplierName)
    if(AppConfig.hasPermission("PurRcvBarcodeGenerate", "update_barcard") && item.isShowUpdateBarcodeButton){
      // The callback captures position and the item at bind time, so it reports the position this
      // row had when it was last bound.
      helper.getView<RecordContentUpdateView>(ViewIds.purchase_barcode).updateIconVisible(true){
        onUpdate?.invoke(UpdateCallbackBean(position, item.id, item.parentId, item.barcode, item.materialCode, item.barcodeType))
      }
    }else{
      helper.getView<RecordContentUpdateView>(ViewIds.purchase_barcode).updateIconVisible(false)
    }
    // The warning is cleared on every bind so a recycled row does not keep a warning raised by an
    // earlier click on a different record.
    helper.getView<RecordContentUpdateView>(ViewIds.purchase_barcode).findViewById<RecordContentUpdateView>(ViewIds.purchase_barcode)?.showWarn(false)
    // The selection key depends on the type: type 1 records compare their own id, and all others
    // compare sourceRcvDetailId. A null field never equals the non-null constructor id.
    if(item.barcodeType == 1){
      if(item.id == purRcvBarcodeDetailsId){
        helper.getView<ImageView>(ViewIds.iv_stock_selected).setImageResource(DrawableRes.stock_selected)
      }else{
        helper.getView<ImageView>(ViewIds.iv_stock_selected).setImageResource(DrawableRes.stock_normal)
      }
    }else{
      if(item.sourceRcvDetailId == purRcvBarcodeDetailsId){
        helper.getView<ImageView>(ViewIds.iv_stock_selected).setImageResource(DrawableRes.stock_selected)
      }else{
        helper.getView<ImageView>(ViewIds.iv_stock_selected).setImageResource(DrawableRes.stock_normal)
      }
    }
  }

  override fun onItemClick(view: View, data: PurchaseRecordBean, position: Int) {
    // A type 2 record whose barcode differs from its material code only shows a warning and is not
    // selected. For example, barcode "M01-2" with material code "M01" warns, while "M01" with
    // "M01" is passed on.
    if(data.barcodeType == 2 && data.barcode != data.materialCode){
      view.findViewById<RecordContentUpdateView>(ViewIds.purchase_barcode)?.showWarn(true)
    }else{
      (context as ReceiptNoActivityV3).onItemClickListener(data, position)
    }
  }
}
