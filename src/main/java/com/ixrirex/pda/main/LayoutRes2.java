/*
 * Exposes the home toolbar layout id as a named static constant.
 */
package com.ixrirex.pda.main;

import com.ixrirex.pda.R;

public final class LayoutRes2 {
    public static final int home_toolbar_layout = R.layout.home_toolbar_layout;
}
