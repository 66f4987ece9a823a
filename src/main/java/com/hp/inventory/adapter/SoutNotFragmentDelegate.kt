/*
 * Binds one sale-out detail line into a row: optional second-unit fields, bill and material
 * fields, formatted quantities, warehouse, location, batch and serial range. When selectable is
 * true, tapping the row flips the item's isSelect flag, swaps the icon in place and posts the new
 * state on the LiveDataBus channel "cancle_whole_select". In that mode the last row also shows an
 * extra empty view. Three views toggle one ExpandableLayout, whose updates drive the quantity
 * row's expand indicator.
 */
package com.hp.inventory.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.hp.salesout.DrawableIds.stock_normal
import com.hp.salesout.DrawableIds.stock_selected
import com.hp.salesout.ViewIds.*
import com.hp.salesout.models.SaleOutDataBean
import com.ph.arch.lib.base.adapter.BaseItemDelegate
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.utils.DoubleUnitUtil
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentView
import java.text.NumberFormat

class SoutNotFragmentDelegate(private var selectable: Boolean) : BaseItemDelegate<SaleOutDataBean>() {

    override fun convert(viewType: Int, helper: BaseViewHolder, item: SaleOutDataBean, position: Int) {



        // The second-unit block is shown only while DoubleUnitUtil reports the assistant unit as
        // on; otherwise the block is hidden and its fields are left unset.
        if (DoubleUnitUtil.isOpenWareAssistantUnit()) {
            helper.getView<LinearLayout>(lib_ll_double_unit).visibility = View.VISIBLE
            helper.getView<RecordContentView>(lib_warehouse_qty).setContentMsg(item.stockUnitQty)
            helper.getView<RecordContentView>(lib_warehouse_rate).setContentMsg(item.stockUnitConversionRate)
            helper.getView<RecordContentView>(lib_warehouse_unit).setContentMsg(item.stockUnitName)
        } else {
            helper.getView<LinearLayout>(lib_ll_double_unit).visibility = View.GONE
        }

        helper.getView<RecordContentView>(sout_row_no).setContentMsg(item.rowNo.toString() + "")
        helper.getView<RecordContentView>(sout_order_code).setContentMsg(item.sourceBillNo)
        helper.getView<RecordContentView>(sout_product_code).setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(sout_product_name).setContentMsg(item.materialName)
        helper.getView<RecordContentView>(sout_product_spec).setContentMsg(item.materialSpec)


        // Grouping is off and at most 8 fraction digits are kept, so 1234.5 shows as "1234.5"
        // without a group separator, and 0.123456789 rounds to "0.12345679".
        try {
            val nf = NumberFormat.getInstance()
            nf.setGroupingUsed(false)
            nf.maximumFractionDigits = 8
            val count = nf.format(item.qty)
            val countWait = nf.format(item.remainQty)
            val countAdd = nf.format(item.deliveryQty)

            helper.getView<RecordContentView>(sout_deliver_count).setContentMsg("$count")
            helper.getView<RecordContentView>(sout_order_wait_count).setContentMsg("$countWait")
            helper.getView<RecordContentView>(sout_count).setContentMsg("$countAdd")

        } catch (e: Exception) {
            // If any of the three formats throws, all three fields fall back to their raw values
            // through string templates.
            helper.getView<RecordContentView>(sout_deliver_count).setContentMsg("${item.qty}")
            helper.getView<RecordContentView>(sout_order_wait_count).setContentMsg("${item.remainQty}")
            helper.getView<RecordContentView>(sout_count).setContentMsg("${item.deliveryQty}")

        }


        // Each field shows "code-name" only when the code is non-empty, and is cleared otherwise,
        // so a recycled row keeps no old text.
        if (!TextUtils.isEmpty(item.warehouseCode)) {
            helper.getView<RecordContentView>(sout_warehouse).setContentMsg("${item.warehouseCode}-${item.warehouseName}")
        } else {
            helper.getView<RecordContentView>(sout_warehouse).setContentMsg("")
        }
        if (!TextUtils.isEmpty(item.storageLocationCode)) {
            helper.getView<RecordContentView>(sout_location).setContentMsg("${item.storageLocationCode}-${item.storageLocationName}")
        } else {
            helper.getView<RecordContentView>(sout_location).setContentMsg("")
        }
        helper.getView<RecordContentView>(sout_batch_no).setContentMsg(item.batchNo)
        // A serial range shows as "prefix(start~end)".
        if (!TextUtils.isEmpty(item.serialNoPre)) {
            helper.getView<RecordContentView>(sout_serial_no).setContentMsg("${item.serialNoPre}(${item.startSerialno}~${item.endSerialno})")
        } else {
            helper.getView<RecordContentView>(sout_serial_no).setContentMsg("")
        }

        // Only a setting of 0 hides the serial row; any other value shows it, even when the field
        // is empty.
        if (AppConfig.getSetting().enableSerialNumberManagement == 0) {
            helper.getView<RecordContentView>(sout_serial_no).visibility = View.GONE
        } else {
            helper.getView<RecordContentView>(sout_serial_no).visibility = View.VISIBLE
        }


        val selectImg = helper.getView<ImageView>(iv_stock_selected)
        if (item.isSelect) {
            selectImg.setImageResource(stock_selected)
        } else {
            selectImg.setImageResource(stock_normal)
        }

        val rootView = helper.getView<LinearLayoutCompat>(llc_root)
        val emptyView = helper.getView<TextView>(tv_empty)

        if (selectable) {
            // The flag flips after the post, so the posted string is the new state: "true" when
            // the item becomes selected, "false" when it is cleared.
            rootView.setOnClickListener {
                if (item.isSelect) {
                    LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("false")
                    selectImg.setImageResource(stock_normal)
                } else {
                    LiveDataBus.get().with("cancle_whole_select", String::class.java).postValue("true")
                    selectImg.setImageResource(stock_selected)
                }
                item.isSelect = !item.isSelect
            }
        }

        if (selectable) {
            selectImg.visibility = View.VISIBLE
        } else {
            selectImg.visibility = View.GONE
        }

        // With 5 items, only position 4 shows the empty view; with no bound adapter the count is
        // 0, giving -1, which no position matches.
        if (selectable && (helper.bindingAdapter?.itemCount ?: 0) - 1 == position) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }

        bindExpandListeners(helper)

    }

    /**
     * Each bind attaches new listener instances tied to this holder, which replace those from
     * earlier bindings of a recycled view.
     */
    private fun bindExpandListeners(holder: BaseViewHolder) {
        holder.getView<RecordContentView>(sout_deliver_count).setExpandClickListener(ClickListener(holder))
        holder.getView<ExpandableLayout>(el_expand).setOnClickListener(ClickListener(holder))
        holder.getView<ImageButton>(sout_expand_ib).setOnClickListener(ClickListener(holder))
        holder.getView<ExpandableLayout>(el_expand).setOnExpansionUpdateListener(ExpansionListener(holder))
    }

    /**
     * Selection is handled by the root view listener set in convert, not here.
     */
    override fun onItemClick(view: View, data: SaleOutDataBean, position: Int) {

    }


    /**
     * Reads isExpanded at click time, so each of the three views opens or closes the same section.
     */
    class ClickListener constructor(val helper: BaseViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (helper.getView<ExpandableLayout>(el_expand).isExpanded) {
                helper.getView<ExpandableLayout>(el_expand).collapse()
            } else {
                helper.getView<ExpandableLayout>(el_expand).expand()
            }
        }
    }

    private class ExpansionListener constructor(private val holder: BaseViewHolder) : ExpandableLayout.OnExpansionUpdateListener {

        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            // State 0 sets the quantity row's expand state to true; every other state sets it to
            // false.
            if (state == 0) {
                holder.getView<RecordContentView>(sout_deliver_count).setExpandState(true)
            } else {
                holder.getView<RecordContentView>(sout_deliver_count).setExpandState(false)
            }
        }
    }

}
