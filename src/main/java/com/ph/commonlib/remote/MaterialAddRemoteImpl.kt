/*
 * Builds requests for material creation, material-code encoding and reverse decoding, unit and
 * material-type search, and character configuration lookups. All of them go through one Retrofit
 * service that is created on first use. Each method assembles a JSON body, converts it with
 * toRequestBody and passes the call and callback to the inherited request method. The withPic
 * flags only choose between two endpoints that receive the same body.
 */
package com.ph.commonlib.remote

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.ResponseCallback
import com.ph.commonlib.api.MaterialAddApi
import com.ph.commonlib.models.AvailableCharacterDTOListBean
import com.ph.commonlib.models.BindedCharacterBean
import com.ph.commonlib.models.CharacterRuleBean
import com.ph.commonlib.models.DynamicColumnsAndCharacterConfigInfo
import com.ph.commonlib.models.MaterialTypeBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.QueryMaterialAddBean
import com.ph.commonlib.utils.toRequestBody
import net.http.client.core.api.factory.ApiClientFactory
import net.ixsavo.BaseRequestRemote
import org.json.JSONArray
import org.json.JSONObject

class MaterialAddRemoteImpl : BaseRequestRemote() {

    /**
     * Created lazily and reused; mApi depends on it.
     */
    private val mReto by lazy {
        ApiClientFactory.getRetrofit()
    }

    private val mApi by lazy {
        mReto.create(MaterialAddApi::class.java)
    }

    /**
     * The caller supplies the bound characters already serialized; the scene is always "MATERIAL".
     */
    fun encodedMaterial(materialTypeId: String, bindCharacterList: JSONArray, resultCallBack: ResponseCallback<String>) {
        val json = JSONObject()
            .put("materialTypeId", materialTypeId)
            .put("encodeMaterialSceneEnum", "MATERIAL")
            .put("bindedCharacterList", bindCharacterList)
        request(mApi.encodedMaterial(json.toRequestBody()), resultCallBack)
    }

    /**
     * Same body as encodedMaterial plus materialId, but the callback expects a list of materials
     * rather than a string.
     */
    fun encodedMaterialAndGetMaterial(
        materialId: String,
        materialTypeId: String,
        bindCharacterList: JSONArray,
        resultCallBack: ResponseCallback<ArrayList<PopAddBaseBean>>,
    ) {
        val json = JSONObject()
            .put("materialId", materialId)
            .put("materialTypeId", materialTypeId)
            .put("encodeMaterialSceneEnum", "MATERIAL")
            .put("bindedCharacterList", bindCharacterList)
        request(mApi.encodedMaterialAndGetMaterial(json.toRequestBody()), resultCallBack)
    }


    /**
     * baseUnitFlag 1 is added to the usual 10-per-page fuzzy search.
     */
    fun fuzzyUnit(
        fuzzyName: String,
        resultCallBack: ResponseCallback<PHArrayListRespBean<PopAddBaseBean>>,
    ) {
        val json = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
            .put("baseUnitFlag", 1)
        request(mApi.fuzzyUnit(json.toRequestBody()), resultCallBack)
    }

    /**
     * A null id makes put drop the key, so the body is an empty object.
     */
    fun getAvailableCharacterList(id: String?, withPic: Boolean, resultCallBack: ResponseCallback<ArrayList<AvailableCharacterDTOListBean>>) {
        val json = JSONObject().put("id", id)
        if (withPic) {
            request(mApi.getAvailableCharacterListWithPic(json.toRequestBody()), resultCallBack)
        } else {
            request(mApi.getAvailableCharacterList(json.toRequestBody()), resultCallBack)
        }

    }


    /**
     * Wraps one material and its characters in a single-element itemList.
     */
    fun getDynamicColumnsAndCharacterConfigInfo(materialId: String?, list: List<BindedCharacterBean>?, resultCallBack: ResponseCallback<DynamicColumnsAndCharacterConfigInfo>) {
        // Sent as false on every call; callers cannot change it.
        val json = JSONObject().put("useMaterialCharacter", false)
        val data = JSONArray()
        // A null list still sends an empty bindedCharacterList array rather than omitting it.
        list?.forEach {
            try {
                data.put(it.toJson())
            } catch (e: Exception) {
                // Entries that fail to serialize are skipped
            }
        }

        // The item carries a fixed key string, the material id (dropped if null) and the
        // serialized characters.
        val item = JSONObject()
            .put("key", "772773")
            .put("materialId", materialId)
            .put("bindedCharacterList", data)
        val itemList = JSONArray()
        itemList.put(item)
        json.put("itemList", itemList)
        request(mApi.getDynamicColumnsAndCharacterConfigInfo(json.toRequestBody()), resultCallBack)
    }

    /**
     * Same endpoint pairing as getAvailableCharacterList, but id is non-null here, so the key is
     * always sent.
     */
    fun getEncodedRuleCharacterList(id: String, withPic: Boolean, resultCallBack: ResponseCallback<ArrayList<CharacterRuleBean>>) {
        val json = JSONObject().put("id", id)
        if (withPic) {
            request(mApi.getEncodedRuleCharacterListWithPic(json.toRequestBody()), resultCallBack)
        } else {
            request(mApi.getEncodedRuleCharacterList(json.toRequestBody()), resultCallBack)
        }
    }

    /**
     * Limited to 10 results per page, with no base-unit filter.
     */
    fun getFuzzyMaterialType(fuzzyName: String, resultCallBack: ResponseCallback<PHArrayListRespBean<PopAddBaseBean>>) {
        val json = JSONObject()
            .put("fuzzyName", fuzzyName)
            .put("pageSize", 10)
        request(mApi.getFuzzyMaterialType(json.toRequestBody()), resultCallBack)
    }

    /**
     * A null id gives an empty body, as in getAvailableCharacterList.
     */
    fun getMaterialType(id: String?, resultCallBack: ResponseCallback<MaterialTypeBean>) {
        val json = JSONObject()
            .put("id", id)
        request(mApi.getMaterialType(json.toRequestBody()), resultCallBack)
    }


    /**
     * Copies six fields from the bean; any that are null are left out of the body by put. The two
     * arrays are sent as the caller built them.
     */
    fun insertMaterialByPdaSaleStock(
        queryMaterialAddBean: QueryMaterialAddBean,
        doubleUnitDetailsList: JSONArray,
        bindCharacterList: JSONArray,
        resultCallBack: ResponseCallback<ArrayList<PopAddBaseBean>>,
    ) {
        val json = JSONObject()
            .put("unitId", queryMaterialAddBean.unitId)
            .put("unitGroupId", queryMaterialAddBean.unitGroupId)
            .put("materialTypeId", queryMaterialAddBean.materialTypeId)
            .put("materialName", queryMaterialAddBean.materialName)
            .put("materialCode", queryMaterialAddBean.materialCode)
            .put("materialSpec", queryMaterialAddBean.materialSpec)
            .put("list", doubleUnitDetailsList)
            .put("bindedCharacterList", bindCharacterList)
        request(mApi.insertMaterialByPdaSaleStock(json.toRequestBody()), resultCallBack)
    }

    /**
     * Sends a material code with its type in the "MATERIAL" reverse scene; the callback receives a
     * list of CharacterRuleBean.
     */
    fun materialEncodedReverse(materialTypeId: String, materialCode: String, resultCallBack: ResponseCallback<ArrayList<CharacterRuleBean>>) {
        val json = JSONObject().put("materialTypeId", materialTypeId).put("reverseScene", "MATERIAL").put("materialCode", materialCode)
        request(mApi.materialEncodedReverse(json.toRequestBody()), resultCallBack)
    }
}
