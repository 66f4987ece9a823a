/*
 * An InputFilter that rebuilds the typed text one code point at a time, dropping surrogates,
 * OTHER_SYMBOL characters and anything beyond the Basic Multilingual Plane.
 */
package lib.common.base.app.edit.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji and other symbol characters from input.
 */
class Filter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source == null) return null
        val kept = StringBuilder()
        var changed = false
        var i = start
        while (i < end) {
            val cp = Character.codePointAt(source, i)
            val type = Character.getType(cp)
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt() || Character.isSupplementaryCodePoint(cp)) {
                changed = true
            } else {
                kept.appendCodePoint(cp)
            }
            i += Character.charCount(cp)
        }
        // Returning null tells Android to accept the source unchanged, spans included; e.g. "a",
        // an emoji and "b" come back as "ab".
        return if (changed) kept else null
    }
}
