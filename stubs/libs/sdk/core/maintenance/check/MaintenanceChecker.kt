package sdk.core.maintenance.check

import android.os.Handler
import android.os.Looper
import com.ph.maintenance.bean.MaintenanceStatusInfo
import net.http.client.core.api.factory.ApiClientFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import sdk.core.maintenance.MaintenanceCallback

/**
 * Stand-in for the maker's maintenance-status SDK, whose host can't be had: it asks the app's own
 * server (GET <server>/api/maintenance/status, data {maintaining, message, startTime, endTime})
 * and answers on the main thread.
 */
object MaintenanceChecker {
    fun checkStatus(callback: MaintenanceCallback) {
        Thread {
            val result = runCatching {
                val request = Request.Builder().url(ApiClientFactory.getBaseUrl().trimEnd('/') + "/api/maintenance/status").build()
                OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()).optJSONObject("data") }
            }
            Handler(Looper.getMainLooper()).post {
                val data = result.getOrNull()
                when {
                    result.isFailure -> callback.onOtherError(result.exceptionOrNull()?.message)
                    data != null && data.optBoolean("maintaining") -> callback.onMaintenance(
                        data.optString("message"), MaintenanceStatusInfo(data.optString("startTime"), data.optString("endTime"))
                    )
                    else -> callback.onNormal()
                }
            }
        }.start()
    }
}
