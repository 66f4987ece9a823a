/*
 * Fills each row of a paged list with one QueryDeliverOrderNumBean read as an outbound record. The
 * row first shows its own bill and row number, then the linked delivery bill number and row from
 * the saleDeliverGoods fields. Quantity, unit and mto are read from deliverGoodsQty, stockUnitName
 * and stockMto. The paging base adapter calls bindViewHolder for every visible row, and the row
 * whose id equals the stockId given at construction gets the selected icon. Global settings pick
 * the bar code header and whether the serial field is visible, and taps go to the hosting
 * SaleReturnSelectOutOrderActivity.
 */
package com.hp.salesreturn.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.hp.salesreturn.DrawableIds
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivity
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.RecordContentView

/**
 * <p>
 *
 * 当前类注释:销售退货选择出库单
 *
 * </p>
 *
 *
 */
class SaleReturnSelectOutOrderDelegate(private val stockId:String):BasePagedAdapter<QueryDeliverOrderNumBean>() {
    /**
     * Because both checks answer false, DiffUtil sees no item as unchanged and every update
     * rebinds each row, so the selection icon is redrawn from stockId.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<QueryDeliverOrderNumBean> {
        return object:DiffUtil.ItemCallback<QueryDeliverOrderNumBean>(){
            override fun areItemsTheSame(
                oldItem: QueryDeliverOrderNumBean,
                newItem: QueryDeliverOrderNumBean
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: QueryDeliverOrderNumBean,
                newItem: QueryDeliverOrderNumBean
            ): Boolean {
               return false
            }

        }
    }

    override fun bindViewHolder(position: Int, helper: BaseViewHolder, item: QueryDeliverOrderNumBean, index: Int) {
        helper.getView<RecordContentView>(ViewIds.pm_out_order).setContentMsg(item.billNo ?: "")
        // Only a nonzero row number is written to the out-order row field. A row number of 0
        // leaves the field empty.
        if(item.rowNo !=0){
            helper.getView<RecordContentView>(ViewIds.pm_out_row_no).setContentMsg("" + item.rowNo)
        }else{
            helper.getView<RecordContentView>(ViewIds.pm_out_row_no).setContentMsg("")
        }


        // The delivery bill columns come from the saleDeliverGoods fields, not from billNo and
        // rowNo, which this adapter shows as the out-order columns above.
        helper.getView<RecordContentView>(ViewIds.pm_deliver_order).setContentMsg(item.saleDeliverGoodsBillNo
            ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_location).setContentMsg(item.storageLocationName ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_row_no).setContentMsg("" + item.saleDeliverGoodsRowNo)
        helper.getView<RecordContentView>(ViewIds.pm_product_code).setContentMsg(item.materialCode ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_product_name).setContentMsg(item.materialName ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_deliver_account).setContentMsg(item.deliverGoodsQty
            ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_return_account).setContentMsg(item.returnQty?:"")
        helper.getView<RecordContentView>(ViewIds.pm_techNo).setContentMsg(item.processNo ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_plate).setContentMsg(item.lpn ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_box_no).setContentMsg(item.boxNo ?: "")
        // Uses the same mapping as the delivery list: a missing status or "1" reads 可用, and any
        // other code reads 报废.
        if (item.stockStatus.isNullOrEmpty()){
            helper.getView<RecordContentView>(ViewIds.pm_status).setContentMsg("可用")
        }else{
            var status = if (item.stockStatus == "1") "可用" else "报废"
            helper.getView<RecordContentView>(ViewIds.pm_status).setContentMsg(status)
        }



        helper.getView<RecordContentView>(ViewIds.pm_company).setContentMsg(item.stockUnitName ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_was_deliver_account).setContentMsg(item.deliveryQty
            ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_pre_identifyNo).setContentMsg(item.prepNo ?: "")
        // 拼接特征值,超过12个字符后不再追加,并去掉末尾的分号
        var features = ""
        // Example: values "PART-A", "RED", "X" give "PART-A;" (7 chars), then "PART-A;RED;" (11).
        // That is not over 12, so "X" is added too, giving "PART-A;RED;X;" (13) and ending the
        // loop.
        for (list in item.bindedCharacterList) {
            if (list?.value.isNullOrEmpty()) {
                continue
            }
            features = features + "${list?.value};"
            if (!TextUtils.isEmpty(features) && features.length > 12) {
                break
            }
        }
        // The guard avoids calling substring(0, -1) on empty text, which would throw; the example
        // above becomes "PART-A;RED;X".
        if(!TextUtils.isEmpty(features)){
            features = features.substring(0, features.length - 1)
        }
        helper.getView<RecordContentView>(ViewIds.pm_features).setMaxShowContent(features)
        helper.getView<RecordContentView>(ViewIds.pm_mto).setContentMsg(item.stockMto ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_batchNo).setContentMsg(item.batchNo ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_pre_batchNo).setContentMsg(item.prepBatchNo
            ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_cardNo).setContentMsg(item.cardNo ?: "")
        helper.getView<RecordContentView>(ViewIds.pm_bar_code).setContentMsg(item.barcode ?: "")

        // The bar code header is chosen here on its own, while the serial field's visibility is
        // decided further down from the same simple stock flag.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(ViewIds.pm_bar_code).setHeadContent("条码")
        } else {
            helper.getView<RecordContentView>(ViewIds.pm_bar_code).setHeadContent(BusinessUtils.barCodeLabelUnMustString)
        }

        // A prefix with its range is shown as prefix(start~end), for example "SN(100~120)"; with
        // no prefix the text is cleared, so a recycled row shows nothing.
        if(item.serialNoPre.isNullOrEmpty()){
            helper.getView<RecordContentView>(ViewIds.pm_serial_number).setContentMsg( "")
        }else {
            helper.getView<RecordContentView>(ViewIds.pm_serial_number)
                .setContentMsg(item.serialNoPre + "(" + item.startSerialno + "~" + item.endSerialno + ")")
        }

        // Setting an image in both branches keeps recycled rows from showing another record's
        // selection.
        if (item.id == stockId){
            helper.getView<ImageView>(ViewIds.iv_stock_selected).setImageResource(DrawableIds.stock_selected)
        }else{
            helper.getView<ImageView>(ViewIds.iv_stock_selected).setImageResource(DrawableIds.stock_normal)
        }

        // Simple stock mode always shows the serial field. Otherwise the field is hidden only when
        // enableSerialNumberManagement equals 0, and any other value shows it, resetting a GONE
        // left by a recycled row.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(ViewIds.pm_serial_number).visibility = View.VISIBLE
        } else {
            if (AppConfig.getConfig().enableSerialNumberManagement == 0) {
                helper.getView<RecordContentView>(ViewIds.pm_serial_number).visibility = View.GONE
            } else {
                helper.getView<RecordContentView>(ViewIds.pm_serial_number).visibility = View.VISIBLE
            }
        }



    }

    /**
     * The adapter's context must be a SaleReturnSelectOutOrderActivity, or this cast throws
     * ClassCastException.
     */
    override fun onItemClick(view: View, data: QueryDeliverOrderNumBean, position: Int) {
        (context as SaleReturnSelectOutOrderActivity).onItemClickListener(data,position)
    }
}
