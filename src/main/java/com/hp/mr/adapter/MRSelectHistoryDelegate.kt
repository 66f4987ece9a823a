/*
 * Shows history records for selection and makes the batch and quantity fields editable for
 * receipt-type rows. Their text watchers write edits straight back into the bound `MRRecordBean`,
 * and batch edits are also reported to an optional `OnContentChangeListener`. Each watcher is
 * stored in its edit text's tag, so the next bind of that view can remove it before attaching one
 * for the new item.
 */
package com.hp.mr.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.hp.mr.MRStrings.MR_rs_num_named
import com.hp.mr.ViewIdRegistry.mr_in_qt
import com.hp.mr.ViewIdRegistry.mr_material_coding
import com.hp.mr.ViewIdRegistry.mr_material_name
import com.hp.mr.ViewIdRegistry.mr_material_spec
import com.hp.mr.ViewIdRegistry.mr_material_type_arrows_r
import com.hp.mr.ViewIdRegistry.mr_receiver_batch
import com.hp.mr.ViewIdRegistry.mr_remark
import com.hp.mr.ViewIdRegistry.mr_source_order_no
import com.hp.mr.ViewIdRegistry.mr_supplier_batch
import com.hp.mr.ViewIdRegistry.tag_position
import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.base.adapter.BasePagedAdapter
import com.ph.arch.lib.base.adapter.BaseViewHolder
import com.ph.commonlib.watcher.SearchBaseTextWatcher
import com.ph.commonlib.widgets.RecordContentView

class MRSelectHistoryDelegate : BasePagedAdapter<MRRecordBean>() {

    private var listener: OnContentChangeListener? = null
    /**
     * Replaces any earlier listener. `ConvertTextWatcher` reads the listener at change time, so a
     * listener set after binding still receives later edits.
     */
    fun setListener(listener: OnContentChangeListener) {
        this.listener = listener
    }

    /**
     * Stores the entered quantity on the bound item.
     */
    private class QtyTextWatcher(val item: MRRecordBean) : SearchBaseTextWatcher() {
        /**
         * Writes the field text into `item.qty`, so the edited quantity lives on the bean rather
         * than only in the view.
         */
        override fun afterTextNoChanged(content: String) {
            item.qty = content
        }
    }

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
     * Row clicks are ignored; edits are collected through the text watchers instead.
     */
    override fun onItemClick(view: View, item: MRRecordBean, position: Int) {
    }

    override fun bindViewHolder(position: Int, helper: BaseViewHolder, item: MRRecordBean, index: Int) {
        helper.getView<RecordContentView>(mr_source_order_no).setContentMsg(context.getString(MR_rs_num_named, item.sourceNo))
        helper.getView<RecordContentView>(mr_material_coding).setContentMsg(item.materialCode)
        helper.getView<RecordContentView>(mr_material_name).setContentMsg(item.materialName)
        helper.getView<RecordContentView>(mr_material_spec).setContentMsg(item.materialSpec)
        helper.getView<RecordContentView>(mr_receiver_batch).setContentMsg(item.prepBatchNo)
        val v = helper.getView<RecordContentView>(mr_supplier_batch)
        // A rebound view first drops the watchers kept in its tags, so they no longer write into
        // the item it showed before.
        v.getEditText()?.run { (tag as? SearchBaseTextWatcher)?.let { removeTextChangedListener(it) } }
        helper.getView<RecordContentView>(mr_in_qt).getEditText()?.run { (tag as? SearchBaseTextWatcher)?.let { removeTextChangedListener(it) } }
        // The batch text is set while neither watcher is attached, so filling the field during
        // binding runs no watcher.
        v.setContentMsg(item.batchNo)
        // Only rows whose `sourceType` equals `SourceType.RECEIPT.getSources()` get watchers;
        // other rows are display-only.
        if (item.sourceType==SourceType.RECEIPT.getSources()) {
            val locationCodeEditText = v.getEditText()
            // `tag_position` holds the position this edit text was last bound to. A tag that is
            // missing or not a number gives -1, which never matches a position. Example: a field
            // last bound at 3 and rebound at 3 requests focus again, while one rebound at 5 does
            // not.
            val toInt = locationCodeEditText?.getTag(tag_position)?.toString()?.toIntOrNull() ?: -1
            locationCodeEditText?.setTag(tag_position,position);
            if (locationCodeEditText != null) {
                if (position == toInt) locationCodeEditText?.requestFocus()
                // If the field has focus, the cursor is moved to the end of the text.
                locationCodeEditText?.run { if (isFocused()) setSelection(length()) }
            }

            // The quantity watcher is attached before `setText`, so setting the quantity text
            // passes through `QtyTextWatcher`.
            helper.getView<RecordContentView>(mr_in_qt).getEditText()?.apply { tag = QtyTextWatcher(item).also { addTextChangedListener(it) } }?.setText(item.qty)
            // The batch watcher captures this bind's item and position, and is stored in the tag
            // so the next bind can remove it.
            v.getEditText()?.apply { tag = ConvertTextWatcher(this@MRSelectHistoryDelegate, item, position).also { addTextChangedListener(it) } }!!
        } else {
            // Non-receipt rows only display the quantity; any old quantity watcher was already
            // removed above.
            helper.getView<RecordContentView>(mr_in_qt).setContentMsg(item.qty)
        }
        val remarkView = helper.getView<RecordContentView>(mr_remark)
        remarkView.setContentMsg(item.remark)
        // The arrow's visibility is set for both row kinds, so a recycled row does not keep the
        // previous row's arrow.
        helper.getView<View>(mr_material_type_arrows_r).setVisibility(if ( item.sourceType==SourceType.RECEIPT.getSources()) View.VISIBLE else View.GONE)
    }

    /**
     * Stores the entered batch on the bound item and reports it with type 1 and the row position.
     * With no listener set, only the item is updated.
     */
    private class ConvertTextWatcher(var outer: MRSelectHistoryDelegate, val item: MRRecordBean, val position: Int) : SearchBaseTextWatcher() {
        /**
         * The batch edit is saved on the item even when no listener is set.
         */
        override fun afterTextNoChanged(content: String) {
            item.batchNo = content
            outer.listener?.onContentChanged(1, content, position)
        }
    }

    /**
     * `type` names the field that changed, and `position` is the row position captured at bind
     * time. In this adapter only `ConvertTextWatcher` calls it, always with type 1.
     */
    public interface OnContentChangeListener {
        fun onContentChanged(type: Int, content: String,position: Int)
    }
}
