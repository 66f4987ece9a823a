package lib.android.base.core.util.dimen

import common.helper.base.app.ext.display.DimensionUtils

/** This many dp, in px. */
val Int.dp: Int
    get() = DimensionUtils.dp2px(toFloat())
