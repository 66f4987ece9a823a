/*
 * Pages stock detail rows for a fixed stock request. Initial and later loads make the same
 * repository call and differ only in the inherited handler that receives the page.
 */
package com.fennomex.pda.purreturn.paging

import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.repository.PurReturnRepository

class StockReturnDataSource(private var reqBean: StockReqBean) : LimitPagingBaseDataSource<StockInfoRespBean>() {
    /**
     * Created lazily, on the first load.
     */
    private val repository by lazy { PurReturnRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        repository.searchStockDetailPage(reqBean, offset, limit, pageHandler)
    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.searchStockDetailPage(reqBean, offset, limit, initialHandler)
    }
}
