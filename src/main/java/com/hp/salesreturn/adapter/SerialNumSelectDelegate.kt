/*
 * Binds serial-number ranges in a sales return, showing each range as prefix(start~end). The range
 * whose concatenated key matches the id given at construction is marked as selected. Taps go to an
 * optional OnItemClickListener registered through setListener.
 */
package com.hp.salesreturn.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.hp.salesreturn.DrawableIds
import com.hp.salesreturn.ViewIds
import com.hp.salesreturn.models.SerialNumBean
import com.ph.arch.lib.base.adapter.BaseAdapterDelegate
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

/**
 * 销售退货,序列号适配器
 */
class SerialNumSelectDelegate constructor(private val selectedStockId: String) :
    BaseAdapterDelegate<SerialNumBean>() {

    /**
     * Stays null until setListener is called, and while it is null taps are ignored.
     */
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, `object`: SerialNumBean)
    }

    /**
     * Passing null detaches the current listener, so later taps do nothing.
     */
    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun bindItem(position: Int, holder: BaseViewHolder, data: SerialNumBean, viewType: Int) {
        val serialNumName =
            data.serialNoPre + "(" + data.startSerialNo + "~" + data.endSerialNo + ")"
        // 序列号
        (holder.getView(ViewIds.pm_deliver_order) as RecordContentView).setContentMsg(serialNumName)
        // Rows with an empty prefix always show the normal selection icon.
        if (!TextUtils.isEmpty(data.serialNoPre)) {
            // The key joins the three parts with no separator: prefix SN, start 001 and end 050
            // match only when selectedStockId is SN001050.
            if ((data.serialNoPre + data.startSerialNo + data.endSerialNo) == selectedStockId) {
                (holder.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_selected)
            } else {
                (holder.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_normal)
            }
        } else {
            (holder.getView(ViewIds.iv_stock_selected) as ImageView).setImageResource(DrawableIds.stock_normal)
        }
    }

    override fun onItemViewClick(view: View, data: SerialNumBean, position: Int) {
        if (listener != null) {
            listener!!.onItemClick(position,data)
        }
    }


}
