/*
 * Holds two lookup tables, each indexed by a NetState.Status ordinal and filled once by the static
 * block, that map LOADING to 1, SUCCESS to 2, FILTER to 3 and ERROR to 4, so a switch can branch
 * on table[status.ordinal()].
 */
package com.hp.pm.ui.add;

import com.ph.arch.lib.base.repository.NetState;

// Maps NetState.Status constants to switch case indices.
public final class NetStateSwitchMap {
    /**
     * Sized from values().length, so every Status ordinal is a valid index; any constant other
     * than the four set below reads as 0.
     */
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status = new int[NetState.Status.values().length];
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$;

    static {
        NetState.Status loading = NetState.Status.LOADING;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[loading.ordinal()] = 1;
        NetState.Status success = NetState.Status.SUCCESS;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[success.ordinal()] = 2;
        NetState.Status filter = NetState.Status.FILTER;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[filter.ordinal()] = 3;
        NetState.Status error = NetState.Status.ERROR;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[error.ordinal()] = 4;
        // The second final table is assigned here instead of at its declaration, and it gets the
        // same four values as the first.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[error.ordinal()] = 4;
    }
}
