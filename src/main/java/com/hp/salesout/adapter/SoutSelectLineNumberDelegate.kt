/*
 * Lists the rows of one shipment bill so the user can pick a line. Each row shows the bill number
 * given to the constructor along with the record's row, source order, material, quantities, unit
 * and serial range. A tap passes the record and its position to the hosting
 * SoutSelectLineNumberActivity. Both diff checks return false, so each update treats every record
 * as new.
 */
package com.hp.salesout.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.hp.salesout.ViewIds
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.ui.linenumber.SoutSelectLineNumberActivity
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

/**
 * Every row shows the same billNo, and a null billNo is shown as an empty string.
 */
class SoutSelectLineNumberDelegate(private val billNo: String?) : BasePagedAdapter<SaleRecordBean>() {

    override fun getDiffCallback(): DiffUtil.ItemCallback<SaleRecordBean> {
        return object : DiffUtil.ItemCallback<SaleRecordBean>() {
            override fun areItemsTheSame(
                oldItem: SaleRecordBean,
                newItem: SaleRecordBean
            ): Boolean {
                return false
            }

            override fun areContentsTheSame(
                oldItem: SaleRecordBean,
                newItem: SaleRecordBean
            ): Boolean {
                return false
            }

        }
    }

    override fun convert(
        itemViewType: Int,
        helper: BaseViewHolder,
        item: SaleRecordBean,
        position: Int
    ) {
        helper.getView<RecordContentView>(ViewIds.sout_shipment_bill).setContentMsg(billNo ?: "")
        helper.getView<RecordContentView>(ViewIds.sout_shipment_line_number)
            .setContentMsg(item.rowNo)
        helper.getView<RecordContentView>(ViewIds.sout_order).setContentMsg(item.sourceBillNo)
        helper.getView<RecordContentView>(ViewIds.sout_material_code)
            .setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(ViewIds.sout_material_name)
            .setContentMsg(item.materialName)
        helper.getView<RecordContentView>(ViewIds.sout_material_spec)
            .setContentMsg(item.materialSpec)
        helper.getView<RecordContentView>(ViewIds.sout_mto).setContentMsg(item.mto)
        helper.getView<RecordContentView>(ViewIds.sout_qty).setContentMsg(item.qty.toString())
        // A null sendQty is shown as an empty string.
        helper.getView<RecordContentView>(ViewIds.sout_has_send_qty)
            .setContentMsg(item.sendQty ?: "")
        helper.getView<RecordContentView>(ViewIds.sout_unit).setContentMsg(item.unitName)
        // An empty or null prefix shows nothing; otherwise the text reads prefix(start~end).
        helper.getView<RecordContentView>(ViewIds.sout_serial_number).setContentMsg(
            if (item.serialNoPre.isNullOrEmpty()) "" else "${item.serialNoPre}(${item.startSerialno}~${item.endSerialno})"
        )
    }

    override fun onItemClick(view: View, data: SaleRecordBean, position: Int) {
        // Precondition: the adapter's context must be SoutSelectLineNumberActivity, because the
        // cast throws ClassCastException for any other host.
        val activity = context as SoutSelectLineNumberActivity
        activity.onItemClickListener(data,position)
    }
}
