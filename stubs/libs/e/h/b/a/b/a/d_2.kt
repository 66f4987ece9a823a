/*
 * Stand-in for an obfuscated Retrofit holder (e.h.b.a.b.a.d_2) that no served package holds; the custom-remark
 * remote reads d_2.f.e() for its Retrofit. It hands out the app's shared client on the server URL setting.
 */
package e.h.b.a.b.a

import net.http.client.core.api.factory.ApiClientFactory
import retrofit2.Retrofit

class d_2 {
    fun e(): Retrofit = ApiClientFactory.retrofit()

    companion object {
        @JvmField
        val f = d_2()
    }
}
