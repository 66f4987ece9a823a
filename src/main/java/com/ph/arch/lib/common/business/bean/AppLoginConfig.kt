/*
 * Body of getAppLoginConfig, fetched per shop; enableLastFourEntry starts null.
 */
package com.ph.arch.lib.common.business.bean

/** 门店登录参数: enableLastFourEntry 1 = 手机尾号登录, 0 = 扫码登录. */
class AppLoginConfig {
    var enableLastFourEntry: Int? = null
}
