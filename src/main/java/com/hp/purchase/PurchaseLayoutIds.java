/*
 * Static handles on the purchase module's layout ids, taking their values from R. Other code
 * refers to fields such as PurchaseLayoutIds.purchase_list_item_layout.
 */
package com.hp.purchase;

public final class PurchaseLayoutIds {
    public static final int activity_purchase_new_v3 = R.layout.activity_purchase_new_v3;
    public static final int purchase_activity_select_stock = R.layout.purchase_activity_select_stock;
    /**
     * List, receipt and query-record layouts exist in plain, _v2 and _v3 forms; the field a caller
     * picks decides which one it inflates.
     */
    public static final int purchase_list_item_layout = R.layout.purchase_list_item_layout;
    public static final int purchase_list_item_layout_v2 = R.layout.purchase_list_item_layout_v2;
    public static final int purchase_order_list_item_layout_v2 = R.layout.purchase_order_list_item_layout_v2;
    public static final int purchase_receipt_list_item_layout = R.layout.purchase_receipt_list_item_layout;
    public static final int purchase_receipt_list_item_layout_v2 = R.layout.purchase_receipt_list_item_layout_v2;
    public static final int purchase_receipt_list_item_layout_v3 = R.layout.purchase_receipt_list_item_layout_v3;
    public static final int purchase_query_record_layout = R.layout.purchase_query_record_layout;
    public static final int purchase_query_record_layout_v2 = R.layout.purchase_query_record_layout_v2;
}
