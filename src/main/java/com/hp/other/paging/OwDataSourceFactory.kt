/*
 * Supplies the base factory with a new OwDataSource on each request, each one carrying the same
 * filter, which may be null and is passed through unchanged.
 */
package com.hp.other.paging

import com.hp.other.models.OwFilterEventBean
import com.hp.other.models.OwHistoryRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class OwDataSourceFactory(private val filterEvent: OwFilterEventBean?) : BaseDataSourceFactory<OwHistoryRecordBean>(){
    override fun createDataSource(): BaseDataSource<OwHistoryRecordBean> {
        return OwDataSource(filterEvent)
    }
}
