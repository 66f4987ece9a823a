/*
 * Pages outbound rows matching a delivery order, material, select type and date range through
 * SaleReturnQueryApi.queryOutboundByGoods. loadInitial fixes the page at 1 and loadAfter uses
 * params.key, handing results to the base class's handlers.
 */
package com.hp.salesreturn.paging

import androidx.paging.PageKeyedDataSource
import app.purchase.api.SaleReturnQueryApi
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class SaleReturnOutOrderDataSource(
        private val deliverOrder: String?,
        private val materialId: String?,
        private val selectType: Int,
        private val startDate: String?,
        private val endDate: String?
) : PagingBaseDataSource<QueryDeliverOrderNumBean>() {

    private val serviceLazy = lazy { SaleReturnQueryApi() }

    private val service: SaleReturnQueryApi
        get() = serviceLazy.value

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, QueryDeliverOrderNumBean>) {
        super.loadAfter(params, callback)
        // Here selectType comes before the two dates, and size and page come last, just before the
        // handler.
        service.queryOutboundByGoods(deliverOrder, materialId, selectType, startDate, endDate, params.requestedLoadSize, params.key, pageHandler)
    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, QueryDeliverOrderNumBean>) {
        super.loadInitial(params, callback)
        // The initial page is always 1, so each new source starts from the first page.
        service.queryOutboundByGoods(deliverOrder, materialId, selectType, startDate, endDate, params.requestedLoadSize, 1, initialHandler)
    }
}
