package com.hp.inventory

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hp.inventory.models.InventFilterEventBean
import com.hp.inventory.models.InventRecordBean
import com.hp.inventory.ui.record.InventRecordListActivity
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.FactoryConfigData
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

/** Stock count (盘点) by count order as home opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class InventoryJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        // the bus keeps its last values (e.g. a stock record chosen in an earlier test): start each test without them
        (com.ph.commonlib.bus.LiveBus::class.java.getDeclaredField("map").apply { isAccessible = true }.get(com.ph.commonlib.bus.LiveBus) as HashMap<*, *>).clear()
        server = StubServer.start(0)
        AppStart.pointAt(server)
        AppConfig.setNewFunctionConfigs(null)
        // the factory config home gets from the server
        AppConfig.setFactoryConfig(com.google.gson.Gson().fromJson(server.find("shops", "shopId", "S001").get("factoryConfig"), FactoryConfigData::class.java))
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "StkCounting"; enableService = "1"; operateCodes = arrayListOf("submit")
        }))
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
        AppStart.quiet() // the app finishes what still runs (e.g. a request's answer) before the next step
    }

    private fun next(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun nextStarted(): Activity = next(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

    private fun recycler(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler_view).apply {
        measure(0, 0); layout(0, 0, 480, 1600)
    }

    private fun detail(id: String) = server.find("stkCountingDetails", "id", id)

    /** Home list -> order page (tab counts, not-counted rows) -> count form -> submit. */
    @Test
    fun countingAnOrderLineSetsTheStockAndMarksTheLine() {
        server.sessions["T1"] = com.google.gson.JsonObject().apply { addProperty("personId", "P001") }
        AppConfig.token = "T1"
        ARouter.getInstance().build("/inventory/page").withBoolean("showHistory", true).navigation(RuntimeEnvironment.getApplication())
        val home = nextStarted()
        waitFor { recycler(home).adapter!!.itemCount == 1 }
        recycler(home).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val order = nextStarted()
        assertEquals("SC1", order.intent.getStringExtra("id"))
        waitFor { order.findViewById<TextView>(R.id.tab_by_not_inventory).text == "未盘(2)" }
        waitFor { recycler(order).adapter!!.itemCount == 2 }
        recycler(order).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val add = nextStarted()
        val form = add.findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd)
        waitFor { form.getEditText() == "BC0001" }
        add.findViewById<SaleOutDetailView>(com.ph.commonlib.R.id.lib_qty).getContentEdittext().setText("95")
        add.findViewById<View>(R.id.invent_submit_btn).performClick()
        waitFor { detail("SCD1").get("stkCountingDetailsStatus").asInt == 3 }
        assertEquals("95", server.find("stockAccounts", "id", "S1").get("qty").asString)
        // the count record shows in the history; the filter's person and dates narrow it to that record
        val today = java.time.LocalDate.now().toString()
        val counted = server.table("stkCountingRecords")[0].asJsonObject
        for ((person, date) in listOf("P002" to today, "P001" to "2000-01-01", "P001" to "2000-01-02")) server.table("stkCountingRecords")
                .add(counted.deepCopy().apply { addProperty("countingOrderPersonId", person); addProperty("countingOrderDate", date) })
        // the belong filter shows the user's own records (是), then everyone's (否)
        val records = next(Intent(add, InventRecordListActivity::class.java))
        waitFor { recycler(records).adapter!!.itemCount == 3 }
        LiveDataBus.get().with(InventRecordListActivity.INVENT_HISTORY_FILTER_INFO, com.hp.inventory.models.InventRecordFilterEventBean::class.java)
                .postValue(com.hp.inventory.models.InventRecordFilterEventBean(null, null, null, null, 1))
        waitFor { recycler(records).adapter!!.itemCount == 4 }
        LiveDataBus.get().with(InventRecordListActivity.INVENT_HISTORY_FILTER_INFO, com.hp.inventory.models.InventRecordFilterEventBean::class.java)
                .postValue(com.hp.inventory.models.InventRecordFilterEventBean("P001", null, today, today, 0))
        waitFor { recycler(records).adapter!!.itemCount == 1 }
    }

    /** The filter's location and material reach the server as storageLocationId and materialId. */
    @Test
    fun notCountedFilterSendsLocationAndMaterialInTheirPlaces() {
        val order = next(Intent(RuntimeEnvironment.getApplication(), com.hp.inventory.ui.main.InventoryMainActivity::class.java)
                .putExtra("code", "PD0001").putExtra("id", "SC1").putExtra("stkCountingStatus", 1))
        waitFor { recycler(order).adapter!!.itemCount == 2 }
        LiveDataBus.get().with("INVENT_FILTER_INFO", InventFilterEventBean::class.java)
                .postValue(InventFilterEventBean(null, "M2", null, "L2"))
        waitFor { recycler(order).adapter!!.itemCount == 1 }
        // the bus keeps its last value: leave no filter behind for the other tests
        LiveDataBus.get().with("INVENT_FILTER_INFO", InventFilterEventBean::class.java).value = InventFilterEventBean(null, null, null, null)
    }

    /** After a scan the typed location text goes to the popup again: no match is taken unpicked. */
    @Test
    fun filterLocationTypedAfterAScanIsNotTakenUnpicked() {
        val posted = ArrayList<InventFilterEventBean>()
        LiveDataBus.get().with("INVENT_FILTER_INFO", InventFilterEventBean::class.java).observeForever { posted.add(it) }
        val filter = next(Intent(RuntimeEnvironment.getApplication(), com.hp.invent.ui.filter.InventFilterActivity::class.java))
        val location = filter.findViewById<com.ph.commonlib.widgets.SaleOutSearchDetailView>(R.id.invent_location_sd)
        location.getContentEdittext().setText("B01\n")
        waitFor { filter.findViewById<com.ph.commonlib.widgets.SaleOutSearchDetailView>(R.id.invent_material_code_sd).isEditFocus() }
        location.getContentEdittext().setText("A0")
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
        AppStart.quiet()
        filter.findViewById<View>(R.id.invent_queery_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, posted.last().storageLocationId)
        // the bus keeps its last value: leave no filter behind for the other tests
        LiveDataBus.get().with("INVENT_FILTER_INFO", InventFilterEventBean::class.java).value = InventFilterEventBean(null, null, null, null)
    }

    /** Opens the add page of path and chooses stock account S3 (BC0003) on its picker. */
    private fun chooseS3(path: String): Activity {
        ARouter.getInstance().build(path).withBoolean("showHistory", true).navigation(RuntimeEnvironment.getApplication())
        val add = nextStarted()
        add.findViewById<View>(R.id.sout_tv_choose_stock).performClick()
        val picker = nextStarted()
        waitFor { recycler(picker).adapter!!.itemCount > 0 }
        val rows = (recycler(picker).adapter as androidx.paging.PagedListAdapter<*, *>).currentList!!
        recycler(picker).findViewHolderForAdapterPosition(rows.indexOfFirst { (it as InventRecordBean).id == "S3" })!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { add.findViewById<SaleOutDetailView>(R.id.invent_bar_code_sd).getEditText() == "BC0003" }
        return add
    }

    /** Types a barcode with no stock yet, its material, location A01 and a count of 3. */
    private fun typeNewEntry(add: Activity) {
        for ((id, text) in listOf(R.id.invent_bar_code_sd to "MYFC-NEW\n", R.id.invent_material_code to "GG-R-100-001\n", R.id.invent_location_sd to "A01\n", com.ph.commonlib.R.id.lib_qty to "3")) {
            add.findViewById<SaleOutDetailView>(id).getContentEdittext().setText(text)
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
            AppStart.quiet()
        }
    }

    /** On the page of path: choose a stock account in stock (status 2), clear the form, count a typed entry; it goes without the account's subId and status. */
    private fun clearAfterChoosing(path: String) {
        AppConfig.setFactoryConfig(FactoryConfigData().apply { stkCountType = 0 })
        server.find("stockAccounts", "id", "S3").addProperty("stockStatus", 2)
        val submit = "/api/scm/stock/stkCounting/pdaSubmitStkCountingOrder"
        val counted = server.route(submit)
        val sent = ArrayList<com.google.gson.JsonObject>()
        server.on(submit) { sent.add(it.body()); counted.handle(it) }
        val add = chooseS3(path)
        add.findViewById<View>(R.id.invent_clear_btn).performClick()
        typeNewEntry(add)
        add.findViewById<View>(R.id.invent_submit_btn).performClick()
        waitFor { sent.size == 1 }
        val line = sent[0].getAsJsonArray("list")[0].asJsonObject
        assertEquals(null, line.get("id")?.takeUnless { it.isJsonNull })
        assertEquals(1, line.get("stockStatus").asInt)
    }

    @Test
    fun clearedFormCountsATypedEntryWithoutTheChosenSubId() = clearAfterChoosing("/inventory/add/page")

    @Test
    fun simpleStockClearedFormCountsATypedEntryWithoutTheChosenSubId() {
        AppConfig.setNewFunctionConfigs(arrayListOf("SimpleStock", "StockQtyInput").mapTo(ArrayList()) { code ->
            com.ph.arch.lib.common.business.bean.NewFunctionConfig().apply { functionCode = code; enable = 1 } })
        clearAfterChoosing("/inventory/add/page/v4")
    }

    /** Home's route with simple stock alone. */
    @Test
    fun simpleStockWithoutQtyInputClearedFormCountsATypedEntryWithoutTheChosenSubId() {
        AppConfig.setNewFunctionConfigs(arrayListOf(com.ph.arch.lib.common.business.bean.NewFunctionConfig().apply { functionCode = "SimpleStock"; enable = 1 }))
        clearAfterChoosing("/inventory/add/page/v3")
    }

    /** On the simple stock page, a location or material typed after its scan goes to the popup again: no match is taken unpicked. */
    @Test
    fun simpleStockTypedAfterAScanIsNotTakenUnpicked() {
        AppConfig.setFactoryConfig(FactoryConfigData().apply { stkCountType = 0 })
        for ((field, text, refusal) in listOf(Triple(R.id.invent_location_sd, "A0", "请输入库位"), Triple(R.id.invent_material_code, "GG-R", "请输入物料编码"))) {
            ARouter.getInstance().build("/inventory/add/page/v3").navigation(RuntimeEnvironment.getApplication())
            val add = nextStarted()
            typeNewEntry(add)
            add.findViewById<SaleOutDetailView>(field).getContentEdittext().setText(text)
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
            AppStart.quiet()
            ShadowToast.reset()
            add.findViewById<View>(R.id.invent_submit_btn).performClick()
            AppStart.quiet()
            assertEquals(text, refusal, ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txt_msg)?.text?.toString())
        }
        assertEquals(0, server.table("stkCountingRecords").size())
    }

    /** A count that is no number yet (a lone "-") is refused with a toast on each count page, and nothing is sent. */
    @Test
    fun partlyTypedCountIsRefused() {
        AppConfig.setFactoryConfig(FactoryConfigData().apply { stkCountType = 0 })
        for (path in listOf("/inventory/add/page", "/inventory/add/page/v3", "/inventory/add/page/v4")) {
            ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication())
            val add = nextStarted()
            typeNewEntry(add)
            add.findViewById<SaleOutDetailView>(com.ph.commonlib.R.id.lib_qty).getContentEdittext().setText("-")
            ShadowToast.reset()
            add.findViewById<View>(R.id.invent_submit_btn).performClick()
            AppStart.quiet()
            assertEquals(path, "请输入有效的盘点量", ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txt_msg)?.text?.toString())
        }
        assertEquals(0, server.table("stkCountingRecords").size())
    }

    /** Free count (stkCountType 0) on the page of path: choose a stock account on the picker, count it, submit. */
    private fun freeCount(path: String) {
        AppConfig.setFactoryConfig(FactoryConfigData().apply { stkCountType = 0 })
        val add = chooseS3(path)
        add.findViewById<SaleOutDetailView>(com.ph.commonlib.R.id.lib_qty).getContentEdittext().setText("480")
        add.findViewById<View>(R.id.invent_submit_btn).performClick()
        waitFor { server.table("stkCountingRecords").size() == 1 }
        assertEquals("480", server.find("stockAccounts", "id", "S3").get("qty").asString)
        // typed: a barcode with no stock yet is offered every location, and its count makes the account
        typeNewEntry(add)
        add.findViewById<View>(R.id.invent_submit_btn).performClick()
        waitFor { server.table("stkCountingRecords").size() == 2 }
        assertEquals("3", server.find("stockAccounts", "barcode", "MYFC-NEW").get("qty").asString)
        assertEquals("L1", server.find("stockAccounts", "barcode", "MYFC-NEW").get("storageLocationId").asString)
    }

    @Test
    fun freeCountOfAChosenAccountSetsItsStock() = freeCount("/inventory/add/page")

    /** Home's route with simple stock and stock qty input. */
    @Test
    fun simpleStockFreeCountSetsItsStock() {
        AppConfig.setNewFunctionConfigs(arrayListOf("SimpleStock", "StockQtyInput").mapTo(ArrayList()) { code ->
            com.ph.arch.lib.common.business.bean.NewFunctionConfig().apply { functionCode = code; enable = 1 } })
        freeCount("/inventory/add/page/v4")
    }
}
