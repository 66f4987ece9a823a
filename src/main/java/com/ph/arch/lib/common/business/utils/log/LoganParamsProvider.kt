/*
 * Supplies the PHLoganParams that LoganUtil writes at the head of each new log file.
 */
package com.ph.arch.lib.common.business.utils.log

interface LoganParamsProvider {
    fun getLoganParams(): PHLoganParams
}
