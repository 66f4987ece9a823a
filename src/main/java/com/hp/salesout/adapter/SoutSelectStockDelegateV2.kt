/*
 * Binds paged stock account records into selectable rows: warehouse, storage location, material,
 * quantity, batches, prep identify number, status, card number and spec. The selection mark is
 * decided per row by comparing the record's id with the stockId given at construction. A tapped
 * record is passed unchanged to the callback. Whether the serial number and assistant-unit fields
 * appear is read from global settings on every bind, not stored in the adapter.
 */
package com.hp.salesout.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.hp.salesout.DrawableIds
import com.hp.salesout.ViewIds
import com.hp.salesout.models.StockAccountRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.widgets.RecordContentView

/**
 * 仓位区域
 *
 */
class SoutSelectStockDelegateV2(
    private val stockId: String,
    private var callback: ResultCallback<StockAccountRecordBean>
) : BasePagedAdapter<StockAccountRecordBean>() {
    override fun getDiffCallback(): DiffUtil.ItemCallback<StockAccountRecordBean> {
        // Returning false from both checks makes every record count as different, so each
        // submitted page rebinds all of its rows rather than reusing matches.
        return object : DiffUtil.ItemCallback<StockAccountRecordBean>() {
            override fun areItemsTheSame(
                oldItem: StockAccountRecordBean,
                newItem: StockAccountRecordBean
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: StockAccountRecordBean,
                newItem: StockAccountRecordBean
            ): Boolean = false
        }
    }

    /**
     * Every field is set on every bind so recycled rows show only the current record. stockStatus
     * 1 reads as available, and any other value, null included, reads as scrapped.
     */
    override fun bindViewHolder(
        index: Int,
        helper: BaseViewHolder,
        item: StockAccountRecordBean,
        position: Int
    ) {
        (helper.getView(ViewIds.pm_warehouse) as RecordContentView).setContentMsg(item.warehouseName) //仓库名称
        (helper.getView(ViewIds.pm_storage_location) as RecordContentView).setContentMsg(item.storageLocationName)//存储地点
        (helper.getView(ViewIds.pm_material_code) as RecordContentView).setContentMsg(item.materialCode)//物料编码
        (helper.getView(ViewIds.pm_material_name) as RecordContentView).setContentMsg(item.materialName)//物料名称
        (helper.getView(ViewIds.pm_mto) as RecordContentView).setContentMsg(item.mto)
        (helper.getView(ViewIds.pm_account) as RecordContentView).setContentMsg(item.qty)
        (helper.getView(ViewIds.pm_batchNo) as RecordContentView).setContentMsg(item.batchNo)//批次
        (helper.getView(ViewIds.pm_pre_batchNo) as RecordContentView).setContentMsg(item.prepBatchNo)//备料批次
        (helper.getView(ViewIds.pm_prep_identify_no) as RecordContentView).setContentMsg(item.prepNo)//备料标识号
        (helper.getView(ViewIds.pm_stock_state) as RecordContentView).setContentMsg(if (item.stockStatus == 1) "可用" else "报废")//库存状态 1 可用
        (helper.getView(ViewIds.pm_cardNo) as RecordContentView).setContentMsg(item.cardNo)//卡号
        (helper.getView(ViewIds.pm_material_spec) as RecordContentView).setContentMsg(item.materialSpec)//物料描述
        // Only an exact string match with stockId marks a row. Otherwise the normal icon is set
        // explicitly to clear a mark left by a recycled view.
        if(item.id == stockId){
            (helper.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_selected)//选中
        }else{
            (helper.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_normal)//未选中
        }
        // A flag of 0 hides the serial field, and any other value shows it. The range text is
        // built regardless: prefix "P", start 10 and end 20 give "P(10~20)", and a null or empty
        // prefix gives "".
        if (AppConfig.current().enableSerialNumberManagement == 0) {  //序列号
            (helper.getView(ViewIds.pm_serial_number) as RecordContentView).visibility = View.GONE//序列号
        }else {
            (helper.getView(ViewIds.pm_serial_number) as RecordContentView).visibility = View.VISIBLE//序列号
        }
        (helper.getView(ViewIds.pm_serial_number) as RecordContentView).setContentMsg(if (item.serialNoPre.isNullOrEmpty()) "" else "${item.serialNoPre}(${item.startSerialno}~${item.endSerialno})")//序列号范围
        // Enabling the assistant unit shows both unit fields and fills them. Disabling it only
        // hides them without clearing their text.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {  //辅助单位
            (helper.getView(ViewIds.pm_stock_unit_name) as RecordContentView).visibility = View.VISIBLE  //辅助单位名
            (helper.getView(ViewIds.pm_stock_unit_name) as RecordContentView).setContentMsg(item.stockUnitName)
            (helper.getView(ViewIds.pm_stock_unit_qty) as RecordContentView).visibility = View.VISIBLE//辅助单位数量
            (helper.getView(ViewIds.pm_stock_unit_qty) as RecordContentView).setContentMsg(item.stockUnitQty)
        }else {
            (helper.getView(ViewIds.pm_stock_unit_name) as RecordContentView).visibility = View.GONE  //辅助单位名
            (helper.getView(ViewIds.pm_stock_unit_qty) as RecordContentView).visibility = View.GONE//辅助单位数量
        }
    }

    override fun onItemClick(view: View, data: StockAccountRecordBean, position: Int) {
        // The callback receives the record of whichever row was tapped, including the one already
        // marked as selected.
        callback.onCall(data)
    }
}
