/*
 * Shares one Gson instance for converting objects to and from JSON.
 */
package com.ph.arch.lib.common.business.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Gson helpers. */
object JsonUtil {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /**
     * Use this form for generic targets such as List<Foo>, whose element type a Class cannot
     * carry.
     */
    fun <T> fromJson(json: String?, type: TypeToken<*>): T = gson.fromJson(json, type.type)

    fun <T> jsonToBean(json: String?, clazz: Class<T>): T = fromJson(json, clazz)
}
