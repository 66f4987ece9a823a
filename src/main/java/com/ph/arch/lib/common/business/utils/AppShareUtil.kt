/*
 * Wraps one private SharedPreferences file in a lazily created singleton, holding string, int,
 * boolean and Gson-encoded object values. Several method names map to the same operation, so
 * callers using either spelling read and write the same keys. Writes use apply: the in-memory
 * value changes at once and the disk write happens later.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ph.arch.lib.base.application.BaseApplication

/**
 * The app's persistent key-value store (SharedPreferences "app_share"): login token, user, shop,
 * switches, cached source types and the server URL setting.
 */
class AppShareUtil private constructor() {
    companion object {
        private const val SERVER_URL = "server_url"
        /**
         * by lazy is synchronized by default, so concurrent first calls still create a single
         * instance.
         */
        private val INSTANCE by lazy { AppShareUtil() }

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun get() = INSTANCE
    }

    private val gson = Gson()
    /**
     * The file is looked up on every access. The platform caches it per file name, so the lookup
     * is cheap, but it needs BaseApplication.appContext to be set.
     */
    private val sp: SharedPreferences
        get() = BaseApplication.appContext.getSharedPreferences("app_share", Context.MODE_PRIVATE)

    /** The server URL the HTTP clients use; SwitchUrlActivity changes it. One setting. */
    fun getServerUrl(default: String): String = sp.getString(SERVER_URL, null).takeUnless { it.isNullOrEmpty() } ?: default
    fun getBaseUrl(default: String) = getServerUrl(default)
    /**
     * Writing null removes the key, and writing an empty string also makes getServerUrl fall back
     * to its default.
     */
    fun setBaseUrl(url: String?) = putString(SERVER_URL, url)
    fun setServerUrl(url: String?) = setBaseUrl(url)

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()
    fun saveString(key: String, value: String?) = putString(key, value)
    fun getString(key: String, default: String = ""): String = sp.getString(key, default) ?: default
    fun readString(key: String, default: String) = getString(key, default)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun saveInt(key: String, value: Int) = putInt(key, value)
    fun put(key: String, value: Int) = putInt(key, value)
    fun saveData(key: String, value: Int) = putInt(key, value)
    operator fun set(key: String, value: Int) = putInt(key, value)
    fun getInt(key: String, default: Int) = sp.getInt(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun getBoolean(key: String, default: Boolean = false) = sp.getBoolean(key, default)

    fun keys(): Set<String> = sp.all.keys
    fun remove(key: String) = sp.edit().remove(key).apply()

    /**
     * A null value removes the key, so getObject then returns null.
     */
    fun putObject(key: String, value: Any?) = putString(key, value?.let { gson.toJson(it) })
    fun <T> getObject(key: String, clazz: Class<T>): T? = sp.getString(key, null)?.let { gson.fromJson(it, clazz) }
}
