/*
 * Drives the stock query and transfer screens end to end under Robolectric, with each test opening
 * a route through ARouter as home does and then checking both the screen and the StubServer's
 * tables. start() clears state the process shares (the LiveBus map, new-function configs and menu
 * permissions) and points the app at a fresh server before every test. The helpers step the main
 * looper and sleep until a condition holds, then call AppStart.quiet() so any pending request
 * answers arrive before the next step. Data flows from typed scanner text through the screen's
 * requests into the server's tables, and the assertions read it back with find and table.
 */
package com.hp.stock

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hp.displacement.models.DlRecordBean
import com.hp.displacement.ui.record.DlRecordListActivity
import com.hp.displacement.ui.stock.DlSelectStockActivity
import com.hp.stock.ui.record.SiRecordListActivity
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.commonlib.bus.LiveDataBus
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

/** Stock query (库存查询) and transfer (移位) as home opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StockJobsTest {
    /**
     * Created fresh in start() and stopped in stop(). Tests both seed it (sessions, added
     * stockMoves) and read it to work out the counts they expect.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        // Port 0 lets the server take any free port. pointAt writes that port into the app's
        // server URL, so it must run before any screen is opened.
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // the bus keeps its last values for the whole process: each test starts as a fresh app
        (com.ph.commonlib.bus.LiveBus::class.java.getDeclaredField("map").apply { isAccessible = true }.get(com.ph.commonlib.bus.LiveBus) as HashMap<*, *>).clear()
        // Configs and permissions are replaced as a whole each test, so SimpleStock and any grant
        // set by one test never carry into the next.
        AppConfig.setNewFunctionConfigs(null)
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "StockMarkAdjust"; enableService = "1"; operateCodes = arrayListOf("submit", "history")
        }, MenuPermission().apply { serviceCode = "StockAccountFind"; enableService = "1"; operateCodes = arrayListOf("select") }))
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls for up to 8 s of wall time. Each round advances the looper clock 20 ms and sleeps 20
     * ms so background threads get real time too. The final assertTrue checks once more, so a
     * timeout fails the test with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
        AppStart.quiet() // the app finishes what still runs (e.g. a request's answer) before the next step
    }

    /** Navigates as home does and builds the screen that the route starts. */
    private fun open(path: String): Activity {
        // Starting from the Application context only records the intent in Robolectric; next()
        // then builds the activity. Every route gets showHistory set to true.
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build(path).withBoolean("showHistory", true).navigation(app)
        return next(shadowOf(app).nextStartedActivity)
    }

    /**
     * Runs the activity class named in the intent's component through setup(), passing the intent
     * so its extras reach the screen. An intent with no component throws on the !!.
     */
    private fun next(intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Writes into the inner edit text of the SaleOutDetailView. A trailing "\n" is kept as part of
     * the text, as the scan steps pass it, and the 400 ms of looper time lets delayed handlers
     * run.
     */
    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<SaleOutDetailView>(id).getContentEdittext().setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Lets a lookup that changes nothing visible come back. */
    private fun settle() {
        // Ten rounds give 500 ms of looper time and about 300 ms of real time; quiet() then drains
        // whatever is still running.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
        AppStart.quiet()
    }

    /**
     * Reads txt_msg from the latest toast's custom view. Returns null when no toast was shown or
     * the view lacks that text.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(R.id.txt_msg)?.text?.toString()

    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(com.ph.commonlib.R.id.recycler_view).adapter!!

    /**
     * Finds the stockAccounts row with this id and returns qty as a string, so assertions compare
     * text such as "70".
     */
    private fun qty(id: String) = server.find("stockAccounts", "id", id).get("qty").asString

    @Test
    fun stockQueryListsTheAccountsOfTheScannedLocation() {
        val si = open("/stockInquiry/page")
        type(si, R.id.si_location, "A01\n")
        // Focus moving on to the material code field shows that the location lookup has come back.
        waitFor { si.findViewById<SaleOutDetailView>(R.id.si_material_code).isEditFocus() }
        si.findViewById<View>(R.id.si_submit_btn).performClick()
        val list = next(shadowOf(si).nextStartedActivity) as SiRecordListActivity
        // The expected row count comes from the server: accounts whose storageLocationId is L1 and
        // whose qty is not zero.
        val atA01 = server.table("stockAccounts").count { it.asJsonObject.get("storageLocationId").asString == "L1" && it.asJsonObject.get("qty").asDouble != 0.0 }
        waitFor { rows(list).itemCount == atA01 }
    }

    @Test
    fun transferMovesTheQtyAndShowsInHistory() {
        // Registers session T1 for person P001 and makes it the app's token, so this transfer's
        // requests belong to a known user.
        server.sessions["T1"] = com.google.gson.JsonObject().apply { addProperty("personId", "P001") }
        AppConfig.token = "T1"
        val dl = open("/displacement/page")
        type(dl, R.id.dl_bar_code_sd, "BC0001\n")
        // The barcode lookup fills the source location. Waiting for the A01 prefix ensures the
        // account is loaded before the destination is typed.
        waitFor { dl.findViewById<SaleOutDetailView>(R.id.dl_source_location_sd).getEditText().startsWith("A01") }
        type(dl, R.id.dl_des_location_sd, "A02\n")
        settle()
        type(dl, com.ph.commonlib.R.id.lib_qty, "30")
        dl.findViewById<View>(R.id.dl_submit_btn).performClick()
        // Moving 30 must record exactly one stockMoves row and leave account S1 reading 70.
        waitFor { server.table("stockMoves").size() == 1 }
        assertEquals("70", qty("S1"))
        waitFor { toast() == "提交成功" }
        // two transfers of another user: the belong filter shows the user's own (是), then everyone's (否)
        repeat(2) { server.table("stockMoves").add(server.table("stockMoves")[0].asJsonObject.deepCopy().apply { addProperty("createBy", "P002") }) }
        val history = next(android.content.Intent(dl, DlRecordListActivity::class.java))
        // Before any filter is posted, only the test user's own move is listed.
        waitFor { rows(history).itemCount == 1 }
        LiveDataBus.get().with(DlRecordListActivity.DL_FILTER_INFO, com.hp.displacement.models.DlFilterEventBean::class.java).postValue(com.hp.displacement.models.DlFilterEventBean(null, null, null, null, null, null, 1))
        // One own move plus the two copies made for P002 gives 3 rows.
        waitFor { rows(history).itemCount == 3 }
    }

    @Test
    fun simpleStockMaterialWithSeveralAccountsOpensAPickerOfItsAccounts() {
        // Enabling SimpleStock is what the v3 route's flow is tested under.
        AppConfig.setNewFunctionConfigs(arrayListOf(com.ph.arch.lib.common.business.bean.NewFunctionConfig().apply { functionCode = "SimpleStock"; enable = 1 }))
        val dl = open("/displacement/page/v3")
        type(dl, R.id.dl_material_code_sd, "LJ-001\n")
        // A material with several accounts starts another activity instead of filling the form.
        waitFor { shadowOf(dl).peekNextStartedActivity() != null }
        val picker = next(shadowOf(dl).nextStartedActivity)
        // Counts every M2 account regardless of qty or location.
        val m2 = server.table("stockAccounts").count { it.asJsonObject.get("materialId").asString == "M2" }
        waitFor { rows(picker).itemCount == m2 }
    }

    @Test
    fun simpleStockTransferMovesTheQty() {
        AppConfig.setNewFunctionConfigs(arrayListOf(com.ph.arch.lib.common.business.bean.NewFunctionConfig().apply { functionCode = "SimpleStock"; enable = 1 }))
        val dl = open("/displacement/page/v3")
        type(dl, R.id.dl_bar_code_sd, "BC0003\n")
        waitFor { dl.findViewById<SaleOutDetailView>(R.id.dl_source_location_sd).getEditText().startsWith("A02") }
        type(dl, R.id.dl_des_location_sd, "A01\n")
        settle()
        type(dl, com.ph.commonlib.R.id.lib_qty, "100")
        dl.findViewById<View>(R.id.dl_submit_btn).performClick()
        waitFor { server.table("stockMoves").size() == 1 }
        // Moving 100 out of S3 must leave it at 400.
        assertEquals("400", qty("S3"))
    }

    @Test
    fun transferRefusesMoreThanTheStock() {
        val dl = open("/displacement/page")
        type(dl, R.id.dl_bar_code_sd, "BC0002\n")
        waitFor { dl.findViewById<SaleOutDetailView>(R.id.dl_source_location_sd).getEditText().startsWith("B01") }
        type(dl, R.id.dl_des_location_sd, "A02\n")
        settle()
        // 21 is one more than the 20 that S2 holds.
        type(dl, com.ph.commonlib.R.id.lib_qty, "21")
        dl.findViewById<View>(R.id.dl_submit_btn).performClick()
        // Checked right after the click with no waiting, and S2 must keep its 20.
        assertEquals("移动数量不能大于库存数量", toast())
        assertEquals("20", qty("S2"))
    }

    @Test
    fun transferClearsAnUnknownBarcode() {
        val dl = open("/displacement/page")
        type(dl, R.id.dl_bar_code_sd, "NOPE\n")
        waitFor { toast() == "未查询到库存台账" }
        // After the not-found toast, the barcode field is emptied.
        assertEquals("", dl.findViewById<SaleOutDetailView>(R.id.dl_bar_code_sd).getEditText())
    }

    @Test
    fun selectStockPostsThePickedAccount() {
        val picked = ArrayList<DlRecordBean>()
        // Collects every account posted on DlSelectStock.
        LiveDataBus.get().with("DlSelectStock", DlRecordBean::class.java).observeForever { picked.add(it) }
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), DlSelectStockActivity::class.java)
                .putExtra("barcode", "BC0003").putExtra("storageLocationId", "L2")
        val select = next(intent)
        val recycler = select.findViewById<RecyclerView>(com.ph.commonlib.R.id.recycler_view)
        waitFor { recycler.adapter!!.itemCount == 1 }
        // RecyclerView creates view holders only once it is measured and laid out; 480x800 gives
        // room for the single row.
        recycler.measure(0, 0); recycler.layout(0, 0, 480, 800)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Idling delivers the posted value to the observer and processes finish().
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if zero or several accounts were posted.
        assertEquals("S3", picked.single().id)
        assertTrue(select.isFinishing)
    }

    @Test
    fun transferFilterPostsTheScannedBarcode() {
        val posted = ArrayList<com.hp.displacement.models.DlFilterEventBean>()
        LiveDataBus.get().with(DlRecordListActivity.DL_FILTER_INFO, com.hp.displacement.models.DlFilterEventBean::class.java).observeForever { posted.add(it) }
        val filter = next(android.content.Intent(RuntimeEnvironment.getApplication(), com.hp.invent.ui.filter.DlFilterActivity::class.java))
        filter.findViewById<com.ph.commonlib.widgets.SaleOutSearchDetailView>(R.id.dl_bar_code_sd).getContentEdittext().setText("BC0003\n")
        // Focus moving to the material code field shows the barcode lookup has come back.
        waitFor { filter.findViewById<com.ph.commonlib.widgets.SaleOutSearchDetailView>(R.id.dl_material_code_sd).isEditFocus() }
        filter.findViewById<View>(R.id.dl_query_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The query button must post one filter carrying the scanned barcode without the "\n".
        assertEquals("BC0003", posted.single().barcode)
        // the bus keeps its last value: leave no filter behind for the other tests
        LiveDataBus.get().with(DlRecordListActivity.DL_FILTER_INFO, com.hp.displacement.models.DlFilterEventBean::class.java)
                .value = com.hp.displacement.models.DlFilterEventBean(null, null, null, null, null, null, 0)
    }
}
