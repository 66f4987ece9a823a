/*
 * Holds two fixed int values, assigned once in the static block below.
 */
package com.hp.purchase;

public final class MenuResourceIds {
    public static final int pm_menu;
    public static final int pm_select_menu;

    static {
        pm_menu = 2131492876;
        pm_select_menu = 2131492877;
    }
}
