/*
 * Drives the three sales-return screen versions and their pickers, filters and history lists under
 * Robolectric against a fresh StubServer per test, checking what each submit or revoke leaves in
 * the server's tables. Most tests first post a shipment, and at times a return, straight to the
 * server's endpoints, so that a return has something to draw on and history has rows to filter or
 * revoke. open builds the screen for an ARouter path and records its controller so @After can tear
 * it down, type feeds text or scans into the two kinds of detail field, and waitFor and
 * AppStart.settle let requests come back between steps. Pickers are built from their start intents
 * by pickFirst, which taps the first row and catches what the picker hands back on the event bus.
 */
package com.hp.salesreturn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.ixrirex.pda.AppStart
import com.hp.salesreturn.models.QueryDeliverOrderNumBean
import com.hp.salesreturn.models.SerialNumBean
import com.hp.salesreturn.ui.add.SaleReturnActivityV2
import com.hp.salesreturn.ui.deliverOrder.SaleReturnSelectDeliverOrderActivity
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivity
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivityV2
import com.hp.salesreturn.ui.saleOrder.SaleReturnSelectSaleOrderActivity
import com.hp.salesreturn.models.SaleReturnRecordBean
import com.hp.salesreturn.ui.filter.SaleReturnFilterActivity
import com.hp.salesreturn.ui.filter.SaleReturnFilterActivityV2
import com.hp.salesreturn.ui.record.SaleReturnRecordListActivity
import com.hp.salesreturn.ui.record.SaleReturnRecordListActivityV2
import com.ph.arch.lib.base.adapter.BasePagingAdapter
import com.ph.arch.lib.common.business.AppConfig
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.widgets.RecordContentView
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import com.ph.arch.lib.base.utils.setLastClickTime
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV3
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
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer
import java.time.Duration

/** Sales return (销售退货) as home opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SalesReturnJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // Grants the PdaSaleReturn menu with the submit, history and history_reverse operate
        // codes, which cover the submit and revoke steps below.
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "PdaSaleReturn"; enableService = "1"; operateCodes = arrayListOf("submit", "history", "history_reverse")
        }))
    }

    /** Screens built here; destroyed after each test so that none of them hears the next test's bus events. */
    private val opened = ArrayList<ActivityController<*>>()

    /**
     * Screens are torn down before the server stops; a test may open several, as the loops over
     * the three versions do.
     */
    @After
    fun stop() {
        opened.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /**
     * Polls for up to 8 seconds of real time, advancing the main looper 20 ms and sleeping 20 ms
     * on each pass so that request threads can answer; the final assert fails the test with "timed
     * out".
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
        // The navigation is only recorded on the application's shadow; the started intent is taken
        // from there and built into a resumed activity.
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build(path).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { opened.add(it) }.get()
    }

    /**
     * The return-location field is a SaleOutDetailViewV2 on some versions and a SaleOutDetailView
     * on others; any other view class throws a ClassCastException on the cast.
     */
    private fun type(a: Activity, id: Int, text: String) {
        val v = a.findViewById<View>(id)
        (if (v is SaleOutDetailViewV2) v.getContentEdittext() else (v as SaleOutDetailView).getContentEdittext()).setText(text)
        AppStart.settle()
    }

    /**
     * Looks up a record by its id; row returns what the server's find gives back.
     */
    private fun row(table: String, id: String): JsonObject = server.find(table, "id", id)

    /**
     * Sums qty over every account of the material at the location, so several accounts add up and
     * none gives 0.
     */
    private fun stockAt(material: String, location: String) = server.table("stockAccounts").map { it.asJsonObject }
        .filter { it.get("materialId").asString == material && it.get("storageLocationId").asString == location }.sumOf { it.get("qty").asInt }

    /** Scans delivery note FH0001, barcode BC0001 and location A02 on the screen of path, enters 5 and submits. */
    private fun returnFiveOn(path: String, qty: (Activity) -> Unit) {
        // Ships 5 of line DGR1 first, without which there would be nothing to return.
        ship("5")
        // Source type 20 opens the screen on delivery notes, which the note field below relies on.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", 20)
        val a = open(path)
        type(a, R.id.sale_deliver_order, "FH0001\n")
        type(a, R.id.sale_return_bar_code_sd, "BC0001\n")
        type(a, R.id.return_location, "A02\n")
        // Each version uses its own quantity widget, so the caller supplies the step that sets it.
        qty(a)
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { server.table("srReturns").size() == 1 }
        // The 5 land on M1 at L2, where location A02 puts them, and line DGR1's returned quantity
        // reads "5".
        assertEquals(5, stockAt("M1", "L2"))
        assertEquals("5", row("soDeliverGoods", "DG1").getAsJsonArray("rows")[0].asJsonObject.get("returnQty").asString)
    }

    @Test
    fun deliveryNoteReturnPutsTheGoodsBackIntoStock() =
        returnFiveOn("/saleReturn/page/v2") { it.findViewById<PricingUnitInputViewV2>(R.id.double_unit).setQty("5") }

    @Test
    fun simpleStockReturnPutsTheGoodsBackIntoStock() =
        returnFiveOn("/saleReturn/page/v3") { it.findViewById<PricingUnitInputViewV3>(R.id.double_unit).setQty("5") }

    @Test
    fun firstVersionReturnPutsTheGoodsBackIntoStock() =
        returnFiveOn("/saleReturn/page") { it.findViewById<DoubleUnitInputView>(R.id.double_unit).setQty("5") }

    /** Posts body to the stand-in as the app would. */
    private fun post(path: String, body: String) {
        // Uses HttpURLConnection and asserts that the reply contains "success":true, so a seeding
        // post the server rejects fails the test at once.
        val c = java.net.URL("http://127.0.0.1:${server.port()}$path").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        assertTrue(c.inputStream.reader().readText().contains("\"success\":true"))
    }

    /** Ships qty of line DGR1 (note FH0001) from account S2, as sales out does, so that it can be returned. */
    private fun ship(qty: String) =
        post("/api/scm/pda/saleShip/insertSaleShip", """{"stockAccountId":"S2","issueQty":"$qty","saleDeliverGoodsDetaiId":"DGR1","outboundSourceType":20}""")

    /**
     * Depth-first search of the view tree for the first RecyclerView; null if there is none, which
     * the callers' !! turns into an exception.
     */
    private fun View.recycler(): RecyclerView? =
        this as? RecyclerView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).recycler() } }

    @Test
    fun historyRevokeTakesTheReturnBackOutOfStock() {
        // Ships 3 from S2, then returns those 3 to location L1, which adds them to S1.
        ship("3")
        post("/api/scm/sale/saleReturn/pdaSave", """{"sourceRowId":"DGR1","qty":"3","barCode":"BC0001","storageLocationId":"L1","outboundSourceType":20}""")
        // S1 reads 103 after the return, so the revoke below must bring it to 100.
        assertEquals("103", row("stockAccounts", "S1").get("qty").asString)
        // 是 (selectType 0, the list's default) keeps only the logged-in person's returns
        server.sessions["tk"] = JsonObject().apply { addProperty("personId", "P1") }
        AppConfig.token = "tk"
        // The seeded return becomes P1's, and a deep copy with its own id is added as P2's, so the
        // list shows one row when it filters by the session's person.
        val own = server.table("srReturns")[0].asJsonObject.apply { addProperty("createPersonId", "P1") }
        server.table("srReturns").add(own.deepCopy().apply { addProperty("id", "SR-P2"); addProperty("createPersonId", "P2") })
        val a = open("/saleReturn/record/page/v2")
        val rv = a.window.decorView.recycler()!!
        // One row, P1's return.
        waitFor { (rv.adapter?.itemCount ?: 0) == 1 }
        // A RecyclerView creates row views only when measured and laid out, so without these calls
        // getChildAt(0) would be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 3000)
        assertEquals("BC0001", rv.getChildAt(0).findViewById<RecordContentView>(R.id.sreturn_bar_code).contentMsg)
        rv.getChildAt(0).findViewById<View>(R.id.sout_cancel_btn).performClick()
        // Only P1's return is revoked, so the table goes from two records to one.
        waitFor { server.table("srReturns").size() == 1 }
        assertEquals("100", row("stockAccounts", "S1").get("qty").asString)
        // The revoke takes the 3 back out of S1 and clears the line's returned quantity.
        assertEquals("0", row("soDeliverGoods", "DG1").getAsJsonArray("rows")[0].asJsonObject.get("returnQty").asString)
    }

    /** Builds the picker that start() launched, waits for its rows and taps the first; returns what came back on key. */
    private fun <T> pickFirst(key: String, type: Class<T>, intent: Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity): T {
        // The observer is registered before the picker is built, so a value posted while the row
        // is tapped is not lost.
        val got = ArrayList<T>()
        LiveDataBus.get().with(key, type).observeForever { got.add(it) }
        @Suppress("UNCHECKED_CAST")
        val a = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
        val rv = a.window.decorView.recycler()!!
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 3000)
        rv.getChildAt(0).performClick()
        waitFor { got.isNotEmpty() }
        // Each picker must finish itself once it has handed the row back.
        assertTrue(a.isFinishing)
        return got[0]
    }

    @Test
    fun deliveryLinePickerHandsBackTheLineOfTheScannedBarcode() {
        // A bare resumed activity serves only as the context to start the picker from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SaleReturnSelectDeliverOrderActivity.start(host, "BC0001", null, "FH0001")
        // Barcode BC0001 on note FH0001 belongs to line DGR1, which comes back on "deliverOrder".
        assertEquals("DGR1", pickFirst("deliverOrder", QueryDeliverOrderNumBean::class.java, shadowOf(host).nextStartedActivity).id)
    }

    @Test
    fun saleOrderLinePickerHandsBackTheOrderLine() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SaleReturnSelectSaleOrderActivity.start(host, null, "SO0001", "BC0001")
        // The row for BC0001 on sales order SO0001 comes back with SOR1 as its order line.
        assertEquals("SOR1", pickFirst("saleOrder", QueryDeliverOrderNumBean::class.java, shadowOf(host).nextStartedActivity).saleOrderRowId)
    }

    @Test
    fun outboundPickerHandsBackWhatWasShippedFromTheNote() {
        // Ships 2 from S1 on DGR1 so that the outbound picker for note DG1 has a row.
        post("/api/scm/pda/saleShip/insertSaleShip", """{"stockAccountId":"S1","issueQty":"2","saleDeliverGoodsDetaiId":"DGR1","outboundSourceType":20}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SaleReturnSelectOutOrderActivity.start(host, null, "DG1", null)
        assertEquals("DGR1", pickFirst("outOrder", QueryDeliverOrderNumBean::class.java, shadowOf(host).nextStartedActivity).saleDeliverGoodsDetailId)
        // the second version lists what was shipped against sales order SO1
        SaleReturnSelectOutOrderActivityV2.start(host, null, "SO1", null, null, null)
        // Each start queues a new intent on host, so the second pickFirst builds the V2 picker and
        // not the first again.
        assertEquals("SO1", pickFirst("outOrderV2", QueryDeliverOrderNumBean::class.java, shadowOf(host).nextStartedActivity).saleOrderId)
    }

    @Test
    fun serialPickerHandsBackTheRangeOfTheLine() {
        val app = RuntimeEnvironment.getApplication()
        // The route is opened from the application, so pickFirst's default intent finds it there.
        ARouter.getInstance().build("/saleReturn/selectSerailNum/page").withString("id", "DGR1").withInt("outboundSourceType", 20).navigation(app)
        // The serial range of line DGR1 for source type 20 comes back with snInfoId SN1.
        assertEquals("SN1", pickFirst("serial_number", SerialNumBean::class.java).snInfoId)
    }

    @Test
    fun filterBySourceTypeNarrowsTheHistoryToHandWrittenReturns() {
        ship("3")
        // A hand-written return with source type 0, no source line and writeSourceBillNo SX-01,
        // beside the DGR1 return below, so filtering can tell them apart.
        post("/api/scm/sale/saleReturn/pdaSave", """{"qty":"2","materialId":"M2","storageLocationId":"L1","outboundSourceType":0,"writeSourceBillNo":"SX-01","customerId":"CU1"}""")
        post("/api/scm/sale/saleReturn/pdaSave", """{"sourceRowId":"DGR1","qty":"3","barCode":"BC0001","storageLocationId":"L1","outboundSourceType":20}""")
        val list = open("/saleReturn/record/page/v2") as SaleReturnRecordListActivityV2
        val rv = list.window.decorView.recycler()!!
        waitFor { rv.adapter?.itemCount == 2 }
        list.onMenuItemClick(RoboMenuItem(R.id.menu_select))
        // The filter screen is built from the intent that the menu tap queued on the list.
        val filter = Robolectric.buildActivity(SaleReturnFilterActivityV2::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Selecting this source type shows the hand-written number field that is filled next.
        filter.handleSourceTypeSelect(SourceTypeBean(1, 0, "无来源"), false)
        filter.findViewById<SaleOutSearchDetailView>(R.id.sale_return_hand_write_no_sd).getContentEdittext().setText("SX-01")
        AppStart.settle()
        filter.findViewById<View>(R.id.sout_queery_btn).performClick()
        waitFor { rv.adapter?.itemCount == 1 }
        // The list behind the filter reloads to the one return whose hand-written number is SX-01.
        assertEquals("SX-01", (rv.adapter as BasePagingAdapter<*>).currentList!![0].let { (it as SaleReturnRecordBean).writeSourceBillNo })
    }

    /**
     * Reads the latest toast's text from its own txt_msg view; null when no toast has been shown.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(R.id.txt_msg)?.text?.toString()

    @Test
    fun incompleteOrExcessiveReturnsAreRefused() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", 20)
        val a = open("/saleReturn/page/v2")
        type(a, R.id.sale_deliver_order, "FH0001\n")
        type(a, R.id.sale_return_bar_code_sd, "BC0001\n")
        val submit = a.findViewById<View>(R.id.sout_submit_btn)
        // With no return location the submit stops on the location check.
        submit.performClick()
        assertEquals("请输入正确的退货库位", toast())
        type(a, R.id.return_location, "A02\n")
        a.findViewById<PricingUnitInputViewV2>(R.id.double_unit).setQty("")
        // Each further tap is preceded by setLastClickTime(0), so the tap is not taken as coming
        // too soon after the one before.
        submit.setLastClickTime(0)
        submit.performClick()
        assertEquals("请输入退货数量", toast())
        // the note's line holds 50 but 5 were shipped: the server refuses 9 and nothing moves
        ship("5")
        a.findViewById<PricingUnitInputViewV2>(R.id.double_unit).setQty("9")
        submit.setLastClickTime(0)
        submit.performClick()
        waitFor { toast() == "退货数量超出可退数量" }
        assertEquals(0, server.table("srReturns").size())
        // Nothing lands on M1 at L2 either, so the refusal moves no stock.
        assertEquals(0, stockAt("M1", "L2"))
    }

    /** Scans note FH0001, barcode BC0001 and location on the screen of path, enters qty and submits. */
    private fun submitOn(path: String, location: String, qty: String) {
        // Ships 5 first on every call, so each version has quantity to return.
        ship("5")
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", 20)
        val a = open(path)
        type(a, R.id.sale_deliver_order, "FH0001\n")
        type(a, R.id.sale_return_bar_code_sd, "BC0001\n")
        type(a, R.id.return_location, "A02\n")
        // A02 is scanned first, then replaced by the given location when it differs, so the field
        // goes from a valid location to the one under test.
        if (location != "A02") type(a, R.id.return_location, "$location\n")
        // Picks the quantity widget of the version; any other path gets the V3 widget.
        when (path) {
            "/saleReturn/page" -> a.findViewById<DoubleUnitInputView>(R.id.double_unit).setQty(qty)
            "/saleReturn/page/v2" -> a.findViewById<PricingUnitInputViewV2>(R.id.double_unit).setQty(qty)
            else -> a.findViewById<PricingUnitInputViewV3>(R.id.double_unit).setQty(qty)
        }
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        // Settles instead of waiting on a result, since some calls expect the submit to be
        // refused.
        AppStart.settle()
    }

    @Test
    fun aQuantityThatIsNoNumberIsRefused() {
        // Every version must turn down "-" with the same message.
        for (path in listOf("/saleReturn/page", "/saleReturn/page/v2", "/saleReturn/page/v3")) {
            submitOn(path, "A02", "-")
            assertEquals(path, "请输入有效的退货数量", toast())
        }
        // None of the three versions saved a return.
        assertEquals(0, server.table("srReturns").size())
    }

    @Test
    fun aLocationThatMatchesNothingIsNotReplacedByTheOneBefore() {
        for (path in listOf("/saleReturn/page", "/saleReturn/page/v2", "/saleReturn/page/v3")) {
            // The toast is reset for each path, so the wait sees this version's refusal and not
            // the one before.
            ShadowToast.reset()
            // ZZ99 matches no location; the submit must be refused rather than falling back to
            // A02, scanned just before it.
            submitOn(path, "ZZ99", "5")
            waitFor { toast() == "退货库位不存在" }
        }
        assertEquals(0, server.table("srReturns").size())
        // M1 at L2 stays at 0, so none of the three versions returned to A02 either.
        assertEquals(0, stockAt("M1", "L2"))
    }

    @Test
    fun salesOrderReturnIsLimitedToWhatLeftItsLine() {
        // SO1 gets a second M1 line; 4 go out from the first, 6 from the second, and 3 of the first's come back
        row("soSaleOrders", "SO1").getAsJsonArray("rows").add(com.google.gson.JsonParser.parseString("""{"id":"SOR2","rowNo":"2","materialId":"M1","qty":30,"sendQty":0}"""))
        // Ships 4 on SOR1 and 6 on SOR2 from S2 with source type 10, then returns 3 of SOR1's, so
        // SOR1 has 1 left that can be returned.
        for ((line, qty) in listOf("SOR1" to "4", "SOR2" to "6"))
            post("/api/scm/pda/saleShip/insertSaleShip", """{"stockAccountId":"S2","issueQty":"$qty","saleDeliverGoodsDetaiId":"$line","outboundSourceType":10}""")
        post("/api/scm/sale/saleReturn/pdaSave", """{"saleOrderRowId":"SOR1","qty":"3","barCode":"BC0001","storageLocationId":"L1","outboundSourceType":10}""")
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", 10)
        val a = open("/saleReturn/page/v2")
        type(a, R.id.sale_return_order_number_sd, "SO0001\n")
        type(a, R.id.sale_return_bar_code_sd, "BC0001\n")
        // The barcode matches two order lines, so the screen starts a line picker once its lookup
        // comes back.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("SOR1", pickFirst("saleOrder", QueryDeliverOrderNumBean::class.java, shadowOf(a).nextStartedActivity).id)
        AppStart.settle()
        // The shipped quantity shown is SOR1's 4 only, not the order's total of 10.
        assertEquals("4", a.findViewById<com.ph.commonlib.widgets.SaleOutDetailItemView>(R.id.sale_return_quantity_shipped).getContent())
        type(a, R.id.return_location, "A02\n")
        a.findViewById<PricingUnitInputViewV2>(R.id.double_unit).setQty("3")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        // Returning 3 when only 4 − 3 = 1 can still come back is refused, and the return count
        // stays at 1.
        waitFor { toast() == "退货数量超出可退数量" }
        assertEquals(1, server.table("srReturns").size())
        // history V2 shows the order line's shipped and returned quantities
        val rv = open("/saleReturn/record/page/v2").window.decorView.recycler()!!
        waitFor { rv.adapter?.itemCount == 1 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 3000)
        // History V2 shows the order line's 4 shipped and 3 returned.
        assertEquals("4", rv.getChildAt(0).findViewById<RecordContentView>(R.id.sale_return_out_of_stock_rv).contentMsg)
        assertEquals("3", rv.getChildAt(0).findViewById<RecordContentView>(R.id.sale_return_account_total).contentMsg)
    }

    @Test
    fun firstVersionHistoryFiltersByNoteAndRevokes() {
        ship("3")
        // A hand-written return on M2 beside the DGR1 return, so filtering by note FH0001 leaves
        // one row.
        post("/api/scm/sale/saleReturn/pdaSave", """{"qty":"2","materialId":"M2","storageLocationId":"L1","outboundSourceType":0,"writeSourceBillNo":"SX-01"}""")
        post("/api/scm/sale/saleReturn/pdaSave", """{"sourceRowId":"DGR1","qty":"3","barCode":"BC0001","storageLocationId":"L1","outboundSourceType":20}""")
        val list = open("/saleReturn/record/page") as SaleReturnRecordListActivity
        val rv = list.window.decorView.recycler()!!
        waitFor { rv.adapter?.itemCount == 2 }
        list.onMenuItemClick(RoboMenuItem(R.id.menu_select))
        val filter = Robolectric.buildActivity(SaleReturnFilterActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // setEditTextContent fills the note field directly, without going through a suggestion.
        filter.findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).setEditTextContent("FH0001")
        filter.findViewById<View>(R.id.sout_queery_btn).performClick()
        waitFor { rv.adapter?.itemCount == 1 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 3000)
        rv.getChildAt(0).findViewById<View>(R.id.sout_cancel_btn).performClick()
        waitFor { server.table("srReturns").size() == 1 }
        // Revoking the filtered return takes its 3 back out of S1, from 103 to 100.
        assertEquals("100", row("stockAccounts", "S1").get("qty").asString)
    }

    @Test
    fun firstVersionFilterSuggestsTheNotesThatMatchWhatIsTyped() {
        val filter = open("/saleReturn/filter/page") as SaleReturnFilterActivity
        filter.findViewById<SaleOutSearchDetailView>(R.id.sale_deliver_order_no).getContentEdittext().setText("FH000")
        // "FH000" matches two notes, so the suggestion list holds two rows and the popup is
        // showing.
        waitFor { (filter.saleQueryPopWindow?.lib_rlv?.adapter?.itemCount ?: 0) == 2 }
        assertTrue(filter.saleQueryPopWindow!!.isShowing)
    }

    @Test
    fun clearEmptiesTheNoteTheLocationAndTheBatchToo() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", 20)
        // Every version's clear button must empty the note, the location and the batch.
        for (path in listOf("/saleReturn/page", "/saleReturn/page/v2", "/saleReturn/page/v3")) {
            val a = open(path)
            type(a, R.id.sale_deliver_order, "FH0001\n")
            type(a, R.id.return_location, "A02\n")
            type(a, R.id.return_batch_num, "B1")
            a.findViewById<View>(R.id.sout_clear_btn).performClick()
            AppStart.settle()
            assertEquals(path, "", a.findViewById<SaleOutDetailView>(R.id.sale_deliver_order).getEditText())
            assertEquals(path, "", a.findViewById<SaleOutDetailView>(R.id.return_batch_num).getEditText())
            val loc = a.findViewById<View>(R.id.return_location)
            // The location field's class differs by version, so its text is read through whichever
            // class it is.
            assertEquals(path, "", if (loc is SaleOutDetailViewV2) loc.getEditText() else (loc as SaleOutDetailView).getEditText())
        }
    }

    @Test
    fun noSourceReturnTakesCustomerAndMaterialFromTheirLists() {
        // Source type 0 opens a return with no source bill, so customer and material come from
        // their lookup lists.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", 0)
        val a = open("/saleReturn/page/v2") as SaleReturnActivityV2
        // The customer text opens a suggestion popup; its first row is picked below.
        type(a, R.id.sale_return_user_sd, "华东")
        waitFor { (a.saleQueryBtnPopWindow?.lib_rlv?.adapter?.itemCount ?: 0) > 0 }
        val rv = a.saleQueryBtnPopWindow!!.lib_rlv!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        rv.getChildAt(0).performClick()
        // Material code LJ-001 and barcode BC0003 are scanned, and location A01 places the goods
        // at L1.
        type(a, R.id.sale_return_product_code_sd, "LJ-001\n")
        type(a, R.id.sale_return_bar_code_sd, "BC0003\n")
        type(a, R.id.return_location, "A01\n")
        a.findViewById<PricingUnitInputViewV2>(R.id.double_unit).setQty("4")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { server.table("srReturns").size() == 1 }
        val rec = server.table("srReturns")[0].asJsonObject
        // The record keeps source type "0" and the name of the customer picked from the list.
        assertEquals("0", rec.get("outboundSourceType").asString)
        assertEquals("华东贸易", rec.get("customerName").asString)
        // The 4 returned land on M2 at L1.
        assertEquals(4, stockAt("M2", "L1"))
    }
}
