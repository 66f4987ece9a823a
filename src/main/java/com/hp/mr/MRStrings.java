/*
 * Re-exports two string ids; MRHistoryDelegate formats lib_ll_place with a location code and name.
 */
package com.hp.mr;

/**
 * String resource ids of the material return screens.
 */
public final class MRStrings {
    public static final int lib_ll_place = R.string.lib_ll_place;
    public static final int mr_activity_record_title = R.string.mr_activity_record_title;
}
