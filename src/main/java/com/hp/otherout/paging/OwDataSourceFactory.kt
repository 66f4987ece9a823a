/*
 * Each request gets a new OwDataSource, and all of them share the filter given at construction; a
 * null filter is passed through unchanged.
 */
package com.hp.otherout.paging

import com.hp.otherout.models.OwFilterEventBean
import com.hp.otherout.models.OwHistoryRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class OwDataSourceFactory(private val filterBean: OwFilterEventBean?) : BaseDataSourceFactory<OwHistoryRecordBean>() {
    override fun createDataSource(): BaseDataSource<OwHistoryRecordBean> {
        return OwDataSource(filterBean)
    }
}
