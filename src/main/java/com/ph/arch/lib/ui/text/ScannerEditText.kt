/*
 * Intercepts Enter while a listener is set: both key-down and key-up are consumed, so Enter
 * inserts nothing and triggers no editor action. Only key-up reports, which gives one report per
 * press.
 */
package com.ph.arch.lib.ui.text

import android.content.Context
import android.util.AttributeSet
import android.view.InputDevice
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/** An input that a hardware scanner types into; the Enter that ends a scan reports the text to the listener. */
class ScannerEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    interface ScannerListener {
        fun onScanResult(result: String?, editText: ScannerEditText?)
        fun logInputDevices(device: InputDevice?)
    }

    var scannerListener: ScannerListener? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val listener = scannerListener
        if (listener != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.action == KeyEvent.ACTION_UP) {
                listener.logInputDevices(event.device)
                // The field keeps its text; clearing it after a scan is up to the listener.
                listener.onScanResult(text?.toString(), this)
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
