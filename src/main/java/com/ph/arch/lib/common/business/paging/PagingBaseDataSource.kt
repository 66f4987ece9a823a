package com.ph.arch.lib.common.business.paging

import androidx.paging.PageKeyedDataSource
import com.ph.arch.lib.base.repository.BaseDataSource

open class PagingBaseDataSource<T> : BaseDataSource<T>() {
    private val initialHandler = lazy { InitialPagingResponseCallback(this) }
    private val pageHandler = lazy { PagingResponseCallback(this)}

    fun getPageHandler() = lazyPageHandler()

    fun getInitialHandler() = lazyInitialHandler()

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, T>
    ) {
        super.loadAfter(params, callback)
        lazyPageHandler().setParams(params)
        lazyPageHandler().setCallback(callback)
    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, T>
    ) {
        super.loadInitial(params, callback)
        lazyInitialHandler().setParams(params)
        lazyInitialHandler().setCallback(callback)
    }
    
    private fun lazyPageHandler() = pageHandler.value

    private fun lazyInitialHandler() = initialHandler.value
}
