/*
 * Formats a double with at most scale fraction digits and no trailing zeros: scale 2 builds
 * "#.##", turning 3.14159 into "3.14"; scale 0 gives a whole number.
 */
package com.ph.arch.lib.base.utils

import java.text.DecimalFormat

fun formatDecimal(value: Double, scale: Int): String{
    val pattern = StringBuilder("#")
    if (0 < scale) {
        pattern.append(".")
        for (i in 1..scale) {
            pattern.append("#")
        }
    }
    val df = DecimalFormat(pattern.toString())
    return df.format(value)
}

@JvmName("formatDecimalOf")
fun Double.formatDecimal(scale: Int): String = formatDecimal(this, scale)
