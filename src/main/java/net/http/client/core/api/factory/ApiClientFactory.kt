/*
 * Builds Retrofit clients on demand and caches one per base URL. init must run first, since the
 * default URL provider throws, and init also empties the cache so later clients pick up the new
 * interceptors. The filter getters only hand back what init stored.
 */
package net.http.client.core.api.factory

import net.http.client.core.api.filter.CustomResponseFilter
import net.http.client.core.api.filter.VersionResponseFilter
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client: OkHttp + Retrofit (Gson, RxJava2 sync adapter, which BaseRequestRemote reads).
 * The application hands in the server URL (read on every call, so a changed setting takes effect),
 * its interceptors and the global response filters through [init].
 */
class ApiClientFactory {
    companion object {
        @JvmField
        val INSTANCE = this
        val instance get() = this

        /**
         * error() throws IllegalStateException, so any retrofit() or getBaseUrl() call made before
         * init fails.
         */
        private var baseUrlProvider: () -> String = { error("ApiClientFactory.init has not run") }
        private var interceptors: List<Interceptor> = emptyList()
        private var customFilter: CustomResponseFilter? = null
        private var versionFilter: VersionResponseFilter? = null
        private val retrofits = HashMap<String, Retrofit>()

        @JvmStatic
        fun init(baseUrl: () -> String, interceptors: List<Interceptor>, customFilter: CustomResponseFilter?, versionFilter: VersionResponseFilter?) {
            baseUrlProvider = baseUrl
            this.interceptors = interceptors
            this.customFilter = customFilter
            this.versionFilter = versionFilter
            synchronized(retrofits) { retrofits.clear() }
        }

        @JvmStatic
        fun getBaseUrl(): String = baseUrlProvider()

        @JvmStatic
        fun getDefaultBaseUrl(): String = getBaseUrl()

        @JvmStatic
        fun getResponseFilter(): CustomResponseFilter? = customFilter

        @JvmStatic
        fun getCustomResponseFilter(): CustomResponseFilter? = customFilter

        @JvmStatic
        fun getVersionResponseFilter(): VersionResponseFilter? = versionFilter

        /** A client on the server URL setting. */
        @JvmStatic
        fun retrofit(): Retrofit = retrofit(getBaseUrl())

        @JvmStatic
        fun getRetrofit(): Retrofit = retrofit()

        @JvmStatic
        fun createRetrofit(): Retrofit = retrofit()

        /** A client on another host, with the same interceptors. */
        @JvmStatic
        fun retrofit(baseUrl: String): Retrofit = synchronized(retrofits) {
            retrofits.getOrPut(baseUrl) {
                // 15 s to connect and 30 s to read, for every host.
                val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                // Interceptors are added, and therefore run, in list order.
                interceptors.forEach { client.addInterceptor(it) }
                // Retrofit throws IllegalArgumentException for a base URL that does not end in a
                // slash, and getOrPut then stores nothing.
                Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
        }
    }
}
