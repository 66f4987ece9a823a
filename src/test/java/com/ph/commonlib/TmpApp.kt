package com.ph.commonlib

import com.ph.arch.lib.base.application.BaseApplication
import com.ph.arch.lib.common.business.utils.AppShareUtil
import net.http.client.core.api.factory.ApiClientFactory
import okhttp3.Interceptor

/** TEMPORARY (commonlib helper's local debugging until the app class compiles); to be deleted. */
class TmpApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        ApiClientFactory.init({ AppShareUtil.getInstance().getBaseUrl("http://127.0.0.1/") }, listOf(Interceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
            val domain = request.header("UrlDomain")
            if (!domain.isNullOrEmpty()) {
                builder.removeHeader("UrlDomain")
                builder.url(request.url.newBuilder().encodedPath(domain.trimEnd('/') + request.url.encodedPath).build())
            }
            chain.proceed(builder.build())
        }), null, null)
    }
}
