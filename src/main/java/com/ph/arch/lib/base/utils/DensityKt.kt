/*
 * Converts dp to px with the system display density, rounding to nearest: 10dp at density 2.75
 * gives 28.
 */
@file:JvmName("DensityKt")
package com.ph.arch.lib.base.utils

import android.content.res.Resources

/**
 * 将dp转化为px
 * @param dp
 * @return
 */
fun dpToPx(dp: Int): Int {
    val scale = Resources.getSystem().displayMetrics.density
    return (dp * scale + 0.5f).toInt()
}

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)
