package com.hp.salesreturn

import android.app.Activity
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.widgets.SaleOutDetailView
import com.ph.commonlib.widgets.SaleOutDetailViewV2
import com.ph.commonlib.widgets.pricingUnit.PricingUnitInputViewV2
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

/** Sales return (销售退货) as home opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SalesReturnJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        AppStart.pointAt(server)
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "PdaSaleReturn"; enableService = "1"; operateCodes = arrayListOf("submit", "history", "history_reverse")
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
    }

    /** Navigates as home does and builds the screen that the route starts. */
    private fun open(path: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build(path).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun type(a: Activity, id: Int, text: String) {
        val v = a.findViewById<View>(id)
        (if (v is SaleOutDetailViewV2) v.getContentEdittext() else (v as SaleOutDetailView).getContentEdittext()).setText(text)
        AppStart.settle()
    }

    private fun row(table: String, id: String): JsonObject = server.find(table, "id", id)

    private fun stockAt(material: String, location: String) = server.table("stockAccounts").map { it.asJsonObject }
        .filter { it.get("materialId").asString == material && it.get("storageLocationId").asString == location }.sumOf { it.get("qty").asInt }

    @Test
    fun deliveryNoteReturnPutsTheGoodsBackIntoStock() {
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaSaleReturn", 20)
        val a = open("/saleReturn/page/v2")
        type(a, R.id.sale_deliver_order, "FH0001\n")
        type(a, R.id.sale_return_bar_code_sd, "BC0001\n")
        type(a, R.id.return_location, "A02\n")
        a.findViewById<PricingUnitInputViewV2>(R.id.double_unit).setQty("5")
        a.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { server.table("srReturns").size() == 1 }
        assertEquals(5, stockAt("M1", "L2"))
        assertEquals("5", row("srReturns", server.table("srReturns")[0].asJsonObject.get("id").asString).get("qty").asString)
    }
}
