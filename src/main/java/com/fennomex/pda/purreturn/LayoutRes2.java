/*
 * Re-exports the layout ids of the purchase-return screens and their list rows, so code refers to
 * R.layout entries through this class; several screens and rows come in plain, v2, v3 or new
 * variants, each a separate layout.
 */
package com.fennomex.pda.purreturn;

public final class LayoutRes2 {
    /**
     * The one shared pop-up button layout here, carrying the lib prefix rather than purreturn.
     */
    public static final int lib_pop_layout_common_button = R.layout.lib_pop_layout_common_button;
    public static final int purreturn_activity_purreturn = R.layout.purreturn_activity_purreturn;
    public static final int purreturn_activity_purreturn_filter_v2 = R.layout.purreturn_activity_purreturn_filter_v2;
    public static final int purreturn_activity_purreturn_new = R.layout.purreturn_activity_purreturn_new;
    public static final int purreturn_activity_purreturn_v3 = R.layout.purreturn_activity_purreturn_v3;
    public static final int purreturn_activity_select_stock_v2 = R.layout.purreturn_activity_select_stock_v2;
    public static final int purreturn_item_receipt_no = R.layout.purreturn_item_receipt_no;
    public static final int purreturn_item_record = R.layout.purreturn_item_record;
    public static final int purreturn_item_record_v2 = R.layout.purreturn_item_record_v2;
    public static final int purreturn_item_stock = R.layout.purreturn_item_stock;
    public static final int purreturn_item_stock_v2 = R.layout.purreturn_item_stock_v2;
}
