/*
 * Builds SwDataSource from the sware package for pm screens, a fresh one on each call. It uses the
 * same batch, material, id, selectType, sourceType, handwritten source number and work order
 * filters every time; only selectType is required.
 */
package com.hp.pm.paging

import com.hp.sware.models.SwRecordBean
import com.hp.sware.paging.SwDataSource
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class SwDataSourceFactory(private val batchNo: String?, private val materialId: String?, private val id: String?,
                          private val selectType: Int, private val sourceType: Int?, private val handwrittenSourceNo: String?,
                          private val workOrderId: String?) : BaseDataSourceFactory<SwRecordBean>() {
    override fun createDataSource(): BaseDataSource<SwRecordBean> =
        SwDataSource(batchNo, materialId, id, selectType, sourceType, handwrittenSourceNo, workOrderId)
}
