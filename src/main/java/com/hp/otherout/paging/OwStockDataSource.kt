/*
 * Serves pages of material-unit search results for a warehouse, material and batch code. Any of
 * these may be null and is passed on as is. The initial load asks for page 1, and later loads pass
 * the paging key; both use the same searchMaterialUnits call on an OutboundApi created on first
 * use. Results go to the inherited initialHandler or pageHandler.
 */
package com.hp.otherout.paging

import androidx.paging.PageKeyedDataSource
import app.outbound.api.OutboundApi
import com.hp.otherout.models.OwRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class OwStockDataSource(
    private val warehouseCode: String?,
    private val materialCode: String?,
    private val batchCode: String?
) : PagingBaseDataSource<OwRecordBean>() {


    private val apiLazy = lazy { OutboundApi() }
    private val api: OutboundApi
        get() = apiLazy.value

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, OwRecordBean>
    ) {
        // The base call runs before the request is sent, in both load methods.
        super.loadAfter(params, callback)
        api.searchMaterialUnits(
            warehouseCode,
            materialCode,
            batchCode,
            params.requestedLoadSize,
            params.key,
            pageHandler
        )
    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, OwRecordBean>
    ) {
        super.loadInitial(params, callback)
        api.searchMaterialUnits(
            warehouseCode,
            materialCode,
            batchCode,
            params.requestedLoadSize,
            1,
            initialHandler
        )
    }
}
