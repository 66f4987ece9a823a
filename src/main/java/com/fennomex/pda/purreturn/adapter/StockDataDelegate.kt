/*
 * Binds stock records into a paged, single-choice list and marks the row whose id equals
 * selectedId. A click stores the clicked id as the new selection. It then sends the previous and
 * the new position along with the bean to the callback, and remembers the new position for the
 * next click. Assistant-unit fields show or hide according to the global warehouse-unit switch.
 */
package com.fennomex.pda.purreturn.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.bean.AdapterDelegateCallBackData
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.widgets.RecordContentView
import com.fennomex.pda.purreturn.DrawableRes
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.models.StockInfoRespBean

/**
 * selectedId can start non-null, which marks a preselected row on the first bind. lastPosition
 * still starts at -1 even then.
 */
class StockDataDelegate(private var selectedId: String?,
    private val callBack: ResultCallback<AdapterDelegateCallBackData<StockInfoRespBean>>
) :
    BasePagedAdapter<StockInfoRespBean>() {
    /**
     * -1 means no row has been clicked in this adapter yet. The first callback therefore reports
     * -1 as the previous position.
     */
    private var lastPosition: Int = -1
    override fun getDiffCallback(): DiffUtil.ItemCallback<StockInfoRespBean> {
        return object : DiffUtil.ItemCallback<StockInfoRespBean>() {
            override fun areItemsTheSame(oldItem: StockInfoRespBean, newItem: StockInfoRespBean): Boolean {
                // With both checks returning false, DiffUtil treats every row of a submitted list
                // as new and rebinds it.
                return false
            }

            override fun areContentsTheSame(oldItem: StockInfoRespBean, newItem: StockInfoRespBean): Boolean {

                return false
            }

        }
    }

    override fun bindViewHolder(
        position: Int,
        helper: BaseViewHolder,
        item: StockInfoRespBean,
        itemType: Int
    ) {
        (helper.getView<RecordContentView>(ViewIds.rcv_material_code)).contentMsg = item.materialCode ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_material_name)).contentMsg = item.materialName ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_material_spec)).contentMsg = item.materialSpec ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_barcode)).contentMsg = item.barcode ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_barcode)).setHeadContent(
                BusinessUtils.getBarCodeLabelUnMustString()
        )
        (helper.getView<RecordContentView>(ViewIds.rcv_storage_location)).contentMsg = item.storageLocationName ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_mto)).contentMsg = item.mto ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_qty)).contentMsg = item.qty ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_batchNo)).contentMsg = item.batchNo ?: ""
        (helper.getView<RecordContentView>(ViewIds.rcv_pre_batchNo)).contentMsg = item.prepBatchNo ?: ""
        // Only the exact string "1" gets the first label. Any other value, including null, gets
        // the second.
        val stockStateText = if (item.stockStatus == "1") "可用" else "报废"
        (helper.getView<RecordContentView>(ViewIds.rcv_stock_state)).contentMsg = stockStateText
        (helper.getView<RecordContentView>(ViewIds.rcv_cardNo)).contentMsg = item.cardNo ?: ""
        // The comparison uses Kotlin ==, so a null id matches a null selectedId.
        if (item.id == selectedId) {
            (helper.getView<ImageView>(ViewIds.iv_stock_selected)).setImageResource(DrawableRes.lib_ic_stock_selected)
        } else {
            (helper.getView<ImageView>(ViewIds.iv_stock_selected)).setImageResource(DrawableRes.lib_ic_stock_normal)
        }
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            (helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_name)).visibility = View.VISIBLE
            (helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_name)).contentMsg = item.stockUnitName
            (helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_qty)).visibility = View.VISIBLE
            (helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_qty)).contentMsg = item.stockUnitQty
        } else {
            (helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_name)).visibility = View.GONE
            (helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_qty)).visibility = View.GONE
        }
    }

    /**
     * The adapter does not redraw rows itself. Both positions go to the callback, for example (-1,
     * 3) on the first click at row 3 and then (3, 5) on a click at row 5.
     */
    override fun onItemClick(view: View, data: StockInfoRespBean, position: Int) {
        selectedId = data.id
        callBack.onCall(AdapterDelegateCallBackData(lastPosition, position, data))
        // lastPosition is updated after the callback, so during the call it still holds the
        // previous row.
        lastPosition = position
    }
}
