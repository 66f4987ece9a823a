/*
 * Wraps WalleChannelReader so callers always get a non-null channel string, even for a null
 * context.
 */
package com.ph.arch.lib.common.business.utils

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

object ChannelUtil {
    /** The channel written into the APK, or "" when there is none. */
    fun getChannel(context: Context?): String = context?.let { WalleChannelReader.getChannel(it) }.orEmpty()
}
