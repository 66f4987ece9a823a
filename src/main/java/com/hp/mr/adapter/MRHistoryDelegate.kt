/*
 * Paged adapter for material return history: bindViewHolder fills each record's fields, wires the
 * cancel button to repeal through permissionSingleClick, and lets the expand button toggle the
 * row's details; plain row taps do nothing.
 */
package com.hp.mr.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.hp.mr.MRStrings
import com.hp.mr.ViewIdRegistry.el_expand
import com.hp.mr.ViewIdRegistry.mr_bar_code
import com.hp.mr.ViewIdRegistry.mr_batch_num
import com.hp.mr.ViewIdRegistry.mr_cancel_btn
import com.hp.mr.ViewIdRegistry.mr_expand_ib
import com.hp.mr.ViewIdRegistry.mr_in_qt
import com.hp.mr.ViewIdRegistry.mr_in_time
import com.hp.mr.ViewIdRegistry.mr_location
import com.hp.mr.ViewIdRegistry.mr_material_coding
import com.hp.mr.ViewIdRegistry.mr_material_name
import com.hp.mr.ViewIdRegistry.mr_material_spec
import com.hp.mr.ViewIdRegistry.mr_mto_num
import com.hp.mr.ViewIdRegistry.mr_remark
import com.hp.mr.ViewIdRegistry.mr_rs_num
import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.arch.lib.common.business.utils.permissionSingleClick
import com.ph.commonlib.widgets.ExpandableLayout
import com.ph.commonlib.widgets.RecordContentExpandView
import com.ph.commonlib.widgets.RecordContentView

/**
 * One material-return history record per row (return-order screen); the cancel button passes the
 * record to repeal.
 */
class MRHistoryDelegate(val repeal: (record: MRRecordBean) -> Unit) : BasePagedAdapter<MRRecordBean>() {

    override fun getDiffCallback(): DiffUtil.ItemCallback<MRRecordBean> {
        return object : DiffUtil.ItemCallback<MRRecordBean>() {
            /**
             * Both callbacks return false, so every submitted list treats all rows as new and
             * rebinds them, even records that haven't changed.
             */
            override fun areItemsTheSame(oldItem: MRRecordBean, newItem: MRRecordBean) = false
            override fun areContentsTheSame(oldItem: MRRecordBean, newItem: MRRecordBean) = false
        }
    }

    /**
     * Left empty: a record row reacts only through its cancel and expand buttons.
     */
    override fun onItemClick(view: View, data: MRRecordBean, position: Int) {
    }

    override fun bindViewHolder(position: Int, helper: BaseViewHolder, item: MRRecordBean, index: Int) {
        // Values go in as they are, with no null-to-empty fallback as in the other delegates.
        helper.getView<RecordContentView>(mr_rs_num).setContentMsg(item.billNo)
        helper.getView<RecordContentView>(mr_material_coding).setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(mr_material_name).setContentMsg(item.materialName)
        helper.getView<RecordContentExpandView>(mr_material_spec).setContentMsg(item.materialSpec)
        helper.getView<RecordContentView>(mr_bar_code).setContentMsg(item.barcode)
        helper.getView<RecordContentView>(mr_in_qt).setContentMsg(item.qty)
        helper.getView<RecordContentView>(mr_in_time).setContentMsg(item.gmtCreate)
        helper.getView<RecordContentView>(mr_batch_num).setContentMsg(item.batchNo)
        helper.getView<RecordContentView>(mr_mto_num).setContentMsg(item.mto)
        // The format gets the code first and the name second, so for code A01 and name Shelf they
        // fill its two placeholders in that order.
        helper.getView<RecordContentView>(mr_location).setContentMsg(context.getString(MRStrings.lib_ll_place, item.storageLocationCode, item.storageLocationName))
        helper.getView<RecordContentView>(mr_remark).setContentMsg(item.remark)
        // PpReturnPicking and history_reverse are the module and action keys given to
        // permissionSingleClick; repeal gets the record bound at this time.
        helper.getView<View>(mr_cancel_btn).permissionSingleClick("PpReturnPicking", "history_reverse") { repeal.invoke(item) }
        helper.getView<View>(mr_expand_ib).setOnClickListener {
            val el = helper.getView<ExpandableLayout>(el_expand)
            // State is read from the layout itself, not kept on the record, so one tap opens and
            // the next closes.
            if (el.isExpanded) el.collapse() else el.expand()
        }
    }
}
