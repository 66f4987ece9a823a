/*
 * Binds stock account records into selectable rows for a stock-selection screen. Taps are not
 * handled here: onItemClick forwards the record and its position to the hosting
 * SelectStockActivityV2, and convert only reads item.checked to pick the selection icon.
 * Stock-unit and serial-number fields are shown or hidden on every bind according to
 * NewFunctionConfig and DoubleUnitUtil. The diff callback reports every pair as different, so no
 * rows are matched when a new list arrives.
 */
package com.hp.pm.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.hp.pm.R
import com.hp.pm.models.StockAccountRecordBean
import com.hp.pm.ui.stock.SelectStockActivityV2
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.RecordContentView

/**
 *@Description: 生产领用-选择库存界面适配器
 */
class PmSelectStockDelegateV2(stockId: String) :
    BasePagedAdapter<StockAccountRecordBean>() {

    /**
     * Requires the adapter's context to be a SelectStockActivityV2; the as cast throws a
     * ClassCastException for any other host.
     */
    override fun onItemClick(view: View, data: StockAccountRecordBean, position: Int) {
        (context as SelectStockActivityV2).toggleItemChecked(data, position)
    }

    override fun convert(
        viewType: Int,
        helper: BaseViewHolder,
        item: StockAccountRecordBean,
        position: Int
    ) {
        helper.getView<RecordContentView>(R.id.pm_material_code).setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(R.id.pm_material_name).setContentMsg(item.materialName)
        helper.getView<RecordContentView>(R.id.pm_material_spec).setContentMsg(item.materialSpec)
        helper.getView<RecordContentView>(R.id.pm_mto).setContentMsg(item.mto)
        helper.getView<RecordContentView>(R.id.pm_warehouse).setContentMsg(item.warehouseName)
        helper.getView<RecordContentView>(R.id.pm_storage_location)
            .setContentMsg(item.storageLocationName)
        helper.getView<RecordContentView>(R.id.pm_barcode).setContentMsg(item.barcode)
        helper.getView<RecordContentView>(R.id.pm_prep_num).setContentMsg(item.prepNo)
        helper.getView<RecordContentView>(R.id.pm_material_unit).setContentMsg(item.unitName)
        helper.getView<RecordContentView>(R.id.pm_account).setContentMsg(item.qty)
        helper.getView<RecordContentView>(R.id.pm_batchNo).setContentMsg(item.batchNo)
        helper.getView<RecordContentView>(R.id.pm_pre_batchNo).setContentMsg(item.prepBatchNo)
        // Only stockStatus 1 shows "可用"; every other value, including ones not listed, shows "报废".
        helper.getView<RecordContentView>(R.id.pm_stock_state)
            .setContentMsg(if (item.stockStatus == 1) "可用" else "报废")
        helper.getView<RecordContentView>(R.id.pm_cardNo).setContentMsg(item.cardNo)

        // The icon mirrors item.checked as set elsewhere, so a toggle appears only once this row
        // is bound again.
        if (item.checked) {
            helper.getView<ImageView>(R.id.iv_stock_selected).setImageResource(R.drawable.stock_selected)
        } else {
            helper.getView<ImageView>(R.id.iv_stock_selected).setImageResource(R.drawable.stock_normal)
        }

        // Simple-stock mode shows the rate, unit name and unit quantity, and blanks a rate or
        // quantity of exactly "0". Otherwise the rate is always hidden, and the two unit fields
        // depend on the assistant-unit setting and show their values unchanged.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(R.id.lib_warehouse_rate).setVisibility(View.VISIBLE)
            helper.getView<RecordContentView>(R.id.lib_warehouse_rate).setContentMsg(if (item.stockUnitRate == "0") "" else item.stockUnitRate)
            helper.getView<RecordContentView>(R.id.pm_stock_unit_name).setVisibility(View.VISIBLE)
            helper.getView<RecordContentView>(R.id.pm_stock_unit_name).setContentMsg(item.stockUnitName)
            helper.getView<RecordContentView>(R.id.pm_stock_unit_qty).setVisibility(View.VISIBLE)
            helper.getView<RecordContentView>(R.id.pm_stock_unit_qty).setContentMsg(if (item.stockUnitQty == "0") "" else item.stockUnitQty)
        } else {
            helper.getView<RecordContentView>(R.id.lib_warehouse_rate).setVisibility(View.GONE)
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                helper.getView<RecordContentView>(R.id.pm_stock_unit_name).setVisibility(View.VISIBLE)
                helper.getView<RecordContentView>(R.id.pm_stock_unit_name).setContentMsg(item.stockUnitName)
                helper.getView<RecordContentView>(R.id.pm_stock_unit_qty).setVisibility(View.VISIBLE)
                helper.getView<RecordContentView>(R.id.pm_stock_unit_qty).setContentMsg(item.stockUnitQty)
            } else {
                helper.getView<RecordContentView>(R.id.pm_stock_unit_name).setVisibility(View.GONE)
                helper.getView<RecordContentView>(R.id.pm_stock_unit_qty).setVisibility(View.GONE)
            }
        }
        // Uses the same prefix(start~end) format as the history list. The content is set before
        // visibility, and an empty prefix clears the text left by a recycled row.
        if (NewFunctionConfig.usePmSequenceNo()) {
            if (!TextUtils.isEmpty(item.serialNoPre)) {
                helper.getView<RecordContentView>(R.id.pm_sequence_no)
                    .setContentMsg("${item.serialNoPre}(${item.startSerialno}~${item.endSerialno})")
            } else {
                helper.getView<RecordContentView>(R.id.pm_sequence_no).setContentMsg("")
            }
            helper.getView<RecordContentView>(R.id.pm_sequence_no).setVisibility(View.VISIBLE)
        } else {
            helper.getView<RecordContentView>(R.id.pm_sequence_no).setVisibility(View.GONE)
        }

    }

    /**
     * Because both callbacks return false, every submitted list rebinds all rows, which is how
     * checked-icon changes reach the screen when a new list is submitted.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<StockAccountRecordBean> =
        object : DiffUtil.ItemCallback<StockAccountRecordBean>() {
            override fun areItemsTheSame(
                oldItem: StockAccountRecordBean,
                newItem: StockAccountRecordBean
            ): Boolean = false

            override fun areContentsTheSame(
                oldItem: StockAccountRecordBean,
                newItem: StockAccountRecordBean
            ): Boolean = false

        }
}
