/*
 * Builds thirteen separate tables, each indexed by a NetState.Status ordinal and each holding the
 * same mapping: LOADING 1, SUCCESS 2, FILTER 3, ERROR 4, with any other constant left at 0. All of
 * the work runs once, in the static initializer, when the class is first initialized. The JVM's
 * class-initialization lock ensures that another thread reading a table sees it only after it is
 * fully filled. The tables are distinct arrays, so writing into one leaves the others unchanged.
 */
package com.hp.mr.ui.add;

import com.ph.arch.lib.base.repository.NetState;

// Maps NetState.Status constants to switch case indexes.
public final class NetStateSwitchMapC {
    /**
     * This table is allocated in its declaration, so it already exists when the static block,
     * which runs after field initializers in textual order, fills it.
     */
    public static final int[] $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status = new int[NetState.Status.values().length];
    /**
     * This field and the eleven finals after it start unassigned. Each one gets its array exactly
     * once in the static block below.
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

    static {
        // The four constants are read once into locals and reused for every table. Because
        // ordinal() is read from the running enum, each table follows the enum's current
        // declaration order rather than fixed positions.
        NetState.Status loading = NetState.Status.LOADING;
        // Worked case: if LOADING is declared first, its ordinal is 0, so this sets element 0 to
        // 1, and a lookup of LOADING then yields 1.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[loading.ordinal()] = 1;
        NetState.Status success = NetState.Status.SUCCESS;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[success.ordinal()] = 2;
        NetState.Status filter = NetState.Status.FILTER;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[filter.ordinal()] = 3;
        NetState.Status error = NetState.Status.ERROR;
        // After this write the first table is complete. Any further Status constant, if one
        // exists, still reads 0 here.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status[error.ordinal()] = 4;
        // Each later table is allocated with the same length, values().length, so indexing with
        // any constant's ordinal stays in bounds.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$[error.ordinal()] = 4;
        // The numbers 1 to 4 are distinct, so no two of the listed constants share a value within
        // a table.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$[error.ordinal()] = 4;
        // values() returns a new array on each call, and here it is called again only to read the
        // length.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$[error.ordinal()] = 4;
        // The order of assignments within a table does not affect the result, because distinct
        // constants have distinct ordinals and each write touches its own slot.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$[error.ordinal()] = 4;
        // Reading these constants requires NetState.Status to declare all four. If any one is
        // absent, initializing this class throws an error and every later use of its tables fails
        // as well.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$[error.ordinal()] = 4;
        // Worked case: if Status declares exactly LOADING, SUCCESS, FILTER and ERROR in that
        // order, this table ends as {1, 2, 3, 4}.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$[error.ordinal()] = 4;
        // Only the array references are final. Callers index these public tables directly by
        // ordinal, not through a method.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$[error.ordinal()] = 4;
        // All of these tables hold identical content, so a change to any number must be repeated
        // in every table meant to stay in step.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$[error.ordinal()] = 4;
        // A lookup for a constant outside the four listed yields 0, because a new int array starts
        // zero-filled.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$[error.ordinal()] = 4;
        // These locals are never null, since each holds an enum constant, so the ordinal() calls
        // here cannot fail.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$[error.ordinal()] = 4;
        // Each table gets its own new array rather than a reference to an earlier one, so the
        // tables are never aliased.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$[error.ordinal()] = 4;
        // This is the last table. Once this block finishes, all thirteen fields are assigned and
        // class initialization completes.
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$ = new int[NetState.Status.values().length];
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$[filter.ordinal()] = 3;
        $SwitchMap$com$ph$arch$lib$base$repository$NetState$Status$$$$$$$$$$$$[error.ordinal()] = 4;
    }
}
