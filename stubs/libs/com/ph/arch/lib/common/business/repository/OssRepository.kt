package com.ph.arch.lib.common.business.repository

import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.common.business.bean.OSSStoreRespInfo
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.http.response.ResponseCallback
import org.json.JSONObject
import java.io.File

/**
 * Stand-in for the object store's capacity query (Aliyun OSS can't be had): the local store
 * (LocalOss) is over its limit past 512 MB.
 */
object OssRepository {
    private const val LIMIT = 512L * 1024 * 1024

    fun queryStoreInfo(params: JSONObject, callback: ResponseCallback<OSSStoreRespInfo>) {
        val used = File(BaseApplication.appContext.filesDir, "oss").walk().filter { it.isFile }.sumOf { it.length() }
        callback.onSucess(BaseResponse<OSSStoreRespInfo>().apply {
            code = "200"
            data = OSSStoreRespInfo().apply { capacityOverLimit = params.optBoolean("checkLimit") && used > LIMIT }
        })
    }
}

/** Other spelling of [OssRepository]. */
typealias OssStoreRepository = OssRepository
