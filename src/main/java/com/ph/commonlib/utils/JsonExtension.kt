/*
 * Turns org.json objects and arrays into OkHttp request bodies from their compact text, defaulting
 * to a JSON media type; the object exposes the same conversion as static methods for Java callers.
 */
package com.ph.commonlib.utils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Request Body 数据内容
 */
val CONTENT_TYPE_JSON: String = "application/json"

fun JSONObject.toRequestBody(mediaType: String = CONTENT_TYPE_JSON): RequestBody {
    // An unparsable media type string gives null here, so the body is created without a content
    // type.
    return RequestBody.create(mediaType.toMediaTypeOrNull(), toString())
}

fun JSONArray.toRequestBody(mediaType: String = CONTENT_TYPE_JSON): RequestBody {
    return RequestBody.create(mediaType.toMediaTypeOrNull(), toString())
}

/** The Kotlin call form JsonExtension.toRequestBody(json) of the extensions above. */
object JsonExtension {
    @JvmStatic
    fun toRequestBody(json: JSONObject): RequestBody = json.toRequestBody()

    @JvmStatic
    fun toRequestBody(json: JSONArray): RequestBody = json.toRequestBody()
}
