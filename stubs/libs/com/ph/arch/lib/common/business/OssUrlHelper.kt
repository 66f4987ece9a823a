package com.ph.arch.lib.common.business

import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.bean.OSSFileInfo
import com.ph.arch.lib.common.business.oss.LocalOss

/** Stand-in for the object store's URL signing (Aliyun OSS can't be had): resolves keys in [LocalOss]. */
object OssUrlHelper {
    fun getFileUrls(serviceCode: String, files: ArrayList<OSSFileInfo>, onSuccess: ResultCallback<ArrayList<OSSFileInfo>>, onFailure: ResultCallback<ArrayList<OSSFileInfo>>) =
        LocalOss.resolve(files, onSuccess, onFailure)
}
