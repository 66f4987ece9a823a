/*
 * Pages StockAccountRecordBean entries through SaleOutRepository.queryStockAccounts, with all
 * filters bundled in one QueryStockBean. The first load asks for page 1 and reports through
 * initialHandler. Later loads use params.key and report through pageHandler, each after calling
 * the inherited load method.
 */
package com.hp.salesout.paging

import androidx.paging.PageKeyedDataSource
import app.purchase.api.SaleOutRepository
import com.hp.salesout.models.QueryStockBean
import com.hp.salesout.models.StockAccountRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class SaleStockDataSource(
    data: QueryStockBean,
) : PagingBaseDataSource<StockAccountRecordBean>() {

    /**
     * The same QueryStockBean instance is sent with every request; nothing here reassigns it.
     */
    private var query: QueryStockBean = data

    private val apiHolder: SaleOutRepository by lazy { SaleOutRepository() }
    private fun getStockApi() = apiHolder

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, StockAccountRecordBean>
    ) {
        super.loadInitial(params, callback)
        getStockApi().queryStockAccounts(query, params.requestedLoadSize, 1, initialHandler)
    }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, StockAccountRecordBean>
    ) {
        super.loadAfter(params, callback)
        getStockApi().queryStockAccounts(query, params.requestedLoadSize, params.key, pageHandler)
    }
}
