/*
 * Loads stock records page by page for one business, shop and warehouse. Each load hands the
 * request to OffcutRequest with the page size that the paging library asks for, and results go
 * back through the handlers of the base source.
 */
package com.ph.offcut.paging

import androidx.paging.PageKeyedDataSource

import com.ph.arch.lib.common.business.paging.PagingBaseDataSource
import com.ph.offcut.models.OffcutRecordBean
import com.ph.offcut.request.OffcutRequest

class OffcutRecordSource(private val businessId: String?, private val shopId: String?, private val warehouseId: String?) : PagingBaseDataSource<OffcutRecordBean>() {

    /**
     * Built on first use, so a source that never loads creates no request object.
     */
    private val repository: OffcutRequest by lazy {
        OffcutRequest()
    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, OffcutRecordBean>) {
        super.loadInitial(params, callback)
        // The first load always asks for page 1 and reports through initialHandler.
        repository.fetchStockRecords(businessId, shopId, warehouseId, params.requestedLoadSize, 1, initialHandler)
    }

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, OffcutRecordBean>) {
        super.loadAfter(params, callback)
        // Later pages take their page number from params.key and report through pageHandler rather
        // than the initial handler.
        repository.fetchStockRecords(businessId, shopId, warehouseId, params.requestedLoadSize, params.key, pageHandler)
    }

}
