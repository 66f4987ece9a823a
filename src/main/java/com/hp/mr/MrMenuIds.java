/*
 * Two menu resource identifiers, held as compile-time int constants.
 */
package com.hp.mr;

/**
 * Menu resource IDs.
 */
public final class MrMenuIds
{
    public static final int mr_menu            = 2131492868;
    public static final int mr_select_menu     = 2131492869;

}
