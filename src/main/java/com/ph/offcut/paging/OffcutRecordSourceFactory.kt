/*
 * Every data source it creates gets the same flowCardId, materialId and batchNo, nulls included,
 * so each source runs with one fixed filter.
 */
package com.ph.offcut.paging

import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory
import com.ph.offcut.models.OffcutRecordBean

class OffcutRecordSourceFactory(private val flowCardId: String?, private val materialId: String?, private val batchNo: String?) :
    BaseDataSourceFactory<OffcutRecordBean>() {
    override fun createDataSource(): BaseDataSource<OffcutRecordBean> = OffcutRecordSource(flowCardId, materialId, batchNo)
}
