/*
 * Checks three things: Robolectric builds the application class the manifest names, the launcher
 * intent points at SplashActivity, and once the main looper has run the splash shows its dialog
 * fragment tagged AgreementDialog.
 */
package com.ixrirex.pda

import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.ixrirex.pda.application.HotfixApplication
import com.ixrirex.pda.ui.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appStartsFromItsManifestAndTheSplashShowsTheAgreementDialog() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is HotfixApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertTrue(launch.component!!.className == SplashActivity::class.java.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Idling runs whatever the splash posted to the main looper. Only after that can
        // findFragmentByTag see the fragment and its dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = splash.supportFragmentManager.findFragmentByTag("AgreementDialog") as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
    }
}
