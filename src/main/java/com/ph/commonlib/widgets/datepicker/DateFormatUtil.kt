/*
 * Formats and parses with Locale.CHINA patterns in the default time zone, and parse failures
 * collapse to 0.
 */
package com.ph.commonlib.widgets.datepicker

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with showTime. */
object DateFormatUtil {
    /**
     * A new SimpleDateFormat is built per call because the class is not thread-safe, so no
     * instance is shared.
     */
    private fun format(showTime: Boolean) =
        SimpleDateFormat(if (showTime) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd", Locale.CHINA)

    @JvmStatic
    fun long2Str(timestamp: Long, showTime: Boolean): String = format(showTime).format(Date(timestamp))

    /** The time of dateStr, or 0 when it does not parse. */
    @JvmStatic
    fun str2Long(dateStr: String, showTime: Boolean): Long =
        try {
            format(showTime).parse(dateStr)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
}
