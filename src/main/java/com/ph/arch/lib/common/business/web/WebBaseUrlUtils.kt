/*
 * Appends a relative path to the API base URL, so that URL must end with "/".
 */
package com.ph.arch.lib.common.business.web

import net.http.client.core.api.factory.ApiClientFactory

object WebBaseUrlUtils {
    /** The export download centre page on the server host. */
    fun getDownloadCenterUrl() = ApiClientFactory.getBaseUrl() + "h5/download-center/index.html"
}
