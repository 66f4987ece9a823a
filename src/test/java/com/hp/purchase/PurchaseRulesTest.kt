/*
 * Checks that purchase receiving refuses a quantity above what a barcode line still has, and that
 * the clear button empties the form. Setup starts a StubServer, points AppStart at it and grants
 * PurDeliver permissions, all before the activity is built. The test fills four fields, submits,
 * then reads server tables for the outcome.
 */
package com.hp.purchase

import android.view.View
import com.hp.purchase.ui.add.PurchaseActivity
import com.ixrirex.pda.AppStart
import com.ph.arch.lib.common.business.AppConfig
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.commonlib.widgets.SaleOutDetailView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** The rules purchase receiving rests on: a line is never received beyond what it still has; 清空 empties the form. */
@RunWith(RobolectricTestRunner::class)
class PurchaseRulesTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        AppStart.pointAt(server)
        // Grants the PurDeliver service with only the submit operate code; it must be set before
        // the activity is built in the test.
        AppConfig.setMenuPermissions(arrayListOf(MenuPermission().apply { serviceCode = "PurDeliver"; enableService = "1"; operateCodes = arrayListOf("submit") }))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun receivingMoreThanTheLineStillHasIsRefusedAndKeepsTheForm() {
        val a = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        // Fields go in order: receipt, location, barcode, then quantity. A trailing newline marks
        // a scan, and each entry is settled before the next.
        for ((id, text) in listOf(R.id.purchase_receipt_no_sd to "SH0001\n", R.id.purchase_location_sd to "A01\n", R.id.purchase_bar_code_sd to "PB0001\n", R.id.lib_qty to "31")) {
            a.findViewById<SaleOutDetailView>(id).getContentEdittext().setText(text)
            AppStart.settle()
        }
        a.findViewById<View>(R.id.purchase_submit_btn).performClick()
        AppStart.settle()
        // 31 is one more than the 30 the barcode line still has, so no delivery record may be
        // written.
        assertEquals(0, server.table("purDeliveries").size())
        // The line's remaining quantity stays at 30 after the refused submit.
        assertEquals("30", server.find("purRcvBarcodes", "id", "RD1").get("barcodeNotStockQty").asString)
        // A refused submit keeps what was typed rather than clearing the form.
        assertEquals("PB0001", a.findViewById<SaleOutDetailView>(R.id.purchase_bar_code_sd).getEditText())
        a.findViewById<View>(R.id.purchase_clear_btn).performClick()
        AppStart.settle()
        assertTrue(a.findViewById<SaleOutDetailView>(R.id.purchase_receipt_no_sd).getEditText().isNullOrEmpty())
    }
}
