/*
 * Stand-in for the vendor zxing scanner library (com.skateboard.zxinglib, not served): the saved scan mode.
 */
package com.skateboard.zxinglib.utils;

import android.content.Context;

public final class SPUtils {
    private SPUtils() {
    }

    public static int getScanMode(Context context) {
        return context.getSharedPreferences("zxinglib", Context.MODE_PRIVATE).getInt("scanMode", 0);
    }
}
