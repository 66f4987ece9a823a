/*
 * Sends customer-type searches and customer creation to CustomerRemoteImpl, passing each request
 * to the inherited dataConvertResponse together with the caller's MutableLiveData. No method
 * returns data; a callback built from that same LiveData receives the outcome, so callers observe
 * the LiveData they pass in.
 */
package com.ph.commonlib.repository

import androidx.lifecycle.MutableLiveData

import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.remote.CustomerRemoteImpl

import java.util.ArrayList

class CustomerRepository : DataRepository() {

    /**
     * Kotlin's lazy builds this once, on the first request, and every method here then reuses it.
     */
    private val remoteImpl : CustomerRemoteImpl by lazy {
        CustomerRemoteImpl()
    }

    /**
     * 顾客类型模糊搜索列表
     */
    fun fuzzyCustomerType(furryName: String?,livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>){
        dataConvertResponse({
            remoteImpl.fuzzyCustomerType(furryName,ResponseCallbacks.listResponseCallback(livedata))
        },livedata)
    }

    /**
     * 自动保存
     */
    fun insertComCustomer(
        customerName: String,
        customerTypeId: String,
        livedata: MutableLiveData<NetStateResponse<PopAddBaseBean>>
    ){
        dataConvertResponse({
            remoteImpl.insertComCustomer(customerName,customerTypeId,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }
}
