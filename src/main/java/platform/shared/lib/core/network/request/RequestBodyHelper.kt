/*
 * Serializes a JSONObject into a UTF-8 JSON RequestBody; toRequestBody is another name for create.
 */
package platform.shared.lib.core.network.request

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** JSON request bodies. */
object RequestBodyHelper {
    @JvmStatic
    fun create(json: JSONObject): RequestBody = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

    @JvmStatic
    fun toRequestBody(json: JSONObject): RequestBody = create(json)
}
