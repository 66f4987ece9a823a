/*
 * Holds two fixed int resource ids for menus as compile-time constants.
 */
package com.hp.pelteza;

/**
 * 菜单资源 id
 */
public final class PwResourceIds {
    // menu
    public static final int pw_menu         = 2131492880;
    public static final int pw_select_menu  = 2131492881;
}
