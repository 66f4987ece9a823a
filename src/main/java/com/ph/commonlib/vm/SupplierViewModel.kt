/*
 * Runs supplier creation and supplier-type lookups for a screen. Each method forwards its
 * arguments, together with its own MutableLiveData field, to a lazily created SupplierRepository.
 * The screen then observes that field for the NetStateResponse outcome.
 */
package com.ph.commonlib.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.repository.SupplierRepository

class SupplierViewModel : ViewModel() {
    /**
     * The repository is created on the first call to autoSave or fuzzySupplierType.
     */
    private val repositoryImpl: SupplierRepository by lazy {
        SupplierRepository()
    }

    var saveSupplierState = MutableLiveData<NetStateResponse<PopAddBaseBean>>()
    var fuzzySupplierTypeState = MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()

     /**
     *智能录入 软件供应商档案新建
     */
    fun autoSave(supplierName:String,supplierTypeId:String) {
        repositoryImpl.autoSave(supplierName,supplierTypeId, saveSupplierState)
    }


    /**
     *智能录入 软件供应商档模糊查询
     */
    fun fuzzySupplierType(fuzzyName: String?) {
        // A null fuzzy name is passed through to the repository unchanged.
        repositoryImpl.fuzzySupplierType(fuzzyName, fuzzySupplierTypeState)
    }


}
