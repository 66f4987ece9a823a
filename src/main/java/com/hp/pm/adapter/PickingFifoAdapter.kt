/*
 * Binds each PmFifoBean to one row of record fields in a RecyclerView list through the convert
 * hook of BaseRecyclerAdapter. The constructor type is fixed for the whole adapter and decides
 * whether the bill number and row number fields are visible. The storage location list and the
 * batch number list are each flattened into one multi-line string for a single field.
 */
package com.hp.pm.adapter

import android.view.View
import com.hp.pm.ViewIds
import com.hp.pm.models.PmFifoBean
import com.ph.arch.lib.base.adapter.BaseRecyclerAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

class PickingFifoAdapter(private val type: Int) : BaseRecyclerAdapter<PmFifoBean>() {
    override fun onItemClick(view: View, data: PmFifoBean, position: Int) {
    }

    /**
     * Runs on every bind, so visibility and every field's content are set explicitly in each case;
     * otherwise a recycled holder would keep what the previous item left. The bill and row numbers
     * are filled even when their fields are hidden.
     */
    override fun convert(viewType: Int, helper: BaseViewHolder, item: PmFifoBean, position: Int) {
        // Bill number and row number are only shown for type 30
        if (type == 30) {
            (helper.getView(ViewIds.pm_rs_num) as RecordContentView).visibility = View.VISIBLE
            (helper.getView(ViewIds.pm_line_num) as RecordContentView).visibility = View.VISIBLE
        } else {
            (helper.getView(ViewIds.pm_rs_num) as RecordContentView).visibility = View.GONE
            (helper.getView(ViewIds.pm_line_num) as RecordContentView).visibility = View.GONE
        }
        (helper.getView(ViewIds.pm_rs_num) as RecordContentView).setContentMsg(item.billNo)
        (helper.getView(ViewIds.pm_line_num) as RecordContentView).setContentMsg(item.rowNo)
        (helper.getView(ViewIds.pm_material_coding) as RecordContentView).setContentMsg(item.materialCode)

        (helper.getView(ViewIds.pm_material_name) as RecordContentView).setContentMsg(item.materialName)
        // A null list and an empty list both end as an empty string, so the field is cleared
        // rather than left with a recycled row's text.
        if (item.storageLocationNameList != null) {
            if (item.storageLocationNameList!!.isNotEmpty()) {
                val buffer = StringBuffer()
                item.storageLocationNameList.forEach {
                    // Null and empty entries are skipped, and every kept entry is followed by a
                    // newline.
                    if (!it.isNullOrEmpty()) {
                        buffer.append(it + "\n")
                    }
                }
                var content = ""
                if (buffer.isNotEmpty()) {
                    // Cuts off the newline after the last kept entry, and the isNotEmpty check
                    // keeps this from running at length 0. Example: entries "A1", null, "B2" build
                    // A1, newline, B2, newline, and show A1 and B2 on two lines; entries "" and
                    // null leave the buffer empty and show an empty string.
                    content = buffer.substring(0, buffer.length - 1)
                }
                (helper.getView(ViewIds.pm_storageLocation) as RecordContentView).setContentMsg(content)
            } else {
                (helper.getView(ViewIds.pm_storageLocation) as RecordContentView).setContentMsg("")
            }
        } else {
            (helper.getView(ViewIds.pm_storageLocation) as RecordContentView).setContentMsg("")
        }
        // Same flattening as the storage locations, applied to batch numbers, with the same
        // empty-string result for a null list, an empty list or only blank entries.
        if (item.batchNoList != null) {
            if (item.batchNoList!!.isNotEmpty()) {
                val buffer = StringBuffer()
                item.batchNoList.forEach {
                    if (!it.isNullOrEmpty()) {
                        buffer.append(it + "\n")
                    }
                }
                var content = ""
                if (buffer.isNotEmpty()) {
                    content = buffer.substring(0, buffer.length - 1)
                }
                (helper.getView(ViewIds.pm_batchNo) as RecordContentView).setContentMsg(content)
            } else {
                (helper.getView(ViewIds.pm_batchNo) as RecordContentView).setContentMsg("")
            }
        } else {
            (helper.getView(ViewIds.pm_batchNo) as RecordContentView).setContentMsg("")
        }

    }
}
