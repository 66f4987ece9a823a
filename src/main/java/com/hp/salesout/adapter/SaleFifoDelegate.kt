/*
 * Fills one sales FIFO list row from a SaleFifoBean. Bill number, row number, material code and
 * material name are copied straight from the bean. The storage location list and the batch list
 * are each joined into one newline-separated string. Both list fields are written on every bind,
 * and set to "" when the list is null or empty, so a recycled row never keeps text from an earlier
 * item.
 */
package com.hp.salesout.adapter

import android.view.View
import com.hp.salesout.ViewIds
import com.hp.salesout.models.SaleFifoBean
import com.ph.arch.lib.base.adapter.BaseItemDelegate
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

class SaleFifoDelegate : BaseItemDelegate<SaleFifoBean>() {

    override fun bindViewHolder(
        index: Int,
        helper: BaseViewHolder,
        item: SaleFifoBean,
        position: Int
    ) {
        (helper.getView(ViewIds.pm_rs_num) as RecordContentView).setContentMsg(item.billNo)//出仓单号
        (helper.getView(ViewIds.pm_line_num) as RecordContentView).setContentMsg(item.rowNo)//行号
        (helper.getView(ViewIds.pm_material_coding) as RecordContentView).setContentMsg(item.materialCode)//物料编码
        (helper.getView(ViewIds.pm_material_name) as RecordContentView).setContentMsg(item.materialName)//物料名称
        var storageLocation = ""
        // Null and empty entries are skipped, and each kept entry gets a trailing newline. For
        // example, ["A", null, "B"] builds "A\nB\n" in the buffer.
        if (item.storageLocationNameList != null && item.storageLocationNameList!!.isNotEmpty()) {  //存储地点
            var buffer = StringBuffer()
            for (data in item.storageLocationNameList!!) {
                if (!data.isNullOrEmpty()) {
                    buffer.append(data + "\n")
                }
            }
            // Cutting the last character strips the final newline, so the example shows as "A\nB".
            // If every entry was null or empty, the buffer stays empty and "" is shown.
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
        // Batches use the same join: ["B1", "", "B2"] becomes "B1\nB2", and a list of only empty
        // entries gives "".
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
