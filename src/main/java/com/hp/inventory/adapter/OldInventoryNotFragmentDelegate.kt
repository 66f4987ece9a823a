/*
 * Binds inventory record beans to paged list rows the way InventoryNotFragmentDelegate does, but
 * without its simple-stock mode. The unit fields depend only on the assistant-unit switch, the
 * barcode header always comes from BusinessUtils, and the serial field's visibility depends only
 * on the serial-number setting. The expand indicator sits on the batch-number field, and
 * OldInventoryExpansionListener keeps it in step with the layout. A selectable instance posts
 * tapped rows on the event bus.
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
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView

/**
 * selectable decides both the selected-marker visibility in bindViewHolder and whether onItemClick
 * posts anything.
 */
class OldInventoryNotFragmentDelegate(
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
        // The three unit fields are filled only when the assistant-unit switch is on; their values
        // pass through unchanged, so "0" is shown as written.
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

        // Each field below is assigned on every bind, so a recycled row never keeps text from an
        // earlier record.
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
        // The barcode header is reset on every bind from BusinessUtils, with no fixed-label case.
        helper.getView<RecordContentView>(InventoryViewIds.invent_bar_code)
            .setHeadContent(BusinessUtils.getBarCodeLabelUnMustString())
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
        // Prefix "SN" with start "001" and end "010" shows "SN(001~010)"; a null or empty prefix
        // blanks the field whatever the range holds.
        if (!TextUtils.isEmpty(item.serialNoPre)) {
            helper.getView<RecordContentView>(InventoryViewIds.invent_serail_no).contentMsg =
                item.serialNoPre + "(" + item.startSerialno + "~" + item.endSerialno + ")"
        } else {
            helper.getView<RecordContentView>(InventoryViewIds.invent_serail_no).contentMsg =
                ""
        }
        helper.getView<RecordContentView>(InventoryViewIds.invent_material_spec).contentMsg =
            item.materialSpec
        // Only an enableSerialNumberManagement value of exactly 0 hides the serial field; any
        // other value shows it.
        if (AppConfig.getInstance().enableSerialNumberManagement == 0) {
            helper.getView<RecordContentView>(InventoryViewIds.invent_serail_no).visibility =
                View.GONE
        } else {
            helper.getView<RecordContentView>(InventoryViewIds.invent_serail_no).visibility =
                View.VISIBLE
        }
        helper.getView<RecordContentView>(InventoryViewIds.invent_lpn).contentMsg =
            item.lpn
        // stockStatus 1 maps to the first label, and every other value maps to the second.
        helper.getView<RecordContentView>(InventoryViewIds.invent_stock_status).contentMsg =
            if (item.stockStatus == 1) "可用" else "报废"
        // The selected marker follows selectable alone, not any state of the item.
        if (selectable) {
            helper.getView<ImageView>(InventoryViewIds.iv_stock_selected).visibility =
                View.VISIBLE
        } else {
            helper.getView<ImageView>(InventoryViewIds.iv_stock_selected).visibility =
                View.GONE
        }
        // The listeners are rebuilt around the current holder on each bind.
        bindExpandListeners(helper)
    }

    // 绑定展开、收起的监听
    private fun bindExpandListeners(helper: BaseViewHolder) {
        // 添加点击事件
        helper.getView<RecordContentView>(InventoryViewIds.invent_batch_no)
            .setExpandClickListener(ClickListener(helper))
        // The batch-number field's expand control, the layout and the image button all toggle the
        // same layout, each through its own ClickListener.
        helper.getView<ExpandableLayout>(InventoryViewIds.el_expand)
            .setOnClickListener(ClickListener(helper))
        helper.getView<ImageButton>(InventoryViewIds.sout_expand_ib)
            .setOnClickListener(ClickListener(helper))
        // 设置监听expand变化的监听
        helper.getView<ExpandableLayout>(InventoryViewIds.el_expand)
            .setOnExpansionUpdateListener(OldInventoryExpansionListener(helper))
    }

    /**
     * Only a selectable adapter reacts. fromType on the tapped row's own bean becomes 2, so the
     * list item keeps it, and that bean is posted on select_inventory_history.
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
        override fun onClick(v: View?) {
            // The current isExpanded value picks the action, so taps alternate between collapse
            // and expand.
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
