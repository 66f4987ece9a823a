/*
 * Binds stock-account rows into a paged list and tracks the one row the user has picked. convert
 * fills each row's labelled fields from a StockInfoRespBean. It decides visibility and captions
 * for the barcode and stock-unit fields from three settings: the simple-stock switch, the system
 * barcode use type and the warehouse assistant-unit switch. It draws the selected or normal icon
 * by comparing the row id with selectedId. onItemClick updates selectedId, reports the previous
 * and current positions with the item through callBack, and only then records the new position.
 */
package com.fennomex.pda.purreturn.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil

import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.AdapterDelegateCallBackData
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.RecordContentView
import com.fennomex.pda.purreturn.DrawableRes
import com.fennomex.pda.purreturn.ViewIds
import com.fennomex.pda.purreturn.models.StockInfoRespBean

/**
 *Describe: 库存列表适配器代理类
 */
class StockDataDelegateV2(
    private var selectedId: String?,
    private val callBack: ResultCallback<AdapterDelegateCallBackData<StockInfoRespBean>>
) : BasePagedAdapter<StockInfoRespBean>() {

    /**
     * Both checks return false, so the diff treats every item as changed and rebinds each row
     * whenever a list is submitted, which redraws every selection icon from the current
     * selectedId.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<StockInfoRespBean> {
        return object : DiffUtil.ItemCallback<StockInfoRespBean>() {
            override fun areItemsTheSame(oldItem: StockInfoRespBean, newItem: StockInfoRespBean): Boolean = false

            override fun areContentsTheSame(oldItem: StockInfoRespBean, newItem: StockInfoRespBean): Boolean = false
        }
    }

    /**
     * Position of the last clicked row, passed as the previous position on the next click; it is
     * -1 until the first click, so clicking row 3 then row 5 reports (-1, 3) and then (3, 5).
     */
    private var lastPosition = -1

    override fun convert(position: Int, helper: BaseViewHolder, item: StockInfoRespBean, index: Int) {
        // Nullable text fields fall back to an empty string so a recycled row never keeps the
        // previous item's text.
        helper.getView<RecordContentView>(ViewIds.rcv_material_code).setContentMsg(item.materialCode ?: "")
        helper.getView<RecordContentView>(ViewIds.rcv_material_name).setContentMsg(item.materialName ?: "")
        helper.getView<RecordContentView>(ViewIds.rcv_material_spec).setContentMsg(item.materialSpec ?: "")
        // In simple-stock mode the barcode row always shows; otherwise it is hidden only when the
        // system barcode use type equals 1.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(ViewIds.rcv_barcode).visibility = View.VISIBLE
        } else {
            if (AppConfig.getSystemConfig().barcardUseType == 1) {
                helper.getView<RecordContentView>(ViewIds.rcv_barcode).visibility = View.GONE
            } else {
                helper.getView<RecordContentView>(ViewIds.rcv_barcode).visibility = View.VISIBLE
            }
        }
        helper.getView<RecordContentView>(ViewIds.rcv_barcode).setContentMsg(item.barcode ?: "")
        // The caption follows the same switch: a fixed barcode label in simple-stock mode, else
        // the label returned by BusinessUtils.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(ViewIds.rcv_barcode).setHeadContent("条码")
        } else {
            helper.getView<RecordContentView>(ViewIds.rcv_barcode).setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }
        helper.getView<RecordContentView>(ViewIds.rcv_storage_location).setContentMsg(item.storageLocationName ?: "")
        helper.getView<RecordContentView>(ViewIds.rcv_mto).setContentMsg(item.mto ?: "")


        helper.getView<RecordContentView>(ViewIds.rcv_qty).setContentMsg(item.qty ?: "")


        //批次
        helper.getView<RecordContentView>(ViewIds.rcv_batchNo).setContentMsg(item.batchNo ?: "")

        //预留批号
        helper.getView<RecordContentView>(ViewIds.rcv_pre_batchNo).setContentMsg(item.prepBatchNo ?: "")
        // Only a stock status of exactly "1" reads as usable; any other value, null included,
        // reads as scrapped.
        helper.getView<RecordContentView>(ViewIds.rcv_stock_state).setContentMsg(if (item.stockStatus == "1") "可用" else "报废")

        //证书号
        helper.getView<RecordContentView>(ViewIds.rcv_cardNo).setContentMsg(item.cardNo ?: "")
        // Kotlin == compares the nullable strings by value, so a row whose id is null shows as
        // selected while selectedId is also null.
        if ((item.id) == selectedId) {
            helper.getView<ImageView>(ViewIds.iv_stock_selected).setImageResource(DrawableRes.lib_ic_stock_selected)
        } else {
            helper.getView<ImageView>(ViewIds.iv_stock_selected).setImageResource(DrawableRes.lib_ic_stock_normal)
        }
        // Simple-stock mode shows the stock unit's name, rate and quantity, and a rate or quantity
        // of exactly "0" is shown blank.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_name).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_rate).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_name).setContentMsg(item.stockUnitName)
            helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_rate).setContentMsg(if (item.stockUnitRate == "0") "" else item.stockUnitRate)
            helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_qty).visibility = View.VISIBLE
            helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_qty).setContentMsg(if (item.stockUnitQty == "0") "" else item.stockUnitQty)
        } else {
            // Outside simple-stock mode the rate row is always hidden, and the name and quantity
            // rows appear only when the warehouse assistant unit is switched on.
            helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_rate).visibility = View.GONE
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_name).visibility = View.VISIBLE
                helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_name).setContentMsg(item.stockUnitName)
                helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_qty).visibility = View.VISIBLE
                helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_qty).setContentMsg(if (item.stockUnitQty == "0") "" else item.stockUnitQty)
            } else {
                helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_name).visibility = View.GONE
                helper.getView<RecordContentView>(ViewIds.rcv_stock_unit_qty).visibility = View.GONE
            }
        }
    }

    /**
     * selectedId is set before the callback runs, so any rebind the callback triggers already
     * draws the new selection.
     */
    override fun onItemClick(view: View, data: StockInfoRespBean, position: Int) {
        selectedId = data.id
        callBack.onCall(
            AdapterDelegateCallBackData(
                lastPosition,
                position,
                data
        ))
        // Updated only after the callback so that the callback still receives the prior position.
        lastPosition = position
    }

}
