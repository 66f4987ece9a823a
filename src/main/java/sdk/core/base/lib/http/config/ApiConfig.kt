/*
 * Holds the API key the application sets once at start; only init can change it, so callers read
 * whatever was last passed.
 */
package sdk.core.base.lib.http.config

/** The API settings the application passes at start (an API key; "" for none). */
object ApiConfig {
    var apiKey = ""
        private set

    @JvmStatic
    fun init(apiKey: String) {
        this.apiKey = apiKey
    }
}
