/*
 * Pages counting orders for one account. The paging base class supplies offset and limit, and the
 * repository reports results to initialHandler for the first load or pageHandler for later ones.
 */
package com.hp.inventory.paging

import com.hp.inventory.models.InventHomeBean
import com.hp.inventory.stockcount.repository.StockCountRepository
import com.ph.arch.lib.common.business.paging.LimitPagingBaseDataSource

class InventHomeDataSource(private val accountId: String?) : LimitPagingBaseDataSource<InventHomeBean>() {

    private val repository by lazy { StockCountRepository() }

    override fun loadAfterLimit(offset: Int, limit: Int) {
        repository.loadCountingOrders(accountId,offset,limit,pageHandler)
    }

    override fun loadInitialLimit(offset: Int, limit: Int) {
        repository.loadCountingOrders(accountId,offset,limit,initialHandler)
    }

}
