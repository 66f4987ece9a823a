/*
 * Pages PwRecordBean rows for one warehouse from PwRecordRepository.queryRecordsByFlowCard,
 * filtered by code, name, status and type. Initial loads ask for page 1 with initialHandler(), and
 * later loads forward params.key with pageHandler(). Both use requestedLoadSize as the page size.
 */
package com.hp.pm.paging

import androidx.paging.PageKeyedDataSource
import app.pick.remote.PwRecordRepository
import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class PwDataSource(private val warehouseId: Int,
                   private val code: String?,
                   private val name: String?,
                   private val status: String?,
                   private val type: Int) : PagingBaseDataSource<PwRecordBean>() {
    private val apiClient by lazy { PwRecordRepository() }

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, PwRecordBean>) {
        super.loadAfter(params, callback)
        // The arguments match loadInitial except for the page number and handler. A filter added
        // to one call must also be added to the other, or later pages would be filtered
        // differently from the first.
        api.queryRecordsByFlowCard(warehouseId, code, name, status, type, params.requestedLoadSize.toInt(), params.key, pageHandler())
    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, PwRecordBean>) {
        super.loadInitial(params, callback)
        api.queryRecordsByFlowCard(warehouseId, code, name, status, type, params.requestedLoadSize.toInt(), 1, initialHandler())
    }

    private val api: PwRecordRepository
        get() = apiClient
}
