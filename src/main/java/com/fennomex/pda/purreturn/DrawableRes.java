/*
 * Re-exports drawable ids; PurReceiveDataDelegate picks between the stock selected and normal
 * icons by row id.
 */
package com.fennomex.pda.purreturn;

public final class DrawableRes {
    public static final int ic_close = R.drawable.ic_close;
    public static final int lib_ic_filter_date = R.drawable.lib_ic_filter_date;
    public static final int lib_ic_stock_normal = R.drawable.lib_ic_stock_normal;
    public static final int lib_ic_stock_selected = R.drawable.lib_ic_stock_selected;
    public static final int lib_white_top_radius = R.drawable.lib_white_top_radius;
}
