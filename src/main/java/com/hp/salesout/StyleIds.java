/*
 * Static handle on the sales-outbound dialog style id.
 */
package com.hp.salesout;

/**
 * [销售出库] Style资源
 */
public final class StyleIds {
    public static final int SoutCustomDialog = R.style.SoutCustomDialog;
}
