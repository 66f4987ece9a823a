/*
 * Builds DlStockDataSource over displacement DlRecordBean stock for sales-outbound paging. Each
 * call makes a fresh source with the same optional barcode, location and material filters.
 */
package com.hp.salesout.paging

import com.hp.displacement.models.DlRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class DlStockDataSourceFactory(private val barcode: String?, private val storageLocationId: String?,
                               private val materialId: String?) : BaseDataSourceFactory<DlRecordBean>() {
    override fun createDataSource(): BaseDataSource<DlRecordBean> = DlStockDataSource(barcode, storageLocationId, materialId)
}
