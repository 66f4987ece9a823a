/*
 * Function object that returns a new paging adapter each call, pairing SiRecordDelegate with the
 * si_list_item_layout row layout.
 */
package com.hp.stock.ui.record

import com.hp.stock.R.layout as SiLayoutIds
import com.hp.stock.adapter.SiRecordDelegate
import com.hp.stock.models.SiRecordBean
import com.ph.arch.lib.base.adapter.BasePagingAdapter

internal object SiRecordAdapterFactory : () ->BasePagingAdapter<SiRecordBean> {
    operator override fun invoke(): BasePagingAdapter<SiRecordBean> =
            BasePagingAdapter(SiRecordDelegate(), SiLayoutIds.si_list_item_layout)
}
