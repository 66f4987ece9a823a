/*
 * Paging factory that keeps four return record filters fixed for its lifetime; changing a filter
 * means building a new factory.
 */
package com.hp.mr.paging

import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

/**
 * Builds an MRDataSource with the same four filter values on every refresh.
 */
class MRDataSourceFactory(
    private val materialId: String?,
    private val billNo: String?,
    private val barcode: String?,
    private val selectType: Int
) : BaseDataSourceFactory<MRRecordBean>() {
    override fun createDataSource(): BaseDataSource<MRRecordBean> =
        MRDataSource(materialId, billNo, barcode, selectType)
}
