/*
 * Both methods ignore desc and pass everything else to LocalOss.upload.
 */
package com.ph.arch.lib.common.business.upload

import android.content.Context
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.bean.OSSFileInfo
import com.ph.arch.lib.common.business.oss.LocalOss

/** Stand-in for the object-store uploader (Aliyun OSS can't be had): uploads into [LocalOss]. */
object OssUploader {
    @JvmStatic
    fun uploadFiles(context: Context, serviceCode: String, desc: String?, files: List<OSSFileInfo>, onSuccess: ResultCallback<OSSFileInfo>, onFailure: ResultCallback<OSSFileInfo>) =
        LocalOss.upload(context, serviceCode, files, onSuccess, onFailure)

    fun upload(context: Context, serviceCode: String, desc: String?, files: List<OSSFileInfo>, onSuccess: ResultCallback<OSSFileInfo>, onFailure: ResultCallback<OSSFileInfo>) =
        LocalOss.upload(context, serviceCode, files, onSuccess, onFailure)
}
