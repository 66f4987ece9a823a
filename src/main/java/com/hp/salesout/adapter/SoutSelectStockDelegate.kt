/*
 * Serves a paged list of stock account records, binding each record's warehouse, location,
 * material, quantity, batch, status, card and spec fields into labelled row views. The row whose
 * id equals the stockId passed in at construction gets the selected icon, and every other row gets
 * the normal one. Tapping a row hands its record to the callback. Serial number and assistant-unit
 * fields are shown or hidden on each bind from global settings, so a change in those settings
 * appears on the next bind.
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
class SoutSelectStockDelegate(private val stockId: String, private var callback:ResultCallback<StockAccountRecordBean>) :
    BasePagedAdapter<StockAccountRecordBean>() {
    /**
     * 决定item怎么刷新，或者刷新部分
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<StockAccountRecordBean> {
        // Both checks return false for every pair, so the differ treats each incoming record as
        // new. A list update then rebinds every row instead of keeping matching ones.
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
     * Stock status 1 shows the available label, and any other value shows the scrapped label.
     * Every field is written on each bind because rows are recycled between records.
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
        (helper.getView(ViewIds.pm_stock_state) as RecordContentView).setContentMsg(if (item.stockStatus == 1) "可用" else "报废")//库存状态 1 可用
        (helper.getView(ViewIds.pm_cardNo) as RecordContentView).setContentMsg(item.cardNo)//卡号
        (helper.getView(ViewIds.pm_material_spec) as RecordContentView).setContentMsg(item.materialSpec)//物料描述
        // The else branch resets the icon, so a recycled row that showed a selected record does
        // not stay marked for a record with a different id.
        if(item.id == stockId){
            (helper.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_selected)//选中
        }else{
            (helper.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_normal)//未选中
        }
        // The serial number field is hidden only when the flag is exactly 0; any other value shows
        // it. Its text is set either way. For example, prefix "SN", start 1 and end 5 show
        // "SN(1~5)". A null or empty prefix shows "" even when start and end are present.
        if (AppConfig.current().enableSerialNumberManagement == 0) {  //序列号
            (helper.getView(ViewIds.pm_serial_number) as RecordContentView).visibility = View.GONE//序列号
        }else {
            (helper.getView(ViewIds.pm_serial_number) as RecordContentView).visibility = View.VISIBLE//序列号
        }
        (helper.getView(ViewIds.pm_serial_number) as RecordContentView).setContentMsg(if (item.serialNoPre.isNullOrEmpty()) "" else "${item.serialNoPre}(${item.startSerialno}~${item.endSerialno})")//序列号范围
        // When the assistant unit is off, both unit fields are only hidden, and their text is left
        // as it was.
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
        // stockId is a private constant of the adapter, so a tap never moves the selected icon
        // here. The icon only changes if the adapter is rebuilt with another id.
        callback.onCall(data)
    }
}
