package com.ph.arch.lib.common.business

import com.ph.arch.lib.common.business.utils.UserLoginUtil
import net.http.client.core.api.factory.ApiClientFactory

/** H5 pages on the app's hosts (the server URL setting, or the OA host derived from it). */
object ServerUrls {
    /** The warehouse load centre page. */
    val WAREHOUSE_H5_URL: String get() = ApiClientFactory.getBaseUrl() + "h5/load-center/index.html"

    /** The OA page that shows a login authorization code. */
    fun getAuthCodeUrl() = UserLoginUtil.getOaBaseUrl(ApiClientFactory.getBaseUrl()) + "/auth-code/index.html"
}
