package sdk.core.update

import sdk.core.update.support.ValueCallback

/**
 * Stand-in for the update SDK's page-log filter: pages whose visits are not logged, and the sink
 * the other page logs would go to.
 */
object LogPageFilter {
    private val excludedPages = HashSet<String>()
    private var callback: ValueCallback<String>? = null

    fun addExcludedPage(page: String) {
        excludedPages.add(page)
    }

    fun setLogCallback(callback: ValueCallback<String>) {
        this.callback = callback
    }

}
