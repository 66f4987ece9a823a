package sdk.core.update

import android.app.Application
import android.util.Log

/**
 * Stand-in for the maker's app-update SDK (its update host can't be had): it keeps the app and
 * server versions, compares them, and records the pages where no update prompt may show. The
 * prompts themselves are only logged.
 */
object UpdateManager {
    private var appVersion = ""
    private var serverVersion = ""
    private val ignorePages = HashSet<String>()

    fun init(app: Application, baseUrl: String, appType: String, loader: Any?, debug: Boolean) {}

    fun setAppVersion(version: String, envs: ArrayList<String>?) {
        appVersion = version
    }

    fun setServerVersion(version: String) {
        serverVersion = version
    }

    fun addIgnorePage(page: String) {
        ignorePages.add(page)
    }

    /**
     * Whether dotted version [a] is newer than [b] ("2.31.10" > "2.31.9").
     */
    fun isVersionGreater(a: String?, b: String?): Boolean {
        val x = a.orEmpty().split(".").map { it.toIntOrNull() ?: 0 }
        val y = b.orEmpty().split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    fun hasUpdate(): Boolean = isVersionGreater(serverVersion, appVersion)

    fun showUpdate() {
        Log.i("UpdateManager", "update available: $serverVersion")
    }

    fun showForceUpdate(onClose: () -> Unit) {
        Log.i("UpdateManager", "forced update: $serverVersion")
        onClose()
    }
}
