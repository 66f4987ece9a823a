/*
 * Each setKeyboardListener call adds another global-layout listener on the decor view, with its
 * own shownHeight state captured in the closure.
 */
package com.ph.arch.lib.common.business.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/** Reports the soft keyboard showing and hiding, from the visible height of the window. */
object KeyboardUtil {
    interface KeyboardListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden(keyboardHeight: Int)
    }

    fun setKeyboardListener(activity: Activity, listener: KeyboardListener) {
        val root = activity.window.decorView
        var shownHeight = 0
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
            // Covered height is the root height minus the visible bottom. For example, root 1920
            // and visible bottom 1100 give 820, which is above 1920 / 6 = 320, so it counts as
            // shown; a 126 bar stays below 320 and counts as hidden.
            val height = root.rootView.height - visible.bottom
            // A covered area of more than a sixth of the screen is the keyboard.
            if (height > root.rootView.height / 6) {
                if (shownHeight != height) listener.onKeyboardShown(height)
                shownHeight = height
            } else if (shownHeight != 0) {
                listener.onKeyboardHidden(shownHeight)
                shownHeight = 0
            }
        })
    }
}
