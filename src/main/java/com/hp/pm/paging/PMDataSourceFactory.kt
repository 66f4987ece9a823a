/*
 * Builds a fresh PMDataSource on each call with the same filters. typeId is required and the rest
 * may be null; new filters need a new factory.
 */
package com.hp.pm.paging

import com.hp.pm.models.PmRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class PMDataSourceFactory(private val code: String?, private val name: String?, private val status: String?,
                          private val typeId: Int, private val categoryId: Int?)
    : BaseDataSourceFactory<PmRecordBean>() {
    override fun createDataSource(): BaseDataSource<PmRecordBean> = PMDataSource(code, name, status, typeId, categoryId)
}
