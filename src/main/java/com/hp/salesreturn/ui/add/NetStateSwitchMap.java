/*
 * Gives LOADING, SUCCESS, FILTER and ERROR the case numbers 1 to 4, each stored at its constant's
 * ordinal.
 */
package com.hp.salesreturn.ui.add;

import com.ph.arch.lib.base.repository.NetState;

// Maps NetState.Status ordinals to switch case indices.
public final class NetStateSwitchMap {
    /**
     * Sized from values(), so any other Status constant keeps 0 and matches no numbered case.
     */
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status = new int[NetState.Status.values().length];

    static {
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.FILTER.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[NetState.Status.ERROR.ordinal()] = 4;
    }
}
