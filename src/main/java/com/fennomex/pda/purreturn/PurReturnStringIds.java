/*
 * Re-exports two string ids: a placeholder text and the return screen title.
 */
package com.fennomex.pda.purreturn;

public final class PurReturnStringIds {
    public static final int lib_ll_place = R.string.lib_ll_place;
    public static final int purreturn_purreturn_activity_title = R.string.purreturn_purreturn_activity_title;
}
