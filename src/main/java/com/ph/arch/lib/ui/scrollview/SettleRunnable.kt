/*
 * A Runnable whose run body is empty, so posting it does nothing.
 */
package com.ph.arch.lib.ui.scrollview

class SettleRunnable : Runnable {
    override fun run() {}
}
