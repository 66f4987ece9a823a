/*
 * Maps each NetState.Status constant, by its ordinal, to a fixed case number: LOADING 1, SUCCESS
 * 2, FILTER 3, ERROR 4, so a switch can branch on these numbers whatever order the enum declares.
 */
package com.hp.inventory.ui.fragment;

import com.ph.arch.lib.base.repository.NetState;

/**
 * Lookup table from {@link NetState.Status} ordinals to switch case numbers.
 */
public final class NetStateOrdinalMapA {
    /**
     * Sized by values().length, so any status not set below keeps Java's default 0.
     */
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status = new int[NetState.Status.values().length];

    static {
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.FILTER.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.ERROR.ordinal()] = 4;
    }
}
