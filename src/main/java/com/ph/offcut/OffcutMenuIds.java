/*
 * Two fixed int constants for the offcut menus.
 */
package com.ph.offcut;

public final class OffcutMenuIds {
    public static final int offcut_main_menu = 2131492872;
    public static final int offcut_history_menu = 2131492871;

}
