/*
 * Feeds a paged list of DlRecordBean rows by asking DlRepository.queryStockMarkAdjust for one page
 * at a time, always with the seven filter values fixed at construction. The first load asks for
 * page 1 and hands the result to initialHandler. Later loads pass the key of the requested page
 * and use pageHandler. Both overrides call the superclass before querying, and both request
 * params.requestedLoadSize rows.
 */
package com.hp.displacement.paging

import androidx.paging.PageKeyedDataSource
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.repository.DlRepository
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class DlDataSource(
    private val barcode: String?,
    private val materialId: String?,
    private val stockId: String?,
    private val distinationLocationId: String?,
    private val sourceStockId: String?,
    private val sourceLocationId: String?,
    private val selectType: Int
) : PagingBaseDataSource<DlRecordBean>() {
    /**
     * Created on first use, so building the data source does no repository work until a load runs.
     */
    private val recordRepository by lazy { DlRepository() }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, DlRecordBean>
    ) {
        super.loadAfter(params, callback)
        recordRepository.queryStockMarkAdjust(
            barcode,
            materialId,
            stockId,
            distinationLocationId,
            sourceStockId,
            sourceLocationId,
            params.requestedLoadSize, params.key, selectType, pageHandler
        )
    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, DlRecordBean>
    ) {
        super.loadInitial(params, callback)
        recordRepository.queryStockMarkAdjust(
            barcode,
            materialId,
            stockId,
            distinationLocationId,
            sourceStockId,
            sourceLocationId,
            params.requestedLoadSize, 1, selectType, initialHandler
        )

    }
}
