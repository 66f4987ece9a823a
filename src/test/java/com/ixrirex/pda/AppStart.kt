/*
 * Runs the app from its launcher activity against StubServer, following each started activity for
 * up to eight screens and printing and saving each one. Its companion is shared with
 * StockJobsTest. pointAt sets the server URL, and an RxJavaPlugins schedule hook counts running
 * RxJava tasks so that settle and quiet can wait until requests and their answers are done. show
 * walks the visible view trees of the activity and of any shown dialogs, then draws them onto one
 * bitmap that is written to target/screens.
 */
package com.ixrirex.pda

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's start as its host runs it (README "Start"): the stand-in server on 127.0.0.1, the server URL setting
 * pointed at it, the Application from the manifest, then the launcher activity and each activity it starts. Every
 * screen reached is printed (activity and visible texts) and saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        pointAt(StubServer.start(0))
        // Fails on !! if the manifest declares no launcher activity.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Stops after eight screens, or earlier when a screen starts nothing.
        for (screen in 1..8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            show(activity, screen)
            // nextStartedActivity consumes the intent, so each screen is followed once; null ends
            // the loop.
            intent = shadowOf(activity).nextStartedActivity ?: break
        }
    }

    companion object {
        /** Points the app's server URL setting at the stand-in server. */
        fun pointAt(server: StubServer) {
            com.ph.arch.lib.common.business.utils.AppShareUtil.getInstance()
                .setServerUrl("http://127.0.0.1:${server.port()}/")
        }

        /** RxJava tasks (the app's requests and their answers) running now; counted from the first use of AppStart. */
        private val running = AtomicInteger()

        init {
            // Replaces any earlier schedule handler. The finally block decrements even when a task
            // throws, so the count never stays raised.
            RxJavaPlugins.setScheduleHandler { task ->
                Runnable { running.incrementAndGet(); try { task.run() } finally { running.decrementAndGet() } }
            }
        }

        /** Lets the main looper and the app's background requests run until they are done. */
        fun settle() {
            // 30 rounds move the looper clock 3 s and give about 600 ms of real time.
            repeat(30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            quiet()
        }

        /**
         * On a loaded machine a request may still run after a settle's fixed time: run what the main looper has due,
         * without moving its clock, until no RxJava task runs and nothing is due twice in a row (at most 20 s).
         */
        fun quiet() {
            // Counts rounds in a row with no RxJava task and an idle looper. One calm round is not
            // enough, because a task ending just after the check can still post to the looper.
            var calm = 0
            // 1000 rounds with a 20 ms sleep make up the 20 s bound.
            repeat(1000) {
                shadowOf(Looper.getMainLooper()).idle()
                calm = if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle) calm + 1 else 0
                if (calm == 2) return
                Thread.sleep(20)
            }
        }

        /**
         * Depth-first in child order. An invisible or gone view hides its whole subtree, and blank
         * texts are dropped.
         */
        fun texts(root: View): List<String> = when {
            root.visibility != View.VISIBLE -> emptyList()
            root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
            root is TextView && root.text.isNotBlank() -> listOf(root.text.toString())
            else -> emptyList()
        }

        fun show(activity: Activity, screen: Int) {
            // Dialog decor views come after the activity's, so they are drawn on top of it.
            val roots = listOf(activity.window.decorView) +
                ShadowDialog.getShownDialogs().filter(Dialog::isShowing).map { it.window!!.decorView }
            println("screen $screen: ${activity.javaClass.name}")
            roots.forEach { root -> texts(root).forEach { println("  $it") } }
            val decor = roots.first()
            // coerceAtLeast(1) keeps createBitmap from getting a zero size when the decor is not
            // laid out.
            val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            roots.forEach { root ->
                canvas.save()
                // Centres each root on the activity decor. For example, a 720 px decor (360dp at
                // xhdpi) and a 600 px dialog give an x offset of 60.
                canvas.translate((decor.width - root.width) / 2f, (decor.height - root.height) / 2f)
                root.draw(canvas)
                canvas.restore()
            }
            // Screen 3 of class Foo is saved as 03-Foo.png.
            val file = File("target/screens/%02d-%s.png".format(screen, activity.javaClass.simpleName))
            file.parentFile.mkdirs()
            // PNG is lossless, so the quality of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  saved ${file.path}")
        }
    }
}
