/*
 * Caps the input length with an InputFilter and reports changes to a single listener.
 */
package com.ixrirex.pda.widget.verify

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The code input of the verification page: up to [figures] digits; the listener hears every change
 * and, once all digits are in, the complete code.
 */
class VerificationCodeEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    /**
     * The code length; both the length filter and the completion check use it, so changing it
     * changes both.
     */
    private val figures = 4
    private var listener: OnVerificationCodeChangedListener? = null

    init {
        // Assigning a new array replaces any filters set through XML attributes.
        filters = arrayOf(InputFilter.LengthFilter(figures))
    }

    fun setOnVerificationCodeChangedListener(listener: OnVerificationCodeChangedListener) {
        this.listener = listener
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        listener?.onCodeChanged(s, start, before, count)
        // This fires each time the text is 4 long after an edit, including an edit that keeps it
        // at 4, such as replacing the last digit.
        if (s.length == figures) listener?.onCodeComplete(s)
    }
}
