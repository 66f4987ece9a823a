/*
 * Turns each log file into an OSSFileInfo and passes the batch to OssUploader.uploadFiles, with
 * one callback per outcome. Success deletes the local file; failure only reports it, so a failed
 * file stays on disk.
 */
package com.ph.arch.lib.common.business.upload

import android.content.Context
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.bean.OSSFileInfo
import com.ph.arch.lib.common.business.utils.ErrorReporter
import com.ph.arch.lib.common.business.utils.log.LoganUtil
import com.ph.arch.lib.common.business.utils.log.LogUtil

/** Uploads the local log files (Logan) to the object store, deleting each once it is stored. */
object LogUploader {
    fun upload(context: Context) {
        // Runs before the listing, so files() sees the files as they are after the flush.
        LoganUtil.flush()
        val files = LoganUtil.files().map { OSSFileInfo().apply { path = it.absolutePath; name = it.name } }
        // With no files, no upload is started and neither callback runs.
        if (files.isEmpty()) return
        OssUploader.uploadFiles(context, "pda_log", "日志", files, object : ResultCallback<OSSFileInfo> {
            override fun onCall(t: OSSFileInfo) {
                LogUtil.log("LogUploader", "uploaded ${t.path} -> ${t.ossKey}")
                java.io.File(t.path).delete()
            }
        }, object : ResultCallback<OSSFileInfo> {
            override fun onCall(t: OSSFileInfo) {
                ErrorReporter.report("LogUploader", "${t.path}: ${t.errorMsg}")
            }
        })
    }
}
