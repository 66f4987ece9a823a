/*
 * Re-exports two menu resource ids as final int constants for other code.
 */
package com.hp.pm;

public final class PmMenuIds {

    public final static int pm_menu = R.menu.pm_menu;

    public final static int pm_select_menu = R.menu.pm_select_menu;
}
