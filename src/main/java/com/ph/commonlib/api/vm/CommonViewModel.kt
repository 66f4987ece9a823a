/*
 * Exposes shared material lookups (storage locations, recommended storage, pricing, assistant and
 * statistic units) and an assistant-unit create/delete action to screens as LiveData. Each action
 * method returns nothing: it passes its arguments and the matching MutableLiveData field to a
 * lazily created CommonRepository. Callers therefore observe that field rather than use a return
 * value. Every field is one shared slot per ViewModel, so repeated calls of the same action report
 * into the same LiveData.
 */
package com.ph.commonlib.api.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.api.repository.CommonRepository
import com.ph.commonlib.models.PricingUnitInfoBean
import com.ph.commonlib.models.StorageLocByMaterialIdBean

import java.util.ArrayList

/**
 * 公共接口 ViewModel
 */
internal class CommonViewModel : ViewModel() {

    /**
     * Created on the first action call, so a ViewModel that never queries never builds a
     * repository.
     */
    private val repositoryImpl by lazy { CommonRepository() }

    /**
     * 根据商品id查询存储地点
     */
    @get:JvmName("queryStorageLocByMaterialIdStateValue")
    var queryStorageLocByMaterialIdState = MutableLiveData<NetStateResponse<ArrayList<StorageLocByMaterialIdBean>>>()

    fun getQueryStorageLocByMaterialIdState() = queryStorageLocByMaterialIdState

    fun queryStorageLocByMaterialId(materialId: String) {
        repositoryImpl.queryStorageLocByMaterialId(materialId = materialId, livedata = queryStorageLocByMaterialIdState)
    }

    /**
     * 推荐仓位
     */
    @get:JvmName("queryRecommendStorageValue")
    var queryRecommendStorage = MutableLiveData<NetStateResponse<ArrayList<StorageLocByMaterialIdBean>>>()

    /**
     * Same JvmName arrangement; the property and the action function share the name
     * queryRecommendStorage and are told apart only by the materialId parameter.
     */
    fun getQueryRecommendStorage() = queryRecommendStorage

    fun queryRecommendStorage(materialId: String) {
        repositoryImpl.queryRecommendStorage(materialId = materialId, livedata = queryRecommendStorage)
    }

    /**
     * 计价单位 查询
     */
    @get:JvmName("queryPricingUnitStateValue")
    var queryPricingUnitState = MutableLiveData<NetStateResponse<ArrayList<PricingUnitInfoBean>>>()

    fun getQueryPricingUnitState() = queryPricingUnitState

    fun queryPricingUnitInfo(materialId: String, fuzzyName: String) {
        repositoryImpl.queryPricingUnitInfo(materialId = materialId, fuzzyName = fuzzyName, livedata = queryPricingUnitState)
    }

    /**
     * 辅助单位 查询
     */
    @get:JvmName("queryAssistantUnitStateValue")
    var queryAssistantUnitState = MutableLiveData<NetStateResponse<ArrayList<PricingUnitInfoBean>>>()

    fun getQueryAssistantUnitState() = queryAssistantUnitState

    fun queryAssistantUnitInfo(materialId: String, fuzzyName: String) {
        repositoryImpl.queryAssistantUnitInfo(materialId = materialId, fuzzyName = fuzzyName, livedata = queryAssistantUnitState)
    }

    /**
     * 查询统计单位
     */
    var queryUnitState = MutableLiveData<NetStateResponse<ArrayList<PricingUnitInfoBean>>>()

    /**
     * Unlike the fields above, queryUnitState has no JvmName rename and no separate getter
     * function, so Java callers see only its default accessor.
     */
    fun queryUnitInfo(materialId: String, fuzzyName: String) {
        repositoryImpl.queryUnitInfo(materialId = materialId, fuzzyName = fuzzyName, livedata = queryUnitState)
    }

    /**
     * 自动创建/删除 辅助单位
     */
    var autoCreateAssistantUnitState = MutableLiveData<NetStateResponse<PricingUnitInfoBean>>()

    /**
     * Its result type is a single PricingUnitInfoBean rather than a list; this method only
     * forwards the bean and materialId.
     */
    fun autoCreateDeleteAssistantUnit(materialId: String, bean: PricingUnitInfoBean) {
        repositoryImpl.autoCreateDeleteAssistantUnit(materialId = materialId, bean = bean, livedata = autoCreateAssistantUnitState)
    }

}
