/*
 * Makes a span of text clickable: a tap opens url through AgreementHelper, using the context given
 * at construction.
 */
package com.ph.arch.lib.common.business.agreement

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A link in agreement text that opens [url] in the agreement page. */
class AgreementClickSpan(private val context: Context, private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) = AgreementHelper.startAgreementActivity(context, url)

    override fun updateDrawState(ds: TextPaint) {
        // A fixed opaque color with no underline replaces the default link look.
        ds.color = 0xFF2F6BFF.toInt()
        ds.isUnderlineText = false
    }
}
