/*
 * Drives the app's login and home flows end to end under Robolectric against a StubServer whose
 * tables tests read and change directly. LoginPages holds the shared steps: setUp points the app,
 * ARouter and the bus at a fresh server, launch records every page so tearDown can close it, until
 * pumps the looper while background requests answer, and next pops the activity the app started
 * and keeps its intent in last. The login steps chain: register leads to verification,
 * verification to home, and each test class starts from whichever step its job needs. Tests then
 * assert on views, on AppConfig and on the server's stored sessions and tables.
 */
package com.ixrirex.pda.ui.login

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.TbsBridgeWebView
import com.gartedor.lib.tracker.point.log.ReplayLogSvc
import com.gartedor.lib.webview.PdfViewerActivity
import com.gartedor.lib.webview.WebScreenActivity
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.hp.pelteza.ui.add.PwActivityV3
import com.ixrirex.pda.AppStart
import com.ixrirex.pda.R
import com.ixrirex.pda.application.PHApplication
import com.ixrirex.pda.main.MainActivityKt
import com.ixrirex.pda.main.ui.adapter.HomeAdapter
import com.ixrirex.pda.ui.SwitchUrlActivity
import com.ixrirex.pda.ui.error.PublishingActivity
import com.liulishuo.filedownloader.services.FileDownloadService
import com.liulishuo.filedownloader.util.FileDownloadHelper
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.bus.LiveBus
import com.ph.commonlib.widgets.SaleOutDetailView
import com.sun.net.httpserver.HttpServer
import net.http.client.core.api.factory.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import watermark.WaterMarkDrawable
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * The login and home jobs against the stand-in server: device registration, each way in from the
 * verification page (boss password, shared digits, restricted user, QR code, scan-only mode), the
 * home menu and the drawer, the web pages, and the replay log of the user's actions. Each job is a class of
 * its own: the build runs every test class in a fresh JVM, since ARouter, AppConfig and the bus keep their
 * state for the whole process, as in the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
abstract class LoginPages {
    /**
     * A new server per test, started on port 0 so the system picks a free port; tests read its
     * port, sessions, db and tables.
     */
    protected lateinit var server: StubServer
    protected val app get() = RuntimeEnvironment.getApplication()

    /**
     * Order matters: the server must be running before AppStart is pointed at it, and ARouter must
     * be repointed before any page navigates.
     */
    @Before
    fun setUp() {
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // Gives the shadow environment an external storage directory for code that writes outside
        // the app's private files.
        ShadowEnvironment.addExternalDir("sdcard")
        // ARouter initialises once per process; point it at this test's application and looper.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").run {
            // Both fields are static, so they are set on null; the handler makes ARouter's posted
            // navigations run on this test's main looper.
            getDeclaredField("mContext").apply { isAccessible = true }.set(null, PHApplication.getApplication())
            getDeclaredField("mHandler").apply { isAccessible = true }.set(null, android.os.Handler(Looper.getMainLooper()))
        }
        // The bus keeps its last values for the whole process: each test starts as a fresh app.
        (LiveBus::class.java.getDeclaredField("map").apply { isAccessible = true }.get(LiveBus) as HashMap<*, *>).clear()
    }

    /**
     * Every controller from launch, in start order, so tearDown can close them newest first.
     */
    private val launched = ArrayList<ActivityController<*>>()

    /** Starts [type] as the system would; every page is closed again after the test. */
    protected fun <T : android.app.Activity> launch(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).setup().also { launched += it }

    @After
    fun tearDown() {
        // Reversed so the last page opened is torn down first; runCatching keeps one failing
        // lifecycle step from skipping the rest and the server stop.
        launched.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Runs the main looper and the background requests until [done] or about 10 s. */
    protected fun until(done: () -> Boolean) {
        // At most 300 rounds, each moving the simulated clock 100 ms and sleeping 50 ms of real
        // time so network threads can answer. It never fails by itself: on timeout it just
        // returns, so callers assert afterwards, and until { false } simply runs every round to
        // let pending work finish.
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** The next activity the app started (activities are started app-wide), or null. */
    protected fun next(): String? {
        // nextStartedActivity removes the intent from the queue, so each call to next consumes one
        // started activity.
        var intent: Intent? = null
        until { intent = shadowOf(app).nextStartedActivity; intent != null }
        // The intent is also stored in last, so the caller can launch the page with the same
        // extras.
        return intent?.also { last = it }?.component?.className
    }

    protected var last: Intent? = null

    /** Fills the register page (job 3) with the seed's factory account and [code]. */
    protected fun register(code: String) {
        // The agreement box is ticked before the click; the password field carries the activation
        // code.
        val page = launch(LoginByAccountActivity::class.java).get()
        page.findViewById<View>(R.id.login_user_name_tv).findViewById<EditText>(R.id.content_edt).setText("factory01")
        page.findViewById<View>(R.id.login_pwd_tv).findViewById<EditText>(R.id.content_edt).setText(code)
        page.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        page.findViewById<View>(R.id.login_btn).performClick()
    }

    /**
     * ACT2024 is the code this test's seed accepts (RegisterDeviceTest shows another code is
     * refused), so registration leads to the verification page.
     */
    protected fun verification(): ActivityController<VerificationAccountActivity> {
        register("ACT2024")
        assertEquals(VerificationAccountActivity::class.java.name, next())
        return launch(VerificationAccountActivity::class.java)
    }

    /**
     * No button is pressed: the tests expect typing the digits alone to send the request.
     */
    protected fun type(page: VerificationAccountActivity, digits: String) =
        page.findViewById<EditText>(R.id.edit_verify).setText(digits)






    /** The office app's side: user P001 scans the code [uuid]. */
    protected fun scan(uuid: String) {
        // Posts straight to the server's scan endpoint; reading the response forces the request to
        // be sent and finished before the test goes on.
        val url = java.net.URL("http://127.0.0.1:${server.port()}/api/login/qrcode/scan")
        (url.openConnection() as java.net.HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.write("""{"uuid":"$uuid","personId":"P001"}""".toByteArray())
            inputStream.readBytes()
        }
    }


    /** Logs user P001 in through the member list (job 5) and opens home (job 10). */
    protected fun home(): MainActivityKt {
        // The digits 1234 match two users, so the member list opens and the first row is picked.
        type(verification().get(), "1234")
        assertEquals(ChooseMembersActivity::class.java.name, next())
        val choose = launch(ChooseMembersActivity::class.java, last).get()
        val list = choose.findViewById<RecyclerView>(R.id.member_rlv)
        until { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(MainActivityKt::class.java.name, next())
        return launch(MainActivityKt::class.java, last).get()
    }

    /**
     * Waits until the first count rows are bound, then keys each bound row by the text of view id;
     * duplicate texts keep the last row, and a row without that view is keyed by the text "null".
     */
    protected fun rows(list: RecyclerView, id: Int, count: Int): Map<String, View> {
        until { list.adapter!!.itemCount >= count && list.findViewHolderForAdapterPosition(count - 1) != null }
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .associateBy { it.findViewById<TextView?>(id)?.text.toString() }
    }



    /**
     * Depth-first search returning the first NumberPicker under view, or null.
     */
    protected fun wheel(view: View): NumberPicker? = when (view) {
        is NumberPicker -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { wheel(view.getChildAt(it)) }
        else -> null
    }
}

/**
 * The full wait gives any delayed navigation time to happen before asserting none did; registering
 * with the right code afterwards then still works.
 */
class RegisterDeviceTest : LoginPages() {
    @Test
    fun registerChecksTheActivationCode() {
        register("WRONG")
        until { false }
        assertNull(shadowOf(app).nextStartedActivity)
        verification()
    }
}

/**
 * The digits 5678 belong to a single user who has a boss password, so instead of a member list the
 * page reveals the boss login panel.
 */
class BossPasswordLoginTest : LoginPages() {
    @Test
    fun theOneUserWithABossPasswordLogsInWithIt() {
        val page = verification().get()
        type(page, "5678")
        val boss = page.findViewById<View>(R.id.ll_boss_login)
        until { boss.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, boss.visibility)
        page.findViewById<EditText>(R.id.et_boss_password).setText("888888")
        page.findViewById<View>(R.id.btn_boss_login).performClick()
        assertEquals(MainActivityKt::class.java.name, next())
        assertEquals("王强", AppConfig.getUser()?.personName)
    }
}

/**
 * The original route is kept and wrapped, so answers stay the same while each query is counted.
 */
class MemberListLoginTest : LoginPages() {
    @Test
    fun sharedDigitsOpenTheMemberListAndThePickedUserLogsInOnce() {
        val users = server.route("/api/user/listByPhone")
        val queries = AtomicInteger()
        server.on("/api/user/listByPhone") { queries.incrementAndGet(); users.handle(it) }
        home()
        // The typed code goes out once: one user query, one login, home opened once.
        until { queries.get() > 1 }
        assertEquals(1, queries.get())
        // One stored session means exactly one login took place.
        assertEquals(1, server.sessions.size)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("张伟", AppConfig.getUser()?.personName)
    }
}

/**
 * The digits 4321 lead to the middle status page; the location permissions, provider and a
 * simulated fix are set before that page is launched so it can read a location when it starts.
 */
class RestrictedLoginTest : LoginPages() {
    @Test
    fun aRestrictedUserLogsInOnceTheLocationIsKnown() {
        type(verification().get(), "4321")
        assertEquals(LoginMiddleStatusActivity::class.java.name, next())
        assertEquals(40020126, last!!.getIntExtra("type", 0))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; longitude = 121.5 })
        launch(LoginMiddleStatusActivity::class.java, last)
        assertEquals(MainActivityKt::class.java.name, next())
    }
}

/**
 * A TTL of zero makes the shown code expire on its next check; the TTL is restored before
 * refreshing so the new uuid stays valid while scan posts it.
 */
class QrCodeLoginTest : LoginPages() {
    @Test
    fun aScannedQrCodeLogsInAndAnExpiredOneAsksForRefresh() {
        val controller = verification()
        val page = controller.get()
        page.findViewById<View>(R.id.tv_change_scan_code).performClick()
        val expire = page.findViewById<View>(R.id.ll_expire)
        until { page.uuid.isNotEmpty() }
        val first = page.uuid
        server.db.addProperty("qrCodeTtlSeconds", 0)
        until { expire.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, expire.visibility)
        server.db.addProperty("qrCodeTtlSeconds", 120)
        page.findViewById<View>(R.id.tv_code_refresh).performClick()
        until { page.uuid != first }
        scan(page.uuid)
        assertEquals(LoginMiddleStatusActivity::class.java.name, next())
        assertTrue(last!!.getBooleanExtra("isScanCode", false))
        // The verification page is paused and stopped, as when the next page covers it; the full
        // wait and the drain discard anything it started meanwhile, so the only next start checked
        // comes from the middle page.
        controller.pause().stop()
        val middle = last
        until { false }
        while (shadowOf(app).nextStartedActivity != null) Unit
        launch(LoginMiddleStatusActivity::class.java, middle)
        assertEquals(MainActivityKt::class.java.name, next())
    }
}

/**
 * Turning off last-four-digit entry for the first shop should hide the digit panel and its switch
 * link while leaving the QR panel shown.
 */
class ScanOnlyLoginTest : LoginPages() {
    @Test
    fun withoutLastFourDigitEntryOnlyTheQrCodeShows() {
        server.db.getAsJsonArray("shops")[0].asJsonObject.addProperty("enableLastFourEntry", 0)
        val page = verification().get()
        val mobile = page.findViewById<View>(R.id.ll_mobile_login)
        until { mobile.visibility == View.GONE }
        assertEquals(View.GONE, mobile.visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_scan_code_login).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_change_mobile).visibility)
    }
}

/**
 * Home is expected to show at least 18 tiles; single() fails if the watermark is on no content
 * child or on more than one.
 */
class HomeMenuTest : LoginPages() {
    @Test
    fun homeShowsTheWatermarkAndTheModulesOfTheUsersPermissionsAndEachTileOpensItsPage() {
        val page = home()
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        val tiles = rows(grid, R.id.tv_module_name, 18)
        // The factory config turns the PDA watermark on: it shows the user, the phone's last digits and the shop account.
        val content = page.findViewById<ViewGroup>(android.R.id.content)
        val mark = (0 until content.childCount).map { content.getChildAt(it).background }.filterIsInstance<WaterMarkDrawable>().single()
        // The watermark keeps its lines in a private field, read by reflection: the first starts
        // with the user's name and digits, the third is the shop account.
        val texts = WaterMarkDrawable::class.java.getDeclaredField("texts").apply { isAccessible = true }.get(mark) as List<*>
        assertTrue(texts[0].toString().startsWith("张伟  1234"))
        assertEquals("factory01", texts[2])
        assertTrue(tiles.keys.containsAll(listOf("销售出库", "销售出库先进先出", "生产领料先进先出", "边角料入库", "盘点")))
        // The rows are looked up again before each click because the views may have been rebound;
        // a tile counts as unopened when nothing starts within the wait.
        val unopened = tiles.keys.filter { rows(grid, R.id.tv_module_name, 18).getValue(it).performClick(); next() == null }
        assertEquals(emptyList<String>(), unopened)
        assertEquals("/inventory/page", (grid.adapter as HomeAdapter).data.first { it.name == "盘点" }.path)
        // The test expects the page to finish only after the second back press.
        page.onBackPressed()
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }
}

class HomeDrawerTest : LoginPages() {
    @Test
    fun theDrawerSwitchesTheDepartmentAndLogsOut() {
        val page = home()
        // Drawer rows are looked up fresh on each call; at least seven are awaited.
        val drawer = { name: String -> rows(page.findViewById(R.id.recycler_setting), R.id.tv_setting_name, 7).getValue(name) }
        drawer("切换部门").performClick()
        // The picker is told from other dialogs by its confirm view; the wait ends once the wheel
        // has two or more entries, so row 1 exists before it is set.
        val picker = { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.txt_confirm) != null } }
        until { (picker()?.let { wheel(it.window!!.decorView) }?.maxValue ?: 0) >= 1 }
        val dialog = picker()!!
        wheel(dialog.window!!.decorView)!!.value = 1
        dialog.findViewById<View>(R.id.txt_confirm).performClick()
        // The server's session for the current token is checked, showing the switch reached the
        // server and not just the screen.
        val session = server.sessions.getValue(AppConfig.token)
        until { session.get("deptId").asString == "D02" }
        assertEquals("D02", session.get("deptId").asString)
        assertEquals("生产部", AppConfig.getUser()?.currentDept?.deptName)
        drawer("安全退出").performClick()
        assertEquals(VerificationAccountActivity::class.java.name, next())
    }
}

/**
 * Row 1 is picked twice; after the server reverses the user's department order, the same row must
 * now mean D01, so the reopened picker has to use the list it now shows.
 */
class DeptPickerReopenTest : LoginPages() {
    @Test
    fun aReopenedPickerSwitchesToTheDepartmentOfTheListItNowShows() {
        val page = home()
        val picker = { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.txt_confirm) != null } }
        val pick = { row: Int ->
            rows(page.findViewById(R.id.recycler_setting), R.id.tv_setting_name, 7).getValue("切换部门").performClick()
            until { (picker()?.let { wheel(it.window!!.decorView) }?.maxValue ?: 0) >= 1 }
            val dialog = picker()!!
            wheel(dialog.window!!.decorView)!!.value = row
            dialog.findViewById<View>(R.id.txt_confirm).performClick()
        }
        val session = server.sessions.getValue(AppConfig.token)
        pick(1)
        until { session.get("deptId").asString == "D02" }
        // The next time the server lists the user's departments in another order (and the tap comes after the debounce).
        server.db.getAsJsonArray("users")[0].asJsonObject.add("deptIds", JsonArray().apply { add("D02"); add("D01") })
        Thread.sleep(1100)
        pick(1)
        until { session.get("deptId").asString == "D01" }
        assertEquals("D01", session.get("deptId").asString)
        assertEquals("仓储部", AppConfig.getUser()?.currentDept?.deptName)
    }
}

/**
 * Maintenance is switched on after the page is open, so it is the digit request that gets refused
 * and opens the publishing page.
 */
class MaintenanceTest : LoginPages() {
    @Test
    fun aCallRefusedForMaintenanceOpensThePublishingPageWhoseRetryGoesOnOnceItIsOver() {
        val page = verification().get()
        val maintenance = server.db.getAsJsonObject("maintenance")
        maintenance.addProperty("maintaining", true)
        type(page, "1234")
        assertEquals(PublishingActivity::class.java.name, next())
        val publishing = launch(PublishingActivity::class.java, last).get()
        assertEquals("系统升级维护中", publishing.findViewById<TextView>(R.id.txt_msg).text.toString())
        // Maintenance ends before retrying; the full wait and drain clear earlier starts, so
        // next() sees only the retry's page.
        maintenance.addProperty("maintaining", false)
        until { false }
        while (shadowOf(app).nextStartedActivity != null) Unit
        publishing.findViewById<View>(R.id.btn_retry).performClick()
        assertEquals(VerificationAccountActivity::class.java.name, next())
    }
}

/**
 * The data extra is a JSON list of named URLs; the page first shows the current client base URL,
 * refuses the ftp address and takes the http one.
 */
class SwitchUrlTest : LoginPages() {
    @Test
    fun onlyAnHttpAddressBecomesTheServerUrlTheClientsUse() {
        val before = ApiClientFactory.getBaseUrl()
        val page = launch(SwitchUrlActivity::class.java, Intent().putExtra("data", """[{"name":"测试","url":"http://10.0.0.9/"}]""")).get()
        assertEquals(before, page.findViewById<TextView>(R.id.tv_cur_url).text.toString())
        page.findViewById<EditText>(R.id.et_custom_url).setText("ftp://127.0.0.1/")
        page.findViewById<View>(R.id.btn_custom_url).performClick()
        assertEquals(before, ApiClientFactory.getBaseUrl())
        page.findViewById<EditText>(R.id.et_custom_url).setText("http://127.0.0.1:8089/")
        page.findViewById<View>(R.id.btn_custom_url).performClick()
        assertEquals("http://127.0.0.1:8089/", ApiClientFactory.getBaseUrl())
    }
}

/**
 * The PDF path is one the server does not serve, so the viewer's load fails and shows its failure
 * toast.
 */
class WebPagesTest : LoginPages() {
    @Test
    fun theDownloadCenterPageOpensAPdfAndAnOfficeFileThroughTheBridge() {
        val page = home()
        rows(page.findViewById(R.id.recycler_setting), R.id.tv_setting_name, 8).getValue("下载中心").performClick()
        assertEquals(WebScreenActivity::class.java.name, next())
        val web = launch(WebScreenActivity::class.java, last).get()
        val bridge = find(web.window.decorView, TbsBridgeWebView::class.java)!!
        assertEquals("http://127.0.0.1:${server.port()}/h5/download-center/index.html", bridge.url)
        val pdf = "http://127.0.0.1:${server.port()}/files/missing.pdf"
        bridge.send("appOpenFile", """{"name":"入库单.pdf","url":"$pdf"}""", "1")
        assertEquals(PdfViewerActivity::class.java.name, next())
        assertEquals(pdf, last!!.getStringExtra("url"))
        launch(PdfViewerActivity::class.java, last)
        val toast = { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txt_msg)?.text?.toString() }
        until { toast() == "获取pdf失败" }
        assertEquals("获取pdf失败", toast())
        // An office file is downloaded into the cache and opened through the app's file provider.
        val files = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, 4); it.responseBody.use { out -> out.write("xlsx".toByteArray()) } }
            start()
        }
        // The system's part: it connects the app to the downloader's service, which runs in a process of its own
        // (so what the service holds is not the app's).
        val held = FileDownloadHelper.getAppContext()
        val service = Robolectric.setupService(FileDownloadService.SeparateProcessService::class.java)
        FileDownloadHelper.holdContext(held)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
        bridge.send("appOpenFile", """{"name":"盘点表.xlsx","url":"http://127.0.0.1:${files.address.port}/files/pd.xlsx"}""", "2")
        // Only a VIEW intent ends the wait, skipping any other activity started meanwhile.
        var view: Intent? = null
        until { view = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }; view != null }
        files.stop(0)
        // The expected URI names the downloaded file, percent-encoded, under the cache's jsFile
        // folder of the app's file provider.
        assertEquals("content://com.ixrirex.pda.fileprovider/cache/jsFile/%E7%9B%98%E7%82%B9%E8%A1%A8.xlsx", view?.data.toString())
    }

    /**
     * The token reaches the app's own download-centre page; the page jumpToUrl opens on another
     * host gets a reply without it.
     */
    @Test
    fun theLoginTokenGoesToTheAppsOwnPagesOnly() {
        val page = home()
        rows(page.findViewById(R.id.recycler_setting), R.id.tv_setting_name, 8).getValue("下载中心").performClick()
        assertEquals(WebScreenActivity::class.java.name, next())
        val bridge = find(launch(WebScreenActivity::class.java, last).get().window.decorView, TbsBridgeWebView::class.java)!!
        val token = AppConfig.getToken()
        assertTrue(token.isNotEmpty())
        assertTrue(reply(bridge, "getToken").contains(token))
        // A page of another host, opened from the app's page, is not handed the token.
        bridge.send("jumpToUrl", """{"url":"https://www.example.com/index.html"}""", "1")
        assertEquals(WebScreenActivity::class.java.name, next())
        val other = find(launch(WebScreenActivity::class.java, last).get().window.decorView, TbsBridgeWebView::class.java)!!
        assertFalse(reply(other, "getToken").contains(token))
    }

    /** What the page gets back when it calls the bridge handler [name]. */
    private fun reply(bridge: TbsBridgeWebView, name: String): String {
        // The handler name doubles as the callback id, so the wait below knows the evaluated
        // script is this reply.
        bridge.send(name, "", name)
        val web = shadowOf(bridge.view as android.webkit.WebView)
        until { web.lastEvaluatedJavascript?.contains(name) == true }
        return web.lastEvaluatedJavascript
    }

    /**
     * Depth-first search returning the first view of type, or null.
     */
    private fun <T> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }
}

/**
 * A threshold of 3 is set before login so only a few traced events trigger an upload; the wait for
 * EVENT_SWITCH makes sure tracing is on before the click.
 */
class ReplayLogTest : LoginPages() {
    @Test
    fun afterLoginAClickAndTheRequestAfterItAreTracedAndUploadedAtTheThreshold() {
        server.db.getAsJsonObject("replayConfig").addProperty("thresholdCount", 3)
        home()
        until { ReplayLogSvc.EVENT_SWITCH }
        ARouter.getInstance().build("/productWarehouse/bill/page/v3").navigation(app)
        val page = launch(PwActivityV3::class.java, shadowOf(app).nextStartedActivity).get()
        page.findViewById<View>(R.id.pw_tc_clear_btn).performClick()
        page.findViewById<SaleOutDetailView>(R.id.pw_tc_bill_no_sd).getContentEdittext().setText("LZK1001\n")
        // The click's id goes with the request it causes; at the threshold the log goes to the store and the server.
        val uploads = server.table("logParses")
        until { uploads.size() > 0 }
        val key = uploads[0].asJsonObject.get("filePath").asString
        val log = File(app.filesDir, "oss/$key").readLines().map { JsonParser.parseString(it).asJsonObject }
        val click = log.first { it.get("eventType").asString == "click" }
        val api = log.first { it.get("logType").asString == "apiTrace" }
        assertEquals("/api/mes/pp/stockCard/scanGetCardNo", api.get("reqPath").asString)
        // The request's user action id must equal the click's event id, linking the request to the
        // click that caused it.
        assertEquals(click.get("eventId"), api.get("reqUserActionId"))
        // Once parsed, the local file goes; the upload's own call is not traced, so it sets off no next upload.
        val local = File(app.filesDir, "replay/" + key.substringAfter("_"))
        until { !local.exists() }
        assertFalse(local.exists())
        // The current log must hold no replay call, so the upload does not count toward another
        // threshold.
        assertFalse(File(app.filesDir, "replay/replay_current.log").run { exists() && readText().contains("/api/replay/") })
    }
}
