/*
 * Wraps Android storage and location permission flows behind callbacks that mostly report
 * "onGranted" or "onDenied", with a Boolean variant for status checks. On Android R and later,
 * storage means all-files access. Status comes from Environment.isExternalStorageManager, and
 * requests go through ActivityHelper.requestAllFilesAccess once the settings intent is known to
 * resolve. Earlier versions request read and write external storage through RxPermissionsUtil.
 * mainEntry and quickEntry build full-screen explanation dialogs whose buttons either report
 * denial or call requestManageStorageAccess, and the latest dialog is kept in CURRENT_DIALOG so
 * checkStoragePermission can dismiss it when a result arrives.
 */
package com.ph.arch.lib.common.business.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.arch.lib.base.utils.Callback
import com.ph.arch.lib.base.utils.LoadingDialogFactory
import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.base.utils.getLastClickTime
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.BusinessIds
import com.ph.arch.lib.common.business.BusinessLayouts
import com.ph.arch.lib.common.business.PHBaseApplication
import ext.helper.base.app.permission.RxPermissionResultListener
import ext.helper.base.app.permission.RxPermissionsUtil
import com.ph.arch.lib.base.ViewTags

object PermissionUtil {
    /**
     * Returns the object itself, so callers written against an instance accessor still work.
     */
    val instance get() = this

    /**
     * Holds the dialog most recently built by mainEntry or quickEntry; each new dialog replaces
     * the reference, and checkStoragePermission dismisses whichever one is stored.
     */
    private var CURRENT_DIALOG: Dialog? = null

    /**
     * Returns false when no application is available; otherwise true only if some activity can
     * handle an Intent with this action, queried with MATCH_ALL.
     */
    fun isIntentResolvable(intentString: String): Boolean {
        val application = PHBaseApplication.application
        return if (application != null) {
            val packageManager = application.packageManager
            val intent = Intent(intentString)
            packageManager.resolveActivity(intent, PackageManager.MATCH_ALL) != null
        } else {
            false
        }
    }

    /**
     * Requests fine and coarse location together; both map to the same settings hint, which
     * includes the app label.
     */
    fun requestLocationPermission(activity: FragmentActivity, callBack: ResultCallback<String>) {
        val msg = "需要定位权限，请在「系统设置」-「应用管理」-「${activity.getString(activity.applicationInfo.labelRes)}」- [权限管理] 中打开"
        val msgMap =
            mapOf(Manifest.permission.ACCESS_FINE_LOCATION to msg,
                  Manifest.permission.ACCESS_COARSE_LOCATION to msg)
        RxPermissionsUtil(activity).request(msgMap, object : RxPermissionResultListener() {
            override fun onDenied(permission: String?, permissionName: String?) {
                super.onDenied(permission, permissionName)
                // Unlike the storage flows, a denial passes the permission string itself, or ""
                // when it is null, so callers must compare against "onGranted" rather than
                // "onDenied".
                callBack.onCall(permission ?: "")
            }

            override fun onGranted() {
                callBack.onCall("onGranted")
            }
        })
    }

    /**
     * 存储权限检查：拒绝后按 needRepeatRequest 提示去设置或直接回调，isEvnNative 为 false 时直接跳转系统授权页
     */
    fun checkStoragePermission(
        activity: FragmentActivity,
        callBack: ResultCallback<String>,
        needRepeatRequest: Boolean,
        isEvnNative: Boolean = true
    ) {
        val msg = "需要存储权限，请在「系统设置」-「应用管理」-「${activity.getString(activity.applicationInfo.labelRes)}」- [权限管理] 中打开"
        val msgMap =
            mapOf(Manifest.permission.WRITE_EXTERNAL_STORAGE to msg,
                  Manifest.permission.READ_EXTERNAL_STORAGE to msg)
        // Android R and later never reach the RxPermissionsUtil request below because this branch
        // always returns; needRepeatRequest is not consulted here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android R之后存储权限特殊处理
            // The flag is set before the state is known, so isStoragePermissionCheckedOnce becomes
            // true even if the user later cancels.
            AppShareUtil.getInstance().putBoolean("checkStoragePermissionOnce", true)
            if (Environment.isExternalStorageManager()) {
                callBack.onCall("onGranted")
            } else {
                // If no settings screen can handle the all-files action, denial is reported at
                // once instead of opening something that cannot launch.
                if (!isIntentResolvable(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)) {
                    callBack.onCall("onDenied")
                    return
                }
                // With isEvnNative true, a confirmation dialog is shown before leaving for
                // settings; with false, settings opens directly.
                if (isEvnNative) {
                    LoadingDialogFactory.showDialog(activity,
                                                    "为了避免您需要重复绑定设备，我们需要存储权限保存您的绑定状态，现在去设置允许所有文件管理权限",
                                                    DialogInterface.OnClickListener { dialog, which ->
                                                        when (which) {
                                                            // Cancelling reports "onDenied" and does not open
                                                            // settings.
                                                            DialogInterface.BUTTON_NEGATIVE -> {
                                                                callBack.onCall("onDenied")
                                                                dialog.dismiss()
                                                            }
                                                            DialogInterface.BUTTON_POSITIVE -> {
                                                                // The confirmation dialog is dismissed before
                                                                // settings is opened, and the result is forwarded
                                                                // unchanged.
                                                                dialog.dismiss()
                                                                ActivityHelper
                                                                    .requestAllFilesAccess(activity.packageName, object :
                                                                        ResultCallback<String> {
                                                                        override fun onCall(t: String) {
                                                                            callBack.onCall(t)
                                                                        }
                                                                    })
                                                            }
                                                        }
                                                    }, "去设置", "取消")
                } else {
                    ActivityHelper
                        .requestAllFilesAccess(activity.packageName, object :
                            ResultCallback<String> {
                            override fun onCall(t: String) {
                                // Only this direct path dismisses CURRENT_DIALOG, and it does so
                                // before forwarding the result.
                                CURRENT_DIALOG?.dismiss()
                                callBack.onCall(t)
                            }
                        })
                }
            }
            return
        }
        // Before Android R, read and write external storage are requested together with the same
        // hint text.
        RxPermissionsUtil(activity).request(msgMap, object : RxPermissionResultListener() {
            override fun onDenied(permission: String?, permissionName: String?) {
                super.onDenied(permission, permissionName)
                AppShareUtil.getInstance().putBoolean("checkStoragePermissionOnce", true)
                // Any explanation dialog from mainEntry or quickEntry is closed as soon as a
                // result comes back.
                CURRENT_DIALOG?.dismiss()
                // When needRepeatRequest is true, callBack is not called on denial; the
                // non-cancelable dialog's button opens the app settings instead.
                if (needRepeatRequest) {
                    DialogUtil.show(activity,
                                    "提示",
                                    permissionName,
                                    "确定",
                                    View.OnClickListener { AppInitializer.getInstance().openAppSettings() },
                                    false,
                                    "PermissionDialog")
                } else {
                    callBack.onCall("onDenied")
                }
            }

            // The flag is recorded, the caller is notified, and then the stored dialog is
            // dismissed, in that order.
            override fun onGranted() {
                AppShareUtil.getInstance().putBoolean("checkStoragePermissionOnce", true)
                callBack.onCall("onGranted")
                CURRENT_DIALOG?.dismiss()
            }
        })
    }

    /**
     * Ignores the activity and reports "onGranted" without checking or requesting anything.
     */
    fun requestPermissionAlwaysGranted(activity: FragmentActivity, callBack: ResultCallback<String>) {
        callBack.onCall("onGranted")
    }

    /**
     * Reports status without prompting; before Android R both WRITE and READ must be granted, so
     * write granted with read denied gives false.
     */
    fun checkStoragePermissionStatus(activity: Activity, callBack: ResultCallback<Boolean>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android R之后存储权限特殊处理
            if (Environment.isExternalStorageManager()) {
                callBack.onCall(true)
            } else {
                callBack.onCall(false)
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                callBack.onCall(true)
            } else {
                callBack.onCall(false)
            }
        }
    }

    fun isStoragePermissionCheckedOnce(): Boolean {
        // Defaults to false when no storage flow has set the flag yet.
        return AppShareUtil.getInstance().getBoolean("checkStoragePermissionOnce", false)
    }

    /**
     * Builds the "save detail" explanation dialog and shows it; nothing is reported until one of
     * its two buttons is clicked.
     */
    fun mainEntry(activity: FragmentActivity, callBack: ResultCallback<String>) {
        // The local reference is captured by the click handlers so they cancel this dialog even
        // after CURRENT_DIALOG points at a newer one.
        val thisDialog = Dialog(activity)
        CURRENT_DIALOG = thisDialog
        CURRENT_DIALOG?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        CURRENT_DIALOG?.setContentView(BusinessLayouts.business_dialog_permission_save_detail)
        CURRENT_DIALOG?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The transparent background and match-parent, top-gravity window let the layout fill the
        // screen rather than sit in a default dialog frame.
        CURRENT_DIALOG?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        CURRENT_DIALOG?.window?.setGravity(Gravity.TOP)
        CURRENT_DIALOG?.setCanceledOnTouchOutside(false)
        // Back and search are consumed and outside touches are ignored, so the dialog closes only
        // through its buttons or through checkStoragePermission.
        CURRENT_DIALOG?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    return@OnKeyListener true
                }
                KeyEvent.KEYCODE_SEARCH -> {
                    return@OnKeyListener true
                }
            }
            return@OnKeyListener false
        })
        CURRENT_DIALOG?.findViewById<TextView>(BusinessIds.txt_save_reject)?.also {
            // 1 秒内的重复点击不处理（Checkable 视图除外）
            it.setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.log("singleClick 1",
                            "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + it.getLastClickTime() + "," + (it is Checkable))
                // Clicks at most one second apart are ignored: last click at 4500 and now 5000
                // gives 500, which is dropped, while now 5600 gives 1100 and proceeds.
                if (currentTimeMillis - it.getLastClickTime() > 1000L || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    // Rejecting here still marks storage as checked once, then reports "onDenied"
                    // before closing.
                    AppShareUtil.getInstance().putBoolean("checkStoragePermissionOnce", true)
                    callBack.onCall("onDenied")
                    thisDialog.cancel()
                    LogUtil.log("singleClick 1",
                                "singleClick:" + it.getLastClickTime() + "---" + it.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
                }
            }
        }
        CURRENT_DIALOG?.findViewById<TextView>(BusinessIds.txt_save_sure)?.also {
            it.setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.log("singleClick 1",
                            "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + it.getLastClickTime() + "," + (it is Checkable))
                if (currentTimeMillis - it.getLastClickTime() > 1000L || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    // The flag is set before the request, and the dialog is cancelled right after
                    // the request starts, without waiting for its result.
                    AppShareUtil.getInstance().putBoolean("checkStoragePermissionOnce", true)
                    requestManageStorageAccess(activity, callBack)
                    thisDialog.cancel()
                    LogUtil.log("singleClick 1",
                                "singleClick:" + it.getLastClickTime() + "---" + it.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
                }
            }
        }
        CURRENT_DIALOG?.show()
    }

    /**
     * 直接进行手机权限申请
     */
    fun requestManageStorageAccess(activity: FragmentActivity, callBack: ResultCallback<String>) {
        val msg =
            "需要存储权限，请在「系统设置」-「应用管理」-${"「"}${activity.getString(activity.applicationInfo.labelRes)}」- [权限管理] 中打开"
        val msgMap =
            mapOf(Manifest.permission.WRITE_EXTERNAL_STORAGE to msg,
                  Manifest.permission.READ_EXTERNAL_STORAGE to msg)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android R之后存储权限特殊处理
            if (Environment.isExternalStorageManager()) {
                callBack.onCall("onGranted")
            } else {
                // Same guard as in checkStoragePermission: an unresolvable settings action reports
                // denial instead of launching.
                if (!isIntentResolvable(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)) {
                    callBack.onCall("onDenied")
                    return
                }
                ActivityHelper.requestAllFilesAccess(activity.packageName, object : ResultCallback<String> {
                    override fun onCall(t: String) {
                        callBack.onCall(t)
                    }
                })
            }
        } else {
            // Denial always reports the plain "onDenied" string, never the permission name.
            RxPermissionsUtil(activity).request(msgMap, object : RxPermissionResultListener() {
                override fun onDenied(permission: String?, permissionName: String?) {
                    super.onDenied(permission, permissionName)
                    callBack.onCall("onDenied")
                }

                override fun onGranted() {
                    callBack.onCall("onGranted")
                }
            })
        }
    }

    /**
     * 检查存储权限，未授权时弹出权限说明弹窗
     */
    fun quickEntry(activity: FragmentActivity, callBack: ResultCallback<String>) {
        // Already-granted storage short-circuits to "onGranted" without building any dialog.
        checkStoragePermissionStatus(activity, object : ResultCallback<Boolean> {
            override fun onCall(t: Boolean) {
                if (t) {
                    callBack.onCall("onGranted")
                } else {
                    val thisDialog = Dialog(activity)
                    CURRENT_DIALOG = thisDialog
                    CURRENT_DIALOG?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Uses a different layout from mainEntry, and its reject button below does not
                    // set the checked-once flag.
                    CURRENT_DIALOG?.setContentView(BusinessLayouts.business_dialog_permission_detail)
                    CURRENT_DIALOG?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    CURRENT_DIALOG?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    CURRENT_DIALOG?.window?.setGravity(Gravity.TOP)
                    CURRENT_DIALOG?.setCanceledOnTouchOutside(false)
                    CURRENT_DIALOG?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                        when (keyCode) {
                            KeyEvent.KEYCODE_BACK -> {
                                return@OnKeyListener true
                            }
                            KeyEvent.KEYCODE_SEARCH -> {
                                return@OnKeyListener true
                            }
                        }
                        return@OnKeyListener false
                    })
                    CURRENT_DIALOG?.findViewById<TextView>(BusinessIds.txt_reject)?.also {
                        // 1 秒内的重复点击不处理（Checkable 视图除外）
                        it.setOnClickListener { _ ->
                            val currentTimeMillis = System.currentTimeMillis()
                            LogUtil.log("singleClick 1",
                                        "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + it.getLastClickTime() + "," + (it is Checkable))
                            // Uses the same one-second rule as the mainEntry buttons.
                            if (currentTimeMillis - it.getLastClickTime() > 1000L || it is Checkable) {
                                it.setLastClickTime(currentTimeMillis)
                                callBack.onCall("onDenied")
                                thisDialog.cancel()
                                LogUtil.log("singleClick 1",
                                            "singleClick:" + it.getLastClickTime() + "---" + it.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
                            }
                        }
                    }
                    CURRENT_DIALOG?.findViewById<TextView>(BusinessIds.txt_sure)?.also {
                        it.setOnClickListener { _ ->
                            val currentTimeMillis = System.currentTimeMillis()
                            LogUtil.log("singleClick 1",
                                        "OnClick--currentTimeMilles:" + currentTimeMillis + ",lastClickTime:" + it.getLastClickTime() + "," + (it is Checkable))
                            if (currentTimeMillis - it.getLastClickTime() > 1000L || it is Checkable) {
                                it.setLastClickTime(currentTimeMillis)
                                // Starts the request, then cancels this dialog immediately; the
                                // caller hears the result through requestManageStorageAccess.
                                requestManageStorageAccess(activity, callBack)
                                thisDialog.cancel()
                                LogUtil.log("singleClick 1",
                                            "singleClick:" + it.getLastClickTime() + "---" + it.getTag(ViewTags.TAG_SINGLE_CLICK_ID).toString())
                            }
                        }
                    }
                    CURRENT_DIALOG?.show()
                }
            }
        })
    }

    /**
     * Forwards to mainEntry.
     */
    fun showPermissionSaveDetailDialog(activity: FragmentActivity, callBack: ResultCallback<String>) = mainEntry(activity, callBack)

    /**
     * Forwards to quickEntry.
     */
    fun quickCheckStoragePermission(activity: FragmentActivity, callBack: ResultCallback<String>) = quickEntry(activity, callBack)

    /**
     * Forwards with isEvnNative left at true, so Android R and later show the confirmation dialog
     * first.
     */
    fun requestStoragePermission(activity: FragmentActivity, callBack: ResultCallback<String>, needRepeatRequest: Boolean) =
        checkStoragePermission(activity, callBack, needRepeatRequest)

    /** Requests storage access and reports whether it was granted. */
    fun requestStoragePermission(activity: FragmentActivity, callBack: Callback<Boolean>) =
        checkStoragePermission(activity, object : ResultCallback<String> {
            // Only the exact string "onGranted" maps to true; any other result maps to false, and
            // passing needRepeatRequest as false guarantees denial is reported before Android R.
            override fun onCall(t: String) = callBack.onCall(t == "onGranted")
        }, false)

    /** Whether storage access is granted now. */
    fun checkStoragePermission(): Boolean {
        // Returns false when no application instance is available.
        val context = PHBaseApplication.application ?: return false
        // Android R and later go by all-files access; earlier versions check only
        // WRITE_EXTERNAL_STORAGE, unlike checkStoragePermissionStatus, which also requires READ.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
        else ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }
}
