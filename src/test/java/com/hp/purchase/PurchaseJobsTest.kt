/*
 * Drives the purchase receiving screens, their line and order pickers, the record history and the
 * history filter inside Robolectric against a fresh StubServer. The checks look at deliveries,
 * stock accounts and receipt barcode lines. Before each test the shared bus map is emptied and
 * only PurDeliver permissions are granted, and some tests replace that list. The `type` helper
 * writes into either field widget type, `waitFor` pumps the main looper until the server state
 * matches, and `clickRow` lays out a list and taps one row. Picker results come back through
 * LiveDataBus keys that the tests observe.
 */
package com.hp.purchase

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import android.content.Intent
import com.hp.purchase.models.PoFilterEventBean
import com.hp.purchase.models.PurchaseOrderBean
import com.hp.salesout.ui.filter.PurchaseFilterActivity
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import com.hp.purchase.models.PurchaseRecordBean
import com.hp.purchase.ui.add.PurchaseActivity
import com.hp.purchase.ui.receipt.PurchaseOrderActivityV2
import com.hp.purchase.ui.receipt.ReceiptNoActivity
import com.hp.purchase.ui.receipt.ReceiptNoActivityV3
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.shadows.ShadowDialog
import com.ph.commonlib.bus.LiveDataBus
import com.hp.purchase.ui.record.PurchaseRecordListActivity
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.widgets.SaleOutDetailView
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
import stubs.server.StubServer
import java.time.Duration

/** Purchase receiving (采购入库), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PurchaseJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        // Port 0 lets the server choose a free port, which the raw POST reads back through
        // `port()`.
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // The bus is one sticky LiveData per key for the whole JVM: start each test on a fresh one.
        (com.ph.commonlib.bus.LiveBus::class.java.getDeclaredField("map").apply { isAccessible = true }.get(com.ph.commonlib.bus.LiveBus) as HashMap<*, *>).clear()
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "PurDeliver"; enableService = "1"; operateCodes = arrayListOf("submit", "history", "history_reverse")
        }))
    }

    @After
    fun stop() = server.stop()

    /**
     * Waits up to 8000 ms in 20 ms steps. Each step advances the main looper's clock and also
     * sleeps in real time so server replies can land. The final assert re-checks the condition, so
     * a state reached on the last pass still counts.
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
     * Works with both widget types. The caller supplies the line break for a scan, and quantities
     * such as "12" are typed without one.
     */
    private fun type(a: Activity, id: Int, text: String) {
        val v = a.findViewById<View>(id)
        (if (v is SaleOutDetailViewV2) v.getContentEdittext() else (v as SaleOutDetailView).getContentEdittext()).setText(text)
        AppStart.settle()
    }

    /**
     * Adds up qty across every account with this barcode at location L1, so several accounts are
     * summed, and no match gives 0.
     */
    private fun stockOf(barcode: String) = server.table("stockAccounts").map { it.asJsonObject }
        .filter { it.get("barcode").asString == barcode && it.get("storageLocationId").asString == "L1" }.sumOf { it.get("qty").asInt }

    @Test
    fun scannedReceiptLocationAndBarcodePutTheQtyIntoStock() {
        val a = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        type(a, R.id.purchase_receipt_no_sd, "SH0001\n")
        type(a, R.id.purchase_location_sd, "A01\n")
        type(a, R.id.purchase_bar_code_sd, "PB0001\n")
        type(a, R.id.lib_qty, "12")
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        waitFor { server.table("purDeliveries").size() == 1 }
        assertEquals(12, stockOf("PB0001"))
        // Receiving 12 leaves 18 not yet stocked on line RD1: 30 − 12, where 30 is what the revoke
        // test below returns to.
        assertEquals("18", server.find("purRcvBarcodes", "id", "RD1").get("barcodeNotStockQty").asString)
        AppStart.settle()
        // After a successful submit, the barcode field is emptied and the receipt number stays for
        // the next scan.
        assertTrue(a.findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).getEditText().isNullOrEmpty())
        assertEquals("SH0001", a.findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).getEditText())
    }

    @Test
    fun aBarcodeOnSeveralReceiptLinesOpensTheLinePicker() {
        val a = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        type(a, R.id.purchase_bar_code_sd, "BC0003\n")
        // BC0003 appears on more than one receipt line, so the line picker is started instead of
        // resolving a line directly.
        assertEquals(ReceiptNoActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun historyRevokeTakesTheReceiptBackOutOfStock() {
        val body = """{"barcode":"PB0001","stockQty":"5","storageLocationId":"L1","purRcvBarcodeDetailsId":"RD1"}"""
        val c = java.net.URL("http://127.0.0.1:${server.port()}/api/scm/pda/purdelivery/insertPurDelivery").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        // Closing the input stream still forces the request to be sent, so the delivery of 5
        // exists before the history list loads.
        c.inputStream.close()
        assertEquals(5, stockOf("PB0001"))
        val a = Robolectric.buildActivity(PurchaseRecordListActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter?.itemCount ?: 0) == 1 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        rv.getChildAt(0).findViewById<View>(R.id.purchase_cancel_btn).performClick()
        waitFor { server.table("purDeliveries").size() == 0 }
        assertEquals(0, stockOf("PB0001"))
        // Revoking removes the 5 from L1 (5 → 0) and restores RD1's not-stocked quantity to 30.
        assertEquals("30", server.find("purRcvBarcodes", "id", "RD1").get("barcodeNotStockQty").asString)
    }

    @Test
    fun v3ReceiptSourceReceivesThePickedLineOfTheScannedBarcodeAtTheScannedLocation() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PurDeliver", 20)
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/purchase/page/v3").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val a = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        type(a, R.id.purchase_receipt_no_sd, "SH0003\n")
        type(a, R.id.purchase_bar_code_sd, "BC0003\n")
        // The picker started by the barcode scan lists two lines, and the second (index 1) is
        // chosen.
        clickRow(Robolectric.buildActivity(ReceiptNoActivityV3::class.java, shadowOf(a).nextStartedActivity).setup().get(), 2, 1)
        AppStart.settle()
        type(a, R.id.purchase_location_sd, "A01\n")
        type(a, R.id.lib_qty, "2")
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        waitFor { server.table("purDeliveries").size() == 1 }
        assertEquals(2, stockOf("BC0003"))
        // Line RD4, not the first line of the barcode, is the one reduced.
        assertEquals("3", server.find("purRcvBarcodes", "id", "RD4").get("barcodeNotStockQty").asString)
        AppStart.settle()
        assertTrue(a.findViewById<SaleOutDetailView>(R.id.purchase_material_code_sd).getEditText().isNullOrEmpty())
        a.findViewById<View>(R.id.purchase_tv_choose_stock).performClick()
        // Once the submit clears the material, the stock chooser is started without a materialId
        // extra.
        assertEquals(null, shadowOf(a).nextStartedActivity.getStringExtra("materialId"))
    }

    @Test
    fun v3LinePickerUpdatesTheBarcodeOfALineNothingIsStockedOf() {
        // This list replaces the PurDeliver permissions granted in `start`, leaving only
        // update_barcard for this screen.
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "PurRcvBarcodeGenerate"; enableService = "1"; operateCodes = arrayListOf("update_barcard")
        }))
        val a = Robolectric.buildActivity(ReceiptNoActivityV3::class.java, Intent().putExtra("receiveNo", "SH0001")).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter?.itemCount ?: 0) == 1 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        rv.getChildAt(0).findViewById<View>(R.id.update_icon).performClick()
        AppStart.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The barcode shown in the dialog is captured before confirming. The server's RD1 barcode
        // must then equal it.
        val shown = dialog.findViewById<TextView>(R.id.tv_barcode_after)!!.text.toString()
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()
        waitFor { server.find("purRcvBarcodes", "id", "RD1").get("barcode").asString == shown }
    }

    @Test
    fun historyListsOwnRecordsOfTheFilteredOrder() {
        // The session for token tk maps to person P1, so records created by P2 are not listed.
        server.sessions["tk"] = JsonObject().apply { addProperty("personId", "P1") }
        AppConfig.token = "tk"
        // Of PD1 (PO1, P1), PD2 (PO2, P1) and PD3 (PO1, P2), only the first two are P1's, giving 2
        // rows. Filtering on PO1 leaves only PD1.
        for ((id, order, who) in listOf(Triple("PD1", "PO1", "P1"), Triple("PD2", "PO2", "P1"), Triple("PD3", "PO1", "P2")))
            server.table("purDeliveries").add(JsonParser.parseString("""{"id":"$id","sourceId":"$order","createPersonId":"$who","materialId":"M1"}"""))
        val rv = Robolectric.buildActivity(PurchaseRecordListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rv.adapter?.itemCount == 2 }
        // The filter is posted straight on the bus that the filter screen uses, without opening
        // that screen.
        LiveDataBus.get().with("PO_FILTER_INFO", PoFilterEventBean::class.java).postValue(PoFilterEventBean(null, "PO1", null, 0))
        waitFor { rv.adapter?.itemCount == 1 }
    }

    /** Waits for the list of [a] to show [n] rows, lays it out and clicks its row [row] (the first by default). */
    private fun clickRow(a: Activity, n: Int, row: Int = 0) {
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter?.itemCount ?: 0) == n }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        rv.getChildAt(row).performClick()
        // Idling after the click delivers what the row posts on the bus before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun receiptLinePickerHandsThePickedLineBack() {
        val got = ArrayList<PurchaseRecordBean>()
        LiveDataBus.get().with("receipt_no", PurchaseRecordBean::class.java).observeForever { got.add(it) }
        val a = Robolectric.buildActivity(ReceiptNoActivity::class.java, Intent().putExtra("receiveNo", "SH0001")).setup().get()
        clickRow(a, 1)
        // `single()` also fails if the pick was posted more than once.
        assertEquals("PB0001", got.single().barcode)
        assertTrue(a.isFinishing)
    }

    @Test
    fun orderLinePickerListsOpenLinesAndHandsThePickedOneBack() {
        val got = ArrayList<PurchaseOrderBean>()
        LiveDataBus.get().with("bill_no", PurchaseOrderBean::class.java).observeForever { got.add(it) }
        // With waitStockQty 0, POD1 is not listed until layout_all_out is clicked.
        server.find("purOrderDetails", "id", "POD1").addProperty("waitStockQty", "0")
        val a = Robolectric.buildActivity(PurchaseOrderActivityV2::class.java, Intent().putExtra("purOrderId", "PO1")).setup().get()
        AppStart.settle()
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount)
        a.findViewById<View>(R.id.layout_all_out).performClick()
        clickRow(a, 1)
        assertEquals("POD1", got.single().id)
    }

    @Test
    fun historyFilterHandsTheScannedMaterialOn() {
        val got = ArrayList<PoFilterEventBean>()
        LiveDataBus.get().with("PO_FILTER_INFO", PoFilterEventBean::class.java).observeForever { got.add(it) }
        val a = Robolectric.buildActivity(PurchaseFilterActivity::class.java).setup().get()
        a.findViewById<SaleOutSearchDetailView>(R.id.purchase_material_code_sv).getContentEdittext().setText("GG-R-100-001\n")
        AppStart.settle()
        a.findViewById<View>(R.id.purchase_query_btn).performClick()
        // Idling delivers the posted filter event, and `last()` takes the most recent value, in
        // which the scanned material code has resolved to M1.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("M1", got.last().materialId)
    }
}
