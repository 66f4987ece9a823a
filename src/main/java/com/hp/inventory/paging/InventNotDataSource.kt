/*
 * Pages counting details filtered by account, warehouse, date range, product code, status and
 * fuzzyName, passing each offset/limit window to the repository. Initial loads answer through
 * initialHandler and later ones through pageHandler.
 */
package com.hp.inventory.paging

import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.stockcount.repository.StockCountRepository
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource

/**
 * fuzzyName is the only non-null String filter, so callers must pass a string even when they have
 * no text to match.
 */
class InventNotDataSource(private val accountId: String?, private val warehouseCode: String?, private val startDate: String?, private val endDate: String?, private val productCode: String?, private val status: Int, private val fuzzyName: String) : LimitPagingBaseDataSource<InventRecordBean>() {

    private val repository by lazy { StockCountRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        repository.loadCountingDetails(accountId, warehouseCode, startDate, endDate, productCode, status, offset, limit, fuzzyName, pageHandler)
    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.loadCountingDetails(accountId, warehouseCode, startDate, endDate, productCode, status, offset, limit, fuzzyName, initialHandler)
    }
}
