/*
 * Handles suppliers the same way the customer repository handles customers. Fuzzy supplier-type
 * lookup and automatic supplier saving go to SupplierRemoteImpl, each wrapped in the inherited
 * dataConvertResponse with the caller's MutableLiveData.
 */
package com.ph.commonlib.repository

import androidx.lifecycle.MutableLiveData

import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.remote.SupplierRemoteImpl

import java.util.ArrayList

class SupplierRepository : DataRepository() {

    private val remoteImpl : SupplierRemoteImpl by lazy {
        SupplierRemoteImpl()
    }

    /**
     * 供应商类型模糊搜索列表
     */
    fun fuzzySupplierType(furryName: String?,livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>){
        dataConvertResponse({
            // furryName is nullable and forwarded unchanged; list results use
            // listResponseCallback, while autoSave below uses responseCallback for a single
            // PopAddBaseBean.
            remoteImpl.fuzzySupplierType(furryName,ResponseCallbacks.listResponseCallback(livedata))
        },livedata)
    }

    /**
     * 自动保存
     */
    fun autoSave(
        supplierName: String,
        supplierTypeId: String,
        livedata: MutableLiveData<NetStateResponse<PopAddBaseBean>>
    ){
        dataConvertResponse({
            remoteImpl.autoSave(supplierName,supplierTypeId,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }
}
