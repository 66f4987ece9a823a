/*
 * Alert dialog whose content is the inflated date-picker layout; its date-change callback only
 * logs the chosen year, month and day.
 */
package com.ph.commonlib.widgets

import android.content.Context
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import com.ph.commonlib.R
import com.ph.commonlib.utils.loge

class DoubleDatePickerDialog : AlertDialog, DatePicker.OnDateChangedListener {
    constructor(ctx: Context) : super(ctx) {
        val view = this.layoutInflater.inflate(R.layout.lib_date_picker_dialog, null)
        this.setView(view)
    }

    override fun onDateChanged(p0: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months are zero-based, so March logs as 2.
        loge("------------>","year: $year, month: $month, day: $day")
    }
}
