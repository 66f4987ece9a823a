/*
 * Runs the offcut stock-in pages against a local server whose tables the tests both read and seed.
 * Each test starts a fresh server, points the app at it and grants the menu permission for the
 * service. It then opens a page by route or intent, types into form fields, clicks, and waits on
 * the looper until the page or the server shows the result. waitFor and settle both run the main
 * looper while real time passes, since requests answer on other threads. next builds whatever
 * activity an intent names.
 */
package com.ph.offcut

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.commonlib.widgets.SaleOutDetailItemView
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

/** Offcuts / by-product stock-in (边角料入库) as home opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OffcutJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        AppStart.pointAt(server)
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "PpByProductStock"; enableService = "1"; operateCodes = arrayListOf("submit", "history", "history_reverse")
        }))
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 8 s of real time, moving 20 ms of looper time and 20 ms of wall time
        // each round. The condition is checked once more afterwards, so a timeout fails with
        // "timed out".
        val end = System.currentTimeMillis() + 8000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
        AppStart.quiet() // the app finishes what still runs (e.g. a request's answer) before the next step
    }

    private fun settle() {
        // Ten rounds: 500 ms of looper time and at least 300 ms of real time.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
        AppStart.quiet()
    }

    /**
     * The intent must name its component, so one that names only an action fails at !!. setup
     * takes the page through create, start and resume.
     */
    private fun next(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** The first text field inside a form widget. */
    private fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }

    private fun type(activity: Activity, id: Int, text: String) {
        // Texts ending in a line break are how these tests enter a scan; the refused-scan test
        // types a card without one, and it goes to the search popup instead.
        edit(activity.findViewById(id))!!.setText(text)
        settle()
    }

    /**
     * Reads the message from the toast's custom layout; gives null when no toast was shown or the
     * layout lacks that view.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.ph.commonlib.R.id.txt_msg)?.text?.toString()

    /**
     * Only a row that has a batchNo field counts, so a batchless row at the same material and
     * location is passed over.
     */
    private fun stock(materialId: String, locationId: String) = server.table("stockAccounts").map { it.asJsonObject }
        .firstOrNull { it.get("materialId").asString == materialId && it.get("storageLocationId").asString == locationId && it.has("batchNo") }

    @Test
    fun stockInOfAByproductCreatesItsStockCardAndAddsTheQty() = stockIn("/offcut/bill/page")

    @Test
    fun simpleStockV3StockInOfAByproductAddsTheQty() = stockIn("/offcut/bill/page/v3")

    private fun stockIn(path: String) {
        val app = RuntimeEnvironment.getApplication()
        // The route is opened with the application as context; the shadow records the started
        // intent, which next turns into the page.
        ARouter.getInstance().build(path).navigation(app)
        val main = next(shadowOf(app).nextStartedActivity)
        type(main, R.id.sodv_flowcard, "LZK0001\n")
        // The product code is entered only after the card's scan has filled the batch number from
        // the server.
        waitFor { main.findViewById<SaleOutDetailItemView>(R.id.sodiv_batch_no).getContentMsg().toString() == "PC0001" }
        type(main, R.id.sodv_product_code, "LJ-001\n")
        waitFor { main.findViewById<SaleOutDetailView>(R.id.sodv_process_code).getEditText()?.contains("GX01") == true }
        type(main, R.id.sodv_storage_location, "A02\n")
        settle()
        type(main, com.ph.commonlib.R.id.lib_qty, "3")
        // The button is clicked directly, with no check that a touch would reach it.
        main.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { toast() == "边角料入库成功" }
        val card = server.table("ppStockCards")[0].asJsonObject
        assertEquals("FC1", card.get("flowCardId").asString)
        assertEquals("PR1", card.get("processId").asString)
        assertEquals("3", stock("M2", "L2")!!.get("qty").asString)
    }

    @Test
    fun simpleStockV3ScanRefusedForWantOfACardLeavesATypedCardToThePopup() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/offcut/bill/page/v3").navigation(app)
        val main = next(shadowOf(app).nextStartedActivity) as com.ph.offcut.ui.OffcutBaseActivity
        type(main, R.id.sodv_product_code, "LJ-001\n")
        // With no card entered yet, the product code is refused with this toast.
        assertEquals("请先输入流转卡号", toast())
        type(main, R.id.sodv_flowcard, "LZK")
        // typed, the card goes to the search popup and is not taken as a scan
        waitFor { main.saleQueryPopWindow != null }
        settle()
        // The batch number stays empty, so the typed card was not looked up.
        assertEquals("", main.findViewById<SaleOutDetailItemView>(R.id.sodiv_batch_no).getContentMsg().toString())
    }

    @Test
    fun historyFiltersByTheChosenCardAndRevokesTheStockIn() {
        for (card in listOf("FC1", "FC2")) {
            // Two stock-ins are posted straight to the server, not through the app; only FC1's
            // carries a process, and the answers are not read.
            java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(
                java.net.URI("http://127.0.0.1:${server.port()}/api/mes/pp/stockCard/insertPpByproductStock")).POST(java.net.http.HttpRequest.BodyPublishers.ofString(
                """{"flowCardId":"$card","byproductDetailId":"M2",${if (card == "FC1") "\"processId\":\"PR1\"," else ""}"storageLocationId":"L2","batchNo":"${if (card == "FC1") "PC0001" else "PC0002"}","stockQty":"4"}""")).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString())
        }
        // the stock-in sent without a process records none
        assertTrue(server.find("ppStockCards", "flowCardId", "FC2").get("processCode").isJsonNull)
        val history = next(Intent(RuntimeEnvironment.getApplication(), com.ph.offcut.ui.history.OffcutHistoryActivity::class.java))
        val list = history.findViewById<RecyclerView>(com.ph.commonlib.R.id.recycler_view)
        waitFor { list.adapter!!.itemCount == 2 }
        // The popup menu only supplies an empty Menu. The history page fills it, and its first
        // item is clicked through the page's own handler, which starts the filter page.
        val menu = PopupMenu(history, null).menu
        history.onCreateOptionsMenu(menu)
        (history as com.ph.commonlib.base.PDABaseRefreshListActivity).onMenuItemClick(menu.getItem(0))
        val filter = next(shadowOf(history).nextStartedActivity)
        type(filter, R.id.sosdv_flowcard, "LZK0002\n")
        settle()
        filter.findViewById<View>(R.id.btn_query).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        // An explicit layout of 480 by 2000 px gives the remaining row a view holder to click.
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.pw_cancel_btn).performClick()
        // Only FC1's record is left, so the row the filter kept and the revoke removed was FC2's.
        waitFor { server.table("ppStockCards").size() == 1 }
        assertEquals("FC1", server.table("ppStockCards")[0].asJsonObject.get("flowCardId").asString)
        waitFor { list.adapter!!.itemCount == 0 }
    }
}
