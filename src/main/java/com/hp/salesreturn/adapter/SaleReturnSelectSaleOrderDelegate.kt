/*
 * Binds sales order lines into a paged list used to choose the order that a return is made
 * against. Each row shows the order number, row number, issued and returned quantities, material,
 * unit, work-order number and a shortened characteristic text in RecordContentView fields. The row
 * whose id equals the id passed at construction gets the selected icon. Taps are forwarded to the
 * hosting SaleReturnSelectSaleOrderActivity with the record and its position.
 */
package com.hp.salesreturn.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil

import com.hp.salesreturn.DrawableIds
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.ui.saleOrder.SaleReturnSelectSaleOrderActivity
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

/**
 * 销售退货,选择销售订单界面,销售订单列表适配器
 */
class SaleReturnSelectSaleOrderDelegate constructor(
    private val selectedStockId:String
) : BasePagedAdapter<QueryDeliverOrderNumBean>() {

    /**
     * Both checks return false, so DiffUtil never matches an old row to a new one, and every list
     * update rebinds all visible rows.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<QueryDeliverOrderNumBean> {
        return object : DiffUtil.ItemCallback<QueryDeliverOrderNumBean>() {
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

    /**
     * Unlike the outbound list, a row number of 0 is shown as "0" rather than blank.
     */
    override fun bindViewHolder(
        position: Int,
        holder: BaseViewHolder,
        data: QueryDeliverOrderNumBean,
        viewType: Int
    ) {
        // 销售订单号
        (holder.getView(ViewIds.pm_return_sales_order_no) as RecordContentView).setContentMsg(
            data.billNo ?: ""
        )
        // 销售订单行号
        (holder.getView(ViewIds.pm_return_sales_order_lines) as RecordContentView).setContentMsg(
            data.rowNo.toString()
        )
        // 已发数量
        (holder.getView(ViewIds.pm_return_quantity_shipped) as RecordContentView).setContentMsg(
            data.issueQty
        )
        // 退货数量
        (holder.getView(ViewIds.pm_return_account) as RecordContentView).setContentMsg(data.returnQty ?: "")
        // 物料编号
        (holder.getView(ViewIds.pm_product_code) as RecordContentView).setContentMsg(
            data.materialCode ?: ""
        )
        // 物料名称
        (holder.getView(ViewIds.pm_product_name) as RecordContentView).setContentMsg(
            data.materialName ?: ""
        )
        // 单位
        (holder.getView(ViewIds.pm_company) as RecordContentView).setContentMsg(data.unitName ?: "")
        // 销售订单工单号
        (holder.getView(ViewIds.pm_return_order_mto) as RecordContentView).setContentMsg(data.mto ?: "")
        // Values are joined with semicolons until the text exceeds 12 characters: abc and defghij
        // give abc;defghij; (12, loop continues), then klm gives abc;defghij;klm; (16, loop
        // stops), which is shown as abc;defghij;klm.
        var features = ""
        // A null or empty list leaves features empty, so the pm_features field is cleared instead
        // of keeping a recycled holder's text.
        if(!data.bindedCharacterList.isNullOrEmpty()){
            for (bean in data.bindedCharacterList) {
                if(!bean?.value.isNullOrEmpty()){
                    features += "${bean?.value};"
                }
                if (!TextUtils.isEmpty(features) && features.length > 12) {
                    break
                }
            }
            if (!TextUtils.isEmpty(features)){
                features = features.substring(0,features.length - 1)
            }
        }
        // 特征描述
        (holder.getView(ViewIds.pm_features) as RecordContentView).setMaxShowContent(
            features
        )
        // Both branches set the icon, so a recycled holder never keeps another record's selected
        // mark.
        if (data.id == selectedStockId) {
            (holder.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_selected)
        } else {
            (holder.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_normal)
        }
    }

    override fun onItemClick(view: View, data: QueryDeliverOrderNumBean, position: Int) {
        // This cast requires the adapter to be hosted by SaleReturnSelectSaleOrderActivity; any
        // other host fails with ClassCastException when a row is tapped.
        val activity = context as SaleReturnSelectSaleOrderActivity
        activity.onItemClickListener(data, position)
    }
}
