/*
 * Converts dp to px with the system display density, rounding half up: 10 dp at density 2.75 gives
 * 27.5 + 0.5 = 28 px.
 */
package com.ph.arch.lib.base.utils

import android.content.res.Resources

/** dp to px for a fractional dp (the name is the one its callers use). */
object e_2 {
    @JvmStatic
    fun a(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
