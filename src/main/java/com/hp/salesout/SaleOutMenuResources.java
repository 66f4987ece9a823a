package com.hp.salesout;

/**
 * [销售出库] Menu资源
 */
public final class SaleOutMenuResources{

    /** 销售出库 - 主单据 VIEW */
    public static final int sout_menu = R.menu.sout_menu;
    /** 销售出库 - 选择单据 VIEW */
    public static final int sout_select_menu = R.menu.sout_select_menu;
}
