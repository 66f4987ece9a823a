/*
 * Formats each line as "tag:msg", and null parts print as "null", so record(null, "x") gives
 * "null:x".
 */
package com.ph.arch.lib.common.business.utils.log

/** Records a tagged line in the local log file (Logan). */
object LogRecorder {
    fun record(tag: String?, msg: String?) = LoganUtil.write(null, "$tag:$msg")
}
