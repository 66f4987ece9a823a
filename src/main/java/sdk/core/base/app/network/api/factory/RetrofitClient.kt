/*
 * Delegates to ApiClientFactory's per-URL cache; clients built before init have no interceptors
 * until init clears the cache.
 */
package sdk.core.base.app.network.api.factory

import net.http.client.core.api.factory.ApiClientFactory
import retrofit2.Retrofit

/** A client on a given host (with the app's interceptors). */
object RetrofitClient {
    @JvmStatic
    fun getRetrofit(baseUrl: String): Retrofit = ApiClientFactory.retrofit(baseUrl)
}
