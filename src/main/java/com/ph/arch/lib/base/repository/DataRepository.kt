/*
 * Turns a paging data-source factory into one LiveData of responses that pair the current
 * PagedList with its initial-load state. It also offers a one-shot helper that posts a loading
 * state and runs a request. networkExecutor is a fixed pool of five threads shared by anything
 * using this repository.
 */
package com.ph.arch.lib.base.repository

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

open class DataRepository {

    val networkExecutor: Executor = Executors.newFixedThreadPool(5)

    companion object{
        const val DEFAULT_PAGE_SIZE = 30
    }


    /**
     * Placeholders are off, and the first load asks for a single page rather than the library's
     * larger default. Prefetch starts half a page from the end, e.g. 15 items for a size of 30.
     */
    private fun getPageListConfig(pageSize: Int): PagedList.Config {
        return PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(pageSize)
                .setPrefetchDistance(pageSize / 2)
                .build()
    }

    /**
     * 将DataSource包装成LiveData
     * 监听初次加载的状态回调
     */
    fun <T> dataConvertResponse(sourceFactory: BaseDataSourceFactory<T>, pageSize: Int = DEFAULT_PAGE_SIZE): MediatorLiveData<NetStateResponse<PagedList<T>>> {
        val data = LivePagedListBuilder(sourceFactory.tracked, getPageListConfig(pageSize)).build()

        // Follows initialLoadState of whichever data source the factory currently publishes, so
        // after a refresh the new source's state is observed.
        val initialState = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.initialLoadState
        }

        val response = MediatorLiveData<NetStateResponse<PagedList<T>>>()

        // Each new PagedList registers the state source again; MediatorLiveData rejects adding the
        // same source with a different observer, hence the removal first.
        response.addSource(data) { pagedList ->
            if (initialState.hasObservers()) {
                response.removeSource(initialState)
            }
            response.addSource(initialState) {
                // A missing state is shown as loading.
                val state = it ?: NetState.loading()
                val baseViewState = NetStateResponse(state, pagedList)
                baseViewState.setRefresh({
                    sourceFactory.refresh()
                })
                response.value = baseViewState
            }
        }
        return response
    }

    fun <T> dataConvertResponse(body: () -> Unit, livedata: MutableLiveData<NetStateResponse<T>>) {
        val netState = NetStateResponse.loading<T>()
        netState.setRefresh(body)
        netState.setRetry(body)
        livedata.postValue(netState)
        // The loading response is posted before body starts, and body runs on the calling thread.
        body()
    }

}
