/*
 * Pages MRRecordBean results for one barcode. Each load calls MaterialRecordApi.searchPageById
 * with the page and pageSize the base class supplies, and sends the first page to initialHandler
 * and later pages to pageHandler.
 */
package com.hp.mr.paging

import com.hp.mr.models.MRRecordBean
import app.business.materialreturn.remote.MaterialRecordApi
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource

class MRBarcodeDataSource(private val barcode: String?) :
    LimitPagingBaseDataSource<MRRecordBean>() {
    private val service by lazy {
        MaterialRecordApi()
    }

    override fun loadInitialLimit(page: Int, pageSize: Int) {
        service.searchPageById(barcode, page, pageSize, initialHandler)
    }

    override fun loadAfterLimit(page: Int, pageSize: Int) {
        service.searchPageById(barcode, page, pageSize, pageHandler)
    }
}
