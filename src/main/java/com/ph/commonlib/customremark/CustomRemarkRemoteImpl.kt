/*
 * Fetches the custom remark configuration. An empty JSON object becomes the request body for
 * CustomRemarkApi, and the resulting call goes through the inherited request method together with
 * the caller's callback.
 */
package com.ph.commonlib.customremark

import com.ph.arch.lib.http.response.b
import com.ph.commonlib.utils.toRequestBody

import e.g.a.a.a.a

import e.h.b.a.b.a.d_2

import org.json.JSONObject

import retrofit2.Retrofit

class CustomRemarkRemoteImpl : a() {

    private val mReto: Retrofit by lazy {
        d_2.f
            .e()
    }

    private val mApi: CustomRemarkApi by lazy {
        mReto.create(CustomRemarkApi::class.java)
    }

    /** 查询自定义备注配置 */
    fun queryCustomRemarkConfig(resultCallBack: b<List<StockAttributeItemBean>>) {
        request(
            mApi.customRemarkConfig(JSONObject().toRequestBody()),
            resultCallBack
        )
    }

}
