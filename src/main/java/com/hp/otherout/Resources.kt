/*
 * Static-field handles on the other-outbound layout and string ids, read by Java code as
 * LayoutIds.activity_oware.
 */
package com.hp.otherout

object LayoutIds {
    @JvmField val activity_oware = R.layout.activity_oware
    @JvmField val ow_list_item_layout = R.layout.ow_list_item_layout
}

object StringIds {
    @JvmField val ow_out_activity_record_title = R.string.ow_out_activity_record_title
    @JvmField val ow_out_activity_title = R.string.ow_out_activity_title
}
