/*
 * Pages stock for a fixed request through the repository's purchase stock search, not the page
 * query that StockDataSource uses.
 */
package com.fennomex.pda.purreturn.paging

import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.repository.PurReturnRepository

class StockDataSourceV2(private var reqBean: StockReqBean) : LimitPagingBaseDataSource<StockInfoRespBean>() {
    private val repository by lazy { PurReturnRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        // The false flag is fixed for both loads, so later pages are fetched the same way as the
        // first.
        repository.searchPurchaseStock(reqBean, false, offset, limit, pageHandler)
    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.searchPurchaseStock(reqBean, false, offset, limit, initialHandler)
    }
}
