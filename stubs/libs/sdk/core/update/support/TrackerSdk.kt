package sdk.core.update.support

import android.app.Application

/**
 * Stand-in for the update SDK's tracker set-up: it keeps the parameters it was started with.
 */
class TrackerSdk private constructor() {
    private var params: Any? = null

    fun init(app: Application, params: Any?) {
        this.params = params
    }

    companion object {
        private val instance = TrackerSdk()

        @JvmStatic
        fun getInstance(): TrackerSdk = instance
    }
}
