/*
 * Refresh-list screen that also takes input from a hardware barcode scanner. Each scan is logged,
 * sent as a trace event, and written back into the scanning field in trimmed form.
 */
package com.ph.arch.lib.common.business.activity

import android.view.InputDevice

import com.ph.arch.lib.base.utils.LogUtil
import com.ph.arch.lib.ui.text.ScannerEditText
import com.fennomex.lib.trace.TraceAgent

public abstract class ScanAndRefreshListActivity : BaseRefreshListActivity(),
    ScannerEditText.ScannerListener {
    override fun onScanResult(result: String?, editText: ScannerEditText?) {
        LogUtil.Companion.log(
            "ScanAndRefreshListActivity",
            "result:" + result
        ) //条码扫码埋点

        TraceAgent.getInstance().onEvent("other", "other", "BarCodeScanningGunScan", "")
        // A null result becomes an empty string, so the field is cleared rather than left
        // unchanged.
        val scanResult = result?.trim() ?: ""

        editText?.setText(scanResult)
        // The cursor moves to the end of the trimmed text; for example, a 12-character code leaves
        // it at index 12.
        editText?.setSelection(scanResult.length)
    }

    // 收集扫码设备信息
    override fun logInputDevices(device: InputDevice?) {
        try {
            val inputMap: MutableMap<String, String> = HashMap()
            inputMap.put("class", this.javaClass.getName())
            inputMap.put("input_devices", device?.toString() ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
