/*
 * Guards one StringBuilder with its own lock. write appends to it and flush moves its contents to
 * the day's file. init must run first, because it sets the directory.
 */
package com.ph.arch.lib.common.business.utils.log

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The local log file store: lines are buffered and appended to filesDir/logan/<yyyyMMdd>.log, each
 * file starting with the provider's params. [files] are what the log report uploads.
 */
object LoganUtil {
    private val buffer = StringBuilder()
    private var dir: File? = null
    private var provider: LoganParamsProvider? = null

    fun init(context: Context, versionName: String?, provider: LoganParamsProvider?, debug: Boolean) {
        dir = File(context.filesDir, "logan")
        this.provider = provider
    }

    fun write(context: Context?, value: String?) {
        synchronized(buffer) {
            // Each line is "HH:mm:ss.SSS value". Once the buffer passes 8 * 1024 = 8192
            // characters, flush runs inside this lock, which works because Java monitors are
            // reentrant.
            buffer.append(SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())).append(' ').append(value).append('\n')
            if (buffer.length > 8 * 1024) flush()
        }
    }

    fun flush() {
        synchronized(buffer) {
            // Before init there is nowhere to write: the lines so far are dropped.
            val d = dir ?: return buffer.setLength(0)
            if (buffer.isEmpty()) return
            d.mkdirs()
            val file = File(d, SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()) + ".log")
            // The header is written only when the day's file is new and a provider is set, so a
            // provider set after that day's first flush adds no header.
            if (!file.exists()) provider?.let { file.writeText(Gson().toJson(it.getLoganParams()) + "\n") }
            file.appendText(buffer.toString())
            buffer.setLength(0)
        }
    }

    fun files(): List<File> = dir?.listFiles()?.filter { it.isFile }.orEmpty()
}
