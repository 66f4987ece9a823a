/*
 * Checks purchase-return screen rules under Robolectric against a fresh StubServer for each test.
 * A partial location text opens a search popup over the scanned barcode's stock. A submit without
 * permission saves nothing, while clear still resets the form. Fields are filled through their
 * edit texts with AppStart.settle after each one, so the screen reacts before the next input.
 */
package com.fennomex.pda.purreturn

import android.os.Looper
import android.view.View
import com.fennomex.pda.purreturn.ui.add.PurReturnActivity
import com.fennomex.pda.purreturn.ui.add.PurReturnActivityV3
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.utils.AppShareUtil
import com.ph.commonlib.widgets.SaleOutDetailView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

/** The rules purchase return rests on: the location search, the submit permission, the clear button. */
@RunWith(RobolectricTestRunner::class)
class PurReturnRulesTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        AppStart.pointAt(server)
    }

    @After
    fun stop() = server.stop()

    private fun type(a: android.app.Activity, id: Int, text: String) {
        a.findViewById<SaleOutDetailView>(id).getContentEdittext().setText(text)
        AppStart.settle()
    }

    @Test
    fun typedLocationListsTheStockRowsOfTheScannedBarcode() {
        val a = Robolectric.buildActivity(PurReturnActivity::class.java).setup().get()
        type(a, R.id.purchase_bar_code_sd, "BC0001\n")
        // "A0" has no newline, so the screen searches with it instead of resolving it; exactly one
        // stock row of BC0001 matches.
        type(a, R.id.purchase_location_sd, "A0")
        assertEquals(1, a.saleQueryPopWindow?.lib_rlv?.adapter?.itemCount)
    }

    @Test
    fun submitWithoutThePermissionSendsNothingAndClearEmptiesTheRemark() {
        // An empty operate-code list enables the service but does not grant submit.
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply { serviceCode = "PdaPurReturn"; enableService = "1"; operateCodes = arrayListOf() }))
        AppShareUtil.getInstance().putInt("sourceTypeCode_PdaPurReturn", 20)
        val a = Robolectric.buildActivity(PurReturnActivityV3::class.java).setup().get()
        for ((id, text) in listOf(R.id.purchase_receipt_no_sd to "SH0002\n", R.id.purchase_bar_code_sd to "BC0001\n",
                R.id.purchase_location_sd to "A01\n", R.id.lib_qty to "2", R.id.purchase_remark to "破损")) type(a, id, text)
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        AppStart.settle()
        // No saved record and S1 still at 100 show that the submit was refused.
        assertEquals(0, server.table("purReturnRecords").size())
        assertEquals("100", server.find("stockAccounts", "id", "S1").get("qty").asString)
        a.findViewById<View>(R.id.purchase_clear_btn).performClick()
        // Gives the clear button's work 100 ms of looper time before the remark is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(a.findViewById<SaleOutDetailView>(R.id.purchase_remark).getEditText().isNullOrEmpty())
    }
}
