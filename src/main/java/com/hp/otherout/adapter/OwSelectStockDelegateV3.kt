/*
 * Shows stock-account records in a paged list for picking stock to take out, and passes a tapped
 * record to the callback given at construction. The diff callback marks every item as different.
 * bindViewHolder copies the bean's fields into RecordContentView rows and formats the stock
 * status, serial range and unit quantity. onItemClick hands the tapped bean to the callback
 * unchanged.
 */
package com.hp.otherout.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.hp.otherout.ViewIds
import com.hp.otherout.models.OwRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.commonlib.widgets.RecordContentView

/**
 * The callback is the only way a selection leaves this adapter; it receives the bean itself, not a
 * copy or an id.
 */
class OwSelectStockDelegateV3(
    private val callback: ResultCallback<OwRecordBean>
) : BasePagedAdapter<OwRecordBean>() {
    override fun getDiffCallback(): DiffUtil.ItemCallback<OwRecordBean> {
        // Items are never treated as the same, so every refresh rebinds all rows
        return object : DiffUtil.ItemCallback<OwRecordBean>() {
            override fun areItemsTheSame(oldItem: OwRecordBean, newItem: OwRecordBean): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: OwRecordBean, newItem: OwRecordBean): Boolean {
                return false
            }
        }
    }

    /**
     * Every row field is rewritten on each bind, with empty text where a value is absent, so no
     * text from a previously bound item stays on screen.
     */
    override fun bindViewHolder(
        position: Int,
        helper: BaseViewHolder,
        item: OwRecordBean,
        viewType: Int
    ) {
        helper.getView<RecordContentView>(ViewIds.out_material_code).setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(ViewIds.out_material_name)
            .setContentMsg(item.materialName)
        helper.getView<RecordContentView>(ViewIds.out_mto).setContentMsg(item.mto)
        helper.getView<RecordContentView>(ViewIds.out_warehouse)
            .setContentMsg(item.warehouseName)
        helper.getView<RecordContentView>(ViewIds.out_storage_location).setContentMsg(item.storageLocationName)
        helper.getView<RecordContentView>(ViewIds.out_account).setContentMsg(item.qty)
        helper.getView<RecordContentView>(ViewIds.out_batchNo)
            .setContentMsg(item.batchNo)
        helper.getView<RecordContentView>(ViewIds.out_pre_batchNo)
            .setContentMsg(item.prepBatchNo)
        // Only a stockStatus equal to 1 shows 可用; every other value, including unknown codes,
        // shows 报废.
        helper.getView<RecordContentView>(ViewIds.out_stock_state)
            .setContentMsg(if (item.stockStatus == 1) "可用" else "报废")
        helper.getView<RecordContentView>(ViewIds.out_cardNo).setContentMsg(item.cardNo)
        helper.getView<RecordContentView>(ViewIds.out_material_spec)
            .setContentMsg(item.materialSpec)
        helper.getView<RecordContentView>(ViewIds.out_barCode).setContentMsg(item.barcode ?: "")
        // The serial row is made visible on every bind rather than relying on its layout default.
        helper.getView<RecordContentView>(ViewIds.ow_serail_num).visibility = View.VISIBLE
        if (!item.serialNoPre.isNullOrEmpty()) {
            // For example, serialNoPre "SN" with startSerialno 1 and endSerialno 5 shows
            // "SN(1~5)"; a null or empty prefix takes the else branch and clears the row.
            helper.getView<RecordContentView>(ViewIds.ow_serail_num).setContentMsg("${item.serialNoPre}(${item.startSerialno}~${item.endSerialno})")
        } else {
            helper.getView<RecordContentView>(ViewIds.ow_serail_num).setContentMsg("")
        }

        // 显示当前物资的库存单位信息
        helper.getView<RecordContentView>(ViewIds.out_stock_unit_name).visibility = View.VISIBLE
        helper.getView<RecordContentView>(ViewIds.out_stock_unit_name).setContentMsg(item.stockUnitName)

        helper.getView<RecordContentView>(ViewIds.out_stock_unit_qty).visibility = View.VISIBLE
        // The check is an exact string match, so "0" shows blank while "0.0" or "00" is shown as
        // given.
        helper.getView<RecordContentView>(ViewIds.out_stock_unit_qty).setContentMsg(
            if (item.stockUnitQty != "0") item.stockUnitQty else "")
    }

    override fun onItemClick(view: View, data: OwRecordBean, position: Int) {
        callback.onCall(data)
    }
}
