/*
 * Fills one sales FIFO row, but first adapts the bill columns to the billType fixed at
 * construction. A billType of 0 hides the bill and row number fields. Values 10 and 20 show those
 * fields and relabel the bill number header as the sales order number or the delivery note number.
 * Material code and name are then set directly, and the storage location and batch lists are
 * joined into newline-separated text. Because billType never changes after construction, every row
 * bound by one instance gets the same visibility and header.
 */
package com.hp.salesout.adapter

import android.view.View
import com.hp.salesout.ViewIds
import com.hp.salesout.models.SaleFifoBean
import com.ph.arch.lib.base.adapter.BaseItemDelegate
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

class SaleFifoTypedDelegate(private val billType: Int) : BaseItemDelegate<SaleFifoBean>() {

    override fun bindViewHolder(
        index: Int,
        helper: BaseViewHolder,
        item: SaleFifoBean,
        position: Int
    ) {
        // A billType other than 0, 10 or 20 matches no branch, so the bill and row fields keep the
        // visibility and header they already had. Their text is still set below even when they are
        // hidden.
        if (billType == 0) {  //无单出库
            (helper.getView(ViewIds.pm_rs_num) as RecordContentView).visibility = View.GONE
            (helper.getView(ViewIds.pm_line_num) as RecordContentView).visibility = View.GONE
        } else if (billType == 10) {  //销售订单出库
            (helper.getView(ViewIds.pm_rs_num) as RecordContentView).visibility = View.VISIBLE
            (helper.getView(ViewIds.pm_line_num) as RecordContentView).visibility = View.VISIBLE
            (helper.getView(ViewIds.pm_rs_num) as RecordContentView).setHeadContent("销售订单号")
        } else if (billType == 20) {  //销售发货单出库
            (helper.getView(ViewIds.pm_rs_num) as RecordContentView).visibility = View.VISIBLE
            (helper.getView(ViewIds.pm_line_num) as RecordContentView).visibility = View.VISIBLE
            (helper.getView(ViewIds.pm_rs_num) as RecordContentView).setHeadContent("销售发货单号")
        }
        (helper.getView(ViewIds.pm_rs_num) as RecordContentView).setContentMsg(item.billNo)//出仓单号
        (helper.getView(ViewIds.pm_line_num) as RecordContentView).setContentMsg(item.rowNo)//行号
        (helper.getView(ViewIds.pm_material_coding) as RecordContentView).setContentMsg(item.materialCode)//物料编码
        (helper.getView(ViewIds.pm_material_name) as RecordContentView).setContentMsg(item.materialName)//物料名称
        var storageLocation = ""
        // Null or empty entries are dropped and the rest end with a newline. For example, ["S1",
        // null, "S2"] builds "S1\nS2\n".
        if (item.storageLocationNameList != null && item.storageLocationNameList!!.isNotEmpty()) {  //存储地点
            var buffer = StringBuffer()
            for (data in item.storageLocationNameList!!) {
                if (!data.isNullOrEmpty()) {
                    buffer.append(data + "\n")
                }
            }
            // Removing the final character strips the trailing newline, giving "S1\nS2". A list
            // holding only null or empty entries leaves the buffer empty, so "" is shown.
            storageLocation = if (buffer.isNotEmpty()) {
                buffer.substring(0, buffer.length - 1)
            } else {
                ""
            }
            (helper.getView(ViewIds.pm_storageLocation) as RecordContentView).setContentMsg(storageLocation)
        } else {
            (helper.getView(ViewIds.pm_storageLocation) as RecordContentView).setContentMsg("")
        }

        var batchNo = ""
        // Batch numbers go through the same join. The else branch clears the field so a recycled
        // row never shows a previous item's batches.
        if (item.batchNoList != null && item.batchNoList!!.isNotEmpty()) {  //批次
            var buffer = StringBuffer()
            for (data in item.batchNoList!!) {
                if (!data.isNullOrEmpty()) {
                    buffer.append(data + "\n")
                }
            }
            batchNo = if (buffer.isNotEmpty()) {
                buffer.substring(0, buffer.length - 1)
            } else {
                ""
            }
            (helper.getView(ViewIds.pm_batchNo) as RecordContentView).setContentMsg(batchNo)
        } else {
            (helper.getView(ViewIds.pm_batchNo) as RecordContentView).setContentMsg("")
        }
    }

    override fun onItemClick(view: View, data: SaleFifoBean, position: Int) {

    }
}
