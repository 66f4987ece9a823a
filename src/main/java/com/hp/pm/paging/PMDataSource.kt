/*
 * Pages record rows from StockPickApi.getRecord, filtered by code, name, status, typeId and
 * categoryId, which stay fixed for the life of the source. The first load requests page 1 through
 * initialHandler(), and each later load passes the page key supplied by the paging library through
 * pageHandler(). Both loads use requestedLoadSize as the page size.
 */
package com.hp.pm.paging

import androidx.paging.PageKeyedDataSource
import app.pick.remote.StockPickApi
import com.hp.pm.models.PmRecordBean
import com.ph.arch.lib.common.business.paging.PagingBaseDataSource

class PMDataSource(
    private val code: String?,
    private val name: String?,
    private val status: String?,
    private var typeId: Int,
    private val categoryId: Int?,
) : PagingBaseDataSource<PmRecordBean>() {

  /**
   * This is built on first access through api, so the first load is what creates the client.
   */
  private val apiClient by lazy { StockPickApi() }

  override fun loadAfter(
      params: PageKeyedDataSource.LoadParams<Int>,
      callback: PageKeyedDataSource.LoadCallback<Int, PmRecordBean>
  ) {
    super.loadAfter(params, callback)
    api.getRecord(
        code,
        name,
        status,
        typeId,
        categoryId,
        params.requestedLoadSize.toInt(),
        params.key,
        pageHandler()
    )
  }

  override fun loadInitial(
      params: PageKeyedDataSource.LoadInitialParams<Int>,
      callback: PageKeyedDataSource.LoadInitialCallback<Int, PmRecordBean>
  ) {
    super.loadInitial(params, callback)
    api.getRecord(
        code, name, status, typeId, categoryId, params.requestedLoadSize.toInt(), 1, initialHandler())
  }

  private val api: StockPickApi
    get() = apiClient
}
