/*
 * Serves pages of outbound history records for one filter to the paging library. Both loads use
 * the same query call on a lazily built OutboundApi. The first load always asks for page 1, and
 * later loads pass the key the paging library supplies. Results go to the inherited initialHandler
 * or pageHandler.
 */
package com.hp.otherout.paging

import androidx.paging.PageKeyedDataSource
import app.outbound.api.OutboundApi
import com.hp.otherout.models.OwFilterEventBean
import com.hp.otherout.models.OwHistoryRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class OwDataSource(private val filterBean: OwFilterEventBean?) : PagingBaseDataSource<OwHistoryRecordBean>() {

    /**
     * The API object is built on the first load, not when the data source is constructed.
     */
    private val apiLazy = lazy {
        OutboundApi()
    }
    private val api: OutboundApi
        get() = apiLazy.value

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, OwHistoryRecordBean>
    ) {
        // The base call runs before the request is sent, in both load methods.
        super.loadAfter(params, callback)
        api.queryOutHistory(
            filterBean,
            params.requestedLoadSize,
            params.key,
            pageHandler
        )
    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, OwHistoryRecordBean>
    ) {
        super.loadInitial(params, callback)
        api.queryOutHistory(
            filterBean,
            params.requestedLoadSize,
            1,
            initialHandler
        )
    }
}
