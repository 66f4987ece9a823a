/*
 * Presents a text input as a CustomRemarkRow and validates it as the user edits: any text change
 * clears the error, and losing focus checks the raw text against the config.
 */
package com.ph.commonlib.customremark

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** 输入行 */
internal class InputRemarkRow(
    private val root: LinearLayout,
    private val inputRow: CustomRemarkInputRow,
    private val errorTv: TextView,
    private val config: StockAttributeItemBean,
) : CustomRemarkRow {
    override val view: View get() = root

    init {
        inputRow.addTextChangedListener { showError(null) }
        // CustomRemarksView.rowError checks the config and the current raw text; a null or empty
        // result clears the error line.
        inputRow.onFocusLost = { showError(CustomRemarksView.rowError(config, value())) }
    }

    override fun value(): String? = inputRow.rawText()
    override fun bindValue(value: String?) = inputRow.setText(if (value.isNullOrEmpty()) null else value)
    override fun showError(error: String?) {
        if (error.isNullOrEmpty()) {
            errorTv.visibility = View.GONE
            inputRow.clearErrorLine()
        } else {
            errorTv.text = error
            errorTv.visibility = View.VISIBLE
            inputRow.showErrorLine()
        }
    }

    override fun onDetach() {}
}
