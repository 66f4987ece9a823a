/*
 * Keeps the code of the last key pressed so subclasses can ask, through isScanKeyCode, whether it
 * came from a scanner. A key-down stores the code, and a key-up of any non-scan key resets it to
 * -1, which means no key is recorded.
 */
package com.ph.commonlib.base

import android.view.KeyEvent

import com.ph.arch.lib.common.business.activity.pda.BasePDARefreshListActivity

import annotation.MethodAnnotation as TrackBackAndHome

abstract class BasePDAScanRefreshListActivity : BasePDARefreshListActivity() {

    private var keyCode = -1

    val isScanKeyCode: Boolean
        get() = ScanKeyCodeUtils.isScanKeyCode(keyCode)

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        this.keyCode = keyCode
        return super.onKeyDown(keyCode, event)
    }

    // 按下建是否是扫码盒按下
    @TrackBackAndHome
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (!ScanKeyCodeUtils.isScanKeyCode(keyCode)) reset()
        return super.onKeyUp(keyCode, event)
    }

    fun reset() {
        keyCode = -1
    }
}
