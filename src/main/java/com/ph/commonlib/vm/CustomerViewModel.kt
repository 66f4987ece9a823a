/*
 * Runs customer-type lookups and customer creation for a screen. Each public method hands its
 * arguments, together with one MutableLiveData field, to a lazily created CustomerRepository. The
 * caller then observes that field for a NetStateResponse result.
 */
package com.ph.commonlib.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.repository.CustomerRepository

class CustomerViewModel : ViewModel() {
    /**
     * The repository is built on the first request, not when the ViewModel is created.
     */
    private val repositoryImpl: CustomerRepository by lazy {
        CustomerRepository()
    }
    /**
     * Each state field is passed to exactly one request method, so observers can tell the two
     * kinds of result apart.
     */
    var insertCustomerState = MutableLiveData<NetStateResponse<PopAddBaseBean>>()
    var fuzzyCustomerTypeState = MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()

    fun fuzzyCustomerType(fuzzyName: String?) {
        repositoryImpl.fuzzyCustomerType(fuzzyName, fuzzyCustomerTypeState)
    }

     /**
     *智能录入 软件客户档案新建
     */
    fun insertComCustomer(customerName: String, customerTypeId: String) {
        repositoryImpl.insertComCustomer(customerName,customerTypeId, insertCustomerState)
    }
}
