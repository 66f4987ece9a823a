package com.ixrirex.pda.widget.verify

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The code input of the verification page: up to [figures] digits; the listener hears every change
 * and, once all digits are in, the complete code.
 */
class VerificationCodeEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs), TextWatcher {
    private val figures = 4
    private var listener: OnVerificationCodeChangedListener? = null

    init {
        filters = arrayOf(InputFilter.LengthFilter(figures))
        addTextChangedListener(this)
    }

    fun setOnVerificationCodeChangedListener(listener: OnVerificationCodeChangedListener) {
        this.listener = listener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        listener?.onCodeChanged(s, start, before, count)
        if (s.length == figures) listener?.onCodeComplete(s)
    }

    override fun afterTextChanged(s: Editable?) {}
}
