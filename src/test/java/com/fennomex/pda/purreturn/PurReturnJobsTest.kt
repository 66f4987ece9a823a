/*
 * Drives the purchase-return screens in Robolectric against a StubServer and checks the stock and
 * return rows the server holds afterwards. Each test gets a fresh server and menu permission from
 * start(), then opens a screen by ARouter route or directly. It types scans ending in "\n",
 * clicks, and polls with waitFor until the server tables or the list adapter show the expected
 * change. Pickers and the filter hand their result back over LiveDataBus keys, which bus()
 * records. The assertions' arithmetic relies on the seeded stock account S1 holding 100.
 */
package com.fennomex.pda.purreturn

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import android.content.Intent
import com.fennomex.pda.purreturn.models.PurInfoReqBean
import com.fennomex.pda.purreturn.models.QueryPurInfoRespBean
import com.fennomex.pda.purreturn.models.RecordFilterReqBean
import com.fennomex.pda.purreturn.models.StockInfoRespBean
import com.fennomex.pda.purreturn.models.StockReqBean
import com.fennomex.pda.purreturn.ui.filter.PurReturnFilterActivity
import com.fennomex.pda.purreturn.ui.filter.PurReturnFilterActivityV2
import com.fennomex.pda.purreturn.ui.query.ReceiptNoActivity
import com.fennomex.pda.purreturn.ui.query.StockDataActivityV3
import com.fennomex.pda.purreturn.ui.record.PurReturnRecordActivity
import com.fennomex.pda.purreturn.ui.record.PurReturnRecordActivityV2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.utils.AppShareUtil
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
import org.robolectric.fakes.RoboMenuItem
import stubs.server.StubServer
import java.time.Duration

/** Purchase return (采购退货) as home opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PurReturnJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        // A new server per test means each test starts from the seeded tables; AppStart.pointAt
        // must follow so the app's requests reach this instance.
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // The PdaPurReturn permission with submit and history_reverse is in place before any
        // screen is built.
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "PdaPurReturn"; enableService = "1"; operateCodes = arrayListOf("submit", "history_reverse")
        }))
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls for up to 8 s of wall time. Each round advances the main looper by 20 ms of virtual
     * time and sleeps 20 ms of real time, so posted UI callbacks and responses arriving on other
     * threads can both progress. The final assert checks the condition again, so a timeout fails
     * the test instead of returning silently.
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

    /**
     * ARouter only records the start on the application shadow. The intent is taken back from
     * nextStartedActivity, and the class named in its component is built and set up with that same
     * intent, so extras added by the route reach the screen.
     */
    private fun open(path: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build(path).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * settle() after each text change lets the lookup that the text starts finish before the next
     * field is typed.
     */
    private fun type(a: Activity, id: Int, text: String) {
        a.findViewById<SaleOutDetailView>(id).getContentEdittext().setText(text)
        AppStart.settle()
    }

    /**
     * Reads qty as a string, so assertions compare the server's text form, e.g. "96" or "99.5".
     */
    private fun qty(id: String) = server.find("stockAccounts", "id", id).get("qty").asString

    /**
     * Returning 4 against receipt SH0002 takes S1 from 100 - 4 = 96, and the receipt barcode line
     * RD2 records 4 returned.
     */
    @Test
    fun scannedReceiptBarcodeAndLocationReturnTheQtyOutOfStock() {
        val a = open("/purReturn/page")
        type(a, R.id.purchase_receipt_no_sd, "SH0002\n")
        type(a, R.id.purchase_bar_code_sd, "BC0001\n")
        type(a, R.id.purchase_location_sd, "A01\n")
        type(a, R.id.lib_qty, "4")
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        waitFor { server.table("purReturnRecords").size() == 1 }
        assertEquals("96", qty("S1"))
        assertEquals("4", server.find("purRcvBarcodes", "id", "RD2").get("barcodeReturnQty").asString)
    }

    /**
     * The stored source type 20 for PdaPurReturn sets the v3 page's source before it opens. The
     * fractional quantity checks that decimals survive: 100 - 0.5 = 99.5, and the saved record
     * carries inboundSourceType 20.
     */
    @Test
    fun v3ReceiptSourceReturnsTheScannedBarcodeWithItsSource() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaPurReturn", 20)
        val a = open("/purReturn/v3/page")
        type(a, R.id.purchase_receipt_no_sd, "SH0002\n")
        type(a, R.id.purchase_bar_code_sd, "BC0001\n")
        type(a, R.id.purchase_location_sd, "A01\n")
        type(a, R.id.lib_qty, "0.5")
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        waitFor { server.table("purReturnRecords").size() == 1 }
        assertEquals("99.5", qty("S1"))
        assertEquals("20", server.table("purReturnRecords")[0].asJsonObject.get("inboundSourceType").asString)
    }

    @Test
    fun historyRevokePutsTheReturnBackIntoStock() {
        // The return is posted straight to the save endpoint rather than through a screen, so the
        // history starts with one record and S1 at 100 - 3 = 97.
        val body = """{"barcode":"BC0001","materialId":"M1","storageLocationId":"L1","returnQty":"3","sourceRcvBarcodeDetailsId":"RD2"}"""
        val c = java.net.URL("http://127.0.0.1:${server.port()}/api/scm/pur/purReturn/pdaSavePurReturn").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        // Reading the input stream completes the exchange, so the save has been applied before qty
        // is read.
        c.inputStream.close()
        assertEquals("97", qty("S1"))
        val a = Robolectric.buildActivity(PurReturnRecordActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter?.itemCount ?: 0) == 1 }
        // Measuring with EXACTLY 480x1600 and laying out makes the RecyclerView create its row
        // views; without this, getChildAt(0) has no row to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        rv.getChildAt(0).findViewById<View>(R.id.purchase_cancel_btn).performClick()
        // Revoking removes the record and puts the 3 back: 97 + 3 = 100.
        waitFor { server.table("purReturnRecords").size() == 0 }
        assertEquals("100", qty("S1"))
    }

    @Test
    fun historyListsOwnReturnsOfTheFilteredDaysAndReceipt() {
        // The session maps token tk to person P1, so the history's own returns are the P1 rows.
        server.sessions["tk"] = JsonObject().apply { addProperty("personId", "P1") }
        AppConfig.token = "tk"
        // Each seed row is a List<Any>, destructured through List's component functions, which go
        // up to five. The values therefore come out as Any and need the casts used later.
        for ((id, day, who, type, bill) in listOf(listOf("PR1", "01-05", "P1", "20", "SH0001"), listOf("PR2", "02-05", "P1", "20", "SH0001"),
                listOf("PR3", "01-06", "P2", "20", "SH0001"), listOf("PR4", "01-07", "P1", "20", "SH0002"),
                listOf("PR5", "01-08", "P1", "10", "CG0001"), listOf("PR6", "01-09", "P1", "10", "CG0002")))
            server.table("purReturnRecords").add(JsonParser.parseString("""{"id":"$id","returnDate":"2026-$day 10:00:00","createPersonId":"$who",
                "receiveNo":"$bill","sourceBillNo":"$bill","inboundSourceType":$type,"materialId":"M1","storageLocationId":"L1","returnQty":"1"}"""))
        val history = Robolectric.buildActivity(PurReturnRecordActivityV2::class.java).setup().get()
        val rv = history.findViewById<RecyclerView>(R.id.recycler_view)
        // Before any filter there are 5 rows: every P1 record, with PR3 left out as P2's.
        waitFor { rv.adapter?.itemCount == 5 }
        // January 2026, source type 20 and bill SH0001 leave only PR1. PR2 falls in February, PR3
        // is P2's and PR4 is on SH0002.
        LiveDataBus.get().with("record_filter_data", RecordFilterReqBean::class.java).postValue(RecordFilterReqBean().apply {
            startReturnDate = "2026-01-01"; endReturnDate = "2026-01-31"; sourceType = 20; billId = "SH0001"
        })
        waitFor { rv.adapter?.itemCount == 1 }
        // A receipt or purchase order number scanned in the filter narrows the list as a picked one does.
        for ((type, field, scanned, rows) in listOf(listOf(20, R.id.purreturn_receipt_no, "SH0001\n", 2), listOf(10, R.id.purreturn_purchase_no, "CG0001\n", 1))) {
            // Each round opens the filter from the menu and builds it from the intent the history
            // started. Receipt SH0001 with type 20 ends at 2 rows (PR1, PR2), and purchase order
            // CG0001 with type 10 ends at 1 row (PR5).
            history.onMenuItemClick(RoboMenuItem(R.id.menu_filter))
            val filter = Robolectric.buildActivity(PurReturnFilterActivityV2::class.java, shadowOf(history).nextStartedActivity).setup().get()
            filter.handleSourceTypeSelect(SourceTypeBean(0, type as Int, ""), true)
            filter.findViewById<SaleOutSearchDetailView>(field as Int).getContentEdittext().setText(scanned as String)
            AppStart.settle()
            filter.findViewById<View>(R.id.purchase_query_btn).performClick()
            waitFor { rv.adapter?.itemCount == rows }
        }
    }

    /**
     * Registers an observer that is never removed and returns the list it fills, so every value
     * delivered under key from then on is kept in order. Callers read single() when exactly one
     * value must have come, or last() for the newest.
     */
    private fun <T> bus(key: String, type: Class<T>) = ArrayList<T>().also { got -> LiveDataBus.get().with(key, type).observeForever { got.add(it) } }

    /** Waits for the list of [a] to show [n] rows, lays it out and clicks its first row. */
    private fun clickFirstRow(a: Activity, n: Int) {
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter?.itemCount ?: 0) == n }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        rv.getChildAt(0).performClick()
        // Idling the main looper runs the work the click posted, including the value handed to the
        // bus.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun receiptLinePickerHandsThePickedLineBack() {
        // The observer is in place before the picker is built, so the picked line is caught.
        // Receipt SH0002 has exactly one line, RD2 with barcode BC0001.
        val got = bus("receive_data", QueryPurInfoRespBean::class.java)
        val a = Robolectric.buildActivity(ReceiptNoActivity::class.java, Intent().putExtra("data", PurInfoReqBean().apply { receiveNo = "SH0002" })).setup().get()
        clickFirstRow(a, 1)
        assertEquals("BC0001", got.single().barcode)
        assertEquals("RD2", got.single().sourceRcvDetailId)
    }

    @Test
    fun stockPickerListsTheBarcodeStockAndHandsThePickedRowBack() {
        // sourceType 20 goes along as an extra; barcode BC0001 has one stock row, account S1.
        val got = bus("stock_data", StockInfoRespBean::class.java)
        val a = Robolectric.buildActivity(StockDataActivityV3::class.java, Intent().putExtra("data", StockReqBean().apply { barcode = "BC0001" })
            .putExtra("sourceType", 20)).setup().get()
        clickFirstRow(a, 1)
        assertEquals("S1", got.single().id)
    }

    @Test
    fun filterHandsTheScannedLocationToTheHistory() {
        val got = bus("record_filter_data", RecordFilterReqBean::class.java)
        val a = Robolectric.buildActivity(PurReturnFilterActivity::class.java).setup().get()
        // Location A01 resolves to id L1; last() takes the newest value the bus delivered after
        // the query click.
        a.findViewById<SaleOutSearchDetailView>(R.id.purreturn_storage_location).getContentEdittext().setText("A01\n")
        AppStart.settle()
        a.findViewById<View>(R.id.purchase_query_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("L1", got.last().storageLocationId)
    }
}
