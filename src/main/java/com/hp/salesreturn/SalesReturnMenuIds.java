/*
 * Holds two compile-time int constants; the final class cannot be subclassed.
 */
package com.hp.salesreturn;

public final class SalesReturnMenuIds {
	public static final int sreturn_menu = 2131492885;
	public static final int sreturn_select_menu = 2131492886;
}
