/*
 * Three int menu constants whose names and values match com.hp.other.OwMenuIds.
 */
package com.hp.otherout;

public final class OwMenuIdsOut {

    public static final int ow_menu = 2131492873;
    public static final int ow_select_menu = 2131492874;
    public static final int ow_sub_table_menu = 2131492875;
}
