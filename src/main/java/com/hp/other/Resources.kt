/*
 * Gives Kotlin-object handles on this module's layout, string, drawable and styleable resource
 * ids, taking their values from R. With @JvmField each value is a plain static field, so Java code
 * reads LayoutIds.activity_other_in_ware directly, with no getter or INSTANCE.
 */
package com.hp.other

/**
 * These layout ids are ordinary ints; which layout a screen shows depends only on the field its
 * code picks.
 */
object LayoutIds {
    @JvmField val activity_other_in_ware = R.layout.activity_other_in_ware
    @JvmField val lib_serial_input_detail_layout = R.layout.lib_serial_input_detail_layout
    @JvmField val other_in_ware_list_item_layout = R.layout.other_in_ware_list_item_layout
    @JvmField val other_in_ware_query_record_layout = R.layout.other_in_ware_query_record_layout
}

object StringIds {
    @JvmField val ow_activity_record_title = R.string.ow_activity_record_title
    @JvmField val ow_activity_title = R.string.ow_activity_title
}

object Drawable2 {
    @JvmField val ic_close = R.drawable.ic_close
    @JvmField val icon_date = R.drawable.icon_date
    @JvmField val lib_edt_focus_line = R.drawable.lib_edt_focus_line
    @JvmField val lib_edt_normal_line = R.drawable.lib_edt_normal_line
}

/**
 * SerialInputView is the attribute array to pass to obtainStyledAttributes. Each
 * SerialInputView_siv_* value is an index into the TypedArray it returns, so the array and its
 * indices must come from the same R class.
 */
object Styleable {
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
