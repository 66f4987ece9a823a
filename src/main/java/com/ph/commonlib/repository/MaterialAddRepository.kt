/*
 * Routes material-type lookups, unit search, automatic saving, and material code generation and
 * decoding to MaterialAddRemoteImpl. Every method follows one pattern: the remote call is wrapped
 * in a lambda handed to the inherited dataConvertResponse along with the caller's MutableLiveData,
 * and a callback built from that same LiveData carries the outcome back. Callers therefore get
 * results only by observing the LiveData they supply; no method returns a value.
 */
package com.ph.commonlib.repository

import androidx.lifecycle.MutableLiveData

import com.ph.arch.lib.base.repository.DataRepository
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.arch.lib.common.business.http.ResponseCallbacks
import com.ph.commonlib.models.AvailableCharacterDTOListBean
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.CharacterRuleBean
import com.ph.commonlib.models.DynamicColumnsAndCharacterConfigInfo
import com.ph.commonlib.models.MaterialTypeBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.QueryMaterialAddBean
import com.ph.commonlib.remote.MaterialAddRemoteImpl

import java.util.ArrayList

import org.json.JSONArray

class MaterialAddRepository : DataRepository() {

    /**
     * Built once on first use and shared by every call in this repository.
     */
    private val remoteImpl: MaterialAddRemoteImpl by lazy {
        MaterialAddRemoteImpl()
    }

    /**
     * 材料分类模糊搜索
     */
    fun getFuzzyMaterialType(fuzzyName:String,livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>){
        dataConvertResponse({
            // The two fuzzy searches here use listResponseCallback; every other method in this
            // repository uses responseCallback.
            remoteImpl.getFuzzyMaterialType(fuzzyName,ResponseCallbacks.listResponseCallback(livedata))
        },livedata)
    }

    //通过id获取材料分类详情
    fun getMaterialType(id:String?,livedata: MutableLiveData<NetStateResponse<MaterialTypeBean>>){
        dataConvertResponse({
            // id may be null and is forwarded unchanged; this layer applies no check.
            remoteImpl.getMaterialType(id,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }

    //模糊搜索计量单位
    fun fuzzyUnit(fuzzyName:String,livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>){
        dataConvertResponse({
            remoteImpl.fuzzyUnit(fuzzyName,ResponseCallbacks.listResponseCallback(livedata))
        },livedata)
    }

    //物料带SKU自动保存
    fun insertMaterialByPdaSaleStock(
        queryMaterialAddBean: QueryMaterialAddBean,
        doubleUnitDetailsList: JSONArray,
        bindCharacterList: JSONArray,
        livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>){
        dataConvertResponse({
            // The bean and both JSONArray arguments are forwarded as given; this method adds no
            // validation or conversion.
            remoteImpl.insertMaterialByPdaSaleStock(queryMaterialAddBean,doubleUnitDetailsList,bindCharacterList,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }

    /**
     * 获取绑定的属性数据
     * @param id :GUID 材料分类
     */
    fun getAvailableCharacterList(
        id: String?,
        enablePic: Boolean,
        livedata: MutableLiveData<NetStateResponse<ArrayList<AvailableCharacterDTOListBean>>>
    ){
        dataConvertResponse({
            // enablePic is passed straight to the remote call; this layer does not interpret it.
            remoteImpl.getAvailableCharacterList(id,enablePic,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }

    /**
     * 获取物料现在绑定的信息
     * @param id : 物料ID
     * @param bindedCharacterList
     */
    fun getDynamicColumnsAndCharacterConfigInfo(
        id : String?,
        bindedCharacterList : List<BindedCharacterBean>?,
        livedata: MutableLiveData<NetStateResponse<DynamicColumnsAndCharacterConfigInfo>>
    ){
        dataConvertResponse({
            // A null id or a null bindedCharacterList is forwarded as is.
            remoteImpl.getDynamicColumnsAndCharacterConfigInfo(id,bindedCharacterList,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }

    /**
     * 自动编码获取物料编码和物料编号规则
     */
    fun encodedMaterialAndGetMaterial(materialId: String,materialTypeId:String,bindCharacterList: JSONArray,livedata: MutableLiveData<NetStateResponse<ArrayList<PopAddBaseBean>>>){
        dataConvertResponse({
            // Unlike encodedMaterial below, this variant also takes materialId and delivers a list
            // of PopAddBaseBean rather than a single String code.
            remoteImpl.encodedMaterialAndGetMaterial(materialId,materialTypeId,bindCharacterList,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }

    /**
     * 自动编码获取物料编码
     */
    fun encodedMaterial(materialTypeId: String,bindCharacterList: JSONArray,livedata: MutableLiveData<NetStateResponse<String>>){
        dataConvertResponse({
            // Only the generated code comes back, as a String delivered through the LiveData.
            remoteImpl.encodedMaterial(materialTypeId,bindCharacterList,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }

    /**
     * 获取编码规则属性列表
     */
    fun getEncodedRuleCharacterList(
        id: String,
        enablePic: Boolean,
        livedata: MutableLiveData<NetStateResponse<ArrayList<CharacterRuleBean>>>
    ){
        dataConvertResponse({
            // Takes the same enablePic flag as getAvailableCharacterList, but delivers
            // CharacterRuleBean items.
            remoteImpl.getEncodedRuleCharacterList(id,enablePic,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }

    /**
     * 物料编码解析那几个属性
     */
    fun materialEncodedReverse(materialTypeId: String,materialCode:String,livedata: MutableLiveData<NetStateResponse<ArrayList<CharacterRuleBean>>>){
        dataConvertResponse({
            // materialCode is sent together with materialTypeId; the decoded attributes arrive as
            // a CharacterRuleBean list.
            remoteImpl.materialEncodedReverse(materialTypeId,materialCode,ResponseCallbacks.responseCallback(livedata))
        },livedata)
    }
}
