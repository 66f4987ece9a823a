/*
 * Keeps seven transfer query filters and hands them, unchanged and in the same order, to a new
 * DlDataSource each time the paging layer asks for one.
 */
package com.hp.displacement.paging

import com.hp.displacement.models.DlRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class DlDataSourceFactory(private val barcode: String?, private val materialId: String?, private val stockId: String?,
                          private val distinationLocationId: String?, private val sourceStockId: String?,
                          private val sourceLocationId: String?, private val selectType: Int) : BaseDataSourceFactory<DlRecordBean>() {
    override fun createDataSource(): BaseDataSource<DlRecordBean> =
            DlDataSource(barcode, materialId, stockId, distinationLocationId, sourceStockId, sourceLocationId, selectType)
}
