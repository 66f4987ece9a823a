/*
 * Launches the all-files-access settings screen through a ComponentActivity's
 * ActivityResultRegistry, then checks Environment.isExternalStorageManager when the user comes
 * back. The launching activity sits in one static slot shared by all instances: the constructor
 * and register fill it, and unregister clears it.
 */
package com.ph.arch.lib.common.business.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.arch.lib.base.utils.ResultCallback

/**
 * Opens the all-files-access settings page from the registered (else the current) activity and
 * reports "onGranted" / "onDenied" when the user comes back.
 */
class ActivityHelper(activity: Activity? = null) {
    init {
        activity?.let { register(it) }
    }

    companion object {
        /**
         * This slot keeps the activity until unregister is called, so clear it when that activity
         * finishes.
         */
        private var registered: Activity? = null

        fun register(activity: Activity) { registered = activity }

        fun unregister() { registered = null }

        fun requestAllFilesAccess(packageName: String, callBack: ResultCallback<String>) {
            val activity = (registered ?: AppInitializer.getInstance().currentActivity()) as? ComponentActivity
            // Below API level R, or when there is no ComponentActivity, the callback gets
            // "onDenied" at once and no screen opens.
            if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                callBack.onCall("onDenied")
                return
            }
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName"))
            lateinit var launcher: ActivityResultLauncher<Intent>
            // The launcher is registered on each call and unregistered in its own callback, which
            // frees the fixed key for the next request. lateinit lets the callback refer to the
            // launcher before it is assigned.
            launcher = activity.activityResultRegistry.register("all_files_access", ActivityResultContracts.StartActivityForResult()) {
                launcher.unregister()
                callBack.onCall(if (Environment.isExternalStorageManager()) "onGranted" else "onDenied")
            }
            launcher.launch(intent)
        }
    }
}
