package com.ph.commonlib.api

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.PopAddBaseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 供应商相关接口
 */
interface SupplierApi {
    //模糊供应商类型查询
    @POST("/api/scm/primary/supplierType/fuzzySupplierType")
    fun fuzzySupplierType(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    //新增供应商
    @POST("/api/share/primary/share/supplierFile/autoSave")
    fun autoSave(@Body body: RequestBody): Observable<BaseResponse<PopAddBaseBean>>
}
