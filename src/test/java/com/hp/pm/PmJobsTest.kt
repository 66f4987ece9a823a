/*
 * Drives the production material picking screens inside Robolectric against a StubServer started
 * fresh for each test, then checks the server's stock accounts, picking records and picking
 * details. Each test starts with PpPicking permissions granted, and `open` routes a path through
 * ARouter to build the resulting activity. The `scan` and `pickInRows` helpers feed input into the
 * screen widgets. `waitFor` then pumps the main looper until the server shows the expected state.
 * Every built controller goes into `opened` so `stop` can tear it down before the shared bus map
 * is cleared and the server is stopped.
 */
package com.hp.pm

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.utils.AppShareUtil
import android.view.View
import android.widget.LinearLayout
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.time.Duration

/** Production material picking (生产领料) as home and its routes open it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PmJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        // Port 0 lets the server pick a free port, so `post` asks it for `port()` rather than
        // assuming one.
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // The submit, history and history_reverse operate codes cover both the pick and the
        // record-revoke paths used below.
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "PpPicking"; enableService = "1"; operateCodes = arrayListOf("submit", "history", "history_reverse")
        }))
    }

    /**
     * Holds every controller built through `open` or `.also { opened.add(it) }`, in build order,
     * so `stop` can pause, stop and destroy each one.
     */
    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun stop() {
        opened.forEach { it.pause().stop().destroy() } // their bus observers go with them
        // the bus keeps its last value per key (one JVM runs all tests): drop it
        (com.ph.commonlib.bus.LiveBus::class.java.getDeclaredField("map").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        server.stop()
    }

    /**
     * Polls for up to 8000 ms, in 20 ms steps. Each step advances the main looper's clock by 20 ms
     * for posted UI work and also sleeps 20 ms of real time, so the server can answer on its own
     * thread. The condition is checked once more at the end, so a state reached on the last pass
     * still counts; otherwise the assert fails with "timed out".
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
     * The `fifo` flag travels as the boolean extra "extra" on the routed intent.
     */
    private fun open(path: String, fifo: Boolean = false): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Navigating with the application context under Robolectric only records the start
        // request. `nextStartedActivity` pops that intent, and `buildActivity` creates the
        // activity from the intent's component class with the same intent, so its extras arrive.
        ARouter.getInstance().build(path).withBoolean("extra", fifo).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).also { opened.add(it) }.setup().get()
    }

    private fun scan(a: Activity, id: Int, text: String) {
        // The appended line break ends the entry the way a scan does. The refusal test below sets
        // text without one, as plain typing.
        a.findViewById<SaleOutDetailView>(id).getContentEdittext().setText("$text\n")
        AppStart.settle()
    }

    /** On a multi-row screen: picking order JHD0001, the first row's location and barcode, submit, keep the location. */
    private fun pickInRows(path: String, fifo: Boolean, location: String, barcode: String) {
        // The sourceTypeCode_PpPicking preference is set to 30 before the screen is built.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpPicking", 30)
        val a = open(path, fifo)
        scan(a, R.id.pm_rm_sd, "JHD0001")
        // The row container is read only after the window has been reported visible.
        a.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        val row = a.findViewById<LinearLayout>(R.id.ll_item_root).getChildAt(0)
        // Location and barcode go into the first row's own widgets, not into screen-level fields.
        row.findViewById<SaleOutDetailView>(R.id.pm_location_sd).getContentEdittext().setText("$location\n")
        AppStart.settle()
        row.findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).getContentEdittext().setText("$barcode\n")
        AppStart.settle()
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        // On these multi-row screens, submit opens a dialog, and its tv_btn1 button has to be
        // clicked before the pick is sent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_btn1).performClick()
    }

    /**
     * Returns the quantity as a string, so the asserts compare text such as "50", not numbers.
     */
    private fun qty(id: String) = server.find("stockAccounts", "id", id).get("qty").asString

    @Test
    fun singleScreenPicksTheScannedBarcodeAgainstThePickingOrder() {
        val a = open("/productionMaterial/page")
        scan(a, R.id.pm_rm_sd, "JHD0001")
        scan(a, R.id.pm_location_sd, "A01")
        scan(a, R.id.pm_bar_code_sd, "BC0001")
        a.findViewById<android.view.View>(R.id.purchase_submit_btn).performClick()
        waitFor { server.table("pmPickings").size() == 1 }
        // No quantity was entered, and S1 goes from 100 to 50 while detail PD1 records 50 picked.
        assertEquals("50", qty("S1"))
        assertEquals("50", server.find("pmPickingDetails", "id", "PD1").get("pickedQty").asString)
    }

    @Test
    fun singleDocumentScreenV2PicksWithTheSourceType() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpPicking", 30)
        val a = open("/productionMaterial/page/v2/single")
        scan(a, R.id.pm_rm_sd, "JHD0001")
        scan(a, R.id.pm_location_sd, "A01")
        scan(a, R.id.pm_bar_code_sd, "BC0001")
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        waitFor { server.table("pmPickings").size() == 1 }
        assertEquals("50", qty("S1"))
        // The stored record's sourceType matches the 30 written to preferences before the screen
        // opened.
        assertEquals("30", server.table("pmPickings")[0].asJsonObject.get("sourceType").asString)
    }

    /** A FIFO-managed account is checked first (queryFIFOMinBatchNo); the oldest batch ("OK") is then picked. */
    @Test
    fun singleDocumentScreenV2ChecksTheFifoBatchBeforePicking() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpPicking", 30)
        val a = open("/productionMaterial/page/v2/single")
        scan(a, R.id.pm_rm_sd, "JHD0001")
        scan(a, R.id.pm_location_sd, "B01")
        scan(a, R.id.pm_bar_code_sd, "BC0011")
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        waitFor { server.table("pmPickings").size() == 1 }
        // The FIFO check path ends with account S11 holding 10.
        assertEquals("10", qty("S11"))
    }

    /** A quantity scanned into the picked field ends in a line break and is still picked as scanned. */
    @Test
    fun singleScreensPickAScannedQuantity() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpPicking", 30)
        // Both screens run in one test against the same server data, so the second pass sees the
        // stock the first one left behind.
        for ((n, path) in listOf("/productionMaterial/page", "/productionMaterial/page/v2/single").withIndex()) {
            val a = open(path)
            scan(a, R.id.pm_rm_sd, "JHD0001")
            scan(a, R.id.pm_location_sd, "A01")
            scan(a, R.id.pm_bar_code_sd, "BC0001")
            scan(a, R.id.pm_available_qty_sd, "5")
            a.findViewById<View>(R.id.purchase_submit_btn).performClick()
            waitFor { server.table("pmPickings").size() == n + 1 }
            // With n = 0 the expected value is 95 (100 − 5), and with n = 1 it is 90, because the
            // second screen takes another 5 from S1.
            assertEquals("${95 - 5 * n}", qty("S1"))
        }
    }

    /** A barcode typed over the resolved one drops its material, so the pick is refused instead of sent with it. */
    @Test
    fun singleScreenRefusesABarcodeTypedOverTheResolvedOne() {
        val a = open("/productionMaterial/page")
        scan(a, R.id.pm_rm_sd, "JHD0001")
        scan(a, R.id.pm_location_sd, "A01")
        scan(a, R.id.pm_bar_code_sd, "BC0001")
        // The text has no line break, so it replaces the resolved barcode without being handled as
        // a scan.
        a.findViewById<SaleOutDetailView>(R.id.pm_bar_code_sd).getContentEdittext().setText("BC9")
        AppStart.settle()
        a.findViewById<SaleOutDetailView>(R.id.lib_qty).getContentEdittext().setText("5")
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        AppStart.settle()
        // Only settle runs here, not waitFor, because the expected state is that nothing arrives:
        // no record, and S1 still holds its full 100.
        assertEquals(0, server.table("pmPickings").size())
        assertEquals("100", qty("S1"))
    }

    @Test
    fun multiRowScreenV3PicksTheScannedRowOfThePickingOrder() {
        pickInRows("/productionMaterial/page/v3", false, "A01", "BC0001")
        waitFor { server.table("pmPickings").size() == 1 }
        assertEquals("50", qty("S1"))
    }

    @Test
    fun fifoTileMultiRowScreenPicksTheScannedRow() {
        pickInRows("/productionMaterial/page/v2", true, "A01", "BC0001")
        waitFor { server.table("pmPickings").size() == 1 }
        assertEquals("50", qty("S1"))
    }

    @Test
    fun historyRevokePutsThePickedQtyBackIntoStock() {
        // Inserts a picking of 8 straight through the API, so the history list has one record to
        // revoke: S1 drops from 100 to 92.
        post("/api/mes/pp/picking/insertPicking", """{"barcode":"BC0001","materialId":"M1","pickQty":"8","sourceType":30,"sourceId":"PK1","sourceRowId":"PD1","storageLocationId":"L1","stockAccountId":"S1"}""")
        assertEquals("92", qty("S1"))
        val list = Robolectric.buildActivity(com.hp.pm.ui.record.PmRecordListActivityV2::class.java).also { opened.add(it) }.setup().get()
        val rows = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitFor { (rows.adapter?.itemCount ?: 0) == 1 }
        // A RecyclerView creates child views only once it is measured and laid out, so
        // `getChildAt(0)` needs an exact 480×1600 pass first.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 1600)
        rows.getChildAt(0).findViewById<View>(R.id.pm_cancel_btn).performClick()
        waitFor { server.table("pmPickings").size() == 0 }
        assertEquals("100", qty("S1"))
        // Revoking removes the record, returns the 8 to S1 (92 → 100) and resets PD1's pickedQty
        // to 0.
        assertEquals("0", server.find("pmPickingDetails", "id", "PD1").get("pickedQty").asString)
    }

    @Test
    fun stockPickerHandsTheTappedAccountBack() {
        val got = ArrayList<com.hp.pm.models.StockAccountRecordBean>()
        // `observeForever` collects every value posted on "pm_stock" with no lifecycle owner; the
        // bus map cleared in `stop` is what drops it.
        com.ph.commonlib.bus.LiveDataBus.get().with("pm_stock", com.hp.pm.models.StockAccountRecordBean::class.java).observeForever { got.add(it) }
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), com.hp.pm.ui.stock.SelectStockActivity::class.java)
            .putExtra("billId", "PK1").putExtra("storageLocationId", "L3")
        val picker = Robolectric.buildActivity(com.hp.pm.ui.stock.SelectStockActivity::class.java, intent).also { opened.add(it) }.setup().get()
        val rows = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitFor { (rows.adapter?.itemCount ?: 0) == 3 }
        // The height here is 4800, larger than in the one-row lists, for the three rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 4800)
        rows.getChildAt(0).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals("S2", got[0].id)
        // Handing the account back also finishes the picker.
        assertTrue(picker.isFinishing)
    }

    @Test
    fun pagedStockPickerHandsTheTickedAccountsToTheRowThatAsked() {
        val got = ArrayList<com.hp.pm.models.StockAccountRecordEventBean>()
        com.ph.commonlib.bus.LiveDataBus.get().with("pm_stock", com.hp.pm.models.StockAccountRecordEventBean::class.java).observeForever { got.add(it) }
        // This bare activity is only the caller that `start` launches from; its recorded intent is
        // then used to build the picker.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val none = com.ph.commonlib.models.StockFilterDataBean()
        // The two empty StockFilterDataBean arguments leave those filters unset, and the one with
        // L3/B01 sets the location. The actionId 7 must come back in the event so the asking row
        // can recognize its answer.
        com.hp.pm.ui.stock.SelectStockActivityV2.start(caller, "PK1", none, com.ph.commonlib.models.StockFilterDataBean("L3", "B01", "B区01"), none, null, 30, actionId = 7)
        val picker = Robolectric.buildActivity(com.hp.pm.ui.stock.SelectStockActivityV2::class.java, shadowOf(caller).nextStartedActivity).also { opened.add(it) }.setup().get()
        val rows = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitFor { (rows.adapter?.itemCount ?: 0) == 3 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 4800)
        rows.getChildAt(0).performClick()
        // Tapping a row only ticks it. The event is posted only after btn_comfirm is clicked.
        picker.findViewById<View>(R.id.btn_comfirm).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals(7, got[0].actionId)
        assertEquals(listOf("S2"), got[0].stockList.map { it.id })
    }

    @Test
    fun bomPickerExpandsTheProductAndHandsTheMatchedAccountToTheRowThatAsked() {
        val got = ArrayList<com.hp.pm.models.StockAccountRecordEventBean>()
        com.ph.commonlib.bus.LiveDataBus.get().with("pm_stock_bom", com.hp.pm.models.StockAccountRecordEventBean::class.java).observeForever { got.add(it) }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The last argument, 5, is the actionId expected back in the event on "pm_stock_bom".
        com.hp.pm.ui.stock.SelectBomActivity.start(caller, com.hp.pm.models.PmRecordBean().apply { materialId = "M1" }, 0, 5)
        val bom = Robolectric.buildActivity(com.hp.pm.ui.stock.SelectBomActivity::class.java, shadowOf(caller).nextStartedActivity).also { opened.add(it) }.setup().get()
        // The screen is reported visible and settled before the count is entered.
        bom.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        AppStart.settle()
        bom.findViewById<SaleOutDetailView>(R.id.pm_count).getContentEdittext().setText("3")
        bom.findViewById<View>(R.id.btn_query).performClick()
        val rows = bom.findViewById<LinearLayout>(R.id.ll_item_wrap)
        waitFor { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals(5, got[0].actionId)
        assertEquals("S11", got[0].stockList[0].id)
        // `compareTo` ignores BigDecimal scale, so 6 and 6.00 both match. With a count of 3
        // entered, the handed-back pickingOutQty is 6.
        assertEquals(0, java.math.BigDecimal(6).compareTo(got[0].pickingOutQty))
    }

    @Test
    fun historyFilterPostsTheScannedBarcode() {
        val got = ArrayList<com.hp.pm.models.PmFilterEventBean>()
        com.ph.commonlib.bus.LiveDataBus.get().with("PM_FILTER_INFO", com.hp.pm.models.PmFilterEventBean::class.java).observeForever { got.add(it) }
        val f = Robolectric.buildActivity(com.hp.pm.ui.filter.PMFilterActivityV2::class.java).also { opened.add(it) }.setup().get()
        // The barcode ends with a line break, as a scan, before the query button is clicked.
        f.findViewById<com.ph.commonlib.widgets.SaleOutSearchDetailView>(R.id.pm_bar_code_sd).getContentEdittext().setText("BC0001\n")
        AppStart.settle()
        f.findViewById<View>(R.id.pm_query_btn).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals("BC0001", got[0].barcode)
    }

    /** An older batch of the material is in stock: the server asks to confirm (304109); confirming resubmits with fifoForceOut. */
    @Test
    fun fifoWeakControlPicksTheNewerBatchOnlyAfterConfirm() = fifoWeakControl("/productionMaterial/page/v3")

    @Test
    fun fifoTileMultiRowScreenPicksTheNewerBatchOnlyAfterConfirm() = fifoWeakControl("/productionMaterial/page/v2")

    /** With strong control (pmSettings.fifoControl 2) the server refuses the newer batch (304108): the pick stops, no force is offered. */
    @Test
    fun fifoStrongControlStopsThePickOfTheNewerBatch() {
        // The setting is written into the server's data before the screen opens, so the first
        // submit already meets strong control.
        server.db.getAsJsonObject("pmSettings").addProperty("fifoControl", 2)
        pickInRows("/productionMaterial/page/v2", true, "B01", "BC0012")
        AppStart.settle()
        val d = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // A hidden negative button means the dialog offers no way to force the pick; the positive
        // button only dismisses it.
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.settle()
        assertEquals(0, server.table("pmPickings").size())
        // S12 keeps its 30 because no picking was recorded.
        assertEquals("30", qty("S12"))
    }

    /**
     * First checks that nothing is recorded before confirming; only the dialog's positive button
     * leads to the resubmission.
     */
    private fun fifoWeakControl(path: String) {
        pickInRows(path, true, "B01", "BC0012")
        AppStart.settle()
        assertEquals(0, server.table("pmPickings").size())
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { server.table("pmPickings").size() == 1 }
        // S12 drops from 30 (its count in the strong-control test, where nothing is picked) to 0,
        // while S11 is asserted at 50. This shows the confirmed pick came from S12.
        assertEquals("0", qty("S12"))
        assertEquals("50", qty("S11"))
    }

    /**
     * Sends a raw POST to the server on loopback, bypassing the app. Reading the input stream
     * makes the request happen, and the body must contain "success":true or the test fails.
     */
    private fun post(path: String, body: String) {
        val c = java.net.URL("http://127.0.0.1:${server.port()}$path").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        assertTrue(c.inputStream.reader().readText().contains("\"success\":true"))
    }
}
