/*
 * Converts a dp value to whole pixels by handing it to DimensionUtils.dp2px.
 */
package shared.common.base.ui.screen.util

import common.helper.base.app.ext.display.DimensionUtils

object UITransformUtil {
    fun a2Dp(dp: Float): Int = DimensionUtils.dp2px(dp)
}
