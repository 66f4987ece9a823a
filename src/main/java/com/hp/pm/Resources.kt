/*
 * Kotlin objects that give this module's layout, string, drawable and color resource ids as
 * @JvmField statics, taking their values from R. Java callers read them as plain fields, such as
 * LayoutIds.pm_list_item_layout.
 */
package com.hp.pm

/**
 * Most screens have a plain and a _v2 layout side by side; the id a caller picks decides which
 * layout a screen inflates.
 */
object LayoutIds {
    @JvmField val activity_pm_layout_new_v2 = R.layout.activity_pm_layout_new_v2
    @JvmField val pm_activity_new_select_stock = R.layout.pm_activity_new_select_stock
    @JvmField val pm_activity_new_select_stock_v2 = R.layout.pm_activity_new_select_stock_v2
    @JvmField val pm_fifo_list_item_layout_v2 = R.layout.pm_fifo_list_item_layout_v2
    @JvmField val pm_list_item_layout = R.layout.pm_list_item_layout
    @JvmField val pm_list_item_layout_v2 = R.layout.pm_list_item_layout_v2
    @JvmField val pm_query_record_layout = R.layout.pm_query_record_layout
    @JvmField val pm_query_record_layout_v2 = R.layout.pm_query_record_layout_v2
    @JvmField val pm_select_stock_list_item_layout = R.layout.pm_select_stock_list_item_layout
    @JvmField val pm_select_stock_list_item_layout_v2 = R.layout.pm_select_stock_list_item_layout_v2
}

object StringIds {
    @JvmField val lib_ll_place = R.string.lib_ll_place
    @JvmField val pm_activity_title = R.string.pm_activity_title
}

/**
 * Drawable and color ids are plain ints; turning them into a Drawable or a color value still needs
 * a Context.
 */
object DrawableRes {
    @JvmField val lib_ic_checkbox_checked = R.drawable.lib_ic_checkbox_checked
    @JvmField val lib_ic_checkbox_normal = R.drawable.lib_ic_checkbox_normal
    @JvmField val lib_ic_single_close = R.drawable.lib_ic_single_close
    @JvmField val lib_ic_single_open = R.drawable.lib_ic_single_open
    @JvmField val lib_white_top_radius = R.drawable.lib_white_top_radius
    @JvmField val stock_normal = R.drawable.stock_normal
    @JvmField val stock_selected = R.drawable.stock_selected
}

object ColorRes {
    @JvmField val frame_base_transparent = R.color.frame_base_transparent
    @JvmField val frame_base_white = R.color.frame_base_white
    @JvmField val lib_select_time_text = R.color.lib_select_time_text
}
