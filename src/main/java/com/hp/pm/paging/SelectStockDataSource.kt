/*
 * Pages stock account rows from StockPickApi.queryStockAccountPage, using one QueryStockBean that
 * carries every filter value. loadInitial fetches page 1 through initialHandler(), and loadAfter
 * fetches the page named by params.key through pageHandler(). Each request is sized by
 * requestedLoadSize.
 */
package com.hp.pm.paging

import androidx.paging.PageKeyedDataSource
import app.pick.remote.StockPickApi
import com.hp.pm.models.QueryStockBean
import com.hp.pm.models.StockAccountRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class SelectStockDataSource(private var query: QueryStockBean)
    : PagingBaseDataSource<StockAccountRecordBean>() {
    private val apiClient by lazy { StockPickApi() }

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, StockAccountRecordBean>) {
        super.loadAfter(params, callback)
        api.queryStockAccountPage(query, params.requestedLoadSize.toInt(), params.key, pageHandler())
    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, StockAccountRecordBean>) {
        super.loadInitial(params, callback)
        api.queryStockAccountPage(query, params.requestedLoadSize.toInt(), 1, initialHandler())
    }

    /**
     * This reads the lazily built client, so no StockPickApi exists before the first load.
     */
    private val api: StockPickApi
        get() = apiClient
}
