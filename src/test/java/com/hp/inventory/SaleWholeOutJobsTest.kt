/*
 * Drives whole-order sales out in Robolectric against a StubServer. The test searches the home
 * list for delivery note FH0001, opens it and submits the whole order. It then checks that a
 * shipment row appears and the shipped tab catches up. waitFor polls up to 8 s, advancing the main
 * looper and sleeping 20 ms per round. nextStarted builds the screen the app started next, and
 * recycler() lays the list out so its rows have views.
 */
package com.hp.inventory

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import org.junit.After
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

/** Whole-order sales out (销售整单出库) as home opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SaleWholeOutJobsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        AppStart.pointAt(server)
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply {
            serviceCode = "SaleWholeShip"; enableService = "1"; operateCodes = arrayListOf("submit")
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

    private fun nextStarted(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun recycler(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler_view).apply {
        measure(0, 0); layout(0, 0, 480, 1600)
    }

    @Test
    fun shippingAWholeDeliveryNoteSendsItsLines() {
        ARouter.getInstance().build("/saleout/home/page").withBoolean("showHistory", true).navigation(RuntimeEnvironment.getApplication())
        val home = nextStarted()
        // FH0001 is typed without "\n", and the list narrowing to one note is awaited next.
        home.findViewById<com.hp.inventory.widgets.query.InventoryHomeDetailView>(R.id.ihv_top).getContentEdittext().setText("FH0001")
        waitFor { recycler(home).adapter!!.itemCount == 1 }
        recycler(home).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val order = nextStarted()
        // The not-shipped tab label carries 150 while the order page shows the note's two lines.
        waitFor { order.findViewById<TextView>(R.id.tab_by_not_inventory).text == "未出(150)" }
        waitFor { recycler(order).adapter!!.itemCount == 2 }
        // Raising every stock account to 1000 before submitting leaves no line short of stock.
        server.table("stockAccounts").forEach { it.asJsonObject.addProperty("qty", 1000) }
        order.findViewById<View>(R.id.sout_submit_btn).performClick()
        waitFor { server.table("soShips").size() > 0 }
        // After shipping, the shipped tab label reaches the same 150.
        waitFor { order.findViewById<TextView>(R.id.tab_by_has_inventory).text == "已出(150)" }
    }
}
