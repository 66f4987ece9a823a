/*
 * Pages counting records for one account, warehouse, date range and status. Each offset/limit
 * window from the paging base class goes to the repository. The first load reports through
 * initialHandler and later loads through pageHandler, both inherited from the base class.
 */
package com.hp.inventory.paging

import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.stockcount.repository.StockCountRepository
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource

class InventDataSource(private val accountId: String?, private val warehouseCode: String?, private val startDate: String?, private val endDate: String?, private val status: Int) : LimitPagingBaseDataSource<InventRecordBean>() {

    /**
     * Built on the first load call, so constructing the source does no repository work.
     */
    private val repository by lazy { StockCountRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        repository.loadCountingRecords(accountId, warehouseCode, startDate, endDate, offset, limit, status, pageHandler)
    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.loadCountingRecords(accountId, warehouseCode, startDate, endDate, offset, limit, status, initialHandler)
    }
}
