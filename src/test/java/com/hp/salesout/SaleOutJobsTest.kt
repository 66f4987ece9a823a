/*
 * Drives the sales-out screens end to end under Robolectric, each test opening a screen by its
 * ARouter path, typing or scanning into its fields, tapping its buttons and then checking the
 * records and stock counts kept in a fresh StubServer. open and next turn each recorded start
 * intent into a built activity, type and settle push text in and let the main looper and
 * background requests run, and waitFor polls until the server or the screen shows the expected
 * state. The server, the event bus map and the menu permissions are reset in @Before, so each test
 * starts from the server's seeded tables. Some tests first post records straight to the server's
 * endpoints so that history, revoke and quantity checks have something to act on.
 */
package com.hp.salesout

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hp.salesout.models.SaleRecordBean
import com.hp.salesout.ui.add.CustomerAddActivity
import com.hp.salesout.ui.filter.SaleOutFilterActivity
import com.hp.salesout.ui.record.SaleOutRecordListActivity
import com.hp.salesout.ui.record.SaleOutRecordListActivityV2
import com.ph.commonlib.bus.LiveDataBus
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ixrirex.pda.AppStart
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
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

/** Sales out (销售出库) as home opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SaleOutJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        // Port 0 lets the server choose its port; post and the app both read the chosen one back
        // through the server rather than fixing it here.
        server = StubServer.start(0)
        // The bus is one sticky LiveData per key for the whole JVM: start each test on a fresh one.
        (com.ph.commonlib.bus.LiveBus::class.java.getDeclaredField("map").apply { isAccessible = true }.get(com.ph.commonlib.bus.LiveBus) as HashMap<*, *>).clear()
        // Done before any screen is built, so every screen in the test sends its requests to this
        // test's server.
        AppStart.pointAt(server)
        // Grants the SaleShip menu with the submit, history and history_reverse operate codes,
        // which cover the submit and history revoke steps used below.
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "SaleShip"; enableService = "1"; operateCodes = arrayListOf("submit", "history", "history_reverse")
        }))
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls for up to 8 seconds of real time; each pass advances the main looper's clock by 20 ms
     * and sleeps 20 ms so that request threads can answer, then the final assert fails the test
     * with "timed out" if the condition still does not hold.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // The condition is checked once more here, so a state reached during the last sleep still
        // passes.
        assertTrue("timed out", condition())
        AppStart.quiet() // the app finishes what still runs (e.g. a request's answer) before the next step
    }

    /**
     * For steps with no state to wait on: 15 rounds of 50 ms on the main looper and 30 ms of real
     * sleep, about 750 ms of looper time in total, then the same quiet call as waitFor.
     */
    private fun settle() {
        repeat(15) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
        AppStart.quiet()
    }

    /** Navigates as home does and builds the screen that the route starts. */
    private fun open(path: String, fifo: Boolean = false): Activity {
        // Navigating with the application as context does not launch anything under Robolectric;
        // the started intent is only recorded on the application's shadow, where
        // nextStartedActivity takes it off the queue.
        val app = RuntimeEnvironment.getApplication()
        // The boolean under "extra" is true only in the FIFO tests, which open the screen with its
        // FIFO link enabled.
        ARouter.getInstance().build(path).withBoolean("extra", fifo).navigation(app)
        return next(shadowOf(app).nextStartedActivity)
    }

    /**
     * Builds the activity class named in the intent's component and runs setup, so the returned
     * screen has been created, started and resumed; a null component throws.
     */
    private fun next(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Types text into a detail field; a trailing newline is a scan. */
    private fun type(root: Activity, id: Int, text: String) {
        // Setting the text runs the field's text listeners just as typing would, and settle lets
        // any lookup the text starts come back before the next step.
        root.findViewById<SaleOutDetailView>(id).getContentEdittext().setText(text)
        settle()
    }

    /**
     * Flattens the rows of every soDeliverGoods bill and returns the row with the given id; first
     * throws if no bill holds it.
     */
    private fun line(id: String) = server.table("soDeliverGoods").flatMap { it.asJsonObject.getAsJsonArray("rows") }
        .map { it.asJsonObject }.first { it.get("id").asString == id }

    /**
     * toInt drops any fraction of the account's qty, so a count of 88.5 would read as 88.
     */
    private fun qty(id: String) = server.find("stockAccounts", "id", id).get("qty").asBigDecimal.toInt()

    /** A detail row as the user reads it: its label and its value. */
    private fun shown(a: Activity, id: Int) = a.findViewById<com.ph.commonlib.widgets.SaleOutDetailItemView>(id)
        .let { "${it.findViewById<android.widget.TextView>(R.id.item_head_tv).text} ${it.getContent()}" }

    /**
     * Ships from delivery note FH0001 on top of an earlier 7, then checks that both the stock
     * account and the note's line move by the 5 submitted.
     */
    @Test
    fun deliveryNoteOutboundTakesTheStockAndFillsTheLine() {
        // Puts 7 already shipped on line DGR1 from account S1, so soShips starts with one record
        // and the screen's shipped quantity reads 7.
        post("/api/scm/pda/saleShip/insertSaleShip", """{"billId":"DG1","issueQty":"7","stockAccountId":"S1","saleDeliverGoodsDetaiId":"DGR1"}""")
        val a = open("/saleout/page")
        type(a, R.id.sout_shipment_bill_sd, "FH0001\n")
        type(a, R.id.sout_location_sd, "A01\n")
        type(a, R.id.sout_bar_code_sd, "BC0001\n")
        // Each expected string is the row's label, a space and its value, as built by shown.
        assertEquals("已出库数量 7", shown(a, R.id.sout_shipment_num_sv))
        assertEquals("发货数量 50", shown(a, R.id.sout_issued_num_sv))
        // The bar code count reads 93 after the earlier 7, so the 5 below leave 88 and the line's
        // shipped total goes from 7 to 12.
        assertEquals("条码数量 93", shown(a, R.id.sout_bar_code_num_sv))
        type(a, R.id.lib_qty, "5")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        // Two records: the one posted at the start plus the one this submit creates.
        waitFor { server.table("soShips").size() == 2 }
        assertEquals(88, qty("S1"))
        assertEquals(12, line("DGR1").get("sendQty").asBigDecimal.toInt())
    }

    @Test
    fun barcodeOnSeveralAccountsOpensTheStockPicker() {
        // A second account S9 with the same barcode, material and location as BC0001's, so the
        // scan finds two accounts instead of one.
        server.table("stockAccounts").add(com.google.gson.JsonParser.parseString("""{"id":"S9","barcode":"BC0001","materialId":"M1","storageLocationId":"L1","qty":10}"""))
        val a = open("/saleout/page")
        type(a, R.id.sout_shipment_bill_sd, "FH0001\n")
        type(a, R.id.sout_location_sd, "A01\n")
        type(a, R.id.sout_bar_code_sd, "BC0001\n")
        // The picker is started only after the scan's lookup comes back, hence the wait rather
        // than a direct read.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val pick = next(shadowOf(a).nextStartedActivity)
        assertTrue(pick is com.hp.salesout.ui.stock.NewSelectStockActivity)
        val rv = pick.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // Both accounts holding BC0001 are listed, the seeded one and S9.
        waitFor { rv.adapter?.itemCount == 2 }
    }

    /**
     * A shipment record names its source line under saleDeliverGoodsDetaiId or under rowId; either
     * matches, and first throws if neither does.
     */
    private fun ship(id: String) = server.table("soShips").map { it.asJsonObject }.first { it.get("saleDeliverGoodsDetaiId")?.asString == id || it.get("rowId")?.asString == id }

    @Test
    fun salesOrderOutboundV2SendsItsSourceTypeAndRemark() {
        // The screen reads this stored source type, and the test expects it back unchanged as
        // outboundSourceType in the saved record.
        AppShareUtil.getInstance().putInt("sourceTypeCode_SaleShip", 10)
        val a = open("/saleout/page/v2")
        type(a, R.id.sout_order_number_sd, "SO0001\n")
        type(a, R.id.sout_location_sd, "A01\n")
        type(a, R.id.sout_bar_code_sd, "BC0001\n")
        type(a, R.id.lib_qty, "3")
        type(a, R.id.sout_remark_sd, "急件")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { server.table("soShips").size() == 1 }
        val rec = ship("SOR1")
        assertEquals(10, rec.get("outboundSourceType").asInt)
        assertEquals("急件", rec.get("remark").asString)
        // 97 is 3 below the 100 that S1 holds before any shipment, the same start from which the
        // first test's 7 and 5 leave 88.
        assertEquals(97, qty("S1"))
    }

    @Test
    fun v3OutboundOfAMaterialOnTwoLinesAsksForTheLineFirst() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_SaleShip", 20)
        // Setting barcodeType 2 on material M1 changes how its barcode is read, which the next
        // asserts show as a different bar code heading and a visible line-number row.
        server.find("materials", "id", "M1").addProperty("barcodeType", 2)
        val a = open("/saleout/page/v3")
        type(a, R.id.sout_shipment_bill_sd, "FH0002\n")
        type(a, R.id.sout_location_sd, "A01\n")
        type(a, R.id.sout_bar_code_sd, "BC0001\n")
        assertEquals("物料编码条码", a.findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getHeadContent())
        // M1 lies on two lines of FH0002, so the screen asks which line to ship on before it
        // allows a submit.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cl_linenumber).visibility)
        a.findViewById<View>(R.id.tv_select_line_number).performClick()
        val pick = next(shadowOf(a).nextStartedActivity)
        val rv = pick.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter?.itemCount ?: 0) == 2 }
        // A RecyclerView creates its row views only when measured and laid out, so getChildAt
        // would return null without these two calls; 4000 px is tall enough for every row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        // Index 1 is the second line, and the asserts below show that line to be DGR4: it takes
        // all 20 while DGR3 stays at 0.
        rv.getChildAt(1).performClick()
        settle()
        type(a, R.id.lib_qty, "20")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { server.table("soShips").size() == 1 }
        assertEquals(20, line("DGR4").get("sendQty").asBigDecimal.toInt())
        assertEquals(0, line("DGR3").get("sendQty").asBigDecimal.toInt())
    }

    /**
     * Sends a blocking POST straight to the server to seed records; the response is returned but
     * not checked here.
     */
    private fun post(path: String, json: String) = java.net.http.HttpClient.newHttpClient().send(
        java.net.http.HttpRequest.newBuilder(java.net.URI.create("http://127.0.0.1:${server.port()}$path"))
            .POST(java.net.http.HttpRequest.BodyPublishers.ofString(json)).build(), java.net.http.HttpResponse.BodyHandlers.ofString())

    /**
     * An empty resumed activity that only serves as the context for the screens' start methods.
     */
    private fun host() = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()

    @Test
    fun customerAddSavesTheCustomerAndHandsItBack() {
        val got = ArrayList<SaleRecordBean>()
        // Registered before the screen exists, so the value the add screen posts on "customer" is
        // caught in got.
        LiveDataBus.get().with("customer", SaleRecordBean::class.java).observeForever { got.add(it) }
        val h = host()
        CustomerAddActivity.start(h, "华北商贸")
        val a = next(shadowOf(h).nextStartedActivity) as CustomerAddActivity
        type(a, R.id.sout_customer_type, "批发")
        // The customer-type text opens a suggestion popup; its list is read straight from the
        // popup and throws if the popup was never created.
        val rv = a.saleQueryPopWindow!!.lib_rlv!!
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        // Picking the first suggestion sets the customer type that the server stores as CT1 below.
        rv.getChildAt(0).performClick()
        settle()
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals("华北商贸", got[0].customerName)
        assertEquals("CT1", server.find("customers", "customerName", "华北商贸").get("customerTypeId").asString)
    }

    @Test
    fun historyRevokeUndoesTheOutbound() {
        // One shipment of 40 from S3 on line DGR2, which the history list below revokes.
        post("/api/scm/pda/saleShip/insertSaleShip", """{"billId":"DG1","barcode":"BC0003","issueQty":"40","stockAccountId":"S3","saleDeliverGoodsDetaiId":"DGR2"}""")
        // 是 (selectType 0, the list's default) keeps only the logged-in person's outbounds
        server.sessions["tk"] = com.google.gson.JsonObject().apply { addProperty("personId", "P1") }
        AppConfig.token = "tk"
        // The seeded shipment becomes P1's, and a deep copy with its own id is added as P2's, so
        // the list shows one row when it filters by the session's person.
        val own = server.table("soShips")[0].asJsonObject.apply { addProperty("createPersonId", "P1") }
        server.table("soShips").add(own.deepCopy().apply { addProperty("id", "SS-P2"); addProperty("createPersonId", "P2") })
        val h = host()
        SaleOutRecordListActivity.start(h, 1)
        val a = next(shadowOf(h).nextStartedActivity)
        val rv = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // Exactly one row, P1's; the P2 copy is filtered out.
        waitFor { (rv.adapter?.itemCount ?: 0) == 1 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        val undo = rv.getChildAt(0).findViewById<android.widget.TextView>(R.id.sout_cancel_btn)
        assertEquals("撤销", undo.text.toString())
        // isShown together with a non-zero height proves the revoke button is visible in the
        // laid-out row, not only present in it.
        assertTrue(undo.isShown && undo.height > 0)
        undo.performClick()
        // Only P1's record is revoked, so the table goes from two records to one.
        waitFor { server.table("soShips").size() == 1 }
        // Revoking the 40 puts S3 back to 500, the count it had before the posted shipment, and
        // clears DGR2's shipped quantity.
        assertEquals(500, qty("S3"))
        assertEquals(0, line("DGR2").get("sendQty").asBigDecimal.toInt())
    }

    /**
     * Same measure and layout as in the tests above: without it the list has no child views to
     * click.
     */
    private fun layout(rv: androidx.recyclerview.widget.RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
    }

    @Test
    fun stockPickerRowIsTheStockThatGoesOut() {
        val a = open("/saleout/page")
        type(a, R.id.sout_shipment_bill_sd, "FH0001\n")
        a.findViewById<View>(R.id.sout_tv_choose_stock).performClick()
        val pick = next(shadowOf(a).nextStartedActivity)
        val rv = pick.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        layout(rv)
        // Rows are matched by their position in the paged list, which lines up with the child
        // views because 4000 px lays out every row.
        val rows = (rv.adapter as androidx.paging.PagedListAdapter<*, *>).currentList!!
        rv.getChildAt(rows.indexOfFirst { (it as com.hp.salesout.models.StockAccountRecordBean).id == "S3" }).performClick()
        // Picking an account fills the bar code field with its barcode, so the scan step is
        // skipped.
        waitFor { a.findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getEditText() == "BC0003" }
        type(a, R.id.lib_qty, "10")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { server.table("soShips").size() == 1 }
        // S3 goes from 500 to 490, and the 10 are counted on DGR2, the line for S3's material.
        assertEquals(490, qty("S3"))
        assertEquals(10, line("DGR2").get("sendQty").asBigDecimal.toInt())
    }

    @Test
    fun stockPickerListsOnlyTheAccountsOfTheBillsMaterials() {
        val a = open("/saleout/page")
        type(a, R.id.sout_shipment_bill_sd, "FH0002\n")
        a.findViewById<View>(R.id.sout_tv_choose_stock).performClick()
        val rv = next(shadowOf(a).nextStartedActivity).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // FH0002's materials have two accounts between them, so the picker lists two rows and no
        // others.
        waitFor { rv.adapter?.itemCount == 2 }
        settle()
        // Checked again after settle, so a later page or reload that adds rows would fail the
        // test.
        assertEquals(2, rv.adapter?.itemCount)
    }

    @Test
    fun submitStopsAtTheFirstMissingField() {
        val a = open("/saleout/page")
        type(a, R.id.sout_shipment_bill_sd, "FH0001\n")
        type(a, R.id.sout_location_sd, "A01\n")
        type(a, R.id.sout_bar_code_sd, "BC0001\n")
        // An empty quantity with everything else filled, so the submit stops on the quantity
        // check.
        type(a, R.id.lib_qty, "")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        settle()
        // The toast uses its own layout, so its text is read from the txt_msg view rather than
        // from the toast's own text.
        assertEquals("请输入出库数量", ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(R.id.txt_msg)?.text?.toString())
        // Nothing is posted when the check fails.
        assertEquals(0, server.table("soShips").size())
    }

    @Test
    fun fifoControlBlocksOrAsksBeforeAYoungerBatchGoesOut() {
        // The settings object is kept and changed in place, so each change takes effect on the
        // next scan without reopening the screen.
        val fifo = server.db.getAsJsonObject("soSettings")
        // With fifoControl 2 the scan is refused: the bar code field is left empty and a dialog is
        // shown, which is dismissed before the next step.
        fifo.addProperty("fifoControl", 2)
        val a = open("/saleout/page")
        type(a, R.id.sout_shipment_bill_sd, "FH0001\n")
        type(a, R.id.sout_location_sd, "A01\n")
        type(a, R.id.sout_bar_code_sd, "BC0001\n")
        assertEquals("", a.findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getEditText() ?: "")
        ShadowDialog.getLatestDialog().dismiss()
        // With fifoControl 1 the same scan only asks; confirming the dialog keeps the barcode and
        // lets the submit go through.
        fifo.addProperty("fifoControl", 1)
        type(a, R.id.sout_bar_code_sd, "BC0001\n")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        type(a, R.id.lib_qty, "4")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { server.table("soShips").size() == 1 }
        // 96 is the 100 S1 starts with less the 4 shipped.
        assertEquals(96, qty("S1"))
    }

    @Test
    fun historyFilterByMaterialNarrowsTheList() {
        // Two records, one on S1 and one on S3, so that filtering by material can leave only one.
        post("/api/scm/pda/saleShip/insertSaleShip", """{"billId":"DG1","issueQty":"1","stockAccountId":"S1","saleDeliverGoodsDetaiId":"DGR1"}""")
        post("/api/scm/pda/saleShip/insertSaleShip", """{"billId":"DG1","issueQty":"2","stockAccountId":"S3","saleDeliverGoodsDetaiId":"DGR2"}""")
        // Typing "LJ" into the material filter and picking its first suggestion leaves the record
        // shipped from S3, whose barcode is BC0003.
        assertEquals("BC0003", filterHistory(R.id.sout_product_coding_sv, "LJ").barcode)
    }

    /** Opens history V2 (two records), types text into the filter's field, picks the first suggestion and queries: the one row left. */
    private fun filterHistory(field: Int, text: String): SaleRecordBean {
        // Opens history V2 from a bare host and waits for both seeded records before it filters.
        val h = host()
        SaleOutRecordListActivityV2.start(h, 1)
        val a = next(shadowOf(h).nextStartedActivity) as SaleOutRecordListActivityV2
        val rv = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter?.itemCount ?: 0) == 2 }
        // The menu item is passed in directly rather than through a toolbar click.
        a.onMenuItemClick(org.robolectric.fakes.RoboMenuItem(R.id.menu_select))
        val f = next(shadowOf(a).nextStartedActivity) as SaleOutFilterActivity
        // Setting the text opens the filter's suggestion popup, whose list is read below.
        f.findViewById<com.ph.commonlib.widgets.SaleOutSearchDetailView>(field).getContentEdittext().setText(text)
        val pop = f.saleQueryPopWindow!!.lib_rlv!!
        waitFor { (pop.adapter?.itemCount ?: 0) > 0 }
        layout(pop)
        pop.getChildAt(0).performClick()
        settle()
        f.findViewById<View>(R.id.sout_queery_btn).performClick()
        // The list behind the filter is the history screen's own list, which reloads to one row
        // when the query returns.
        waitFor { rv.adapter?.itemCount == 1 }
        return (rv.adapter as androidx.paging.PagedListAdapter<*, *>).currentList!![0] as SaleRecordBean
    }

    @Test
    fun historyFilterV2BySalesOrderShowsItsOutbounds() {
        // One record against sales order SO1 with outboundSourceType 10 and one against delivery
        // note line DGR3, so filtering by sales order leaves the first.
        post("/api/scm/pda/saleShip/insertSaleShip", """{"billId":"SO1","issueQty":"1","stockAccountId":"S1","saleDeliverGoodsDetaiId":"SOR1","outboundSourceType":10}""")
        post("/api/scm/pda/saleShip/insertSaleShip", """{"billId":"DG2","issueQty":"2","stockAccountId":"S1","saleDeliverGoodsDetaiId":"DGR3"}""")
        assertEquals("SO0001", filterHistory(R.id.sout_sale_order_sd, "SO00").saleOrderNo)
    }

    @Test
    fun fifoLinkShowsTheBillLinesWithTheirBatchesOldestFirst() {
        // fifo = true opens the screen with its FIFO link enabled, which the tap below relies on.
        val a = open("/saleout/page", fifo = true)
        type(a, R.id.sout_shipment_bill_sd, "FH0001\n")
        a.findViewById<View>(R.id.sout_ll_fifo).performClick()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val f = next(shadowOf(a).nextStartedActivity)
        val rv = f.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitFor { rv.adapter?.itemCount == 2 }
        // The FIFO screen receives the bill's lines as a JSON array under "extra"; the first
        // line's first batch number is the one the test expects to head the list.
        val rows = org.json.JSONArray(f.intent.getStringExtra("extra"))
        assertEquals("B20230101", rows.getJSONObject(0).getJSONArray("batchNoList").getString(0))
    }

    @Test
    fun v2StockPickerHandsThePickedRowBack() {
        // With source type 20 the V2 screen opens on a delivery note, like the first version.
        AppShareUtil.getInstance().putInt("sourceTypeCode_SaleShip", 20)
        val a = open("/saleout/page/v2")
        type(a, R.id.sout_shipment_bill_sd, "FH0001\n")
        a.findViewById<View>(R.id.sout_tv_choose_stock).performClick()
        val pick = next(shadowOf(a).nextStartedActivity)
        val rv = pick.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        layout(rv)
        val rows = (rv.adapter as androidx.paging.PagedListAdapter<*, *>).currentList!!
        rv.getChildAt(rows.indexOfFirst { (it as com.hp.salesout.models.StockAccountRecordBean).id == "S3" }).performClick()
        waitFor { a.findViewById<SaleOutDetailView>(R.id.sout_bar_code_sd).getEditText() == "BC0003" }
        // The picker finishes itself once the row is handed back.
        assertTrue(pick.isFinishing)
    }

    @Test
    fun editingTheLoadedBillThenFifoOrLineNumberAsksForTheBill() {
        val a = open("/saleout/page", fifo = true)
        type(a, R.id.sout_shipment_bill_sd, "FH0001\n")
        type(a, R.id.sout_location_sd, "A01\n")
        type(a, R.id.sout_bar_code_sd, "BC0001\n")
        // Retyping the bill number without a trailing newline changes the field but loads no bill.
        type(a, R.id.sout_shipment_bill_sd, "FH000")
        a.findViewById<View>(R.id.sout_ll_fifo).performClick()
        a.findViewById<View>(R.id.tv_select_line_number).performClick()
        settle()
        // Neither the FIFO link nor the line-number button starts a screen while the typed bill is
        // not the loaded one; peek leaves the queue unchanged.
        assertEquals(null, shadowOf(a).peekNextStartedActivity())
    }

    private fun clearBus() = (com.ph.commonlib.bus.LiveBus::class.java.getDeclaredField("map").apply { isAccessible = true }.get(com.ph.commonlib.bus.LiveBus) as HashMap<*, *>).clear()

    @Test
    fun weakFifoConfirmAfterALinePickShipsOnThatLine() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_SaleShip", 20)
        server.db.getAsJsonObject("soSettings").addProperty("fifoControl", 1)
        // The same flow runs on all three screen versions, and each run adds one shipment to the
        // same line.
        listOf("/saleout/page", "/saleout/page/v2", "/saleout/page/v3").forEachIndexed { i, path ->
            clearBus()
            val a = open(path)
            type(a, R.id.sout_shipment_bill_sd, "FH0002\n")
            type(a, R.id.sout_location_sd, "A01\n")
            type(a, R.id.sout_bar_code_sd, "BC0001\n")
            a.findViewById<View>(R.id.tv_select_line_number).performClick()
            val rv = next(shadowOf(a).nextStartedActivity).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
            waitFor { (rv.adapter?.itemCount ?: 0) == 2 }
            layout(rv)
            rv.getChildAt(1).performClick()
            settle()
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
            type(a, R.id.lib_qty, "5")
            a.findViewById<View>(R.id.sout_submit_btn).performClick()
            // The shipment count grows by one per path: 1, 2 and then 3.
            waitFor { server.table("soShips").size() == i + 1 }
            // DGR4's shipped total grows by 5 per path, 5, 10 and then 15, and the path names the
            // failing version in the message.
            assertEquals(path, 5 * (i + 1), line("DGR4").get("sendQty").asBigDecimal.toInt())
        }
    }

    @Test
    fun noSourceCustomerStaysForTheNextItem() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_SaleShip", 0)
        // With source type 0 there is no bill to scan, so the customer has to come over the bus.
        listOf("/saleout/page/v2", "/saleout/page/v3").forEachIndexed { i, path ->
            clearBus()
            val a = open(path)
            // Posted after the screen has been built, so the screen takes it as a fresh customer
            // and not as one left from before.
            LiveDataBus.get().with("customer", SaleRecordBean::class.java).postValue(SaleRecordBean().apply { id = "CU1"; customerCode = "KH0001"; customerName = "华东贸易" })
            settle()
            repeat(2) { n ->
                type(a, R.id.sout_location_sd, "A01\n")
                type(a, R.id.sout_bar_code_sd, "BC0001\n")
                type(a, R.id.lib_qty, "1")
                a.findViewById<View>(R.id.sout_submit_btn).performClick()
                // Two submits per path across two paths: the count runs 1, 2, 3 and then 4.
                waitFor { server.table("soShips").size() == 2 * i + n + 1 }
            }
        }
        // All four records carry CU1, so the customer set once stays for the second item on both
        // versions.
        assertEquals(List(4) { "CU1" }, server.table("soShips").map { it.asJsonObject.get("customerId").asString })
    }
}
