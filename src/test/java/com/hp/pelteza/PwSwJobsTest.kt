/*
 * Drives the product warehousing (card and box) and scrap screens through Robolectric against a
 * StubServer, checking stored records and stock totals. Screens come from ARouter routes or are
 * built directly through `build`, which keeps each controller so `stop` can destroy it. `scan`
 * fills a field and lets the app settle, `waitFor` polls until the server has answered, and `post`
 * seeds records through the same API the screens use. `start` resets factory settings, function
 * configs, permissions and both history filter bus keys, so every test begins unfiltered with
 * default rules. Stock is checked as the sum over `stockAccounts`, relative to a base of 100 for
 * M1 at L1.
 */
package com.hp.pelteza

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.hp.pelteza.models.PwFilterEventBean
import com.hp.pelteza.ui.filter.PwFilterActivity
import com.hp.pelteza.ui.record.PwRecordListActivity
import com.hp.pelteza.ui.record.PwRecordListActivityV2
import com.hp.sware.ui.add.SwActivityV3
import com.hp.sware.ui.record.SwRecordListActivity
import com.hp.sware.ui.record.SwRecordListActivityV2
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.bean.NewFunctionConfig
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.SourceTypeBean
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.SaleOutSearchDetailView
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** Product warehousing (生产入库) and scrap (报废入库) as home opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PwSwJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // A default FactoryConfigData is set rather than null; tests that need a rule replace it
        // before opening a screen.
        AppConfig.setFactoryConfig(FactoryConfigData())
        AppConfig.setNewFunctionConfigs(null)
        // the history filters travel on sticky bus keys: start each test unfiltered
        for (key in listOf("PW_FILTER_INFO", "PW_FILTER_INFO_V2")) LiveDataBus.get().with(key, PwFilterEventBean::class.java).value = PwFilterEventBean(null, null, null)
        // Each service code is enabled with submit, history and history_reverse, so the entry
        // screens, histories and revoke buttons are all available.
        AppConfig.setMenuPermissions(arrayListOf("PpFlowCardStock", "PpBoxStock", "PpScrapStock").mapTo(ArrayList()) {
            MenuPermission().apply { serviceCode = it; enableService = "1"; operateCodes = arrayListOf("submit", "history", "history_reverse") }
        })
    }

    /**
     * Filled by `build`. Screens started through `next` in the other test class are not tracked
     * this way.
     */
    private val built = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        // `runCatching` lets teardown continue when a screen has already finished or cannot step
        // through pause, stop and destroy.
        built.forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /**
     * Builds and sets up the activity, and records its controller for teardown.
     */
    private fun <T : Activity> build(type: Class<out T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { built.add(it) }.setup().get()

    /**
     * Polls for up to 8000 ms, moving the looper 20 ms and sleeping 20 ms each round, then asserts
     * the condition so a timeout fails the test.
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
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build(path).navigation(app)
        // Navigating from the application context only records the intent. Taking it here means
        // each route opened is consumed once.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return build(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    private fun scan(a: Activity, id: Int, text: String) {
        // `AppStart.settle` runs after every field, so lookups the field triggers have been
        // answered before the next step. The text is set on the content field of a
        // SaleOutDetailView, and a trailing newline ends it as a scanned code.
        a.findViewById<SaleOutDetailView>(id).getContentEdittext().setText(text)
        AppStart.settle()
    }

    /**
     * Null when no toast was shown or its view has no `txt_msg` text view.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(R.id.txt_msg)?.text?.toString()

    /**
     * Tests read fields from this object and, in one case, remove one before opening a screen.
     */
    private fun row(table: String, id: String): JsonObject = server.find(table, "id", id)

    /**
     * Sums every account for the material and location. M1 at L1 starts at 100, so tests subtract
     * 100 to get what they added.
     */
    private fun stockOf(material: String, location: String) = server.table("stockAccounts").map { it.asJsonObject }
        .filter { it.get("materialId").asString == material && it.get("storageLocationId").asString == location }.sumOf { it.get("qty").asInt }

    @Test
    fun cardStockInPutsTheCardQuantityIntoStock() {
        // Scanning card LZK1001 resolves flow card PFC1, whose whole waiting quantity of 10 is
        // stocked in.
        val a = open("/productWarehouse/bill/page")
        scan(a, R.id.pw_tc_bill_no_sd, "LZK1001\n")
        scan(a, R.id.pw_tc_location_sd, "A01\n")
        a.findViewById<View>(R.id.pw_tc_submit_btn).performClick()
        waitFor { server.table("ppStocks").size() == 1 }
        assertEquals(10, stockOf("M1", "L1") - 100)
        // PFC1 waited for 10. Stocking all of it leaves its waitStockQty at "0".
        assertEquals("0", row("pwFlowCards", "PFC1").get("waitStockQty").asString)
        // The toast is only shown after the reply is handled, so the app settles once more before
        // it is read.
        AppStart.settle()
        assertEquals("生产入库成功", toast())
    }

    /** Posts body to the stand-in as the app would. */
    private fun post(path: String, body: String) {
        // Uses a plain HttpURLConnection. Reading the input stream also fails on an HTTP error
        // status.
        val c = java.net.URL("http://127.0.0.1:${server.port()}$path").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        // Seeding must succeed: a body without `"success":true` fails the test before any screen
        // opens.
        assertTrue(c.inputStream.reader().readText().contains("\"success\":true"))
    }

    /**
     * Depth-first search for the first RecyclerView under this view, in child order; null when
     * there is none.
     */
    private fun View.recycler(): RecyclerView? =
        this as? RecyclerView ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).recycler() } }

    /** Waits for the history to list one row and taps its revoke button. */
    private fun revokeFirstRow(a: Activity, button: Int) {
        // The list is looked up from the window's decor view, so it works on history screens whose
        // list ids differ.
        val rv = a.window.decorView.recycler()!!
        waitFor { (rv.adapter?.itemCount ?: 0) == 1 }
        // Exact 480×1600 specs followed by a layout make the RecyclerView lay out its rows. Child
        // 0 is then the first row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        rv.getChildAt(0).findViewById<View>(button).performClick()
    }

    @Test
    fun boxStockInPutsTheBoxQuantityIntoStock() {
        // `n` counts the routes. Records build up across both rounds, so round n expects n+1
        // records and 4·(n+1) added stock, since each box holds 4.
        for ((n, path) in listOf("/productWarehouse/case/page", "/productWarehouse/case/page/v3").withIndex()) {
            val a = open(path)
            scan(a, R.id.pw_cn_sd, "XH1001\n")
            // The location field on these screens is a SaleOutDetailViewV2, so it is set directly
            // and then settled, rather than through `scan`.
            a.findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).getContentEdittext().setText("A01\n")
            AppStart.settle()
            a.findViewById<View>(R.id.pw_cn_submit_btn).performClick()
            waitFor { server.table("ppStocks").size() == n + 1 }
            // Box stock-ins are stored with barcodeKind "2". The card records seeded elsewhere use
            // 1.
            assertEquals("2", server.table("ppStocks")[n].asJsonObject.get("barcodeKind").asString)
            assertEquals(4 * (n + 1), stockOf("M1", "L1") - 100)
        }
    }

    @Test
    fun cardHistoryRevokeTakesTheStockInBackOut() {
        // Seeds a stock-in of 3 from PFC1 at L1, which the history then lists as its only row.
        post("/api/mes/pp/stockCard/insertPpStock", """{"barcodeKind":1,"cardKind":1,"flowCardId":"PFC1","stockQty":"3","storageLocationId":"L1","materialId":"M1"}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), PwRecordListActivity::class.java).putExtra("extra", 1)
        val a = build(PwRecordListActivity::class.java, intent)
        revokeFirstRow(a, R.id.pw_cancel_btn)
        waitFor { server.table("ppStocks").size() == 0 }
        // The revoke removes the 3 from L1 and gives PFC1 back a waitStockQty of "10".
        assertEquals(0, stockOf("M1", "L1") - 100)
        assertEquals("10", row("pwFlowCards", "PFC1").get("waitStockQty").asString)
    }

    @Test
    fun scrapStockInPutsTheCardQuantityIntoStock() {
        // Scrap uses the same card LZK1001 and puts its 10 into M1's stock at L1.
        val a = open("/scrap/page")
        scan(a, R.id.sw_bill_no_sd, "LZK1001\n")
        a.findViewById<SaleOutDetailViewV2>(R.id.sw_location_sd).getContentEdittext().setText("A01\n")
        AppStart.settle()
        a.findViewById<View>(R.id.sw_submit_btn).performClick()
        waitFor { server.table("ppScrapStocks").size() == 1 }
        assertEquals(10, stockOf("M1", "L1") - 100)
    }

    @Test
    fun scrapHistoryRevokeTakesTheScrapBackOut() {
        // Each round seeds one scrap record and revokes it, so each history screen sees exactly
        // one row.
        for (screen in listOf(SwRecordListActivity::class.java, SwRecordListActivityV2::class.java)) {
            post("/api/mes/pp/stockScrap/insertPpStockScrap", """{"cardKind":2,"flowCardId":"PFC1","stockQty":"2","storageLocationId":"L1","materialId":"M1"}""")
            val a = build(screen)
            revokeFirstRow(a, R.id.sw_cancel_btn)
            waitFor { server.table("ppScrapStocks").size() == 0 }
            assertEquals(0, stockOf("M1", "L1") - 100)
        }
    }

    @Test
    fun cardStockInV3PutsTheFlowCardQuantityIntoStock() {
        // The source type code is stored under the service's key before the screen opens. The V3
        // screen then sends it as sourceType "20".
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpFlowCardStock", 20)
        val a = open("/productWarehouse/bill/page/v3")
        scan(a, R.id.pw_tc_bill_no_sd, "LZK1001\n")
        a.findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).getContentEdittext().setText("A01\n")
        AppStart.settle()
        a.findViewById<View>(R.id.pw_tc_submit_btn).performClick()
        waitFor { server.table("ppStocks").size() == 1 }
        assertEquals("20", server.table("ppStocks")[0].asJsonObject.get("sourceType").asString)
        assertEquals(10, stockOf("M1", "L1") - 100)
    }

    @Test
    fun scrapStockInV3PutsTheFlowCardQuantityIntoStock() {
        // As with the V3 card screen, the scrap source type code is stored before the screen
        // opens.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpScrapStock", 20)
        val a = open("/scrap/page/v3")
        scan(a, R.id.sw_bill_no_sd, "LZK1001\n")
        a.findViewById<SaleOutDetailViewV2>(R.id.sw_location_sd).getContentEdittext().setText("A01\n")
        AppStart.settle()
        a.findViewById<View>(R.id.sw_submit_btn).performClick()
        waitFor { server.table("ppScrapStocks").size() == 1 }
        assertEquals(10, stockOf("M1", "L1") - 100)
        // a no-source scrap after it carries nothing of the card's process
        (a as SwActivityV3).handleSourceTypeSelect(SourceTypeBean(1, 0, "无来源"), false)
        // After switching to the no-source type, the screen is filled from a product code, a
        // location and a typed quantity of 3, with no card.
        scan(a, R.id.sw_product_code_sd, "GG-R-100-001\n")
        a.findViewById<SaleOutDetailViewV2>(R.id.sw_location_sd).getContentEdittext().setText("A01\n")
        AppStart.settle()
        scan(a, R.id.lib_qty, "3")
        a.findViewById<View>(R.id.sw_submit_btn).performClick()
        waitFor { server.table("ppScrapStocks").size() == 2 }
        // The second record must carry neither process field taken from the card scanned before.
        server.table("ppScrapStocks")[1].asJsonObject.let { assertTrue(!it.has("techrouteDetailId") && !it.has("flowCardProgressId")) }
    }

    /** A flow card of a material without serial numbers carries no serial info id and still goes into stock. */
    @Test
    fun cardStockInTakesACardWithoutSerialInfo() {
        // Removing snInfoId from PFC1 models a card whose material has no serial numbers. Both
        // routes must still store a stock-in.
        row("pwFlowCards", "PFC1").remove("snInfoId")
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpFlowCardStock", 20)
        // The route list covers the plain and V3 card screens. The count grows by one per round.
        for ((n, path) in listOf("/productWarehouse/bill/page", "/productWarehouse/bill/page/v3").withIndex()) {
            val a = open(path)
            scan(a, R.id.pw_tc_bill_no_sd, "LZK1001\n")
            // On the V3 route the location field is a SaleOutDetailViewV2 and `setText` returns
            // Unit, which is not null. Otherwise the cast gives null and the `?:` falls back to
            // `scan`.
            val location = a.findViewById<View>(R.id.pw_tc_location_sd)
            (location as? SaleOutDetailViewV2)?.getContentEdittext()?.setText("A01\n") ?: scan(a, R.id.pw_tc_location_sd, "A01\n")
            AppStart.settle()
            scan(a, R.id.lib_qty, "1")
            a.findViewById<View>(R.id.pw_tc_submit_btn).performClick()
            waitFor { server.table("ppStocks").size() == n + 1 }
        }
    }

    @Test
    fun cardHistoryV2RevokeTakesTheStockInBackOut() {
        // Seeds through the PDA insert endpoint with sourceType 20, the kind of record the V2
        // history lists.
        post("/api/mes/pp/stockCard/insertPpStockPda", """{"barcodeKind":1,"cardKind":1,"flowCardId":"PFC1","stockQty":"3","storageLocationId":"L1","materialId":"M1","sourceType":20}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), PwRecordListActivityV2::class.java).putExtra("extra", 1)
        val a = build(PwRecordListActivityV2::class.java, intent)
        revokeFirstRow(a, R.id.pw_cancel_btn)
        waitFor { server.table("ppStocks").size() == 0 }
        // The revoke hands the 3 back to PFC1, restoring its waitStockQty to "10".
        assertEquals("10", row("pwFlowCards", "PFC1").get("waitStockQty").asString)
    }

    @Test
    fun cardStockInIsRefusedUntilALocationIsResolved() {
        val a = open("/productWarehouse/bill/page")
        scan(a, R.id.pw_tc_bill_no_sd, "LZK1001\n")
        // an unknown location code resolves no location: the field is cleared and the stock-in refused
        scan(a, R.id.pw_tc_location_sd, "ZZ9\n")
        // An unknown code gives this toast and resolves no location.
        assertEquals("未查询到信息，请检查条码", toast())
        a.findViewById<View>(R.id.pw_tc_submit_btn).performClick()
        // A refused submit sends nothing, so settling is enough before the toast is read.
        AppStart.settle()
        assertEquals("请输入入库库位", toast())
        // Submit is refused with the location prompt and nothing is stored.
        assertEquals(0, server.table("ppStocks").size())
    }

    @Test
    fun scrapWithTheSecondUnitOnNeedsTheWeightAndSendsIt() {
        // With ppSecondUnit "1" the scrap screen requires a weight.
        AppConfig.setFactoryConfig(FactoryConfigData().apply { ppSecondUnit = "1" })
        val a = open("/scrap/page")
        scan(a, R.id.sw_bill_no_sd, "LZK1001\n")
        a.findViewById<SaleOutDetailViewV2>(R.id.sw_location_sd).getContentEdittext().setText("A01\n")
        AppStart.settle()
        // The first submit has no weight, so it is refused with the weight prompt.
        a.findViewById<View>(R.id.sw_submit_btn).performClick()
        AppStart.settle()
        assertEquals("请输入重量", toast())
        scan(a, R.id.sw_weight_sd, "2.5")
        a.findViewById<View>(R.id.sw_submit_btn).performClick()
        waitFor { server.table("ppScrapStocks").size() == 1 }
        // The weight is stored as typed: "2.5".
        assertEquals("2.5", server.table("ppScrapStocks")[0].asJsonObject.get("weight").asString)
    }

    @Test
    fun historyFilterByScannedCardListsOnlyThatCardsStockIns() {
        // Seeds one stock-in each for PFC1 and PFC2, so the unfiltered history shows two rows.
        for (card in listOf("PFC1", "PFC2")) post("/api/mes/pp/stockCard/insertPpStock",
            """{"barcodeKind":1,"cardKind":1,"flowCardId":"$card","stockQty":"1","storageLocationId":"L1","materialId":"M1"}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), PwRecordListActivity::class.java).putExtra("extra", 1)
        val list = build(PwRecordListActivity::class.java, intent)
        val rv = list.window.decorView.recycler()!!
        waitFor { rv.adapter?.itemCount == 2 }
        // The filter is started from the list screen and then built from the intent the list
        // recorded.
        PwFilterActivity.start(list, 1)
        val filter = build(PwFilterActivity::class.java, shadowOf(list).nextStartedActivity)
        // Querying card number LZK1002 narrows the list, which is still open, from two rows to
        // one.
        filter.findViewById<SaleOutSearchDetailView>(R.id.pw_bill_no_sd).getContentEdittext().setText("LZK1002\n")
        AppStart.settle()
        filter.findViewById<View>(R.id.pw_query_btn).performClick()
        waitFor { rv.adapter?.itemCount == 1 }
    }

    @Test
    fun scrapOverTheWorkOrderIsConfirmedAndSentAgainWithoutTheCheck() {
        // This test stores source type code 10; the work order number is then scanned instead of a
        // card.
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpScrapStock", 10)
        val a = open("/scrap/page/v3")
        scan(a, R.id.sw_work_order_no_sd, "SCGD0001\n")
        a.findViewById<SaleOutDetailViewV2>(R.id.sw_location_sd).getContentEdittext().setText("A01\n")
        AppStart.settle()
        scan(a, R.id.lib_qty, "25")
        // Work order SCGD0001 cannot take 25, so a confirmation dialog opens and nothing is stored
        // yet.
        a.findViewById<View>(R.id.sw_submit_btn).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(0, server.table("ppScrapStocks").size())
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative button sends the scrap again. It is stored with checkQty "false" and adds
        // all 25 to the stock.
        waitFor { server.table("ppScrapStocks").size() == 1 }
        assertEquals("false", server.table("ppScrapStocks")[0].asJsonObject.get("checkQty").asString)
        assertEquals(25, stockOf("M1", "L1") - 100)
    }

    @Test
    fun historyV2FilterBySourceTypeListsOnlyThatSource() {
        // Seeds two V2 records: one from card PFC1 with sourceType 20, and one with sourceType 0
        // and handwritten source SX1.
        post("/api/mes/pp/stockCard/insertPpStockPda", """{"cardKind":1,"flowCardId":"PFC1","stockQty":"1","storageLocationId":"L1","materialId":"M1","sourceType":20}""")
        post("/api/mes/pp/stockCard/insertPpStockPda", """{"cardKind":1,"stockQty":"1","storageLocationId":"L1","materialId":"M1","sourceType":0,"handwrittenSourceNo":"SX1"}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), PwRecordListActivityV2::class.java).putExtra("extra", 1)
        val list = build(PwRecordListActivityV2::class.java, intent)
        val rv = list.window.decorView.recycler()!!
        waitFor { rv.adapter?.itemCount == 2 }
        // The filter is posted straight onto the bus key the V2 history observes, without opening
        // the filter screen.
        LiveDataBus.get().with("PW_FILTER_INFO_V2", PwFilterEventBean::class.java)
            .postValue(PwFilterEventBean(null, null, null, 0, 0, "SX1", "WO1"))
        waitFor { rv.adapter?.itemCount == 1 }
        // After one more settle the count must still be 1, so the list does not reload unfiltered.
        AppStart.settle()
        assertEquals(1, rv.adapter?.itemCount)
    }

    /** The work order's 5 waiting go in at once and come off it; the next 3 are over it and go in once confirmed. */
    @Test
    fun cardStockInV3OverTheWorkOrderIsSentOnlyOnceConfirmed() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpFlowCardStock", 10)
        val a = open("/productWarehouse/bill/page/v3")
        // Two submits of 5 and 3 on the same work order.
        for (qty in listOf("5", "3")) {
            scan(a, R.id.pw_tc_work_order_no_sd, "SCGD0001\n")
            a.findViewById<SaleOutDetailViewV2>(R.id.pw_tc_location_sd).getContentEdittext().setText("A01\n")
            AppStart.settle()
            scan(a, R.id.lib_qty, qty)
            a.findViewById<View>(R.id.pw_tc_submit_btn).performClick()
            // The first round waits for the single record. In the second round the condition
            // already holds, because the over-quantity submit is held at the dialog.
            waitFor { server.table("ppStocks").size() == 1 }
        }
        waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        AppStart.settle()
        assertEquals(1, server.table("ppStocks").size())
        // The first 5 used up work order WO1's waiting quantity, leaving "0".
        assertEquals("0", row("workOrders", "WO1").get("waitStockQty").asString)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Confirming with the negative button sends the 3. The second record carries WO1, and
        // stock is up 5 + 3 = 8.
        waitFor { server.table("ppStocks").size() == 2 }
        assertEquals("WO1", server.table("ppStocks")[1].asJsonObject.get("workOrderId").asString)
        assertEquals(8, stockOf("M1", "L1") - 100)
    }

    /** On the work order source the batch field offers only the batches stocked in against that work order. */
    @Test
    fun cardStockInV3ByWorkOrderOffersThatWorkOrdersBatches() {
        // Seeds one stock-in per work order, each with its own batch: PC7001 for WO1 and PC7002
        // for WO2.
        for ((wo, batch) in listOf("WO1" to "PC7001", "WO2" to "PC7002")) post("/api/mes/pp/stockCard/insertPpStockPda",
            """{"cardKind":1,"stockQty":"1","storageLocationId":"L1","materialId":"M1","sourceType":10,"workOrderId":"$wo","batchNo":"$batch"}""")
        AppShareUtil.getInstance().putInt("sourceTypeCode_PpFlowCardStock", 10)
        val a = open("/productWarehouse/bill/page/v3") as com.hp.pelteza.ui.PwBaseActivity
        scan(a, R.id.pw_tc_work_order_no_sd, "SCGD0001\n")
        // Typing "PC" without a newline opens the batch suggestion pop-up and does not resolve a
        // batch.
        scan(a, R.id.pw_tc_product_batch_no_sd, "PC")
        // The pop-up's list is reached through the base screen's `getSaleQueryPopWindow()`, which
        // is why the route's activity is cast to PwBaseActivity.
        val rv = a.getSaleQueryPopWindow()!!.lib_rlv!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        // SCGD0001 is the work order that moves WO1 in the previous test, so only WO1's batch
        // PC7001 is offered.
        assertEquals(1, rv.adapter?.itemCount)
        assertEquals("PC7001", rv.getChildAt(0).findViewById<android.widget.TextView>(R.id.pop_item_content_tv).text.toString())
    }

    /** A box number typed in part lists the boxes, also once a picked box's recommended location has come back. */
    @Test
    fun boxNumberTypedInPartListsTheMatchingBoxes() {
        // Turning on recommended locations makes picking a box fill the location field.
        AppConfig.setNewFunctionConfigs(arrayListOf(NewFunctionConfig().apply { functionCode = "RecommendStorageLocation"; enable = 1 }))
        for (path in listOf("/productWarehouse/case/page", "/productWarehouse/case/page/v3")) {
            val a = open(path) as com.hp.pelteza.ui.PwBaseActivity
            // The partial box number is typed twice. The second time, the list must still show the
            // box after the first pick's recommended location has come back.
            repeat(2) {
                scan(a, R.id.pw_cn_sd, "XH10")
                val rv = a.getSaleQueryPopWindow()!!.lib_rlv!!
                waitFor { rv.adapter?.itemCount == 1 }
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
                rv.layout(0, 0, 480, 800)
                // Clicking the row picks the box, and settling lets the location recommendation
                // arrive.
                rv.getChildAt(0).performClick()
                AppStart.settle()
            }
            // After both rounds on each route, the location field holds the recommended location
            // text.
            assertEquals("A01,A区01", a.findViewById<SaleOutDetailViewV2>(R.id.pw_cn_location_sd).editText)
        }
    }
}
