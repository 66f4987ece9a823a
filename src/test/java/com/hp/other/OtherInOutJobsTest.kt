/*
 * Drives the other-inbound and other-outbound screens through Robolectric against a StubServer and
 * checks what the server's tables hold afterwards. Each test opens a route the way the home screen
 * does, fills fields with `type`, clicks, and then reads `stockAccounts` or the line tables.
 * `waitFor` and `settle` advance the main looper while requests run on other threads, so every
 * step that leads to a request goes through one of them before the next assertion. `start` sets
 * the session token, user and menu permissions before any screen opens. `stop` clears the factory
 * and function configs and the bus, so no setting carries into the next test.
 */
package com.hp.other

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.widgets.SaleOutDetailItemView
import com.hp.otherout.ui.stock.OwSelectStockActivity
import com.ph.commonlib.widgets.SaleOutDetailView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

/** Other inbound (其它入库) and other outbound (其他出库) as home opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OtherInOutJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        // Port 0 lets the server take any free port; `post` reads the real port back through
        // `server.port()`.
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // The session stored under "OW" matches the token set on the next line, and its personId
        // matches the user, so saved lines carry P001 as warehousePersonId.
        server.sessions["OW"] = com.google.gson.JsonObject().apply { addProperty("personId", "P001") }
        AppConfig.token = "OW"
        AppConfig.setUser(User().apply { personId = "P001"; personName = "张伟" })
        // Each service code becomes an enabled MenuPermission with only the "submit" operate code,
        // which lets the tests reach the header and line screens of both modules.
        AppConfig.setMenuPermissions(arrayListOf("PdaStockOtherIn", "PdaStockOtherOut").mapTo(ArrayList()) {
            MenuPermission().apply { serviceCode = it; enableService = "1"; operateCodes = arrayListOf("submit") }
        })
    }

    @After
    fun stop() {
        server.stop()
        // Tests that set these configs do so before opening a screen, so clearing them here keeps
        // later tests on the defaults.
        AppConfig.setNewFunctionConfigs(null)
        AppConfig.setFactoryConfig(null)
        // The bus keeps its last value for the whole process; each test starts as a fresh app does.
        (com.ph.commonlib.bus.LiveBus::class.java.getDeclaredField("map").apply { isAccessible = true }.get(com.ph.commonlib.bus.LiveBus) as HashMap<*, *>).clear()
    }

    /**
     * Polls for up to 8000 ms. Each round moves the main looper 20 ms of virtual time and also
     * sleeps 20 ms of real time, so replies from the server's threads have a chance to arrive.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // The condition is checked once more after the loop, so a timeout fails the test with
        // "timed out" instead of letting it go on.
        assertTrue("timed out", condition())
        AppStart.quiet() // the app finishes what still runs (e.g. a request's answer) before the next step
    }

    private fun settle() {
        // Used when there is nothing to poll for: ten rounds of 50 ms looper time and 30 ms real
        // sleep, about 300 ms of wall time.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
        AppStart.quiet()
    }

    /**
     * Builds the activity named by the intent's component and runs it through `setup()`, so it is
     * created, started and resumed before it is returned. A null component throws at `!!`.
     */
    private fun next(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun open(path: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Navigating from the application context does not start a screen under Robolectric. The
        // started intent is only recorded, and `nextStartedActivity` takes it off the queue so
        // that `next` can build it.
        ARouter.getInstance().build(path).navigation(app)
        return next(shadowOf(app).nextStartedActivity)
    }

    /** The first text field inside a form widget. */
    private fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }

    private fun type(activity: Activity, id: Int, text: String) {
        // The `!!` makes a missing text field fail here at once rather than at a later assertion.
        edit(activity.findViewById(id))!!.setText(text)
        settle()
    }

    /**
     * The quantity is read as a string, so assertions compare text such as "105" and not numbers.
     */
    private fun qty(id: String) = server.find("stockAccounts", "id", id).get("qty").asString

    /** Fills the header (type, and department and person when given, scanned by code) and submits it; returns the line screen it starts. */
    private fun header(path: String, typeCode: String, deptCode: String? = null, personCode: String? = null): Activity {
        // Fills the header screen and submits it. The optional department and person are typed
        // only when given, each ending in a newline like the type code.
        val h = open(path)
        // Typing starts only once the bill number field shows text, which the header fills after
        // it opens.
        waitFor { !h.findViewById<SaleOutDetailView>(R.id.ow_bill_no_sd).getEditText().isNullOrEmpty() }
        type(h, R.id.ow_type_sd, "$typeCode\n")
        deptCode?.let { type(h, R.id.ow_department_sd, "$it\n") }
        personCode?.let { type(h, R.id.ow_work_person_sd, "$it\n") }
        h.findViewById<View>(R.id.ow_tc_submit_btn).performClick()
        // The header must finish synchronously on click. A validation failure keeps it open, and
        // this assertion then fails before `next` is reached.
        assertTrue(h.isFinishing)
        // The intent the header started is the line screen. Which line screen it is depends on the
        // configs each test sets first.
        return next(shadowOf(h).nextStartedActivity)
    }

    @Test
    fun otherInSavesALineAndAddsTheStock() {
        // Typing QTRK01 as the type code is what the assertion further down sees stored as
        // stockTypeInId OIT1.
        val lines = header("/otherWarehousing/page", "QTRK01")
        type(lines, R.id.ow_material_sd, "GG-R-100-001\n")
        // The barcode is typed without a trailing newline, unlike the material and location codes.
        type(lines, R.id.ow_barcode_sd, "BC0001")
        type(lines, R.id.ow_storagelocation_sd, "A01\n")
        type(lines, com.ph.commonlib.R.id.lib_qty, "5")
        lines.findViewById<View>(R.id.ow_finish_and_quit).performClick()
        waitFor { lines.isFinishing }
        // S1 holds 100 at the start, so stocking 5 gives "105".
        assertEquals("105", qty("S1"))
        val line = server.table("stockOtherInLines")[0].asJsonObject
        assertEquals("OIT1", line.get("stockTypeInId").asString)
        // The warehouse person comes from the user set in `start`, not from anything typed on the
        // screen.
        assertEquals("P001", line.get("warehousePersonId").asString)
    }

    /** Saves a line straight to the stand-in, as the line screens do. */
    private fun post(path: String, body: String) = java.net.http.HttpClient.newHttpClient().send(
        java.net.http.HttpRequest.newBuilder(java.net.URI("http://127.0.0.1:${server.port()}$path"))
            .POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)).build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body()

    /**
     * Both the history and the stock selection screens expose their list under the common
     * `recycler_view` id.
     */
    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(com.ph.commonlib.R.id.recycler_view)

    /** Lays the list out and clicks the view id of row 0. */
    private fun clickRow(list: RecyclerView, id: Int) {
        // Measure specs of 0 are unspecified with no size. The explicit 480×1600 layout is what
        // makes the RecyclerView create row views. Without it `findViewHolderForAdapterPosition`
        // returns null and the `!!` throws.
        list.measure(0, 0); list.layout(0, 0, 480, 1600)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
        settle()
    }

    @Test
    fun otherOutByBarcodeTakesTheScannedStock() {
        // With barcardUseType 3 the line screen takes a scanned barcode and fills the storage
        // location from it, which the wait below checks.
        AppConfig.setFactoryConfig(FactoryConfigData().apply { barcardUseType = 3 })
        // The department and person codes WH and U002 are stored on the line as D01 and P002, as
        // the last assertion checks.
        val lines = header("/otheroutWarehousing/page", "QTCK01", "WH", "U002")
        type(lines, R.id.ow_barcode_sd, "BC0001\n")
        waitFor { lines.findViewById<SaleOutDetailItemView>(R.id.ow_storagelocation).getContentMsg().toString() == "A01,A区01" }
        type(lines, com.ph.commonlib.R.id.lib_qty, "30")
        lines.findViewById<View>(R.id.ow_finish_and_quit).performClick()
        waitFor { lines.isFinishing }
        // S1 is 100 at the start, so taking 30 leaves "70".
        assertEquals("70", qty("S1"))
        val line = server.table("stockOtherOutLines")[0].asJsonObject
        assertEquals("OOT1", line.get("stockTypeOutId").asString)
        assertEquals("D01" to "P002", line.get("businessDeptId").asString to line.get("businessPersonId").asString)
    }

    @Test
    fun otherOutRefusesMoreThanTheStockAndKeepsTheScreen() {
        AppConfig.setFactoryConfig(FactoryConfigData().apply { barcardUseType = 3 })
        val lines = header("/otheroutWarehousing/page", "QTCK01")
        type(lines, R.id.ow_barcode_sd, "BC0002\n")
        waitFor { lines.findViewById<SaleOutDetailItemView>(R.id.ow_storagelocation).getContentMsg().toString() == "B01,B区01" }
        type(lines, com.ph.commonlib.R.id.lib_qty, "21")
        lines.findViewById<View>(R.id.ow_finish_and_quit).performClick()
        // A refused save has no finishing to wait for, so `settle` only gives the click time to
        // run.
        settle()
        assertEquals("库存不足", ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.ph.commonlib.R.id.txt_msg)?.text?.toString())
        // Stock and the line table are both unchanged, and the screen stays open so the quantity
        // can be corrected.
        assertEquals("20", qty("S2"))
        assertEquals(0, server.table("stockOtherOutLines").size())
        assertTrue(!lines.isFinishing)
    }

    @Test
    fun historiesRevokeALineAndPutTheStockBack() {
        // Both lines are saved straight through the API, so the history screens have exactly one
        // row each to show.
        post("/api/scm/stock/stockOtherIn/pdaInsertStockOtherIn", """{"billNo":"QTRK9","stockTypeInId":"OIT1","warehousePersonId":"P001","list":[{"materialId":"M2","barcode":"BC0003","qty":"8","storageLocationId":"L2"}]}""")
        post("/api/scm/stock/stockOtherOut/pdaInsertStockOtherOut", """{"billNo":"QTCK9","stockTypeOutId":"OOT1","warehousePersonId":"P001","list":[{"materialId":"M1","barcode":"BC0001","qty":"10","storageLocationId":"L1"}]}""")
        // S3 starts at 500 and gains the 8 stocked in. S1 starts at 100 and loses the 10 taken
        // out.
        assertEquals("508", qty("S3"))
        assertEquals("90", qty("S1"))
        // The same steps run on both history routes: wait for the single row, then click its
        // cancel button.
        for (path in listOf("/otherWarehousing/history/page", "/otheroutWarehousing/history/page")) {
            val history = open(path)
            waitFor { rows(history).adapter!!.itemCount == 1 }
            clickRow(rows(history), R.id.pw_cancel_btn)
        }
        // Both revokes must empty their line tables before the stock is checked. S3 then returns
        // to "500" and S1 to "100".
        waitFor { server.table("stockOtherInLines").size() == 0 && server.table("stockOtherOutLines").size() == 0 }
        assertEquals("500", qty("S3"))
        assertEquals("100", qty("S1"))
    }

    @Test
    fun selectStockPostsThePickedAccountOnItsBusKey() {
        val picked = ArrayList<com.hp.otherout.models.OwRecordBean>()
        // `observeForever` needs no lifecycle owner. Because `stop` clears the bus map, no value
        // posted in another test is replayed into `picked`.
        LiveDataBus.get().with("ow_stock", com.hp.otherout.models.OwRecordBean::class.java).observeForever { picked.add(it) }
        // The selection screen is built straight from an intent carrying materialId M1, without a
        // header first.
        val select = next(Intent(RuntimeEnvironment.getApplication(), OwSelectStockActivity::class.java).putExtra("materialId", "M1"))
        // M1 has two stock accounts, so the list shows two rows before one is picked.
        waitFor { rows(select).adapter!!.itemCount == 2 }
        rows(select).measure(0, 0); rows(select).layout(0, 0, 480, 1600)
        rows(select).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        // `single()` also fails if the bus delivered more than one value, so this checks that
        // exactly one account, S1 in row 0, was posted.
        assertEquals("S1", picked.single().id)
        assertTrue(select.isFinishing)
    }

    @Test
    fun otherInWithSimpleStockSavesThroughTheV3LineScreen() {
        // Turning on SimpleStock sends the header to the V3 line screen, which the next assertion
        // checks.
        AppConfig.setNewFunctionConfigs(arrayListOf(com.ph.arch.lib.common.business.bean.NewFunctionConfig().apply { functionCode = "SimpleStock"; enable = 1 }))
        val lines = header("/otherWarehousing/page", "QTRK02")
        assertTrue(lines is com.hp.other.ui.add.OtherWareHousingSubActivityV3)
        type(lines, R.id.ow_material_sd, "LJ-001\n")
        type(lines, R.id.ow_storagelocation_sd, "A02\n")
        type(lines, com.ph.commonlib.R.id.lib_qty, "7")
        lines.findViewById<View>(R.id.ow_finish_and_quit).performClick()
        waitFor { lines.isFinishing }
        // The filter keeps M2 accounts at L2 whose barcode is missing or JSON null. `get` returns
        // null for a missing field, and `null != false` is true. A sum of 7 means only this save
        // put barcode-less M2 stock at L2.
        assertEquals(7, server.table("stockAccounts").map { it.asJsonObject }
            .filter { it.get("materialId").asString == "M2" && it.get("storageLocationId").asString == "L2" && it.get("barcode")?.isJsonNull != false }.sumOf { it.get("qty").asInt })
    }

    @Test
    fun otherInV3LineWhoseLocationWasClearedAgainIsNotSaved() {
        AppConfig.setNewFunctionConfigs(arrayListOf(com.ph.arch.lib.common.business.bean.NewFunctionConfig().apply { functionCode = "SimpleStock"; enable = 1 }))
        val lines = header("/otherWarehousing/page", "QTRK02")
        type(lines, R.id.ow_material_sd, "LJ-001\n")
        type(lines, R.id.ow_storagelocation_sd, "A02\n")
        // Typing an empty text after scanning A02 clears the location the scan had resolved.
        type(lines, R.id.ow_storagelocation_sd, "")
        type(lines, com.ph.commonlib.R.id.lib_qty, "7")
        lines.findViewById<View>(R.id.ow_finish_and_quit).performClick()
        settle()
        // The screen stays open and no line is stored, so the earlier scan of A02 is not used once
        // the field is cleared.
        assertTrue(!lines.isFinishing)
        assertEquals(0, server.table("stockOtherInLines").size())
    }

    @Test
    fun otherOutOneMaterialOneBarcodeTakesThePickedStockOfTheScannedMaterial() {
        // With barcardUseType 2 the header starts the one-material-one-barcode line screen, and
        // scanning a material opens stock selection.
        AppConfig.setFactoryConfig(FactoryConfigData().apply { barcardUseType = 2 })
        val lines = header("/otheroutWarehousing/page", "QTCK01")
        assertTrue(lines is com.hp.otherout.ui.add.OtherWareSubOneMaterialOneBarcodeActivity)
        type(lines, R.id.ow_material_sd, "GG-R-100-001\n")
        // Scanning the material started the selection screen, and that recorded intent is built
        // here.
        val select = next(shadowOf(lines).nextStartedActivity)
        waitFor { rows(select).adapter!!.itemCount == 2 }
        rows(select).measure(0, 0); rows(select).layout(0, 0, 480, 1600)
        rows(select).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        // The line screen has taken the picked account once the material name is shown.
        waitFor { !lines.findViewById<SaleOutDetailItemView>(R.id.ow_material_name).getContentMsg().isNullOrEmpty() }
        type(lines, com.ph.commonlib.R.id.lib_qty, "30")
        lines.findViewById<View>(R.id.ow_finish_and_quit).performClick()
        waitFor { lines.isFinishing }
        // Row 0 is S1, so taking 30 from its 100 leaves "70".
        assertEquals("70", qty("S1"))
    }

    @Test
    fun otherOutHeaderIsBlockedWhenTheFactoryUsesNoBarcodes() {
        // With barcardUseType 1 the header's submit is refused.
        AppConfig.setFactoryConfig(FactoryConfigData().apply { barcardUseType = 1 })
        val h = open("/otheroutWarehousing/page")
        waitFor { !h.findViewById<SaleOutDetailView>(R.id.ow_bill_no_sd).getEditText().isNullOrEmpty() }
        type(h, R.id.ow_type_sd, "QTCK01\n")
        h.findViewById<View>(R.id.ow_tc_submit_btn).performClick()
        // The screen stays open and shows the expected toast instead of starting a line screen.
        assertTrue(!h.isFinishing)
        assertEquals("工厂业务规则“条码使用方式=不使用条码”时，无法通过PDA出库", ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.ph.commonlib.R.id.txt_msg)?.text?.toString())
    }

    @Test
    fun anOtherInFilterDoesNotReachTheOtherOutHistory() {
        // One out line is saved first, so the out history has a row to list.
        post("/api/scm/stock/stockOtherOut/pdaInsertStockOtherOut", """{"billNo":"QTCK9","stockTypeOutId":"OOT1","warehousePersonId":"P001","list":[{"materialId":"M1","barcode":"BC0001","qty":"1","storageLocationId":"L1"}]}""")
        // This filter screen belongs to other inbound. Running its query finishes it, and the out
        // history opened afterwards must still list its one row unfiltered.
        val filter = next(Intent(RuntimeEnvironment.getApplication(), com.hp.other.ui.filter.OtherWareHousingFilterActivity::class.java))
        filter.findViewById<View>(R.id.pw_query_btn).performClick()
        assertTrue(filter.isFinishing)
        val history = open("/otheroutWarehousing/history/page")
        waitFor { rows(history).adapter!!.itemCount == 1 }
    }

    @Test
    fun otherOutWithSimpleStockTakesTheScannedStockThroughTheV3Screen() {
        AppConfig.setNewFunctionConfigs(arrayListOf(com.ph.arch.lib.common.business.bean.NewFunctionConfig().apply { functionCode = "SimpleStock"; enable = 1 }))
        val lines = header("/otheroutWarehousing/page", "QTCK02")
        // SimpleStock with out type QTCK02 sends the header to the V3 barcode line screen.
        assertTrue(lines is com.hp.otherout.ui.add.OtherWareSubDetailBarcodeActivityV3)
        type(lines, R.id.ow_barcode_sd, "BC0003\n")
        waitFor { !lines.findViewById<SaleOutDetailItemView>(R.id.ow_storagelocation).getContentMsg().isNullOrEmpty() }
        type(lines, com.ph.commonlib.R.id.lib_qty, "50")
        lines.findViewById<View>(R.id.ow_finish_and_quit).performClick()
        // Only the saved line is waited for, not the screen finishing. S3 then drops from 500 to
        // "450".
        waitFor { server.table("stockOtherOutLines").size() == 1 }
        assertEquals("450", qty("S3"))
    }

    @Test
    fun otherInHistoryListsTheUsersOwnBookedLinesUntilAllAreAsked() {
        // Two lines with the same bill number are saved, one for P001 and one for P002.
        for (person in listOf("P001", "P002")) post("/api/scm/stock/stockOtherIn/pdaInsertStockOtherIn", """{"billNo":"QTRK9","stockTypeInId":"OIT1","warehousePersonId":"$person","list":[{"materialId":"M2","qty":"1","storageLocationId":"L2"}]}""")
        // A third row with inStatus 1 is added straight into the server's table rather than
        // through the insert API.
        server.table("stockOtherInLines").add(com.google.gson.JsonParser.parseString("""{"id":"D1","billNo":"QTRK8","inStatus":1,"warehousePersonId":"P001","materialId":"M2","storageLocationId":"L2","qty":"3"}"""))
        val history = open("/otherWarehousing/history/page")
        // Of the three rows, the default history shows only one.
        waitFor { rows(history).adapter!!.itemCount == 1 }
        val filter = next(Intent(RuntimeEnvironment.getApplication(), com.hp.other.ui.filter.OtherWareHousingFilterActivity::class.java))
        // Picking the right-hand radio button and running the query makes the history, which is
        // still open, reload and show two rows.
        filter.findViewById<View>(com.ph.commonlib.R.id.rb_right).performClick()
        filter.findViewById<View>(R.id.pw_query_btn).performClick()
        waitFor { rows(history).adapter!!.itemCount == 2 }
    }

    @Test
    fun otherOutV3PicksOneOfTheBarcodesAccountsAndTakesTheQuantityOffIt() {
        // This adds 40 of BC0001 at L3, so the barcode now has two accounts: S1 at L1 and the new
        // one.
        post("/api/scm/stock/stockOtherIn/pdaInsertStockOtherIn", """{"billNo":"QTRK9","stockTypeInId":"OIT1","list":[{"materialId":"M1","barcode":"BC0001","qty":"40","storageLocationId":"L3","stockStatus":1}]}""")
        AppConfig.setNewFunctionConfigs(arrayListOf(com.ph.arch.lib.common.business.bean.NewFunctionConfig().apply { functionCode = "SimpleStock"; enable = 1 }))
        val lines = header("/otheroutWarehousing/page", "QTCK02")
        type(lines, R.id.ow_barcode_sd, "BC0001\n")
        // Scanning the barcode opened the account selection screen, which lists both accounts.
        val select = next(shadowOf(lines).nextStartedActivity)
        waitFor { rows(select).adapter!!.itemCount == 2 }
        rows(select).measure(0, 0); rows(select).layout(0, 0, 480, 1600)
        // Row 1 is picked, not row 0. The line then shows a location starting with B01, the
        // location of the L3 account.
        rows(select).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        waitFor { lines.findViewById<SaleOutDetailItemView>(R.id.ow_storagelocation).getContentMsg().toString().startsWith("B01") }
        type(lines, com.ph.commonlib.R.id.lib_qty, "15")
        lines.findViewById<View>(R.id.ow_finish_and_quit).performClick()
        waitFor { server.table("stockOtherOutLines").size() == 1 }
        val picked = server.table("stockAccounts").map { it.asJsonObject }.single { it.get("barcode")?.asString == "BC0001" && it.get("storageLocationId").asString == "L3" }
        // Taking 15 leaves 25 on the L3 account, and S1 stays at 100.
        assertEquals("25" to "100", picked.get("qty").asString to qty("S1"))
    }
}
