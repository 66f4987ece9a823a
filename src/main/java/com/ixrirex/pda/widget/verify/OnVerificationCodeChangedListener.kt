/*
 * The callback pair that VerificationCodeEditText drives on every text change.
 */
package com.ixrirex.pda.widget.verify

interface OnVerificationCodeChangedListener {
    /**
     * Receives the raw onTextChanged arguments unchanged.
     */
    fun onCodeChanged(s: CharSequence, start: Int, before: Int, count: Int)

    /**
     * Called when all digits of the code have been entered.
     */
    fun onCodeComplete(s: CharSequence)
}
