/*
 * Used as the lazy initializer for the records adapter. Each invoke builds a new BasePagingAdapter
 * from DlRecordDelegate and the list item layout.
 */
package com.hp.displacement.ui.record

import com.hp.displacement.R
import com.hp.displacement.adapter.DlRecordDelegate
import com.hp.displacement.models.DlRecordBean
import com.ph.arch.lib.base.adapter.BasePagingAdapter

object RecordAdapterFactory : Function0<BasePagingAdapter<DlRecordBean>> {
    override fun invoke(): BasePagingAdapter<DlRecordBean> = BasePagingAdapter(
        DlRecordDelegate(),
        R.layout.dl_list_item_layout
    )
}
