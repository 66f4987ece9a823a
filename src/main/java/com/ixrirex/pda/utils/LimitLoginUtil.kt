/*
 * Handles location-restricted login failures. It asks PermissionUtil for location permission and
 * reads the callback string: "onGranted" continues the login; an empty string, or a permission
 * that still allows a rationale, counts as failure and calls result(true) with a toast; a
 * permission that no longer allows a rationale gets a dialog that can open the app's settings
 * page. loginByLimitLocation starts a LocationLoginTask once permission is granted.
 * loginByLimitRouteMac asks only when fine or coarse permission is missing, and on grant it posts
 * to the "limit_location" bus. Neither function calls result on the grant path or from the
 * settings dialog.
 */
package com.ixrirex.pda.utils

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ph.arch.lib.base.dialog.SimpleDialog
import com.ph.commonlib.bus.LiveDataBus
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.utils.PermissionUtil
import toast.ToastUtils

object LimitLoginUtil {
    fun loginByLimitLocation(activity: FragmentActivity, errorCode: String?, result: ((Boolean) -> Unit)?) {
        PermissionUtil.requestLocationPermission(
            activity,
            object : ResultCallback<String> {
                override fun onCall(t: String) {
                    // On grant a LocationLoginTask starts with the same activity; result is left
                    // uncalled.
                    if ("onGranted" == t) {
                        LocationLoginTask().start(activity)
                    } else if (TextUtils.isEmpty(t)) {
                        // An empty callback string is treated as a failure: the caller gets true
                        // and a retry toast appears.
                        result?.invoke(true)
                        ToastUtils.show(
                            activity,
                            "登录受控:无法获取定位数据，请重试"
                        )
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, t)) {
                        // Permission permanently denied: offer to open the app's settings page
                        val dialog = SimpleDialog()
                        dialog.setShowCancel(true)
                        dialog.setConfirmText("开启")
                        dialog.setCancelText("不开启")
                        dialog.setMessage("登录受控:需要位置权限")
                        // Confirming opens the app's details settings, with a package URI built
                        // from the activity's package name. The outcome goes to the activity's
                        // onActivityResult under request code 111, not to this callback.
                        dialog.setConfirmListener(View.OnClickListener {
                            dialog.dismiss()
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", activity.packageName, null)
                            activity.startActivityForResult(intent, 111)
                        })
                        dialog.setCancelListener(View.OnClickListener {
                            // Cancelling only dismisses the dialog; result is not called.
                            dialog.dismiss()
                        })
                        dialog.show(activity.getSupportFragmentManager(), "need_permission")
                    } else {
                        // Here the system would still show a rationale, so this counts as a plain
                        // failure and is reported the same way as the empty-string case.
                        result?.invoke(true)
                        ToastUtils.show(
                            activity,
                            "登录受控:无法获取定位数据，请重试"
                        )
                    }
                }
            })
    }

    fun loginByLimitRouteMac(activity: FragmentActivity, errorCode: String?, result: ((Boolean) -> Unit)?) {
        // The request is skipped only when both fine and coarse location are granted; if either
        // one is missing, the request runs.
        if (!(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                activity,
                ACCESS_FINE_LOCATION
            ) && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                activity,
                ACCESS_COARSE_LOCATION
            ))
        ) {
            PermissionUtil.requestLocationPermission(
                activity,
                object : ResultCallback<String> {
                    override fun onCall(t: String) {
                        if ("onGranted" == t) {
                            // Granting posts an empty string on the "limit_location" channel, so
                            // whatever observes that channel is notified instead of a task being
                            // started here.
                            LiveDataBus.get().with("limit_location", String::class.java)
                                .postValue("")
                        } else if (TextUtils.isEmpty(t)) {
                            // As in loginByLimitLocation, an empty string reports failure, but the
                            // toast here asks the user to check the network.
                            result?.invoke(true)
                            ToastUtils.show(
                                activity,
                                "登录受控:无法识别网络，请检查"
                            )
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, t)) {
                            // Permission permanently denied: offer to open the app's settings page
                            val dialog = SimpleDialog()
                            dialog.setShowCancel(true)
                            dialog.setConfirmText("开启")
                            dialog.setCancelText("不开启")
                            dialog.setMessage("登录受控:需要位置权限")
                            // The settings flow matches loginByLimitLocation, with the same
                            // request code 111 and fragment tag "need_permission".
                            dialog.setConfirmListener(View.OnClickListener {
                                dialog.dismiss()
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", activity.packageName, null)
                                activity.startActivityForResult(intent, 111)
                            })
                            dialog.setCancelListener(View.OnClickListener {
                                dialog.dismiss()
                            })
                            dialog.show(activity.getSupportFragmentManager(), "need_permission")
                        } else {
                            result?.invoke(true)
                            ToastUtils.show(
                                activity,
                                "登录受控:无法识别网络，请检查"
                            )
                        }
                    }
                })
        } else {
            // Permissions are already granted, so location itself is unavailable
            result?.invoke(true)
            // The error code leads the toast text, so a code "E1" shows as "E1" on the first line,
            // followed by the location-off message.
            ToastUtils.show(
                activity,
                "$errorCode\n 位置信息未开启或者GPS定位未开启或者手机定位功能有问题"
            )
        }
    }
}
