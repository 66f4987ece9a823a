/*
 * Open variant of the same page-keyed base. loadInitial and loadAfter run the BaseDataSource
 * versions and store the params and callback in lazily created handlers, but they start no request
 * themselves. Because a handler dereferences its stored values when a response arrives, an
 * overriding subclass should start its request only after the super call has returned.
 */
package com.ph.arch.lib.common.business.paging

import androidx.paging.PageKeyedDataSource
import com.ph.arch.lib.base.repository.BaseDataSource

open class PagingBaseDataSource<T> : BaseDataSource<T>() {
    /**
     * One handler per kind for the source's lifetime; each load replaces the params and callback
     * it holds.
     */
    private val initialLazy = lazy { InitialPagingResponseCallback(this) }
    private val pageLazy = lazy { PagingResponseCallback(this)}

    /** The handlers under the property and call forms the data sources use. */
    @get:JvmName("pageHandlerValue") val pageHandler get() = lazyPageHandler()
    @get:JvmName("initialHandlerValue") val initialHandler get() = lazyInitialHandler()
    fun pageHandler() = lazyPageHandler()
    fun initialHandler() = lazyInitialHandler()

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
    
    private fun lazyPageHandler() = pageLazy.value

    private fun lazyInitialHandler() = initialLazy.value
}
