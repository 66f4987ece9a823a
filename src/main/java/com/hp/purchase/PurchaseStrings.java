/*
 * Static handles on the purchase module's string ids; the code that uses them resolves the text
 * through a Context.
 */
package com.hp.purchase;

public final class PurchaseStrings {
    public static final int lib_ll_place = R.string.lib_ll_place;
    public static final int lib_ss_place = R.string.lib_ss_place;
    public static final int purchase_activity_record_title = R.string.purchase_activity_record_title;
    public static final int purchase_activity_title = R.string.purchase_activity_title;
}
