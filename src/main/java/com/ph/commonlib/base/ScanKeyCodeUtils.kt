/*
 * Lists the key codes treated as scanner triggers and holds an empty trace hook for scan events.
 */
package com.ph.commonlib.base

import com.fennomex.lib.trace.BusEvent

object ScanKeyCodeUtils {

    const val KEY_CODE_SCAN = 120 // 扫码

    const val KEY_CODE_SCAN2 = 240 // 扫码
    const val KEY_CODE_SCAN3 = 241 // 扫码
    const val KEY_CODE_SCAN4 = 242 // 扫码
    const val KEY_CODE_SCAN5 = 288 // 扫码
    const val KEY_CODE_SCAN6 = 520

    // 埋点由注解切面织入，方法体为空
    @BusEvent(eventKey = "BarCodeScanningGunScan", pageFrom = "other", pageTo = "other")
    fun traceScan() {
    }

    /**
     * Returns true only for the six listed codes, so the activity's reset value of -1 never
     * matches.
     */
    fun isScanKeyCode(code: Int): Boolean {
        return code == KEY_CODE_SCAN || code == KEY_CODE_SCAN2 || code == KEY_CODE_SCAN3
                || code == KEY_CODE_SCAN4 || code == KEY_CODE_SCAN5 || code == KEY_CODE_SCAN6
    }
}
