/*
 * CustomDatePicker calls onStartDate and then onEndDate on confirm.
 */
package com.ph.commonlib.widgets.datepicker

/** What CustomDatePicker reports: the chosen range's start and end (ms), or a cancel. */
interface Callback {
    fun onStartDate(timestamp: Long)

    fun onEndDate(timestamp: Long)

    fun onCanceled()
}
