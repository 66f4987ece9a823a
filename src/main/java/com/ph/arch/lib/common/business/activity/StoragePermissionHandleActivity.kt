/*
 * Short-lived screen that runs the storage permission flow chosen by the permissionType extra,
 * then finishes itself on every path. mainEntry shows a save-permission dialog and saves through
 * DeviceHelper when access is granted. quickEntry runs a quick check and posts true on the
 * GrantedPermission bus key. The activity registers with ActivityHelper in onCreate and
 * unregisters in onDestroy.
 */
package com.ph.arch.lib.common.business.activity

import android.os.Build
import android.os.Bundle
import android.widget.Toast

import com.ph.arch.lib.base.activity.BaseActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.BusinessLayouts
import com.ph.arch.lib.common.business.utils.ActivityHelper
import com.ph.arch.lib.common.business.utils.DeviceHelper
import com.ph.arch.lib.common.business.utils.PermissionUtil

import toast.ToastUtils

class StoragePermissionHandleActivity : BaseActivity() {

    override fun inject() {

    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun getContentView(): Int? {
        return BusinessLayouts.activity_permission_handle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is paired with the unregister call in onDestroy.
        ActivityHelper.Companion.register(this)
        // A missing extra gives null, and Kotlin's nullable equals then returns false, so the code
        // falls through to the else branch.
        if(intent?.getStringExtra("permissionType").equals("mainEntry")) {
            PermissionUtil.instance.showPermissionSaveDetailDialog(
                this, object : ResultCallback<String> {
                    override fun onCall(t: String) {
                        // Any result other than onGranted falls through to the version checks
                        // below.
                        if ("onGranted" == t) {
                            DeviceHelper.Companion.save(this@StoragePermissionHandleActivity)
                            ToastUtils.show(this@StoragePermissionHandleActivity, "保存成功")
                            finish()

                        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android11权限处理
                            // On Android 11 and later, a result that was not granted is checked
                            // again. The device is saved only if that check reports true, and the
                            // screen finishes either way.
                            PermissionUtil.instance.checkStoragePermissionStatus(
                                this@StoragePermissionHandleActivity,
                                object : ResultCallback<Boolean> {
                                    override fun onCall(data: Boolean) {
                                        if (data){
                                            DeviceHelper.Companion.save(this@StoragePermissionHandleActivity)
                                            Toast.makeText(activity.applicationContext, "保存成功", Toast.LENGTH_LONG).show()
                                        }
                                        finish()
                                    }
                                })
                        } else {
                            finish()
                        }
                    }
                })

        }else{
            // Any type other than the two known values simply closes the screen.
            if(intent?.getStringExtra("permissionType").equals("quickEntry")) {
                PermissionUtil.instance.quickCheckStoragePermission(this, object : ResultCallback<String> {
                    override fun onCall(t: String) {
                        // The bus receives true whatever string the quick check returns.
                        LiveDataBus.get().with("GrantedPermission", Boolean::class.java).postValue(true)
                        finish()
                    }
                })
            } else{
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityHelper.Companion.unregister()
    }

}
