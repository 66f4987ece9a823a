/*
 * Re-exports three color resource ids as constants under this class.
 */
package com.fennomex.pda.purreturn;

public final class ColorRes {
    public static final int frame_base_transparent = R.color.frame_base_transparent;
    public static final int frame_base_white = R.color.frame_base_white;
    public static final int lib_select_time_text = R.color.lib_select_time_text;
}
