/*
 * Holds two fixed int identifiers named for menus, as compile-time constants.
 */
package com.hp.inventory;

public final class InventoryResourceIds {
    public static final int invent_menu=2131492866;
    public static final int invent_select_menu=2131492867;
}
