/*
 * Builds paged stock data sources filtered by barcode, storage location and material. Each call
 * makes a fresh source with the same filters, so new filters need a new factory.
 */
package com.hp.otherout.paging

import com.hp.otherout.models.OwRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class OwStockDataSourceFactory(private val barcode: String?, private val storageLocationId: String?, private val materialId: String?) :
    BaseDataSourceFactory<OwRecordBean>() {
    override fun createDataSource(): BaseDataSource<OwRecordBean> = OwStockDataSource(barcode, storageLocationId, materialId)
}
