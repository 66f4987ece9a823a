package com.ph.commonlib.api

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.AvailableCharacterDTOListBean
import com.ph.commonlib.models.CharacterRuleBean
import com.ph.commonlib.models.DynamicColumnsAndCharacterConfigInfo
import com.ph.commonlib.models.MaterialTypeBean
import com.ph.commonlib.models.PopAddBaseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 新增物料所用接口
 */
interface MaterialAddApi {

    //编码规则字段特征值列表
    @POST("/api/scm/primary/material/getEncodedRuleCharacterList")
    fun getEncodedRuleCharacterList(@Body body: RequestBody):
            Observable<BaseResponse<ArrayList<CharacterRuleBean>>>

    //编码规则字段特征值列表
    @POST("/api/scm/primary/material/getEncodedRuleCharacterListWithPic")
    fun getEncodedRuleCharacterListWithPic(@Body body: RequestBody):
            Observable<BaseResponse<ArrayList<CharacterRuleBean>>>

    //编码物料
    @POST("/api/scm/primary/material/encodedMaterial")
    fun encodedMaterial(@Body body: RequestBody):
            Observable<BaseResponse<String>>

    //特征值关联表数据
    @POST("/api/scm/primary/material/getAvailableCharacterList")
    fun getAvailableCharacterList(@Body body: RequestBody):
            Observable<BaseResponse<ArrayList<AvailableCharacterDTOListBean>>>

    //特征值关联表数据
    @POST("/api/scm/primary/material/getAvailableCharacterListWithPic")
    fun getAvailableCharacterListWithPic(@Body body: RequestBody):
            Observable<BaseResponse<ArrayList<AvailableCharacterDTOListBean>>>

    //基础物料字段配置
    @POST("/api/scm/primary/material/getDynamicColumnsAndCharacterConfigInfo")
    fun getDynamicColumnsAndCharacterConfigInfo(@Body body: RequestBody):
            Observable<BaseResponse< DynamicColumnsAndCharacterConfigInfo>>

    //编码物料
    @POST("/api/scm/primary/material/encodedMaterialAndGetMaterial")
    fun encodedMaterialAndGetMaterial(@Body body: RequestBody):
            Observable<BaseResponse<ArrayList<PopAddBaseBean>>>

    // 模糊单位全部
    @POST("/api/share/primary/share/unit/origin")
    fun fuzzyUnit(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    // 新增物料
    @POST("/api/share/primary/share/material/insertMaterialByPdaSaleStock")
    fun insertMaterialByPdaSaleStock(@Body body: RequestBody): Observable<BaseResponse<ArrayList<PopAddBaseBean>>>

    //   模糊物料类型查询
    @POST("/api/share/primary/share/materialtype/getFuzzyMaterialType")
    fun getFuzzyMaterialType(@Body body: RequestBody):
            Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    //   物料类型展开
    @POST("/api/share/primary/share/materialtype/getMaterialType")
    fun getMaterialType(@Body body: RequestBody):
            Observable<BaseResponse<MaterialTypeBean>>

    //物料编码逆向解析
    @POST("/api/scm/primary/material/materialEncodedReverse")
    fun materialEncodedReverse(@Body body: RequestBody): Observable<BaseResponse<ArrayList<CharacterRuleBean>>>

}
