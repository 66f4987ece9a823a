/*
 * Initializes the LoganSvc singleton with its directory. Until this runs, LoganSvc drops logged
 * actions and fails queries, and BaseApplication.appContext must already be set when it does.
 */
package com.ph.arch.lib.logan.core

import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.logan.service.LoganSvc
import java.io.File

/** Sets up the replay log store under filesDir/replay. */
class LoganManager private constructor() {
    companion object {
        private val INSTANCE = LoganManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun init() = LoganSvc.getInstance().init(File(BaseApplication.appContext.filesDir, "replay"))
}
