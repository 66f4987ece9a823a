package com.ph.arch.lib.sophix

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import com.taobao.sophix.SophixEntry

/**
 * Stand-in for the hot-fix stub application (Alibaba Sophix can't be had, so there is never a
 * patch): it starts the real application that the @SophixEntry class names, attached to this
 * application's context, and hands it the activity lifecycle events it registered for.
 */
abstract class SophixStubApplication : Application() {
    abstract fun getAppSecret(): String
    abstract fun getAppId(): String
    abstract fun getRsaSecret(): String

    private var real: Application? = null

    override fun onCreate() {
        super.onCreate()
        val entry = javaClass.declaredClasses.firstNotNullOf { it.getAnnotation(SophixEntry::class.java) }.value.java
        val app = entry.getDeclaredConstructor().newInstance() as Application
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(app, baseContext)
        real = app
        registerActivityLifecycleCallbacks(Forwarder())
        app.onCreate()
    }

    /** The callbacks the real application registered on itself. */
    @Suppress("UNCHECKED_CAST")
    private fun callbacks(): List<ActivityLifecycleCallbacks> = real?.let {
        val field = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }
        synchronized(field.get(it)!!) { ArrayList(field.get(it) as List<ActivityLifecycleCallbacks>) }
    }.orEmpty()

    private inner class Forwarder : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = callbacks().forEach { it.onActivityCreated(activity, savedInstanceState) }
        override fun onActivityStarted(activity: Activity) = callbacks().forEach { it.onActivityStarted(activity) }
        override fun onActivityResumed(activity: Activity) = callbacks().forEach { it.onActivityResumed(activity) }
        override fun onActivityPaused(activity: Activity) = callbacks().forEach { it.onActivityPaused(activity) }
        override fun onActivityStopped(activity: Activity) = callbacks().forEach { it.onActivityStopped(activity) }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = callbacks().forEach { it.onActivitySaveInstanceState(activity, outState) }
        override fun onActivityDestroyed(activity: Activity) = callbacks().forEach { it.onActivityDestroyed(activity) }
    }
}
