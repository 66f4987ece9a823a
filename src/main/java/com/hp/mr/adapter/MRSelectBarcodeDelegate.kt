/*
 * Shows barcode records for selection, filling material code, name, spec, barcode, waiting-stock
 * quantity and batch on each bind. A row click is forwarded to the hosting `SelectBarCodeActivity`
 * together with the record and its position.
 */
package com.hp.mr.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.hp.mr.ViewIdRegistry.mr_bar_code
import com.hp.mr.ViewIdRegistry.mr_bar_code_num
import com.hp.mr.ViewIdRegistry.mr_batchNo
import com.hp.mr.ViewIdRegistry.mr_material_code
import com.hp.mr.ViewIdRegistry.mr_material_name
import com.hp.mr.ViewIdRegistry.mr_material_spec
import com.hp.mr.models.MRRecordBean
import com.hp.mr.ui.stock.SelectBarCodeActivity
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.widgets.RecordContentView

class MRSelectBarcodeDelegate() : BasePagedAdapter<MRRecordBean>() {

    /**
     * Both checks return false, so every row is rebound on each list update.
     */
    override fun getDiffCallback(): DiffUtil.ItemCallback<MRRecordBean> {

        return object : DiffUtil.ItemCallback<MRRecordBean>() {
            override fun areItemsTheSame(oldItem: MRRecordBean, newItem: MRRecordBean): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: MRRecordBean, newItem: MRRecordBean): Boolean {
                return false
            }

        }
    }

    /**
     * The `as` cast requires the adapter's context to be a `SelectBarCodeActivity`. Any other host
     * throws `ClassCastException` on click.
     */
    override fun onItemClick(view: View, data: MRRecordBean, position: Int) {
        (context as SelectBarCodeActivity).onItemClickListener(data, position)
    }

    override fun bindViewHolder(position: Int, helper: BaseViewHolder, item: MRRecordBean, index: Int) {

        helper.getView<RecordContentView>(mr_material_code).setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(mr_material_name).setContentMsg(item.materialName)
        helper.getView<RecordContentView>(mr_material_spec).setContentMsg(item.materialSpec)
        helper.getView<RecordContentView>(mr_bar_code).setContentMsg(item.barcode)
        helper.getView<RecordContentView>(mr_bar_code_num).setContentMsg(item.barCodeWaitStockQty)
        helper.getView<RecordContentView>(mr_batchNo).setContentMsg(item.batchNo)

    }
}
