/*
 * Robolectric tests run the library's add and feature screens, input widgets, view model and
 * action toast against a StubServer that each test starts fresh, with its port put into the app's
 * base URL. Most tests observe a LiveDataBus key first, then launch a screen, type into its
 * fields, pick dropdown rows and submit. After that they wait for the posted bean and check it or
 * the server's tables. The waitFor helper moves the main looper forward while server replies
 * arrive on other threads, so every asynchronous step is awaited through it.
 */
package com.ph.commonlib

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.arch.lib.base.repository.NetState
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.api.vm.CommonViewModel
import com.ph.commonlib.bus.LiveDataBus
import com.ph.commonlib.models.BaseSaleRecordBean
import com.ph.commonlib.models.DoubleUnitResponseBean
import com.ph.commonlib.models.MaintainFeaturesBean
import com.ph.commonlib.models.PopAddBaseBean
import com.ph.commonlib.models.StorageLocByMaterialIdBean
import com.ph.commonlib.ui.CustomerAddActivity
import com.ph.commonlib.ui.HistoryFeatureActivity
import com.ph.commonlib.ui.ImageLoadErrorActivity
import com.ph.commonlib.ui.MaintainFeaturesActivity
import com.ph.commonlib.ui.MaterialAddActivity
import com.ph.commonlib.ui.SupplierAddActivity
import com.ph.commonlib.widgets.MROutDetailView
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewTwoLine
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.doubleUnit.DoubleUnitInputView
import com.ph.commonlib.widgets.inter.ObjectCallBack
import com.ph.commonlib.widgets.querypop.QueryPopWindow
import com.ph.commonlib.widgets.stock.OrderBarCodeMaterialFilterView
import com.ph.commonlib.widgets.stock.PSBFilterView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import toast.ToastUtils
import java.math.BigDecimal
import java.time.Duration

/** The library's screens and widgets as its modules use them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CommonLibJobsTest {
    /**
     * Replaced before each test, so every test starts with new server tables, which it reads back
     * through table and find.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        // The server is started with 0 as its port, and the port it reports is read back to build
        // the base URL.
        server = StubServer.start(0)
        AppShareUtil.getInstance().setBaseUrl("http://127.0.0.1:${server.port()}/")
        // Set before every test, so each screen and widget sees the warehouse assistant unit as
        // enabled.
        AppConfig.setFactoryConfig(FactoryConfigData().apply { enableWarehouseAssistantUnit = 1 })
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls for up to 8000 ms of wall time. Each pass runs 20 ms of scheduled main-looper work,
     * then sleeps 20 ms so server replies can land, which makes about 200 passes at most. The
     * final assert checks the condition once more, so a condition that turns true at the deadline
     * still passes.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Returns a list that fills as posts arrive on the key. Tests call it before launching the
     * screen so that the screen's post is not missed. The observer is never removed.
     */
    private fun <T> bus(key: String, type: Class<T>) = ArrayList<T>().also { got ->
        LiveDataBus.get().with(key, type).observeForever { got.add(it) }
    }

    /**
     * Looks the field up in the activity's content view and writes into its inner edit text, which
     * starts the same search or scan handling as typed input.
     */
    private fun type(activity: Activity, id: Int, text: String) =
        activity.findViewById<SaleOutDetailView>(id).getContentEdittext().setText(text)

    /** Waits for the dropdown to list rows, then picks the row whose text is [row]. */
    private fun pick(pop: () -> QueryPopWindow<*>?, row: String) {
        waitFor { (pop()?.lib_rlv?.adapter?.itemCount ?: 0) > 0 }
        val rv = pop()!!.lib_rlv!!
        // A fixed 480x800 measure and layout turns adapter rows into child views, because only
        // attached children can be searched by their text and clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { (it.findViewById<TextView>(R.id.pop_item_content_tv)).text.toString() == row }.performClick()
        // Runs the work the click posted to the main thread, so the picked row is applied before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun customerAddSavesTheCustomerAndHandsItBackOnItsBusKey() {
        // Registered before the activity exists, because submitting posts on this key and then
        // finishes the screen.
        val got = bus("customer", PopAddBaseBean::class.java)
        // The name comes only from the intent extra, and the test later expects it back unchanged
        // in the posted bean.
        val a = Robolectric.buildActivity(CustomerAddActivity::class.java, Intent().putExtra("customerName", "华北商贸")).setup().get()
        type(a, R.id.sout_customer_type, "批发")
        pick({ a.saleQueryPopWindow }, "PF,批发客户")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals("华北商贸", got[0].customerName)
        assertEquals("KH0002", got[0].customerCode)
        assertTrue(a.isFinishing)
    }

    @Test
    fun supplierAddRefusesAnUnpickedTypeThenHandsTheSupplierBack() {
        val got = bus("supplier", PopAddBaseBean::class.java)
        val a = Robolectric.buildActivity(SupplierAddActivity::class.java, Intent().putExtra("supplierName", "钢材二厂")).setup().get()
        type(a, R.id.common_supplier_type, "外协")
        a.findViewById<View>(R.id.supplier_submit_btn).performClick()
        // The refused submit leaves the supplier table at its single row.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, server.table("suppliers").size())
        pick({ a.saleQueryPopWindow }, "WX,外协供应商")
        a.findViewById<View>(R.id.supplier_submit_btn).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals("GYS0002", got[0].supplierCode)
        assertEquals("钢材二厂", got[0].supplierName)
    }

    @Test
    fun materialAddInsertsTheMaterialAndHandsItBackOnItsBusKey() {
        val got = bus("materialAdd", PopAddBaseBean::class.java)
        val a = Robolectric.buildActivity(MaterialAddActivity::class.java).setup().get()
        type(a, R.id.material_category_sv, "零件")
        pick({ a.saleQueryPopWindow }, "LJ,零件")
        type(a, R.id.lib_basic_unit_sv, "千克")
        // The picked unit is checked on the server afterwards: the stored material must carry
        // unitId U3.
        pick({ a.saleQueryPopWindow }, "千克")
        type(a, R.id.lib_material_code_siv, "LJ-002")
        a.findViewById<View>(R.id.m_add_submit_btn).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals("LJ-002", got[0].materialCode)
        assertEquals("零件", got[0].materialName)
        assertEquals("U3", server.find("materials", "materialCode", "LJ-002").get("unitId").asString)
    }

    @Test
    fun maintainFeaturesEncodesTheEditedCharactersAndHandsTheCodeBack() {
        val got = bus("maintainFeatures", MaintainFeaturesBean::class.java)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // start only fires an intent from the host. nextStartedActivity hands that intent to
        // Robolectric to build the real screen.
        MaintainFeaturesActivity.start(host, "MT1", "M1", "钢管", true, hashMapOf())
        val a = Robolectric.buildActivity(MaintainFeaturesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val rows = a.findViewById<LinearLayout>(R.id.ll_spec_material_parent)
        // Character rows arrive from the server asynchronously. Row index 1 must exist before it
        // is edited.
        waitFor { rows.childCount >= 2 }
        rows.getChildAt(1).findViewById<EditText>(R.id.content_edt).setText("50")
        a.findViewById<View>(R.id.m_spec_generate_btn).performClick()
        waitFor { got.isNotEmpty() }
        assertEquals("newMaterial", got[0].operationType)
        // The generated code is expected to include the edited value 50, and the posted character
        // list must carry that value under its name.
        assertEquals("GG-R-50-001", got[0].materialCode)
        assertEquals("50", got[0].bindedCharacterList.first { it.name == "长度" }.value)
    }

    @Test
    fun historyFeatureShowsEachRecordedCharacter() {
        // Three characters with types 1, 0 and 3. The row of type 3 must show its image area
        // instead of text.
        val json = """[{"id":"C1","name":"颜色","type":1,"value":"红"},{"id":"C2","name":"长度","type":0,"value":"100"},""" +
            """{"id":"C3","name":"外观图","type":3,"value":"character/look.png"}]"""
        val a = Robolectric.buildActivity(HistoryFeatureActivity::class.java, Intent().putExtra("character", json)).setup().get()
        val rows = a.findViewById<LinearLayout>(R.id.ll_spec_material_parent)
        assertEquals(3, rows.childCount)
        assertEquals("100", rows.getChildAt(1).findViewById<TextView>(R.id.content_edt).text.toString())
        // An image character shows its picture area instead of the text.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById<View>(R.id.content_edt).visibility)
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById<View>(R.id.layout_image_parent).visibility)
    }

    @Test
    fun imageLoadErrorShowsTheExpiredStateUnderTheImageName() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ImageLoadErrorActivity.start(host, "外观图.png", 1)
        val a = Robolectric.buildActivity(ImageLoadErrorActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("外观图.png", a.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
        assertEquals("文件已过期或已删除", a.findViewById<TextView>(R.id.imageTitle).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.imageDescription).visibility)
    }

    @Test
    fun doubleUnitWidgetConvertsTheQuantityToWarehouseUnits() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The typeModule attribute is passed as it would be from XML, through an attribute set.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.typeModule, "1").build()
        val view = DoubleUnitInputView(a, attrs)
        a.setContentView(view)
        view.setMaterialId("M1")
        view.checkDoubleUnit()
        // Conversion rate 12 with mode 1. Typing 30 into the quantity must then give 30 / 12 = 2.5
        // in the warehouse field.
        view.setDoubleUnitParam(DoubleUnitResponseBean().apply { id = "MU1"; unitName = "箱"; conversionRate = "12"; conversionMode = 1 })
        // Hosts detach the quantity listener around their own writes and attach it again.
        view.removeQtySelfTextWatcherListener()
        view.addQtySelfTextWatcherListener()
        val qty = view.findViewById<SaleOutDetailView>(R.id.lib_qty).getContentEdittext()
        // The quantity field takes focus before the text is written.
        qty.requestFocus()
        qty.setText("30")
        assertEquals("2.5", view.findViewById<SaleOutDetailView>(R.id.lib_warehouse_qty).getEditText())
    }

    @Test
    fun commonViewModelRecommendsTheStockedLocationsDefaultFirst() {
        val vm = CommonViewModel()
        val states = ArrayList<NetStateResponse<ArrayList<StorageLocByMaterialIdBean>>>()
        // Every emitted state is kept, including any before success, so the last entry is read
        // only after a success has appeared.
        vm.queryRecommendStorage.observeForever { states.add(it) }
        vm.queryRecommendStorage("M1")
        waitFor { states.any { it.state.status == NetState.Status.SUCCESS } }
        val data = states.last().data!!
        // Two locations are expected, with the default location A01 first and the non-default B01
        // after it.
        assertEquals(listOf("A01", "B01"), data.map { it.storageLocationCode })
        assertEquals(listOf(true, false), data.map { it.defaultMaterialLocation })
    }

    @Test
    fun stockFilterScansALocationAndReportsItOnQuery() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val filter = PSBFilterView(a)
        a.setContentView(filter)
        // Robolectric never reports the window as shown; the panel's results wait for that.
        filter.dispatchWindowVisibilityChanged(View.VISIBLE)
        val results = ArrayList<BaseSaleRecordBean>()
        filter.setResultCallBack(object : ObjectCallBack<BaseSaleRecordBean> {
            override fun onResult(result: BaseSaleRecordBean) { results.add(result) }
            override fun clear() {}
        })
        // The trailing line break ends the scan. After the server lookup, the field shows the
        // location code and name joined by a comma.
        type(a, R.id.sout_location_sd, "B01\n")
        waitFor { a.findViewById<SaleOutDetailView>(R.id.sout_location_sd).getEditText() == "B01,B区01" }
        // a scanned barcode is reported without the scanner's line break
        type(a, R.id.sout_bar_code_sd, "BC0001\n")
        a.findViewById<View>(R.id.btn_query).performClick()
        // single() also checks that one query click reports exactly one result.
        assertEquals("L3", results.single().storageLocationId)
        assertEquals("BC0001", results.single().barcode)
    }

    @Test
    fun orderFilterScansOnlyReleasedWorkOrdersAndReportsThePick() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val filter = OrderBarCodeMaterialFilterView(a)
        a.setContentView(filter)
        filter.dispatchWindowVisibilityChanged(View.VISIBLE)
        // Source type 10 selects which work orders the scan will accept.
        filter.setSourceType(10)
        val results = ArrayList<BaseSaleRecordBean>()
        filter.setResultCallBack(object : ObjectCallBack<BaseSaleRecordBean> {
            override fun onResult(result: BaseSaleRecordBean) { results.add(result) }
            override fun clear() {}
        })
        val order = a.findViewById<SaleOutDetailView>(R.id.sout_work_order_sd)
        type(a, R.id.sout_work_order_sd, "SCGD0002\n")
        // An empty field after the SCGD0002 scan shows that order was refused.
        waitFor { order.getContent().isNullOrEmpty() }
        type(a, R.id.sout_work_order_sd, "SCGD0001\n")
        // filterData is private, so reflection reads it. Its id turning non-null marks the moment
        // the second scan's order has been applied, and a query before then would report nothing
        // useful.
        val picked = OrderBarCodeMaterialFilterView::class.java.getDeclaredField("filterData").apply { isAccessible = true }
        waitFor { (picked.get(filter) as BaseSaleRecordBean).id != null }
        a.findViewById<View>(R.id.btn_query).performClick()
        // Only the accepted order, WO1 with bill number SCGD0001, is reported.
        assertEquals(listOf("WO1" to "SCGD0001"), results.map { it.id to it.billNo })
    }

    @Test
    fun scannedQuantityReadsAsItsNumber() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mr = MROutDetailView(a)
        val v2 = SaleOutDetailViewV2(a)
        val sodv = SaleOutDetailView(a)
        // Each widget receives 12 the way a scanner result would arrive.
        mr.onCall("12"); v2.onCall("12"); sodv.onCall("12")
        // BigDecimal equality also compares scale, so each widget must return exactly 12, not
        // 12.0.
        assertEquals(listOf(BigDecimal("12"), BigDecimal("12"), BigDecimal("12")), listOf(mr.getNumber(), v2.getNumber(), sodv.getNumber()))
    }

    @Test
    fun twoLineFieldPassesTheBackKeyOnOnceItsScannerIsGone() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = SaleOutDetailViewTwoLine(a)
        a.setContentView(view)
        // Replacing the content view detaches the two-line field from the window.
        a.setContentView(View(a))
        // false means the back key is not consumed, so the activity handles it.
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
    }

    @Test
    fun actionToastClosesOnItsOwnWhenItsButtonIsNotPressed() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // No listener is passed for the button. The message keeps its {3} placeholder as given.
        ToastUtils.showAction(a, "已提交 {3} 条", "关闭", null)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        // Four seconds of looper time pass without a press, and the popup must have closed itself
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(popup.isShowing)
    }
}
