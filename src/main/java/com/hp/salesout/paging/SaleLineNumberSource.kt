/*
 * Pages SaleRecordBean child records of one sale and material through
 * SaleOutRepository.queryChildRecords. The initial load fetches page 1 with the requested load
 * size and delivers through initialHandler. Each later load fetches the page named by params.key
 * and delivers through pageHandler. The inherited load method runs before each request.
 */
package com.hp.salesout.paging

import androidx.paging.PageKeyedDataSource
import app.purchase.api.SaleOutRepository
import com.hp.salesout.models.SaleRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class SaleLineNumberSource(id: String, materialId: String) : PagingBaseDataSource<SaleRecordBean>() {

    /**
     * Both values come from the constructor and never change, so every request of this instance
     * uses the same pair.
     */
    private val saleId = id
    private val materialCode = materialId
    private val apiHolder: SaleOutRepository by lazy { SaleOutRepository() }
    private fun getLineNumberApi() = apiHolder

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, SaleRecordBean>
    ) {
        super.loadInitial(params, callback)
        getLineNumberApi().queryChildRecords(
            saleId,
            materialCode,
            params.requestedLoadSize,
            1,
            initialHandler
        )
    }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, SaleRecordBean>
    ) {
        super.loadAfter(params, callback)
        getLineNumberApi().queryChildRecords(
            saleId,
            materialCode,
            params.requestedLoadSize,
            params.key,
            pageHandler
        )
    }
}
