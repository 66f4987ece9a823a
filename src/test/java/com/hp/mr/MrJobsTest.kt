/*
 * Drives the production material return screens in Robolectric against a StubServer. It covers the
 * list screen fed by the order picker, the no-source screen, the return-order screen, the barcode
 * picker, and the history with revoke and filter. start() empties the bus map and grants the
 * PpReturnPicking permissions; tests set the stored source type before opening a screen, type
 * scans ending in "\n" and confirm dialogs through confirmDialog. Results are read from server
 * tables such as mrReturnStocks, stockAccounts and mrPickingHistory, with S1 starting at 100 as
 * the sums show. Some returns are posted straight to the save endpoint so the history tests begin
 * with known records.
 */
package com.hp.mr

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.hp.mr.ui.add.MREditListActivity
import com.hp.mr.ui.add.MREditViewItem
import com.hp.mr.ui.stock.SelectMRHistoryActivity
import com.ixrirex.pda.AppStart
import androidx.recyclerview.widget.RecyclerView
import com.hp.mr.ui.record.MRRecordListActivityV2
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.models.BaseSaleRecordBean
import com.hp.mr.models.MRRecordBean
import com.hp.mr.ui.filter.MRFilterActivityV2
import com.hp.mr.ui.stock.SelectBarCodeActivity
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import org.robolectric.fakes.RoboMenuItem
import com.ph.commonlib.widgets.SaleOutDetailViewV2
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

/** Production material return (生产退料) as home opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MrJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // a fresh process: no bus value left over from an earlier test (the bus keeps its last value)
        (com.ph.commonlib.bus.LiveBus::class.java.getDeclaredField("map").apply { isAccessible = true }.get(com.ph.commonlib.bus.LiveBus) as HashMap<*, *>).clear()
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "PpReturnPicking"; enableService = "1"; operateCodes = arrayListOf("submit", "history", "history_reverse")
        }))
    }

    @After
    fun stop() = server.stop()

    /**
     * The limit here is 20 s; otherwise this is the usual 20 ms looper-and-sleep polling with a
     * final assert.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
        AppStart.quiet() // the app finishes what still runs (e.g. a request's answer) before the next step
    }

    /** Navigates as home does and builds the screen that the route starts. */
    private fun open(path: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build(path).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Waits for the newest dialog to show, clicks its positive button, then idles so the confirmed
     * action starts. The cast expects an androidx AlertDialog.
     */
    private fun confirmDialog() {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * No settle here; callers add AppStart.settle() where a scan's lookup must finish first.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<SaleOutDetailView>(id).getContentEdittext().setText(text)

    /** Posts body to the stand-in as the app would. */
    private fun post(path: String, body: String) {
        val c = java.net.URL("http://127.0.0.1:${server.port()}$path").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        // Reading the whole response and requiring "success":true fails the test at once if the
        // save was refused.
        assertTrue(c.inputStream.reader().readText().contains("\"success\":true"))
    }

    private fun row(table: String, id: String): JsonObject = server.find(table, "id", id)

    /** Opens the order picker of [list] on [bill], as "select order" does, and waits for the bill's one row. */
    private fun pickerOn(list: Activity, bill: BaseSaleRecordBean): Activity {
        // The bill reaches the picker through the static cacheBillOrder, set before the click that
        // starts it.
        SelectMRHistoryActivity.cacheBillOrder = bill
        list.findViewById<View>(R.id.btn_select_order).performClick()
        val picker = Robolectric.buildActivity(SelectMRHistoryActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // One child in ll_item_wrap means the picker has loaded the bill's single line.
        waitFor { picker.findViewById<LinearLayout>(R.id.ll_item_wrap).childCount == 1 }
        return picker
    }

    @Test
    fun listScreenReturnsTheTickedPickingRowsIntoStock() {
        // Source type 30 matches the bill's setSourceType(30).
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpReturnPicking", 30)
        val list = open("/materialReturn/list/page") as MREditListActivity
        // the picker, as "select order" opens it, on picking order JHD0001
        val picker = pickerOn(list, BaseSaleRecordBean().apply { id = "PK1"; billNo = "JHD0001"; setSourceType(30) })
        val rows = picker.findViewById<LinearLayout>(R.id.ll_item_wrap)
        (rows.getChildAt(0) as MREditViewItem).findViewById<View>(R.id.iv_check_status).performClick()
        picker.findViewById<View>(R.id.btn_confirm).performClick()
        // Confirm hands the ticked row back; one child in nsv_data_root shows it arrived.
        waitFor { list.findViewById<LinearLayout>(R.id.nsv_data_root).childCount == 1 }
        // scan the inbound location, accept it for every row, save
        list.findViewById<SaleOutDetailView>(R.id.mr_location_sd).getContentEdittext().setText("A01\n")
        confirmDialog()
        list.findViewById<View>(R.id.btn_save).performClick()
        waitFor { server.table("mrReturnStocks").size() == 1 }
        // Ticking returns the row's whole 6: S1 goes 100 + 6 = 106, and PH3 has 0 left to return.
        assertEquals("106", row("stockAccounts", "S1").get("qty").asString)
        assertEquals("0", row("mrPickingHistory", "PH3").get("toReturnStockQty").asString)
    }

    @Test
    fun pickingRowWithoutADetailQuantityStillWipesAQuantityAboveTheHistoryCap() {
        // Without returnDetailToStockQty, 7 is still above the 6 returnable on the history, so the
        // field is wiped to empty.
        row("mrPickingHistory", "PH3").remove("returnDetailToStockQty")
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpReturnPicking", 30)
        val list = open("/materialReturn/list/page") as MREditListActivity
        val picker = pickerOn(list, BaseSaleRecordBean().apply { id = "PK1"; billNo = "JHD0001"; setSourceType(30) })
        val rows = picker.findViewById<LinearLayout>(R.id.ll_item_wrap)
        val qty = rows.getChildAt(0).findViewById<SaleOutDetailView>(R.id.lib_qty)
        qty.getContentEdittext().setText("7") // 6 still returnable
        AppStart.settle()
        assertEquals("", qty.getEditText())
    }

    @Test
    fun noSourceEntryPutsTheTypedMaterialIntoStock() {
        // With source type 0, the typed material LJ-001 resolves to M2 and A01 to L1.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpReturnPicking", 0)
        val list = open("/materialReturn/list/page")
        // the window is shown (Robolectric attaches the views but dispatches no window visibility)
        list.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        type(list, R.id.pm_material_coding_sv, "LJ-001\n")
        AppStart.settle()
        list.findViewById<SaleOutDetailViewV2>(R.id.pm_location_sd).getContentEdittext().setText("A01\n")
        AppStart.settle()
        type(list, R.id.lib_qty, "5")
        type(list, R.id.pm_write_bill_no_sd, "SX-01")
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewById<View>(R.id.purchase_submit_btn).performClick()
        waitFor { server.table("mrReturnStocks").size() == 1 }
        val rec = server.table("mrReturnStocks")[0].asJsonObject
        assertEquals("0", rec.get("sourceType").asString)
        assertEquals("SX-01", rec.get("handwrittenSourceNo").asString)
        assertEquals("M2", rec.get("materialId").asString)
        // Summing every M2 account at L1 checks the total of 5 however that stock is spread across
        // accounts.
        assertEquals(5, server.table("stockAccounts").filter { it.asJsonObject.get("materialId").asString == "M2" && it.asJsonObject.get("storageLocationId").asString == "L1" }.sumOf { it.asJsonObject.get("qty").asInt })
    }

    @Test
    fun historyRevokeTakesTheReturnBackOutOfStock() {
        // A return of 2 gives S1 100 + 2 = 102 and one record to revoke.
        post("/api/mes/pp/returnStock/batchSaveReturnStockForPda", """{"sourceType":30,"list":[{"qty":"2","materialId":"M1","storageLocationId":"L1",
            "barcode":"BC0001","sourceType":30,"pickingOrderId":"PK1","pickingOrderDetailId":"PH3"}]}""")
        assertEquals("102", row("stockAccounts", "S1").get("qty").asString)
        row("stockAccounts", "S1").addProperty("qty", 1) // most of it was picked again: revoke is refused
        val a = Robolectric.buildActivity(MRRecordListActivityV2::class.java).setup().get()
        // The list is found by walking the view tree rather than by id.
        val rv = a.window.decorView.recycler()!!
        waitFor { (rv.adapter?.itemCount ?: 0) == 1 }
        // laidOut() makes the first row exist before its cancel button is looked up; the same
        // button is clicked twice.
        val cancel = rv.laidOut().getChildAt(0).findViewById<View>(R.id.mr_cancel_btn)
        cancel.performClick()
        AppStart.settle()
        // With S1 at 1 the revoke is refused, so the record stays.
        assertEquals(1, server.table("mrReturnStocks").size())
        row("stockAccounts", "S1").addProperty("qty", 102)
        Thread.sleep(1100) // past the button's 1 s click guard
        cancel.performClick()
        waitFor { server.table("mrReturnStocks").size() == 0 }
        // With stock restored, the revoke goes through: 102 - 2 = 100, and PH3's returnable
        // quantity is back at 6.
        assertEquals("100", row("stockAccounts", "S1").get("qty").asString)
        assertEquals("6", row("mrPickingHistory", "PH3").get("toReturnStockQty").asString)
    }

    /**
     * Depth-first: returns this view if it is a RecyclerView, else the first one found among its
     * children in order, or null when there is none.
     */
    private fun View.recycler(): RecyclerView? =
        this as? RecyclerView ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).recycler() } }

    @Test
    fun returnOrderScreenReturnsTheScannedBarcodeAgainstItsRow() {
        val a = open("/materialReturn/page")
        // Fields are typed in order: return order, material, barcode, location, then quantity,
        // each settled before the next.
        for ((id, text) in listOf(R.id.pm_rm_sd to "TLD0001\n", R.id.pm_material_coding_sv to "GG-R-100-001\n",
                R.id.pm_bar_code_sd to "BC0001\n", R.id.pm_location_sd to "A01\n", R.id.lib_qty to "3")) {
            type(a, id, text)
            AppStart.settle()
        }
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        waitFor { server.table("mrReturnStocks").size() == 1 }
        assertEquals("1", row("mrReturnDetails", "RD1").get("waitStockQty").asString)
        assertEquals("1", row("mrReturnBarcodes", "RB1").get("barCodeWaitStockQty").asString)
        // The 3 returned lands in stock (100 + 3 = 103), and return line RD1 and its barcode RB1
        // each have 1 left waiting.
        assertEquals("103", row("stockAccounts", "S1").get("qty").asString)
    }

    /**
     * EXACTLY specs fix the list at 480x1600 so the layout creates its visible rows.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
    }

    @Test
    fun barcodePickerHandsThePickedBarcodeToTheReturnScreen() {
        val got = ArrayList<MRRecordBean>()
        LiveDataBus.get().with("mr_barCode_stock", MRRecordBean::class.java).observeForever { got.add(it!!) }
        // Row RD1 with an empty barcode offers one barcode, BC0001.
        val a = Robolectric.buildActivity(SelectBarCodeActivity::class.java,
            Intent().putExtra("sourceRowId", "RD1").putExtra("barcode", "")).setup().get()
        val rv = a.window.decorView.recycler()!!
        waitFor { (rv.adapter?.itemCount ?: 0) == 1 }
        rv.laidOut().getChildAt(0).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals("BC0001", got[0].barcode)
        // The picker finishes itself once it has handed the barcode back.
        assertTrue(a.isFinishing)
    }

    @Test
    fun historyFilterNarrowsTheRecordsToTheScannedBarcode() {
        // Two records, one per source: BC0001 from picking order PK1 with type 30, and BC0003 from
        // flow card FC1 with type 20.
        post("/api/mes/pp/returnStock/batchSaveReturnStockForPda", """{"sourceType":30,"list":[{"qty":"1","materialId":"M1","storageLocationId":"L1",
            "barcode":"BC0001","sourceType":30,"pickingOrderId":"PK1","pickingOrderDetailId":"PH3"}]}""")
        post("/api/mes/pp/returnStock/batchSaveReturnStockForPda", """{"sourceType":20,"list":[{"qty":"1","materialId":"M2","storageLocationId":"L2",
            "barcode":"BC0003","sourceType":20,"flowCardId":"FC1"}]}""")
        val list = Robolectric.buildActivity(MRRecordListActivityV2::class.java).setup().get()
        val rv = list.window.decorView.recycler()!!
        waitFor { (rv.adapter?.itemCount ?: 0) == 2 }
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpReturnPicking_filter", 99) // no source type chosen before
        list.onMenuItemClick(RoboMenuItem(R.id.menu_select))
        val filter = Robolectric.buildActivity(MRFilterActivityV2::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Scanning BC0003 keeps only that record, whose row shows the name of its material M2 in
        // conetent_tv.
        filter.findViewById<SaleOutSearchDetailView>(R.id.pm_bar_code_sd).getContentEdittext().setText("BC0003\n")
        AppStart.settle()
        filter.findViewById<View>(R.id.pm_query_btn).performClick()
        waitFor { rv.adapter?.itemCount == 1 }
        assertEquals("螺栓", rv.laidOut().getChildAt(0).findViewById<View>(R.id.mr_material_name).findViewById<android.widget.TextView>(R.id.conetent_tv).text.toString())
    }

    @Test
    fun simpleStockRouteCapsTheRowAndSavesOnlyWithALocationAndAfterTheMovedLocationWarning() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpReturnPicking", 20)
        // The v3 route of the list screen, with flow card source 20 and bill LZK0001.
        val list = open("/materialReturn/list/page/v3") as MREditListActivity
        val picker = pickerOn(list, BaseSaleRecordBean().apply { id = "FC1"; billNo = "LZK0001"; setSourceType(20) })
        val rows = picker.findViewById<LinearLayout>(R.id.ll_item_wrap)
        // more than the 8 still returnable is wiped; 8 stays
        val qty = rows.getChildAt(0).findViewById<SaleOutDetailView>(R.id.lib_qty)
        qty.getContentEdittext().setText("9")
        AppStart.settle()
        assertEquals("", qty.getEditText())
        qty.getContentEdittext().setText("8")
        AppStart.settle()
        assertEquals("8", qty.getEditText())
        picker.findViewById<View>(R.id.btn_confirm).performClick()
        waitFor { list.findViewById<LinearLayout>(R.id.nsv_data_root).childCount == 1 }
        list.findViewById<View>(R.id.btn_save).performClick() // no location yet: nothing is sent
        AppStart.settle()
        list.findViewById<SaleOutDetailView>(R.id.mr_location_sd).getContentEdittext().setText("A01\n")
        confirmDialog()
        list.findViewById<View>(R.id.btn_save).performClick()
        // picked from A02, returned to A01: the pre-save check warns and nothing is saved until confirmed
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The warning dialog is up and mrReturnStocks is still empty.
        assertEquals(0, server.table("mrReturnStocks").size())
        confirmDialog()
        waitFor { server.table("mrReturnStocks").size() == 1 }
        // All 8 returned: PH2 has 0 left to return.
        assertEquals("0", row("mrPickingHistory", "PH2").get("toReturnStockQty").asString)
    }
}
