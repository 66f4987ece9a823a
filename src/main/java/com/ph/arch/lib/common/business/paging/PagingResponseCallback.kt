/*
 * Delivers the result of a following-page request to a page-keyed data source. Before the request,
 * the data source stores the LoadParams and LoadCallback here. onError and onFilter forward both,
 * with a NetState, to postAfterState. onSucess passes the list together with both values to
 * onPageLoaded. All three handlers dereference params and callback with !!, so a response that
 * arrives before the setters have run throws a NullPointerException.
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

class PagingResponseCallback<T> : ResponseCallback<PHArrayListRespBean<T>> {
    private var params: PageKeyedDataSource.LoadParams<Int>? = null
    private var callback: PageKeyedDataSource.LoadCallback<Int, T>? = null
    private val dataSource: BaseDataSource<T>
    private var columnsLiveData = MutableLiveData<ArrayList<SpecificBean>>()
    private var beforeSqlLiveData = MutableLiveData<Int>()

    fun setCallback(callback: PageKeyedDataSource.LoadCallback<Int, T>) {
        this@PagingResponseCallback.callback = callback
    }

    fun setParams(params: PageKeyedDataSource.LoadParams<Int>) {
        this@PagingResponseCallback.params = params
    }

    constructor(dataSource: BaseDataSource<T>) {
        this.dataSource = dataSource
    }

    override fun onError(error: BaseResponse<PHArrayListRespBean<T>>) {
        dataSource.postAfterState(params!!, callback!!, NetState.error(error.errorCode, error.errorMsg))
    }

    override fun onFilter(filter: BaseResponse<PHArrayListRespBean<T>>) {
        dataSource.postAfterState(params!!, callback!!, NetState.filter(filter.errorCode, filter.errorMsg))
    }

    override fun onSucess(result: BaseResponse<PHArrayListRespBean<T>>) {
        // Stays empty when data or its list is null, so onPageLoaded always receives a non-null
        // list.
        var data = arrayListOf<T>()
        // The column list and isBeforeSql are posted even when they are null, so observers see
        // null for a response without data.
        columnsLiveData.postValue(result.data?.dynamicTableColumnList)
        beforeSqlLiveData.postValue(result.data?.isBeforeSql)
        result.data?.let {
            it.list?.let { list ->
                data = list
            }
        }
        dataSource.onPageLoaded(data, params!!, callback!!)
    }
}
