/*
 * Binds each inventory record bean to one row of a paged list and wires that row's expand and
 * select behaviour. bindViewHolder fills the row's fields from the bean. It picks which unit
 * fields and labels show from NewFunctionConfig.useSimpleStock(), the assistant-unit switch and
 * the serial-number setting, then calls bindExpandListeners. Those listeners hold the view holder
 * and look its views up only when fired, so they act on whatever record the holder shows at that
 * moment. A selectable adapter posts a tapped row on the event bus.
 */
package com.hp.inventory.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil

import com.hp.inventory.InventoryViewIds
import com.hp.inventory.models.InventRecordBean
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.BusinessUtils
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView

/**
 * selectable drives two things: whether the selected-marker image shows on each row, and whether a
 * row tap is posted as a selection.
 */
class InventoryNotFragmentDelegate(
    private var selectable: Boolean
) : BasePagedAdapter<InventRecordBean>() {
    // Items are never treated as the same, so every row is rebound
    override fun getDiffCallback(): DiffUtil.ItemCallback<InventRecordBean> {
        return object : DiffUtil.ItemCallback<InventRecordBean>() {
            override fun areItemsTheSame(
                oldItem: InventRecordBean,
                newItem: InventRecordBean
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: InventRecordBean,
                newItem: InventRecordBean
            ): Boolean {
                return false
            }
        }
    }

    override fun bindViewHolder(
        position: Int,
        helper: BaseViewHolder,
        item: InventRecordBean,
        size: Int
    ) {
        // With simple stock on, the double-unit block always shows, whatever the assistant-unit
        // switch says; otherwise it shows only when that switch is on.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<LinearLayout>(InventoryViewIds.lib_ll_double_unit).visibility =
                View.VISIBLE
            // Only the exact string "0" is blanked: a quantity of "0" shows empty, while "0.0" or
            // "00" is shown as it is.
            helper.getView<RecordContentView>(InventoryViewIds.lib_warehouse_qty)
                .contentMsg = if (item.stockUnitQty == "0") "" else item.stockUnitQty
            helper.getView<RecordContentView>(InventoryViewIds.lib_warehouse_rate)
                .contentMsg =
                if (item.stockUnitConversionRate == "0") "" else item.stockUnitConversionRate
            helper.getView<RecordContentView>(InventoryViewIds.lib_warehouse_unit).contentMsg =
                item.stockUnitName
        } else {
            // Here the unit values are shown unchanged, so "0" appears as written, unlike the
            // simple-stock branch above.
            if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
                helper.getView<LinearLayout>(InventoryViewIds.lib_ll_double_unit).visibility =
                    View.VISIBLE
                helper.getView<RecordContentView>(InventoryViewIds.lib_warehouse_qty).contentMsg =
                    item.stockUnitQty
                helper.getView<RecordContentView>(InventoryViewIds.lib_warehouse_rate).contentMsg =
                    item.stockUnitConversionRate
                helper.getView<RecordContentView>(InventoryViewIds.lib_warehouse_unit).contentMsg =
                    item.stockUnitName
            } else {
                helper.getView<LinearLayout>(InventoryViewIds.lib_ll_double_unit).visibility =
                    View.GONE
            }
        }

        // Each field from here on is set on every bind, so a recycled row never keeps the previous
        // record's text.
        helper.getView<RecordContentView>(InventoryViewIds.invent_outgoing_location_qt).contentMsg =
            item.storageLocationName
        helper.getView<RecordContentView>(InventoryViewIds.invent_material_code).contentMsg =
            item.materialCode
        helper.getView<RecordContentView>(InventoryViewIds.invent_material_name).contentMsg =
            item.materialName
        helper.getView<RecordContentView>(InventoryViewIds.invent_mto).contentMsg =
            item.mto
        helper.getView<RecordContentView>(InventoryViewIds.invent_count).contentMsg =
            item.qty

        // 库存数量
        helper.getView<RecordContentView>(InventoryViewIds.invent_stock_count).contentMsg =
            item.stockAccountQty
        helper.getView<RecordContentView>(InventoryViewIds.invent_bar_code).contentMsg =
            item.barcode

        // The barcode header is a fixed label under simple stock and otherwise comes from
        // BusinessUtils.getBarCodeLabelUnMustString().
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(InventoryViewIds.invent_bar_code)
                .setHeadContent("条码")
        } else {
            helper.getView<RecordContentView>(InventoryViewIds.invent_bar_code)
                .setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
        }

        helper.getView<RecordContentView>(InventoryViewIds.invent_batch_no).contentMsg =
            item.batchNo
        helper.getView<RecordContentView>(InventoryViewIds.invent_prep_batch_no).contentMsg =
            item.prepBatchNo
        helper.getView<RecordContentView>(InventoryViewIds.invent_bill_no).contentMsg =
            item.cardNo
        helper.getView<RecordContentView>(InventoryViewIds.invent_operation_no).contentMsg =
            item.processNo
        helper.getView<RecordContentView>(InventoryViewIds.invent_box_no).contentMsg =
            item.boxNo
        helper.getView<RecordContentView>(InventoryViewIds.invent_prep_identify_no).contentMsg =
            item.prepNo
        // The prefix and range are joined only when a prefix exists; TextUtils.isEmpty treats null
        // and empty alike. Prefix "SN", start "001" and end "010" give "SN(001~010)". A missing
        // prefix blanks the field even if a range is present.
        if (!TextUtils.isEmpty(item.serialNoPre)) {
            helper.getView<RecordContentView>(InventoryViewIds.invent_serail_no).contentMsg =
                item.serialNoPre + "(" + item.startSerialno + "~" + item.endSerialno + ")"
        } else {
            helper.getView<RecordContentView>(InventoryViewIds.invent_serail_no).contentMsg =
                ""
        }
        helper.getView<RecordContentView>(InventoryViewIds.invent_material_spec).contentMsg =
            item.materialSpec

        // Simple stock always shows the serial field; otherwise the field is hidden only when
        // enableSerialNumberManagement is 0 and shown for any other value.
        if (NewFunctionConfig.useSimpleStock()) {
            helper.getView<RecordContentView>(InventoryViewIds.invent_serail_no).visibility =
                View.VISIBLE
        } else {
            if (AppConfig.getInstance().enableSerialNumberManagement == 0) {
                helper.getView<RecordContentView>(InventoryViewIds.invent_serail_no).visibility =
                    View.GONE
            } else {
                helper.getView<RecordContentView>(InventoryViewIds.invent_serail_no).visibility =
                    View.VISIBLE
            }
        }

        helper.getView<RecordContentView>(InventoryViewIds.invent_lpn).contentMsg =
            item.lpn
        // Only stockStatus 1 gets the first label; every other value, 0 included, gets the second.
        helper.getView<RecordContentView>(InventoryViewIds.invent_stock_status).contentMsg =
            if (item.stockStatus == 1) "可用" else "报废"
        if (selectable) {
            helper.getView<ImageView>(InventoryViewIds.iv_stock_selected).visibility =
                View.VISIBLE
        } else {
            helper.getView<ImageView>(InventoryViewIds.iv_stock_selected).visibility =
                View.GONE
        }
        // Listeners are set again on every bind, so each one is built around the holder being
        // bound now.
        bindExpandListeners(helper)
    }

    // 绑定展开、收起的监听
    private fun bindExpandListeners(helper: BaseViewHolder) {
        // 添加点击事件
        helper.getView<RecordContentView>(InventoryViewIds.invent_stock_count)
            .setExpandClickListener(ClickListener(helper))
        // Three views share the same toggle: the stock-count field's expand control, the
        // expandable layout itself and the image button, each with its own ClickListener instance.
        helper.getView<ExpandableLayout>(InventoryViewIds.el_expand)
            .setOnClickListener(ClickListener(helper))
        helper.getView<ImageButton>(InventoryViewIds.sout_expand_ib)
            .setOnClickListener(ClickListener(helper))
        // 设置监听expand变化的监听
        helper.getView<ExpandableLayout>(InventoryViewIds.el_expand)
            .setOnExpansionUpdateListener(InventoryExpansionListener(helper))
    }

    /**
     * A tap does nothing unless the adapter is selectable. Then it sets fromType to 2 on the row's
     * own bean, so the list item keeps that value, and posts that bean on the
     * select_inventory_history channel.
     */
    override fun onItemClick(view: View, data: InventRecordBean, position: Int) {
        if (selectable) {
            data.fromType = 2
            LiveDataBus.get().with("select_inventory_history", InventRecordBean::class.java)
                .postValue(data)
        }
    }

    // Toggles the row's expandable layout
    class ClickListener(val helper: BaseViewHolder) : View.OnClickListener {
        /**
         * Reads isExpanded at click time and does the opposite, so repeated taps from any of the
         * three views alternate between collapse and expand.
         */
        override fun onClick(v: View?) {
            if (helper.getView<ExpandableLayout>(InventoryViewIds.el_expand)
                    .isExpanded
            ) {
                helper.getView<ExpandableLayout>(InventoryViewIds.el_expand)
                    .collapse()
            } else {
                helper.getView<ExpandableLayout>(InventoryViewIds.el_expand).expand()
            }
        }
    }

}
