/*
 * Skips permissions that are already granted and asks for the rest through a one-off launcher on
 * the activity's result registry. The listener then gets either success or the first denial.
 */
package ext.helper.base.app.permission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** The outcome of a runtime permission request; onDenied gets the first denied permission and its message. */
abstract class RxPermissionResultListener {
    abstract fun onGranted()

    open fun onDenied(permission: String?, permissionName: String?) {}
}

/** Requests the runtime permissions (key) that are not yet granted; value is the message to show on denial. */
class RxPermissionsUtil(private val activity: FragmentActivity) {
    fun request(permissions: Map<String, String>, listener: RxPermissionResultListener) {
        val missing = permissions.keys.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            listener.onGranted()
            return
        }
        // lateinit lets the result callback reach its own launcher, so it can unregister itself
        // after one result.
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        // A registry registration without a lifecycle owner can be made at any time, but it stays
        // registered until unregister is called.
        launcher = activity.activityResultRegistry.register("rx_permissions", ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher.unregister()
            // Example: asking for camera and storage with storage denied calls onDenied with the
            // storage key and its map message.
            val denied = result.entries.firstOrNull { !it.value }?.key
            if (denied == null) listener.onGranted() else listener.onDenied(denied, permissions[denied])
        }
        launcher.launch(missing.toTypedArray())
    }
}
