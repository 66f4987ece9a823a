/*
 * Exposes the remote unit and storage queries as LiveData-driven calls. Each method wraps the
 * matching CommonRemoteImpl call in a lambda and passes that lambda, together with the caller's
 * MutableLiveData, to the inherited dataConvertResponse. The remote result reaches that same
 * LiveData through a callback from ResponseCallbacks. createListCallback is used where the remote
 * side returns a PHArrayListRespBean and the LiveData holds an ArrayList. createCallback is used
 * where the remote result type already matches the LiveData's type.
 */
package com.ph.commonlib.api.repository

import androidx.lifecycle.MutableLiveData
import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.api.remote.CommonRemoteImpl
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.StorageLocByMaterialIdBean

/**
 * CommonRepository :公共数据接口
 */
class CommonRepository : DataRepository() {
    /**
     * One CommonRemoteImpl is created on first use, so every query from this repository shares its
     * lazily built Retrofit API.
     */
    private val remoteImpl: CommonRemoteImpl by lazy {
        CommonRemoteImpl()
    }

    /**
     * 获取辅助单位
     * @param materialId String
     * @param livedata MutableLiveData<NetStateResponse<ArrayList<PricingUnitInfoBean>>>
     */
    fun queryAssistantUnitInfo(
        materialId: String,
        fuzzyName: String,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PricingUnitInfoBean>>>
    ) {
        // The remote call runs inside the lambda given to dataConvertResponse. The list callback
        // writes into the same livedata that dataConvertResponse receives.
        dataConvertResponse({
            remoteImpl.queryAssistantUnitInfo(
                materialId,
                fuzzyName,
                ResponseCallbacks.Companion.createListCallback(livedata)
            )
        }, livedata)
    }

    /**
     * 获取物料计价单位...
     * @param materialId String
     * @param livedata MutableLiveData<NetStateResponse<ArrayList<PricingUnitInfoBean>>>
     */
    fun queryPricingUnitInfo(
        materialId: String,
        fuzzyName: String,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PricingUnitInfoBean>>>
    ) {
        dataConvertResponse({
            remoteImpl.queryPricingUnitInfo(
                materialId,
                fuzzyName,
                ResponseCallbacks.Companion.createListCallback(livedata)
            )
        }, livedata)
    }

    fun queryUnitInfo(
        materialId:String,
        fuzzyName:String,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PricingUnitInfoBean>>>
    ) {
        // materialId is passed through here even though the remote body for this query carries
        // only fuzzyName and the page size.
        dataConvertResponse({
            remoteImpl.queryUnitInfo(
                materialId,
                fuzzyName,
                ResponseCallbacks.Companion.createListCallback(livedata)
            )
        }, livedata)
    }

    //获取物料仓库
    fun queryStorageLocByMaterialId(
        materialId: String,
        livedata: MutableLiveData<NetStateResponse<ArrayList<StorageLocByMaterialIdBean>>>
    ) {
        // createCallback fits here because the remote callback type,
        // ArrayList<StorageLocByMaterialIdBean>, already matches the LiveData's payload.
        dataConvertResponse({
            remoteImpl.queryStorageLocByMaterialId(
                materialId,
                ResponseCallbacks.Companion.createCallback(livedata)
            )
        }, livedata)
    }
    /**
     *查询推荐仓库
     */
    fun queryRecommendStorage(
        materialId: String,
        livedata: MutableLiveData<NetStateResponse<ArrayList<StorageLocByMaterialIdBean>>>
    ) {
        // This query has the same LiveData type as queryStorageLocByMaterialId. It still needs
        // createListCallback because the remote result is wrapped in a PHArrayListRespBean.
        dataConvertResponse({
            remoteImpl.queryRecommendStorage(
                materialId,
                ResponseCallbacks.Companion.createListCallback(livedata)
            )
        }, livedata)
    }


    fun autoCreateDeleteAssistantUnit(
        materialId: String,
        bean:PricingUnitInfoBean,
        livedata: MutableLiveData<NetStateResponse<PricingUnitInfoBean>>
    ) {
        // A single PricingUnitInfoBean comes back, so the plain createCallback is used.
        dataConvertResponse({
            remoteImpl.autoCreateDeleteAssistantUnit(
                materialId,
                bean,
                ResponseCallbacks.Companion.createCallback(livedata)
            )
        }, livedata)
    }
}
