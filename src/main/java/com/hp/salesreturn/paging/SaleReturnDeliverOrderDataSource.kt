/*
 * Pages delivery-order number rows by passing fixed criteria to SaleReturnQueryApi.queryEqBillNos.
 * The first load asks for page 1 and later loads ask for the page in params.key, with results
 * routed through the base class's handlers.
 */
package com.hp.salesreturn.paging

import androidx.paging.PageKeyedDataSource
import app.purchase.api.SaleReturnQueryApi
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class SaleReturnDeliverOrderDataSource(
        private val deliverOrder: String?,
        private val materialId: String?,
        private val saleOrderId: String?,
        private val selectType: Int
) : PagingBaseDataSource<QueryDeliverOrderNumBean>() {

    /**
     * The service is created on the first load rather than at construction, then reused for every
     * page.
     */
    private val serviceLazy = lazy { SaleReturnQueryApi() }

    private val service: SaleReturnQueryApi
        get() = serviceLazy.value

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, QueryDeliverOrderNumBean>) {
        super.loadAfter(params, callback)
        service.queryEqBillNos(deliverOrder, materialId, saleOrderId, selectType, params.requestedLoadSize, params.key, pageHandler)
    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, QueryDeliverOrderNumBean>) {
        super.loadInitial(params, callback)
        // For example, a requestedLoadSize of 20 requests page 1 with size 20.
        service.queryEqBillNos(deliverOrder, materialId, saleOrderId, selectType, params.requestedLoadSize, 1, initialHandler)
    }
}
