/*
 * Fills one sale-out list row from a SaleOutDataBean: double-unit stock fields, quantities,
 * warehouse, location, batch and serial text, a selection icon and an expandable detail block. The
 * constructor's billType chooses the row-number label and which quantity rows appear, with 10
 * versus any other value. showSelect decides whether tapping the row toggles item.isSelect and
 * posts to the "cancle_whole_select" LiveDataBus channel. convert sets visibility and text on
 * every bind, then attaches new click and expansion listeners that all act on the holder's single
 * ExpandableLayout.
 */
package com.hp.inventory.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.hp.salesout.R
import com.hp.salesout.R.id.el_expand
import com.hp.salesout.R.id.iv_stock_selected
import com.hp.salesout.R.id.lib_ll_double_unit
import com.hp.salesout.R.id.lib_warehouse_qty
import com.hp.salesout.R.id.lib_warehouse_rate
import com.hp.salesout.R.id.lib_warehouse_unit
import com.hp.salesout.R.id.llc_root
import com.hp.salesout.R.id.sout_able_out_count
import com.hp.salesout.R.id.sout_batch_no
import com.hp.salesout.R.id.sout_count
import com.hp.salesout.R.id.sout_deliver_count
import com.hp.salesout.R.id.sout_expand_ib
import com.hp.salesout.R.id.sout_location
import com.hp.salesout.R.id.sout_order_code
import com.hp.salesout.R.id.sout_order_count
import com.hp.salesout.R.id.sout_order_wait_count
import com.hp.salesout.R.id.sout_prep_batch_no
import com.hp.salesout.R.id.sout_prep_identify_no
import com.hp.salesout.R.id.sout_product_code
import com.hp.salesout.R.id.sout_product_name
import com.hp.salesout.R.id.sout_product_spec
import com.hp.salesout.R.id.sout_row_no
import com.hp.salesout.R.id.sout_serial_no
import com.hp.salesout.R.id.sout_warehouse
import com.hp.salesout.R.id.tv_empty
import com.hp.salesout.models.SaleOutDataBean
import com.ph.arch.lib.base.adapter.BaseItemDelegate
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.utils.NewFunctionConfig
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView

import java.text.NumberFormat

/**
 * showSelect turns on the selection icon, the tap-to-select handler and the trailing empty view
 * under the last row. billType 10 switches the quantity rows to the sales-order layout.
 */
class SoutNotFragmentDelegateV2(private val showSelect: Boolean, private val billType: Int) : BaseItemDelegate<SaleOutDataBean>() {

    override fun convert(viewType: Int, holder: BaseViewHolder, item: SaleOutDataBean, position: Int) {

        //双单位数据
        if (NewFunctionConfig.useSimpleStock()) {
            holder.getView<LinearLayout>(lib_ll_double_unit).visibility = View.VISIBLE
            // In simple-stock mode, a quantity or rate equal to the exact string "0" is shown
            // blank. Values such as "0.0" pass through unchanged.
            holder.getView<RecordContentView>(lib_warehouse_qty).setContentMsg(if ("0" == item.stockUnitQty) "" else item.stockUnitQty)
            holder.getView<RecordContentView>(lib_warehouse_rate).setContentMsg(if ("0" == item.stockUnitConversionRate) "" else item.stockUnitConversionRate)
            holder.getView<RecordContentView>(lib_warehouse_unit).setContentMsg(item.stockUnitName)
        } else if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            holder.getView<LinearLayout>(lib_ll_double_unit).visibility = View.VISIBLE
            holder.getView<RecordContentView>(lib_warehouse_qty).setContentMsg(item.stockUnitQty)
            holder.getView<RecordContentView>(lib_warehouse_rate).setContentMsg(item.stockUnitConversionRate)
            holder.getView<RecordContentView>(lib_warehouse_unit).setContentMsg(item.stockUnitName)
        } else {
            // With neither mode on, the whole double-unit block is hidden, and its fields keep
            // whatever text they had.
            holder.getView<LinearLayout>(lib_ll_double_unit).visibility = View.GONE
        }
        // The elvis operator makes a null prep batch or prep number show as empty text instead of
        // "null".
        holder.getView<RecordContentView>(sout_prep_batch_no).setContentMsg("" + (item.prepBatchNo ?: ""))
        holder.getView<RecordContentView>(sout_prep_identify_no).setContentMsg("" + (item.prepNo ?: ""))

        // 10：按销售单行显示订单数和可出库数；其他：按发货单行显示
        if (billType == 10) {
            holder.getView<RecordContentView>(sout_order_code).visibility = View.GONE
            holder.getView<RecordContentView>(sout_row_no).setHeadContent("销售单行号")
            holder.getView<RecordContentView>(sout_deliver_count).visibility = View.GONE
            holder.getView<RecordContentView>(sout_order_wait_count).visibility = View.GONE
            holder.getView<RecordContentView>(sout_count).visibility = View.GONE
            holder.getView<RecordContentView>(sout_order_count).visibility = View.VISIBLE
            holder.getView<RecordContentView>(sout_able_out_count).visibility = View.VISIBLE
            // The row number combines bill and row, for example billNo "A1" with rowNo 2 gives
            // "A1-2".
            holder.getView<RecordContentView>(sout_row_no).setContentMsg("${item.billNo}-${item.rowNo}")
            try {
                // Grouping is turned off and up to 8 fraction digits are kept, so 1234.5 prints as
                // "1234.5", not "1,234.5". The default-locale instance means the decimal separator
                // follows the device.
                val floatFormat: NumberFormat = NumberFormat.getInstance()
                floatFormat.isGroupingUsed = false
                floatFormat.maximumFractionDigits = 8
                holder.getView<RecordContentView>(sout_order_count).setContentMsg(floatFormat.format(item.qty))
                holder.getView<RecordContentView>(sout_able_out_count).setContentMsg(floatFormat.format(item.remainQty))
            } catch (e: Exception) {
                // If formatting throws, for example on a value NumberFormat cannot handle, the raw
                // values are shown through string concatenation.
                holder.getView<RecordContentView>(sout_order_count).setContentMsg("" + item.qty)
                holder.getView<RecordContentView>(sout_able_out_count).setContentMsg("" + item.remainQty)
            }

        } else {
            holder.getView<RecordContentView>(sout_row_no).setHeadContent("发货单行号")
            holder.getView<RecordContentView>(sout_order_code).visibility = View.VISIBLE
            holder.getView<RecordContentView>(sout_order_count).visibility = View.GONE
            holder.getView<RecordContentView>(sout_able_out_count).visibility = View.GONE
            holder.getView<RecordContentView>(sout_deliver_count).visibility = View.VISIBLE
            holder.getView<RecordContentView>(sout_order_wait_count).visibility = View.VISIBLE
            holder.getView<RecordContentView>(sout_count).visibility = View.VISIBLE
            holder.getView<RecordContentView>(sout_row_no).setContentMsg("" + item.rowNo)
        }


        // These fields are set for both bill types. The order code text is written even when
        // billType 10 has hidden that row.
        holder.getView<RecordContentView>(sout_order_code).setContentMsg(item.sourceBillNo)
        holder.getView<RecordContentView>(sout_product_code).setContentMsg(item.materialCode)
        holder.getView<RecordContentView>(sout_product_name).setContentMsg(item.materialName)
        holder.getView<RecordContentView>(sout_product_spec).setContentMsg(item.materialSpec)
        // Delivery count shows item.qty, wait count shows remainQty and outbound count shows
        // deliveryQty. All three are filled for every bill type, though billType 10 hides them.
        try {
            val floatFormat: NumberFormat = NumberFormat.getInstance()
            floatFormat.isGroupingUsed = false
            floatFormat.maximumFractionDigits = 8
            val moqFmt = floatFormat.format(item.qty)
            val remainQtyFmt = floatFormat.format(item.remainQty)
            val deliveryQtyFmt = floatFormat.format(item.deliveryQty)
            holder.getView<RecordContentView>(sout_deliver_count).setContentMsg("" + moqFmt)
            holder.getView<RecordContentView>(sout_order_wait_count).setContentMsg("" + remainQtyFmt)
            holder.getView<RecordContentView>(sout_count).setContentMsg("" + deliveryQtyFmt)

        } catch (e: Exception) {
            holder.getView<RecordContentView>(sout_deliver_count).setContentMsg("" + item.qty)
            holder.getView<RecordContentView>(sout_order_wait_count).setContentMsg("" + item.remainQty)
            holder.getView<RecordContentView>(sout_count).setContentMsg("" + item.deliveryQty);
        }

        // Code and name are joined only when the code is non-empty, so "W01" and "Main" give
        // "W01-Main". An empty code clears the field even if a name exists.
        if (!TextUtils.isEmpty(item.warehouseCode)) {
            holder.getView<RecordContentView>(sout_warehouse).setContentMsg(item.warehouseCode + "-" + item.warehouseName)
        } else {
            holder.getView<RecordContentView>(sout_warehouse).setContentMsg("")
        }

        if (!TextUtils.isEmpty(item.storageLocationCode)) {
            holder.getView<RecordContentView>(sout_location).setContentMsg(item.storageLocationCode + "-" + item.storageLocationName)
        } else {
            holder.getView<RecordContentView>(sout_location).setContentMsg("")
        }

        holder.getView<RecordContentView>(sout_batch_no).setContentMsg(item.batchNo)

        // The serial range is shown as prefix(start~end), so prefix "SN" with 1 and 10 gives
        // "SN(1~10)".
        if (!TextUtils.isEmpty(item.serialNoPre)) {
            holder.getView<RecordContentView>(sout_serial_no).setContentMsg(item.serialNoPre + "(" + item.startSerialno + "~" + item.endSerialno + ")")
        } else {
            holder.getView<RecordContentView>(sout_serial_no).setContentMsg("")
        }


        // A flag value of 0 hides the serial row and any other value shows it. The serial text
        // above is set either way.
        if (AppConfig.getInstance().enableSerialNumberManagement == 0) {
            holder.getView<RecordContentView>(sout_serial_no).visibility = View.GONE
        } else {
            holder.getView<RecordContentView>(sout_serial_no).visibility = View.VISIBLE
        }

        val ivSelect: ImageView = holder.getView(iv_stock_selected)

        // The icon is reset from isSelect on each bind, so a recycled holder reflects the current
        // item.
        if (item.isSelect) {
            ivSelect.setImageResource(R.drawable.stock_selected)
        } else {
            ivSelect.setImageResource(R.drawable.stock_normal)
        }
        val llcRoot: ViewGroup = holder.getView<LinearLayoutCompat>(llc_root)
        val tvEmpty: TextView = holder.getView(tv_empty)
        if (showSelect) {
            // The value posted is decided from the state before the flip: deselecting posts
            // "false" and selecting posts "true". The icon is swapped directly without rebinding,
            // and isSelect is toggled last. The lambda captures this bind's item.
            llcRoot.setOnClickListener {
                if (item.isSelect) {
                    LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("false")
                    ivSelect.setImageResource(R.drawable.stock_normal)
                } else {
                    LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("true")
                    ivSelect.setImageResource(R.drawable.stock_selected)
                }
                item.isSelect = !item.isSelect
            }
        }

        if (showSelect) {
            ivSelect.visibility = View.VISIBLE
        } else {
            ivSelect.visibility = View.GONE
        }

        // The empty view appears only under the final row while selection is on. With no
        // bindingAdapter the count becomes 0, and -1 never matches a position.
        if (showSelect && (holder.bindingAdapter?.itemCount ?: 0) - 1 == position) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }

        // Expand listeners are replaced on each bind, so they always target the holder being bound
        // now.
        bindExpandListeners(holder)
    }

    /**
     * Four click targets, two count-row expand buttons, the layout itself and the image button,
     * toggle the same el_expand. The expansion listener keeps the count rows' expand indicators in
     * step with it.
     */
    private fun bindExpandListeners(holder: BaseViewHolder) {

        holder.getView<RecordContentView>(sout_deliver_count).setExpandClickListener(ClickListener(holder))
        holder.getView<RecordContentView>(sout_order_count).setExpandClickListener(ClickListener(holder))
        holder.getView<ExpandableLayout>(el_expand).setOnClickListener(ClickListener(holder))
        holder.getView<ImageButton>(sout_expand_ib).setOnClickListener(ClickListener(holder))
        holder.getView<ExpandableLayout>(el_expand).setOnExpansionUpdateListener(
            ExpansionListener(
                holder
            )
        )
    }


    /**
     * Each click reads isExpanded at click time and does the opposite. Several instances on one
     * holder therefore stay consistent.
     */
    class ClickListener(val helper: BaseViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (helper.getView<ExpandableLayout>(el_expand).isExpanded) {
                helper.getView<ExpandableLayout>(el_expand).collapse()
            } else {
                helper.getView<ExpandableLayout>(el_expand).expand()
            }
        }
    }

    /**
     * State 0 marks both count rows with expand state true. Any other state sets false on both.
     */
    private class ExpansionListener(private val holder: BaseViewHolder) :
        ExpandableLayout.OnExpansionUpdateListener {
        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            if (state == 0) {
                holder.getView<RecordContentView>(sout_deliver_count).setExpandState(true)
                holder.getView<RecordContentView>(sout_order_count).setExpandState(true)
            } else {
                holder.getView<RecordContentView>(sout_deliver_count).setExpandState(false)
                holder.getView<RecordContentView>(sout_order_count).setExpandState(false)

            }
        }
    }

    /**
     * This override does nothing; row clicks and expand clicks are handled by the listeners
     * attached in convert.
     */
    override fun onItemChildClick(view: View, data: SaleOutDataBean, position: Int) {

    }

}
