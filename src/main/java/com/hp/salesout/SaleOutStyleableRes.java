/*
 * Static handles on two custom-attribute arrays and their indices, taking their values from R.
 */
package com.hp.salesout;

/**
 * [销售出库] Styleable资源
 */
public final class SaleOutStyleableRes {
    /**
     * Passed to obtainStyledAttributes. Each SaleOutDetailView_sd_* value is the index to read
     * from the returned TypedArray, for example getString(SaleOutDetailView_sd_hint), so the array
     * and its indices must come from the same R class.
     */
    public static final int[] SaleOutDetailView = R.styleable.SaleOutDetailView;
    public static final int SaleOutDetailView_sd_hint = R.styleable.SaleOutDetailView_sd_hint;
    public static final int SaleOutDetailView_sd_support_num = R.styleable.SaleOutDetailView_sd_support_num;
    public static final int SaleOutDetailView_sd_enable_delete = R.styleable.SaleOutDetailView_sd_enable_delete;
    public static final int SaleOutDetailView_sd_max_length = R.styleable.SaleOutDetailView_sd_max_length;
    public static final int SaleOutDetailView_sd_show_drawableright = R.styleable.SaleOutDetailView_sd_show_drawableright;
    public static final int SaleOutDetailView_sd_support_scan = R.styleable.SaleOutDetailView_sd_support_scan;
    public static final int SaleOutDetailView_sd_read_only = R.styleable.SaleOutDetailView_sd_read_only;
    public static final int SaleOutDetailView_sd_bigdecimal_length = R.styleable.SaleOutDetailView_sd_bigdecimal_length;
    /**
     * The SaleOutDetailItemView_sdv_* indices belong to this array only; using them with
     * SaleOutDetailView's TypedArray reads the wrong attribute.
     */
    public static final int[] SaleOutDetailItemView = R.styleable.SaleOutDetailItemView;
    public static final int SaleOutDetailItemView_sdv_head = R.styleable.SaleOutDetailItemView_sdv_head;
    public static final int SaleOutDetailItemView_sdv_hint = R.styleable.SaleOutDetailItemView_sdv_hint;
    public static final int SaleOutDetailItemView_sdv_click_expand = R.styleable.SaleOutDetailItemView_sdv_click_expand;
}
