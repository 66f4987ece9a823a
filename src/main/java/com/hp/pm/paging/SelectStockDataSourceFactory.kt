/*
 * Builds a fresh SelectStockDataSource on each createDataSource call, and hands every one the same
 * QueryStockBean reference held by this factory.
 */
package com.hp.pm.paging

import com.hp.pm.models.QueryStockBean
import com.hp.pm.models.StockAccountRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class SelectStockDataSourceFactory(private var query: QueryStockBean)
    : BaseDataSourceFactory<StockAccountRecordBean>() {
    override fun createDataSource(): BaseDataSource<StockAccountRecordBean> = SelectStockDataSource(query)
}
