/*
 * Static handles on the checkbox and stock-state drawable ids used by the purchase screens, taking
 * their values from R.
 */
package com.hp.purchase;

public final class DrawableRes {
    public static final int lib_ic_checkbox_checked = R.drawable.lib_ic_checkbox_checked;
    public static final int lib_ic_checkbox_normal = R.drawable.lib_ic_checkbox_normal;
    public static final int stock_normal = R.drawable.stock_normal;
    public static final int stock_selected = R.drawable.stock_selected;
}
