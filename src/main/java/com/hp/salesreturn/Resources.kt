/*
 * Exposes this module's resource ids as named constants grouped by kind. @JvmField makes each one
 * a plain static field, so Java code reads it without a getter. The values are copied from R when
 * each object is first accessed.
 */
package com.hp.salesreturn

/**
 * Layout ids for list rows, the common button popup and the serial input detail; each _v2 name is
 * a separate layout from its unsuffixed counterpart.
 */
object LayoutIds {
    @JvmField val lib_pop_layout_common_button = R.layout.lib_pop_layout_common_button
    @JvmField val lib_serial_input_detail_layout = R.layout.lib_serial_input_detail_layout
    @JvmField val sreturn_list_item_layout = R.layout.sreturn_list_item_layout
    @JvmField val sreturn_list_item_layout_v2 = R.layout.sreturn_list_item_layout_v2
    @JvmField val sreturn_select_out_list_item_layout = R.layout.sreturn_select_out_list_item_layout
    @JvmField val sreturn_select_out_list_item_layout_v2 = R.layout.sreturn_select_out_list_item_layout_v2
    @JvmField val sreturn_select_sale_list_item_layout = R.layout.sreturn_select_sale_list_item_layout
    @JvmField val sreturn_select_serial_num_list_item_layout = R.layout.sreturn_select_serial_num_list_item_layout
    @JvmField val sreturn_select_stock_list_item_layout = R.layout.sreturn_select_stock_list_item_layout
}

/**
 * Drawable ids for the focused and normal edit underlines and for the select and stock states.
 */
object DrawableIds {
    @JvmField val lib_edt_focus_line = R.drawable.lib_edt_focus_line
    @JvmField val lib_edt_normal_line = R.drawable.lib_edt_normal_line
    @JvmField val sale_return_select_icon = R.drawable.sale_return_select_icon
    @JvmField val stock_normal = R.drawable.stock_normal
    @JvmField val stock_selected = R.drawable.stock_selected
}

/**
 * String ids for a placeholder and the list screen title.
 */
object StringIds {
    @JvmField val lib_ll_place = R.string.lib_ll_place
    @JvmField val sreturn_activity_list_title = R.string.sreturn_activity_list_title
}

object StyleableAttrs {
    /**
     * The whole attribute array of SerialInputView. The entries below are indices into the typed
     * array that obtainStyledAttributes returns for it, and each index picks out one attribute.
     */
    @JvmField val SerialInputView = R.styleable.SerialInputView
    @JvmField val SerialInputView_siv_enable = R.styleable.SerialInputView_siv_enable
    @JvmField val SerialInputView_siv_enable_delete = R.styleable.SerialInputView_siv_enable_delete
    @JvmField val SerialInputView_siv_head_max_length = R.styleable.SerialInputView_siv_head_max_length
    @JvmField val SerialInputView_siv_hint_head = R.styleable.SerialInputView_siv_hint_head
    @JvmField val SerialInputView_siv_hint_number = R.styleable.SerialInputView_siv_hint_number
    @JvmField val SerialInputView_siv_hint_number_2 = R.styleable.SerialInputView_siv_hint_number_2
    @JvmField val SerialInputView_siv_number_max_length = R.styleable.SerialInputView_siv_number_max_length
    @JvmField val SerialInputView_siv_show_drawableright = R.styleable.SerialInputView_siv_show_drawableright
    @JvmField val SerialInputView_siv_support_num = R.styleable.SerialInputView_siv_support_num
    @JvmField val SerialInputView_siv_title = R.styleable.SerialInputView_siv_title
}
