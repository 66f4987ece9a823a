/*
 * Appends replay actions as JSON lines to one current file in the init directory and counts them.
 * queryLogFile renames the current file to a timestamped name and returns every other file, and
 * deleteSubmittedFile removes one by path. log and queryLogFile are synchronized on the instance,
 * so renaming never interleaves with an append.
 */
package com.ph.arch.lib.logan.service

import java.io.File

interface OnCountReachListener {
    fun onCountReach(count: Long)
}

interface QueryFileCallback {
    fun onFail(msg: String?)
    fun onSuccess(filePaths: List<String>)
}

/**
 * The replay log store: actions are appended as JSON lines to the current file; a query closes it
 * and hands back every closed file not yet submitted, which the uploader deletes once stored.
 */
class LoganSvc private constructor() {
    private var dir: File? = null
    /**
     * The count is held in memory only, so it starts at 0 in each process even when the current
     * file already holds lines.
     */
    private var count = 0L

    companion object {
        private const val CURRENT = "replay_current.log"
        private val INSTANCE = LoganSvc()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun init(dir: File) {
        this.dir = dir.apply { mkdirs() }
    }

    /** Appends [json] and tells [listener] how many actions the current file holds. */
    @Synchronized
    fun log(json: String, listener: OnCountReachListener?) {
        val d = dir ?: return
        File(d, CURRENT).appendText(json + "\n")
        listener?.onCountReach(++count)
    }

    @Synchronized
    fun queryLogFile(callback: QueryFileCallback) {
        val d = dir ?: return callback.onFail("replay log is not initialised")
        val current = File(d, CURRENT)
        // Only a non-empty current file is renamed, and the count resets only when the rename
        // succeeds. Sorting by path orders the replay_<millis> names by time.
        if (current.length() > 0 && current.renameTo(File(d, "replay_${System.currentTimeMillis()}.log"))) count = 0
        callback.onSuccess(d.listFiles()?.filter { it.isFile && it.name != CURRENT }?.map { it.absolutePath }?.sorted().orEmpty())
    }

    fun deleteSubmittedFile(path: String?) {
        path?.let { File(it).delete() }
    }
}
