/*
 * Builds two tables that each map a NetState.Status ordinal to a case number: LOADING 1, SUCCESS
 * 2, FILTER 3, ERROR 4. The static block fills the first table, then creates the second and fills
 * it with the same four entries, reusing the constants it read into locals, so each table can
 * serve its own switch.
 */
package com.hp.inventory.ui.fragment;

import com.ph.arch.lib.base.repository.NetState;

/**
 * Two lookup tables from {@link NetState.Status} ordinals to switch case numbers.
 */
public final class NetStateOrdinalMapF {
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status = new int[NetState.Status.values().length];
    /**
     * Blank final, so it must be assigned exactly once, which the static block does after the
     * first table is filled.
     */
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$;

    static {
        // Each constant is kept in a local so the second table below can index by the same
        // ordinals.
        NetState.Status loading = NetState.Status.LOADING;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[loading.ordinal()] = 1;
        NetState.Status success = NetState.Status.SUCCESS;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[success.ordinal()] = 2;
        NetState.Status filter = NetState.Status.FILTER;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[filter.ordinal()] = 3;
        NetState.Status error = NetState.Status.ERROR;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[error.ordinal()] = 4;
        // Same length as the first table; any status other than the four named keeps the default
        // 0.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[error.ordinal()] = 4;
    }
}
