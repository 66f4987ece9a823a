/*
 * Starts a StubServer before each test, points AppShareUtil's server URL at its port, and stops
 * the server afterwards. Each test makes AppConfigRepository calls whose listener appends the
 * callback it received to outcomes. It then waits with awaitOutcomes until that many entries are
 * in and checks the list in order. The expired token is set only after the first reply has been
 * recorded, so the first request does not carry it.
 */
package net.ixsavo

import android.os.Looper
import com.ixrirex.pda.application.PHApplication
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.repository.AppConfigRepository
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.http.response.BaseResponse
import com.ph.arch.lib.http.response.ResponseCallback
import net.http.client.core.api.error.ErrorCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.net.ServerSocket

/** Requests through BaseRequestRemote reach onSucess, onFilter or onError as PHApplication's global filter decides. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PHApplication::class)
class GlobalResponseFilterTest {
    private lateinit var server: StubServer
    /**
     * Appended in reply order; each entry is "success", "error:" plus a code, or "filter:" plus a
     * code.
     */
    private val outcomes = ArrayList<String>()

    @Before
    fun start() {
        server = StubServer.start(0)
        AppShareUtil.getInstance().setServerUrl("http://127.0.0.1:${server.port()}/")
    }

    @After
    fun stop() = server.stop()

    private fun <T> listener() = object : ResponseCallback<T> {
        override fun onSucess(result: BaseResponse<T>) { outcomes.add("success") }
        override fun onError(error: BaseResponse<T>) { outcomes.add("error:" + error.errorCode) }
        override fun onFilter(filter: BaseResponse<T>) { outcomes.add("filter:" + filter.errorCode) }
    }

    /** The reply comes back on the main thread after the io thread has run the call. */
    private fun awaitOutcomes(count: Int) {
        // Gives up after ten seconds without failing; a missing entry then shows up in the test's
        // assertEquals.
        val end = System.currentTimeMillis() + 10_000
        while (outcomes.size < count && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, which is where the callbacks fire.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun expiredSessionIsFilteredAndLogsTheUserOut() {
        val repository = AppConfigRepository()
        repository.queryAppApolloMesConfig("pda", listener())
        awaitOutcomes(1)
        AppConfig.token = "expired-token"
        repository.getUserByPersonId("p1", listener())
        awaitOutcomes(2)

        assertEquals(listOf("success", "filter:320007"), outcomes)
        // The filter's logout shows here as the emptied token.
        assertEquals("", AppConfig.token)
    }

    @Test
    fun unreachableServerIsAnErrorTheFilterLetsThrough() {
        // The socket is closed as soon as its port is read, so nothing listens there and the call
        // cannot connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        AppShareUtil.getInstance().setServerUrl("http://127.0.0.1:$closedPort/")
        AppConfigRepository().queryFactoryRule(listener())
        awaitOutcomes(1)

        assertEquals(listOf("error:" + ErrorCode.NETWORK_ERROR.errorCode), outcomes)
    }
}
