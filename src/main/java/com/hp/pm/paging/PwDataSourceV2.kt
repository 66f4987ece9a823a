/*
 * Pages PwRecordBean rows from PwRecordRepository.queryRecordsByFilter, adding a category and a
 * startDate/endDate range to the warehouse, code, name, status and type filters. All filters are
 * fixed at construction, so changing any of them means building a new source. The first load
 * requests page 1 via initialHandler(), and each later load passes the key given by the paging
 * library via pageHandler().
 */
package com.hp.pm.paging

import androidx.paging.PageKeyedDataSource
import app.pick.remote.PwRecordRepository
import com.hp.pelteza.models.PwRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class PwDataSourceV2(private val warehouseId: Int,
                     private val code: String?,
                     private val name: String?,
                     private val status: String?,
                     private val type: Int,
                     private val categoryId: Int?,
                     private val startDate: String?,
                     private val endDate: String?) : PagingBaseDataSource<PwRecordBean>() {

    /**
     * This is created lazily, so the repository exists only once a load runs.
     */
    private val apiClient by lazy { PwRecordRepository() }

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, PwRecordBean>) {
        super.loadAfter(params, callback)
        api.queryRecordsByFilter(
            warehouseId,
            code,
            name,
            status,
            type,
            categoryId,
            startDate,
            endDate,
            params.requestedLoadSize.toInt(),
            params.key,
            pageHandler()
        )
    }

    /**
     * Numbering starts at 1 for the initial request, and the keys for later pages then arrive in
     * params.key for loadAfter.
     */
    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, PwRecordBean>) {
        super.loadInitial(params, callback)
        api.queryRecordsByFilter(
            warehouseId,
            code,
            name,
            status,
            type,
            categoryId,
            startDate,
            endDate,
            params.requestedLoadSize.toInt(),
            1,
            initialHandler()
        )
    }

    private val api: PwRecordRepository
        get() = apiClient
}
