/*
 * Static handles on the sales-outbound layout ids, taking their values from R; callers pass them
 * to inflate or setContentView.
 */
package com.hp.salesout;

/**
 * [销售出库] Layout资源
 */
public final class LayoutIds {
    /**
     * A shared lib_ layout, given a handle here in the same way as this module's own sout_
     * layouts.
     */
    public static final int lib_pop_layout_common_button = R.layout.lib_pop_layout_common_button;
    public static final int sout_fifo_list_item_layout = R.layout.sout_fifo_list_item_layout;
    public static final int sout_select_line_number_item_layout = R.layout.sout_select_line_number_item_layout;
    public static final int sout_list_item_layout = R.layout.sout_list_item_layout;
    public static final int sout_dialog_view = R.layout.sout_dialog_view;
    public static final int sout_dialog_item = R.layout.sout_dialog_item;
    public static final int sout_dialog_item_layout = R.layout.sout_dialog_item_layout;
    public static final int sout_detail_item_edt_layout_v2 = R.layout.sout_detail_item_edt_layout_v2;
    /**
     * Home, main, list and detail layouts come in plain and _v2 forms; the field a caller chooses
     * picks which one a screen shows.
     */
    public static final int sout_home_activity = R.layout.sout_home_activity;
    public static final int sout_home_activity_v2 = R.layout.sout_home_activity_v2;
    public static final int sout_home_item_view = R.layout.sout_home_item_view;
    public static final int sout_activity_main_v2 = R.layout.sout_activity_main_v2;
    public static final int sout_not_fragment_list = R.layout.sout_not_fragment_list;
    public static final int sout_list_not_layout_item_v2 = R.layout.sout_list_not_layout_item_v2;
}
