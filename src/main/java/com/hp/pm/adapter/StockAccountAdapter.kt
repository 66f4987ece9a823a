/*
 * Binds StockAccountRecordBean rows in a list for choosing a stock account. Each row fills its
 * record fields from the bean and shows the selected image when the row's id equals the stockId
 * passed to the constructor. A tap on a row is handed to the hosting SelectStockActivity. Two
 * extra stock-unit fields appear only while DoubleUnitUtil reports the assistant unit as open.
 */
package com.hp.pm.adapter

import android.view.View
import android.widget.ImageView
import com.hp.pm.DrawableRes
import com.hp.pm.ViewIds
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.ui.stock.SelectStockActivity
import com.ph.arch.lib.base.adapter.BaseRecyclerAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.widgets.RecordContentView

class StockAccountAdapter(private val stockId: String) : BaseRecyclerAdapter<StockAccountRecordBean>() {
    override fun onItemClick(view: View, data: StockAccountRecordBean, position: Int) {
        // The cast requires this adapter's context to be a SelectStockActivity; any other host
        // throws ClassCastException on the first tap.
        val activity = context as SelectStockActivity
        activity.selectStock(data, position)
    }

    /**
     * Every field is set on each bind. A stockStatus of 1 gets the first status label, and any
     * other value gets the second.
     */
    override fun convert(viewType: Int, helper: BaseViewHolder, item: StockAccountRecordBean, position: Int) {
        (helper.getView(ViewIds.pm_material_code) as RecordContentView).setContentMsg(item.materialCode)
        (helper.getView(ViewIds.pm_material_name) as RecordContentView).setContentMsg(item.materialName)
        (helper.getView(ViewIds.pm_material_spec) as RecordContentView).setContentMsg(item.materialSpec)
        (helper.getView(ViewIds.pm_mto) as RecordContentView).setContentMsg(item.mto)
        (helper.getView(ViewIds.pm_warehouse) as RecordContentView).setContentMsg(item.warehouseName)
        (helper.getView(ViewIds.pm_storage_location) as RecordContentView).setContentMsg(item.storageLocationName)
        (helper.getView(ViewIds.pm_material_unit) as RecordContentView).setContentMsg(item.unitName)
        (helper.getView(ViewIds.pm_account) as RecordContentView).setContentMsg(item.qty)
        (helper.getView(ViewIds.pm_batchNo) as RecordContentView).setContentMsg(item.batchNo)
        (helper.getView(ViewIds.pm_pre_batchNo) as RecordContentView).setContentMsg(item.prepBatchNo)
        (helper.getView(ViewIds.pm_stock_state) as RecordContentView).setContentMsg(if (item.stockStatus == 1) "可用" else "报废")
        (helper.getView(ViewIds.pm_cardNo) as RecordContentView).setContentMsg(item.cardNo)
        // stockId is a constructor val, so the selected image marks the row matching that fixed
        // id, not the rows tapped through selectStock. Every other row gets the normal image,
        // which also resets a recycled holder.
        if (item.id == stockId) {
            (helper.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableRes.stock_selected)
        } else {
            (helper.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableRes.stock_normal)
        }
        // Checked on every bind. When it is off, the two fields are hidden but their content is
        // left as it was.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            (helper.getView(ViewIds.pm_stock_unit_name) as RecordContentView).visibility = View.VISIBLE
            (helper.getView(ViewIds.pm_stock_unit_name) as RecordContentView).setContentMsg(item.stockUnitName)
            (helper.getView(ViewIds.pm_stock_unit_qty) as RecordContentView).visibility = View.VISIBLE
            (helper.getView(ViewIds.pm_stock_unit_qty) as RecordContentView).setContentMsg(item.stockUnitQty)
        } else {
            (helper.getView(ViewIds.pm_stock_unit_name) as RecordContentView).visibility = View.GONE
            (helper.getView(ViewIds.pm_stock_unit_qty) as RecordContentView).visibility = View.GONE
        }
    }
}
