/*
 * Shows a bound value in a RecordContentView and keeps that value itself, so reads never go
 * through the view.
 */
package com.ph.commonlib.customremark

import android.view.View
import com.ph.commonlib.widgets.RecordContentView

/** RecordContentView 展示行 */
internal class RecordRemarkRow(
    private val rcv: RecordContentView,
) : CustomRemarkRow {
    private var boundValue: String? = null
    override val view: View get() = rcv
    /**
     * Null until bindValue runs; empty input is also stored as null.
     */
    override fun value(): String? = boundValue
    override fun bindValue(value: String?) {
        boundValue = if (value.isNullOrEmpty()) null else value
        rcv.setContentMsg(boundValue)
    }
    override fun showError(error: String?) {}
    override fun onDetach() {}
}
