/*
 * Hides the soft keyboard, and tests whether a view is the keyboard's target, through the
 * InputMethodManager. Every alias leads to hide, hideSoftInput or isSoftInputShowing, so a change
 * in behavior is needed only in those three.
 */
package com.ph.arch.lib.base.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Soft keyboard helpers, under the names the screens call them by. */
object KeyboardUtils {
    private fun imm(ctx: Context) = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @JvmStatic
    fun hide(activity: Activity) {
        // Uses the focused view's window token when there is one, else the decor view's, so hiding
        // works even with no focused field.
        val view = activity.currentFocus ?: activity.window.decorView
        // Flags 0 doesn't limit the hide to keyboards that were shown implicitly.
        imm(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        imm(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity) = hide(activity)

    @JvmStatic
    fun hideKeyboard(view: View) = hideSoftInput(view)

    @JvmStatic
    fun hideKeyboard(activity: Activity) = hide(activity)

    @JvmStatic
    fun hideSoftKeyboard(view: View) = hideSoftInput(view)

    @JvmStatic
    fun hideSoftKeyboard(activity: Activity) = hide(activity)

    @JvmStatic
    fun closeSoftInput(view: View) = hideSoftInput(view)

    @JvmStatic
    fun closeSoftInput(activity: Activity) = hide(activity)

    /** Whether the keyboard is open for view. */
    @JvmStatic
    fun isSoftInputShowing(context: Context, view: View) = imm(context).isActive(view)

    /**
     * This and the aliases below all read isSoftInputShowing, that is
     * InputMethodManager.isActive(view), which is true while view is the input method's active
     * target.
     */
    @JvmStatic
    fun isSoftInputVisible(context: Context, view: View) = isSoftInputShowing(context, view)

    @JvmStatic
    fun isKeyboardShown(context: Context, view: View) = isSoftInputShowing(context, view)

    @JvmStatic
    fun isKeyboardShowing(context: Context, view: View) = isSoftInputShowing(context, view)

    @JvmStatic
    fun isShowKeyboard(context: Context, view: View) = isSoftInputShowing(context, view)
}
