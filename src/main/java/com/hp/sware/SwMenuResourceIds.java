/*
 * Holds two int menu resource ids as compile-time constants.
 */
package com.hp.sware;

public final class SwMenuResourceIds {
    public static final int sw_menu = 0x7f0c0017;
    public static final int sw_select_menu = 0x7f0c0018;
}
