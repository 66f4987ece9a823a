/*
 * Writes a report line to the local log, starts LogUploader and shows a toast; flush forwards to
 * LoganUtil.
 */
package com.ph.arch.lib.common.business.utils.log

import android.app.Activity
import com.ph.arch.lib.common.business.upload.LogUploader
import toast.ToastUtils

/** The drawer's "日志上报": writes who reports, then uploads the log files. */
object LogReportUtil {
    fun report(activity: Activity, showWaterMark: Boolean?, waterMarkText: List<String>?) {
        // The reporter's name is the first watermark line, and only when showWaterMark is true.
        // Otherwise the line ends after "by ".
        LoganUtil.write(activity, "log report by ${if (showWaterMark == true) waterMarkText?.firstOrNull().orEmpty() else ""}")
        LogUploader.upload(activity)
        ToastUtils.showDefault(activity, "日志已上报")
    }

    fun flush() = LoganUtil.flush()
}
