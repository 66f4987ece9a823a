/*
 * A base Application for the business apps. Subclasses supply the server URL, OkHttp interceptors,
 * response filters and app identity through the abstract methods, and onCreate hands the first
 * four to ApiClientFactory after the base class has started up. Route groups are added to
 * ARouter's LogisticsCenter by name before the base router init runs. The companion keeps the
 * running instance for static access.
 */
package com.ph.arch.lib.common.business

import android.util.Log
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.ph.arch.lib.base.application.BaseApplication
import net.http.client.core.api.factory.ApiClientFactory
import net.http.client.core.api.filter.CustomResponseFilter
import net.http.client.core.api.filter.VersionResponseFilter
import okhttp3.Interceptor

/**
 * The business application: hands the server URL, the interceptors and the global response filters
 * to the HTTP client, and registers the app's route groups (no dex scan finds them).
 */
abstract class PHBaseApplication : BaseApplication() {

    /** The app's own version; VersionResponseFilter compares the server's latest against it. */
    class VersionInfo(val version: String?, val name: String?)

    companion object {
        private var instance: PHBaseApplication? = null

        var isDebugMode = false

        /**
         * Throws NullPointerException before onCreate has run; get and application return null
         * instead.
         */
        @JvmStatic
        fun getInstance(): PHBaseApplication = instance!!

        @JvmStatic
        fun get(): PHBaseApplication? = instance

        val application: PHBaseApplication? get() = instance

        /** The app's route groups (com.alibaba.android.arouter.routes), which no dex scan finds here. */
        private val ROUTE_GROUPS = listOf("displacement", "home", "inventory", "login", "materialReturn", "offcut", "otherWarehousing",
            "otheroutWarehousing", "productWarehouse", "productionMaterial", "purReturn", "purchase", "saleReturn", "saleout", "scrap",
            "webView", "stockInquiry")
    }

    abstract fun getBaseUrl(): String
    abstract fun getInterceptors(): ArrayList<Interceptor>
    abstract fun getCustomResponseFilter(): CustomResponseFilter
    abstract fun getVersionResponseFilter(): VersionResponseFilter
    abstract fun getVersionName(): String
    abstract fun getCompanyVersionCode(): Int
    abstract fun getCompanyCode(): String
    abstract fun getAppChannel(): String
    abstract fun isLogSwitchOpen(): Boolean

    /**
     * By default, both fields carry getVersionName().
     */
    open fun getVersionInfo(): VersionInfo? = VersionInfo(getVersionName(), getVersionName())

    /** Called after an update prompt or a re-activation was started for a new server version. */
    open fun onVersionChecked() {}

    override fun initRouter() {
        // The interceptor/autowired services must be registered before init, then the app's groups.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        // Each name maps to a generated class: "home" gives
        // com.alibaba.android.arouter.routes.ARouter$$Group$$home. A name with no class in this
        // build is logged and skipped, so the list can name groups that a given app lacks.
        ROUTE_GROUPS.forEach { group ->
            try {
                LogisticsCenter.addRouteGroupDynamic(group, Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$$group").newInstance() as IRouteGroup)
            } catch (e: ReflectiveOperationException) {
                Log.w("PHBaseApplication", "route group $group is not in this build", e)
            }
        }
        // Runs after the groups have been added, so they are in place when the base init runs.
        super.initRouter()
    }

    override fun onCreate() {
        // Set before super.onCreate, so code the base class runs during startup can already reach
        // getInstance.
        instance = this
        super.onCreate()
        // getBaseUrl is passed as a lambda, so it is not evaluated here.
        ApiClientFactory.init({ getBaseUrl() }, getInterceptors(), getCustomResponseFilter(), getVersionResponseFilter())
    }
}
