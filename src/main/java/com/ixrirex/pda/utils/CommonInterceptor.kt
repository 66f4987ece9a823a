/*
 * Rewrites each outgoing OkHttp request before passing it down the chain.
 */
package com.ixrirex.pda.utils

import com.ph.arch.lib.common.business.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the login token (X-PH-TOKEN) to every request, and turns a "UrlDomain" header into the
 * prefix of the request path (UrlDomain:/api/scm + /pda/x -> /api/scm/pda/x).
 */
class CommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any existing X-PH-TOKEN value rather than adding a second one.
        val builder = request.newBuilder().header("X-PH-TOKEN", AppConfig.token)
        val domain = request.header("UrlDomain")
        if (!domain.isNullOrEmpty()) {
            // The marker header is removed so that it never reaches the server.
            builder.removeHeader("UrlDomain")
            // Trailing slashes are trimmed to avoid a double slash: "/api/scm/" plus "/pda/x"
            // gives "/api/scm/pda/x".
            builder.url(request.url.newBuilder().encodedPath(domain.trimEnd('/') + request.url.encodedPath).build())
        }
        return chain.proceed(builder.build())
    }
}
