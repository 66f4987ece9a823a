/*
 * Holds two fixed integer menu identifiers as constants in a final class.
 */
package com.hp.displacement;

/**
 * 菜单Id标识
 */
public final class DisplacementMenuIds {

    public static final int dl_menu = 2131492864;

    public static final int dl_select_menu = 2131492865;
}
