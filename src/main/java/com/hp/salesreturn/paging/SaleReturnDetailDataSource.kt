/*
 * Pages sale-return detail records matching eight fixed filter values through
 * SaleReturnQueryApi.queryReturnRecordsByFilter, starting at page 1 and then following params.key.
 * Results reach the paging callbacks through the base class's initialHandler and pageHandler.
 */
package com.hp.salesreturn.paging

import androidx.paging.PageKeyedDataSource
import app.purchase.api.SaleReturnQueryApi
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class SaleReturnDetailDataSource(
        private var deliverOrder: String?,
        private var materialId: String?,
        private var startDate: String?,
        private var endDate: String?,
        private var selectType: Int,
        private var outboundSourceType: Int,
        private var saleOrderId: String?,
        private var writeSourceBillNo: String?
) : PagingBaseDataSource<SaleReturnRecordBean>() {

    /**
     * The service is built lazily on the first load and shared by later pages.
     */
    private val serviceLazy = lazy { SaleReturnQueryApi() }

    private val service: SaleReturnQueryApi
        get() = serviceLazy.value

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, SaleReturnRecordBean>) {
        super.loadAfter(params, callback)
        // Arguments are positional, and here page size and page number sit between endDate and
        // selectType, unlike in the other data sources, so reordering them silently swaps filters.
        service.queryReturnRecordsByFilter(deliverOrder, materialId, startDate, endDate, params.requestedLoadSize,
                params.key, selectType, outboundSourceType, saleOrderId, writeSourceBillNo, pageHandler)
    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, SaleReturnRecordBean>) {
        super.loadInitial(params, callback)
        service.queryReturnRecordsByFilter(deliverOrder, materialId, startDate, endDate, params.requestedLoadSize,
                1, selectType, outboundSourceType, saleOrderId, writeSourceBillNo, initialHandler)
    }
}
