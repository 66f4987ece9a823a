/*
 * Switches logging from a broadcast. It writes true or false under LOG_SWITCH through AppShareUtil
 * and then ends the process with System.exit(0).
 */
package com.ph.commonlib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ph.arch.lib.common.business.utils.AppShareUtil

/**
 * 通过广播开启/关闭日志，切换后退出进程
 * <br/>
 * #开启日志  adb shell am broadcast -a com.ph.pda.log.enable
 * <br/>
 * #关闭日志  adb shell am broadcast -a com.ph.pda.log.disable
 */

const val LOG_ENABLE = "com.ph.pda.log.enable"
const val LOG_DISABLE = "com.ph.pda.log.disable"
const val LOG_SWITCH = "log.switch"
class LogBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // Missing, empty or unrecognized actions return without writing or exiting.
        if (action.isNullOrEmpty()) {
            return
        }
        when (action) {
            LOG_ENABLE -> {
                AppShareUtil.getInstance().putBoolean(LOG_SWITCH, true)
                System.exit(0)
            }
            LOG_DISABLE -> {
                AppShareUtil.getInstance().putBoolean(LOG_SWITCH, false)
                System.exit(0)
            }
        }
    }
}
