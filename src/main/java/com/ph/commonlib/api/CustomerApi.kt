package com.ph.commonlib.api

import com.ph.arch.lib.common.business.http.PHArrayListRespBean
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.commonlib.models.PopAddBaseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 客户相关接口
 */
interface CustomerApi {
    //模糊客户类型查询
    @POST("/api/share/primary/share/customerType/fuzzyCustomerType")
    fun fuzzyCustomerType(@Body body: RequestBody): Observable<BaseResponse<PHArrayListRespBean<PopAddBaseBean>>>

    //   新增客户
    @POST("/api/share/primary/share/customer/insertComCustomer")
    fun insertComCustomer(@Body body: RequestBody):
            Observable<BaseResponse<PopAddBaseBean>>
}
