/*
 * Builds a new StockDataSource per create call, and each uses the same stock request object given
 * to the factory.
 */
package com.fennomex.pda.purreturn.paging

import com.ph.arch.lib.base.repository.BaseDataSourceFactory
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean

class StockDataSourceFactory(private var reqBean: StockReqBean) : BaseDataSourceFactory<StockInfoRespBean>() {
    override fun create(): StockDataSource = StockDataSource(reqBean)
}
