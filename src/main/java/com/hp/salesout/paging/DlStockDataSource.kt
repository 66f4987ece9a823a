/*
 * Pages stock account records of type DlRecordBean through a DlRepository, filtered by owner,
 * region code and keyword. Both load methods call the inherited implementation first, then issue
 * queryStockAccount with the requested load size and a page number. The initial request always
 * asks for page 1 and reports through initialHandler. Later ones use params.key and report through
 * pageHandler.
 */
package com.hp.salesout.paging

import androidx.paging.PageKeyedDataSource
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.repository.DlRepository
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class DlStockDataSource(
    private val ownerId: String?,
    private val regionCode: String?,
    private val keyword: String?,
) : PagingBaseDataSource<DlRecordBean>() {

    /**
     * Created on first access and then reused by every load of this instance.
     */
    private val apiHolder: DlRepository by lazy { DlRepository() }
    private fun getStockApi() = apiHolder

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, DlRecordBean>
    ) {
        super.loadInitial(params, callback)
        getStockApi().queryStockAccount(
            ownerId,
            regionCode,
            keyword,
            params.requestedLoadSize,
            1,
            initialHandler
        )
    }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, DlRecordBean>
    ) {
        super.loadAfter(params, callback)
        getStockApi().queryStockAccount(
            ownerId,
            regionCode,
            keyword,
            params.requestedLoadSize,
            params.key,
            pageHandler
        )
    }

}
