/*
 * Holds layout and string ids as @JvmField statics so Java callers can read them as plain fields;
 * the values come from this module's R when each object is first loaded.
 */
package com.hp.sware

/** Named handles on this module's layouts and strings. */
object SwLayoutIds {
    @JvmField val activity_sware_new_v3 = R.layout.activity_sware_new_v3
    @JvmField val lib_pop_layout_common_button = R.layout.lib_pop_layout_common_button
    @JvmField val sw_query_record_layout = R.layout.sw_query_record_layout
    @JvmField val sw_query_record_layout_v2 = R.layout.sw_query_record_layout_v2
}

object SwStringIds {
    @JvmField val lib_ll_place = R.string.lib_ll_place
    @JvmField val sw_activity_title = R.string.sw_activity_title
}
