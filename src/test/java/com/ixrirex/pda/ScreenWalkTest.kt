/*
 * Drives the app by simulated finger touches and checks every page it reaches. Each touch goes
 * through tap, which first works out which view a touch at the control's middle would reach, then
 * sends a down and an up event; settle then runs the looper. open asserts which page the last
 * touch started, launches it and hands it to look. look numbers the screen through the shared
 * counter and walks each visible view of the page and of its shown dialogs, flagging controls that
 * are zero-size, off-screen or covered. All faults gather in one list that is checked once at the
 * end, so one run reports every broken screen.
 */
package com.ixrirex.pda

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixrirex.pda.main.MainActivityKt
import com.ixrirex.pda.ui.login.ChooseMembersActivity
import com.ixrirex.pda.ui.login.LoginByAccountActivity
import com.ixrirex.pda.ui.login.LoginPages
import com.ixrirex.pda.ui.login.VerificationAccountActivity
import com.ixrirex.pda.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: the agreement, registration, the verification
 * page, the member list, home and its drawer, and each module's first page. Every screen's views are printed with
 * their size and place and saved as a PNG under target/screens/; a control the code uses that is 0 px, off the
 * screen, or not what a touch on it reaches fails the walk.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest : LoginPages() {
    /**
     * Fault lines from every touch and every look, in the order they are met. The walk goes on
     * past a fault, and the single assert at the end prints them all.
     */
    private val faults = ArrayList<String>()

    @Test
    fun everyScreenFromTheStartFitsAPhoneAndItsControlsTakeATouch() {
        val splash = launch(SplashActivity::class.java).get()
        // The splash shows its agreement dialog by itself. The walk waits for it, so the look
        // below draws the dialog over the page.
        until { dialogs().isNotEmpty() }
        faults += look(splash)
        touch(dialogs().last().findViewById(R.id.txt_agreement_agree))
        // open fails here unless agreeing started the account login page.
        val login = open(LoginByAccountActivity::class.java)
        type(login.findViewById<View>(R.id.login_user_name_tv).findViewById(R.id.content_edt), "factory01")
        type(login.findViewById<View>(R.id.login_pwd_tv).findViewById(R.id.content_edt), "ACT2024")
        touch(login.findViewById(R.id.cb_agreement))
        touch(login.findViewById(R.id.login_btn))
        val verify = open(VerificationAccountActivity::class.java)
        touch(verify.findViewById(R.id.tv_change_scan_code))
        // A second picture of the verification page, taken after the touch above changed it; open
        // saved the first as the page loaded.
        faults += look(verify)
        touch(verify.findViewById(R.id.tv_change_mobile))
        type(verify.findViewById(R.id.edit_verify), "1234")
        // Typing the code, with no further touch, must start the member list; open asserts that.
        val members = open(ChooseMembersActivity::class.java).findViewById<RecyclerView>(R.id.member_rlv)
        // findViewHolderForAdapterPosition gives null when no row is laid out, and !! then ends
        // the walk.
        touch(members.findViewHolderForAdapterPosition(0)!!.itemView)
        val home = open(MainActivityKt::class.java)
        // Dialogs that home shows on opening are closed by touching their "知道了" text. A dialog
        // without that text stays up and, as tap checks, takes the touches meant for the page
        // under it.
        dialogs().mapNotNull { byText(it.window!!.decorView, "知道了") }.forEach(::touch)
        val grid = home.findViewById<RecyclerView>(R.id.recycler_view)
        for (tile in 0 until grid.adapter!!.itemCount) {
            // Scrolling first lays out the tile's row, so a tile below the first screen still gets
            // a holder to touch.
            grid.scrollToPosition(tile)
            until { grid.findViewHolderForAdapterPosition(tile) != null }
            touch(grid.findViewHolderForAdapterPosition(tile)!!.itemView)
            // A tile that starts no page is recorded and skipped; continue.also adds the fault
            // before the round is left.
            val name = next() ?: continue.also { faults += "tile $tile opens nothing" }
            // Each module's page is launched alone, looked at and finished, so home is still the
            // page the next tile is touched on.
            launch(Class.forName(name) as Class<Activity>, last).get().also { settle(); faults += look(it) }.finish()
        }
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's first ImageButton child is touched; the wait below then requires the start
        // drawer to open.
        touch((0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton })
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_view)
        until { drawer.isDrawerOpen(Gravity.START) }
        // The slide moves on as the screen is drawn, which nothing does here: one step, now that its time is over.
        drawer.computeScroll()
        settle()
        faults += look(home)
        val settings = home.findViewById<RecyclerView>(R.id.recycler_setting)
        // first throws if no settings row shows "切换部门", which ends the walk.
        touch((0 until settings.childCount).map(settings::getChildAt).first { byText(it, "切换部门") != null })
        until { dialogs().any { it.findViewById<View?>(R.id.txt_confirm) != null } }
        faults += look(home)
        // Comparing with an empty string makes a failure print every fault, one per line.
        assertEquals("", faults.joinToString("\n"))
    }

    /** Opens the page the last touch started, lets it load, and looks at it. */
    private fun <T : Activity> open(type: Class<T>): T {
        // next() gives the class name of the page last started; null or any other name fails here.
        assertEquals(type.name, next())
        val page = launch(type, last).get()
        settle()
        faults += look(page)
        return page
    }

    private fun touch(view: View) {
        // tap gives null for a good touch and a fault line otherwise; listOfNotNull adds only the
        // latter.
        faults += listOfNotNull(tap(view))
        settle()
    }

    private fun type(field: EditText, text: String) {
        // The field is touched first so its reach is checked like a button's; the text is then set
        // directly, not key by key.
        touch(field)
        field.setText(text)
        settle()
    }

    private companion object {
        /**
         * Raised by each look before use, so the first screen is 1, then 2, and so on.
         */
        private var screen = 0

        /** Runs the main looper and the background requests for a while; the app's click debounce counts real time. */
        fun settle() {
            // Twenty rounds move the looper's clock 2 s in all, and at least 1.2 s of real time
            // passes for background requests to answer.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(60)
            }
            AppStart.quiet()
        }

        /**
         * Depth-first in child order, the view itself before its children. The whole text must
         * match, so "知道了" does not match "我知道了".
         */
        fun byText(v: View, text: String): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { byText(v.getChildAt(it), text) }
            else -> null
        }

        /**
         * Dialogs stay in the shown list after they close; the filter keeps only those still up.
         */
        fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

        /** Touches the middle of [view] through its window, as a finger would; says so if something else takes it. */
        fun tap(view: View): String? {
            val root = view.rootView
            val at = IntArray(2).also(view::getLocationInWindow)
            // Window coordinates of the middle: a view at 40,100 of 200x80 px gives (140, 140).
            val x = at[0] + view.width / 2f
            val y = at[1] + view.height / 2f
            // A shown dialog takes the touches meant for the page under it.
            val windows = dialogs().map { it.window!!.decorView }
            // The target is found before the events go out, since the touch can open or close
            // windows. A page under a shown dialog gets null, and so a fault.
            val hit = if (windows.isEmpty() || root in windows) hit(root, x, y) else null
            val now = SystemClock.uptimeMillis()
            // A down and then an up 50 ms later at the same point go to the root as a window would
            // send them; the idle after runs the click this posts.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
            // The touch passes only if the view has a size and the view found is the view itself,
            // is inside it, or holds it.
            return if (view.width > 0 && view.height > 0 && hit != null && related(hit, view)) null
            else "tap on ${name(view)} (${view.width}x${view.height}) reaches ${hit?.let(::name)}"
        }

        /**
         * True if either view is the other or one of its ancestors, compared by identity. So a
         * clickable row around a label, or a clickable child inside the view, counts as the same
         * target.
         */
        private fun related(a: View, b: View): Boolean {
            fun under(v: View, p: View): Boolean { var c: View? = v; while (c != null) { if (c === p) return true; c = c.parent as? View }; return false }
            return under(a, b) || under(b, a)
        }

        /** The view a touch at ([x], [y]) in [v]'s coordinates goes to: the topmost clickable or editable one. */
        private fun hit(v: View, x: Float, y: Float): View? {
            if (v.visibility != View.VISIBLE || x < 0 || y < 0 || x >= v.width || y >= v.height) return null
            if (v is ViewGroup) {
                // Children are tried topmost first: higher z, and for equal z the later child,
                // which is drawn over the earlier ones.
                val order = (0 until v.childCount).map(v::getChildAt).withIndex().sortedWith(compareBy({ it.value.z }, { it.index })).reversed()
                // The point is moved into the child's coordinates by undoing scroll, position and
                // translation. For example, x 150 in an unscrolled parent is 50 for a child at
                // left 100. The first child that takes the point wins.
                for ((_, c) in order) hit(c, x + v.scrollX - c.left - c.translationX, y + v.scrollY - c.top - c.translationY)?.let { return it }
            }
            // A group that no child took is the target only if it reacts to touch itself.
            // Otherwise it gives null, and the caller's loop tries the next sibling below.
            return v.takeIf { it.isClickable || it.isLongClickable || it is EditText }
        }

        /**
         * A view with no id, or with an id that has no resource entry (getResourceEntryName
         * throws), is named by its class.
         */
        private fun name(v: View) = (if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null)
            ?: v.javaClass.simpleName

        /** The nearest scrolling view around [v], whose rows come into reach by scrolling. */
        private fun scroller(v: View): View? {
            // The search starts at the parent, so a scrolling view is never its own scroller.
            var p = v.parent as? View
            while (p != null) {
                if (p is ScrollView || p is NestedScrollView || p is HorizontalScrollView || p is RecyclerView || p is AbsListView || p is ViewPager) return p
                p = p.parent as? View
            }
            return null
        }

        private fun holds(v: View, x: Float, y: Float): Boolean {
            val at = IntArray(2).also(v::getLocationInWindow)
            return x >= at[0] && y >= at[1] && x < at[0] + v.width && y < at[1] + v.height
        }

        /** Prints [page]'s views (and its dialogs') with size and place, saves its picture, and returns its faults. */
        fun look(page: Activity): List<String> {
            AppStart.show(page, ++screen)
            val faults = ArrayList<String>()
            // Every dialog still showing is walked with the page, including one left open by an
            // earlier page.
            val roots = listOf(page.window.decorView) + dialogs().map { it.window!!.decorView }
            // Each root is measured against its own size, so a dialog's views are checked against
            // the dialog window.
            for (root in roots) walk(root, root.width, root.height) { faults += "${page.javaClass.simpleName}: $it" }
            return faults
        }

        private fun walk(v: View, w: Int, h: Int, fault: (String) -> Unit) {
            // An invisible or gone view is skipped together with everything under it.
            if (v.visibility != View.VISIBLE) return
            val at = IntArray(2).also(v::getLocationInWindow)
            val text = (v as? TextView)?.text?.toString().orEmpty()
            // Only controls can fail the walk: views that are clickable, editable or show text.
            val control = v.isClickable || v is EditText || text.isNotBlank()
            // && binds before ||, so a view is printed if it has text or an id with a resource
            // entry; a textless view whose id has no entry is not.
            if (v.id != View.NO_ID && name(v) != v.javaClass.simpleName || text.isNotBlank()) {
                // The whole rectangle must lie in the root: on a 720x1480 px root, a view at
                // 600,100 of 200x50 ends at 800 and is outside.
                val inside = at[0] >= 0 && at[1] >= 0 && at[0] + v.width <= w && at[1] + v.height <= h
                val x = at[0] + v.width / 2f
                val y = at[1] + v.height / 2f
                val scroller = scroller(v)
                var flag = ""
                // Only one flag is kept, tried in order: zero size; then off the root, unless a
                // scrolling view could bring it in; then covered.
                if (v.width == 0 || v.height == 0) flag = " ZERO"
                else if (!inside && scroller == null) flag = " OFF"
                else if ((scroller == null || holds(scroller, x, y)) && (v.isClickable || v is EditText)) {
                    val hit = hit(v.rootView, x, y)
                    if (hit == null || !related(hit, v)) flag = " COVERED(${hit?.let(::name)})"
                }
                println("  ${name(v)} ${at[0]},${at[1]} ${v.width}x${v.height} '${text.take(20)}'$flag")
                // A flagged view that is not a control is only printed.
                if (flag.isNotEmpty() && control) fault("${name(v)}$flag")
            }
            // What a folded (0 px) group holds is hidden with it.
            if (v is ViewGroup && v.width > 0 && v.height > 0) (0 until v.childCount).forEach { walk(v.getChildAt(it), w, h, fault) }
        }
    }
}
