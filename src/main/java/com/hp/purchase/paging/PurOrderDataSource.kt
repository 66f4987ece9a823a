/*
 * Loads purchase orders page by page through PurchaseApi's originPurOrder, sending the same query
 * and queryType with every request. The first load always asks for page 1, and later loads ask for
 * the page in the paging key. Results go to handlers that the base class supplies.
 */
package com.hp.purchase.paging

import androidx.paging.PageKeyedDataSource
import app.purchase.api.PurchaseApi
import com.hp.purchase.models.PurchaseOrderBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

/**
 * <p>
 * Function: 分页数据 dataSource
 */
class PurOrderDataSource(
    private val query: String?,
    private val queryType: Int
) : PagingBaseDataSource<PurchaseOrderBean>() {

    /**
     * Created on the first getApi call, then reused for every page this source loads.
     */
    private val apiHolder = lazy(ApiCreator)

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, PurchaseOrderBean>
    ) {
        super.loadAfter(params, callback)
        // The params.key value is passed straight through as the page number.
        getApi().originPurOrder(
            query,
            queryType,
            params.requestedLoadSize,
            params.key,
            getPageHandler()
        )
    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, PurchaseOrderBean>
    ) {
        super.loadInitial(params, callback)
        // the first page is 1
        getApi().originPurOrder(
            query,
            queryType,
            params.requestedLoadSize,
            1,
            getInitialHandler()
        )
    }

    private fun getApi(): PurchaseApi {
        return apiHolder.value
    }

    private object ApiCreator : () -> PurchaseApi {
        override fun invoke(): PurchaseApi {
            return PurchaseApi()
        }
    }
}
