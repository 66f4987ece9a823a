/*
 * Pages stock account history for an account, warehouse, start date and status. Offset and limit
 * go to the repository with initialHandler on the first load and pageHandler afterwards.
 */
package com.hp.inventory.paging

import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.stockcount.repository.StockCountRepository
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource

/**
 * status may be null here and is forwarded unchanged to the repository.
 */
class InventoryHistoryDataSource(private val accountId: String?, private val warehouseCode: String?, private val startDate: String?, private val status: Int?) : LimitPagingBaseDataSource<InventRecordBean>() {

    private val repository by lazy { StockCountRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        repository.loadStockAccounts(accountId, warehouseCode, startDate, status, offset, limit, pageHandler)
    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.loadStockAccounts(accountId, warehouseCode, startDate, status, offset, limit, initialHandler)
    }

}
