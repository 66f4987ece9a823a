/*
 * Inflates two platform DatePickers bounded by beginTime and endTime and shows them in an
 * AlertDialog. On confirm it turns each picker's day into local-midnight milliseconds and reports
 * the two in order.
 */
package com.ph.commonlib.widgets.datepicker

import android.app.Activity
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import com.ph.commonlib.R
import java.util.Calendar

/**
 * A dialog picking a date range between beginTime and endTime: confirm reports the start date,
 * then the end date (the later of the two); cancel reports onCanceled.
 */
class CustomDatePicker(
    private val activity: Activity,
    private val callback: Callback,
    private val beginTime: Long,
    private val endTime: Long
) {
    private var cancelable = true

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    /** The platform pickers neither loop nor animate; kept for the callers' setup. */
    fun setScrollLoop(loop: Boolean) {}

    fun setCanShowAnim(show: Boolean) {}

    /** Opens the dialog with both ends set to time. */
    fun show(time: Long) {
        val view = activity.layoutInflater.inflate(R.layout.lib_date_picker_dialog, null)
        val start = view.findViewById<DatePicker>(R.id.dp_start)
        val end = view.findViewById<DatePicker>(R.id.dp_end)
        listOf(start, end).forEach {
            it.minDate = beginTime
            it.maxDate = endTime
            // coerceIn clamps time into the allowed range, and it throws IllegalArgumentException
            // if beginTime is after endTime.
            val c = Calendar.getInstance().apply { timeInMillis = time.coerceIn(beginTime, endTime) }
            it.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        }
        AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(cancelable)
            .setNegativeButton("取消") { _, _ -> callback.onCanceled() }
            .setPositiveButton("确定") { _, _ ->
                val from = millis(start)
                val to = millis(end)
                // Taking min and max means that picking an end before the start still reports a
                // valid range, e.g. start on the 10th and end on the 3rd reports the 3rd, then the
                // 10th.
                callback.onStartDate(minOf(from, to))
                callback.onEndDate(maxOf(from, to))
            }
            .show()
    }

    private fun millis(picker: DatePicker): Long =
        Calendar.getInstance().apply {
            // clear resets hour, minute, second and millisecond, so the result is midnight of the
            // picked day in the default time zone; DatePicker months are zero-based, like
            // Calendar's.
            clear()
            set(picker.year, picker.month, picker.dayOfMonth)
        }.timeInMillis
}
