/*
 * Soft-keyboard helpers around InputMethodManager, plus two pure string helpers for stripping
 * whitespace and joining non-empty parts.
 */
package com.ph.commonlib.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Focuses the field and opens the soft keyboard on it.
 */
@JvmName("showSoftKeyBoardOn")
fun EditText.showSoftKeyBoard() {
    // requestFocus does nothing on a view that cannot take focus, so both flags are forced first.
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * This wrapper compiles to the same static showSoftKeyBoard(EditText) signature the extension
 * would have, which is why the extension is renamed showSoftKeyBoardOn on the JVM.
 */
fun showSoftKeyBoard(editText: EditText) = editText.showSoftKeyBoard()

/**
 * Closes the soft keyboard of the activity's focused window.
 */
fun hideSoftKeyBoard(activity: Activity) {
    // With nothing focused, the decor view still supplies a window token for the hide call.
    val view = activity.currentFocus ?: activity.window.decorView
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/** The text without any whitespace, e.g. " A 1\n" gives "A1". */
fun String.spaceFilter(): String = replace(Regex("\\s"), "")

/** The non-empty parts joined by separator, e.g. ("B1", "2", "-") gives "B1-2" and ("B1", null, "-") gives "B1". */
fun connectString(first: String?, second: String?, separator: String): String =
    listOfNotNull(first, second).filter { it.isNotEmpty() }.joinToString(separator)
