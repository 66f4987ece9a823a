package com.ph.arch.lib.common.business.oss

import android.content.Context
import android.net.Uri
import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.bean.OSSFileInfo
import java.io.File
import java.util.UUID

/**
 * Stand-in for the object store (Aliyun OSS, which can't be had here): a local store under
 * filesDir/oss/<serviceCode>/. Uploading copies the file and sets its ossKey and url; a query
 * resolves each ossKey to its url, or marks it status 1 when the object is missing. With no image
 * processing here, the processed (thumbnail) url is the object's own url.
 */
object LocalOss {
    private fun root(context: Context? = null) = File((context ?: BaseApplication.appContext).filesDir, "oss")

    /** Uploads each file on its own; success or failure is reported per file. */
    fun upload(context: Context?, serviceCode: String, files: List<OSSFileInfo>, onSuccess: ResultCallback<OSSFileInfo>?, onFailure: ResultCallback<OSSFileInfo>?) {
        files.forEach { info ->
            try {
                val source = File(info.path ?: "")
                val key = "$serviceCode/${UUID.randomUUID()}_${source.name}"
                source.copyTo(File(root(context), key))
                info.ossKey = key
                info.url = Uri.fromFile(File(root(context), key)).toString()
                info.processUrl = info.url
                info.status = 0
                onSuccess?.onCall(info)
            } catch (e: Exception) {
                info.status = 1
                info.errorMsg = e.message
                onFailure?.onCall(info)
            }
        }
    }

    /** Fills each file's url; the failure callback gets the list when any object is missing. */
    fun resolve(files: ArrayList<OSSFileInfo>, onSuccess: ResultCallback<ArrayList<OSSFileInfo>>?, onFailure: ResultCallback<ArrayList<OSSFileInfo>>?) {
        files.forEach { info ->
            val file = File(root(), info.ossKey ?: "")
            info.status = if (info.ossKey.isNullOrEmpty() || !file.isFile) 1 else 0
            if (info.status == 0) {
                info.url = Uri.fromFile(file).toString()
                info.processUrl = info.url
            }
        }
        if (files.any { it.status == 1 }) onFailure?.onCall(files) else onSuccess?.onCall(files)
    }
}

object OssHelper {
    fun checkFileStatus(serviceCode: String, files: ArrayList<OSSFileInfo>, onSuccess: ResultCallback<ArrayList<OSSFileInfo>>, onFailure: ResultCallback<ArrayList<OSSFileInfo>>) =
        LocalOss.resolve(files, onSuccess, onFailure)

    fun fetchFileUrls(serviceCode: String, files: ArrayList<OSSFileInfo>, onSuccess: ResultCallback<ArrayList<OSSFileInfo>>, onFailure: ResultCallback<ArrayList<OSSFileInfo>>) =
        LocalOss.resolve(files, onSuccess, onFailure)
}

object OssFileManager {
    fun queryFiles(serviceCode: String, files: ArrayList<OSSFileInfo>, onSuccess: ResultCallback<ArrayList<OSSFileInfo>>, onFailure: ResultCallback<ArrayList<OSSFileInfo>>) =
        LocalOss.resolve(files, onSuccess, onFailure)

    fun fetchFiles(serviceCode: String, files: ArrayList<OSSFileInfo>, onSuccess: ResultCallback<ArrayList<OSSFileInfo>>, onFailure: ResultCallback<ArrayList<OSSFileInfo>>) =
        LocalOss.resolve(files, onSuccess, onFailure)
}

object OssUploadUtils {
    fun uploadFiles(context: Context, serviceCode: String, desc: String?, files: ArrayList<OSSFileInfo>, onSuccess: ResultCallback<OSSFileInfo>, onFailure: ResultCallback<OSSFileInfo>) =
        LocalOss.upload(context, serviceCode, files, onSuccess, onFailure)
}
