/*
 * Pages stock records into a list: the first load asks the repository for page 1, each later load
 * asks for the page held in the load key, and both pass the possibly null filter bean.
 */
package com.hp.stock.paging

import com.hp.stock.models.SiEditBean
import com.hp.stock.models.SiRecordBean
import com.hp.stock.repository.StockRepository
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class SiDataSource(private val editBean: SiEditBean?) : PagingBaseDataSource<SiRecordBean>() {
    /**
     * Each data source gets its own StockRepository, created by SiDataSourceRepositoryFactory on
     * first access.
     */
    private val repositoryDelegate = lazy(SiDataSourceRepositoryFactory)
    private val repository: StockRepository by repositoryDelegate

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SiRecordBean>) {
        super.loadAfter(params, callback)
        // Later pages report through the inherited pageHandler, while the first load uses
        // initialHandler.
        repository.queryStockAccount(editBean, params.requestedLoadSize, params.key/*key is nextKey*/, pageHandler)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SiRecordBean>) {
        super.loadInitial(params, callback)
        repository.queryStockAccount(editBean, params.requestedLoadSize, 1/*page is 1*/, initialHandler)
    }
}
