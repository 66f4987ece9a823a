/*
 * Hands the same QueryStockBean object to every SaleStockDataSource it creates, so any change made
 * to that object is seen by later sources.
 */
package com.hp.salesout.paging

import com.hp.salesout.models.QueryStockBean
import com.hp.salesout.models.StockAccountRecordBean
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.BaseDataSourceFactory

class SaleStockDataSourceFactory(
    data: QueryStockBean,
) : BaseDataSourceFactory<StockAccountRecordBean>() {
    private var query: QueryStockBean = data
    override fun createDataSource(): BaseDataSource<StockAccountRecordBean> {
        return SaleStockDataSource(query)
    }
}
