/*
 * Builds three tables, each indexed by a NetState.Status ordinal, when the class is first
 * initialized. The second and third tables give LOADING 1, SUCCESS 2, FILTER 3 and ERROR 4. The
 * first table has no FILTER entry and gives ERROR 3, so a FILTER lookup in it reads 0.
 */
package com.hp.mr.ui.add;

import com.ph.arch.lib.base.repository.NetState;

// Maps NetState.Status constants to switch case indexes.
public final class NetStateSwitchMapB {
    /**
     * This array is allocated in its declaration, and field initializers run before the static
     * block in textual order, so the block's writes find it already allocated.
     */
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status = new int[NetState.Status.values().length];
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$;

    static {
        NetState.Status loading = NetState.Status.LOADING;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[loading.ordinal()] = 1;
        NetState.Status success = NetState.Status.SUCCESS;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[success.ordinal()] = 2;
        // In this table ERROR gets 3, not 4, so looking up ERROR here and in the next table gives
        // different numbers.
        NetState.Status error = NetState.Status.ERROR;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[error.ordinal()] = 3;
        // The other two finals have no initializer, so each must be assigned exactly once in this
        // block or the class does not compile.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[success.ordinal()] = 2;
        NetState.Status filter = NetState.Status.FILTER;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[error.ordinal()] = 4;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[error.ordinal()] = 4;
    }
}
