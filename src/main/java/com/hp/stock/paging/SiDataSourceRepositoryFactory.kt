/*
 * Function object that creates a new StockRepository on every call, used as a lazy initializer.
 */
package com.hp.stock.paging

import com.hp.stock.repository.StockRepository

internal object SiDataSourceRepositoryFactory : () -> StockRepository {
    operator override fun invoke(): StockRepository {
        return StockRepository()
    }
}
