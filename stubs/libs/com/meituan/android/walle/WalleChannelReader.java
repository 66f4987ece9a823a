/*
 * Stand-in for Walle (com.meituan.android.walle, not served): reads the channel that Walle writes into
 * the APK's signing block. A build without that block (as here) has no channel: null.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /**
     * Always null; the context is never read.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
