/*
 * Robolectric tests that run the session and config code against a local com.sun HttpServer.
 * Before each test the server starts on a free port and AppShareUtil's base URL is set to it, so
 * requests built from ApiClientFactory.getBaseUrl() reach it. The server handler records the
 * X-PH-TOKEN header per request path in tokens and answers from replies, or with a default success
 * body. Tests then check the token after a simulated restart, a request sent with tracing flags on
 * and no screens left, and how the Apollo config survives an error from the MES endpoint.
 */
package com.ph.arch.lib.common.business

import android.app.Activity
import android.os.Looper
import com.gartedor.lib.tracker.point.ViewAspect
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import com.ph.arch.lib.base.utils.AppInitializer
import com.ph.arch.lib.common.business.bean.LoginInfo
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.config.AppConfigManager
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.common.business.utils.UserLoginUtil
import com.sun.net.httpserver.HttpServer
import net.http.client.core.api.factory.ApiClientFactory
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The session store as the app joins it: login, restart, the HTTP client, and the config manager. */
@RunWith(RobolectricTestRunner::class)
class AppConfigTest {
    private lateinit var server: HttpServer
    private val tokens = HashMap<String, String?>()
    private val replies = HashMap<String, String>()

    @Before
    fun startServer() {
        // Port 0 lets the OS choose a free port; the real port is read back from server.address
        // when building the base URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            tokens[ex.requestURI.path] = ex.requestHeaders.getFirst("X-PH-TOKEN")
            val body = (replies[ex.requestURI.path] ?: """{"code":"200","success":true}""").toByteArray()
            // The length is the byte count of the encoded body, not the character count of the
            // string.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // The server URL setting that SwitchUrlActivity writes is the one the HTTP client uses.
        AppShareUtil.getInstance().setBaseUrl("http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun loginTokenIsStoredOnceSurvivesRestartAndIsSentWithRequests() {
        // The user is set before the login succeeds, so its personId is in place when the login
        // result is handled.
        AppConfigHolder.setUser(User().apply { personId = "P001" })
        UserLoginUtil.handleLoginSuccess(LoginInfo().apply { tokenId = "tok-1"; superRole = true })
        assertEquals("tok-1", AppConfig.token)

        // A restart loses the memory; the splash restores the session from the store.
        AppConfig.AppConfigHolder.token = ""
        AppConfig.setUser(null)
        UserLoginUtil.initLoginInfo()
        assertEquals("tok-1", AppConfig.getToken())
        assertEquals("P001", AppConfig.getLoginUser()?.personId)
        assertEquals(true, AppConfig.getUser()?.superRole)

        // The call goes through the client's own call factory, so whatever the client adds to a
        // request applies, and the server sees the token in the header.
        ApiClientFactory.retrofit().callFactory().newCall(Request.Builder().url(ApiClientFactory.getBaseUrl() + "ping").build()).execute().close()
        assertEquals("tok-1", tokens["/ping"])
    }

    @Test
    fun aTracedRequestGoesThroughWhenNoScreenIsOpen() {
        // The app's screens are gone while a request that a user action caused completes.
        AppInitializer.getInstance().release()
        // With both event switches on and an eventId set, the request is handled as one caused by
        // a click; it must still return 200 after release has cleared the screens.
        ReplayLogSvc.EVENT_SWITCH = true
        ReplayLogSvc.EVENT_SWITCH_RESPONSE = true
        ViewAspect.eventId = "click-1"
        try {
            ApiClientFactory.retrofit().callFactory().newCall(Request.Builder().url(ApiClientFactory.getBaseUrl() + "ping").build()).execute().use {
                assertEquals(200, it.code)
            }
        } finally {
            // These are static fields, so they are reset in finally; otherwise later tests would
            // run with tracing still switched on.
            ReplayLogSvc.EVENT_SWITCH = false
            ReplayLogSvc.EVENT_SWITCH_RESPONSE = false
            ViewAspect.eventId = ""
        }
    }

    @Test
    fun mesConfigErrorKeepsTheApolloConfig() {
        // The Apollo reply carries inputTime 500, and the MES reply is a failure with code 50001,
        // so the assertion shows that the failure leaves the earlier config in place.
        replies["/api/config/apollo"] = """{"code":"200","success":true,"data":{"inputTime":500}}"""
        replies["/api/config/mes"] = """{"code":"50001","success":false,"message":"mes down"}"""
        val manager = AppConfigManager(Robolectric.buildActivity(Activity::class.java).setup().get())
        manager.queryAppApolloConfig("pda")
        waitFor { AppConfig.getApolloConfig() != null }
        manager.queryAppApolloMesConfig("pda")
        // Waiting for the path to appear in tokens proves the MES request reached the server,
        // because the handler always stores the key.
        waitFor { tokens.containsKey("/api/config/mes") }
        // These extra rounds give the failed response time to be handled on the main looper before
        // the config is read.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(500L, AppConfig.getApolloConfig()?.inputTime)
    }

    /**
     * Polls for at most 5 seconds without asserting, so on timeout the next assertion is the one
     * that fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
