/*
 * Gives the base library's layout, style and view id resources stable names that Java callers can
 * read as @JvmField statics.
 */
package com.ph.arch.lib.base

/** Named handles on the base library's resources. */
object Layouts {
    @JvmField val base_dialog_loading = R.layout.base_dialog_loading
}

object Styles {
    @JvmField val DialogTheme = R.style.DialogTheme
}

object ViewTags {
    @JvmField val TAG_SINGLE_CLICK_ID = R.id.TAG_SINGLE_CLICK_ID
    @JvmField val iv_loading = R.id.iv_loading
    @JvmField val tv_msg = R.id.tv_msg
}
