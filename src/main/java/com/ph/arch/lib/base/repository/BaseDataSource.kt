/*
 * Base for a page-numbered paging source. loadInitial and loadAfter record the requested page size
 * and post a loading state. A subclass's fetch then reports back through onInitialLoaded or
 * onPageLoaded, which set hasMore and hand the list to the paging callback. States go out with
 * postValue, so these calls may run on background threads.
 */
package com.ph.arch.lib.base.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

/**
 * PageKeyedDataSource 就是分页的 DataSource，这里直接用页码作为 key，
 * 每加载一页，页码加一
 */
open class BaseDataSource<T> : PageKeyedDataSource<Int, T>() {

    /**
     * 初次加载状态回调
     */
    val initialLoadState = MutableLiveData<NetState>()

    /**
     * 分页加载状态回调
     */
    private val loadState = MutableLiveData<NetState>()

    protected fun isHasMore(): Boolean = hasMore

    /**
     * 是否还有下一页
     */
    private var hasMore = true

    /**
     * 每页请求的条数
     */
    private var pageSize: Int = 0

    fun postAfterState(params: LoadParams<Int>, callback: LoadCallback<Int, T>, netState: NetState) {
        loadState.postValue(netState)
    }

    fun onPageLoaded(list: List<T>, params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        // A page shorter than the requested size marks the end; with size 30, a 12-item page sets
        // hasMore to false, while exactly 30 leaves it true.
        if (list.size < pageSize) hasMore = false else hasMore = true
        // Next key is the current page number plus one, e.g. page 2 leads to 3.
        callback.onResult(list, params.key + 1)
        loadState.postValue(NetState.success())
    }

    fun postInitialState(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>, netState: NetState) {
        initialLoadState.postValue(netState)
    }

    fun onInitialLoaded(list: List<T>, callback: LoadInitialCallback<Int, T>) {
        if (list.size < pageSize) hasMore = false else hasMore = true
        // There is no previous key because loadBefore does nothing; the next key is 2, so the
        // initial load counts as page 1.
        callback.onResult(list, null, 2)
        initialLoadState.postValue(NetState.success())
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {

    }

    override
    fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        pageSize = params.requestedLoadSize
        loadState.postValue(NetState.loading())
    }

    override
    fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
        // Reset on every initial load so that a refresh can page again after an earlier short
        // page.
        hasMore = true
        pageSize = params.requestedLoadSize
        initialLoadState.postValue(NetState.loading())
    }


}
