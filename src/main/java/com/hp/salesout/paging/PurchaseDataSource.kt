/*
 * Pages purchase delivery records, of type PurchaseRecordBean, from PurchaseApi.queryPurDelivery,
 * filtered by owner, region, keyword and supplier name and ordered by sortType and sortOrder. The
 * filter and sort values are fixed per instance, so changing them needs a new data source. The
 * first load requests page 1 and answers through initialHandler. Each following load passes
 * params.key as the page and answers through pageHandler.
 */
package com.hp.salesout.paging

import androidx.paging.PageKeyedDataSource
import app.purchase.api.PurchaseApi
import com.hp.purchase.models.PurchaseRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class PurchaseDataSource(
    private val ownerId: String?,
    private val regionCode: String?,
    private val keyword: String?,
    private val sortType: Int,
    private val sortOrder: Int,
    private val supplierName: String?,
) :
    PagingBaseDataSource<PurchaseRecordBean>() {

    private val apiHolder: PurchaseApi by lazy { PurchaseApi() }
    private fun getPurchaseApi() = apiHolder

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, PurchaseRecordBean>
    ) {
        super.loadInitial(params, callback)
        getPurchaseApi().queryPurDelivery(
            ownerId,
            regionCode,
            keyword,
            params.requestedLoadSize,
            1,
            sortType,
            sortOrder,
            supplierName,
            initialHandler
        )
    }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, PurchaseRecordBean>
    ) {
        super.loadAfter(params, callback)
        // Argument order must match queryPurDelivery: load size and page number sit between
        // keyword and the sort values.
        getPurchaseApi().queryPurDelivery(
            ownerId,
            regionCode,
            keyword,
            params.requestedLoadSize,
            params.key,
            sortType,
            sortOrder,
            supplierName,
            pageHandler
        )
    }

}
