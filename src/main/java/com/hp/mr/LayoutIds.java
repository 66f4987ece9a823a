/*
 * Re-exports R.layout ids of the material return module; record lists and list items each have a
 * plain and a v2 layout, plus one for stock selection and one for an uneditable item.
 */
package com.hp.mr;

/**
 * Layout resource ids of the material return screens.
 */
public final class LayoutIds {
    public static final int mr_un_edit_item_view_layout = R.layout.mr_un_edit_item_view_layout;
    public static final int mr_query_record_layout = R.layout.mr_query_record_layout;
    public static final int mr_query_record_layout_v2 = R.layout.mr_query_record_layout_v2;
    public static final int mr_list_item_layout = R.layout.mr_list_item_layout;
    public static final int mr_list_item_layout_v2 = R.layout.mr_list_item_layout_v2;
    public static final int mr_select_stock_list_item_layout = R.layout.mr_select_stock_list_item_layout;
}
