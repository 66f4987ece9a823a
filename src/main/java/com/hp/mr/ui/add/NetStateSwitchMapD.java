/*
 * Builds fifteen separate tables, each indexed by a NetState.Status ordinal and each mapping
 * LOADING to 1, SUCCESS to 2, FILTER to 3 and ERROR to 4. Any constant outside those four keeps 0.
 * Everything happens in one static initializer that runs once, on the class's first
 * initialization, and the JVM's class-initialization lock keeps other threads from reading a table
 * before it is filled. Each field refers to its own array, so the tables share no storage.
 */
package com.hp.mr.ui.add;

import com.ph.arch.lib.base.repository.NetState;

// Maps NetState.Status constants to switch case indexes.
public final class NetStateSwitchMapD {
    /**
     * This table is allocated in its declaration, which runs before the static block because field
     * initializers and static blocks execute in textual order. The block can therefore write into
     * it straight away.
     */
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status = new int[NetState.Status.values().length];
    /**
     * This field and the thirteen finals after it have no initializer. Java requires each to be
     * assigned exactly once in the static block, or the class does not compile.
     */
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$$;

    static {
        // The four constants are cached in locals and reused for all fifteen tables. Their
        // ordinals are read at run time, so the slots follow whatever order Status declares its
        // constants in.
        NetState.Status loading = NetState.Status.LOADING;
        // Worked case: if SUCCESS is declared second, its ordinal is 1, so the next step sets
        // element 1 to 2, and a SUCCESS lookup yields 2.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[loading.ordinal()] = 1;
        NetState.Status success = NetState.Status.SUCCESS;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[success.ordinal()] = 2;
        NetState.Status filter = NetState.Status.FILTER;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[filter.ordinal()] = 3;
        NetState.Status error = NetState.Status.ERROR;
        // The first table is now complete. A Status constant other than these four, if any exists,
        // reads 0.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[error.ordinal()] = 4;
        // Each table is allocated with length values().length, which ensures every constant's
        // ordinal is a valid index.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[error.ordinal()] = 4;
        // Within a table the four numbers differ, so each listed constant can be told apart by its
        // value alone.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[error.ordinal()] = 4;
        // values() hands back a fresh array each time it is called, and here only its length is
        // used.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$[error.ordinal()] = 4;
        // Reordering these four writes would give the same table, since each constant's ordinal
        // picks a different slot.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$[error.ordinal()] = 4;
        // This class initializes only if NetState.Status declares all of LOADING, SUCCESS, FILTER
        // and ERROR. Otherwise the first access fails and the tables cannot be used.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$[error.ordinal()] = 4;
        // Worked case: with Status declaring exactly LOADING, SUCCESS, FILTER and ERROR in that
        // order, this table ends as {1, 2, 3, 4}.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$[error.ordinal()] = 4;
        // Only the array references are final. Callers reach these public tables directly,
        // indexing them by a constant's ordinal.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$[error.ordinal()] = 4;
        // The tables have identical contents, so changing a number in one leaves the others as
        // they are unless each is edited too.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$[error.ordinal()] = 4;
        // Because int arrays start zero-filled, a lookup here returns 0 for any constant not
        // written below.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$[error.ordinal()] = 4;
        // Each local holds an enum constant and is therefore non-null, so none of the ordinal()
        // calls can throw.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$[error.ordinal()] = 4;
        // A new array is created here instead of reusing an earlier reference, so no two fields
        // alias the same table.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$[error.ordinal()] = 4;
        // The same four writes repeat for every table, and their results depend only on the enum's
        // ordinals, not on the table's position.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$[error.ordinal()] = 4;
        // Worked case: for a constant declared after ERROR, its slot in this table is never
        // written and stays 0.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$[error.ordinal()] = 4;
        // This is the fifteenth and last table. When these writes finish, all fifteen fields are
        // assigned and the class becomes usable.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$$$[error.ordinal()] = 4;
    }
}
