/*
 * Serves history records as pages keyed by page number. Both loads pass the filter and requested
 * size to the remote service, which reports its results through handlers inherited from the base
 * class.
 */
package com.hp.other.paging

import androidx.paging.PageKeyedDataSource

import app.stock.remote.StockRemoteService
import com.hp.other.models.OwFilterEventBean
import com.hp.other.models.OwHistoryRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class OwDataSource(private val filterEvent: OwFilterEventBean?) : PagingBaseDataSource<OwHistoryRecordBean>(){

    /**
     * The service is built only on the first load, through the delegate below.
     */
    private val serviceLazy= lazy { StockRemoteService() }

    private val service by serviceLazy

    /**
     * Loads the next page.
     */
    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, OwHistoryRecordBean>
    ) {
        super.loadAfter(params, callback)
        service.queryHistory(
            filterEvent,
            params.requestedLoadSize,
            params.key,
            pageHandler
        )
    }

    /**
     * At the beginning.
     */
    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, OwHistoryRecordBean>) {
        super.loadInitial(params, callback)
        // The first page is always requested as page 1, while later pages use the key that the
        // previous load supplied.
        service.queryHistory(
            filterEvent,
            params.requestedLoadSize,
            1,
            initialHandler
        )
    }


}
