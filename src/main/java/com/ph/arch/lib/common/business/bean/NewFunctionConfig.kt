/*
 * Element of the queryNewFunctionConfig list; enable is null until set.
 */
package com.ph.arch.lib.common.business.bean

/** 新功能开关: functionCode is enabled when enable == 1. */
class NewFunctionConfig {
    var functionCode: String? = null
    var enable: Int? = null
}
