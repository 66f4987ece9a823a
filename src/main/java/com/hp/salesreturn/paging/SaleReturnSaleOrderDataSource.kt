/*
 * Pages delivery-order number rows through SaleReturnQueryApi.queryDeliverOrderNums with fixed
 * criteria. It mirrors SaleReturnDeliverOrderDataSource and differs only in the query it calls.
 */
package com.hp.salesreturn.paging

import androidx.paging.PageKeyedDataSource
import app.purchase.api.SaleReturnQueryApi
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class SaleReturnSaleOrderDataSource(
        private val deliverOrder: String?,
        private val materialId: String?,
        private val saleOrderId: String?,
        private val selectType: Int
) : PagingBaseDataSource<QueryDeliverOrderNumBean>() {

    /**
     * The service is instantiated on the first load, not at construction, and reused afterwards.
     */
    private val serviceLazy = lazy { SaleReturnQueryApi() }

    private val service: SaleReturnQueryApi
        get() = serviceLazy.value

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, QueryDeliverOrderNumBean>) {
        super.loadAfter(params, callback)
        // The page number comes from params.key as set by the base class, and the page size
        // follows the Paging config's requestedLoadSize.
        service.queryDeliverOrderNums(deliverOrder, materialId, saleOrderId, selectType, params.requestedLoadSize, params.key, pageHandler)
    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, QueryDeliverOrderNumBean>) {
        super.loadInitial(params, callback)
        // The first load always asks for page 1.
        service.queryDeliverOrderNums(deliverOrder, materialId, saleOrderId, selectType, params.requestedLoadSize, 1, initialHandler)
    }
}
