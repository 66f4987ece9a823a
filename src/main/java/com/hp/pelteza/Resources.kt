/*
 * Gives static-field handles on this module's layout and string ids, taking their values from R.
 * Java reads them as plain fields such as Layouts.pw_list_item_layout.
 */
package com.hp.pelteza

/** Named handles on this module's layouts and strings. */
object Layouts {
    @JvmField val activity_pelteza_case_new_v3 = R.layout.activity_pelteza_case_new_v3
    @JvmField val lib_pop_layout_common_button = R.layout.lib_pop_layout_common_button
    @JvmField val pw_cn_list_item_layout = R.layout.pw_cn_list_item_layout
    @JvmField val pw_list_item_layout = R.layout.pw_list_item_layout
    @JvmField val pw_list_item_layout_v2 = R.layout.pw_list_item_layout_v2
    @JvmField val pw_query_record_layout = R.layout.pw_query_record_layout
    @JvmField val pw_query_record_layout_v2 = R.layout.pw_query_record_layout_v2
}

/**
 * Holds string ids only; callers resolve the text through a Context.
 */
object StringResIds {
    @JvmField val lib_ll_place = R.string.lib_ll_place
    @JvmField val pw_activity_title = R.string.pw_activity_title
    @JvmField val pw_bill_no_msg = R.string.pw_bill_no_msg
    @JvmField val pw_case_num_msg = R.string.pw_case_num_msg
}
