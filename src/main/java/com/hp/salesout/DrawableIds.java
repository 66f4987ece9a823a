/*
 * Static handles on the sales-outbound drawable ids, taking their values from R, so Java code
 * refers to fields such as DrawableIds.ic_close.
 */
package com.hp.salesout;

/**
 * [销售出库] Drawable资源
 */
public final class DrawableIds {
    public static final int ic_close = R.drawable.ic_close;
    public static final int stock_selected = R.drawable.stock_selected;
    public static final int stock_normal = R.drawable.stock_normal;
    public static final int sout_shape_dialog_btn = R.drawable.sout_shape_dialog_btn;
    public static final int sout_select_icon = R.drawable.sout_select_icon;
    public static final int sout_unselect_icon = R.drawable.sout_unselect_icon;
}
