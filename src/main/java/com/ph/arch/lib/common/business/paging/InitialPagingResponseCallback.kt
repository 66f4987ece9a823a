/*
 * Routes the outcome of an initial page request back to a page-keyed data source. Before the
 * request fires, the data source stores the Paging library's initial params and callback here
 * through the setters. On failure, onError and onFilter forward both, with a NetState, to
 * postInitialState. On success, onSucess hands the loaded list to onInitialLoaded. The setters
 * must run before any response arrives, because every handler dereferences the stored values with
 * !!.
 */
package com.ph.arch.lib.common.business.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.ph.arch.lib.base.repository.BaseDataSource
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.common.business.bean.SpecificBean
import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.http.response.ResponseCallback
import java.util.ArrayList

class InitialPagingResponseCallback<T> : ResponseCallback<PHArrayListRespBean<T>> {
    private var callback: PageKeyedDataSource.LoadInitialCallback<Int, T>? = null
    private var params: PageKeyedDataSource.LoadInitialParams<Int>? = null
    private val dataSource: BaseDataSource<T>
    /**
     * These receive the column list and isBeforeSql flag from every successful response; postValue
     * lets them be set from a non-main thread.
     */
    private var columnsLiveData = MutableLiveData<ArrayList<SpecificBean>>()
    private var beforeSqlLiveData = MutableLiveData<Int>()

    fun setCallback(callback: PageKeyedDataSource.LoadInitialCallback<Int, T>) {
        this@InitialPagingResponseCallback.callback = callback
    }

    fun setParams(params: PageKeyedDataSource.LoadInitialParams<Int>) {
        this@InitialPagingResponseCallback.params = params
    }

    constructor(dataSource: BaseDataSource<T>) {
        this.dataSource = dataSource
    }

    override fun onError(error: BaseResponse<PHArrayListRespBean<T>>) {
        dataSource.postInitialState(params!!, callback!!, NetState.error(error.errorCode, error.errorMsg))
    }

    override fun onFilter(filter: BaseResponse<PHArrayListRespBean<T>>) {
        dataSource.postInitialState(params!!, callback!!, NetState.filter(filter.errorCode, filter.errorMsg))
    }

    override fun onSucess(result: BaseResponse<PHArrayListRespBean<T>>) {
        // Starts empty, so a response with null data or a null list reaches onInitialLoaded as an
        // empty page rather than being skipped.
        var data = arrayListOf<T>()
        columnsLiveData.postValue(result.data?.dynamicTableColumnList)
        beforeSqlLiveData.postValue(result.data?.isBeforeSql)
        result.data?.let {
            it.list?.let { list ->
                data = list
            }
        }
        dataSource.onInitialLoaded(data, callback!!)
    }
}
