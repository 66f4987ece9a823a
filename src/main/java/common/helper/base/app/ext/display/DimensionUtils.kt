/*
 * Converts using the system display density, not a Context's.
 */
package common.helper.base.app.ext.display

import android.content.res.Resources

/** dp to px on the device's density (also imported as DensityUtils / DensityUtil). */
object DimensionUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float) = dp2px(dp)

    @JvmStatic
    fun dip2px(dp: Float) = dp2px(dp)

    @JvmStatic
    fun convertToPx(dp: Float) = dp2px(dp)

    @JvmStatic
    fun dipToPx(dp: Float) = dp2px(dp)
}

fun dp2px(dp: Float): Int = DimensionUtils.dp2px(dp)

/**
 * Renamed on the JVM because it would otherwise clash with the top-level dp2px(Float).
 */
@JvmName("floatDp2px")
fun Float.dp2px(): Int = DimensionUtils.dp2px(this)
