/*
 * Sorts permission request results into granted and denied lists and reports them to a
 * PermissionCallback. It ignores results carrying any request code other than its own.
 */
package com.ph.arch.lib.base.activity

import android.content.pm.PackageManager.PERMISSION_GRANTED

abstract class BasePermissionActivity : BaseActivity() {

    private var permissionCallback: PermissionCallback? = null

    private val requestCode: Int = 1990

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != this.requestCode) {
            return
        }

        val granted = mutableListOf<String>()
        val denied = mutableListOf<String>()
        grantResults.forEachIndexed { index, i ->
            if (i == PERMISSION_GRANTED) {
                granted.add(permissions[index])
            } else {
                denied.add(permissions[index])
            }
        }
        // Example: three permissions with one denied calls onSomeGranted with the two granted,
        // then onDenied with the one. onGranted fires only when every result is granted, and an
        // empty result array calls nothing.
        if (denied.size != 0) {
            permissionCallback?.onSomeGranted(granted)
            permissionCallback?.onDenied(denied)
        } else if (granted.size != 0) {
            permissionCallback?.onGranted()
        }
    }

}
