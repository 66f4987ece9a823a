/*
 * Body of queryAppApolloConfig; inputTime is null unless the response sets it.
 */
package com.ph.arch.lib.common.business.bean

/** Apollo 配置: inputTime = 输入防抖时间 (ms). */
class AppApolloConfig {
    var inputTime: Long? = null
}
