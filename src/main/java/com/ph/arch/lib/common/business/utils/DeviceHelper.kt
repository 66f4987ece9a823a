/*
 * Builds the device identity from layered sources: the share store first, then a JSON backup on
 * external storage, then the platform ANDROID_ID or a random UUID. Every device id derived this
 * way is written back to the share store, so later calls return the same value. The params JSON,
 * the info toast and DeviceUtil all read through getDeviceId and getUuid.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.ph.arch.lib.common.business.AppConfig
import org.json.JSONObject
import toast.ToastUtils
import java.io.File
import java.util.UUID

/**
 * The device's identity: a stable device id, the terminal uuid the server assigned, and the device
 * params every terminal/login request carries. [save] copies them to shared storage so they survive
 * a reinstall (needs the storage permission).
 */
class DeviceHelper {
    companion object {
        private const val KEY_UUID = "device_uuid"
        private const val KEY_DEVICE_ID = "device_id"

        /**
         * This is a fixed path under the external storage root, holding one JSON object keyed by
         * KEY_DEVICE_ID and KEY_UUID.
         */
        private fun backupFile() = File(Environment.getExternalStorageDirectory(), ".pda/device.json")

        /**
         * Any read or parse failure, such as missing access or malformed JSON, yields null, so
         * callers fall back as if no backup existed.
         */
        private fun backup(): JSONObject? = try {
            backupFile().takeIf { it.exists() }?.let { JSONObject(it.readText()) }
        } catch (e: Exception) {
            null
        }

        fun getDeviceId(context: Context): String {
            val share = AppShareUtil.getInstance()
            var id = share.getString(KEY_DEVICE_ID)
            if (id.isEmpty()) {
                // An empty id in the backup counts as absent. ANDROID_ID can be null; in that case
                // a random UUID is generated once and then kept.
                id = backup()?.optString(KEY_DEVICE_ID).orEmpty().ifEmpty {
                    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: UUID.randomUUID().toString()
                }
                share.putString(KEY_DEVICE_ID, id)
            }
            return id
        }

        /**
         * A uuid found only in the backup is returned but not stored. With neither source, the
         * result is empty.
         */
        fun getUuid(context: Context): String =
            AppShareUtil.getInstance().getString(KEY_UUID).ifEmpty { backup()?.optString(KEY_UUID).orEmpty() }

        fun saveUuid(uuid: String, context: Context) = AppShareUtil.getInstance().putString(KEY_UUID, uuid)

        /** Copies the device id and terminal uuid to shared storage. */
        fun save(context: Context) {
            try {
                backupFile().apply { parentFile?.mkdirs() }.writeText(
                    JSONObject().put(KEY_DEVICE_ID, getDeviceId(context)).put(KEY_UUID, getUuid(context)).toString())
            } catch (e: Exception) {
                ErrorReporter.report("DeviceHelper.save", e.message)
            }
        }

        /** The device params of terminal and login requests. */
        fun getDeviceParams(context: Context): JSONObject = JSONObject()
            .put("deviceId", getDeviceId(context))
            .put("uuid", getUuid(context))
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("osVersion", Build.VERSION.RELEASE)
            .put("appVersion", AppInfoUtil.getVersionName(context))
            .put("routeMac", NetworkUtil.getRouteMac(context))
            .put("latitude", AppShareUtil.getInstance().getString("latitude").ifEmpty { null })
            .put("longitude", AppShareUtil.getInstance().getString("longitude").ifEmpty { null })

        /**
         * Returns the same JSONObject as getDeviceParams. org.json's put removes a key whose value
         * is null, so routeMac, latitude and longitude are left out when unknown or empty.
         */
        fun getDeviceInfo(context: Context) = getDeviceParams(context)

        fun getDeviceInfoMessage(context: Context?): String {
            if (context == null) return ""
            return "设备ID：${getDeviceId(context)}\nUUID：${getUuid(context)}\n型号：${Build.BRAND} ${Build.MODEL}\n" +
                "版本：${AppInfoUtil.getVersionName(context)}\n门店：${AppConfig.getShopInfo()?.shopName.orEmpty()}"
        }

        fun showDeviceInfo(context: Context) = ToastUtils.showDefault(context, getDeviceInfoMessage(context))

        fun showInfoToast(context: Context) = showDeviceInfo(context)
    }
}
