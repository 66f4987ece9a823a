/*
 * Robolectric tests that drive AgreementHelper.showAgreementDialog through an AppCompatActivity
 * and check which results reach the callback and what value gets stored. The show helper asks for
 * the dialog, drains the main looper so the fragment transaction commits, then looks the dialog up
 * by its "AgreementDialog" tag, returning null when none was added. Each callback result is
 * appended to results, so a test asserts the whole sequence of outcomes in order.
 */
package com.ph.arch.lib.common.business

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ph.arch.lib.base.utils.ResultCallback
import com.ph.arch.lib.common.business.agreement.AgreementDialog
import com.ph.arch.lib.common.business.agreement.AgreementHelper
import com.ph.arch.lib.common.business.utils.AppShareUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The agreement is asked again only for a version other than the one accepted. */
@RunWith(RobolectricTestRunner::class)
class AgreementTest {
    /**
     * Lazy, so the activity is built only on first use inside a test method, after the Robolectric
     * runner has set up the environment.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    private val results = ArrayList<Boolean>()
    private val callback = object : ResultCallback<Boolean> {
        override fun onCall(t: Boolean) { results.add(t) }
    }

    private fun show(version: String): AgreementDialog? {
        AgreementHelper.showAgreementDialog(activity.supportFragmentManager, version, callback)
        // Fragment commits run on the main looper, so without this idle findFragmentByTag would
        // return null even when a dialog was requested.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("AgreementDialog") as AgreementDialog?
    }

    @Test
    fun acceptedVersionIsStoredAndOnlyANewVersionAsksAgain() {
        show("20220223")!!.requireView().findViewById<View>(R.id.txt_agreement_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Agreeing to "20220223" reports true once.
        assertEquals(listOf(true), results)

        // Asking again for the accepted version adds no dialog, yet the callback still reports
        // true, so results becomes [true, true].
        assertNull(show("20220223"))
        assertEquals(listOf(true, true), results)

        val dialog = show("20230101")
        assertNotNull(dialog)
        // A different version "20230101" shows the dialog again; disagreeing reports false, and
        // the assertion passes with no idle in between.
        dialog!!.requireView().findViewById<View>(R.id.txt_agreement_disagree).performClick()
        assertEquals(listOf(true, true, false), results)
    }

    @Test
    fun aDialogRestoredAfterRecreationStoresTheVersionItAsksFor() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        AgreementHelper.showAgreementDialog(controller.get().supportFragmentManager, "20240101", callback)
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation destroys and rebuilds the activity; the dialog comes back from saved state
        // rather than from a new showAgreementDialog call.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("AgreementDialog") as AgreementDialog
        restored.requireView().findViewById<View>(R.id.txt_agreement_agree).performClick()
        // The "-1" default makes a missing stored value fail the comparison, so the test proves
        // the restored dialog wrote the version "20240101" that it was asked for.
        assertEquals("20240101", AppShareUtil.getInstance().getString("privacy_policy_and_user_agreement", "-1"))
    }
}
