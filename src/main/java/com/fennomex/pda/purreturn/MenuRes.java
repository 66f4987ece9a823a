/*
 * Re-exports the two menu ids of the return record screen, plain and filter.
 */
package com.fennomex.pda.purreturn;

public final class MenuRes {
    public static final int purreturn_menu_record = R.menu.purreturn_menu_record;
    public static final int purreturn_menu_record_filter = R.menu.purreturn_menu_record_filter;
}
