/*
 * Builds a table, once when the class is first initialized, that maps each NetState.Status ordinal
 * to a case number: LOADING 1, SUCCESS 2, FILTER 3, ERROR 4.
 */
package com.hp.mr.ui.add;

import com.ph.arch.lib.base.repository.NetState;

// Maps NetState.Status constants to switch case indexes.
public final class NetStateSwitchMapA {
    /**
     * The array is sized by values().length, so every constant has a slot. Any constant not
     * assigned below keeps Java's default of 0.
     */
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status = new int[NetState.Status.values().length];

    static {
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.FILTER.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.ERROR.ordinal()] = 4;
    }
}
