/*
 * Integer constants, one per menu name, kept as compile-time values.
 */
package com.hp.other;

public final class OwMenuIds {

    public static final int ow_menu = 2131492873;
    public static final int ow_select_menu = 2131492874;
    public static final int ow_sub_table_menu = 2131492875;
}
