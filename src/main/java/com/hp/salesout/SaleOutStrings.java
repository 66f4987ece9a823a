/*
 * Static handles on the sales-outbound string ids, including the shared lib_ll_place, taking their
 * values from R.
 */
package com.hp.salesout;

/**
 * [销售出库] String资源
 */
public final class SaleOutStrings {
    public static final int lib_ll_place = R.string.lib_ll_place;
    public static final int sout_activity_list_title = R.string.sout_activity_list_title;
    public static final int sout_activity_home_title = R.string.sout_activity_home_title;
}
