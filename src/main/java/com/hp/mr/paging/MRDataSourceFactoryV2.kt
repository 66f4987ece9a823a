/*
 * Builds a new MRDataSourceV2 on each createDataSource call from the five filters it was given,
 * which are the same five fields MRFilterEventBean carries.
 */
package com.hp.mr.paging

import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class MRDataSourceFactoryV2(
    private val materialId: String?,
    private val billNo: String?,
    private val barcode: String?,
    private val selectType: Int,
    private val sourceType: Int
) : BaseDataSourceFactory<MRRecordBean>() {
    override fun createDataSource(): BaseDataSource<MRRecordBean> =
        MRDataSourceV2(materialId, billNo, barcode, selectType, sourceType)
}
