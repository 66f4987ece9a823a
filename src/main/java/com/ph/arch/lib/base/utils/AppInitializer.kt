/*
 * Tracks live activities through lifecycle callbacks, which init registers. The list is ordered so
 * that the last entry is the most recently resumed activity, the current one. The other methods
 * close activities from that list, or use the current one to open the app settings page.
 */
package com.ph.arch.lib.base.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

/** Keeps the stack of live activities, so the app can reach the current one or close them. */
class AppInitializer private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Kept in creation order, except that each resumed activity is moved to the end; destroyed
     * activities are removed.
     */
    private val activities = ArrayList<Activity>()
    private var app: Application? = null

    companion object {
        private val INSTANCE = AppInitializer()

        @JvmStatic
        fun getInstance() = INSTANCE

        /** Height kept for the web page while the keyboard is shown; 0 = none. */
        @JvmField
        var savedHeight = 0

        /** The screen's width in px, read at init. */
        @JvmField
        var screenWidth = 0
    }

    fun init(app: Application) {
        this.app = app
        screenWidth = app.resources.displayMetrics.widthPixels
        // Unregistering first keeps a second init from registering the callbacks twice.
        app.unregisterActivityLifecycleCallbacks(this)
        app.registerActivityLifecycleCallbacks(this)
    }

    fun currentActivity(): Activity? = activities.lastOrNull()

    fun finishActivity(cls: Class<*>) = activities.filter { it.javaClass == cls }.forEach { it.finish() }

    /**
     * Walks a copy, so removals from activities during the walk don't disturb it.
     */
    fun finishAll() = ArrayList(activities).forEach { it.finish() }

    /** Closes every activity but those of cls. */
    fun keepActivity(cls: Class<*>) = activities.filter { it.javaClass != cls }.forEach { it.finish() }

    /** Closes every activity before the process ends. */
    fun release() {
        finishAll()
        activities.clear()
    }

    fun openAppSettings() {
        // Falls back to the application context when no activity is live, and does nothing before
        // init has run.
        val ctx = currentActivity() ?: app ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))
        // A context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // Only activities already in the list are moved to the end; the result of remove keeps
        // unknown ones out.
        if (activities.remove(activity)) activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
