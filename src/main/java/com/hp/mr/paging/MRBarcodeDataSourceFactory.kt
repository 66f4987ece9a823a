/*
 * Builds a fresh MRBarcodeDataSource on every createDataSource call, and each one reuses the
 * barcode fixed at construction.
 */
package com.hp.mr.paging

import com.hp.mr.models.MRRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class MRBarcodeDataSourceFactory(private val barcode: String?) :
    BaseDataSourceFactory<MRRecordBean>() {
    override fun createDataSource(): BaseDataSource<MRRecordBean> = MRBarcodeDataSource(barcode)
}
