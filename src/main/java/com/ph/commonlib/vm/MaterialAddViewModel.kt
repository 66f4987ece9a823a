/*
 * Drives material creation and rule-based material coding from a screen. Every public method
 * passes its arguments to a lazily created MaterialAddRepository along with one MutableLiveData
 * field, and the caller observes that field for the NetStateResponse result. The eleven fields are
 * the only state. Each of them is given to exactly one method, so a result can be matched to its
 * request by the field it arrives in. The methods do not call one another and impose no order of
 * calls.
 */
package com.ph.commonlib.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.AvailableCharacterDTOListBean
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.CharacterRuleBean
import com.ph.commonlib.models.DynamicColumnsAndCharacterConfigInfo
import com.ph.commonlib.models.MaterialTypeBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.QueryMaterialAddBean
import com.ph.commonlib.repository.MaterialAddRepository
import org.json.JSONArray

/**
 * 新建物料
 */
class MaterialAddViewModel : ViewModel() {
    /**
     * The repository is created on the first request, so a ViewModel that never sends one never
     * builds it.
     */
    private val repositoryImpl: MaterialAddRepository by lazy {
        MaterialAddRepository()
    }

    /**
     * This field is given only to insertMaterialByPdaSaleStock.
     */
    var insertMaterialState = MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()
    var fuzzyUnitState = MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()
    var getEncodedRuleCharacterListState =
        MutableLiveData<NetStateResponse<ArrayList<CharacterRuleBean>>>()
    var getFuzzyMaterialTypeState =
        MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()
    /**
     * encodedMaterialState and submitEncodedMaterialState both receive the same repository
     * request. Keeping them separate stops an observer of one from reacting to calls made through
     * the other method.
     */
    var encodedMaterialState = MutableLiveData<NetStateResponse<String>>()
    var submitEncodedMaterialState = MutableLiveData<NetStateResponse<String>>()
    var materialEncodedReverseState =
        MutableLiveData<NetStateResponse<ArrayList<CharacterRuleBean>>>()
    /**
     * This property shares its name with the method below. Inside that method, the bare name
     * refers to this property, which is what gets passed to the repository.
     */
    var getDynamicColumnsAndCharacterConfigInfo =
        MutableLiveData<NetStateResponse<DynamicColumnsAndCharacterConfigInfo>>()
    var encodedMaterialAndGetMaterialState =
        MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>()
    var getAvailableCharacterListState = MutableLiveData<NetStateResponse<ArrayList<AvailableCharacterDTOListBean>>>()

    var getMaterialTypeState = MutableLiveData<NetStateResponse<MaterialTypeBean>>()

    /**
     *启用规则编码  不包含新建物料
     */
    fun encodedMaterial(materialTypeId: String, bindCharacterList: JSONArray) {
        // The JSONArray is forwarded as the caller built it; this class neither checks nor copies
        // it.
        repositoryImpl.encodedMaterial(materialTypeId, bindCharacterList, encodedMaterialState)
    }

    /**
     *encodedMaterialAndGetMaterial
     */
    fun encodedMaterialAndGetMaterial(
        materialId: String,
        materialTypeId: String,
        bindCharacterList: JSONArray
    ) {
        // Unlike encodedMaterial, this call also takes a material id, and its result arrives in
        // its own field typed as a list of PopAddBaseBean.
        repositoryImpl.encodedMaterialAndGetMaterial(
            materialId,
            materialTypeId,
            bindCharacterList,
            encodedMaterialAndGetMaterialState
        )
    }


    //获取模糊单位
    fun fuzzyUnit(fuzzyName: String) {
        repositoryImpl.fuzzyUnit(fuzzyName, fuzzyUnitState)
    }

    //获取特征属性值集合 可用
    fun getAvailableCharacterList(key: String?, flag: Boolean) {
        // The key may be null and the flag is passed on unchanged; their meaning is left to the
        // repository.
        repositoryImpl.getAvailableCharacterList(key, flag, getAvailableCharacterListState)
    }

    //编码规则特征属性名称
    fun getDynamicColumnsAndCharacterConfigInfo(
        key: String?,
        bindedCharacterList: List<BindedCharacterBean>?
    ) {
        // A null key or a null bound-character list is forwarded as is.
        repositoryImpl.getDynamicColumnsAndCharacterConfigInfo(
            key, bindedCharacterList,
            getDynamicColumnsAndCharacterConfigInfo
        )
    }

    //根据id集合 获取特征属性集合
    fun getEncodedRuleCharacterList(id: String, flag: Boolean) {
        // Results land in getEncodedRuleCharacterListState, the same element type that
        // materialEncodedReverse delivers to a different field.
        repositoryImpl.getEncodedRuleCharacterList(id, flag, getEncodedRuleCharacterListState)
    }

    //编码规则编码 根据物料全名称
    fun getFuzzyMaterialType(fuzzyName: String) {
        repositoryImpl.getFuzzyMaterialType(fuzzyName, getFuzzyMaterialTypeState)
    }

    //根据码 获取物料分类
    fun getMaterialType(name: String?) {
        // The name may be null and is forwarded unchanged.
        repositoryImpl.getMaterialType(name, getMaterialTypeState)
    }

    /**
     * 新建物料 销售出库
     * @param queryMaterialAddBean 主表参数
     * @param doubleUnitDetailsList 辅计量单位 转换率
     * @param bindCharacterList 绑定特征属性
     */
    fun insertMaterialByPdaSaleStock(
        queryMaterialAddBean: QueryMaterialAddBean,
        doubleUnitDetailsList: JSONArray,
        bindCharacterList: JSONArray
    ) {
        // The main-table bean and both JSONArrays go to the repository exactly as given, and the
        // outcome appears in insertMaterialState.
        repositoryImpl.insertMaterialByPdaSaleStock(
            queryMaterialAddBean, doubleUnitDetailsList, bindCharacterList
            , insertMaterialState
        )
    }


    /**
     * Results arrive as a list of CharacterRuleBean in materialEncodedReverseState.
     */
    fun materialEncodedReverse(materialTypeId: String, materialCode: String) {
        repositoryImpl.materialEncodedReverse(materialTypeId, materialCode, materialEncodedReverseState)
    }

    /**
     * This method makes the same repository call as encodedMaterial; only the target LiveData
     * differs.
     */
    fun submitEncodedMaterial(materialTypeId: String, bindCharacterList: JSONArray) {
        repositoryImpl.encodedMaterial(materialTypeId, bindCharacterList, submitEncodedMaterialState)
    }
}
